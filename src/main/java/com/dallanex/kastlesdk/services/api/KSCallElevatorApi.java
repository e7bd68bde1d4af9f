/*
 * Sends a conventional elevator hall call. The request names the current floor from beacon data,
 * the destination floor ID, the building number, the stored first and last name, and an up-or-down
 * direction code worked out from the two floor numbers. The body is built once in the constructor.
 * executeRequest applies the token, input, registration-with-PIN and network checks before
 * sending, and the reply or a failed check reaches the callback as a KSCommonResponse.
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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSCallElevatorRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public class KSCallElevatorApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSCallElevatorApi.class.getSimpleName();

    private KSGsonRequest<KSCommonNetworkResponse, KSCallElevatorRequest> mRequest;
    private KSServiceCallback mCallback;
    private KSBeaconNetworkData mBeaconNetworkData;
    private KSElevatorFloor mDestinationElevatorFloor;

    public KSCallElevatorApi(KSBeaconNetworkData beaconNetworkData,
                             KSElevatorFloor destinationElevatorFloor,
                             KSServiceCallback callback) {
        mCallback = callback;
        mBeaconNetworkData = beaconNetworkData;
        mDestinationElevatorFloor = destinationElevatorFloor;
        KSRequestProvider<KSCommonNetworkResponse, KSCallElevatorRequest> apiRequestProvider = new KSRequestProvider<>();
        apiRequestProvider.setUrl(KSNetworkConfig.BASE_URL + "CallElevator");
        apiRequestProvider.setHeaders(getHeaders());
        apiRequestProvider.setBody(createRequest(beaconNetworkData, destinationElevatorFloor));
        apiRequestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        apiRequestProvider.setResponseClass(KSCommonNetworkResponse.class);
        mRequest = new KSGsonRequest<>(apiRequestProvider, this, this);
    }

    /**
     * When either argument is null, no field is set and an empty request is returned;
     * executeRequest refuses to send it and reports 9004 instead.
     */
    private KSCallElevatorRequest createRequest(KSBeaconNetworkData beaconNetworkData, KSElevatorFloor destinationElevatorFloor) {

        KSCallElevatorRequest request = new KSCallElevatorRequest();
        if (beaconNetworkData != null && destinationElevatorFloor != null) {
            int direction;
            // Direction is 1 only when the destination floor number is strictly greater than the
            // current one, and 2 otherwise. Example: current 3 and destination 5 gives 1, while
            // destination 3 or 1 gives 2, so the same floor counts as 2.
            if (destinationElevatorFloor.getFloorNumber().intValue() > beaconNetworkData.getFloorNumber()) {
                direction = 1;
            } else {
                direction = 2;
            }
            // Names are read from KSAppPreference now, at construction, so a later change in
            // preferences does not reach this request.
            request.setFirstName(KSAppPreference.getFirstName());
            request.setLastName(KSAppPreference.getLastName());
            request.setCurrentFloorLabel(beaconNetworkData.getFloorLabel());
            request.setBuildingNumber(beaconNetworkData.getBuildingNumber());
            request.setCallElavatorDirection(direction);
            request.setCurrentFloorID(beaconNetworkData.getFloorId());
            request.setDestinationFloorID(destinationElevatorFloor.getFloorId());
        }
        return request;
    }

    /**
     * Only the first failing check is reported: 9003 for an empty token, 9004 for a null beacon or
     * floor, 9013 when the user is not registered or has no PIN, and 9000 without network.
     */
    public void executeRequest() {

        String apiToken = Utils.getSecurityTokenFromPreference();
        if (apiToken.equals("")) {

            prepareAndSendResponse(Utils.prepareError(9003), null);
        } else if (mBeaconNetworkData != null && mDestinationElevatorFloor != null) {
            if (KSAppPreference.isRegisterUser() && KSAppPreference.isPinSet()) {
                if (Utils.isNetworkAvailable()) {
                    if (mRequest != null) {
                        mRequest.execute();
                    }
                } else {
                    prepareAndSendResponse(Utils.prepareError(9000), null);
                }
            } else {
                prepareAndSendResponse(Utils.prepareError(9013), null);
            }
        } else {
            prepareAndSendResponse(Utils.prepareError(9004), null);
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    /**
     * The reply is cast to KSCommonNetworkResponse. On success its data string goes to the
     * callback; otherwise error 9002 is sent, with the server message attached and logged when
     * that message is not empty.
     */
    @Override
    public void onResponse(Object response) {
        super.onResponse(response);

        KSCommonNetworkResponse commonResponse = (KSCommonNetworkResponse) response;

        if (commonResponse.isSuccess()) {
            prepareAndSendResponse(null, commonResponse.getData());
        } else {
            if (!TextUtils.isEmpty(commonResponse.getMessage())) {
                prepareAndSendResponse(Utils.prepareError(9002, commonResponse.getMessage()), null);
                DallanexLogger.i(TAG, commonResponse.getMessage());
            } else {
                prepareAndSendResponse(Utils.prepareError(9002), null);
            }
        }
    }

    /**
     * Wraps either an error or a data string into a KSCommonResponse; no caller here passes both.
     */
    private void prepareAndSendResponse(KSError error, String data) {
        KSCommonResponse response = new KSCommonResponse();
        response.setData(data);
        response.setError(error);

        mCallback.onResponse(response);
    }


}
