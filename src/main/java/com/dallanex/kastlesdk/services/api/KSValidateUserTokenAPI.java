/*
 * Checks the stored user's token against the server with a GET to ValidateUserToken and reports
 * the result as a KSAuthorizedUserResponse. executeRequest runs the base class pre-request checks,
 * and only when they pass does it build and send the request. The reply is mapped to an error code
 * that depends on the token status, or to a success message.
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
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSAuthorizedUserResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * ValidateUserToken Service Network calls related stuff will go to this Class.
 * <p>
 */
public class KSValidateUserTokenAPI extends KSVolleyBaseNetworkAPI {

    /**
     * TAG Name to print class name in logs.
     */
    private static final String TAG = KSValidateUserTokenAPI.class.getSimpleName();

    /**
     * Instance of Callback listener.
     */
    private KSServiceCallback mCallback;

    /**
     * Instance of KSGsonRequest for the ValidateUserToken call.
     */
    private KSGsonRequest<KSBaseNetworkResponse, Void> mGsonRequest;

    /**
     * Constructor for KSValidateUserTokenAPI.
     *
     * @param callback - Instance of Callback listener.
     */
    public KSValidateUserTokenAPI(KSServiceCallback callback) {
        // The base class receives the primary cardholder id held in KSAppPreference when the
        // object is created.
        super(KSAppPreference.getPrimaryUserCardHolderId());
        mCallback = callback;
    }

    /**
     * Creates the data required for request and sets it into request provider.
     */
    @Override
    public void createRequestInstance() {
        // Called from executeRequest after the checks pass, so each execution builds a fresh
        // request using the headers current at that time.
        KSRequestProvider<KSBaseNetworkResponse, Void> requestProvider = new KSRequestProvider<>();
        String url = KSNetworkConfig.BASE_URL + "ValidateUserToken";
        requestProvider.setUrl(url);
        requestProvider.setHeaders(getHeaders());
        requestProvider.setMethodType(KSServiceConstants.MethodType.GET);
        requestProvider.setResponseClass(KSBaseNetworkResponse.class);
        mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
    }

    public void executeRequest() {
        // Any error from the base class checks goes straight to the callback and no request is
        // made.
        KSError error = validatePreRequestConditions();

        // validating user credentials
        if (error != null) {
            prepareAndSendResponse(error, null);
        } else {
            createRequestInstance();

            if (mGsonRequest != null) {
                mGsonRequest.execute();
            }
        }
    }

    @Override
    public void onResponse(Object genericResponse) {
        // The base class sees the reply before it is interpreted here.
        super.onResponse(genericResponse);
        KSBaseNetworkResponse resValidateUserToken = (KSBaseNetworkResponse) genericResponse;

        if (!resValidateUserToken.isSuccess()) {
            // A failed call whose token status is still "VALID" (in any case) is a general 9002
            // failure. The server message is used if present, and only that branch logs it.
            if ("VALID".equalsIgnoreCase(resValidateUserToken.getTokenStatus())) {
                KSError errorResponse;
                if (!TextUtils.isEmpty(resValidateUserToken.getMessage())) {
                    errorResponse = Utils.prepareError(9002, resValidateUserToken.getMessage());
                    prepareAndSendResponse(errorResponse, null);
                    DallanexLogger.i(TAG, resValidateUserToken.getMessage());
                } else {
                    errorResponse = Utils.prepareError(9002);
                    prepareAndSendResponse(errorResponse, null);
                }
            } else {
                // Any other status, including a null one, is treated as a token problem and gets
                // 9009.
                KSError errorResponse;
                if (!TextUtils.isEmpty(resValidateUserToken.getMessage())) {
                    errorResponse = Utils.prepareError(9009, resValidateUserToken.getMessage());
                    prepareAndSendResponse(errorResponse, null);
                } else {
                    errorResponse = Utils.prepareError(9009);
                    prepareAndSendResponse(errorResponse, null);
                }
            }
        } else {
            // On success only the server message is passed on. An empty message is replaced in
            // prepareAndSendResponse.
            prepareAndSendResponse(null, resValidateUserToken.getMessage());
        }
    }

    /**
     * Override  method of KSVolleyBaseNetworkAPI.class
     */
    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    /**
     * Prepare and Send response back to Caller.
     *
     * @param error          Error occurred during execution.
     * @param successMessage Success message returned from Server.
     */
    private void prepareAndSendResponse(KSError error, String successMessage) {
        // Exactly one of success message or error is set. An empty success message becomes the
        // authorized_user_success_msg resource.
        KSAuthorizedUserResponse response = new KSAuthorizedUserResponse();

        if (error == null) {
            if (TextUtils.isEmpty(successMessage)) {
                response.setSuccessMessage(DallanexManager.getInstance().getAppContext()
                        .getString(R.string.authorized_user_success_msg));
            } else {
                response.setSuccessMessage(successMessage);
            }
        } else {
            response.setError(error);
        }
        mCallback.onResponse(response);
    }
}
