package com.selbevia.origo.analytics.data.remote

import com.selbevia.origo.analytics.presentation.MelBuilder
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * Builds configured [OkHttpClient] instances for the analytics SDK.
 *
 * ### Timeouts
 * | Operation         | Timeout |
 * |-------------------|---------|
 * | Connect           | 5 s     |
 * | Read (response)   | 15 s    |
 * | Write (upload)    | 5 s     |
 *
 * ### Certificate pinning
 * [CertificatePinner] is configured with the host of the build environment's base URL and
 * the build environment's SSL certificate pin. If the base URL is malformed, an empty host is used.
 *
 * ### Connection specs
 * Unless [debugMode] is set, only [ConnectionSpec.MODERN_TLS] connections are allowed.
 *
 * ### Cookie management
 * [InMemoryCookieJar] retains cookies for the lifetime of this client instance.
 */
class ApiClient private constructor(private val builder: MelBuilder, private val debugMode: Boolean = false) {

    private val clientBuilder = OkHttpClient.Builder()
    private val cookieJar = InMemoryCookieJar()

    init {
        configure()
    }

    val client: OkHttpClient
        get() = clientBuilder.build()

    private fun configure() {
        val baseUrl = try {
            URL(builder.getBuildEnvironment().baseUrl).host
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            ""
        }

        clientBuilder
            .connectTimeout(5000L, TimeUnit.MILLISECONDS)
            .readTimeout(15000L, TimeUnit.MILLISECONDS)
            .writeTimeout(5000L, TimeUnit.MILLISECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .cookieJar(cookieJar)
            .addInterceptor(RetryInterceptor(builder))
            .certificatePinner(
                CertificatePinner.Builder()
                    .add(baseUrl, builder.getBuildEnvironment().sslCertificatePin)
                    .build()
            )

        val connectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .build()

        if (!debugMode) {
            clientBuilder.connectionSpecs(listOf(connectionSpec))
        }
    }

    companion object Builder {
        @Volatile
        private var instance: ApiClient? = null

        /** Returns the shared [ApiClient], creating it from [builder] if necessary. */
        fun getInstance(builder: MelBuilder): ApiClient {
            if (instance == null) {
                instance = ApiClient(builder)
            }
            return instance as ApiClient
        }
    }

    /**
     * In-memory cookie store that keeps cookies keyed by host.
     *
     * Hosts without stored cookies get a fresh empty list, which is not stored.
     */
    class InMemoryCookieJar : CookieJar {
        private val cookiesByHost = HashMap<String, List<Cookie>>()

        override fun loadForRequest(url: HttpUrl): List<Cookie> = getOrCreateCookies(url)

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            cookiesByHost[url.host] = cookies
        }

        private fun getOrCreateCookies(url: HttpUrl): List<Cookie> =
            cookiesByHost[url.host] ?: ArrayList()
    }
}
