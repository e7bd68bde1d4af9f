/*
 * Fetches the non-BLE readers list with a GET to the NonBleReaders endpoint. The constructor
 * builds the request only when a security token is stored; otherwise it reports error 9003 through
 * the callback at once. executeRequest checks the network before sending. Server replies,
 * transport errors and local checks all end in prepareAndSendResponse, which fills a
 * KSNonBleReadersResponse with either the data or an error.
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
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReadersNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReadersNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSNonBleReadersResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;

public class KSNonBleReadersApi extends KSVolleyBaseNetworkAPI {
    private static final String TAG = KSNonBleReadersApi.class.getSimpleName();

    /**
     * Receives every outcome, including the 9003 error raised during construction.
     */
    private KSServiceCallback mCallback;
    /**
     * Stays null when no token was found, which makes executeRequest a no-op when the network is
     * up.
     */
    private KSGsonRequest<KSNonBleReadersNetworkResponse, Object> mGsonRequest;

    /**
     * @param callback The callback which is used to notify the response.
     */
    public KSNonBleReadersApi(KSServiceCallback callback) {
        this.mCallback = callback;

        // With an empty token, the callback runs before the constructor returns.
        String token = Utils.getSecurityTokenFromPreference();
        if (!token.equals("")) {
            KSRequestProvider<KSNonBleReadersNetworkResponse, Object> requestProvider = new KSRequestProvider<>();
            requestProvider.setUrl(KSNetworkConfig.BASE_URL + "NonBleReaders");
            requestProvider.setHeaders(getHeaders());
            requestProvider.setMethodType(KSServiceConstants.MethodType.GET);
            requestProvider.setResponseClass(KSNonBleReadersNetworkResponse.class);
            mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
        } else {
            prepareAndSendResponse(Utils.prepareError(9003), null);
        }
    }

    /**
     * Executes the non-BLE readers request.
     */
    public void executeRequest() {
        // The network check comes first, so with no token and no network the callback gets 9003
        // and then 9000.
        if (Utils.isNetworkAvailable()) {
            if (mGsonRequest == null)
                return;
            mGsonRequest.execute();
        } else {
            prepareAndSendResponse(Utils.prepareError(9000), null);
        }
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSNonBleReadersNetworkResponse nonBleReadersNetworkResponse = (KSNonBleReadersNetworkResponse) response;
        // Data is passed on only when the server reports success and supplies data. Otherwise it
        // becomes error 9002, with the server's message when one is present.
        if (nonBleReadersNetworkResponse.isSuccess() && nonBleReadersNetworkResponse.getData() != null) {
            prepareAndSendResponse(null, nonBleReadersNetworkResponse.getData());
        } else {
            if (!TextUtils.isEmpty(nonBleReadersNetworkResponse.getMessage())) {
                prepareAndSendResponse(Utils.prepareError(9002, nonBleReadersNetworkResponse.getMessage()), null);
                DallanexLogger.i(TAG, nonBleReadersNetworkResponse.getMessage());
            } else {
                prepareAndSendResponse(Utils.prepareError(9002), null);
            }
        }
    }

    @Override
    protected void onError(KSError error) {
        // Transport errors from the base class are passed through unchanged.
        prepareAndSendResponse(error, null);
    }

    private void prepareAndSendResponse(KSError error, KSNonBleReadersNetworkData networkData) {
        // Every path here sets exactly one of data or error; the other stays null.
        KSNonBleReadersResponse response = new KSNonBleReadersResponse();
        response.setData(networkData);
        response.setError(error);
        this.mCallback.onResponse(response);
    }
}
