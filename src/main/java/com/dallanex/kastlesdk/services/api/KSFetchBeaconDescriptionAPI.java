/*
 * Fetches beacon descriptions from the server with a GET request and delivers them to a
 * KSServiceCallback as a KSBeaconsDescriptionResponse. The constructor builds the request once,
 * and executeRequest runs local checks before it either fires the request or reports an error
 * straight away. Network results come back through the overridden onResponse and onError. Every
 * path, local or remote, ends in prepareAndSendResponse, which wraps either the data or the error
 * and calls the callback. On success the beacon list is also handed to Utils.saveBeaconItemsAsync.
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
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconsDescriptionNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSBeaconsDescriptionData;
import com.dallanex.kastlesdk.services.api.model.response.KSBeaconsDescriptionResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public class KSFetchBeaconDescriptionAPI extends KSVolleyBaseNetworkAPI {
    private static final String TAG = KSFetchBeaconDescriptionAPI.class.getSimpleName();
    private KSServiceCallback mCallback;
    private KSGsonRequest<KSBeaconsDescriptionNetworkResponse, Object> mGsonRequest;

    /**
     * The request has no body and uses headers from getHeaders(). This instance is passed as both
     * listener arguments, so replies reach onResponse and onError here.
     */
    public KSFetchBeaconDescriptionAPI(KSServiceCallback callback) {
        mCallback = callback;
        KSRequestProvider requestProvider = new KSRequestProvider();
        requestProvider.setUrl(KSNetworkConfig.BASE_URL + "BeaconDescription");
        requestProvider.setHeaders(getHeaders());
        requestProvider.setBody(null);
        requestProvider.setMethodType(KSServiceConstants.MethodType.GET);
        requestProvider.setResponseClass(KSBeaconsDescriptionNetworkResponse.class);
        mGsonRequest = new KSGsonRequest(requestProvider, this, this);
    }

    /**
     * Checks run in order: security token, then registration and PIN, then connectivity. The first
     * failure sends its error code and returns, so no request is made.
     */
    public void executeRequest() {
        String securityToken = Utils.getSecurityTokenFromPreference();
        if (securityToken.equals("")) {
            prepareAndSendResponse(Utils.prepareError(9003), null);
            return;
        }
        if (!KSAppPreference.isRegisterUser() || !KSAppPreference.isPinSet()) {
            prepareAndSendResponse(Utils.prepareError(9013), null);
            return;
        }
        if (Utils.isNetworkAvailable()) {
            if (mGsonRequest != null)
                mGsonRequest.execute();
        } else {
            prepareAndSendResponse(Utils.prepareError(9000), null);
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    /**
     * A null error means success, and then networkData and its getData() must be non-null;
     * onResponse ensures this before taking that path. On error the data is set to null.
     */
    private void prepareAndSendResponse(KSError error, KSBeaconsDescriptionNetworkResponse networkData) {
        KSBeaconsDescriptionResponse response = new KSBeaconsDescriptionResponse();
        if (error == null) {
            KSBeaconsDescriptionData beaconsDescriptionData = new KSBeaconsDescriptionData();
            beaconsDescriptionData.setBeacons(networkData.getData().getBeacons());
            response.setData(beaconsDescriptionData);
            response.setSuccess(networkData.isSuccess());
            Utils.saveBeaconItemsAsync(networkData.getData().getBeacons());
        } else {
            response.setError(error);
            response.setData(null);
        }
        mCallback.onResponse(response);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSBeaconsDescriptionNetworkResponse networkResponse = (KSBeaconsDescriptionNetworkResponse) response;
        // Success needs both the flag and a payload, so a true flag with null data falls through
        // to the error branches.
        if (networkResponse.isSuccess() && networkResponse.getData() != null) {
            prepareAndSendResponse(null, networkResponse); // In case of success true
        } else if (networkResponse.getMessage() != null && !TextUtils.isEmpty(String.valueOf(networkResponse.getMessage()))) {
            prepareAndSendResponse(Utils.prepareError(9002, String.valueOf(networkResponse.getMessage())), null);
            DallanexLogger.i(TAG, String.valueOf(((KSBeaconsDescriptionNetworkResponse) response).getMessage()));
        } else {
            // Without a usable server message, the 9002 error is sent with no message text passed
            // in.
            prepareAndSendResponse(Utils.prepareError(9002), null);
        }
    }
}
