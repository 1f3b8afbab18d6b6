/*
 * Computes retry delays that grow geometrically from initialMs per attempt, are capped at maxMs,
 * and then get uniform random jitter added.
 */
package com.alrovo.loto100.http

import kotlin.math.pow
import kotlin.random.Random

data class BackoffPolicy(
    val initialMs: Long = 500,
    val multiplier: Double = 2.0,
    val maxMs: Long = 30_000,
    val jitterMs: Long = 300
) {
    fun delayForAttempt(attempt: Int): Long {
        val expo = (initialMs * multiplier.pow((attempt - 1)))
            .toLong()
            .coerceAtMost(maxMs)
        // Jitter aleatorio en [0, jitterMs]
        val j = if (jitterMs > 0) (0L..jitterMs).random(Random.Default) else 0L
        // Jitter is added after the cap, so a result can exceed maxMs by up to jitterMs.
        return expo + j
    }
}
