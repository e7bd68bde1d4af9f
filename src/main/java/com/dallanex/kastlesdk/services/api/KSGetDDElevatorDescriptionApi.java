package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * Fetches the elevator description with a GET request and hands the result to the callback as a
 * string, or as an error.
 */
public class KSGetDDElevatorDescriptionApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = "KSGetDDElevatorDescriptionApi";

    private KSServiceCallback mCallback;

    private KSGsonRequest<KSCommonNetworkResponse, Object> mRequest;

    /**
     * The request is built once here, so every later executeRequest call reuses the same URL,
     * headers and method.
     */
    public KSGetDDElevatorDescriptionApi(KSServiceCallback callback) {
        mCallback = callback;

        KSRequestProvider provider = new KSRequestProvider<>();
        provider.setUrl(KSNetworkConfig.BASE_URL + "GetElevatorDescription");
        provider.setHeaders(getHeaders());
        provider.setMethodType(KSServiceConstants.MethodType.GET);
        provider.setResponseClass(KSCommonNetworkResponse.class);
        mRequest = new KSGsonRequest<>(provider, this, this);
    }

    public void executeRequest() {
        // The checks run in a fixed order. A logged-out user gets 9003 even when offline, and a
        // registered user gets 9000 only after the login and PIN checks pass.
        String securityToken = Utils.getSecurityTokenFromPreference();
        // If user is not logged in, or if security token is not saved in preference then
        // return invalid user error to user
        if (securityToken.equals("")) {
            prepareAndSendResponse(Utils.prepareError(9003), null);
            return;
        }

        // If Activation and 4 digit pin is not provided by user then return an error to user
        if (!KSAppPreference.isRegisterUser() || !KSAppPreference.isPinSet()) {
            prepareAndSendResponse(Utils.prepareError(9013), null);
            return;
        }

        // Returns network not available error if network is not connected
        if (!Utils.isNetworkAvailable()) {
            prepareAndSendResponse(Utils.prepareError(9000), null);
            return;
        }

        // Only send request if mRequest is not null
        if (mRequest != null)
            mRequest.execute();
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);

        final KSCommonNetworkResponse networkResponse = (KSCommonNetworkResponse) response;
        // A successful response always reaches the caller with no error. Its data is either the
        // payload or, when there is none, the server message. That message may itself be null.
        if (networkResponse.isSuccess()) {

            if (networkResponse.getData() == null) {
                // If no data is received from API then send the API message as data
                prepareAndSendResponse(null, networkResponse.getMessage());
            } else {
                prepareAndSendResponse(null, networkResponse.getData());
            }
        } else {
            // If error message is received from API then show that error message to user
            if (!TextUtils.isEmpty(networkResponse.getMessage())) {
                // Server failures always use code 9002. Only the description changes, depending on
                // whether the server sent a message.
                prepareAndSendResponse(Utils.prepareError(9002, networkResponse.getMessage()), null);
                DallanexLogger.i(TAG, networkResponse.getMessage());
            } else {
                // If error message is not received from API then show that generic error message to user
                prepareAndSendResponse(Utils.prepareError(9002), null);
            }
        }
    }

    /**
     * Prepare response and send response to calling method
     *
     * @param error error occurred during API request
     */
    private void prepareAndSendResponse(final KSError error, final String data) {
        KSCommonResponse responseObj = new KSCommonResponse();
        responseObj.setData(data);
        responseObj.setError(error);
        mCallback.onResponse(responseObj);
    }
}
