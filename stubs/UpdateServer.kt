/*
 * Answers only GET: the check endpoint reports a newer build of the asked package with its size,
 * SHA-256 and artifact path, and a missing currentVersionCode gets 400. That path plus /url issues
 * a random token stored with its expiry time. /files/<token> then streams the whole file or one
 * bytes=start-end range, and an unknown or expired token gets 403.
 */
package com.alrovo.loto100.stubs

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.io.File
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stands in for the update server (updates.example).
 *
 * GET /v1/update/check answers updateAvailable, with the artifact (size, SHA-256, download path),
 * only when it holds a newer build of the asked package than the currentVersionCode sent.
 * GET <download path>/url gives a download URL that lives linkSeconds; that URL serves the file's
 * bytes honouring Range (206 with Content-Range, 416 past the end) and answers 403 once expired.
 */
class UpdateServer(
    private val offer: Offer?,
    private val linkSeconds: Int,
    refuseSeconds: Int = 0,
) : StubServer(refuseSeconds) {

    /** A build on offer: the package it updates, its version code and its file. */
    class Offer(val packageName: String, val versionCode: Int, val file: File)

    private val links = ConcurrentHashMap<String, Long>()

    override fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        when {
            exchange.requestMethod != "GET" -> exchange.sendStatus(405)
            path == "/v1/update/check" -> check(exchange)
            offer != null && path == "${artifactPath(offer)}/url" -> {
                val token = UUID.randomUUID().toString()
                links[token] = System.currentTimeMillis() + linkSeconds * 1000L
                exchange.sendJson(200, buildJsonObject {
                    put("url", "$baseUrl/files/$token")
                    put("expiresIn", linkSeconds)
                })
            }
            offer != null && path.startsWith("/files/") -> download(exchange, offer.file, path.removePrefix("/files/"))
            else -> exchange.sendStatus(404)
        }
    }

    private fun check(exchange: HttpExchange) {
        val query = exchange.query()
        val current = query["currentVersionCode"]?.toIntOrNull() ?: return exchange.sendStatus(400)
        val newer = offer?.takeIf { it.packageName == query["packageName"] && it.versionCode > current }
        exchange.sendJson(200, buildJsonObject {
            put("updateAvailable", newer != null)
            if (newer != null) putJsonObject("artifact") {
                put("size", newer.file.length())
                put("hashAlgo", "SHA-256")
                put("hashHex", sha256(newer.file))
                put("downloadUrl", artifactPath(newer))
            }
        })
    }

    private fun download(exchange: HttpExchange, file: File, token: String) {
        val expires = links[token]
        if (expires == null || expires < System.currentTimeMillis()) return exchange.sendStatus(403)
        val size = file.length()
        val range = exchange.requestHeaders.getFirst("Range")
            ?.let { Regex("bytes=(\\d+)-(\\d*)").matchEntire(it.trim()) }
        if (range == null) {
            exchange.sendResponseHeaders(200, size)
            file.inputStream().use { it.copyTo(exchange.responseBody) }
            return
        }
        val start = range.groupValues[1].toLong()
        val end = range.groupValues[2].toLongOrNull()?.coerceAtMost(size - 1) ?: (size - 1)
        if (start >= size || start > end) {
            exchange.responseHeaders.add("Content-Range", "bytes */$size")
            return exchange.sendStatus(416)
        }
        exchange.responseHeaders.add("Content-Range", "bytes $start-$end/$size")
        exchange.sendResponseHeaders(206, end - start + 1)
        file.inputStream().use { input ->
            input.skip(start)
            val buf = ByteArray(8192)
            var left = end - start + 1
            while (left > 0) {
                val n = input.read(buf, 0, minOf(buf.size.toLong(), left).toInt())
                if (n < 0) break
                exchange.responseBody.write(buf, 0, n)
                left -= n
            }
        }
    }

    private fun artifactPath(offer: Offer) = "/v1/artifacts/${offer.packageName}-${offer.versionCode}"

    private fun sha256(file: File): String =
        MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
}
