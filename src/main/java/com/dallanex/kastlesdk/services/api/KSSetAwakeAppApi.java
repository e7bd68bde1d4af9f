/*
 * Sends a POST to the AppAwake endpoint with the stored cardholder and card details and reports
 * the outcome to a KSServiceCallback as a KSSetAwakeAppResponse. The constructor reads the stored
 * security token. If the token is empty, it reports error 9003 at once and builds no request.
 * Otherwise it builds the Volley request with this object as both the response listener and the
 * error listener. executeRequest checks connectivity before sending, and onResponse and onError
 * both pass their result through prepareAndSendResponse.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSSetAwakeAppRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSSetAwakeAppNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSCardDetails;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;
import com.dallanex.kastlesdk.services.api.model.response.KSSetAwakeAppResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * This class provides utility to notify the server that the app is awake
 */
public class KSSetAwakeAppApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSSetAwakeAppApi.class.getSimpleName();
    /**
     * Receives every result, and is assigned first in the constructor because the constructor
     * itself can already report an error through it.
     */
    private KSServiceCallback mCallback;
    private KSGsonRequest<KSSetAwakeAppNetworkResponse, KSSetAwakeAppRequest> mGsonRequest;

    /**
     * Constructor for class
     */
    public KSSetAwakeAppApi(KSServiceCallback callback) {
        mCallback = callback;
        String mSecurityToken = Utils.getSecurityTokenFromPreference();

        // With an empty token the callback fires from inside the constructor and mGsonRequest
        // stays null, so a later executeRequest sends nothing once the network check passes.
        if (mSecurityToken.equals("")) {
            // Prepare error instance and send to client
            prepareAndSendResponse(Utils.prepareError(9003), null);
        } else {
            KSRequestProvider request = new KSRequestProvider<>();
            request.setUrl(KSNetworkConfig.BASE_URL + "AppAwake");
            request.setHeaders(getHeaders());
            // The body is built here, so it holds the preference values from construction time,
            // not from when executeRequest runs.
            request.setBody(createRequest());
            request.setMethodType(KSServiceConstants.MethodType.POST);
            request.setResponseClass(KSSetAwakeAppNetworkResponse.class);
            mGsonRequest = new KSGsonRequest<>(request, this, this);
        }
    }

    /**
     * This method is used to create request for set awake app request.
     * @return instance of KSSetAwakeAppRequest class
     */
    private KSSetAwakeAppRequest createRequest() {
        // Every field is copied from KSAppPreference, so the request carries nothing from the
        // caller.
        KSSetAwakeAppRequest awakeAppRequest = new KSSetAwakeAppRequest();
        KSCardholderDetails cardholderDetails = new KSCardholderDetails();
        KSCardDetails cardDetails = new KSCardDetails();

        cardholderDetails.setFirstName(KSAppPreference.getFirstName());
        cardholderDetails.setLastName(KSAppPreference.getLastName());
        cardholderDetails.setBuildingNumber(KSAppPreference.getBuildingNumber());
        cardholderDetails.setCardholderInstId(KSAppPreference.getInstId());

        cardDetails.setCardID(KSAppPreference.getCardId());
        cardDetails.setVirtualCard(KSAppPreference.getVirtualCard());
        cardDetails.setExternalNumber(KSAppPreference.getExternalNumber());

        awakeAppRequest.setCardholderDetails(cardholderDetails);
        awakeAppRequest.setCardDetails(cardDetails);
        return awakeAppRequest;
    }

    /**
     * This method executes request against defined API and returns response with asynchronous callback.
     */
    public void executeRequest() {

        // Check network availability
        if (!Utils.isNetworkAvailable()) {
            // Connectivity is checked before the null request check, so with no network error 9000
            // is reported even if the constructor already reported 9003.
            prepareAndSendResponse(Utils.prepareError(9000), null);
            return;
        }

        if (mGsonRequest == null) {
            return;
        }

        mGsonRequest.execute();
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        // The cast matches the response class set in the constructor.
        KSSetAwakeAppNetworkResponse netResponse = (KSSetAwakeAppNetworkResponse) response;
        if (netResponse.isSuccess()) {
            prepareAndSendResponse(null, netResponse.getData());
        } else if (!TextUtils.isEmpty(netResponse.getMessage())) {
            prepareAndSendResponse(Utils.prepareError(9002, netResponse.getMessage()), null);
            DallanexLogger.i(TAG, netResponse.getMessage());
        } else {
            prepareAndSendResponse(Utils.prepareError(9002), null);
        }
    }

    @Override
    protected void onError(KSError error) {
        // Errors raised by the base network class go to the client unchanged.
        prepareAndSendResponse(error, null);
    }

    /**
     * This method prepares final response and send back to client
     * @param error error instance
     * @param response response data
     */
    private void prepareAndSendResponse(KSError error, String response) {
        KSSetAwakeAppResponse mResponse = new KSSetAwakeAppResponse();
        // On success the data is the localized success string from resources; on error the data
        // stays unset and only the error is attached.
        if (error == null)
            mResponse.setData(DallanexManager.getInstance().getAppContext().getString(R.string.set_preference_success_msg));
        mResponse.setError(error);
        // No thread switch happens here, so the callback runs on whichever thread reached this
        // method.
        mCallback.onResponse(mResponse);
    }
}
