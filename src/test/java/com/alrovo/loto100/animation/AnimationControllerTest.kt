/*
 * Checks the order of AnimationController's animations on one SpriteSurfaceView. A fin animation
 * asked for before any number is dropped posts nothing, the draft animation then repeats, and
 * setting dropped leads to the pause, which ends in exactly one call of the callback.
 */
package com.alrovo.loto100.animation

import com.alrovo.loto100.app
import com.alrovo.loto100.controllers.AnimationFrameRepository
import com.alrovo.loto100.stubs.Host
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnimationControllerTest {

    @After
    fun tearDown() = Host.takeSurfaces()

    @Test
    fun theDraftLoopsUntilANumberIsDroppedThenPauses() {
        runBlocking { AnimationFrameRepository.preload(app) }
        val view = SpriteSurfaceView(app).apply { layout(0, 0, 440, 680) }
        var pauses = 0
        val controller = AnimationController(app, view) { pauses++ }
        // The surface is handed out after the controller exists, and posted counts the frames
        // drawn on it.
        Host.giveSurfaces(view)
        val surface = Host.surfaces.getValue(view)

        controller.playFinAnimation()
        // A check that never holds just lets 300 ms run.
        Host.runUntil(300) { false }
        assertEquals("without a dropped number no fin plays", 0, surface.posted)

        controller.playDraftAnimation()
        assertTrue("the draft repeats", Host.runUntil(5_000) { surface.posted > 3 * 29 })
        assertEquals(0, pauses)
        controller.dropped = 42
        assertTrue("the pause follows the draft and ends in onPause", Host.runUntil(5_000) { pauses == 1 })
    }
}
