package com.alrovo.loto100.controllers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repositorio de fotogramas de animación.
 *
 *  • `preload()` decodifica las series de fotogramas desde /res/drawable
 *    y publica un `Frames` con ellas.
 *  • Hasta entonces, `frames` vale `Frames.EMPTY`.
 *
 */
object AnimationFrameRepository {

    /* ---------- Públicos ---------- */

    data class Frames(
        val draft     : List<Bitmap>,
        val pause     : List<Bitmap>,
        val fin       : List<Bitmap>,
        val lights    : List<Bitmap>,
        val hotCold   : List<Bitmap>,
    ) {
        companion object { val EMPTY = Frames(emptyList(), emptyList(), emptyList(), emptyList(), emptyList()) }
    }

    /* ---------- Estado interno ---------- */

    @Volatile var frames: Frames = Frames.EMPTY
        private set

    /**
     * Decodifica los fotogramas en el dispatcher de IO y los publica en `frames`.
     * Cada llamada vuelve a decodificar todas las series.
     */
    suspend fun preload(
        context: Context,
        prepare: Boolean     = true,
        config: Bitmap.Config= Bitmap.Config.ARGB_8888,
    ): Frames = withContext(Dispatchers.IO) {

        val opts = BitmapFactory.Options().apply {
            inPreferredConfig = config
            // Decodes at the file's pixel size, with no density scaling.
            inScaled          = false
        }

        // All series are published in a single assignment, so readers see either EMPTY or every
        // series complete, never a partial set.
        frames = Frames(
            loadSeries(context, "frame_%d",       0..28, opts, prepare),
            loadSeries(context, "pause_frame_%d", 0..44, opts, prepare),
            loadSeries(context, "fin_frame_%d",   0..20, opts, prepare),
            loadSeries(context, "lights_frame_%d",0..24, opts, prepare),
            loadSeries(context, "hotcold_frame_%d", 0..9, opts, prepare),
        )

        return@withContext frames
    }

    /* ---------- Utilidades internas ---------- */

    private fun loadSeries(
        context     : Context,
        nameFormat  : String,
        range       : IntRange,
        opts        : BitmapFactory.Options,
        prepare     : Boolean,
    ): List<Bitmap> {
        val res    = context.resources
        val pkg    = context.packageName
        // Ranges are inclusive, so 0..28 yields 29 frames, frame_0 to frame_28.
        return range.map { idx ->
            val name = nameFormat.format(idx)
            val id   = res.getIdentifier(name, "drawable", pkg)
            // getIdentifier returns 0 for a missing name; one missing drawable fails the whole
            // preload with IllegalArgumentException.
            require(id != 0) { "Drawable \"$name\" not found in /res/drawable" }
            BitmapFactory.decodeResource(res, id, opts).also { if (prepare) it.prepareToDraw() }
        }
    }
}
