/*
 * Sends a validate-upgrade-user POST request on a background thread and, on success, stores the
 * returned cardholder data in the database and preferences before starting an IPK data sync.
 * executeRequest checks network and token first. execute then builds the request through
 * createRequestInstance and runs it, and the outcome arrives in onResponse or onError. A
 * successful response goes to saveCardHolderDetailsAsync, which writes everything on another
 * thread and then starts KSIPKDataSyncForRegistrationApi, whose callback sends the final result.
 * Every result reaches the caller through prepareAndSendResponse on the main looper.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.KSAllegionInitService;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSValidateUpgradeUserNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUpgradeUserRequest;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;
import com.dallanex.kastlesdk.services.api.model.response.KSRegisterUserData;
import com.dallanex.kastlesdk.services.api.model.response.KSRegisterUserResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSOfflineUserPreferenceManager;

import java.util.HashMap;
import java.util.List;

public class KSValidateUpgradeUserApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSValidateUpgradeUserApi.class.getSimpleName();
    /**
     * Receives the final KSRegisterUserResponse, always posted to the main thread by
     * prepareAndSendResponse.
     */
    private final KSServiceCallback mCallback;
    private final KSValidateUpgradeUserRequest mKsValidateUpgradeUserRequest;
    /**
     * Built on the worker thread in createRequestInstance and stays null until then.
     */
    private KSGsonRequest<KSRegisterUserNetworkResponse, KSValidateUpgradeUserNetworkRequest> mGsonRequest;
    /**
     * Counts resends; retryIfRequired only allows one while this is below 1, so one instance
     * resends at most once.
     */
    private int retryCounter;
    /**
     * Created on the first call to startUpdateIPKDataServiceApi and reused if that method runs
     * again on this instance.
     */
    private KSServiceCallback ipkUpdateCallback;

    /**
     * constructor method
     *
     * @param ksValidateUpgradeUserRequest {@link KSValidateUpgradeUserRequest} model
     * @param callback                     {@link KSServiceCallback} instance
     */
    public KSValidateUpgradeUserApi(KSValidateUpgradeUserRequest ksValidateUpgradeUserRequest, KSServiceCallback callback) {
        super(false);
        mCallback = callback;
        mKsValidateUpgradeUserRequest = ksValidateUpgradeUserRequest;
    }

    /**
     * method to validate request contents like network availability and security token
     */
    public void executeRequest() {
        String token = mKsValidateUpgradeUserRequest.getSecurityToken();
        // Network is checked before the token, so with no network the caller gets 9000 even when
        // the token is also empty.
        if (!Utils.isNetworkAvailable()) {
            prepareAndSendResponse(Utils.prepareError(9000), null);
        } else if (token.equals("")) {
            prepareAndSendResponse(Utils.prepareError(9003), null);
        } else {
            // Only reached when both checks pass; the two error branches above answer through
            // prepareAndSendResponse with null data.
            execute();
        }
    }

    /**
     * method to run this task inside a thread
     */
    private void execute() {
        // The request is built and run off the calling thread, so this method returns before any
        // response arrives.
        new Thread(() -> {
            createRequestInstance();
            if (mGsonRequest != null) {
                mGsonRequest.execute();
            }
        }).start();
    }

    /**
     * method to create api request instance
     */
    @Override
    protected void createRequestInstance() {
        KSRequestProvider provider = new KSRequestProvider<>();
        // The endpoint is the shared base URL with "ValidateUpgradeUser" appended.
        provider.setUrl(KSNetworkConfig.BASE_URL + "ValidateUpgradeUser");
        provider.setHeaders(getValidateUpgradeUserHeaders());
        // Only the encrypted key values go in the body; token, signature, nonce, token identifier
        // and enterprise type travel as headers.
        provider.setBody(prepareRequest(mKsValidateUpgradeUserRequest));
        provider.setMethodType(KSServiceConstants.MethodType.POST);
        provider.setResponseClass(KSRegisterUserNetworkResponse.class);
        // This instance is passed as both listeners of the request.
        mGsonRequest = new KSGsonRequest<>(provider, this, this);
    }

    /**
     * method to fill request body
     *
     * @param ksValidateUpgradeUserRequest {@link KSValidateUpgradeUserRequest} model
     * @return {@link KSValidateUpgradeUserNetworkRequest}
     */
    private KSValidateUpgradeUserNetworkRequest prepareRequest(KSValidateUpgradeUserRequest ksValidateUpgradeUserRequest) {
        KSValidateUpgradeUserNetworkRequest ksValidateUpgradeUserNetworkRequest = new KSValidateUpgradeUserNetworkRequest();
        ksValidateUpgradeUserNetworkRequest.setEncryptedKeyValues(ksValidateUpgradeUserRequest.getEncryptedKeyValues());
        return ksValidateUpgradeUserNetworkRequest;
    }

    /**
     * method to fill request headers
     *
     * @return {@link HashMap<String, String>} headers
     */
    protected HashMap<String, String> getValidateUpgradeUserHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        DallanexLogger.d(TAG, "Header - Security Token: ***");
        // Each header value is copied straight from the request model under a fixed header name.
        headers.put("SecurityToken", mKsValidateUpgradeUserRequest.getSecurityToken());
        DallanexLogger.d(TAG, "Header - Digital Signature: " + mKsValidateUpgradeUserRequest.getDigitalSignature());
        headers.put("DigitalSignature", mKsValidateUpgradeUserRequest.getDigitalSignature());
        DallanexLogger.d(TAG, "Header - Nonce: " + mKsValidateUpgradeUserRequest.getNonce());
        headers.put("Nonce", mKsValidateUpgradeUserRequest.getNonce());
        DallanexLogger.d(TAG, "Header - TokenIdentifierBLE: " + mKsValidateUpgradeUserRequest.getTokenIdentifier());
        headers.put("TokenIdentifierBLE", mKsValidateUpgradeUserRequest.getTokenIdentifier());
        DallanexLogger.d(TAG, "Header - enterprise type: " + mKsValidateUpgradeUserRequest.getEnterpriseType());
        headers.put("EnterpriseType", mKsValidateUpgradeUserRequest.getEnterpriseType());
        return headers;
    }

    /**
     * method to prepare and send response to receiver thru {@link KSServiceCallback}
     *
     * @param ksError                     {@link KSError} object
     * @param ksRegisterUserNetworkData {@link KSRegisterUserNetworkData} object
     */
    private void prepareAndSendResponse(KSError ksError, KSRegisterUserNetworkData ksRegisterUserNetworkData) {
        KSRegisterUserResponse response = new KSRegisterUserResponse();
        KSRegisterUserData data = new KSRegisterUserData();
        // Data is filled only for success; on error it is set to null rather than left empty, so
        // callers can tell success by non-null data.
        if (ksRegisterUserNetworkData != null) {
            // Cardholder details are read without a null check; onResponse only lets responses
            // with cardholder details reach the success path.
            data.setFirstName(ksRegisterUserNetworkData.getCardholderDetails().getFirstName());
            data.setLastName(ksRegisterUserNetworkData.getCardholderDetails().getLastName());
            data.setProfileImageUrl(ksRegisterUserNetworkData.getCardholderDetails().getProfileImageUrl());
            // The success message is a string resource, not text from the server.
            data.setSuccessMessage(DallanexManager.getInstance().getAppContext().getString(R.string.validate_upgrade_user_success_msg));
            data.setEnterpriseSubscriptions(Utils.getEnterpriseSubscriptionsList(ksRegisterUserNetworkData.getEnterpriseSubscriptions()));
            data.setInstitutionSubscriptions(Utils.getInstitutionSubscriptionsList(ksRegisterUserNetworkData.getReaderInstSubscriptions()));
            data.setDecryptKeyValueResponse(ksRegisterUserNetworkData.getDecryptedKeyValues());
        } else {
            data = null;
        }
        response.setData(data);
        response.setError(ksError);
        // Callback from a background thread to the main UI thread
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onResponse(response));
    }

    /**
     * method to capture response from server
     *
     * @param response format object
     */
    @Override
    public void onResponse(Object response) {
        KSRegisterUserNetworkResponse netWorkResponse = (KSRegisterUserNetworkResponse) response;
        // All three conditions are required; a response flagged successful but lacking data or
        // cardholder details takes the error path.
        if (netWorkResponse.isSuccess() && netWorkResponse.getData() != null && netWorkResponse.getData().getCardholderDetails() != null) {
            // Marks registration in progress; it is cleared only in the success branch of the IPK
            // sync callback.
            KSBLEServiceDataModel.getInstance().setRegistrationIsInProgress(true);
            saveCardHolderDetailsAsync(netWorkResponse.getData());
        } else {
            // On a retry no error is sent now; the resent request reports to the caller later.
            if (retryIfRequired(netWorkResponse.getMessage()))
                return;
            KSError ksError;
            if (!TextUtils.isEmpty(netWorkResponse.getMessage())) {
                // A presence-check message is replaced by fixed text, and any other non-empty
                // message is passed through as the description.
                if (KSBLEUtil.isDallanexPresenceEnabledErrorMessage(netWorkResponse.getMessage())) {
                    ksError = Utils.prepareError(9002, "You are not enabled for Dallanex services.");
                    DallanexLogger.i(TAG, netWorkResponse.getMessage());
                } else {
                    ksError = Utils.prepareError(9002, netWorkResponse.getMessage());
                    DallanexLogger.i(TAG, netWorkResponse.getMessage());
                }
            } else {
                // A null or empty message gives 9002 with no custom description.
                ksError = Utils.prepareError(9002);
            }

            // The server's error code is attached before the monitor call and the response use
            // this error.
            Utils.setAPIErrorCode(ksError, netWorkResponse.getErrorCode());
            // Reports the failed registration with the same description the caller receives.
            Utils.callAllegionMonitorApi("Registration", "Fail", ksError.getDescription());
            this.prepareAndSendResponse(ksError, null);
        }

    }


    /**
     * Matching ignores case and outer whitespace and looks for a substring: "  some error
     * occurred, try again" becomes "SOME ERROR OCCURRED, TRY AGAIN", which matches while the
     * counter is 0, but a second match finds the counter at 1 and returns false.
     */
    private boolean retryIfRequired(String msg) {
        if (retryCounter < 1
                && msg != null
                && msg.toUpperCase().trim().contains("Some Error Occurred".toUpperCase())) {
            DallanexLogger.i(TAG, "Retry Registration as error is : " + msg);
            // executeRequest repeats the network and token checks, so the resend can end in a 9000
            // or 9003 error instead of a new server call.
            executeRequest();
            retryCounter++;
            return true;
        }
        return false;
    }

    /**
     * Method to capture error from server
     *
     * @param error {@link KSError} object
     */
    @Override
    protected void onError(KSError error) {
        // Transport-level errors go straight to the caller, with no retry and no monitor call.
        prepareAndSendResponse(error, null);
    }

    /**
     * Runs on its own thread in a fixed order: the cardholder row first so its ID can tag related
     * rows, then preferences, then the public key, and the IPK sync last, so the caller's response
     * comes only after all data is stored.
     */
    private void saveCardHolderDetailsAsync(KSRegisterUserNetworkData apiResponse) {
        new Thread(() -> {
            KSAppDatabase instance = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getApplication());
            // When no database instance is returned, all database writes are skipped, but
            // preferences, the public key and the IPK sync still run.
            if (instance != null) {
                KSCardHolderData cardHolderData = new KSCardHolderData();
                createCardHolderDataModel(apiResponse, cardHolderData);
                // Save Cardholder Data to database
                KSDatabaseUtil.saveCardholderData(instance, cardHolderData);

                List<KSCardDetailsNetworkData> cardDetailsList = apiResponse.getCardDetailsList();
                // Each card detail gets the cardholder ID set in createCardHolderDataModel; the
                // list is read without a null check.
                for (int count = 0; count < cardDetailsList.size(); count++) {
                    cardDetailsList.get(count).setCardholderID(cardHolderData.getCardholderID());
                }
                // Called with the cardholder ID that was just written onto every entry of the
                // list.
                KSDatabaseUtil.deleteAndSaveCardDetailsData(instance, cardHolderData.getCardholderID(), cardDetailsList);
                // Create and save cardholder configuration data
                KSDatabaseUtil.saveCardholderConfigurationData(instance, Utils.createCardHolderConfigurationModel(cardHolderData, apiResponse));
                // Create and save cardholder app info
                KSDatabaseUtil.saveCardholderAppInfo(instance, Utils.createCardHolderAppInfoInstance(cardHolderData));

                //save cardholderlocal data
                KSDatabaseUtil.saveCardholderLocalData(instance, Utils.createCardHolderLocalData(cardHolderData));
                //save Allegion data if present
                KSAllegionCMSData allegionCMS = apiResponse.getAllegionCms();
                if (allegionCMS != null) {
                    // New Allegion data starts with enrollment not completed, matching the
                    // Allegion flags reset in saveDataInPreference.
                    allegionCMS.setAllegionEnrollmentCompleted(false);
                    allegionCMS.setCardholderID(cardHolderData.getCardholderID());
                    KSDatabaseUtil.saveAllegionCMSData(instance, allegionCMS);
                }
                // Called only after every database write above has been issued.
                KSAPIServiceDataModel.getInstance().sync();
            }
            // The database is closed before preferences are written; nothing below touches it.
            KSDatabaseUtil.closeDatabase(instance);
            //save data to preferences
            saveDataInPreference(apiResponse);

            //generate public key
            Utils.generatePublicKey(mCardHolderData);

            //This step call the IPKDataSync API
            startUpdateIPKDataServiceApi(apiResponse);

        }).start();
    }

    /**
     * method to save data in preferences
     *
     * @param response {@link KSRegisterUserNetworkData} object
     */
    private void saveDataInPreference(KSRegisterUserNetworkData response) {

        // Cardholder details and card details are read without null checks here, so both must be
        // present in a successful response.
        KSAppPreference.setPrimaryUserSecurityToken(response.getSecurityToken());
        KSAppPreference.setPrimaryUserCardHolderId(response.getCardholderDetails().getCardHolderId());
        KSAppPreference.setVirtualCard(response.getVirtualCard());
        KSAppPreference.setFirstName(response.getCardholderDetails().getFirstName());
        KSAppPreference.setLastName(response.getCardholderDetails().getLastName());
        KSAppPreference.setEmailId(response.getCardholderDetails().getEmailId());
        // Company details are optional; when absent, the stored building number is left unchanged.
        if(response.getCompanyDetails() != null) {
            KSAppPreference.setBuildingNumber(response.getCompanyDetails().getBuildingNumber());
        }
        // The BLE flag defaults to true when the server sends no value.
        if(response.getCardholderDetails() !=null && response.getCardholderDetails().getBleEnabledInst()!=null){
            KSAppPreference.setIsBLEEnabled(response.getCardholderDetails().getBleEnabledInst());
        }else{
            KSAppPreference.setIsBLEEnabled(true);
        }

        KSAppPreference.setProfileImageUrl(response.getCardholderDetails().getProfileImageUrl());
        KSAppPreference.setInstId(response.getCardholderDetails().getCardholderInstId());
        KSAppPreference.setCardId(response.getCardDetails().getCardID());
        KSAppPreference.setExternalNumber(response.getCardDetails().getExternalNumber());

        // Subscriptions are stored by helpers rather than direct preference setters.
        Utils.setEnterpriseSubscriptions(response.getEnterpriseSubscriptions());
        Utils.setTouchlessElevatorSubscription(response.getReaderInstSubscriptions());
        KSAllegionCMSData allegionCMS = response.getAllegionCms();
        // Allegion credentials are saved only when the response carries Allegion data; otherwise
        // earlier values stay.
        if (allegionCMS != null) {
            KSAppPreference.saveAllegionCredentialsID(allegionCMS.getCredentialId());
            KSAppPreference.saveAllegionIntegrationID(allegionCMS.getIntegrationId());
            KSAppPreference.saveAllegionSubscriptionKey(allegionCMS.getSubscriptionKey());
            KSAppPreference.saveAllegionAccessToken(allegionCMS.getAllegionAccessToken());
            KSAppPreference.saveAllegionIdToken(allegionCMS.getAllegionIdToken());
        }
        KSAppPreference.saveAllegion2LockSupported(response.isAllegion2Locks());
        // When the enterprise flag is absent, both the stored flag and the derived enterprise type
        // keep their earlier values.
        if (response.getEnterpriseFlag() != null) {
            KSAppPreference.saveUserEnterpriseFlag(response.getEnterpriseFlag());
            KSAppPreference.setEnterpriseType(Utils.isResidentialModeSupported(response.getEnterpriseFlag()));
        }
        // Marks the user registered with a PIN set and resets the Allegion enrollment, rights and
        // payload flags.
        KSAppPreference.setRegisteredUser(true);
        KSAppPreference.setPinStatus(true);
        KSAppPreference.setAllegionEnrollmentFlag(false);
        KSAppPreference.setAllegionRightsFetched(false);
        KSAppPreference.setAllegionPayloadFetched(false);

        // The dirty state is cleared after the new values are written.
        KSOfflineUserPreferenceManager.clearPreferenceDirtyState();

        KSAppPreference.setAppVersion(KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext()));
        KSAppPreference.setDeviceOsVersion(Build.VERSION.RELEASE);
        KSAppPreference.setSDKVersion("4.1.4");
        KSAppPreference.setPKOCKeySyncingPending(false);
        // Registration time is stored in epoch milliseconds.
        KSAppPreference.saveDeviceRegistrationTime(System.currentTimeMillis());
    }

    /**
     * Method create cardholder data model
     *
     * @param response           response model
     * @param ksCardHolderData Cardholder data model
     */
    private void createCardHolderDataModel(KSRegisterUserNetworkData response, KSCardHolderData ksCardHolderData) {
        DallanexLogger.i(TAG, "createCardHolderDataModel: cardHolderData = " + new Gson().toJson(ksCardHolderData));
        // The cardholder ID is set here and then read back by saveCardHolderDetailsAsync to link
        // card details, configuration, app info, local data and Allegion rows.
        ksCardHolderData.setCardholderID(response.getCardholderDetails().getCardHolderId());
        ksCardHolderData.setSecurityToken(response.getSecurityToken());
        ksCardHolderData.setVirtualCard(response.getVirtualCard());
        ksCardHolderData.setFirstName(response.getCardholderDetails().getFirstName());
        ksCardHolderData.setLastName(response.getCardholderDetails().getLastName());
        // The building number here comes from cardholder details, while the preference in
        // saveDataInPreference comes from company details.
        ksCardHolderData.setBuildingNumber(response.getCardholderDetails().getBuildingNumber());
        ksCardHolderData.setProfileImageUrl(response.getCardholderDetails().getProfileImageUrl());
        ksCardHolderData.setInstID(response.getCardholderDetails().getCardholderInstId());
        ksCardHolderData.setCardID(response.getCardDetails().getCardID());
        ksCardHolderData.setExternalNumber(response.getCardDetails().getExternalNumber());
        ksCardHolderData.setUserEnterpriseFlag(response.getEnterpriseFlag());
        // These flags mirror the registered and PIN-set preferences written in
        // saveDataInPreference.
        ksCardHolderData.setRegisteredUser(true);
        ksCardHolderData.setPinSet(true);
        ksCardHolderData.setPKOCKeySyncPending(false);
    }

    /**
     * Method to get updated Institution public key
     *
     * @param userData {@link KSRegisterUserNetworkData} object
     */
    private void startUpdateIPKDataServiceApi(KSRegisterUserNetworkData userData) {
        if(ipkUpdateCallback == null){

            ipkUpdateCallback = ksServiceResponse -> {
                // On success it schedules Allegion init if needed, clears the in-progress flag and
                // sends the stored user data; on error it forwards the sync error with null data.
                if (ksServiceResponse.getError() == null) {
                    //Initialize Allegion service if required
                    initializeAllegionOfflineLock();
                    KSBLEServiceDataModel.getInstance().setRegistrationIsInProgress(false);
                    prepareAndSendResponse(null, userData);
                }else{
                    prepareAndSendResponse(ksServiceResponse.getError(), null);
                }
            };
        }

            // The pending status is set before the sync starts and is not cleared here.
            KSAppPreference.setIPKSyncingPendingStatus(true);
            new KSIPKDataSyncForRegistrationApi(ipkUpdateCallback, "FETCH_UPDATE_IPK").executeRequest();


    }

    private void initializeAllegionOfflineLock() {
        // Checks the Allegion 2 locks flag that saveDataInPreference stored from the response, and
        // only then schedules Allegion initialisation.
        if (KSAppPreference.isAllegion2LocksSupported()) {
            KSAllegionInitService.scheduleAllegionInitService(true);
        }
    }
}
