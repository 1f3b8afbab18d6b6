/*
 * Shows one past event as a row. The layout is inflated into this view, and setData writes the
 * event's public id as text. It then picks the drawable whose name is "n" followed by the event
 * result.
 */
package com.alrovo.loto100.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alrovo.loto100.R
import com.alrovo.loto100.http.serialization.Event

class HistoryItemView @JvmOverloads constructor(
    context: Context,
    attrs   : AttributeSet? = null
) : LinearLayout(context, attrs) {

    /* ── referências internas ──────────────────────────────────────── */
    private val eventIdView : TextView  = inflate(context, R.layout.history_item, this)
        .findViewById(R.id.history_event_id)

    private val img         : ImageView = findViewById(R.id.history_img)

    /* ── API pública ───────────────────────────────────────────────── */
    fun setData(event: Event) {

        // 1️⃣  ID do evento
        eventIdView.text = event.publicId

        // 2️⃣  Imagem correspondente (n{eventResult})
        val resName  = "n${event.eventResult}"
        // The drawable is looked up by name at run time, so a result of 7 resolves "n7". A name
        // with no matching drawable makes getIdentifier return 0.
        val resId    = context.resources.getIdentifier(resName, "drawable", context.packageName)
        img.setImageResource(resId)

    }
}
