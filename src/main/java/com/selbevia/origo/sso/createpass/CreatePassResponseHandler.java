/*
 * Forwards an API client response to the static dispatch on CreatePassHandler, along with the flow
 * instance and listener kept from construction.
 */
package com.selbevia.origo.sso.createpass;

import com.selbevia.origo.network.OrigoApiClient;
import com.selbevia.origo.sso.listener.CreatePassRequestListener;

import okhttp3.Response;

final class CreatePassResponseHandler implements OrigoApiClient.ResponseCallback {

	private final CreatePassHandler flow;
	private final CreatePassRequestListener listener;

	@Override
	public final void onResult(final int status, final Response response, final String errorMessage) {
		// Only the status and response are dispatched, and the error message is dropped.
		CreatePassHandler.dispatchResponse(flow, listener, status, response);
	}

	public CreatePassResponseHandler(final CreatePassHandler flow, final CreatePassRequestListener listener) {
		this.flow = flow;
		this.listener = listener;
	}
}
