/*
 * Fetches the device configuration as raw text by posting the MAC address as JSON, leaving all
 * parsing to the caller.
 */
package com.alrovo.loto100.http.api

import com.alrovo.loto100.http.core.HttpClientProvider
import com.alrovo.loto100.http.serialization.GetConfigRequest
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType

class ConfigApi(private val url: String = "https://b.config.example/tvbox/api/v1/conf/getConfig") {
    suspend fun rawConfig(mac: String): String {
        val resp = HttpClientProvider.client.post(url) {
            // With expectSuccess off, an error status does not throw, and its body text is
            // returned like a normal reply.
            expectSuccess = false
            contentType(ContentType.Application.Json)
            setBody(GetConfigRequest(mac))
        }
        return resp.bodyAsText()
    }
}
