/*
 * Reports a single building entry or exit, carrying major, minor and RSSI readings plus card data,
 * to the BuildingEntryExit endpoint and passes the server's data string or an error to a
 * KSServiceCallback. The constructor converts the KSBuildingEntryExit into a network request and
 * prepares a POST only when a security token is stored, calling back with error 9003 right away
 * otherwise. executeRequest sends it when the network is up. The reply is handled in onResponse
 * and failures in onError, both through prepareAndSendResponse.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSBuildingEntryExitRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSBuildingEntryExit;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;

public class KSBuildingEntryExitApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSBuildingEntryExitApi.class.getSimpleName();
    /**
     * Assigned first in the constructor because the empty-token branch calls it before the
     * constructor returns.
     */
    KSServiceCallback mCallback;
    KSGsonRequest<KSCommonNetworkResponse, KSBuildingEntryExitRequest> mBuildingEntryExitReq;

    public KSBuildingEntryExitApi(final KSBuildingEntryExit request, KSServiceCallback callback) {
        mCallback = callback;
        String securityToken = Utils.getSecurityTokenFromPreference();
        DallanexLogger.d(TAG, "Security token available: " + !TextUtils.isEmpty(securityToken));
        if (!securityToken.equals("")) {

            KSRequestProvider<KSCommonNetworkResponse, KSBuildingEntryExitRequest> requestProvider = new KSRequestProvider<>();
            requestProvider.setUrl(KSNetworkConfig.BASE_URL + "BuildingEntryExit");
            requestProvider.setHeaders(getHeaders());
            requestProvider.setBody(createRequest(request));
            requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
            requestProvider.setResponseClass(KSCommonNetworkResponse.class);
            mBuildingEntryExitReq = new KSGsonRequest<>(requestProvider, this, this);
        } else {
            KSError error = Utils.prepareError(9003);
            prepareAndSendResponse(error, null);
        }
    }

    /**
     * Copies the caller's fields one for one, the time offset going into setmTimezoneOffset, then
     * stamps the app version, device model and OS release of the phone doing the upload; those
     * three are never taken from the caller.
     */
    private KSBuildingEntryExitRequest createRequest(final KSBuildingEntryExit request) {
        KSBuildingEntryExitRequest buildingEntryExitRequest = new KSBuildingEntryExitRequest();
        buildingEntryExitRequest.setMajor(request.getMajor());
        buildingEntryExitRequest.setMinor(request.getMinor());
        buildingEntryExitRequest.setRSSI(request.getRSSI());
        buildingEntryExitRequest.setCardHolderDetails(request.getCardHolderDetails());
        buildingEntryExitRequest.setCardDetails(request.getCardDetails());
        buildingEntryExitRequest.setCardHolderId(request.getCardHolderId());
        buildingEntryExitRequest.setmTimezoneOffset(request.getTimeOffset());
        buildingEntryExitRequest.setSequenceNumber(request.getSequenceNumber());
        buildingEntryExitRequest.setEntryLockoutCode(request.getEntryLockoutCode());
        buildingEntryExitRequest.setDeviceTime(request.getDeviceTime());
        buildingEntryExitRequest.setAppVersion(Utils.getAppVersion());
        buildingEntryExitRequest.setPhoneModel(Build.MODEL);
        buildingEntryExitRequest.setOSVersion(Build.VERSION.RELEASE);
        return buildingEntryExitRequest;
    }

    public void executeRequest() {
        if (Utils.isNetworkAvailable()) {
            // A null request means construction already reported error 9003, so nothing more is
            // sent or reported here.
            if (mBuildingEntryExitReq == null) return;
            mBuildingEntryExitReq.execute();
        } else {
            KSError error = Utils.prepareError(9000);
            prepareAndSendResponse(error, null);
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        // Any response that is not a KSCommonNetworkResponse, null included, is dropped without
        // notifying the callback.
        if (response instanceof KSCommonNetworkResponse) {
            KSCommonNetworkResponse msg = (KSCommonNetworkResponse) response;
            // On success the server's data string is passed through; on failure error 9002 carries
            // the server message when one is present, otherwise the plain 9002 error is sent.
            if (msg.isSuccess()) {
                prepareAndSendResponse(null, msg.getData());
            } else {
                if (!TextUtils.isEmpty(msg.getMessage())) {
                    KSError error = Utils.prepareError(9002, msg.getMessage());
                    prepareAndSendResponse(error, null);
                    DallanexLogger.i(TAG, msg.getMessage());
                } else {
                    KSError error = Utils.prepareError(9002);
                    prepareAndSendResponse(error, null);
                }
            }
        }

    }

    private void prepareAndSendResponse(KSError error, String data) {
        KSCommonResponse commonResponse = new KSCommonResponse();
        commonResponse.setData(data);
        commonResponse.setError(error);
        mCallback.onResponse(commonResponse);
    }
}
