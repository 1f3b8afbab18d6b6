package com.alrovo.loto100.http.serialization

import kotlinx.serialization.Serializable

/**
 * The build an update offers: its size in bytes, its hash and the path its download URL is asked
 * at.
 */
@Serializable
data class Artifact(
    val size: Long,
    val hashAlgo: String,
    val hashHex: String,
    val downloadUrl: String,
)
