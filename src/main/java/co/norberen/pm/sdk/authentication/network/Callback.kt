/*
 * Delivers an asynchronous outcome: either a non-null result or an exception.
 */
package co.norberen.pm.sdk.authentication.network

interface Callback<T : Any> {
    fun onSuccess(result: T)
    fun onFailure(exception: Exception)
}
