/*
 * A transparent SurfaceView, placed above its window, plays a list of equally sized bitmaps on its
 * own render thread, with an optional overlay bitmap positioned for each frame and an optional
 * mask drawn over both. Calls made before the surface exists are stored in pending fields, and
 * surfaceCreated replays them. It creates and starts the thread the first time and otherwise hands
 * the existing thread the new holder. The thread loop turns elapsed nanoseconds into fixed fps
 * steps, advances the frame index and redraws only after play() or a step. After the last pass it
 * posts onEnd to the main looper once. The UI thread and the render thread share state through
 * volatile fields and synchronized methods.
 */
package com.alrovo.loto100.animation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * SurfaceView‑спрайтер на отдельном потоке.
 * Поддерживает повторные циклы, колбэк конца анимации и необязательный оверлей.
 */
class SpriteSurfaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    /* ---------------- public API ---------------- */

    /** Загружает кадры анимации с заданным fps и масштабом. */
    fun loadFrames(bitmaps: List<Bitmap>, fps: Int = 12, scale: Float = 1f) {
        // The configuration is wrapped in a lambda so that surfaceCreated can run it later. When
        // the thread already exists, it runs at once on the calling thread.
        val act = {
            renderThread?.configureSeparateFrames(bitmaps, fps, scale)
        }
        // While no thread exists, only the latest call is kept, so a second loadFrames before
        // surface creation replaces the first.
        if (renderThread == null) pendingConfig = act else act()
    }

    /** Запускает проигрывание. 0 — один цикл, -1 — бесконечно, n — дополнительные повторы. */
    fun start(
        repeat: Int = 0,                                         // 0=один цикл, -1=вечно, n=доп. повторы
        overlayResId: Int? = null,
        overlayEvaluator: ((Int) -> RenderThread.OverlayTransform)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        val r = renderThread
        // Without a thread, the arguments are parked and pendingStart makes surfaceCreated call
        // play(). An evaluator given without an overlayResId is dropped.
        if (r == null) {
            pendingRepeat = repeat
            pendingOverlay = overlayResId?.let { OverlayStartConfig(it, overlayEvaluator) }
            pendingOnEnd = onEnd
            pendingStart = true
        } else {
            // For example, repeat = 2 gives three passes through the frames before onEnd.
            r.setRepeat(repeat)
            r.setOverlay(overlayResId, overlayEvaluator)
            r.setOnEnd(onEnd)
            r.play()
        }
    }

    /** Ставим паузу. */
    fun stop() {
        // Only stops frame stepping: no further frames are drawn and no onEnd is posted.
        renderThread?.pausePlay()
    }

    fun setMask(resId: Int?) {
        val r = renderThread
        // Before the thread exists, the id is only read when surfaceCreated builds the thread.
        if (r == null) pendingMaskResId = resId else r.setMask(resId)
    }

    /* ---------------- init ---------------- */

    init {
        setBackgroundColor(Color.TRANSPARENT)
        // Keeping the surface on top with a TRANSLUCENT format preserves alpha, so cleared pixels
        // show what lies beneath.
        setZOrderOnTop(true)
        holder.addCallback(this)
        holder.setFormat(PixelFormat.TRANSLUCENT)
    }

    private var renderThread: RenderThread? = null
    /**
     * The lambda's type is nullable-Unit because its body is a safe call on renderThread.
     */
    private var pendingConfig: (() -> Unit?)? = null
    private var pendingStart = false
    private var pendingRepeat = 0
    private var pendingOverlay: OverlayStartConfig? = null
    private var pendingOnEnd: (() -> Unit)? = null
    private var pendingMaskResId: Int? = null

    /* ---------------- SurfaceHolder.Callback ---------------- */

    override fun surfaceCreated(holder: SurfaceHolder) {
        val r = renderThread
        if (r == null) {
            // Size, mask, callback and repeat are set before start() so the first loop pass
            // already has a valid dst and settings.
            renderThread = RenderThread(context, holder).also {
                it.onSurfaceSize(holder.surfaceFrame.width(), holder.surfaceFrame.height())
                pendingMaskResId?.let { res -> it.setMask(res) }
                pendingOnEnd?.let { cb -> it.setOnEnd(cb) }
                it.setRepeat(pendingRepeat)
                it.start()
            }
        } else {
            // A later surfaceCreated, after surfaceDestroyed, reuses the running thread and only
            // swaps the holder and size.
            r.onSurfaceAcquired(holder)
        }
        // The pending frames are applied after the thread has started but before a deferred
        // play(), so playback begins on the new frames. The pending overlay follows them, as
        // applying frames clears the overlay.
        pendingConfig?.invoke()
        pendingConfig = null
        pendingOverlay?.let { cfg -> renderThread?.setOverlay(cfg.resId, cfg.evaluator) }

        // The pending start fields are reset so that a later surface recreation does not replay
        // this start.
        if (pendingStart) {
            renderThread?.play()
            pendingStart = false
            pendingRepeat = 0
            pendingOverlay = null
            pendingOnEnd = null
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Recomputes dst so the sprite stays horizontally centred and bottom-aligned after a
        // resize.
        renderThread?.onSurfaceSize(width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The thread keeps running but idles in its polling branch until a holder is given again.
        renderThread?.onSurfaceLost()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Gone with its window, the view ends its render thread, which lets go of the bitmaps.
        renderThread?.requestStop()
        renderThread = null
    }

    /* ================= RenderThread ================= */

    class RenderThread(private val ctx: Context, holder: SurfaceHolder) :
        Thread("SpriteSurfaceRenderer") {

        /**
         * The UI thread writes this through the callbacks while run() and drawFrame() read it on
         * the render thread.
         */
        @Volatile
        private var surfaceHolder: SurfaceHolder? = holder

        /* --- параметры спрайта --- */
        private var frameW = 1
        /**
         * Starting at 1 keeps recomputeDst from producing an empty rect before any frames are
         * loaded.
         */
        private var frameH = 1
        private var frameCount = 1
        @Volatile
        private var fps = 12
        @Volatile
        private var scale = 1f

        /* --- текущее состояние --- */
        @Volatile
        private var playing = false

        @Volatile
        private var redraw = false      // play() asks for frame 0 to be drawn before any step

        @Volatile
        private var repeat = 0          // 0, -1 или >0 (доп. повторы)
        /**
         * Counts the extra passes still allowed; stepFrame decrements it and play() or setRepeat
         * reload it from repeat.
         */
        private var loopsLeft = 0
        private var cur = 0             // текущий индекс кадра
        /**
         * accNs and lastNs are read and written only inside run(), on the render thread.
         */
        private var accNs = 0L          // накопитель времени для шага кадров
        private var lastNs = 0L
        /**
         * Makes sure onEnd is posted at most once per play() or setRepeat.
         */
        private var endFired = false

        private var overlay: Bitmap? = null
        private var mask: Bitmap? = null
        @Volatile
        private var overlayEvaluator: ((Int) -> OverlayTransform)? = null
        /**
         * Lets stepFrame run the onEnd callback on the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        @Volatile
        private var onEnd: (() -> Unit)? = null

        // кадры анимации
        private var framesBitmaps: List<Bitmap>? = null

        /* --- отрисовка --- */
        private val dst = Rect()
        /**
         * FILTER_BITMAP_FLAG smooths bitmaps drawn at a scale other than 1.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        private val overlayMatrix = Matrix()

        @Volatile
        private var running = true

        @Volatile
        private var surfaceW = 0

        @Volatile
        private var surfaceH = 0

        /**
         * For example, fps = 12 gives 83_333_333 ns per frame.
         */
        private val stepNs get() = 1_000_000_000L / fps

        /* ---------- Lifecycle ---------- */

        fun onSurfaceAcquired(newHolder: SurfaceHolder) {
            surfaceHolder = newHolder
            onSurfaceSize(newHolder.surfaceFrame.width(), newHolder.surfaceFrame.height())
        }

        fun onSurfaceLost() {
            surfaceHolder = null
        }

        /** Устанавливает число повторов (-1 — бесконечно). */
        fun setRepeat(repeat: Int) {
            // loopsLeft is reset too, so the new count applies even before the next play().
            this.repeat = repeat
            loopsLeft = repeat
            endFired = false
        }

        /** Задаёт кадры анимации, fps и масштаб. */
        @Synchronized
        fun configureSeparateFrames(bitmaps: List<Bitmap>, fps: Int, scale: Float) {
            // clear() also drops the overlay, which is why surfaceCreated applies the pending
            // overlay after the frames.
            clear()

            // An empty list or mismatched sizes throw IllegalArgumentException from require.
            require(bitmaps.isNotEmpty()) { "Нужен хотя бы один кадр" }

            // Проверяем, что все кадры имеют одинаковые размеры
            val w = bitmaps.first().width
            val h = bitmaps.first().height
            bitmaps.forEach {
                require(it.width == w && it.height == h) { "Все кадры должны быть одинакового размера" }
            }

            this.framesBitmaps = bitmaps
            this.frameCount = bitmaps.size
            this.fps = fps
            this.scale = scale
            this.frameW = w
            this.frameH = h
            recomputeDst()
        }


        /** Колбэк на завершение анимации (после последнего кадра). */
        fun setOnEnd(cb: (() -> Unit)?) {
            onEnd = cb
        }

        /** Запускает/перезапускает воспроизведение с текущими параметрами. */
        @Synchronized
        fun play() {
            cur = 0
            redraw = true
            playing = true
            endFired = false
            loopsLeft = repeat
        }

        /** Ставит воспроизведение на паузу. */
        fun pausePlay() {
            playing = false
        }

        /** Устанавливает или удаляет оверлей. */
        fun setOverlay(resId: Int?, evaluator: ((Int) -> OverlayTransform)?) {
            if (resId == null) {
                overlay = null
                overlayEvaluator = null
            } else {
                overlay = BitmapFactory.decodeResource(ctx.resources, resId)
                overlayEvaluator = evaluator
            }
        }

        fun setMask(resId: Int?) {
            mask = resId?.let { BitmapFactory.decodeResource(ctx.resources, it) }
        }

        /* ---------- Surface ---------- */

        fun onSurfaceSize(w: Int, h: Int) {
            surfaceW = w; surfaceH = h
            recomputeDst()
        }

        /**
         * With a 200x100 frame, scale 1.5 and a 1080x1920 surface, dw = 300, dh = 150, left = 390
         * and top = 1770, giving the rect (390, 1770, 690, 1920).
         */
        private fun recomputeDst() {
            val s = scale
            val dw = (frameW * s).toInt().coerceAtLeast(1)
            val dh = (frameH * s).toInt().coerceAtLeast(1)
            val left = (surfaceW - dw) / 2
            val top = surfaceH - dh               // прижимаем к нижней кромке
            dst.set(left, top, left + dw, top + dh)
        }


        fun requestStop() {
            // interrupt() wakes the thread from sleep so the loop sees running = false promptly.
            running = false; interrupt()
        }

        /* ---------- Main loop ---------- */

        override fun run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY)
            var started = false

            while (running) {
                val holder = surfaceHolder
                // With no usable surface, the loop polls about every 16 ms instead of drawing.
                if (holder == null || !holder.surface.isValid) {
                    try { Thread.sleep(16) } catch (_: InterruptedException) {}
                    continue
                }

                val nowNs = System.nanoTime()
                // Seeds lastNs on the first valid pass so that the first dt is 0 rather than the
                // raw nanoTime value.
                if (!started) {
                    lastNs = nowNs
                    started = true
                }
                // lastNs moves on every pass, even when paused, so time spent paused is not
                // counted after resuming.
                val dt = nowNs - lastNs
                lastNs = nowNs

                if (playing && frameCount > 0) {
                    // After play(), frame 0 is drawn first and shown for a whole step.
                    var advanced = redraw
                    if (advanced) { redraw = false; accNs = 0L }
                    // The cap limits catch-up after a stall to five steps; at 12 fps that is about
                    // 417 ms.
                    accNs = (accNs + dt).coerceAtMost(stepNs * 5)

                    // Several steps may run in one pass, but the frame is drawn only once
                    // afterwards.
                    while (accNs >= stepNs) {
                        accNs -= stepNs
                        stepFrame()
                        advanced = true
                    }

                    if (advanced) drawFrame()
                }

                // A 1 ms sleep avoids a busy spin; frame timing comes from nanoTime, not from this
                // sleep.
                try { Thread.sleep(1) } catch (_: InterruptedException) {}
            }
            // Once the loop exits, the frame and overlay references are dropped.
            clear()
        }

        @Synchronized
        private fun stepFrame() {
            // With 4 frames and repeat = 1, cur runs 0..3, loopsLeft goes from 1 to 0 and cur runs
            // 0..3 again, so 8 frames are shown before playback ends.
            if (cur < frameCount - 1) { cur++; return }

            // достигли конца
            if (repeat == -1) { cur = 0; return }
            if (loopsLeft > 0) { loopsLeft--; cur = 0; return }

            // конец последовательности
            playing = false
            if (!endFired) {
                endFired = true
                // onEnd is read when the posted task runs on the main thread, not when it is
                // posted.
                mainHandler.post { onEnd?.invoke() }
            }
        }

        @Synchronized
        private fun drawFrame() {
            // Locks through the current surfaceHolder, so no draw is tried after onSurfaceLost
            // cleared it. The null return covers a surface that cannot be locked right now.
            val holder = surfaceHolder ?: return
            // lockCanvas can return null when the surface cannot be locked, and the frame is then
            // skipped.
            val c: Canvas = holder.lockCanvas() ?: return
            try {
                // Clearing to transparent keeps the previous frame from showing through the
                // translucent surface.
                c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                // --- Текущий кадр ---
                framesBitmaps?.let { bitmaps ->
                    if (bitmaps.isEmpty()) return

                    // Отрисовка текущего кадра
                    c.drawBitmap(bitmaps[cur], null, dst, paint)
                }

                // --- Оверлей ---
                overlay?.let { frame ->
                    overlayEvaluator?.let { evaluator ->
                        val tr = evaluator(cur)
                        // The lower bound keeps the overlay from shrinking to nothing or being
                        // mirrored by a zero or negative scale.
                        val s = tr.scale.coerceAtLeast(0.01f)
                        val drawWidth = frame.width * s
                        // The overlay is centred horizontally on its scaled width, and the
                        // evaluator supplies its top edge in pixels.
                        val x = (surfaceW - drawWidth) * 0.5f
                        val y = tr.yPx

                        overlayMatrix.reset()
                        overlayMatrix.postScale(s, s)
                        overlayMatrix.postTranslate(x, y)
                        c.drawBitmap(frame, overlayMatrix, paint)
                    }
                }

                // Рисуем НАД кадром анимации и оверлеем
                mask?.let { maskFrame ->
                    val mw = maskFrame.width
                    val mh = maskFrame.height
                    // The mask is drawn at its own pixel size, centred horizontally and aligned to
                    // the bottom edge like the sprite.
                    val mLeft = (surfaceW - mw) / 2
                    val mTop = surfaceH - mh
                    val mDst = Rect(mLeft, mTop, mLeft + mw, mTop + mh)
                    c.drawBitmap(maskFrame, null, mDst, paint)
                }

            } finally {
                // Posting in finally releases the locked canvas even if a draw call throws.
                holder.unlockCanvasAndPost(c)
            }
        }

        private fun clear() {
            overlay = null; overlayEvaluator = null
            cur = 0; framesBitmaps = null
        }

        /* ---------- вспомогательные классы ---------- */
        data class OverlayTransform(val yPx: Float, val scale: Float)
    }

    /**
     * Holds the overlay arguments from start() until surfaceCreated can pass them to the thread.
     */
    data class OverlayStartConfig(
        val resId: Int,
        val evaluator: ((Int) -> RenderThread.OverlayTransform)?
    )
}
