package com.alrovo.loto100.models

/**
 * Credentials the device signs in with; the password is kept raw and hashed only when sent.
 */
data class User(val login: String, val password: String)
