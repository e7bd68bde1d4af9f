package com.selbevia.origo.analytics.data.remote

import okhttp3.Response

/**
 * Maps raw OkHttp [Response] objects to typed [RemoteKey] values.
 */
sealed class ResponseMapper {
    companion object {
        /**
         * Converts an OkHttp [Response] into a [RemoteKey] carrying the HTTP status code
         * and the response body string (empty string when the body is absent).
         *
         * @param response The raw OkHttp response to convert. Its body is read.
         * @return A [RemoteKey] with the HTTP status code and body text.
         */
        @JvmStatic
        fun parseResponse(response: Response): RemoteKey {
            var body: String = ""
            val statusCode = response.code
            if (response.body != null) {
                body = response.body!!.string()
            }
            val entity = RemoteKey(statusCode, body)
            response.code
            entity.toString()
            return entity
        }
    }
}
