/*
 * Open base that exposes a wrapped Ktor HttpResponse publicly as response.
 */
package com.beldeto.swdk.serverapi.extends.models

import io.ktor.client.statement.HttpResponse

open class FileResponseBase(private val httpResponse: HttpResponse) {
    val response = httpResponse
}
