/*
 * Polls the current-data endpoint until a reply is usable, pausing one second after each unusable
 * reply. On a 403 it retries sign-in every ten seconds and then resumes polling, while other
 * client errors are rethrown and server errors are not caught here.
 */
package com.alrovo.loto100.http.repo

import android.content.Context
import com.alrovo.loto100.config.Configuration
import com.alrovo.loto100.http.api.AuthApi
import com.alrovo.loto100.http.api.CurrentDataApi
import com.alrovo.loto100.http.serialization.CurrentDataResponse
import io.ktor.client.plugins.ClientRequestException
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.delay

class CurrentDataRepository @JvmOverloads constructor(
    private val currentDataApi: CurrentDataApi = CurrentDataApi(),
    private val authApi: AuthApi = AuthApi(),
) {

    suspend fun safeFetchCurrentData(context: Context): CurrentDataResponse {
        while (true) {
            try {
                val resp = currentDataApi.currentData(context)
                // A reply is usable only when time is above 5 and hotCold is present, so a time of
                // 5 or a null hotCold waits another second.
                if (resp.time > 5 && resp.hotCold != null) return resp
                delay(1000)
            } catch (e: ClientRequestException) {
                if (e.response.status != HttpStatusCode.Forbidden) throw e
                // A sign-in rejected with any status other than 403 still counts as done, so
                // polling resumes.
                while (!trySignInOnce()) delay(10_000)
            }
        }
    }

    // Returns false only when the sign-in itself is rejected as forbidden.
    private suspend fun trySignInOnce(): Boolean = try {
        authApi.signIn(Configuration.user)
        true
    } catch (e: ClientRequestException) {
        e.response.status != HttpStatusCode.Forbidden
    }
}
