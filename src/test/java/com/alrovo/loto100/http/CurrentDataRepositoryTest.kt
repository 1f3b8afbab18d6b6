/*
 * Runs CurrentDataRepository against a TestServer that plays back queued answers in order,
 * checking when safeFetchCurrentData asks again. It fetches again while a round has too little
 * time left or lacks hot_cold. It signs in again only after a 403, and other status errors reach
 * the caller.
 */
package com.alrovo.loto100.http

import com.alrovo.loto100.TestServer
import com.alrovo.loto100.app
import com.alrovo.loto100.reply
import com.alrovo.loto100.http.api.AuthApi
import com.alrovo.loto100.http.api.CurrentDataApi
import com.alrovo.loto100.http.repo.CurrentDataRepository
import io.ktor.client.plugins.ClientRequestException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CurrentDataRepositoryTest {
    /**
     * With hotCold false the round JSON has no hot_cold object.
     */
    private fun round(time: Int, hotCold: Boolean = true) = """{"tir":1,"next_tir":2,"result":"5","time":$time,
        "interval":20${if (hotCold) ""","hot_cold":{"hots":[],"colds":[]}""" else ""}}"""

    private fun repository(server: TestServer) =
        CurrentDataRepository(CurrentDataApi(server.url + "/node"), AuthApi(server.url + "/node"))

    @Test
    fun waitsForMoreThanFiveSecondsAndHotCold() = runBlocking {
        // Round one has 5 s left and round two has no hot_cold, so both are refetched; round
        // three, with 6 s, is the first accepted, after three requests.
        val answers = ArrayDeque(listOf(round(time = 5), round(time = 30, hotCold = false), round(time = 6)))
        TestServer { it.reply(200, answers.removeFirst()) }.use { server ->
            assertEquals(6, repository(server).safeFetchCurrentData(app).time)
            assertEquals(3, server.requests.size)
        }
    }

    @Test
    fun signsInAgainOnlyOn403() = runBlocking {
        // A 403 on currentData, then 200 for the sign-in, then a valid round.
        val answers = ArrayDeque(listOf(403 to "{}", 200 to "{}", 200 to round(time = 30)))
        TestServer { val (status, body) = answers.removeFirst(); it.reply(status, body) }.use { server ->
            repository(server).safeFetchCurrentData(app)
            // The last path segment shows the order of the calls.
            assertEquals(listOf("currentData", "signin", "currentData"), server.requests.map { it.substringAfterLast('/') })
        }
        // A 404 reaches the caller as ClientRequestException after a single request, with no
        // sign-in.
        TestServer { it.reply(404, "{}") }.use { server ->
            val error = runCatching { repository(server).safeFetchCurrentData(app) }.exceptionOrNull()
            assertEquals(404, (error as ClientRequestException).response.status.value)
            assertEquals(1, server.requests.size)
        }
    }
}
