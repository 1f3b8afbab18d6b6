package com.alrovo.loto100.stubs

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.URLEncoder
import java.util.Base64

/**
 * Stands in for the config server (b.config.example). POST /tvbox/api/v1/conf/getConfig with the
 * device's mac answers that device's settings: its name, video types, data file and the game URL
 * whose query carries game_id, lang, login and password. The settings travel in the payload's
 * layered encoding that ConfigParser reads: JSON, Base64, XOR with the shared key, Base64 again.
 */
class ConfigServer(
    private val gameId: String,
    private val lang: String,
    private val login: String,
    private val password: String,
    refuseSeconds: Int = 0,
) : StubServer(refuseSeconds) {

    override fun handle(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST" || exchange.requestURI.path != "/tvbox/api/v1/conf/getConfig") {
            return exchange.sendStatus(404)
        }
        val mac = exchange.readJson()["mac"]?.jsonPrimitive?.content ?: return exchange.sendStatus(400)
        fun q(value: String) = URLEncoder.encode(value, "UTF-8")
        val settings = buildJsonObject {
            put("name_device", "TV $mac")
            put("videoTypes", "mp4")
            put("appDataFile", "loto100-$gameId.json")
            put("URL", "https://game.example/loto100/?game_id=${q(gameId)}&lang=${q(lang)}" +
                "&login=${q(login)}&password=${q(password)}&mac=${q(mac)}")
        }
        exchange.sendJson(200, buildJsonObject { put("payload", payload(settings.toString())) })
    }

    companion object {
        private val KEY = "launcherProtectForDummies".toByteArray()

        /** The payload layers around settings: Base64, XOR with the shared key, Base64 again. */
        fun payload(settings: String): String {
            val inner = Base64.getEncoder().encode(settings.toByteArray())
            val xored = ByteArray(inner.size) { i -> (inner[i].toInt() xor KEY[i % KEY.size].toInt()).toByte() }
            return Base64.getEncoder().encodeToString(xored)
        }
    }
}
