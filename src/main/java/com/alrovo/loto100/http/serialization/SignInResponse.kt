package com.alrovo.loto100.http.serialization

import kotlinx.serialization.Serializable

/**
 * The sign-in reply; the session itself comes back as a cookie, so no field of the body is read.
 */
@Serializable
class SignInResponse
