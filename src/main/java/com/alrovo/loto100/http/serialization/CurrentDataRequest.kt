/*
 * Serializable request body pairing a game id with nested options; each nested class is encoded as
 * a JSON object inside Options, and SerialName makes the JSON keys differ from the Kotlin names.
 */
package com.alrovo.loto100.http.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CurrentDataRequest(
    @SerialName("game_id")
    val gameId: String,

    val options: Options
) {

    /**
     * Renamed keys mean trackLive is written as "off" and hotColdNumbers as "hotcold".
     */
    @Serializable
    data class Options(
        @SerialName("off")
        val trackLive: List<String>,

        @SerialName("last_events")
        val lastEvents: LastEvents,

        @SerialName("ver_front")
        val frontVersion: Int,

        @SerialName("hotcold")
        val hotColdNumbers: HotColdOptions
    )

    /**
     * number is encoded as "cnt" and spin as "offset".
     */
    @Serializable
    data class LastEvents(
        @SerialName("cnt")
        val number: Int,
        @SerialName("offset")
        val spin: Int
    )

    /**
     * limit also uses the "cnt" key, which does not clash with LastEvents because each sits in its
     * own object.
     */
    @Serializable
    data class HotColdOptions(
        @SerialName("cnt")
        val limit: Int
    )
}
