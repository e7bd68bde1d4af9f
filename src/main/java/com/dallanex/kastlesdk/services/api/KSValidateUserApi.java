/*
 * Sends a ValidateUser POST to the server and reports the outcome to one KSServiceCallback as a
 * KSValidateUserResponse. The constructor builds the whole request up front: it fills in default
 * phone values, fills in or records the application name, and stores the country id.
 * executeRequest then checks the network, the email and the mobile number before sending. The base
 * class routes the reply to onResponse and failures to onError. On success the stored user data is
 * cleared, the callback is answered at once, and the response data is written to the database and
 * then to preferences on a background thread.
 */
package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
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
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNFCCardData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidateUserNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidateUserNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUser;
import com.dallanex.kastlesdk.services.api.model.response.KSValidateUserData;
import com.dallanex.kastlesdk.services.api.model.response.KSValidateUserResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSUserDatabaseHandler;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.HashMap;

public class KSValidateUserApi extends KSVolleyBaseNetworkAPI {

    /**
     * TAG for debug Logs
     */
    private static final String TAG = KSValidateUserApi.class.getSimpleName();

    /**
     * Callback to send response to respective caller
     */
    KSServiceCallback mCallback;

    /**
     * Network method to perform api call
     */
    KSGsonRequest<KSValidateUserNetworkResponse, KSValidateUser> mGsonRequest;

    /**
     * Request body after the constructor has filled in defaults. executeRequest validates it, and
     * after a successful call saveDataInPreference copies the email, mobile number and country
     * code from it, not from the response.
     */
    KSValidateUser validateUserData;

    public KSValidateUserApi(KSValidateUser validateUserData, KSServiceCallback callback) {
        super(false);
        mCallback = callback;

        KSRequestProvider<KSValidateUserNetworkResponse, KSValidateUser> requestProvider = new KSRequestProvider<>();
        String url = KSNetworkConfig.BASE_URL + "ValidateUser";
        requestProvider.setUrl(url);
        // The EnterpriseType header is added only when an enterprise type is configured; otherwise
        // no headers are set on the provider.
        String enterpriseType = KSBLEUtil.getAppConfiguredEnterpriseType();
        if (enterpriseType != null) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("EnterpriseType", enterpriseType);
            requestProvider.setHeaders(headers);
        }
        // Defaults are applied before the body is stored, so the mobile-number check in
        // executeRequest sees the filled-in values. For example, an empty number and empty code
        // are checked as "555-555-5555" and "+1".
        updateMobileNumberAndCountryCode(validateUserData);
        addRequestParameters(validateUserData);

        this.validateUserData = validateUserData;
        // The country id is written to KSAppPreference and then read back into the body, so the
        // request carries whatever the preference store returns for it.
        KSAppPreference.setCountryID(validateUserData.getCountryId());
        this.validateUserData.setCountryId(KSAppPreference.getCountryID());

        requestProvider.setBody(this.validateUserData);
        requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        requestProvider.setResponseClass(KSValidateUserNetworkResponse.class);
        // This instance is passed as both listeners, so replies reach onResponse and failures
        // reach onError.
        mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
    }

    /**
     * Method to execute volley request
     */
    public void executeRequest() {
        Context ctx = DallanexManager.getInstance().getAppContext();
        // Checks run in a fixed order and stop at the first failure, with no network call made. No
        // connection gives 9000, and a bad email or bad mobile number and country code gives 9004
        // with its own message.
        if (!Utils.isNetworkAvailable()) {
            prepareAndSendResponse(Utils.prepareError(9000), null);
        } else if (!Utils.isEmailIdValid(validateUserData.getEmailId())) {
            prepareAndSendResponse(Utils.prepareError(9004,
                    ctx.getString(R.string.error_validation_email_id_invalid)), null);
        } else if (!Utils.isMobileNumberValid(validateUserData.getMobileNumber(), validateUserData.getCountryCode())) {
            prepareAndSendResponse(Utils.prepareError(9004,
                    ctx.getString(R.string.error_validation_mobile_number_country_code_invalid)), null);
        } else if (mGsonRequest != null) {
            mGsonRequest.execute();
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    @Override
    public void onResponse(Object genericResponse) {

        KSValidateUserNetworkResponse validateUserResponse = (KSValidateUserNetworkResponse) genericResponse;

        // Success with a null data block is treated as a failure, so prepareAndSendResponse only
        // receives responses that have data.
        if (!validateUserResponse.isSuccess() || validateUserResponse.getData() == null) {
            KSError error;
            if (!TextUtils.isEmpty(validateUserResponse.getMessage())) {
                // A message that KSBLEUtil recognises as the presence-enabled error is replaced
                // with fixed text. Any other message is passed through as-is, and an empty message
                // falls back to the default 9002 error.
                if (KSBLEUtil.isDallanexPresenceEnabledErrorMessage(validateUserResponse.getMessage())) {
                    error = Utils.prepareError(9002,
                            "You are not enabled for Dallanex services.");
                    DallanexLogger.i(TAG, validateUserResponse.getMessage());
                } else {
                    error = Utils.prepareError(9002, validateUserResponse.getMessage());
                    DallanexLogger.i(TAG, validateUserResponse.getMessage());
                }
            } else {
                error = Utils.prepareError(9002);
            }
            // Attaches the server's own error code to the error in every failure branch.
            Utils.setAPIErrorCode(error, validateUserResponse.getErrorCode());
            prepareAndSendResponse(error, null);
        } else {


            // Existing user data is cleared before the new data is saved, so nothing from an
            // earlier user is mixed with the new one.
            KSBLEUtil.clearUserData();

            if (validateUserResponse.getData().getNfcCardDataList() != null) {
                for (KSNFCCardData info : validateUserResponse.getData().getNfcCardDataList()) {
                    DallanexLogger.i(TAG, "nfc Card detail: " + new Gson().toJson(info));
                }
            }
            // Stores the request's country id again now that the server has accepted it.
            KSAppPreference.setCountryID(validateUserData.getCountryId());

            // saving config data into DB and preference
            saveDataInPreferenceAsync(validateUserResponse);

            //sending response back to caller
            prepareAndSendResponse(null, validateUserResponse);
        }
    }

    /**
     * Builds the caller-facing response and passes it to mCallback. With a null error it reads
     * dual PIN, user status and PIN validation time from response data, and uses the string
     * resource when the server message is empty. With an error it sets only the error.
     */
    private void prepareAndSendResponse(KSError error, KSValidateUserNetworkResponse response) {
        KSValidateUserResponse validateUserResponse = new KSValidateUserResponse();
        if (error == null) {
            KSValidateUserData validateUserDataModel = new KSValidateUserData();
            String successMessage = response.getMessage();

            if (response.getData() != null) {
                validateUserDataModel.setDualPinSubscribed(response.getData().getDualPinSubscribed());
            } else {
                validateUserDataModel.setDualPinSubscribed(null);
            }

            validateUserDataModel.setUserStatus(response.getData().getUserStatus());

            if (TextUtils.isEmpty(successMessage)) {
                validateUserDataModel.setSuccessMessage(DallanexManager.getInstance().getAppContext()
                        .getString(R.string.validate_user_success_msg));
            } else {
                validateUserDataModel.setSuccessMessage(successMessage);
            }

            validateUserDataModel.setPinValidationTime(response.getData().getPinValidationTime());
            validateUserResponse.setData(validateUserDataModel);
        } else {
            validateUserResponse.setError(error);
        }

        mCallback.onResponse(validateUserResponse);
    }

    /**
     * Each call starts a new plain thread. The database write finishes before the preference write
     * starts.
     */
    private void saveDataInPreferenceAsync(KSValidateUserNetworkResponse validateUserResponse) {
        Thread saveDataInDatabasePrefThread = new Thread(() -> {
            DallanexLogger.i(TAG, "saveDataInPreferenceAsync : saving response.data into database");
            saveDataInDatabase(validateUserResponse.getData());
            DallanexLogger.i(TAG, "saveDataInPreferenceAsync : saving response.data into preference");
            saveDataInPreference(validateUserResponse.getData());
        });
        saveDataInDatabasePrefThread.start();
    }

    /**
     * private method to save VALIDATE_USER data into database
     *
     * @param data - valid user data
     */
    private void saveDataInDatabase(KSValidateUserNetworkData data) {
        KSUserDatabaseHandler userDatabaseHandler = new KSUserDatabaseHandler();
        userDatabaseHandler.processAndSaveValidateUserData(data);
    }

    /**
     * Both null flags get defaults: the dual temp PIN becomes false, and BLE enabled becomes true.
     * Registration is always marked true here.
     */
    private void saveDataInPreference(KSValidateUserNetworkData data) {
        Utils.setUserType(data.getUserType());
        KSAppPreference.setUserFlag(data.getUserFlag());
        KSAppPreference.setEmailId(validateUserData.getEmailId());
        KSAppPreference.setMobileNumber(validateUserData.getMobileNumber());
        KSAppPreference.setCountryCode(validateUserData.getCountryCode());
        KSAppPreference.setRegisteredUser(true);
        if (data.getDualPinSubscribed() != null) {
            KSAppPreference.setDualTempPin(data.getDualPinSubscribed());
        } else {
            KSAppPreference.setDualTempPin(false);
        }

        KSAppPreference.setPrimaryUserCardHolderId(data.getCardholderId());
        KSAppPreference.setPrimaryUserSecurityToken(data.getSecurityToken());
        if (data.getBleEnabledInst() != null) {
            KSAppPreference.setIsBLEEnabled(data.getBleEnabledInst());
        } else {
            KSAppPreference.setIsBLEEnabled(true);
        }
    }


    /**
     * Three cases. If both values are empty, the placeholder number and "+1" are used. If the
     * number is already the placeholder and the code is empty, only "+1" is added. Otherwise
     * nothing changes, so a real number with an empty code stays that way for validation to judge.
     */
    private void updateMobileNumberAndCountryCode(KSValidateUser data) {
        String mobileNumber = data.getMobileNumber();
        String countryCode = data.getCountryCode();

        if (TextUtils.isEmpty(mobileNumber) && TextUtils.isEmpty(countryCode)) {
            data.setMobileNumber("555-555-5555");
            data.setCountryCode("+1");
        } else if ("555-555-5555".equals(mobileNumber) && TextUtils.isEmpty(countryCode)) {
            data.setCountryCode("+1");
        }
    }

    /**
     * An empty or null name is filled from KSBLEUtil.getApplicationName but not saved. A supplied
     * name is kept in the body and also saved to preferences.
     */
    private void addRequestParameters(KSValidateUser data) {

        if (data.getApplicationName() == null || data.getApplicationName().isEmpty()) {
            String applicationName = KSBLEUtil.getApplicationName(DallanexManager.getInstance().getAppContext());
            data.setApplicationName(applicationName);
        } else {
            KSAppPreference.saveApplicationName(data.getApplicationName());
        }
    }
}
