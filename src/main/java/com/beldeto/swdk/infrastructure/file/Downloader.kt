/*
 * Fetches a URL with a GET request and returns the whole response body as bytes. Each call derives
 * a fresh client from CustomHttpClient's client and adds a request timeout to it.
 */
package com.beldeto.swdk.infrastructure.file

import com.beldeto.swdk.serverapi.CustomHttpClient
import com.beldeto.swdk.utils.logs.Log
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes
import io.ktor.http.HttpMethod

internal class Downloader {
    suspend fun downloadFile(url: String): ByteArray {
        if (url.isEmpty()) {
            throw NotImplementedError("not support empty url")
        }

        val httpClient = CustomHttpClient().getHttpClient().config {
            install(HttpTimeout) {
                // The 3000 ms limit covers the whole request, body included, so a larger or slower
                // download fails with a timeout exception.
                requestTimeoutMillis = 3000L
            }
        }
        val httpResponse: HttpResponse =
            HttpStatement(HttpRequestBuilder().apply {
                url(url)
                method = HttpMethod.Get
            }, httpClient).execute() // do not read body immediately.
        val returnBytes = httpResponse.readBytes()
        Log.d("FileHelper", "download file finished===${returnBytes.size}")
        return returnBytes
    }
}
