/*
 * Each adapter holds a callback and the OrigoDataProvider. Its onResult hands the client's status,
 * response and, for some adapters, message to one static handler on OrigoDataProvider. Redeem,
 * Result, Success and AppName adapters take the callback first. Error and Ip adapters take the
 * provider first.
 */
package com.selbevia.origo.network.provider

import com.selbevia.origo.network.OrigoApiClient
import okhttp3.Response

// Pass each answer of the Origo service to the handler that reads it.

internal class RedeemCallbackAdapter(
    private val callback: OrigoDataProvider.ResultCallback,
    private val provider: OrigoDataProvider
) : OrigoApiClient.ResponseCallback {
    /**
     * Redemption answers go to handleRedeemResult with the message as well as the status.
     */
    override fun onResult(status: Int, response: Response?, message: String?) =
        OrigoDataProvider.handleRedeemResult(callback, provider, status, response, message)
}

internal class ResultCallbackAdapter(
    private val callback: OrigoDataProvider.ResultCallback,
    private val provider: OrigoDataProvider
) : OrigoApiClient.ResponseCallback {
    /**
     * Despite its general name, this adapter routes to handleReaderPsnsResponse. Redeem and
     * AppName adapters share its constructor, so swapping one for another changes the handler
     * without any type error.
     */
    override fun onResult(status: Int, response: Response?, message: String?) =
        OrigoDataProvider.handleReaderPsnsResponse(callback, provider, status, response, message)
}

internal class ErrorCallbackAdapter(
    private val provider: OrigoDataProvider,
    private val callback: OrigoDataProvider.ErrorCallback
) : OrigoApiClient.ResponseCallback {
    /**
     * The message is dropped, and the provider is passed before the callback.
     */
    override fun onResult(status: Int, response: Response?, message: String?) =
        OrigoDataProvider.handleErrorCodeResponse(provider, callback, status, response)
}

internal class IpCallbackAdapter(
    private val provider: OrigoDataProvider,
    private val callback: OrigoDataProvider.IpCallback
) : OrigoApiClient.ResponseCallback {
    /**
     * Same shape as the error adapter, but the answer goes to handleIpResponse with an IpCallback.
     */
    override fun onResult(status: Int, response: Response?, message: String?) =
        OrigoDataProvider.handleIpResponse(provider, callback, status, response)
}

internal class SuccessCallbackAdapter(
    private val callback: OrigoDataProvider.SuccessCallback,
    private val provider: OrigoDataProvider
) : OrigoApiClient.ResponseCallback {
    /**
     * The message is dropped; the handler sees only the status and response.
     */
    override fun onResult(status: Int, response: Response?, message: String?) =
        OrigoDataProvider.handleSuccessResult(callback, provider, status, response)
}

internal class AppNameCallbackAdapter(
    private val callback: OrigoDataProvider.ResultCallback,
    private val provider: OrigoDataProvider
) : OrigoApiClient.ResponseCallback {
    /**
     * App-name answers keep the message, like the redeem adapter.
     */
    override fun onResult(status: Int, response: Response?, message: String?) =
        OrigoDataProvider.handleAppNameResult(callback, provider, status, response, message)
}
