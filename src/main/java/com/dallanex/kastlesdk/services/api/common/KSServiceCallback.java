package com.dallanex.kastlesdk.services.api.common;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

/**
 * Receives the outcome of a server call: a response whose error is set on failure.
 */
public interface KSServiceCallback {

    void onResponse(KSServiceResponse response);
}
