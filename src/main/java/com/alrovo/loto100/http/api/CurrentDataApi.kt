/*
 * Requests the current roulette state for the configured game by posting a fixed set of options as
 * JSON and decoding the reply into CurrentDataResponse. The whole call runs inside retryOnNetwork,
 * which is why the Android context is needed.
 */
package com.alrovo.loto100.http.api

import android.content.Context
import com.alrovo.loto100.config.Configuration
import com.alrovo.loto100.http.retryOnNetwork
import com.alrovo.loto100.http.core.HttpClientProvider
import com.alrovo.loto100.http.serialization.CurrentDataRequest
import com.alrovo.loto100.http.serialization.CurrentDataResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class CurrentDataApi(base: String = "https://b.service.example/node") {
    private val url = "$base/api/v1/roulette/currentData"

    /**
     * The request body is built inside the block passed to retryOnNetwork, so gameId is read from
     * Configuration.options afresh each time that block runs.
     */
    suspend fun currentData(context: Context): CurrentDataResponse = retryOnNetwork(context = context) {
        // This asks for no live tracks, the last 3 events, front version 2 and at most 10 hot and
        // cold numbers.
        val body = CurrentDataRequest(
            gameId = Configuration.options.gameId,
            options = CurrentDataRequest.Options(
                trackLive = listOf(),
                lastEvents = CurrentDataRequest.LastEvents(number = 3, spin = 0),
                frontVersion = 2,
                hotColdNumbers = CurrentDataRequest.HotColdOptions(limit = 10)
            )
        )
        // The type that body() decodes into is inferred from the function's declared return type,
        // CurrentDataResponse.
        HttpClientProvider.client.post(url) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.call.body()
    }
}
