package com.selbevia.origo.analytics.data.remote

import android.os.SystemClock
import com.selbevia.origo.analytics.device.AnalyticsUtils
import com.selbevia.origo.analytics.presentation.MelBuilder
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class RetryInterceptor(private val melBuilder: MelBuilder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response: Response? = null
        // Starts at -1 so the first retry reads waitTimes index 0.
        var tryCount = -1
        var lastError: Exception? = null

        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            lastError = e
            // A failed first attempt is handled by the retries below
        }

        // Retry unless the call succeeded or was rejected as unauthorized
        if (response == null || !response.isSuccessful && response.code != 401) {
            val waitTimes = AnalyticsUtils.backoffDelays(melBuilder.getApiRetryCount())

            while (++tryCount < melBuilder.getApiRetryCount()) {
                // Delays are seconds; backoffDelays must return at least apiRetryCount entries.
                SystemClock.sleep((waitTimes[tryCount] as Number).toLong() * 1000L)
                // OkHttp rejects proceeding again while the previous response is open.
                response?.close()
                response = null

                try {
                    response = chain.proceed(request)
                } catch (e: Exception) {
                    lastError = e
                    // Try again on the next pass
                }

                if (response != null && response.isSuccessful) break
            }
        }

        // Null only if the last attempt threw.
        return response ?: throw (lastError as? IOException ?: IOException(lastError))
    }
}
