/*
 * Fills a linear layout with one item view for each of the first three events.
 */
package com.alrovo.loto100.controllers

import android.widget.LinearLayout

import com.alrovo.loto100.http.serialization.Event
import com.alrovo.loto100.views.HistoryItemView

class HistoryController (val historyView : LinearLayout) {

    fun setData(events : List<Event>) {
        // Clearing first stops repeated calls from stacking old items.
        historyView.removeAllViews()

        events.take(3).forEach { e ->
            val view = HistoryItemView(historyView.context)
            view.setData(e)
            historyView.addView(view)
        }
    }
}
