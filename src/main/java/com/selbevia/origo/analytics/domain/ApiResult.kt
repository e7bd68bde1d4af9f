package com.selbevia.origo.analytics.domain

import com.selbevia.origo.analytics.error.MelSdkError

/** The outcome of a call to the analytics server: its data, or the error. */
sealed class ApiResult<out T> {
    class Success<T>(val data: T) : ApiResult<T>()

    class Failure(val error: MelSdkError) : ApiResult<Nothing>()
}
