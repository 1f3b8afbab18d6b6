/*
 * Downloads a URL into a file, resuming from the file's current length with an HTTP Range request
 * and reporting progress through a callback. All progress goes through a local emit that clamps to
 * the known total and drops values below the last one sent, so the onDownload hook and the write
 * loop can both report without going backwards. After checking the status, the code decides
 * whether the server honoured the range, restarts the file if not, works out the total size, then
 * streams the body to disk. Everything runs on the IO dispatcher.
 */
package com.alrovo.loto100.http.api

import com.alrovo.loto100.http.core.HttpClientProvider
import io.ktor.client.plugins.onDownload
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DownloadApi {

    /**
     * Suspends until the whole body is written; a non-success status throws IllegalStateException
     * through error.
     */
    suspend fun downloadResumable(
        url: String,
        dst: File,
        onProgress: suspend (downloaded: Long, total: Long?) -> Unit
    ) = withContext(Dispatchers.IO) {

        dst.parentFile?.mkdirs()

        val client = HttpClientProvider.client
        // Shared by every emit call; starting at -1 lets a first report of 0 through.
        var lastEmitted = -1L

        // Emisión segura: clamp al total y solo valores no decrecientes
        suspend fun emit(downloaded: Long, total: Long?) {
            // With total 5000 and downloaded 5100 this reports 5000; equal values still pass
            // because the check is >=.
            val d = if (total != null) downloaded.coerceAtMost(total) else downloaded
            if (d >= lastEmitted) {
                lastEmitted = d
                onProgress(d, total)
            }
        }

        // Resume offset: a 1000-byte partial file makes the request ask for bytes from 1000
        // onward.
        var existing = if (dst.exists()) dst.length() else 0L

        // Request con progreso
        val request = HttpRequestBuilder().apply {
            url(url)
            timeout {
                requestTimeoutMillis =   240.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
                connectTimeoutMillis =   240.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
                socketTimeoutMillis  =   240.toDuration(DurationUnit.MINUTES).inWholeMilliseconds  // inactividad
            }
            // Asks for uncompressed bytes so that range offsets and byte counts match the bytes on
            // disk.
            header(HttpHeaders.AcceptEncoding, "identity")
            if (existing > 0) header(HttpHeaders.Range, "bytes=$existing-")

            // No muta nada del request; evita double counting si Ktor ignora Range (200 OK)
            this.onDownload { sentSoFar, contentLength ->
                val total = when {
                    contentLength == null -> null
                    // Here contentLength is only the length of the partial body, so 1000 existing
                    // plus 4000 gives 5000.
                    existing > 0          -> existing + contentLength
                    else                  -> contentLength
                }
                emit(existing + sentSoFar, total)
            }
            this.method = HttpMethod.Get
        }

        HttpStatement(request, client).execute { resp ->
            if (!resp.status.isSuccess()) {
                error("HTTP ${resp.status.value}: ${resp.status.description}")
            }

            val contentRange = resp.headers[HttpHeaders.ContentRange]
            val isResume = (resp.status.value == 206) || contentRange != null

            // Si pediste resume pero te respondieron 200, reinicia
            val append = if (existing > 0 && !isResume) {
                dst.delete()
                existing = 0L
                false
            } else true

            // Total final robusto (evita doble suma si también observaste onDownload)
            val total: Long? = when {
                contentRange != null ->
                    contentRange.substringAfter('/', "").toLongOrNull()
                !isResume ->
                    resp.contentLength()
                else -> {
                    val partLen = resp.contentLength() // bytes de este tramo
                    if (partLen != null) existing + partLen else null
                }
            }

            // Para UI inicial
            emit(existing, total)

            // Streaming al archivo
            val ch: ByteReadChannel = resp.bodyAsChannel()
            // Appends after the existing bytes when resuming; otherwise the file was deleted above
            // and is written from the start.
            FileOutputStream(dst, append).use { out ->
                val buf = ByteArray(DEFAULT_BUFFER_SIZE)
                var written = existing
                ch.run {
                    while (!isClosedForRead) {
                        val n = readAvailable(buf, 0, buf.size)
                        if (n <= 0) break
                        out.write(buf, 0, n)
                        written += n
                        emit(written, total)  // clamp dentro de emit
                    }
                }
            }

            // Emisión final: el total si se conoce, si no el último valor emitido
            val final = total ?: lastEmitted
            emit(final, total)
        }
    }
}
