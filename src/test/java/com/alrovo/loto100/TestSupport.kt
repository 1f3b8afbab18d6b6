package com.alrovo.loto100

import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import com.alrovo.loto100.http.serialization.CurrentDataResponse
import com.alrovo.loto100.http.serialization.Event
import com.alrovo.loto100.http.serialization.HotCold
import com.alrovo.loto100.http.serialization.HotColdItem
import com.alrovo.loto100.http.serialization.Jackpot
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Read on each use, since Robolectric gives every test a new application.
 */
val app get() = RuntimeEnvironment.getApplication()

/** Robolectric gives each test a new data folder, while FileProvider keeps the paths it saw first. */
fun forgetFileProviderPaths() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

/** Moves Robolectric's clock on frame by frame, so that each animation frame runs. */
fun advance(ms: Long) = repeat((ms / 16).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

/** The intent the launcher sends, resolved from the manifest. */
fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

/** A round as the service sends it: hot numbers 0..9, cold 90..99 and four past events. */
fun sampleData(time: Int, nextTir: Int = 41, jackpots: Map<String, Jackpot> = mapOf("BIG" to jackpot(500.0))) =
    CurrentDataResponse(
        tir = nextTir - 1, nextTir = nextTir, result = "7", time = time, interval = 600, jackpots = jackpots,
        lastEvents = (1..4).map { Event("${nextTir - it}", "${it * 11}", 1) },
        hotCold = HotCold((0..9).map { HotColdItem("$it") }, (90..99).map { HotColdItem("$it") }),
    )

fun jackpot(value: Double, sum: Double? = null, receipt: List<Int>? = null, symbol: String = "$") =
    Jackpot(value = value, jackpotSum = sum, precision = 2, currencySymbol = symbol, receipt = receipt)

/** A loopback HTTP server whose answers the test scripts; it keeps each request's path and Range. */
class TestServer(private val answer: TestServer.(HttpExchange) -> Unit) : AutoCloseable {
    // Written on the server's thread while the test reads it.
    val requests = CopyOnWriteArrayList<String>()
    // Port 0 lets the system pick a free port; backlog 0 takes the default.
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestURI.path + (exchange.requestHeaders.getFirst("Range")?.let { " $it" } ?: "")
            // Closing the exchange after each answer ends the response.
            exchange.use { answer(it) }
        }
        start()
    }
    val port get() = server.address.port
    val url get() = "http://127.0.0.1:$port"

    override fun close() = server.stop(0)
}

fun HttpExchange.reply(status: Int, body: ByteArray = ByteArray(0), vararg headers: Pair<String, String>) {
    headers.forEach { (k, v) -> responseHeaders.add(k, v) }
    // HttpServer reads -1 as no body; 0 would mean a chunked body.
    sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
    responseBody.write(body)
}

fun HttpExchange.reply(status: Int, json: String) = reply(status, json.toByteArray(), "Content-Type" to "application/json")
