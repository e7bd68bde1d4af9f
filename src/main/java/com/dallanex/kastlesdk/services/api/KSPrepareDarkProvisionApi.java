/*
 * Sends a POST request to the PrepareDarkProvisioning endpoint carrying an RSA public key as a hex
 * string, generated under a fixed alias. executeRequest checks preconditions, builds the Gson
 * request and runs it. Base-class responses arrive in onResponse or onError. Both funnel into
 * prepareAndSendResponse, which hands the caller's callback a response object with any error
 * attached.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSPrepareDarkProvisionRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSPrepareDarkProvisionNetworkResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public class KSPrepareDarkProvisionApi extends KSVolleyBaseNetworkAPI {
    private static final String TAG = KSPrepareDarkProvisionApi.class.getSimpleName();

    /**
     * Created by createRequestInstance and null until then, which is why executeRequest checks it
     * before running.
     */
    private KSGsonRequest<KSPrepareDarkProvisionNetworkResponse, KSPrepareDarkProvisionRequest> mGsonRequest;

    private final KSServiceCallback mCallback;

    /**
     * The primary cardholder id is read once, when the object is built.
     */
    public KSPrepareDarkProvisionApi(KSServiceCallback callback) {
        super(true,KSAppPreference.getPrimaryUserCardHolderId());
        mCallback = callback;
    }

    @Override
    public void createRequestInstance() {

        KSRequestProvider<KSPrepareDarkProvisionNetworkResponse, KSPrepareDarkProvisionRequest> requestProvider = new KSRequestProvider<>();
        requestProvider.setUrl(KSNetworkConfig.BASE_URL + "PrepareDarkProvisioning");
        requestProvider.setHeaders(getHeaders());
        requestProvider.setBody(prepareRequest());
        requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        requestProvider.setResponseClass(KSPrepareDarkProvisionNetworkResponse.class);
        // This object is passed twice, as the success listener and as the error listener, so
        // replies come back to onResponse and onError.
        mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
    }

    /**
     * Generates a 2048-bit RSA pair under RSA_KEY_ALIAS and retries once if the hex key is empty.
     * If the retry is also empty, or an exception is thrown, the request is still returned and
     * sent with whatever key was set, possibly none.
     */
    private KSPrepareDarkProvisionRequest prepareRequest() {
        DallanexLogger.i(TAG, "Preparing request with RSAPublicKey");
        KSPrepareDarkProvisionRequest request = new KSPrepareDarkProvisionRequest();

        try {
            KSPKOCCredentialsManager pkocCredentialsManager = KSPKOCCredentialsManager.getInstance();
            pkocCredentialsManager.generateKeyPairs("RSA_KEY_ALIAS",
                    "RSA",
                    2048, true);
            String rsaPublicKey = pkocCredentialsManager.getRSAPublicKeyHexString("RSA_KEY_ALIAS");
            if (TextUtils.isEmpty(rsaPublicKey)) {
                DallanexLogger.i(TAG,"Retrying to generate RSAPublicKey");
                pkocCredentialsManager.generateKeyPairs("RSA_KEY_ALIAS",
                        "RSA",
                        2048, true);
                rsaPublicKey = pkocCredentialsManager.getRSAPublicKeyHexString("RSA_KEY_ALIAS");
            }
            request.setRSAPublicKey(rsaPublicKey);
        }catch(Exception e){
            DallanexLogger.e(TAG,"Exception during generate RSA key pair ",e);
        }
        return request;
    }

    /**
     * A precondition error goes straight to the callback with no network call.
     */
    public void executeRequest() {
        KSError dallanexError = validatePreRequestConditions();
        if (dallanexError != null) {
            prepareAndSendResponse(dallanexError, null);
            return;
        }

        createRequestInstance();
        if (mGsonRequest != null) {
            mGsonRequest.execute();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        DallanexLogger.d(TAG,"Response fetched");
        final KSPrepareDarkProvisionNetworkResponse apiNetworkData = (KSPrepareDarkProvisionNetworkResponse) response;

        if (apiNetworkData.isSuccess() && apiNetworkData.getData() != null) {
            prepareAndSendResponse(null,apiNetworkData);
        } else {
            String errorMessage = apiNetworkData.getMessage();
            if(!TextUtils.isEmpty(errorMessage)){
                prepareAndSendResponse(Utils.prepareError(9002,errorMessage),null);
                DallanexLogger.i(TAG,errorMessage);
            }else{
                prepareAndSendResponse(Utils.prepareError(9002),null);

            }

            DallanexLogger.i(TAG, "Updating PrepareDarkProvision failed");
        }
    }

    @Override
    protected void onError(KSError dallanexError) {
        prepareAndSendResponse(dallanexError, null);
    }

    /**
     * With a null callback, nothing is delivered. On error, a missing response object is created
     * so the callback always gets a non-null object carrying the error. On success, the server
     * object passes through unchanged.
     */
    private void prepareAndSendResponse(KSError dallanexError, KSPrepareDarkProvisionNetworkResponse apiNetworkData) {
        if (mCallback != null) {
            if (dallanexError != null) {
                if (apiNetworkData == null) {
                    apiNetworkData = new KSPrepareDarkProvisionNetworkResponse();
                }
                apiNetworkData.setError(dallanexError);
            }
            mCallback.onResponse(apiNetworkData);
        }
    }
}
