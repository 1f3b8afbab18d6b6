package com.alrovo.loto100.stubs

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * Stands in for the game's service (b.service.example/node), a game server that cannot be had here.
 *
 * POST /node/api/v1/auth/signin checks the login and the MD5 of the password against its user and
 * opens a cookie session (403 otherwise); a session lasts sessionSeconds (0: for ever).
 *
 * POST /node/api/v1/roulette/currentData answers 403 without a live session, else the state of the
 * requested game on the wall clock: round k runs from k * interval to (k + 1) * interval and is
 * drawn at its end. tir is the last drawn round with its result, next_tir the round now running,
 * time the seconds left to its draw. last_events lists drawn rounds, hot_cold counts the last 100
 * draws, and each jackpot grows every round until it is won: every jackpotEvery-th round one of
 * them (in turn) pays its sum on one to three receipts while that round stays the last one drawn.
 */
class ServiceServer(
    private val login: String,
    private val password: String,
    private val intervalSeconds: Int,
    private val jackpotEvery: Int,
    private val jackpotCount: Int,
    private val sessionSeconds: Int,
    refuseSeconds: Int = 0,
) : StubServer(refuseSeconds) {

    private val seed = Random.nextLong()
    private val sessions = ConcurrentHashMap<String, Long>()
    private val firstRound = roundAt(System.currentTimeMillis())

    /** How many sign-ins succeeded, so a run can show that a 403 led to a new one. */
    @Volatile var signIns = 0
        private set

    override fun handle(exchange: HttpExchange) {
        when (exchange.requestMethod to exchange.requestURI.path) {
            "POST" to "/node/api/v1/auth/signin" -> signIn(exchange)
            "POST" to "/node/api/v1/roulette/currentData" -> currentData(exchange)
            else -> exchange.sendStatus(404)
        }
    }

    private fun signIn(exchange: HttpExchange) {
        val body = exchange.readJson()
        val md5 = MessageDigest.getInstance("MD5").digest(password.toByteArray())
            .joinToString("") { "%02x".format(it) }
        if (body["login"]?.jsonPrimitive?.content != login || body["password"]?.jsonPrimitive?.content != md5) {
            return exchange.sendJson(403, buildJsonObject { put("error", "bad credentials") })
        }
        val token = UUID.randomUUID().toString()
        sessions[token] = if (sessionSeconds > 0) System.currentTimeMillis() + sessionSeconds * 1000L else Long.MAX_VALUE
        signIns++
        exchange.responseHeaders.add("Set-Cookie", "session=$token; Path=/")
        exchange.sendJson(200, buildJsonObject { put("login", login) })
    }

    private fun currentData(exchange: HttpExchange) {
        val token = exchange.requestHeaders["Cookie"].orEmpty()
            .flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("session=") }?.removePrefix("session=")
        val expires = token?.let { sessions[it] }
        if (expires == null || expires < System.currentTimeMillis()) {
            return exchange.sendJson(403, buildJsonObject { put("error", "no session") })
        }
        val body = exchange.readJson()
        val game = Game(body["game_id"]?.jsonPrimitive?.content ?: "")
        val options = body["options"]?.jsonObject ?: JsonObject(emptyMap())
        val events = options["last_events"]?.jsonObject
        val hotColdLimit = options["hotcold"]?.jsonObject?.get("cnt")?.jsonPrimitive?.int ?: 10

        val now = System.currentTimeMillis()
        val running = roundAt(now)
        val tir = running - 1
        exchange.sendJson(200, buildJsonObject {
            put("tir", tir)
            put("next_tir", running)
            put("result", game.draw(tir).toString())
            put("time", ((running + 1L) * intervalSeconds * 1000L - now) / 1000)
            put("interval", intervalSeconds)
            putJsonObject("jackpots") { game.jackpots(tir).forEach { (type, jackpot) -> put(type, jackpot) } }
            putJsonArray("last_events") {
                val count = events?.get("cnt")?.jsonPrimitive?.int ?: 3
                val offset = events?.get("offset")?.jsonPrimitive?.int ?: 0
                for (k in (tir - offset) downTo (tir - offset - count + 1)) addJsonObject {
                    put("public_id", k.toString())
                    put("event_result", game.draw(k).toString())
                    put("bonus_multiplier", if (game.draw(k) % 10 == 7) 2 else 1)
                }
            }
            putJsonObject("hot_cold") {
                val counts = IntArray(100)
                for (k in tir - 99..tir) counts[game.draw(k)]++
                val byCount = (0..99).sortedByDescending { counts[it] }
                put("hots", buildJsonArray { byCount.take(hotColdLimit).forEach { addJsonObject { put("res", it.toString()) } } })
                put("colds", buildJsonArray { byCount.reversed().take(hotColdLimit).forEach { addJsonObject { put("res", it.toString()) } } })
            }
        })
    }

    private fun roundAt(timeMs: Long): Int = (timeMs / (intervalSeconds * 1000L)).toInt()

    private inner class Game(gameId: String) {
        private val gameSeed = seed * 31 + gameId.hashCode()
        private val types = listOf("BIG", "SUPER", "MEGA").take(jackpotCount)

        fun draw(round: Int): Int = Random(gameSeed + round).nextInt(100)

        /** The type that round won, if it won one. */
        private fun winner(round: Int): String? =
            if (jackpotEvery > 0 && round % jackpotEvery == 0) types[(round / jackpotEvery) % types.size] else null

        /** The last round up to round that type was won in; wins come in turn, so within one cycle. */
        private fun lastWin(type: String, round: Int): Int =
            (round downTo round - jackpotEvery * types.size).firstOrNull { winner(it) == type } ?: (firstRound - 1)

        fun jackpots(tir: Int): Map<String, JsonObject> = types.withIndex().associate { (i, type) ->
            val base = 1000.0 * (i + 1) * (i + 1)
            val growth = 12.5 * (i + 1)
            val won = winner(tir) == type
            val grown = base + growth * (tir - lastWin(type, if (won) tir - 1 else tir))
            type to buildJsonObject {
                put("value", if (won) base else grown)
                put("precision", 2)
                put("currency_symbol", "$")
                if (won) {
                    val random = Random(gameSeed + tir)
                    put("jackpot_sum", grown)
                    putJsonArray("receipt") { repeat(1 + random.nextInt(3)) { add(100_000 + random.nextInt(900_000)) } }
                }
            }
        }
    }
}
