/*
 * Fetches the raw configuration for a device identified by its mac string and parses it with
 * ConfigParser. It then copies the parsed fields into the flat Config value returned to the
 * caller.
 */
package com.alrovo.loto100.http.repo

import com.alrovo.loto100.http.ConfigParser
import com.alrovo.loto100.http.api.ConfigApi
import com.alrovo.loto100.models.GameOptions
import com.alrovo.loto100.models.User

class ConfigRepository @JvmOverloads constructor(
    private val api: ConfigApi = ConfigApi(),
) {

    data class Config(
        val nameDevice: String,
        val gameOptions: GameOptions,
        val videoTypes: String,
        val appDataFile: String,
        val url: String,
        val user: User?,
    )

    suspend fun getConfig(mac: String): Config {
        val raw = api.rawConfig(mac)
        val parsed = ConfigParser.parse(raw)
        return Config(
            nameDevice = parsed.nameDevice,
            gameOptions = parsed.options,
            videoTypes = parsed.videoTypes,
            appDataFile = parsed.appDataFile,
            url = parsed.url,
            user = parsed.user,
        )
    }
}
