/*
 * Returns a copy of a Uri without one named query parameter.
 */
package co.norberen.pm.sdk.extension

import android.net.Uri

internal fun Uri.removeQueryParam(key: String): Uri {
    if (key.isBlank()) {
        return this
    }
    val uriBuilder = buildUpon().clearQuery()
    // Names here are unique and getQueryParameter yields the first value, so ?a=1&a=2 keeps only
    // a=1.
    for (param: String in queryParameterNames) {
        if (param != key) {
            uriBuilder.appendQueryParameter(param, getQueryParameter(param))
        }
    }
    return uriBuilder.build()
}
