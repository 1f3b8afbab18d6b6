/*
 * Checks that Timer, run on Robolectric's paused Choreographer and moved on by advance, shows the
 * time left as mm:ss rounded up to whole seconds, calls its finish callback once and no more, and
 * can be started again with a new duration.
 */
package com.alrovo.loto100.controllers

import android.view.View
import android.widget.TextView
import com.alrovo.loto100.advance
import com.alrovo.loto100.app
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class TimerTest {

    @Test
    fun showsRoundedUpSecondsAndFinishesOnce() {
        ShadowChoreographer.setPaused(true)
        val text = TextView(app)
        var finished = 0
        val timer = Timer(text, View(app), 61_500) { finished++ }
        fun after(seconds: Long): String {
            advance(seconds * 1000)
            return text.text.toString()
        }
        timer.start()
        // 61.5 s left rounds up to 62 s, shown as 01:02; one second later 60.5 s rounds up to 61
        // s.
        assertEquals("01:02", text.text.toString())
        assertEquals("01:01", after(1))
        assertEquals(0, finished)
        assertEquals("00:00", after(61))
        assertEquals(1, finished)
        // Time keeps passing after zero, yet the callback count stays at one.
        after(5)
        assertEquals(1, finished)

        timer.start(3_000)
        assertEquals("00:03", text.text.toString())
    }
}
