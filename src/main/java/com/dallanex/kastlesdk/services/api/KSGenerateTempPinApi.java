/*
 * Asks the server to generate a temporary PIN for the primary user with a POST to GenerateTempPin,
 * and returns the result as a KSValidateUserResponse. executeRequest builds a fresh request only
 * when the network is available, and otherwise reports error 9000 at once. The body identifies the
 * user by email, mobile number, country code and application name taken from preferences, and the
 * headers may also carry an enterprise type. onResponse maps success into user status, a dual-PIN
 * flag and a success message. Failure becomes a 9002 error that carries the server's error code.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidateUserNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUser;
import com.dallanex.kastlesdk.services.api.model.response.KSValidateUserData;
import com.dallanex.kastlesdk.services.api.model.response.KSValidateUserResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.HashMap;

public class KSGenerateTempPinApi extends KSVolleyBaseNetworkAPI {
    private static final String TAG = KSGenerateTempPinApi.class.getSimpleName();
    private KSServiceCallback mCallback;
    /**
     * Rebuilt by createRequestInstance on every executeRequest, so preference changes between
     * calls are picked up.
     */
    private KSGsonRequest<KSValidateUserNetworkResponse, KSValidateUser> mGsonRequest;

    public KSGenerateTempPinApi(KSServiceCallback callback) {
        super(true, KSAppPreference.getPrimaryUserCardHolderId());
        this.mCallback = callback;
    }

    public void executeRequest() {
        if (Utils.isNetworkAvailable()) {
            // The request is built only after the network check passes, so headers and body
            // reflect the preferences at send time.
            createRequestInstance();
            if (mGsonRequest == null) {
                return;
            }
            mGsonRequest.execute();
        } else
            prepareAndSendResponse(Utils.prepareError(9000), null);

    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSValidateUserNetworkResponse tempResponse = (KSValidateUserNetworkResponse) response;
        // Success needs both the success flag and non-null data. The whole network response is
        // passed on so its message can become the success text.
        if (tempResponse.isSuccess() && tempResponse.getData() != null)
            prepareAndSendResponse(null, tempResponse);
        else {
            KSError error;
            if (!TextUtils.isEmpty(tempResponse.getMessage())) {
                error = Utils.prepareError(9002, tempResponse.getMessage());
                // Only server error code 60635 clears the stored user data, and only when a
                // message is present. This happens before the error reaches the callback.
                if (tempResponse.getErrorCode() == 60635) {
                    KSBLEUtil.clearUserData();
                }
                DallanexLogger.i(TAG, tempResponse.getMessage());
            } else {
                error = Utils.prepareError(9002);
            }
            // The server's error code is attached whether or not a message came back.
            Utils.setAPIErrorCode(error, tempResponse.getErrorCode());
            prepareAndSendResponse(error, null);
        }
    }

    @Override
    public void createRequestInstance() {
        // EnterpriseType is added to the map from getHeaders only when the app has configured one.
        // Otherwise the headers are sent as getHeaders builds them.
        HashMap<String, String> headers = getHeaders();
        String enterpriseType = KSBLEUtil.getAppConfiguredEnterpriseType();
        if (null != enterpriseType) {
            headers.put("EnterpriseType", enterpriseType);
        }
        KSRequestProvider<KSValidateUserNetworkResponse, KSValidateUser> requestProvider = new KSRequestProvider<>();
        requestProvider.setUrl(KSNetworkConfig.BASE_URL + "GenerateTempPin");
        requestProvider.setHeaders(headers);
        requestProvider.setBody(prepareRequest());
        requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        requestProvider.setResponseClass(KSValidateUserNetworkResponse.class);
        mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
    }

    /**
     * On success, the dual-PIN flag is copied from the data, or set to null when there is none.
     * User status is copied, and the server's message becomes the success message.
     */
    private void prepareAndSendResponse(KSError error, KSValidateUserNetworkResponse tempResponse) {
        KSValidateUserResponse validateUserResponse = new KSValidateUserResponse();
        if (error == null) {
            KSValidateUserData data = new KSValidateUserData();
            String successMessage = tempResponse.getMessage();
            if (tempResponse.getData() != null) {
                data.setDualPinSubscribed(tempResponse.getData().getDualPinSubscribed());
            } else {
                data.setDualPinSubscribed(null);
            }
            data.setUserStatus(tempResponse.getData().getUserStatus());
            // A null or empty server message falls back to the localized default success string.
            if (TextUtils.isEmpty(successMessage))
                data.setSuccessMessage(DallanexManager.getInstance().getAppContext().getString(R.string.validate_user_success_msg));
            else
                data.setSuccessMessage(successMessage);
            validateUserResponse.setData(data);
        } else
            validateUserResponse.setError(error);

        mCallback.onResponse(validateUserResponse);
    }

    private KSValidateUser prepareRequest() {
        KSValidateUser validateUser = new KSValidateUser();
        // All identity fields are read from preferences at request-build time.
        validateUser.setEmailId(KSAppPreference.getEmailId());
        validateUser.setMobileNumber(KSAppPreference.getMobileNumber());
        validateUser.setCountryCode(KSAppPreference.getCountryCode());

        // The stored application name is used when present. When it is empty, the name is derived
        // from the app context by KSBLEUtil.
        if (KSAppPreference.getApplicationName().isEmpty()) {
            validateUser.setApplicationName(KSBLEUtil.getApplicationName(DallanexManager.getInstance().getAppContext()));
        } else {
            validateUser.setApplicationName(KSAppPreference.getApplicationName());
        }

        return validateUser;
    }
}
