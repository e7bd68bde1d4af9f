package com.selbevia.origo;

import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.network.provider.OrigoDataProvider;
import com.selbevia.origo.provisioning.callback.ProvisionCallback;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback;

/**
 * A provisioning result for a wallet endpoint setup, passed on for its target.
 */
final class WalletSetupCallback implements ProvisionCallback {
    private final OrigoMobileKeysImpl impl;
    private final OrigoEndPointSetupCallback callback;

    WalletSetupCallback(OrigoMobileKeysImpl impl, OrigoEndPointSetupCallback callback) {
        this.impl = impl;
        this.callback = callback;
    }

    @Override
    public void onProvisionResult(OrigoMobileKeys.Target target, OrigoProvisionResponse provisionResult) {
        impl.dispatchTargetResponse(callback, target, provisionResult);
    }
}

/**
 * A provisioning result for a redeemed code, passed on for its target.
 */
final class RedeemCallback implements ProvisionCallback {
    private final OrigoMobileKeysImpl impl;
    private final OrigoEndPointSetupCallback callback;

    RedeemCallback(OrigoMobileKeysImpl impl, OrigoEndPointSetupCallback callback) {
        this.impl = impl;
        this.callback = callback;
    }

    @Override
    public void onProvisionResult(OrigoMobileKeys.Target target, OrigoProvisionResponse provisionResult) {
        impl.dispatchTargetResponse(callback, target, provisionResult);
    }
}

/**
 * The Origo service's setup data for a Seos invitation code: set up on success, else the failure.
 */
final class EndpointDataCallback implements OrigoDataProvider.ResultCallback {
    private final OrigoMobileKeysImpl impl;
    private final String invitationCode;
    private final OrigoEndPointSetupCallback callback;

    EndpointDataCallback(OrigoMobileKeysImpl impl, String invitationCode, OrigoEndPointSetupCallback callback) {
        this.impl = impl;
        this.invitationCode = invitationCode;
        this.callback = callback;
    }

    @Override
    public void onResult(OrigoMobileKeysApiErrorCode code, Object result, String error) {
        if (code == OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR && result instanceof OrigoProvisionResponse) {
            impl.startSetupForTarget(callback, OrigoMobileKeys.Target.SEOS, (OrigoProvisionResponse) result);
        } else {
            impl.handleSetupError(new OrigoEndpointSetupErrorResponse(
                    com.selbevia.origo.provisioning.OrigoProvisioning.SetupStatus.UNKNOWN_ERROR), invitationCode);
        }
    }
}

/**
 * The wallet health check before provisioning: a wallet ready to use goes on to provisioning with
 * its token, anything else ends the setup.
 */
final class WalletHealthHandler implements OrigoWalletHealthCallback {
    private final OrigoMobileKeysImpl impl;

    WalletHealthHandler(OrigoMobileKeysImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onHealthCheckFailed(OrigoEndpointSetupErrorResponse error, String idt) {
        if (error.getStatus() == com.selbevia.origo.provisioning.OrigoProvisioning.SetupStatus.WALLET_READY_TO_USE) {
            impl.reInitiateWalletProvisioning(idt);
        } else {
            impl.handleSetupError(error, null);
        }
    }
}
