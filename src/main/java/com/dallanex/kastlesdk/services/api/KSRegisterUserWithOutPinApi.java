/*
 * Registers a user without a PIN on a server and stores the outcome on the device. The constructor
 * fills in default phone fields, executeRequest validates the input, and only valid input reaches
 * execute. execute clears stored user data on a background thread, tries to make a PKOC key pair,
 * then builds and sends a Volley/Gson POST. onResponse or onError then builds a
 * KSRegisterUserResponse through prepareAndSendResponse and hands it to the callback. A successful
 * reply is also written to KSAppPreference before the callback fires.
 */
package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSRegisterUserWithOutPinRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSRegisterUserWithOutPin;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;
import com.dallanex.kastlesdk.services.api.model.response.KSRegisterUserData;
import com.dallanex.kastlesdk.services.api.model.response.KSRegisterUserResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSOfflineUserPreferenceManager;

import java.util.HashMap;
import java.util.UUID;

public class KSRegisterUserWithOutPinApi extends KSVolleyBaseNetworkAPI {
    private static final String TAG = "KSRegisterUserWithOutPinApi";
    /**
     * Stays null until createRequestInstance runs on the worker thread, which is why execute
     * checks it before sending.
     */
    private KSGsonRequest<KSRegisterUserNetworkResponse,
            KSRegisterUserWithOutPinRequest> mGsonRequest;
    /**
     * Receives every outcome, both the synchronous validation failures and the later network
     * results, so it must be non-null.
     */
    private KSServiceCallback mCallback;
    /**
     * The caller's object, kept by reference; its phone fields may have been changed in the
     * constructor.
     */
    private KSRegisterUserWithOutPin mRegisterUserWithOutPin;

    public KSRegisterUserWithOutPinApi(KSRegisterUserWithOutPin registerUserWithOutPin,
                                       KSServiceCallback callback) {
        super(false);
        mCallback = callback;
        mRegisterUserWithOutPin = registerUserWithOutPin;
        // Runs before any validation, so the mobile check in executeRequest sees the filled-in
        // defaults rather than empty fields.
        updateMobileNumberAndCountryCode(registerUserWithOutPin);
    }

    /**
     * Checks run in a fixed order: network, email, GUID, then mobile number with country code. The
     * first failure is reported and the rest are skipped. These failures reach the callback on the
     * caller's own thread, before any network call.
     */
    public void executeRequest() {
        Context ctx = DallanexManager.getInstance().getAppContext();
        if (!Utils.isNetworkAvailable()) {
            prepareAndSendResponse(Utils.prepareError(9000),
                    null);
        } else if (!Utils.isEmailIdValid(mRegisterUserWithOutPin.getEmailId())) {
            prepareAndSendResponse(Utils.prepareError(9004,
                    ctx.getString(R.string.error_validation_email_id_invalid)
                    ), null);
        } else if (!isValidUserGuid(mRegisterUserWithOutPin.getUserIdentityGUID())) {
            prepareAndSendResponse(Utils.prepareError(9004,
                    ctx.getString(R.string.error_validation_guid_invalid)
                    ), null);
        } else if (!Utils.isMobileNumberValid(mRegisterUserWithOutPin.getMobileNumber(),
                mRegisterUserWithOutPin.getCountryCode())) {
            prepareAndSendResponse(Utils.prepareError(9004,
                    ctx.getString(
                            R.string.error_validation_mobile_number_country_code_invalid)
                    ), null);
        } else {
            // Only input that passes all four checks reaches the background thread.
            execute();
        }
    }

    /**
     * Create and perform async call to the server, for network call.
     * */
    private void execute() {
        new Thread(new Runnable() {
            public void run() {
                // Stored user data is cleared before the new request is built, so nothing from an
                // earlier registration is left if this one succeeds.
                KSBLEUtil.clearUserData();
                //Creating PKOC key pair during the registration.
                if (Utils.generatePKOCKeyPair()) {
                    DallanexLogger.i(TAG, "New Key Pair generated successfully during registration related to PKOC");
                    // The pending flag is set only when a new key pair was made;
                    // saveDataInPreference resets it once registration succeeds.
                    KSAppPreference.setPKOCKeySyncingPending(true);
                } else {
                    DallanexLogger.i(TAG, "New Key Pair not generated successfully during registration related to PKOC");
                }

                // The request is built here, on the worker thread, so prepareRequest and its
                // preference writes also run off the caller's thread.
                createRequestInstance();
                if (null != mGsonRequest) {
                    mGsonRequest.execute();
                }
            }
        }).start();

    }

    /**
     * Builds the POST request and passes this object twice as its handlers, so the Gson request
     * reports back to this class.
     */
    @Override
    protected void createRequestInstance() {
        KSRequestProvider provider = new KSRequestProvider<>();
        provider.setUrl(KSNetworkConfig.BASE_URL + "RegisterSdkMobileUserWithoutPin");
        String applicationEnterprise = KSBLEUtil.getAppConfiguredEnterpriseType();
        // The EnterpriseType header is added only when an enterprise type is configured; otherwise
        // no custom headers are set.
        if (applicationEnterprise!=null) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("EnterpriseType", applicationEnterprise);
            provider.setHeaders(headers);
        }

        provider.setBody(prepareRequest(mRegisterUserWithOutPin));
        provider.setMethodType(KSServiceConstants.MethodType.POST);
        provider.setResponseClass(KSRegisterUserNetworkResponse.class);
        // Overwrites any earlier request, so each call to execute sends a freshly built body.
        mGsonRequest = new KSGsonRequest<>(provider, this, this);
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    @Override
    public void onResponse(Object response) {
        KSRegisterUserNetworkResponse ksRegisterUserNetworkResponse =
                (KSRegisterUserNetworkResponse) response;

        // Success needs all three conditions: the success flag, data, and cardholder details.
        // prepareAndSendResponse and saveDataInPreference both read cardholder details without
        // checking for null, so this guard protects them.
        if (ksRegisterUserNetworkResponse.isSuccess() &&
                ksRegisterUserNetworkResponse.getData()!=null &&
                ksRegisterUserNetworkResponse.getData().getCardholderDetails()!=null) {
            // The data is saved before the callback runs, so the caller already sees the stored
            // user when it handles the response.
            saveDataInPreference(ksRegisterUserNetworkResponse.getData());
            initializeAllegionOfflineLock();
            KSBLEServiceDataModel.getInstance().setRegistrationIsInProgress(true);
            prepareAndSendResponse(null, ksRegisterUserNetworkResponse.getData());
        } else if (!TextUtils.isEmpty(ksRegisterUserNetworkResponse.getMessage())) {
            if (KSBLEUtil.isDallanexPresenceEnabledErrorMessage(ksRegisterUserNetworkResponse.getMessage())) {
                String errormsg = "You are not enabled for Dallanex services.";
                prepareAndSendResponse(Utils.prepareError(9002,errormsg),
                        null);
                DallanexLogger.i(TAG,ksRegisterUserNetworkResponse.getMessage());
            }
            else {
                prepareAndSendResponse(Utils.prepareError(9002,ksRegisterUserNetworkResponse.getMessage()),
                        null);
                DallanexLogger.i(TAG,ksRegisterUserNetworkResponse.getMessage());
            }
        } else {
            // With no usable data and no message, a 9002 error is sent without any server text.
            prepareAndSendResponse(Utils.prepareError(
                    9002), null);
        }
    }

    private void initializeAllegionOfflineLock() {
    }

    /**
     * Create response object and send to registered call back to process.
     * */
    private void prepareAndSendResponse(KSError error,
                                        KSRegisterUserNetworkData ksRegisterUserNetworkData) {
        KSRegisterUserResponse ksRegisterUserResponse = new KSRegisterUserResponse();
        KSRegisterUserData ksRegisterUserData = new KSRegisterUserData();

        if (ksRegisterUserNetworkData != null) {
            ksRegisterUserData.setFirstName(ksRegisterUserNetworkData.getCardholderDetails().
                    getFirstName());
            ksRegisterUserData.setLastName(ksRegisterUserNetworkData.getCardholderDetails().
                    getLastName());
            ksRegisterUserData.setProfileImageUrl(ksRegisterUserNetworkData.getCardholderDetails().
                    getProfileImageUrl());

            String userRegSuccessMessage= DallanexManager.getInstance().getAppContext().
                    getString(R.string.register_user_without_pin_success_msg);

            ksRegisterUserData.setSuccessMessage(userRegSuccessMessage);

            ksRegisterUserData.setEnterpriseSubscriptions(Utils.
                    getEnterpriseSubscriptionsList(ksRegisterUserNetworkData.
                            getEnterpriseSubscriptions()));
            ksRegisterUserData.setInstitutionSubscriptions(Utils.
                    getInstitutionSubscriptionsList(ksRegisterUserNetworkData.
                            getReaderInstSubscriptions()));
            // Schedule a job to fetch the user preferences
            KSPreferenceService.scheduleFetchUserPreferenceJob();
        } else {
            ksRegisterUserData = null;
        }

        ksRegisterUserResponse.setData(ksRegisterUserData);
        ksRegisterUserResponse.setError(error);
        mCallback.onResponse(ksRegisterUserResponse);
    }

    /**
     * Save user registration success data in preference file
     */
    private void saveDataInPreference(KSRegisterUserNetworkData ksRegisterUserNetworkData) {
        KSAppPreference.setPrimaryUserSecurityToken(ksRegisterUserNetworkData.getSecurityToken());
        KSAppPreference.setVirtualCard(ksRegisterUserNetworkData.getVirtualCard());

        KSAppPreference.setFirstName(ksRegisterUserNetworkData.getCardholderDetails().
                getFirstName());

        KSAppPreference.setEmailId(mRegisterUserWithOutPin.getEmailId());
        KSAppPreference.setMobileNumber(mRegisterUserWithOutPin.getMobileNumber());
        KSAppPreference.setCountryCode(mRegisterUserWithOutPin.getCountryCode());
        KSAppPreference.setLastName(ksRegisterUserNetworkData.getCardholderDetails().getLastName());
        KSAppPreference.setBuildingNumber(ksRegisterUserNetworkData.getCardholderDetails().
                getBuildingNumber());
        KSAppPreference.setProfileImageUrl(ksRegisterUserNetworkData.getCardholderDetails().
                getProfileImageUrl());
        KSAppPreference.setInstId(ksRegisterUserNetworkData.getCardholderDetails().
                getCardholderInstId());
        KSAppPreference.setCardId(ksRegisterUserNetworkData.getCardDetails().getCardID());
        KSAppPreference.setExternalNumber(ksRegisterUserNetworkData.getCardDetails().
                getExternalNumber());

        // A missing BLE value is stored as false, so the preference is always written.
        if(ksRegisterUserNetworkData.getCardholderDetails()!=null &&
                ksRegisterUserNetworkData.getCardholderDetails().getBleEnabledInst()!=null){
            KSAppPreference.setIsBLEEnabled(ksRegisterUserNetworkData.getCardholderDetails().
                    getBleEnabledInst());
        }else{
            KSAppPreference.setIsBLEEnabled(false);
        }

        // Saving Allegion locks related details.
        KSAllegionCMSData allegionCMSData = ksRegisterUserNetworkData.getAllegionCms();
        // The lock CMS credentials are saved only when the reply carries them; otherwise the
        // values already stored stay as they are.
        if(allegionCMSData!=null){
            KSAppPreference.saveAllegionCredentialsID(allegionCMSData.getCredentialId());
            KSAppPreference.saveAllegionIntegrationID(allegionCMSData.getIntegrationId());
            KSAppPreference.saveAllegionSubscriptionKey(allegionCMSData.getSubscriptionKey());
            KSAppPreference.saveAllegionAccessToken(allegionCMSData.getAllegionAccessToken());
            KSAppPreference.saveAllegionIdToken(allegionCMSData.getAllegionIdToken());
        }
        KSAppPreference.saveAllegion2LockSupported(ksRegisterUserNetworkData.isAllegion2Locks());
        // When the flag is present it is stored, and the residential bit derived from it is stored
        // as the enterprise type; when it is absent both preferences are left unchanged.
        if(ksRegisterUserNetworkData.getEnterpriseFlag()!=null) {
            KSAppPreference.saveUserEnterpriseFlag(ksRegisterUserNetworkData.getEnterpriseFlag());
            KSAppPreference.setEnterpriseType(isResidentialModeSupported(ksRegisterUserNetworkData.getEnterpriseFlag()));
        }


        // These flags mark the user as registered with the PIN step done, and they reset the lock
        // enrollment and fetch states so those steps run again for the new user.
        KSAppPreference.setRegisteredUser(true);
        KSAppPreference.setPinStatus(true);
        KSAppPreference.setAllegionEnrollmentFlag(false);
        KSAppPreference.setAllegionRightsFetched(false);
        KSAppPreference.setAllegionPayloadFetched(false);

        KSOfflineUserPreferenceManager.clearPreferenceDirtyState();


        KSAppPreference.setAppVersion(KSBLEUtil.getAppVersionName(DallanexManager.getInstance().
                getAppContext()));
        KSAppPreference.setDeviceOsVersion(Build.VERSION.RELEASE);
        KSAppPreference.setSDKVersion("4.1.4");
        // The public key was already sent in the request body, so the pending flag set in execute
        // is cleared here.
        KSAppPreference.setPKOCKeySyncingPending(false);
        KSAppPreference.saveDeviceRegistrationTime(System.currentTimeMillis());
    }

    /**
     * Tests bit 6 of the flag. For example, 65 & 64 = 64 gives true, while 63 & 64 = 0 gives
     * false. Other bits do not change the result.
     */
    public static boolean isResidentialModeSupported(int userIdentityFlag){
        return ((userIdentityFlag & (1 << 6)) == 64);
    }

    /**
     * Prepare application object with application specific data.
     * @param ksRegisterUserWithOutPin Dallanex Register User with out pin.
     * @return KSRegisterUserWithOutPinRequest
     */
    private KSRegisterUserWithOutPinRequest prepareRequest(KSRegisterUserWithOutPin
                                                                   ksRegisterUserWithOutPin) {
        // The country id is written to preferences first and then read back for the body, so it is
        // stored even if the request later fails.
        KSAppPreference.setCountryID(ksRegisterUserWithOutPin.getCountryId());
        KSRegisterUserWithOutPinRequest registerUserWithOutPinRequest = new
                KSRegisterUserWithOutPinRequest();
        registerUserWithOutPinRequest.setEmailId(ksRegisterUserWithOutPin.getEmailId());
        registerUserWithOutPinRequest.setMobileNumber(ksRegisterUserWithOutPin.getMobileNumber());
        registerUserWithOutPinRequest.setCountryCode(ksRegisterUserWithOutPin.getCountryCode());
        registerUserWithOutPinRequest.setCountryId(KSAppPreference.getCountryID());
        registerUserWithOutPinRequest.setDeviceRegistrationID(KSAppPreference.getFCMToken());
        registerUserWithOutPinRequest.setAppVersion(
                KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext()));
        registerUserWithOutPinRequest.setWebApiVersion(
                "14.3");
        registerUserWithOutPinRequest.setDeviceManufacturer(Build.MANUFACTURER);
        registerUserWithOutPinRequest.setDeviceOS(Build.VERSION.RELEASE);
        registerUserWithOutPinRequest.setDeviceBuildId(Build.ID);
        registerUserWithOutPinRequest.setDeviceModel(Build.BRAND + "-" +
                Build.MODEL);
        registerUserWithOutPinRequest.setUserIdentityGuid(ksRegisterUserWithOutPin.
                getUserIdentityGUID());
        registerUserWithOutPinRequest.setSdkVersion("4.1.4");
        registerUserWithOutPinRequest.setPKOCHexString(Utils.getPKOCPublicKeyHexString());
        registerUserWithOutPinRequest.setApplicationName(KSBLEUtil.getApplicationName(
                DallanexManager.getInstance().getAppContext()));
        // Device time is the local clock at build time in "yyyy-MM-dd HH:mm:ss" form, for example
        // 2020-01-02 03:04:05.
        registerUserWithOutPinRequest.setDeviceTime(Utils.formatDate(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss"));
        return registerUserWithOutPinRequest;
    }

    /**
     * Null or empty input returns false without parsing. A string that UUID.fromString rejects is
     * logged and also returns false. Only a string it accepts returns true.
     */
    private boolean isValidUserGuid(String userGUID) {
        UUID validUserGuid;
        if (!TextUtils.isEmpty(userGUID)) {
            try {
                validUserGuid = UUID.fromString(userGUID);
                if (null != validUserGuid) {
                    return true;
                }
            } catch (IllegalArgumentException iae) {
                DallanexLogger.e(TAG, null, iae);
                return false;
            }
        }
        return false;
    }

    /**
     * Changes the caller's object in place. If both fields are empty, it sets "555-555-5555" and
     * "+1". If the number is already "555-555-5555" and the code is empty, only "+1" is added. Any
     * other mix, such as number "12345" with an empty code, is left unchanged for executeRequest
     * to judge.
     */
    private void updateMobileNumberAndCountryCode(KSRegisterUserWithOutPin mRegisterUserWithOutPin) {
        String mobileNumber = mRegisterUserWithOutPin.getMobileNumber();
        String countryCode = mRegisterUserWithOutPin.getCountryCode();
        if (TextUtils.isEmpty(mobileNumber) && TextUtils.isEmpty(countryCode)) {
            mRegisterUserWithOutPin.setMobileNumber("555-555-5555");
            mRegisterUserWithOutPin.setCountryCode("+1");
        } else if ("555-555-5555".equals(mobileNumber)) {
            if (TextUtils.isEmpty(countryCode)) {
                mRegisterUserWithOutPin.setCountryCode("+1");
            }
        }
    }
}
