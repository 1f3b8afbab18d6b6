package com.alrovo.loto100.http.serialization

import kotlinx.serialization.Serializable

/**
 * One hot or cold number; res is the number as text, which also names its n{res} drawable.
 */
@Serializable
data class HotColdItem(
    val res: String,
)
