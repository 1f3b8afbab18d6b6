/*
 * Checks retryOnNetwork. Connection failures are retried while NetworkStatus.unstable is set, and
 * the flag is cleared once a call succeeds. HTTP status errors from the shared Ktor client reach
 * the caller after a single call.
 */
package com.alrovo.loto100.http

import com.alrovo.loto100.TestServer
import com.alrovo.loto100.app
import com.alrovo.loto100.reply
import com.alrovo.loto100.http.core.HttpClientProvider
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.get
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ConnectException

@RunWith(RobolectricTestRunner::class)
class RetryOnNetworkTest {

    @Test
    fun retriesNetworkFailuresWhileMarkingTheNetworkUnstable() = runBlocking {
        // Resets the shared flag, which is kept across tests.
        NetworkStatus.setUnstable(false)
        val seen = mutableListOf<Boolean>()
        val result = retryOnNetwork(app) {
            seen += NetworkStatus.unstable.value
            if (seen.size < 3) throw ConnectException("refused")
            "through"
        }

        assertEquals("through", result)
        // The first try sees false; after the first ConnectException the flag is true for tries
        // two and three.
        assertEquals(listOf(false, true, true), seen)
        assertFalse(NetworkStatus.unstable.value)
    }

    @Test
    fun passesHttpStatusErrorsOnAtOnce() = runBlocking {
        TestServer { it.reply(403, """{"error":"forbidden"}""") }.use { server ->
            var calls = 0
            val error = runCatching { retryOnNetwork(app) { calls++; HttpClientProvider.client.get(server.url + "/x") } }
                .exceptionOrNull()

            assertEquals(403, (error as ClientRequestException).response.status.value)
            // One call: the 403 is not retried.
            assertEquals(1, calls)
        }
    }
}
