/*
 * Picks a free loopback port at construction, then binds a JDK HttpServer there at once or, after
 * refuseSeconds, on a daemon thread, so until then connections to the port are refused. Each
 * request goes to handle, and an exception there is printed and answered 500 where headers are not
 * yet sent.
 */
package com.alrovo.loto100.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/**
 * Stand-in plumbing shared by the three stand-in servers (config, service, update): a JDK HttpServer
 * on loopback that refuses connections for its first refuseSeconds, as a server that is not up yet
 * does, plus the JSON reading and writing they share.
 */
abstract class StubServer(refuseSeconds: Int) {
    private val loopback = InetAddress.getByName("127.0.0.1")
    val port: Int = ServerSocket(0, 0, loopback).use { it.localPort }
    val baseUrl = "http://127.0.0.1:$port"

    private var server: HttpServer? = null
    private var stopped = false

    init {
        if (refuseSeconds <= 0) {
            bind()
        } else {
            thread(isDaemon = true) {
                Thread.sleep(refuseSeconds * 1000L)
                bind()
            }
        }
    }

    protected abstract fun handle(exchange: HttpExchange)

    @Synchronized
    private fun bind() {
        if (stopped) return
        server = HttpServer.create(InetSocketAddress(loopback, port), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } catch (e: Exception) {
                    e.printStackTrace()
                    runCatching { exchange.sendResponseHeaders(500, -1) }
                } finally {
                    exchange.close()
                }
            }
            executor = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
            start()
        }
    }

    @Synchronized
    fun stop() {
        stopped = true
        server?.stop(0)
    }

    protected fun HttpExchange.readJson(): JsonObject =
        Json.parseToJsonElement(requestBody.readBytes().decodeToString()).jsonObject

    protected fun HttpExchange.query(): Map<String, String> =
        (requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
        }

    protected fun HttpExchange.sendJson(status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.write(bytes)
    }

    protected fun HttpExchange.sendStatus(status: Int) = sendResponseHeaders(status, -1)
}
