/*
 * Carries an API client response back into the provisioning flow. The handler keeps the flow and
 * both caller callbacks from construction, and on each result passes them to the flow's end-point
 * response method with the status and response.
 */
package com.selbevia.origo.provisioning.setup;

import com.selbevia.origo.network.OrigoApiClient;
import com.selbevia.origo.provisioning.callback.ProvisionCallback;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;

import okhttp3.Response;

final class EndPointSetupResponseHandler implements OrigoApiClient.ResponseCallback {

    private final ProvisioningFlow provisioner;
    private final OrigoEndPointSetupCallback endPointCallback;
    private final ProvisionCallback provisionCallback;

    @Override
    public final void onResult(final int status, final Response response, final String errorMessage) {
        // The error message is not forwarded, so the flow works only from the status and response.
        provisioner.handleEndPointResponse(endPointCallback, provisionCallback, status, response);
    }

    public EndPointSetupResponseHandler(final ProvisioningFlow provisioner, final OrigoEndPointSetupCallback endPointCallback, final ProvisionCallback provisionCallback) {
        this.provisioner = provisioner;
        this.endPointCallback = endPointCallback;
        this.provisionCallback = provisionCallback;
    }
}
