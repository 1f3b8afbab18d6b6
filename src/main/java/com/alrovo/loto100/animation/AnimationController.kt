/*
 * Runs a cycle of sprite animations on a SpriteSurfaceView, each with a number drawable overlaid
 * and placed on every frame by a keyframe table. Drafting loops with a random number until dropped
 * is set. The next draft end then plays the pause animation for that number, which calls onPause.
 * playFinAnimation plays the finish animation for dropped, then clears it and resumes drafting.
 * Each onEnd calls processAnimationEnd, which reads type to pick the next step, so type must be
 * set before every start.
 */
package com.alrovo.loto100.animation

import android.content.Context
import com.alrovo.loto100.R
import com.alrovo.loto100.controllers.AnimationFrameRepository

class AnimationController(
    val ctx: Context,
    val surface: SpriteSurfaceView,
    var onPause: (() -> Unit)? = null,
) {

    /**
     * Drawable ids for number_0 to number_99, where the index equals the number; construction
     * throws IllegalArgumentException if any is missing.
     */
    private val numberIds: List<Int>

    private var type = AnimationType.DRAFT

    var dropped: Int? = null

    init {
        surface.setMask(R.drawable.mask)
        numberIds = (0..99).map { i ->
            val name = "number_$i"
            val id = ctx.resources.getIdentifier(name, "drawable", ctx.packageName)
            require(id != 0) { "Drawable $name not found" }
            id
        }
    }

    fun playDraftAnimation() {
        type = AnimationType.DRAFT
        surface.loadFrames(AnimationFrameRepository.frames.draft, 50)
        surface.start(
            overlayResId = numberIds.random(),
            overlayEvaluator = { f ->
                draftKeyframes[f].let {
                    // Frames with no keyframe (before 6 or after 24) get y 0 and scale 0.
                    SpriteSurfaceView.RenderThread.OverlayTransform(
                        it?.y ?: 0f,
                        it?.scale ?: 0.0f
                    )
                }
            },
            onEnd = { processAnimationEnd() },
        )
    }

    /**
     * num must be in 0..99, or numberIds throws IndexOutOfBoundsException.
     */
    fun playPauseAnimation(num: Int) {
        type = AnimationType.PAUSE
        surface.loadFrames(AnimationFrameRepository.frames.pause, 50)
        // Only this animation stops the surface before processAnimationEnd runs, and its branch
        // only calls onPause, so the controller starts nothing further by itself.
        surface.start(
            overlayResId = numberIds[num],
            overlayEvaluator = { f ->
                pauseKeyframes[f].let {
                    SpriteSurfaceView.RenderThread.OverlayTransform(
                        it?.y ?: 0f,
                        it?.scale ?: 0.0f
                    )
                }
            },
            onEnd = { surface.stop(); processAnimationEnd() }
        )
    }

    fun playFinAnimation() {
        // Does nothing when no number has been dropped.
        if (dropped == null) return
        type = AnimationType.FIN
        surface.loadFrames(AnimationFrameRepository.frames.fin, 50)
        surface.start(
            overlayResId = numberIds[dropped!!],
            overlayEvaluator = { f ->
                finishKeyframes[f].let {
                    SpriteSurfaceView.RenderThread.OverlayTransform(
                        it?.y ?: 0f,
                        it?.scale ?: 0.0f
                    )
                }
            },
            onEnd = { processAnimationEnd() }
        )
    }

    private fun processAnimationEnd() {
        // A draft that ends while dropped is null falls through to the last branch and loops.
        if (dropped != null && type == AnimationType.DRAFT) {
            playPauseAnimation(dropped!!)
        } else if (type == AnimationType.PAUSE) {
            onPause?.invoke()
        } else if (type == AnimationType.FIN) {
            // Cleared first so the next draft end loops instead of going straight back to pause.
            dropped = null
            playDraftAnimation()
        } else {
            playDraftAnimation()
        }
    }

}
