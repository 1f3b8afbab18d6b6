/*
 * Tests JackpotsController, JackpotsView and JackpotItemView on the paused Choreographer, with
 * jackpot() building items that are copied with a type. applyUpdate returns a won summary only
 * when some jackpot has a positive sum; the summary adds the sums and merges the receipt ids, and
 * the popup gets one row per id. setJackpots picks the background and name size from the count of
 * jackpots. An item counts its value up over durationMs, drops to a lower value at once, and
 * counts to the won sum when that sum is not ignored.
 */
package com.alrovo.loto100.views

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.alrovo.loto100.R
import com.alrovo.loto100.advance
import com.alrovo.loto100.app
import com.alrovo.loto100.controllers.JackpotsController
import com.alrovo.loto100.http.serialization.JackpotType
import com.alrovo.loto100.http.serialization.JackpotType.BIG
import com.alrovo.loto100.http.serialization.JackpotType.MEGA
import com.alrovo.loto100.http.serialization.JackpotType.SUPER
import com.alrovo.loto100.jackpot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** JackpotsController, JackpotsView and JackpotItemView. */
@RunWith(RobolectricTestRunner::class)
class JackpotsTest {
    private val view = JackpotsView(app)
    private val popup = JackpotPopupView(app)
    private val controller = JackpotsController(view, popup, 8000L)

    init {
        // Pausing in init means every test's animations move only with advance.
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun gathersTheTotalAndReceiptsOfPositiveSums() {
        val won = controller.applyUpdate(listOf(
            jackpot(100.0, sum = 10.5, receipt = listOf(1, 2), symbol = "€").copy(jackpotType = BIG),
            jackpot(200.0).copy(jackpotType = SUPER),
            jackpot(300.0, sum = 4.5, receipt = listOf(2, 3)).copy(jackpotType = MEGA),
        ), 1000)!!

        // 10.5 + 4.5 = 15; SUPER has no sum and adds nothing.
        assertEquals(15.0, won.total, 0.0)
        // Receipts 1, 2 and 2, 3 merge into three distinct ids, which matches the popup's three
        // rows.
        assertEquals(setOf(1, 2, 3), won.ids)
        // The summary's symbol is $, not BIG's €.
        assertEquals("$", won.currencySymbol)
        assertEquals(3, popup.findViewById<LinearLayout>(R.id.jackpot_ids).childCount)
    }

    @Test
    fun noPopupWithoutAPositiveSum() {
        // An empty list and sums that are zero, negative or absent all give null.
        assertNull(controller.applyUpdate(emptyList(), 1000))
        assertNull(controller.applyUpdate(listOf(
            jackpot(1.0, sum = 0.0).copy(jackpotType = BIG),
            jackpot(2.0, sum = -3.0).copy(jackpotType = MEGA),
            jackpot(3.0).copy(jackpotType = SUPER),
        ), 1000))
    }

    @Test
    fun sizeAndBackgroundFollowTheCount() {
        fun show(vararg types: JackpotType): Pair<Int, Float> {
            view.setJackpots(types.map { jackpot(1.0).copy(jackpotType = it) }, 0)
            val bigName = view.getChildAt(2).findViewById<TextView>(R.id.jackpot_item_name)
            return shadowOf(view.background).createdFromResId to bigName.textSize
        }
        // One jackpot gives name size 24, two give 20 and three give 14; with none the view shows
        // the logo background.
        assertEquals(R.drawable.jackpot_1 to 24f, show(BIG))
        assertEquals(R.drawable.jackpot_2 to 20f, show(BIG, MEGA))
        assertEquals(R.drawable.jackpot_3 to 14f, show(BIG, MEGA, SUPER))
        assertEquals(R.drawable.logo, show().first)
    }

    @Test
    fun anItemCountsUpThenDropsAtOnce() {
        val item = JackpotItemView(app)
        val value = item.findViewById<TextView>(R.id.jackpot_item_value)
        fun shown() = value.text.toString().removePrefix("$").replace(",", "").toDouble()
        item.setData(jackpot(100.0).copy(jackpotType = BIG), durationMs = 1000)
        // Counting starts from 0, shown with $ and two decimals.
        assertEquals("$0.00", value.text.toString())
        assertEquals(app.getString(R.string.jackpot_big), item.findViewById<TextView>(R.id.jackpot_item_name).text)

        advance(500)
        // Halfway through the 1000 ms count the value is in a loose window around 50.
        assertTrue(shown() in 30.0..70.0)
        // After 1100 ms in all, the count has ended on the exact value.
        advance(600)
        assertEquals("$100.00", value.text.toString())

        item.setData(jackpot(40.0).copy(jackpotType = BIG), durationMs = 1000)
        // A lower value is shown at once, without counting down.
        assertEquals("$40.00", value.text.toString())
        // With ignoreJackpotSum false the item counts to jackpot_sum 80 instead of value 50, and
        // durationMs 0 shows it at once.
        item.setData(jackpot(50.0, sum = 80.0).copy(jackpotType = BIG), durationMs = 0, ignoreJackpotSum = false)
        assertEquals("the won sum is counted to", "$80.00", value.text.toString())
    }

    @Test
    fun anUnknownTypeIsNamedInWhite() {
        val item = JackpotItemView(app)
        item.setData(jackpot(1.0), durationMs = 0)
        val name = item.findViewById<TextView>(R.id.jackpot_item_name)
        // jackpot() without a type gives one shown as UNKNOWN.
        assertEquals("UNKNOWN", name.text)
        assertEquals(Color.WHITE, name.currentTextColor)
    }
}
