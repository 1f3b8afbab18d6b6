/*
 * Signs a user in by posting their login and hashed password as JSON to the sign-in endpoint under
 * base, then decoding the reply into SignInResponse through the shared HttpClientProvider client.
 */
package com.alrovo.loto100.http.api

import com.alrovo.loto100.http.core.HttpClientProvider
import com.alrovo.loto100.http.serialization.SignInRequest
import com.alrovo.loto100.http.serialization.SignInResponse
import com.alrovo.loto100.models.User
import com.alrovo.loto100.utils.HashUtils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class AuthApi(base: String = "https://b.service.example/node") {
    /**
     * The path is joined by plain concatenation, so a base ending in a slash would yield a doubled
     * slash.
     */
    private val url = "$base/api/v1/auth/signin"

    suspend fun signIn(user: User): SignInResponse {
        // the server expects the MD5 hex of the raw password
        val md5 = HashUtils.md5Hex(user.password)
        return HttpClientProvider.client.post(url) {
            contentType(ContentType.Application.Json)
            setBody(SignInRequest(user.login, md5))
        }.body()
    }
}
