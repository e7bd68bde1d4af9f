/*
 * Extends OrigoMobileKeysCallback with the two ways a redemption can end: success hands over the
 * target, and failure hands over the endpoint setup error response and the exception.
 */
package com.selbevia.origo.wallet.listener;

import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;

public interface OrigoEndPointSetupCallback extends OrigoMobileKeysCallback {
    void onRedemptionSuccess(OrigoMobileKeys.Target target);

    void onRedemptionFailure(OrigoEndpointSetupErrorResponse setupErrorResponse, OrigoMobileKeysException exception);
}
