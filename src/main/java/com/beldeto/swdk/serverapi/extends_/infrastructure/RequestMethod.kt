/*
 * Lists the HTTP methods a request may use and maps each one to Ktor's matching HttpMethod.
 */
package com.beldeto.swdk.serverapi.extends_.infrastructure

import io.ktor.http.HttpMethod

/**
 * HTTP request methods, convertible to Ktor's [HttpMethod].
 */
enum class RequestMethod {
    GET,
    DELETE,
    HEAD,
    OPTIONS,
    PATCH,
    POST,
    PUT;

    fun toKtorMethod(): HttpMethod {
        // This when has no else branch, so adding a constant without mapping it here fails
        // compilation.
        return when (this) {
            GET -> HttpMethod.Get
            DELETE -> HttpMethod.Delete
            HEAD -> HttpMethod.Head
            OPTIONS -> HttpMethod.Options
            PATCH -> HttpMethod.Patch
            PUT -> HttpMethod.Put
            POST -> HttpMethod.Post
        }
    }
}
