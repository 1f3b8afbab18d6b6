package com.alrovo.loto100.models

/**
 * The game this device shows and the language of its screens, as the config server gives them.
 */
data class GameOptions(val gameId: String, val lang: String)
