/*
 * Pushes jackpot lists into a jackpots view and readies a popup for won amounts. applyUpdate sends
 * jackpots without a sum to the view unchanged and adds positive sums to a total along with their
 * receipt ids. If the total is positive, it prepares the popup and returns a Popup summary for a
 * later showPopup call.
 */
package com.alrovo.loto100.controllers

import com.alrovo.loto100.http.serialization.Jackpot
import com.alrovo.loto100.views.JackpotPopupView
import com.alrovo.loto100.views.JackpotsView

class JackpotsController(
    private var view: JackpotsView,
    private var popup: JackpotPopupView,
    private val finishAccumulationDuration : Long
) {

    data class Popup(
        val total: Double,
        val currencySymbol: String,
        val precision: Int,
        val ids: Set<Int>
    )

    fun setInitial(list: List<Jackpot>, remainMs: Long) {
        view.setJackpots(list, remainMs)
    }

    fun applyUpdate(list: List<Jackpot>, remainMs: Long, ignoreJackpotSum : Boolean = true): Popup? {
        if (list.isEmpty()) return null

        popup.setPrecision(list[0].precision)

        // The symbol starts from the first entry and ends as the symbol of the last jackpot with a
        // positive sum.
        var currencySymbol = list[0].currencySymbol

        var total = 0.0
        val ids = mutableSetOf<Int>()

        list.forEach { j ->
            val sum = j.jackpotSum
            if (sum == null) {
                view.updateJackpot(j.type, j, remainMs)
            } else if (sum > 0.0) {
                // Zero or negative sums are skipped. With ignoreJackpotSum false, the view gets
                // finishAccumulationDuration instead of remainMs.
                view.updateJackpot(j.type, j, if (ignoreJackpotSum) remainMs else finishAccumulationDuration, ignoreJackpotSum)
                total += sum
                j.receipt?.let { ids += it }
                currencySymbol = j.currencySymbol
            }
        }

        if (total > 0.0) {
            popup.prepare()
            popup.setSymbol(currencySymbol)
            popup.setIds(ids)

            return Popup(total, currencySymbol, list[0].precision, ids)
        }

        return null
    }

    fun showPopup(total: Double, onStart: () -> Unit, onEnd: () -> Unit) {
        onStart()
        popup.show(total) { onEnd() }
    }
}
