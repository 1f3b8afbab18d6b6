/*
 * Serializable request body carrying a single mac string under that key.
 */
package com.alrovo.loto100.http.serialization

import kotlinx.serialization.Serializable

@Serializable
data class GetConfigRequest(
    var mac: String,
)
