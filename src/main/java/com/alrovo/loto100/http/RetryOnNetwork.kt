package com.alrovo.loto100.http

import android.content.Context
import kotlinx.coroutines.delay
import java.io.IOException

/**
 * Runs block until it gets through the network. A failure of the network itself (an IOException:
 * refused or dropped connection, timeout, unknown host) marks NetworkStatus unstable and is tried
 * again after BackoffPolicy's delay; the first success marks it stable. Any other error, HTTP status
 * errors such as ClientRequestException included, reaches the caller at once.
 */
suspend fun <T> retryOnNetwork(context: Context, block: suspend () -> T): T {
    // Counts failures only; the loop has no limit, so a network that never comes back keeps this
    // call waiting and retrying forever.
    val policy = BackoffPolicy()
    var attempt = 0
    while (true) {
        try {
            val result = block()
            // Marked stable after every success, not only after a failure, so one call that gets
            // through clears the state.
            NetworkStatus.setUnstable(false)
            return result
        } catch (e: IOException) {
            attempt++
            NetworkStatus.setUnstable(true)
            delay(policy.delayForAttempt(attempt))
        }
    }
}
