package com.selbevia.origo.wallet.listener;

import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;

/**
 * Hears how a wallet health check ended: the status, and the wallet's linking token when ready.
 */
public interface OrigoWalletHealthCallback {
    void onHealthCheckFailed(OrigoEndpointSetupErrorResponse error, String idt);
}
