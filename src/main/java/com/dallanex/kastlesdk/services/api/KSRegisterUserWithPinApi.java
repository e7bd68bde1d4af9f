/*
 * Registers the primary user with a temporary PIN by POSTing device, identity and key data, then
 * stores the returned profile before reporting to the caller. executeRequest checks the stored
 * token and the network, then a worker thread builds and sends the request. onResponse either
 * retries once, reports an error, or saves the data. Preferences are written at once, and a second
 * thread writes the database and starts an IPK sync. mCallback receives the success result only
 * from the IPK sync callback, after the database thread has finished, so every outcome reaches the
 * caller through prepareAndSendResponse.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.KSAllegionInitService;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.dormakaba.DormakabaUtil;
import com.dallanex.kastlesdk.dormakaba.model.KeyIdInfo;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSRegisterUserWithPinRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserResponseDormakaba;
import com.dallanex.kastlesdk.services.api.model.request.KSRegisterUserWithPin;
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

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Implementation for Register user with PIN
 *
 */

public class KSRegisterUserWithPinApi extends KSVolleyBaseNetworkAPI {

    /**
     * Log tag; the constructor logs only whether a security token exists, never its value.
     */
    private static final String TAG = KSRegisterUserWithPinApi.class.getSimpleName();
    /**
     * Receives every result, success or error, built in prepareAndSendResponse.
     */
    private final KSServiceCallback mCallback;
    private final KSRegisterUserWithPin mRegisterUserWithPin;
    /**
     * Assigned only when createRequestInstance gets past the PIN check; execute sends it only if
     * it is non-null.
     */
    private KSGsonRequest<KSRegisterUserNetworkResponse, KSRegisterUserWithPinRequest> mGsonRequest;
    /**
     * Created on the first IPK sync and reused afterwards, so it keeps the registration data
     * captured by the call that created it.
     */
    private KSServiceCallback ipkUpdateCallback;
    /**
     * Counts automatic retries; retryIfRequired allows one because it requires a value below 1.
     */
    private int retryCounter = 0;

    public KSRegisterUserWithPinApi(KSRegisterUserWithPin registerUserWithPin, KSServiceCallback callback) {
        // The base class gets the primary cardholder id from preferences; execute later reads
        // mCardHolderData from it.
        super(false, KSAppPreference.getPrimaryUserCardHolderId());
        mCallback = callback;
        mRegisterUserWithPin = registerUserWithPin;
        String security_token = Utils.getSecurityTokenFromPreference();
        DallanexLogger.d(TAG, "Security token present : " + !TextUtils.isEmpty(security_token));
    }

    /**
     * Execute request
     */
    public void executeRequest() {
        // Two checks run in order on the calling thread before any network work: an empty stored
        // token fails with 9003, and no network fails with 9000. Only when both pass does execute
        // start the worker thread.
        if (KSAppPreference.getPrimaryUserSecurityToken().equals(""))
            prepareAndSendResponse(Utils.prepareError(9003), null);
        else if (!Utils.isNetworkAvailable())
            prepareAndSendResponse(Utils.prepareError(9000), null);
        else this.execute();
    }

    /**
     * Does the key generation, request building and sending on a new thread rather than on the
     * caller's thread.
     */
    private void execute() {
        Runnable apiRunnable = new Runnable() {
            @Override
            public void run() {
                // The public key is generated before createRequestInstance, because prepareRequest
                // reads the PKOC hex string for the primary cardholder.
                Utils.generatePublicKey(mCardHolderData);
                createRequestInstance();
                // Stays null on a first attempt when createRequestInstance has already reported
                // error 9017 and returned early.
                if (mGsonRequest != null) {
                    mGsonRequest.execute();
                }
            }
        };
        new Thread(apiRunnable).start();

    }

    @Override
    protected void createRequestInstance() {
        // Endpoint path under the configured base URL; the body goes out as POST and is parsed
        // into KSRegisterUserNetworkResponse.
        String url = KSNetworkConfig.BASE_URL + "4.2/RegisterSdkMobileUserWithTempPin";
        KSRequestProvider<KSRegisterUserNetworkResponse, KSRegisterUserWithPinRequest> requestProvider = new KSRequestProvider<>();
        requestProvider.setUrl(url);
        requestProvider.setHeaders(getHeaders());
        // When the dual-PIN check fails, the caller gets error 9017 and no body, method or request
        // object is set up.
        if(IsvalidateDualPin()) {
            requestProvider.setBody(prepareRequest(mRegisterUserWithPin));
            DallanexLogger.i(TAG, "Register with pin Request prepared");
        }
        else{
            prepareAndSendResponse(Utils.prepareError(9017), null);
            return;
        }
        requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        requestProvider.setResponseClass(KSRegisterUserNetworkResponse.class);
        // This instance is passed twice, as the response listener and the error listener, so
        // results come back to onResponse and onError.
        mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
    }

    /**
     * When dual temporary PINs are off, the check always passes. When they are on, it passes only
     * if the auth PIN is non-null and non-empty, so both null and "" fail.
     */
    private Boolean IsvalidateDualPin(){
        if(KSAppPreference.isRegisterDualTempPin()) {
           return (mRegisterUserWithPin.getAuthPin() != null && !mRegisterUserWithPin.getAuthPin().isEmpty());
       }
        return true;
    }

    @Override
    protected void onError(KSError error) {
        // Transport errors go to the caller with no data and are never retried; only server
        // replies in onResponse can trigger a retry.
        prepareAndSendResponse(error, null);
    }

    @Override
    public void onResponse(Object response) {
        KSRegisterUserNetworkResponse tempResponse = (KSRegisterUserNetworkResponse) response;
        // Success needs all three: the success flag, a data object, and cardholder details inside
        // it. Failing any one of them sends the reply down the retry or error path.
        if (tempResponse.isSuccess() && tempResponse.getData() !=null && tempResponse.getData().getCardholderDetails()!=null) {
            // The registration-in-progress flag is set here and set again by the database thread
            // after it starts the IPK sync.
            KSBLEServiceDataModel.getInstance().setRegistrationIsInProgress(true);
            KSAppPreference.setRegisteredUser(true);
            KSAppPreference.setPinStatus(true);
            KSAppPreference.setPKOCKeySyncingPending(false);
            // Despite the name, the preference writes finish before this returns, and only the
            // database work runs on a background thread.
            saveDataInDatabaseAsync(tempResponse.getData());
            String message;
            // Only the message sent to the monitor API depends on this flag; the status reported
            // is "Success" either way.
            if (tempResponse.getData().isAllegion2Locks()) {
                message = "Registration successful.";
            } else {
                message = "Allegion2Locks found false.";
            }
            Utils.callAllegionMonitorApi("Registration", "Success", message);
            // This subscription id is checked against the reader institution subscriptions, and
            // the boolean result is stored in preferences.
            int dormakabaSubscription = 97;
            KSAppPreference.setDormakabaInstitutionSubscription(Utils.checkSubscriptionForReaderInstitution(tempResponse.getData().getReaderInstSubscriptions(), dormakabaSubscription));
            DallanexLogger.i(TAG, "User has subscription for Dormakaba : " + KSAppPreference.hasDormakabaInstitutionSubscription());
            // Runs on the response thread while the database thread may still be running, so these
            // preference writes can interleave with it.
            initializeDormakaba(tempResponse);
        } else {
            // When a retry starts, nothing goes to the caller now; the second attempt reports
            // instead.
            if (!retryIfRequired(tempResponse.getMessage())) {
                KSError error;
                if (!TextUtils.isEmpty(tempResponse.getMessage())) {

                    // A message that the presence check recognises is replaced with a fixed text;
                    // any other non-empty message is passed through unchanged.
                    if (KSBLEUtil.isDallanexPresenceEnabledErrorMessage(tempResponse.getMessage())) {
                        error = Utils.prepareError(9002, "You are not enabled for Dallanex services.");
                        DallanexLogger.i(TAG, tempResponse.getMessage());
                    } else {
                        error = Utils.prepareError(9002, tempResponse.getMessage());
                        DallanexLogger.i(TAG, tempResponse.getMessage());
                    }
                } else {
                    // An empty or null server message leaves the default description for error
                    // 9002.
                    error = Utils.prepareError(9002);
                }

                // The server's error code is attached before the failure reaches the monitor API
                // and the caller.
                Utils.setAPIErrorCode(error, tempResponse.getErrorCode());
                Utils.callAllegionMonitorApi("Registration", "Fail", error.getDescription());
                prepareAndSendResponse(error, null);
            }
        }
    }

    private void initializeDormakaba(KSRegisterUserNetworkResponse tempResponse) {
        // Returns before touching any credential when the user is a property manager.
        if(DormakabaUtil.INSTANCE.isPropertyManager()) {
            DallanexLogger.i(TAG, "Property Manager users should not have access to Dormakaba services and functionalities ");
            return;
        }
        // Each nested check returns without saving anything when its part of the response is
        // missing.
        if(tempResponse.getData().getRegisterUserResponseDormakaba() != null) {
            KSRegisterUserResponseDormakaba registerUserResponseDormakaba = tempResponse.getData().getRegisterUserResponseDormakaba();
            if(registerUserResponseDormakaba.isDormakabaTokenCreated()) {
                DallanexLogger.i(TAG, "initializeDormakaba : Dormakaba Credential Found");
                if(registerUserResponseDormakaba.getPrepareDirectWalletRegistrationResponse() != null) {
                    String dormakabaToken = registerUserResponseDormakaba.getPrepareDirectWalletRegistrationResponse().getToken();
                    if(registerUserResponseDormakaba.getKeyId() != null) {
                        // Stores the key id as JSON, together with the current local time
                        // formatted to the minute, for example "2024-03-05 14:07".
                        KSAppPreference.saveDormakabaKey(new Gson().toJson(new KeyIdInfo(registerUserResponseDormakaba.getKeyId(), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))));
                    }
                    // Takes the hex credential of the first card whose format id equals 66. If no
                    // card matches, the result is "", and the check below then skips the save.
                    String creId = tempResponse.getData()
                                        .getCardDetailsList()
                                        .stream()
                                        .filter(data -> data.getCardFormatId().intValue() == 66)
                                        .findFirst()
                                        .map(KSCardDetailsNetworkData::getHexCredential)
                                        .orElse("");

                    // Token, hex credential and app id must all be non-empty. If any is missing,
                    // none of the five values is saved, so partial credentials never reach
                    // preferences.
                    if(!TextUtils.isEmpty(dormakabaToken) && !TextUtils.isEmpty(creId) && !TextUtils.isEmpty(registerUserResponseDormakaba.getAppID())) {
                        KSAppPreference.saveDormakabaToken(dormakabaToken);
                        KSAppPreference.saveDormakabaHex(creId);
                        KSAppPreference.saveDormakabaAppId(registerUserResponseDormakaba.getAppID());
                        KSAppPreference.saveDormakabaAppUserName(registerUserResponseDormakaba.getApplicationUserName());
                        KSAppPreference.saveDormakabaAppPassword(registerUserResponseDormakaba.getApplicationUserPassword());
                        DallanexLogger.i(TAG,"initializeDormakaba : Token And Unique ID Found");
                    }
                    else{
                        DallanexLogger.i(TAG,"initializeDormakaba : Token Or Unique ID or App id not Found.");
                    }
                }
            }
        }
    }

    /**
     * Builds the caller's response. A null userData leaves the data null, which is the case for
     * every error path. Success passes a null error together with the registration data.
     */
    private void prepareAndSendResponse(KSError error, KSRegisterUserNetworkData userData) {
        KSRegisterUserResponse response = new KSRegisterUserResponse();
        KSRegisterUserData data = new KSRegisterUserData();
        if (null != userData) {
            data.setFirstName(userData.getCardholderDetails().getFirstName());
            data.setLastName(userData.getCardholderDetails().getLastName());
            data.setProfileImageUrl(userData.getCardholderDetails().getProfileImageUrl());
            // The success text is read from the app's string resources through the manager's
            // context.
            data.setSuccessMessage(DallanexManager.getInstance().getAppContext().getString(R.string.register_user_success_msg));
            data.setEnterpriseSubscriptions(Utils.getEnterpriseSubscriptionsList(userData.getEnterpriseSubscriptions()));
            data.setInstitutionSubscriptions(Utils.getInstitutionSubscriptionsList(userData.getReaderInstSubscriptions()));
        } else data = null;
        response.setData(data);
        response.setError(error);
        mCallback.onResponse(response);
    }

    /**
     * Writes the registration result into preferences and the shared BLE data model, and marks the
     * user as registered with a PIN.
     */
    private void saveDataInPreference(KSRegisterUserNetworkData data) {
        Utils.saveCardDetailsAsync(data.getCardDetailsList());
        KSBLEServiceDataModel.getInstance().setCardDetailsNetworkDataList(data.getCardDetailsList());
        KSAppPreference.setVirtualCard(data.getVirtualCard());
        KSAppPreference.setFirstName(data.getCardholderDetails().getFirstName());
        KSAppPreference.setLastName(data.getCardholderDetails().getLastName());
        if (data.getCompanyDetails() != null)
            KSAppPreference.setBuildingNumber(data.getCompanyDetails().getBuildingNumber());
        // If the response says nothing about BLE, BLE is switched on.
        if (data.getCardholderDetails() != null && data.getCardholderDetails().getBleEnabledInst() != null) {
            KSAppPreference.setIsBLEEnabled(data.getCardholderDetails().getBleEnabledInst());
        } else {
            KSAppPreference.setIsBLEEnabled(true);
        }
        KSAppPreference.setProfileImageUrl(data.getCardholderDetails().getProfileImageUrl());
        KSAppPreference.setInstId(data.getCardholderDetails().getCardholderInstId());
        KSAppPreference.setCardId(data.getCardDetails().getCardID());
        KSAppPreference.setExternalNumber(data.getCardDetails().getExternalNumber());
        Utils.setEnterpriseSubscriptions(data.getEnterpriseSubscriptions());
        Utils.setTouchlessElevatorSubscription(data.getReaderInstSubscriptions());
        KSAllegionCMSData cmsData = data.getAllegionCms();
        // Credentials from the CMS block are saved only when that block is present. A null failure
        // message is logged as success.
        if (cmsData != null) {
            KSAppPreference.saveAllegionCredentialsID(cmsData.getCredentialId());
            KSAppPreference.saveAllegionIntegrationID(cmsData.getIntegrationId());
            KSAppPreference.saveAllegionSubscriptionKey(cmsData.getSubscriptionKey());
            KSAppPreference.saveAllegionAccessToken(cmsData.getAllegionAccessToken());
            KSAppPreference.saveAllegionIdToken(cmsData.getAllegionIdToken());
            KSAppPreference.saveAllegionCredentialRegisteredStatus(cmsData.getIsAllegionCMSRegisterd());
            DallanexLogger.i(TAG, "saveDataInPreference: " + (cmsData.getFailureMessage() == null ? "Allegion Credential Registration Successful." : cmsData.getFailureMessage()));
        }
        KSAppPreference.saveAllegion2LockSupported(data.isAllegion2Locks());
        if (data.getEnterpriseFlag() != null) {
            KSAppPreference.saveUserEnterpriseFlag(data.getEnterpriseFlag());
            KSAppPreference.setEnterpriseType(Utils.isResidentialModeSupported(data.getEnterpriseFlag()));
        }
        KSAppPreference.setRegisteredUser(true);
        KSAppPreference.setPinStatus(true);
        // These three resets make the follow-up lock work run again, starting from enrollment.
        KSAppPreference.setAllegionEnrollmentFlag(false);
        KSAppPreference.setAllegionRightsFetched(false);
        KSAppPreference.setAllegionPayloadFetched(false);
        // Clears the offline user preference dirty state after the preferences above have been
        // rewritten from the server response.
        KSOfflineUserPreferenceManager.clearPreferenceDirtyState();
        //Device Operation System Version is from Android Build
        KSAppPreference.setAppVersion(KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext()));
        KSAppPreference.setDeviceOsVersion(Build.VERSION.RELEASE);
        KSAppPreference.setSDKVersion("4.1.4");
        KSAppPreference.setPKOCKeySyncingPending(false);
        // Wall-clock time in milliseconds when these preferences were written.
        KSAppPreference.saveDeviceRegistrationTime(System.currentTimeMillis());
    }

    /**
     * Prepare request for {@link KSRegisterUserWithPinApi}
     *
     * @param mRegisterUserWithPin model for register user with pin
     * @return KSRegisterUserWithPinRequest instance
     */
    private KSRegisterUserWithPinRequest prepareRequest(KSRegisterUserWithPin mRegisterUserWithPin) {
        // Identity fields come from preferences, PINs come from the caller's model, and device
        // fields come from android.os.Build.
        KSRegisterUserWithPinRequest request = new KSRegisterUserWithPinRequest();
        request.setEmailId(KSAppPreference.getEmailId());
        request.setCountryCode(KSAppPreference.getCountryCode());
        request.setCountryId(KSAppPreference.getCountryID());
        request.setMobileNumber(KSAppPreference.getMobileNumber());
        request.setTemporaryPin(mRegisterUserWithPin.getTemporaryPin());
        // The auth PIN goes in as the secondary temporary PIN; it may be null when dual PINs are
        // not required.
        request.setSecondaryTemporaryPin(mRegisterUserWithPin.getAuthPin());
        // The stored user type must be a decimal integer string, otherwise Integer.parseInt throws
        // NumberFormatException.
        request.setUserType(Integer.parseInt(KSAppPreference.getUserType()));
        // A device registration id is sent only when an FCM token is stored; otherwise the field
        // is left unset.
        if (!TextUtils.isEmpty(KSAppPreference.getFCMToken()))
            request.setDeviceRegistrationID(KSAppPreference.getFCMToken());
        //App version is from Android build
        request.setAppVersion(KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext()));
        request.setWebApiVersion("14.3");
        request.setDeviceManufacturer(Build.MANUFACTURER);
        //Device Operation System Version is from Android Build
        request.setDeviceOS(Build.VERSION.RELEASE);
        //Device build id from Android Build
        request.setDeviceBuildId(Build.ID);
        //Device model from Android Build
        request.setDeviceModel(Build.BRAND + "-" + Build.MODEL);
        request.setSdkVersion("4.1.4");
        // Depends on the key generated in execute just before the request is built.
        request.setPKOCHexString(Utils.getPKOCPublicKeyHexString(KSAppPreference.getPrimaryUserCardHolderId()));
        // A non-empty application name from the caller wins; otherwise the name is read from the
        // app context.
        if (mRegisterUserWithPin.getApplicationName() != null && !mRegisterUserWithPin.getApplicationName().isEmpty())
            request.setApplicationName(mRegisterUserWithPin.getApplicationName());
        else
            request.setApplicationName(KSBLEUtil.getApplicationName(DallanexManager.getInstance().getAppContext()));
        // Device local time to the second, in the form "yyyy-MM-dd HH:mm:ss".
        request.setDeviceTime(Utils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        return request;

    }

    private void initializeAllegionOfflineLock() {
        // Reads the flag that saveDataInPreference stored from the response, so it only works
        // after that method has run.
        if (KSAppPreference.isAllegion2LocksSupported()) {
            KSAllegionInitService.scheduleAllegionInitService(true);
        }
    }

    /**
     * Retries only when the message, trimmed and upper-cased, contains "SOME ERROR OCCURRED". For
     * example, " some error occurred." on the first failure gives retryCounter 0, so the request
     * is re-executed and the counter becomes 1. The same failure again returns false and is
     * reported.
     */
    private boolean retryIfRequired(String errorMessage) {
        boolean isRetry = false;
        if (retryCounter < 1 && errorMessage != null && (errorMessage.toUpperCase().trim().contains("Some Error Occurred".toUpperCase()))) {
            DallanexLogger.i(TAG, "Retry Registration as error is : " + errorMessage);
            // executeRequest only starts a new thread, so the counter increments right after,
            // before the retry's reply arrives.
            executeRequest();
            isRetry = true;
            retryCounter++;
        }
        return isRetry;
    }

    /**
     * Preferences are written first, on the calling thread; the database writes then start on
     * their own thread.
     */
    private void saveDataInDatabaseAsync(KSRegisterUserNetworkData data) {
        saveDataInPreference(data);
        saveCardHolderDetailsAsync(data);
    }

    private void saveCardHolderDetailsAsync(KSRegisterUserNetworkData userNetworkData) {
        // Runs the database writes, then the IPK sync, in order on one background thread.
        new Thread(()-> {
            KSCardHolderData holderData;
            KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getApplication());
            if (appDatabase != null){
                DallanexLogger.i(TAG, "saveCardHolderDetailsAsync: saving cardholder data");
                // Reuses the stored cardholder row if there is one; otherwise a new row is keyed
                // by the cardholder id from the response.
                holderData = KSDatabaseUtil.getCardholderData(appDatabase,KSAppPreference.getPrimaryUserCardHolderId());
                if (holderData == null){
                    holderData = new KSCardHolderData();
                    holderData.setCardholderID(userNetworkData.getCardholderDetails().getCardHolderId());
                }
                createCardHolderDataModel(userNetworkData,holderData);
                holderData.setPKOCKeySyncPending(false);
                KSDatabaseUtil.saveCardholderData(appDatabase,holderData);

                List<KSCardDetailsNetworkData> dataList = userNetworkData.getCardDetailsList();
                // Every card gets the holder's id before the delete-and-save, so the rows saved
                // replace that cardholder's earlier cards.
                for(int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setCardholderID(holderData.getCardholderID());
                }
                KSDatabaseUtil.deleteAndSaveCardDetailsData(appDatabase, holderData.getCardholderID() , dataList);

                // Configuration, app info and local data are each built from the holder row just
                // saved.
                KSDatabaseUtil.saveCardholderConfigurationData(appDatabase,Utils.createCardHolderConfigurationModel(holderData, userNetworkData));
                KSDatabaseUtil.saveCardholderAppInfo(appDatabase,Utils.createCardHolderAppInfoInstance(holderData));
                KSDatabaseUtil.saveCardholderLocalData(appDatabase,Utils.createCardHolderLocalData(holderData));
                KSAllegionCMSData cmsData = userNetworkData.getAllegionCms();
                if(cmsData != null){
                    // The enrollment flag is stored as false so the enrollment runs later,
                    // matching the preference reset in saveDataInPreference.
                    cmsData.setAllegionEnrollmentCompleted(false); //Mark not completed
                    cmsData.setCardholderID(holderData.getCardholderID());
                    KSDatabaseUtil.saveAllegionCMSData(appDatabase,cmsData);
                }
                KSAPIServiceDataModel.getInstance().sync();
            }
            // The database is closed before the IPK sync starts, whether or not an instance was
            // returned.
            KSDatabaseUtil.closeDatabase(appDatabase);
            startUpdateIPKDataServiceApi(userNetworkData);
            KSBLEServiceDataModel.getInstance().setRegistrationIsInProgress(true);
        }).start();
    }

    /**
     * Copies profile, card and enterprise fields into the row and marks it registered, PIN set,
     * and key sync not pending.
     */
    private void createCardHolderDataModel(KSRegisterUserNetworkData data, KSCardHolderData holderData){
        holderData.setVirtualCard(data.getVirtualCard());
        holderData.setFirstName(data.getCardholderDetails().getFirstName());
        holderData.setLastName(data.getCardholderDetails().getLastName());
        // The building number here comes from the cardholder details; the preference copy comes
        // from the company details.
        holderData.setBuildingNumber(data.getCardholderDetails().getBuildingNumber());
        holderData.setProfileImageUrl(data.getCardholderDetails().getProfileImageUrl());
        holderData.setInstID(data.getCardholderDetails().getCardholderInstId());
        holderData.setCardID(data.getCardDetails().getCardID());
        holderData.setExternalNumber(data.getCardDetails().getExternalNumber());
        holderData.setUserEnterpriseFlag(data.getEnterpriseFlag());
        holderData.setRegisteredUser(true);
        holderData.setPinSet(true);
        holderData.setPKOCKeySyncPending(false);
    }


    private void startUpdateIPKDataServiceApi(KSRegisterUserNetworkData tempResponse){
        // The callback is built once. A success starts the lock init and then sends the
        // registration data; a failure sends only the IPK error with no data.
        if(ipkUpdateCallback == null){
            ipkUpdateCallback = response -> {
                if(response.getError() == null){
                    initializeAllegionOfflineLock();
                    prepareAndSendResponse(null, tempResponse);
                }else{
                    prepareAndSendResponse(response.getError(), null);
                }
            };
        }
        // A new IPK is generated before the sync request, which is tagged "REGISTER_IPK".
        Utils.generateIPK();
        new KSIPKDataSyncForRegistrationApi(ipkUpdateCallback, "REGISTER_IPK").executeRequest();
    }
}
