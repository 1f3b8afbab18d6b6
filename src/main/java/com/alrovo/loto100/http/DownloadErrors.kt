/*
 * Turns any thrown error into a short readable message: Ktor HTTP status errors keep their numeric
 * status code, while timeouts, DNS failures and cancellation get fixed text.
 */
package com.alrovo.loto100.http

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

object DownloadErrors {
    /**
     * Errors matching no branch fall back to their message, or to toString() when the message is
     * null.
     */
    fun friendly(e: Throwable): String = when (e) {
        is ClientRequestException   -> "Client error ${e.response.status.value}"
        is ServerResponseException  -> "Server error ${e.response.status.value}"
        is RedirectResponseException-> "Unexpected redirect ${e.response.status.value}"
        is SocketTimeoutException   -> "Network timeout"
        is ConnectTimeoutException  -> "Connect timeout"
        is UnknownHostException     -> "Unknown host / DNS error"
        is CancellationException    -> "Cancelled"
        else                        -> e.message ?: e.toString()
    }
}
