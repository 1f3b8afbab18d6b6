package com.alrovo.loto100.http.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One jackpot of the jackpots map. jackpotType is not on the wire: the map key names it and
 * CurrentDataResponse.jackpotsList copies it in. A positive jackpotSum means the jackpot was won
 * this round, paid on the listed receipts.
 */
@Serializable
data class Jackpot(
    val value: Double,
    @SerialName("jackpot_sum")
    val jackpotSum: Double? = null,
    val precision: Int,
    @SerialName("currency_symbol")
    val currencySymbol: String,
    val receipt: List<Int>? = null,
    @Transient
    val jackpotType: JackpotType = JackpotType.UNKNOWN,
) {
    val type: JackpotType
        get() = jackpotType
}
