/*
 * Checks how HotColdView pages its numbers. init shows the first five balls, and swap fades to
 * another five from the same list or to the first five of a list passed in. A list of fewer than
 * five stays as it is. Views.balls reads the ball labels as shown.
 */
package com.alrovo.loto100.views

import android.app.Activity
import com.alrovo.loto100.Views
import com.alrovo.loto100.advance
import com.alrovo.loto100.app
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class HotColdViewTest {

    @Test
    fun swapShowsTheOtherFiveThenARequestedList() {
        ShadowChoreographer.setPaused(true)
        val view = HotColdView(app)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        fun afterFade(): List<String> {
            // 600 ms on the paused Choreographer lets the fade finish before the balls are read.
            advance(600)
            return Views.balls(view)
        }
        view.init((0..11).map { "$it" })
        assertEquals(listOf("n0", "n1", "n2", "n3", "n4"), Views.balls(view))

        view.swap()
        // With 12 numbers the swap shows 9 down to 5, and 10 and 11 are not shown.
        assertEquals(listOf("n9", "n8", "n7", "n6", "n5"), afterFade())
        view.swap(listOf("20", "21", "22", "23", "24", "25"))
        assertEquals(listOf("n20", "n21", "n22", "n23", "n24"), afterFade())

        view.init(listOf("1", "2"))
        view.swap()
        assertEquals("fewer than five numbers are not swapped", listOf("n1", "n2"), afterFade())
    }
}
