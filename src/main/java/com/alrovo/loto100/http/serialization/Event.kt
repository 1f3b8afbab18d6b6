/*
 * Defines one event as a kotlinx.serialization data class, mapping the snake_case JSON keys
 * public_id, event_result and bonus_multiplier to camelCase properties.
 */
package com.alrovo.loto100.http.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Event(
    @SerialName(value = "public_id")
    val publicId: String,
    @SerialName(value = "event_result")
    val eventResult: String,
    @SerialName(value = "bonus_multiplier")
    val bonusMultiplier: Int,
)
