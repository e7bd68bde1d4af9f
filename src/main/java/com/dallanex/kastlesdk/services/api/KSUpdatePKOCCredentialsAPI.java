/*
 * Sends the supplied PKOC credentials request as a PUT to the "UpdatePKOC" endpoint and reports
 * the outcome to the callback as a KSUpdatePKOCCredentialsResponse. executeRequest checks the
 * pre-request conditions first: if they yield an error, it is delivered straight away without any
 * network call; otherwise createRequestInstance builds the KSGsonRequest and execute sends it. The
 * object is both listeners of the request, so server replies arrive in onResponse and failures in
 * onError. Both paths end in prepareAndSendResponse, so every outcome reaches the callback in the
 * same shape.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSUpdatePKOCCredentialsRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSUpdatePKOCCredentialsNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSUpdatePKOCCredentialsResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public class KSUpdatePKOCCredentialsAPI extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSUpdatePKOCCredentialsAPI.class.getSimpleName();
    private final KSServiceCallback mCallback;
    private final KSUpdatePKOCCredentialsRequest mUpdatePKOCCredentials;
    private KSGsonRequest<KSUpdatePKOCCredentialsNetworkResponse, KSUpdatePKOCCredentialsRequest> mGsonRequest;

    public KSUpdatePKOCCredentialsAPI(KSUpdatePKOCCredentialsRequest requestData, KSServiceCallback callback) {
        // Passes the primary card holder id to the base class as it is stored when this object is
        // constructed.
        super(false, KSAppPreference.getPrimaryUserCardHolderId());
        mCallback = callback;
        mUpdatePKOCCredentials = requestData;
    }

    public void executeRequest() {
        // A null result means the request may proceed.
        KSError error = validatePreRequestConditions();
        if (error != null) {
            prepareAndSendResponse(error);
        } else {
            // Must run before execute; without it mGsonRequest stays null and execute silently
            // sends nothing.
            createRequestInstance();
            execute();
        }
    }

    @Override
    protected void createRequestInstance() {
        KSRequestProvider<KSUpdatePKOCCredentialsNetworkResponse, KSUpdatePKOCCredentialsRequest> gsonRequestProvider = new KSRequestProvider<>();
        gsonRequestProvider.setUrl(KSNetworkConfig.BASE_URL + "UpdatePKOC");
        gsonRequestProvider.setHeaders(getHeaders());
        gsonRequestProvider.setBody(mUpdatePKOCCredentials);
        gsonRequestProvider.setMethodType(KSServiceConstants.MethodType.PUT);
        gsonRequestProvider.setResponseClass(KSUpdatePKOCCredentialsNetworkResponse.class);
        // This object is passed as both the response and the error listener, so results come back
        // through onResponse and onError.
        mGsonRequest = new KSGsonRequest<>(gsonRequestProvider, this, this);
    }

    private void execute() {
        if (mGsonRequest != null) {
            mGsonRequest.execute();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast below relies on the response class set in createRequestInstance.
        super.onResponse(response);
        KSUpdatePKOCCredentialsNetworkResponse networkResponse = (KSUpdatePKOCCredentialsNetworkResponse) response;
        if (networkResponse.isSuccess()) {
            prepareAndSendResponse(null);
        } else {
            // A rejected update with a server message becomes error 9002 carrying that message,
            // and the message is also logged. A null or empty message gives error 9002 with no
            // message.
            if (!TextUtils.isEmpty(networkResponse.getMessage())) {
                prepareAndSendResponse(Utils.prepareError(9002, networkResponse.getMessage()));
                DallanexLogger.i(TAG, networkResponse.getMessage());
            } else {
                prepareAndSendResponse(Utils.prepareError(9002));
            }
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error);
    }

    private void prepareAndSendResponse(KSError error) {
        KSUpdatePKOCCredentialsResponse response = new KSUpdatePKOCCredentialsResponse();
        // The success flag mirrors whether an error is present, and the error itself is set in
        // both cases (null on success).
        if (error == null) {
            response.setSuccess(true);
        } else {
            response.setSuccess(false);
        }
        response.setError(error);
        mCallback.onResponse(response);
    }
}
