/*
 * Reports how a wallet provisioning ended: the provision response on success, or the endpoint
 * setup error response on failure.
 */
package com.selbevia.origo.wallet.listener;

import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;

public interface OrigoWalletSetupCallback {
    void onWalletProvisionSuccess(OrigoProvisionResponse origoProvisionResponse);

    void onWalletProvisionFailed(OrigoEndpointSetupErrorResponse origoEndpointSetupErrorResponse);
}
