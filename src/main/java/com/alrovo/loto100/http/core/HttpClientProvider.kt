/*
 * Builds one shared Ktor client on the CIO engine. It keeps cookies from every reply, caps the
 * request, connect and socket waits at ten seconds each, and decodes JSON bodies leniently.
 */
package com.alrovo.loto100.http.core

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

object HttpClientProvider {

    /**
     * Because this is a var, any code can swap the shared client, while calls already holding the
     * old instance keep using it.
     */
    var client: HttpClient = HttpClient(CIO) {
        // A 4xx or 5xx reply throws ClientRequestException or ServerResponseException, which the
        // callers catch for 401, 403 and 416.
        expectSuccess = true
        install(HttpCookies) {
            // Cookies set by one reply are stored in memory and sent on later calls through this
            // same client.
            storage = AcceptAllCookiesStorage()
        }
        install(HttpTimeout) {
            requestTimeoutMillis = 10_000
            connectTimeoutMillis = 10_000
            socketTimeoutMillis = 10_000
        }
        install(ContentNegotiation) {
            json(
                Json {
                    prettyPrint = false
                    // Extra fields in a reply are skipped instead of failing decoding.
                    ignoreUnknownKeys = true
                    isLenient = true
                }
            )
        }
    }
}
