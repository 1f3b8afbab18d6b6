package com.alrovo.loto100.http.serialization

import kotlinx.serialization.Serializable

/**
 * The artifact is present only when an update is available.
 */
@Serializable
data class UpdateResponse(
    val updateAvailable: Boolean,
    val artifact: Artifact? = null,
)
