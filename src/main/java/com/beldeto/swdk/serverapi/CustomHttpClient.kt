package com.beldeto.swdk.serverapi

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class CustomHttpClient() {
    /**
     * Creates an OkHttp-backed HttpClient with configurable timeouts.
     *
     * @param timeout Connect, read and write timeout in milliseconds (default: 30 seconds).
     * @return Configured HttpClient instance.
     */
    fun getHttpClient(timeout: Long = 30000) : HttpClient {
        // The one timeout value is applied to connect, read and write separately, so the default
        // 30000 ms allows up to 30 s for each phase.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS) // Connection timeout
            .readTimeout(timeout, TimeUnit.MILLISECONDS)    // Read timeout
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)   // Write timeout
            .build()

        return HttpClient(OkHttp) {
            engine {
                // Using a prebuilt OkHttpClient as the engine keeps its timeouts, and each call
                // builds a new client.
                preconfigured = okHttpClient
            }
        }
    }
}
