/*
 * Runs SpriteSurfaceView's render thread on surfaces that Host hands out. One test sets the
 * frames, overlay and end callback before the surface exists, one swaps in a shorter frame list
 * while drawing, and one ends the activity. renderThread reads the private thread field so the
 * tests can join it and check whether it is alive.
 */
package com.alrovo.loto100.animation

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.alrovo.loto100.R
import com.alrovo.loto100.app
import com.alrovo.loto100.stubs.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The render thread of SpriteSurfaceView, on the surfaces the host hands out. */
@RunWith(RobolectricTestRunner::class)
class SpriteSurfaceViewTest {
    /**
     * A solid blue frame, so any pixel drawn from the frame can be recognised by its colour.
     */
    private val frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }

    @After
    fun tearDown() = Host.takeSurfaces()

    private fun renderThread(view: SpriteSurfaceView) =
        SpriteSurfaceView::class.java.getDeclaredField("renderThread").apply { isAccessible = true }.get(view) as Thread

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anOverlayStartedBeforeTheSurfaceIsDrawn() {
        val view = SpriteSurfaceView(app).apply { layout(0, 0, 400, 400) }
        var ended = false
        view.loadFrames(listOf(frame))
        view.start(overlayResId = R.drawable.number_7, overlayEvaluator = { SpriteSurfaceView.RenderThread.OverlayTransform(0f, 1f) }) { ended = true }
        // The surface arrives only after start, so the overlay and the end callback have to wait
        // for it.
        Host.giveSurfaces(view)
        assertTrue(Host.runUntil(3_000) { ended })

        val ball = BitmapFactory.decodeResource(app.resources, R.drawable.number_7)
        val shown = Host.surfaces.getValue(view).frame
        // Pixel (80, 80) of the ball image must appear at (200, 80) of the 400 by 400 surface.
        assertEquals("the ball", ball.getPixel(80, 80), shown.getPixel(200, 80))
        // The lower part of the surface still shows the blue frame.
        assertEquals("the frame", Color.BLUE, shown.getPixel(200, 350))
    }

    @Test
    fun shorterFramesLoadedWhilePlayingKeepTheThreadDrawing() {
        val view = SpriteSurfaceView(app).apply { layout(0, 0, 200, 200) }
        Host.giveSurfaces(view)
        val thread = renderThread(view)
        view.loadFrames(List(100) { frame }, 1000)
        view.start(-1)
        // Lets the thread draw from the 100-frame list before the swap.
        Thread.sleep(100)
        // One frame, loaded by a UI thread that is held up for 20 ms at each look at the count.
        view.loadFrames(object : AbstractList<Bitmap>() {
            override val size get() = Thread.sleep(20).let { 1 }
            override fun get(index: Int) = listOf(frame)[index]
        }, 1000)
        // The join waits at most 300 ms. The thread must still be alive after drawing with the
        // one-frame list that replaced the 100-frame list.
        thread.join(300)
        assertTrue("the render thread died", thread.isAlive)
    }

    @Test
    fun theRenderThreadEndsWithItsWindow() {
        val activity = Host.launch(Activity::class.java, Intent(app, Activity::class.java))
        val view = SpriteSurfaceView(app)
        activity.get().setContentView(view)
        // Waits until Host has handed the view its surface, because the thread is only checked
        // from that point on.
        assertTrue(Host.runUntil(3_000) { view in Host.surfaces })
        val thread = renderThread(view)

        activity.pause().stop().destroy()
        thread.join(2_000)
        // Destroying the activity must end the render thread within 2 s.
        assertFalse(thread.isAlive)
    }
}
