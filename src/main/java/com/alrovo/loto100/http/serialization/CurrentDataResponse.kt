/*
 * Models the JSON payload for the current draw state, with defaults so absent jackpots,
 * last_events or hot_cold fields still decode.
 */
package com.alrovo.loto100.http.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CurrentDataResponse(
    val tir: Int,
    @SerialName("next_tir")
    val nextTir: Int,
    val result: String,
    val time: Int,
    val interval: Int,
    val jackpots: Map<String, Jackpot> = emptyMap(),
    @SerialName("last_events")
    val lastEvents: List<Event>? = emptyList(),
    @SerialName("hot_cold")
    var hotCold: HotCold? = null
) {

    /**
     * Substitutes two empty lists when hot_cold is absent or null.
     */
    val hotColdValue: HotCold
        get() = hotCold ?: HotCold(emptyList(), emptyList())

    fun jackpotsList(): List<Jackpot> {
        // Each map key must exactly match a JackpotType constant name, or valueOf throws
        // IllegalArgumentException.
        return jackpots.map { (jackpotName, jackpot) ->
            jackpot.copy(jackpotType = JackpotType.valueOf(jackpotName))
        }
    }
}
