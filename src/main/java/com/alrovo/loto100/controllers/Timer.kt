package com.alrovo.loto100.controllers

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import kotlin.math.max

/**
 * Timer de interfaz para una UI con cronómetro segmentado.
 *
 * Muestra el tiempo restante como **ceiling** al segundo y hace que la "barra"
 * se vacíe de forma continua, sincronizada al borde del siguiente segundo.
 *
 * Ej.: si quedan 19.90s → muestra "00:20" y la animación termina justo al cumplirse el próximo segundo.
 *
 * @param valueView TextView donde se imprime el tiempo (MM:SS, con cap a 99:59).
 * @param barView   Vista que actúa como progress bar (pivotX=0f; se hace scaleX 1 → 0).
 * @param totalMillis Duración total inicial si no se llama [start] con un valor nuevo.
 * @param onFinished Callback opcional al llegar a 0 (en el hilo de Main).
 */
class Timer(
    private val valueView: TextView,
    private val barView: View,
    totalMillis: Long,
    private val onFinished: (() -> Unit)? = null,
) {
    /**
     * Runs every tick and callback on the main thread, so the views are only touched there and
     * onFinished is invoked there too.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val linear = LinearInterpolator()

    private var running = false
    private var totalDurationMs = max(0L, totalMillis)
    /**
     * The countdown starts at construction, so time spent before start() without a new duration is
     * already used up.
     */
    private var endAtUptimeMs = SystemClock.uptimeMillis() + totalDurationMs
    /**
     * This sentinel never equals a real second count, so the first comparison always renders.
     */
    private var lastShownSec: Long = Long.MIN_VALUE

    /**
     * Inicia (o reinicia) el temporizador.
     *
     * @param totalMillis Si se especifica, se reemplaza la duración total.
     */
    fun start(totalMillis: Long? = null) {
        // A call while running is ignored, including any new duration passed in; call cancel()
        // first to restart.
        if (running) return
        running = true

        // Asegura que el eje de escala sea la izquierda
        barView.pivotX = 0f

        // Reset de parámetros
        if (totalMillis != null) {
            totalDurationMs = max(0L, totalMillis)
            endAtUptimeMs = SystemClock.uptimeMillis() + totalDurationMs
        }

        // Programa el primer tick EXACTAMENTE al próximo milisegundo múltiplo de 1000
        val now = SystemClock.uptimeMillis()
        val remaining = (endAtUptimeMs - now).coerceAtLeast(0)
        // Ceiling division: 19,900 ms gives (19,900 + 999) / 1000 = 20, shown as 00:20, and 0 ms
        // stays 0.
        val remSec = (remaining + 999) / 1000 // ceil
        // Aligns to whole seconds of the uptime clock, not of the countdown: now = 12,345 gives a
        // first tick at 13,000 and a 655 ms animation.
        val firstTick = 1000L * (now / 1000L + 1L) // próximo segundo alineado
        val firstAnimMs = (firstTick - now).coerceAtLeast(0)

        render(remSec, remaining, firstAnimMs)
        lastShownSec = remSec
        // postAtTime takes an uptimeMillis timestamp, the same clock used for endAtUptimeMs.
        handler.postAtTime(tick, firstTick)
    }

    /**
     * Cancela el temporizador y limpia tareas pendientes.
     */
    fun cancel() {
        // Clearing the flag also makes a tick that is already dequeued return without
        // rescheduling.
        running = false
        handler.removeCallbacks(tick)
    }

    /**
     * Descripción del ciclo:
     *     Render en el borde: calcula el mm:ss ceil del remanente y el tiempo restante exacto hasta el borde siguiente (progreso alineado al segundo).
     *     Programación sincronizada: el siguiente tick se agenda en el borde exacto del próximo segundo (uptimeMillis() alineado).
     *     Progreso smooth: anima scaleX hacia (remainingMs / totalDurationMs) justo durante los milisegundos hasta ese borde.
     */
    private val tick = object : Runnable {
        override fun run() {
            // A tick that runs after cancel() stops here and posts nothing more.
            if (!running) return

            val now = SystemClock.uptimeMillis()
            val remaining = (endAtUptimeMs - now).coerceAtLeast(0)

            // --- ceil a segundo para el texto ---
            val remSec = (remaining + 999) / 1000

            // Siguiente borde de segundo EXACTO (evita drift)
            val nextSecond = 1000L * (now / 1000L + 1L)

            // Duración de la animación = lo que falta hasta el borde del próximo segundo
            val animMs = (nextSecond - now).coerceAtLeast(0)

            // Actualiza el texto solo cuando cambia el segundo mostrado
            if (remSec != lastShownSec) {
                // The bar only gets a new animation target when the shown second changes.
                render(remSec, remaining, animMs)
                lastShownSec = remSec
            }

            // Ticks continue until the remaining time is exactly zero, which coerceAtLeast
            // guarantees is reached.
            if (remaining != 0L) {
                handler.postAtTime(this, nextSecond)
            } else {
                // The flag is cleared before the callback so onFinished can call start() again.
                running = false
                onFinished?.invoke()
            }
        }
    }

    /**
     * Renderiza el texto y anima la barra de progreso hacia el remanente [remainingMs].
     *
     * @param remSec ceil de segundos restantes a mostrar.
     * @param remainingMs tiempo restante exacto en milisegundos.
     * @param animMs duración exacta de animación en milisegundos.
     */
    private fun render(remSec: Long, remainingMs: Long, animMs: Long) {
        // Minutes are capped at 99; ss is already 0..59 for a non-negative remSec.
        val mm = (remSec / 60).coerceAtMost(99)
        val ss = (remSec % 60).coerceIn(0, 59)
        valueView.text = String.format("%02d:%02d", mm, ss)

        // A zero total duration empties the bar instead of dividing by zero.
        val target = if (totalDurationMs > 0) (remainingMs.toFloat() / totalDurationMs).coerceIn(0f, 1f) else 0f
        barView.animate()
            .scaleX(target)
            .setDuration(animMs)
            .setInterpolator(linear)
            .start()
    }

}
