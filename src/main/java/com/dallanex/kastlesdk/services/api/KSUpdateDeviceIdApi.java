/*
 * Registers the device's stored FCM token with the server through a POST to UpdateDeviceId. The
 * constructor builds the request only when a security token exists; otherwise it sends a 9003
 * error to the callback at once. executeRequest then checks the network, returning 9000 when
 * offline, and replies are mapped to a KSCommonResponse holding either the server's data string or
 * an error.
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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSUpdateDeviceIdRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * The updating of Device id
 */
public class KSUpdateDeviceIdApi extends KSVolleyBaseNetworkAPI {

    private final static String TAG = "KSUpdateDeviceIdApi";

    private KSGsonRequest<KSCommonNetworkResponse, KSUpdateDeviceIdRequest> mGsonRequest;
    private KSServiceCallback mCallback;

    public KSUpdateDeviceIdApi(final KSServiceCallback callback) {

        mCallback = callback;
        String strSecurityToken = Utils.getSecurityTokenFromPreference();
        DallanexLogger.d(TAG, "Security token present : " + !TextUtils.isEmpty(strSecurityToken));
        // The request is built only when a token exists; with an empty token mGsonRequest stays
        // null.
        if (!strSecurityToken.equals("")) {
            final KSRequestProvider<KSCommonNetworkResponse, KSUpdateDeviceIdRequest> requestBuilder = new KSRequestProvider<>();
            requestBuilder.setUrl(KSNetworkConfig.BASE_URL + "UpdateDeviceId");
            requestBuilder.setHeaders(getHeaders());
            requestBuilder.setBody(prepareRequest());
            requestBuilder.setMethodType(KSServiceConstants.MethodType.POST);
            requestBuilder.setResponseClass(KSCommonNetworkResponse.class);

            mGsonRequest = new KSGsonRequest<>(requestBuilder, this, this);
        } else {
            prepareAndSendResponse(Utils.prepareError(9003), null);
        }
    }

    public void executeRequest() {
        if (Utils.isNetworkAvailable()) {
            // A null request means the constructor has already reported 9003, so the method
            // returns without sending a second response.
            if (mGsonRequest == null) {
                return;
            }
            mGsonRequest.execute();
        } else {
            prepareAndSendResponse(Utils.prepareError(9000), null);
        }
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);

        // A successful reply passes the server's data string through. A failure becomes 9002, with
        // the server's message when one is present.
        KSCommonNetworkResponse networkResponse = (KSCommonNetworkResponse) response;

        if (networkResponse.isSuccess()) {
            prepareAndSendResponse(null, networkResponse.getData());
        } else if (!TextUtils.isEmpty(networkResponse.getMessage())) {
            prepareAndSendResponse(Utils.prepareError(9002, networkResponse.getMessage()), null);
            DallanexLogger.i(TAG, networkResponse.getMessage());
        } else {
            prepareAndSendResponse(Utils.prepareError(9002), null);
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    private KSUpdateDeviceIdRequest prepareRequest() {
        final KSUpdateDeviceIdRequest requestObj = new KSUpdateDeviceIdRequest();
        // The token is read once, when the request is built in the constructor, not when it is
        // executed.
        requestObj.setDeviceId(KSAppPreference.getFCMToken());

        return requestObj;
    }

    /**
     * Every error path passes null data, so callers get exactly one of data or error.
     */
    private void prepareAndSendResponse(KSError error, String data) {
        final KSCommonResponse response = new KSCommonResponse();
        response.setData(data);
        response.setError(error);
        mCallback.onResponse(response);
    }
}
