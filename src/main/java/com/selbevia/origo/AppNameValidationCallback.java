/*
 * Routes the data provider's reply to an endpoint setup back into OrigoMobileKeysImpl. At
 * construction it captures the setup's transaction callback, endpoint id, properties and result
 * callback. When the reply arrives, it passes all of them to handleEndpointSetup together with the
 * returned code and error text.
 */
package com.selbevia.origo;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.network.provider.OrigoDataProvider;

/**
 * Continues an endpoint setup once the Origo service has checked the app's name.
 */
final class AppNameValidationCallback implements OrigoDataProvider.ResultCallback {
    private final OrigoMobileKeysImpl impl;
    private final MobileKeysCallback transactionCallback;
    private final String endpointId;
    private final OrigoApplicationProperty[] properties;
    private final OrigoMobileKeysCallback callback;

    AppNameValidationCallback(OrigoMobileKeysImpl impl, MobileKeysCallback transactionCallback, String endpointId,
            OrigoApplicationProperty[] properties, OrigoMobileKeysCallback callback) {
        this.impl = impl;
        this.transactionCallback = transactionCallback;
        this.endpointId = endpointId;
        this.properties = properties;
        this.callback = callback;
    }

    @Override
    public void onResult(OrigoMobileKeysApiErrorCode code, Object result, String error) {
        // The result object is dropped; only the status code and the error text reach
        // handleEndpointSetup.
        impl.handleEndpointSetup(transactionCallback, endpointId, properties, callback, code, error);
    }
}
