package com.alrovo.loto100.http.serialization

/**
 * The constant names are the keys of the jackpots map in CurrentDataResponse.
 */
enum class JackpotType {
    BIG,
    MEGA,
    SUPER,
    /**
     * The default of a Jackpot decoded without its map key.
     */
    UNKNOWN
}
