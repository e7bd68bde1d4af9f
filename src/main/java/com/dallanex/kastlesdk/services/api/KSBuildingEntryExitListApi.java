/*
 * Uploads a batch of building entry or exit records in one POST to BuildingEntryExitList and
 * passes the server's data string or an error to a KSServiceCallback. The constructor maps each
 * KSBuildingEntryExit into a network request in createRequest and prepares the call only when a
 * security token is stored, calling back with error 9003 otherwise. executeRequest sends it when
 * the network is available. onResponse and onError turn the outcome into a KSCommonResponse
 * through prepareAndSendResponse.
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

import java.util.ArrayList;
import java.util.List;

public class KSBuildingEntryExitListApi extends KSVolleyBaseNetworkAPI{

    private static final String TAG = KSBuildingEntryExitListApi.class.getSimpleName();
    KSServiceCallback mCallback;
    /**
     * Null when no token was found at construction; executeRequest then sends nothing.
     */
    private KSGsonRequest<KSCommonNetworkResponse, List<KSBuildingEntryExitRequest>> mRequest;


    public KSBuildingEntryExitListApi(final List<KSBuildingEntryExit> request, KSServiceCallback callback) {
        mCallback = callback;
        String securityToken = Utils.getSecurityTokenFromPreference();
        DallanexLogger.d(TAG, "Security token available: " + !TextUtils.isEmpty(securityToken));
        if (!securityToken.equals("")) {
            KSRequestProvider<KSCommonNetworkResponse, List<KSBuildingEntryExitRequest>> requestProvider = new KSRequestProvider<>();
            requestProvider.setUrl(KSNetworkConfig.BASE_URL + "BuildingEntryExitList");
            requestProvider.setHeaders(getHeaders());
            requestProvider.setBody(createRequest(request));
            requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
            requestProvider.setResponseClass(KSCommonNetworkResponse.class);
            mRequest = new KSGsonRequest<>(requestProvider, this, this);
        }else {
            KSError error = Utils.prepareError(9003);
            prepareAndSendResponse(error, null);
        }
    }

    /**
     * A null input list yields an empty list, which is still posted; for a two-item input the
     * output holds two requests in the same order, each stamped with the same app version, device
     * model and OS release.
     */
    private List<KSBuildingEntryExitRequest> createRequest(final List<KSBuildingEntryExit> ksBuildingEntryExitList) {
        List<KSBuildingEntryExitRequest> buildingEntryExitRequestList = new ArrayList<>();
        if (ksBuildingEntryExitList != null) {
            for (KSBuildingEntryExit request: ksBuildingEntryExitList) {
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
                // These three values come from the running device rather than the record, so every
                // record in the batch reports the version and device at upload time, not at the
                // time the record was made.
                buildingEntryExitRequest.setAppVersion(Utils.getAppVersion());
                buildingEntryExitRequest.setPhoneModel(Build.MODEL);
                buildingEntryExitRequest.setOSVersion(Build.VERSION.RELEASE);

                buildingEntryExitRequestList.add(buildingEntryExitRequest);
            }
        }
        return buildingEntryExitRequestList;
    }

    public void executeRequest(){
        // Connectivity is tested at send time; with no network error 9000 goes out even if
        // construction already reported 9003.
        if (Utils.isNetworkAvailable()) {
            if (mRequest == null) return;
            mRequest.execute();
        }
        else {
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
        // Cast directly to KSCommonNetworkResponse, the response class set on the request provider
        // in the constructor.
        KSCommonNetworkResponse msg = (KSCommonNetworkResponse) response;
        // On success the server's data string is passed through; on failure error 9002 carries the
        // server message when one is present, otherwise the plain 9002 error is sent.
        if (msg.isSuccess()){
            prepareAndSendResponse(null, msg.getData());
        } else{
            if(!TextUtils.isEmpty(msg.getMessage())) {
                KSError error = Utils.prepareError(9002, msg.getMessage());
                prepareAndSendResponse(error, null);
                DallanexLogger.i(TAG, msg.getMessage());
            }else {
                KSError error = Utils.prepareError(9002);
                prepareAndSendResponse(error, null);
            }
        }
    }

    /**
     * Each call delivers one KSCommonResponse, with data set only on success and error set only on
     * failure.
     */
    private void prepareAndSendResponse(KSError error, String data){
        KSCommonResponse commonResponse = new KSCommonResponse();
        commonResponse.setData(data);
        commonResponse.setError(error);
        mCallback.onResponse(commonResponse);
    }
}
