/*
 * Posts an issuance code to the service for one target, either Google Wallet or OIP, through the
 * shared API client's queue. The response handler receives a fresh ProvisioningFlow that carries
 * that target. handleEndPointResponse then turns an answer into one of two results: a parsed card
 * for the provision callback, or a failure for the setup callback. The target field is the only
 * state that links a request to its result, so it is set before the request is queued.
 */
package com.selbevia.origo.provisioning.setup;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.network.OrigoApiClient;
import com.selbevia.origo.network.apiendpoint.endpoints.PostEndpoint;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.callback.ProvisionCallback;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Response;

/**
 * Redeems an issuance token or invitation code with the Origo service and hands the card it
 * describes on for its target.
 */
public class ProvisioningFlow {
    private final Context context;
    /**
     * Stays DEFAULT until a redemption sets it, and handleEndPointResponse reports whatever value
     * it holds alongside the card.
     */
    private OrigoMobileKeys.Target target = OrigoMobileKeys.Target.DEFAULT;

    public ProvisioningFlow(Context context) {
        this.context = context;
    }

    public void setupWalletEndpoint(String code, String keyId, OrigoEndPointSetupCallback callback,
            OrigoApplicationProperty[] properties, ProvisionCallback provisionCallback) {
        redeem(OrigoMobileKeys.Target.GOOGLE_WALLET, code, callback, provisionCallback);
    }

    public void startSetup(String code, String keyId, OrigoEndPointSetupCallback callback,
            OrigoApplicationProperty[] properties, ProvisionCallback provisionCallback) {
        redeem(OrigoMobileKeys.Target.OIP, code, callback, provisionCallback);
    }

    private void redeem(OrigoMobileKeys.Target target, String code, OrigoEndPointSetupCallback callback,
            ProvisionCallback provisionCallback) {
        // A fresh instance carries the target for this request alone. A later call on this object
        // overwrites this.target but leaves the target of an already queued request unchanged.
        this.target = target;
        ProvisioningFlow request = new ProvisioningFlow(context);
        request.target = target;
        OrigoApiClient.getInstance().enqueueRequest(new PostEndpoint(code, Collections.emptyList()),
                new EndPointSetupResponseHandler(request, callback, provisionCallback));
    }

    /**
     * A created card (201) goes on for the target; any other answer fails the redemption.
     */
    void handleEndPointResponse(OrigoEndPointSetupCallback callback, ProvisionCallback provisionCallback,
            int status, Response response) {
        OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.origoApiErrorCodeForRedeemIssuanceToken(status);
        // Only a status that maps to ORIGO_NO_ERROR, with a response present, is parsed.
        // Everything else falls through to the failure call below.
        if (code == OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR && response != null) {
            try {
                // OkHttp lets a body be read as a string only once, and reading it can throw
                // IOException.
                OrigoProvisionResponse card = new GsonBuilder().create()
                        .fromJson(response.body().string(), OrigoProvisionResponse.class);
                // Returning here keeps a success from also reaching the failure callback.
                provisionCallback.onProvisionResult(target, card);
                return;
            } catch (IOException e) {
                // A body that could not be read is reported as the server being unreachable, even
                // though the status was a success.
                code = OrigoMobileKeysApiErrorCode.SERVER_UNREACHABLE;
            }
        }
        // The setup status is the same for every failure. The exception carries the real error
        // code and the HTTP status; for example, status 500 gives the message "Redemption failed
        // with status 500".
        callback.onRedemptionFailure(new OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.INVALID_ISSUANCE_TOKEN),
                new OrigoMobileKeysException(code, "Redemption failed with status " + status));
    }
}
