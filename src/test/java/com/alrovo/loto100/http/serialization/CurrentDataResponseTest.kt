/*
 * Decodes CurrentDataResponse JSON with kotlinx.serialization and checks jackpotsList: each map
 * key becomes a JackpotType in map order, fields left out stay null, and an unknown name is
 * refused.
 */
package com.alrovo.loto100.http.serialization

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CurrentDataResponseTest {
    /**
     * Ignores JSON keys that the class does not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private fun round(jackpots: String) = json.decodeFromString(CurrentDataResponse.serializer(),
        """{"tir":1,"next_tir":2,"result":"3","time":9,"interval":20,"jackpots":$jackpots}""")

    @Test
    fun jackpotMapKeysBecomeTheirTypes() {
        // Only MEGA has jackpot_sum and receipt.
        val data = round("""{"MEGA":{"value":5.5,"precision":2,"currency_symbol":"€","jackpot_sum":7.25,"receipt":[4,5]},
            "BIG":{"value":1.0,"precision":0,"currency_symbol":"$"}}""")
        val list = data.jackpotsList()

        assertEquals(listOf(JackpotType.MEGA, JackpotType.BIG), list.map { it.type })
        assertEquals(7.25, list[0].jackpotSum!!, 0.0)
        assertEquals(listOf(4, 5), list[0].receipt)
        assertEquals("€", list[0].currencySymbol)
        assertNull(list[1].jackpotSum)
        // The round has no hot_cold, yet hotColdValue gives empty lists.
        assertEquals(emptyList<String>(), data.hotColdValue.hotsList)
    }

    @Test(expected = IllegalArgumentException::class)
    fun anUnknownJackpotNameIsRefused() {
        round("""{"GIANT":{"value":1.0,"precision":2,"currency_symbol":"$"}}""").jackpotsList()
    }
}
