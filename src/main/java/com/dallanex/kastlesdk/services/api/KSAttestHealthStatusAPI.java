/*
 * Posts a health attestation model to the SetQuestionnaireResponse endpoint and reports the result
 * to the callback as a KSAttestHealthStatusResponse. The request is built in the constructor only
 * when a security token exists at that moment. executeRequest checks the token and the network
 * again before sending. On success, a success message from app resources is added and a
 * timestamped JSON copy of the sent model is saved in preferences.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSAttestHealthModel;
import com.dallanex.kastlesdk.services.api.model.response.KSAttestHealthStatusResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.Date;

public class KSAttestHealthStatusAPI extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSAttestHealthStatusAPI.class.getSimpleName();
    private KSServiceCallback mCallback;
    private KSGsonRequest<KSCommonNetworkResponse, KSAttestHealthModel> mGsonRequest;
    private KSAttestHealthModel mAttestHealthModel;

    public KSAttestHealthStatusAPI(KSAttestHealthModel attestHealthModel, KSServiceCallback callback) {
        this.mCallback = callback;
        this.mAttestHealthModel = attestHealthModel;
        // With an empty token no request is built and mGsonRequest stays null, so execute has
        // nothing to send.
        String securityToken = Utils.getSecurityTokenFromPreference();
        if (!securityToken.equals("")) {
            KSRequestProvider<KSCommonNetworkResponse, KSAttestHealthModel> request = new KSRequestProvider<>();
            request.setUrl(KSNetworkConfig.BASE_URL + "SetQuestionnaireResponse");
            request.setHeaders(getHeaders());
            request.setBody(mAttestHealthModel);
            request.setMethodType(KSServiceConstants.MethodType.POST);
            request.setResponseClass(KSCommonNetworkResponse.class);
            mGsonRequest = new KSGsonRequest<>(request, this, this);
        }
    }

    /**
     * The token check comes before the network check, so a missing token yields 9003 even when
     * offline; no network with a token yields 9000.
     */
    public void executeRequest() {
        if (TextUtils.isEmpty(Utils.getSecurityTokenFromPreference())) {
            prepareAndSendResponse(Utils.prepareError(9003));
        } else if (!Utils.isNetworkAvailable()) {
            prepareAndSendResponse(Utils.prepareError(9000));
        } else {
            execute();
        }
    }

    private void execute() {
        if (mGsonRequest != null) {
            mGsonRequest.execute();
        }
    }

    /**
     * A reply with success false becomes error 9002 with the server's message when present, and
     * the server's error code is attached.
     */
    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSCommonNetworkResponse allegionLockCommandResponse = (KSCommonNetworkResponse) response;
        if (allegionLockCommandResponse.isSuccess()) {
            prepareAndSendResponse(null);
        } else {
            KSError error;
            if (!TextUtils.isEmpty(allegionLockCommandResponse.getMessage())) {
                error = Utils.prepareError(9002, allegionLockCommandResponse.getMessage());
                DallanexLogger.i(TAG, allegionLockCommandResponse.getMessage());
            } else {
                error = Utils.prepareError(9002);
            }
            Utils.setAPIErrorCode(error, allegionLockCommandResponse.getErrorCode());
            prepareAndSendResponse(error);
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error);
    }

    /**
     * The error is set on the response in both cases, so it is null on success. The attestation is
     * saved before the callback runs, so the callback can already read the stored status.
     */
    private void prepareAndSendResponse(KSError error) {
        KSAttestHealthStatusResponse attestHealthStatusResponse = new KSAttestHealthStatusResponse();
        if (error == null) {
            attestHealthStatusResponse.setSuccess(true);
            // The success text comes from app resources, using the context held by DallanexManager.
            attestHealthStatusResponse.setSuccessMessage(DallanexManager.getInstance().getAppContext()
                    .getString(R.string.attest_health_status_success_msg));
            saveAttestHealthModelCurrentStatus(mAttestHealthModel);
        } else {
            attestHealthStatusResponse.setSuccess(false);
        }
        attestHealthStatusResponse.setError(error);
        mCallback.onResponse(attestHealthStatusResponse);
    }

    /**
     * The stored value is the current Date.toString() text, then " - ", then the model as Gson
     * JSON.
     */
    private void saveAttestHealthModelCurrentStatus(KSAttestHealthModel model) {
        Gson gson = new Gson();
        String strModelJson = gson.toJson(model);
        KSAppPreference.setAttestHealthStatusCurrentStatus(new Date().toString() + " - " + strModelJson);
    }
}
