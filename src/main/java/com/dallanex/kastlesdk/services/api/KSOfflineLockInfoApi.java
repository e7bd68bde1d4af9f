/*
 * Posts an offline-lock request body to the OfflineLockInfo endpoint and returns the lock details
 * through a callback. The request is built only when a security token is stored; otherwise error
 * 9004 is reported through the callback during construction. executeRequest checks the network
 * first and does nothing if no request was built. A successful reply with data becomes the
 * payload; otherwise error 9002 is sent, with the server message when present. Network errors and
 * local checks go out through prepareAndSendResponse.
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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSOfflineLockNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSOfflineLockNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSOfflineLockNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSOfflineLockDetailResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;

public class KSOfflineLockInfoApi extends KSVolleyBaseNetworkAPI {
    private static final String TAG = KSOfflineLockInfoApi.class.getSimpleName();

    /**
     * Package-visible; receives every outcome, including the 9004 error sent from the constructor.
     */
    KSServiceCallback mCallback;
    /**
     * Null when no token was found; executeRequest then returns without calling the callback.
     */
    KSGsonRequest<KSOfflineLockNetworkResponse, KSOfflineLockNetworkRequest> mGsonRequest;

    /**
     * Builds the offline lock info request.
     *
     * @param offlineLockNetworkRequest Request body to post
     * @param callback The callback which is used to notify the response.
     */
    public KSOfflineLockInfoApi(KSOfflineLockNetworkRequest offlineLockNetworkRequest, KSServiceCallback callback) {
        this.mCallback = callback;
        String token = Utils.getSecurityTokenFromPreference();
        if (!token.equals("")) {
            KSRequestProvider<KSOfflineLockNetworkResponse, KSOfflineLockNetworkRequest> requestProvider = new KSRequestProvider<>();
            requestProvider.setUrl(KSNetworkConfig.BASE_URL + "OfflineLockInfo");
            requestProvider.setHeaders(getHeaders());
            // The given request object is sent as the POST body.
            requestProvider.setBody(offlineLockNetworkRequest);
            requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
            requestProvider.setResponseClass(KSOfflineLockNetworkResponse.class);
            mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
        } else {
            prepareAndSendResponse(Utils.prepareError(9004), null);
        }
    }

    public void executeRequest() {
        // The network check comes first, so with no token and no network the callback fires twice:
        // 9004, then 9000.
        if (Utils.isNetworkAvailable()) {
            if (mGsonRequest == null)
                return;
            // Unlike a plain execute(), this uses the overload that takes a long argument.
            mGsonRequest.execute(5L);
        } else {
            prepareAndSendResponse(Utils.prepareError(9000), null);
        }
    }

    @Override
    protected void onError(KSError error) {
        // Transport errors from the base class are forwarded as they are.
        prepareAndSendResponse(error, null);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);

        KSOfflineLockNetworkResponse offlineLockNetworkData = (KSOfflineLockNetworkResponse) response;

        // Both the success flag and non-null data are required before the data goes to the caller.
        if (offlineLockNetworkData.isSuccess() && offlineLockNetworkData.getData() != null) {
            prepareAndSendResponse(null, offlineLockNetworkData.getData());
        } else {
            if (!TextUtils.isEmpty(offlineLockNetworkData.getMessage())) {
                // The server message becomes the error description, and it is logged after the
                // callback has run.
                prepareAndSendResponse(Utils.prepareError(9002, offlineLockNetworkData.getMessage()), null);
                DallanexLogger.i(TAG, offlineLockNetworkData.getMessage());
            } else {
                prepareAndSendResponse(Utils.prepareError(9002), null);
            }
        }
    }

    private void prepareAndSendResponse(KSError error, KSOfflineLockNetworkData networkData) {
        // Holds either the data or the error, never both, on every path in this class.
        KSOfflineLockDetailResponse response = new KSOfflineLockDetailResponse();
        response.setData(networkData);
        response.setError(error);
        this.mCallback.onResponse(response);
    }
}
