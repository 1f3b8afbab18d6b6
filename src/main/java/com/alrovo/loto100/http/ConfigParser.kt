package com.alrovo.loto100.http

import android.net.Uri
import android.util.Base64
import com.alrovo.loto100.config.Configuration
import com.alrovo.loto100.models.GameOptions
import com.alrovo.loto100.models.User
import org.json.JSONObject

/**
 * Utilidad para decodificar y parsear configuraciones cifradas y embebidas
 * en respuestas HTTP que contienen un campo `"payload"` con datos codificados en múltiples capas.
 *
 * Esta clase se encarga específicamente del proceso de desencriptar y mapear
 * el payload a objetos estructurados como [ParsedConfig] (video, opciones de juego, credenciales, etc.).
 */
object ConfigParser {

    /**
     * Datos resultantes del parsing del payload de configuración.
     */
    data class ParsedConfig(
        /** Nombre del dispositivo. */
        val nameDevice: String,

        /** Tipos de video. */
        val videoTypes: String,

        /** Archivo de datos de la aplicación. */
        val appDataFile: String,

        /** URL completa con parámetros utilizada para cargar el juego. */
        val url: String,

        /** Opciones de juego incluidas dentro de la URL del juego. */
        val options: GameOptions,

        /** Credenciales del usuario si fueron incluidas dentro de la URL, o null si no. */
        val user: User?
    )

    /**
     * Decodifica y parsea el payload encriptado incluido en una respuesta HTTP de configuración.
     *
     * Esta función asume el siguiente flujo:
     * 1. Extrae el campo `"payload"` del JSON recibido.
     * 2. Decodifica Base64 → XOR con clave → nuevamente Base64.
     * 3. El JSON final contiene claves como `"videoTypes"`, `"appDataFile"`, `"URL"`, etc.
     * 4. Extrae también `"game_id"`, `"lang"`, `"login"`, `"password"` de la URL, si existen.
     *
     * @param rawBody Cuerpo crudo en JSON recibido desde el backend con el payload cifrado.
     * @return Objeto [ParsedConfig] con todos los valores necesarios para inicializar la app.
     * @throws Exception si falta el campo `"payload"`, hay errores de decodificación o el JSON final es inválido.
     */
    fun parse(rawBody: String): ParsedConfig {
        /**
         * Throws JSONException if the body is not a JSON object.
         */
        val jsonBody = JSONObject(rawBody)
        val jsonPayload = decodePayload(jsonBody)

        /**
         * optString does not throw on missing keys, so absent fields do not fail parsing.
         */
        val nameDevice = jsonPayload.optString("name_device")
        val videoTypes = jsonPayload.optString("videoTypes")
        val appDataFile = jsonPayload.optString("appDataFile")

        val url = jsonPayload.optString("URL")
        /**
         * A user is built only when both login and password are present in the URL.
         */
        val user = extractLoginPass(url)?.let { User(it.first, it.second) }
        val options = extractGameOptions(url)

        return ParsedConfig(
            nameDevice = nameDevice,
            videoTypes = videoTypes,
            appDataFile = appDataFile,
            url = url,
            options = options,
            user = user
        )
    }

    /**
     * Decodifica el campo `"payload"` de un JSON cifrado (Base64 → XOR → Base64).
     *
     * @param jsonBody JSON completo de la respuesta.
     * @return Objeto JSONObject con los datos desencriptados del juego.
     */
    private fun decodePayload(jsonBody: JSONObject): JSONObject {
        // getString throws if "payload" is absent, which aborts the whole parse.
        val payloadEncrypted = jsonBody.getString("payload")

        // Throws IllegalArgumentException on invalid Base64.
        val encryptedBytes = Base64.decode(payloadEncrypted, Base64.DEFAULT)
        val keyBytes = "launcherProtectForDummies".toByteArray()
        val decryptedBytes = ByteArray(encryptedBytes.size)

        for (i in encryptedBytes.indices) {
            // The key repeats cyclically, so byte i uses key byte i modulo the key length. XOR is
            // its own inverse, so the same loop also encodes.
            decryptedBytes[i] = (encryptedBytes[i].toInt() xor keyBytes[i % keyBytes.size].toInt()).toByte()
        }

        val rawData = String(decryptedBytes)
        // The XOR output must itself be Base64 text; the second decode yields the JSON.
        val data = String(Base64.decode(rawData, Base64.DEFAULT))
        return JSONObject(data)
    }

    /**
     * Extrae los parámetros `login` y `password` desde la URL del juego, si están presentes.
     *
     * @param url URL del juego que puede contener credenciales como parámetros de query.
     * @return Par con (login, password) o null si no se encontraron.
     */
    private fun extractLoginPass(url: String): Pair<String, String>? {
        if (url.isBlank()) return null

        // Si la URL no se puede parsear, no hay credenciales
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return null

        val login = uri.getQueryParameter("login")
        val password = uri.getQueryParameter("password")
        return if (login != null && password != null) login to password else null
    }

    /**
     * Extrae las opciones del juego (`game_id`, `lang`) de la URL.
     *
     * @param url URL completa del juego.
     * @return [GameOptions] con valores extraídos o valores por defecto desde [Configuration].
     */
    private fun extractGameOptions(url: String): GameOptions {
        // An empty or unparsable URL leaves both options at their defaults from Configuration.
        val uri = runCatching { Uri.parse(url) }.getOrNull()

        return GameOptions(
            gameId = uri?.getQueryParameter("game_id") ?: Configuration.defaultOptions.gameId,
            lang = uri?.getQueryParameter("lang") ?: Configuration.defaultOptions.lang
        )
    }
}
