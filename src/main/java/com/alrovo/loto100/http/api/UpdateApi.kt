/*
 * Asks an update server over HTTP, through a shared Ktor client, whether an app has an update and
 * where to download it. checkUpdate sends the package, platform, version code, device id and
 * optional channel as query parameters and returns the parsed UpdateResponse.
 * getArtifactDownloadUrl resolves an artifact path against the same base into a DownloadUrl.
 */
package com.alrovo.loto100.http.api

import com.alrovo.loto100.http.core.HttpClientProvider
import com.alrovo.loto100.http.serialization.DownloadUrl
import com.alrovo.loto100.http.serialization.UpdateResponse
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException

class UpdateApi(
    private val base: String = "https://updates.example"
) {

    /**
     * Built once when the object is created, so base cannot change it later.
     */
    private val url ="$base/v1/update/check"

    suspend fun checkUpdate(
        packageName: String,
        platform: String,
        currentVersionCode: Int,
        deviceId: String,
        channel: String? = null
    ): UpdateResponse {

        val client = HttpClientProvider.client

        val response = client.get(url) {
            contentType(ContentType.Application.Json)
            url {
                parameters.append("packageName", packageName)
                parameters.append("platform", platform)
                parameters.append("currentVersionCode", currentVersionCode.toString())
                parameters.append("deviceId", deviceId)
                // A null channel leaves the parameter out entirely rather than sending it empty.
                if (channel != null) {
                    parameters.append("channel", channel)
                }
            }
        }

        // Failures here reach the caller, unlike in getArtifactDownloadUrl.
        return response.body()
    }

    /**
     * Callers detect failure by an empty url with expiresIn 0, since no exception but the
     * caller's cancellation escapes this method.
     */
    suspend fun getArtifactDownloadUrl(artifactGetUrl: String): DownloadUrl {
        try {
            val client = HttpClientProvider.client

            val response = client.get("$base$artifactGetUrl/url") {
            }

            return response.body()

        } catch (e: CancellationException) {
            // Rethrown so the generic catch below does not swallow coroutine cancellation.
            throw e
        } catch (e: Exception) {
            // Any failure yields an empty download URL instead of propagating
            return DownloadUrl(
                url = "",
                expiresIn =  0
            )
        }

    }
}
