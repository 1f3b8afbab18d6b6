/*
 * Serializable pair of a download URL and its expiresIn value.
 */
package com.alrovo.loto100.http.serialization

import kotlinx.serialization.Serializable

@Serializable
data class DownloadUrl(
    val url: String,
    val expiresIn: Int
)
