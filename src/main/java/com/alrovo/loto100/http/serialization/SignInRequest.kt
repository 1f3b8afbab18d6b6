package com.alrovo.loto100.http.serialization

import kotlinx.serialization.Serializable

/**
 * password carries the MD5 hex of the raw password, never the password itself.
 */
@Serializable
data class SignInRequest(
    val login: String,
    val password: String,
)
