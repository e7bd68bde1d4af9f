/*
 * Names the ways a single sign-on step can fail and maps an HTTP status code onto them.
 */
package com.selbevia.origo.api.internal

import java.net.HttpURLConnection

/**
 * Why a single sign-on step failed.
 */
enum class OrigoSSOErrorCode {
    BROWSER_APP_NOT_SUPPORTED,
    USER_CANCELLED_LOGIN,
    UNAUTHORIZED,
    INTERNAL_SERVER_ERROR,
    REGION_MISMATCHED,
    UNKNOWN_ERROR;

    companion object {
        /**
         * A status of 401 gives UNAUTHORIZED and 500 gives INTERNAL_SERVER_ERROR; any other code,
         * such as 403, gives UNKNOWN_ERROR.
         */
        @JvmStatic
        fun fromStatusCode(statusCode: Int, subStatusCode: String): OrigoSSOErrorCode = when (statusCode) {
            HttpURLConnection.HTTP_UNAUTHORIZED -> UNAUTHORIZED
            HttpURLConnection.HTTP_INTERNAL_ERROR -> INTERNAL_SERVER_ERROR
            else -> UNKNOWN_ERROR
        }
    }
}
