package com.alrovo.loto100.stubs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import com.alrovo.loto100.animation.SpriteSurfaceView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Stands in for the two parts of a device that Robolectric, the host here, does not play: the
 * window system, which hands each SurfaceView a surface it can lock and draw on, and a main thread
 * that runs in real time (Robolectric's main looper runs on a clock of its own).
 */
object Host {

    /** The surfaces handed out, by view; each keeps the last frame its view posted. */
    val surfaces = mutableMapOf<SpriteSurfaceView, DeviceSurface>()

    /**
     * Starts an activity as the system does, with Robolectric's clock moved only by runUntil: its
     * Choreographer is paused, so that animations no longer move the clock on their own.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent): ActivityController<T> {
        ShadowChoreographer.setPaused(true)
        return Robolectric.buildActivity(type, intent).setup().also { launched += it }
    }

    private val launched = mutableListOf<ActivityController<*>>()

    /**
     * Runs the main looper in step with real time until done() holds or timeoutMs has passed, and
     * hands the launched activities' sprite views their surfaces once they are laid out.
     */
    fun runUntil(timeoutMs: Long, done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.nanoTime()
        while (true) {
            step { looper.idle() }
            launched.forEach { giveSurfaces(it.get().window.decorView) }
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(5)
            val now = System.nanoTime()
            step { looper.idleFor(Duration.ofNanos(now - last)) }
            last = now
        }
    }

    private fun step(idle: () -> Unit) {
        try {
            idle()
        } catch (e: NullPointerException) {
            // Robolectric's ActivityController.recreate() asks for the new window's view root
            // before a frame of the paused Choreographer has run; the new activity is resumed and
            // visible by then, so the host carries on as a device would.
            if (e.stackTrace.none { it.methodName == "windowFocusChanged" }) throw e
        }
    }

    /** Hands every laid-out SpriteSurfaceView under root that has none yet its surface. */
    fun giveSurfaces(root: View) {
        if (root is SpriteSurfaceView && root !in surfaces && root.width > 0 && root.height > 0) {
            val surface = DeviceSurface(root.width, root.height)
            surfaces[root] = surface
            root.surfaceCreated(surface)
            root.surfaceChanged(surface, 0, root.width, root.height)
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) giveSurfaces(root.getChildAt(i))
    }

    /** Takes the surfaces back, as the window system does when the windows go away. */
    fun takeSurfaces() {
        surfaces.forEach { (view, surface) -> view.surfaceDestroyed(surface) }
        surfaces.clear()
        launched.clear()
    }

    /** A surface of the given size backed by a bitmap. */
    class DeviceSurface(private val width: Int, private val height: Int) : SurfaceHolder {
        private val drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        private val surface = object : Surface() {
            override fun isValid() = true
        }

        /** How many frames the view has posted. */
        @Volatile var posted = 0
            private set

        /** What the surface shows: the bitmap the view draws its frames on. */
        val frame: Bitmap get() = drawing

        override fun lockCanvas(): Canvas = Canvas(drawing)
        override fun lockCanvas(dirty: Rect?): Canvas = lockCanvas()
        override fun unlockCanvasAndPost(canvas: Canvas) {
            posted++
        }
        override fun getSurface(): Surface = surface
        override fun getSurfaceFrame() = Rect(0, 0, width, height)
        override fun isCreating() = false
        /**
         * A real holder calls its registered callbacks when the surface is created, changed or
         * destroyed; this one drops them, so giveSurfaces and takeSurfaces call the view
         * themselves.
         */
        override fun addCallback(callback: SurfaceHolder.Callback) {}
        override fun removeCallback(callback: SurfaceHolder.Callback) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        @Deprecated("Ignored, as on newer Android versions")
        override fun setType(type: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
    }
}
