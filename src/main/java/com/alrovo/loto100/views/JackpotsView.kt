/*
 * Shows up to three jackpot item views stacked vertically, each hidden until a jackpot of its type
 * arrives. Both public methods pass each value through updateItem, which shows or hides the view
 * and records the jackpot in lastByType. After the updates, the number of recorded entries chooses
 * the container background and the size given to every visible item. setJackpots replaces all
 * three types at once, while updateJackpot changes only one.
 */
package com.alrovo.loto100.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.alrovo.loto100.R
import com.alrovo.loto100.http.serialization.Jackpot
import com.alrovo.loto100.http.serialization.JackpotType
import java.util.EnumMap

/**
 * Muestra 1..3 jackpots:
 * - 1 => LARGE
 * - 2 => MEDIUM
 * - 3 => SMALL
 */
class JackpotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val bigView = JackpotItemView(context)
    private val superView = JackpotItemView(context)
    private val megaView = JackpotItemView(context)

    /**
     * Holds the last jackpot shown per type, so its size equals the number of visible items:
     * updateItem adds an entry when it shows a view and removes it when it hides one.
     */
    private val lastByType = EnumMap<JackpotType, Jackpot>(JackpotType::class.java)

    init {
        orientation = VERTICAL
        // The order of addView calls fixes the on-screen order from top to bottom (MEGA, SUPER,
        // BIG), whatever order updates come in.
        addView(megaView)
        addView(superView)
        addView(bigView)

        bigView.visibility = GONE
        superView.visibility = GONE
        megaView.visibility = GONE
    }

    /**
     * Carga todos los jackpots de una vez; los tipos ausentes se ocultan.
     */
    fun setJackpots(
        values: List<Jackpot>,
        durationMs: Long
    ) {
        // For duplicate types, associateBy keeps the last one in the list. Types missing from the
        // list map to null and get hidden.
        val byType = values.associateBy { it.type }

        updateItem(JackpotType.BIG, bigView, byType[JackpotType.BIG], durationMs, true)
        updateItem(JackpotType.SUPER, superView, byType[JackpotType.SUPER], durationMs, true)
        updateItem(JackpotType.MEGA, megaView, byType[JackpotType.MEGA], durationMs, true)

        // The count is read after all three updates. For example, a list with BIG and MEGA gives
        // 2, so jackpot_2 and MEDIUM.
        val count = lastByType.size
        setBackgroundByCount(count)
        applyLayoutByCount(count)
    }

    /**
     * Actualiza un Jackpot específico.
     *
     * @param ignoreJackpotSum se pasa tal cual a [JackpotItemView.setData].
     */
    fun updateJackpot(
        type: JackpotType,
        jackpot: Jackpot,
        durationMs: Long,
        ignoreJackpotSum: Boolean = true
    ) {
        when (type) {
            JackpotType.BIG -> updateItem(type, bigView, jackpot, durationMs, ignoreJackpotSum)
            JackpotType.SUPER -> updateItem(type, superView, jackpot, durationMs, ignoreJackpotSum)
            JackpotType.MEGA -> updateItem(type, megaView, jackpot, durationMs, ignoreJackpotSum)
            // UNKNOWN returns before the recount, so the background and sizes stay unchanged.
            JackpotType.UNKNOWN -> return
        }

        val count = lastByType.size
        setBackgroundByCount(count)
        applyLayoutByCount(count)
    }

    ///////////////////////////////////////////////////
    // INTERNAL
    ///////////////////////////////////////////////////

    private fun updateItem(
        type: JackpotType,
        view: JackpotItemView,
        jackpot: Jackpot?,
        durationMs: Long,
        ignoreJackpotSum: Boolean
    ) {
        // A null jackpot removes its type, which lowers the count used for the background and
        // sizes.
        if (jackpot == null) {
            view.visibility = GONE
            lastByType.remove(type)
            return
        }

        view.visibility = VISIBLE
        view.setData(jackpot, durationMs, ignoreJackpotSum)

        lastByType[type] = jackpot
    }

    private fun applyLayoutByCount(count: Int) {
        val size = getSizeByCount(count)

        fun apply(v: JackpotItemView) {
            // Hidden views are skipped and keep their old size until they are shown and resized
            // again.
            if (v.visibility == VISIBLE) {
                v.updateSize(size)
            }
        }

        apply(megaView)
        apply(superView)
        apply(bigView)
    }

    private fun setBackgroundByCount(count: Int) {
        // A count of 0 (no jackpots) falls through to the logo background.
        setBackgroundResource(
            when (count) {
                1 -> R.drawable.jackpot_1
                2 -> R.drawable.jackpot_2
                3 -> R.drawable.jackpot_3
                else -> R.drawable.logo
            }
        )
    }

    /**
     * Counts 0 and 3 both give SMALL. At 0 no view is visible to receive it.
     */
    private fun getSizeByCount(count: Int): JackpotItemView.Size =
        when (count) {
            1 -> JackpotItemView.Size.LARGE
            2 -> JackpotItemView.Size.MEDIUM
            else -> JackpotItemView.Size.SMALL
        }
}
