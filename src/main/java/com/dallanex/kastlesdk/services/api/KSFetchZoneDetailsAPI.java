/*
 * Fetches building, zone and floor details with a GET to GetBuildingZoneDetails and delivers them
 * as a KSZoneDataResponse. execute first runs the base class's pre-request checks, then requires
 * Glimpse to be enabled in preferences, and only then builds and sends the request. Both failed
 * checks report to the callback without any network call. Server replies arrive at onResponse or
 * onError, and every outcome passes through prepareAndSendResponse. On success, that method uses
 * KSBLEServiceHelper to convert the three network lists into zone, building and floor info.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSZoneDataNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSZoneDetailNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSZoneData;
import com.dallanex.kastlesdk.services.api.model.response.KSZoneDataResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public class KSFetchZoneDetailsAPI extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSFetchZoneDetailsAPI.class.getSimpleName();

    private KSServiceCallback mCallback;
    /**
     * Null until execute reaches createRequestInstance. It is rebuilt on every successful
     * pre-check, so its headers are read at send time.
     */
    private KSGsonRequest<KSZoneDataNetworkResponse, Object> mGsonRequest;

    public KSFetchZoneDetailsAPI(KSServiceCallback callback) {
        super(KSAppPreference.getPrimaryUserCardHolderId());
        this.mCallback = callback;
    }

    @Override
    protected void createRequestInstance() {
        // No body is sent with this GET, and the headers come from getHeaders at the moment
        // execute calls this method.
        KSRequestProvider<KSZoneDataNetworkResponse, Object> requestProvider = new KSRequestProvider<>();
        requestProvider.setUrl(KSNetworkConfig.BASE_URL + "GetBuildingZoneDetails");
        requestProvider.setHeaders(getHeaders());
        requestProvider.setBody(null);
        requestProvider.setMethodType(KSServiceConstants.MethodType.GET);
        requestProvider.setResponseClass(KSZoneDataNetworkResponse.class);
        mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
    }

    public void execute() {
        // Any error from the base checks goes straight to the callback, and the Glimpse check is
        // skipped.
        KSError error = this.validatePreRequestConditions();
        if (error != null) {
            prepareAndSendResponse(error, null);
        } else {
            if (!KSAppPreference.isGlimpseEnabled()) {
                // User is not subscribed to Glimpse.
                KSError glimpseNotSubscribed = new KSError();
                // Code 9005 with a localized description from string resources marks a user
                // without the Glimpse subscription.
                glimpseNotSubscribed.setCode(9005);
                glimpseNotSubscribed.setDescription(DallanexManager.getInstance().getAppContext().getString(R.string.error_glimpse_subscription_message));

                prepareAndSendResponse(glimpseNotSubscribed, null);
            } else {
                createRequestInstance();
                if (mGsonRequest != null) {
                    mGsonRequest.execute();
                }
            }
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        // Success needs both the success flag and non-null data. Otherwise a 9002 error is built,
        // and unlike the other outcomes no server error code is attached.
        KSZoneDataNetworkResponse tempResponse = (KSZoneDataNetworkResponse) response;

        if (tempResponse.isSuccess() && tempResponse.getData() != null) {
            prepareAndSendResponse(null, tempResponse.getData());
        } else {
            // isEmpty treats a null message and an empty one alike, and both give the default 9002
            // description.
            if (TextUtils.isEmpty(tempResponse.getMessage())) {
                prepareAndSendResponse(Utils.prepareError(9002), null);
            } else {
                prepareAndSendResponse(Utils.prepareError(9002, tempResponse.getMessage()), null);
                DallanexLogger.i(TAG, tempResponse.getMessage());
            }
        }

    }

    /**
     * When error is null, data must be non-null because its three lists are read directly.
     * onResponse only calls it this way after checking getData.
     */
    private void prepareAndSendResponse(KSError error, KSZoneDetailNetworkData data) {
        KSZoneDataResponse response = new KSZoneDataResponse();
        if (error == null) {
            KSZoneData KSZoneData = new KSZoneData();
            KSZoneData.setBuildingZoneInfoList(KSBLEServiceHelper.getZoneInfos(data.getBuildingZonesList()));
            KSZoneData.setBuildingInfoList(KSBLEServiceHelper.getZoneBuildings(data.getBuildingDetailsList()));
            KSZoneData.setBuildingFloorInfoList(KSBLEServiceHelper.getZoneFloors(data.getFloorDetailsList()));
            response.setData(KSZoneData);
        } else {
            response.setError(error);
            response.setData(null);
        }
        mCallback.onResponse(response);
    }
}
