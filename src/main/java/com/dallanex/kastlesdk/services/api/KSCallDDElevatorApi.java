/*
 * Sends a destination-dispatch elevator call for the signed-in cardholder. The request carries the
 * floor that the beacon data gives as current, the chosen destination floor, the reader ID, and
 * the name and card values from KSAppPreference. The constructor builds the whole POST body and
 * request object, so preference values are read at construction, not at send time. executeRequest
 * checks the token, the inputs, registration with PIN and connectivity, in that order, before
 * sending. Replies arrive in onResponse or onError, and they and each failed check report through
 * prepareAndSendResponse to the single callback.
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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSDDElevatorRequest;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSFloorDetailsRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDDCommonResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public class KSCallDDElevatorApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSCallElevatorApi.class.getSimpleName();

    private KSGsonRequest<KSDDCommonResponse, KSDDElevatorRequest> mRequest;
    private KSServiceCallback mCallback;
    /**
     * Kept so executeRequest can refuse with error 9004 when either input is null; the body was
     * already built from these values.
     */
    private KSBeaconNetworkData mBeaconNetworkData;
    private KSElevatorFloor mDestinationElevatorFloor;

    public KSCallDDElevatorApi(KSBeaconNetworkData beaconNetworkData,
                               KSElevatorFloor destinationElevatorFloor,
                               KSServiceCallback callback) {
        mCallback = callback;
        mBeaconNetworkData = beaconNetworkData;
        mDestinationElevatorFloor = destinationElevatorFloor;
        KSRequestProvider<KSDDCommonResponse, KSDDElevatorRequest> apiRequestProvider = new KSRequestProvider<>();
        apiRequestProvider.setUrl(KSNetworkConfig.BASE_URL + "DestinationDispatchElevator");
        apiRequestProvider.setHeaders(getHeaders());
        // With a null beacon or destination this body stays empty, but executeRequest never sends
        // it in that case.
        apiRequestProvider.setBody(createRequest(beaconNetworkData, destinationElevatorFloor));
        apiRequestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        apiRequestProvider.setResponseClass(KSDDCommonResponse.class);
        mRequest = new KSGsonRequest<>(apiRequestProvider, this, this);
    }

    /**
     * Beacon data becomes the source floor and the chosen floor becomes the destination, whose
     * label comes from its button label. When either argument is null, the name and card objects
     * are still built but nothing is attached, so an empty request is returned.
     */
    private KSDDElevatorRequest createRequest(KSBeaconNetworkData beaconNetworkData, KSElevatorFloor destinationElevatorFloor) {

        KSDDElevatorRequest request = new KSDDElevatorRequest();
        KSFloorDetailsRequest sourceFloor = new KSFloorDetailsRequest();
        KSFloorDetailsRequest destinationFloor = new KSFloorDetailsRequest();
        KSCardholderDetails cardholderDetails = new KSCardholderDetails();
        cardholderDetails.setFirstName(KSAppPreference.getFirstName());
        cardholderDetails.setLastName(KSAppPreference.getLastName());
        KSCardDetailsNetworkData cardDetailsNetworkData = new KSCardDetailsNetworkData();
        cardDetailsNetworkData.setCardID(KSAppPreference.getCardId());
        cardDetailsNetworkData.setExternalNumber(KSAppPreference.getExternalNumber());
        if (beaconNetworkData != null && destinationElevatorFloor != null) {
            sourceFloor.setFloorId(beaconNetworkData.getFloorId());
            sourceFloor.setFloorLabel(beaconNetworkData.getFloorLabel());
            sourceFloor.setFloorNumber(beaconNetworkData.getFloorNumber());

            destinationFloor.setFloorId(destinationElevatorFloor.getFloorId());
            destinationFloor.setFloorLabel(destinationElevatorFloor.getButtonLabel());
            destinationFloor.setFloorNumber(destinationElevatorFloor.getFloorNumber());

            request.setCardDetailsNetworkData(cardDetailsNetworkData);
            request.setCardholderDetails(cardholderDetails);
            request.setCurrentSourceFloor(sourceFloor);
            request.setDestinationFloor(destinationFloor);
            // The reader ID is taken from the beacon data, not from the destination floor.
            request.setReaderID(beaconNetworkData.getReaderId());
        }
        return request;
    }

    /**
     * Only the first failing check is reported. An empty stored token gives 9003 even if the
     * inputs are also null, a null beacon or floor gives 9004, a user not registered or without a
     * PIN gives 9013, and no network gives 9000. When all checks pass, the prepared request is
     * sent, and its result comes back later through onResponse or onError.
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
     * Runs super.onResponse first, then casts without a type check, so the reply must be a
     * KSDDCommonResponse. On success the data string is passed through. A failure becomes error
     * 9002; when the server message is not empty, it is attached to that error and logged.
     */
    @Override
    public void onResponse(Object response) {
        super.onResponse(response);

        KSDDCommonResponse commonResponse = (KSDDCommonResponse) response;

        if (commonResponse.getIsSuccess()) {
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
     * In these callers exactly one of error and data is non-null. mCallback is used without a null
     * check, so a null callback fails at the first report.
     */
    private void prepareAndSendResponse(KSError error, String data) {
        KSCommonResponse response = new KSCommonResponse();
        response.setData(data);
        response.setError(error);

        mCallback.onResponse(response);
    }


}
