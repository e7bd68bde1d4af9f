/*
 * Fetches the preference settings for one cardholder and hands them to the callback as a
 * KSUserPreferenceModel, falling back to locally stored preferences when needed. executeRequest
 * picks the path: stored preferences marked dirty, or a 9000 result from the pre-request checks,
 * lead to sendOfflinePreferenceResponse; otherwise a GET request is built and executed. On a
 * successful network reply processData maps the id/value pairs into two models, one returned to
 * the caller and one written to the database on a background thread by savePreferenceInDataBase.
 * Failures are reported as 9003, 9002, or the error supplied by the pre-request checks or the
 * network layer.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSGetAppPreferenceNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSGetAppPreferenceNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;
import com.dallanex.kastlesdk.services.api.model.response.KSGetAppPreferenceResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderConfigurationData;
import com.dallanex.kastlesdk.storage.database.model.KSUserPreferenceDataModel;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.ArrayList;

public class KSGetAppPreferenceApi extends KSVolleyBaseNetworkAPI {

    /**
     * Stays null until createRequestInstance runs inside executeRequest; a fresh request is built
     * on each online call.
     */
    private KSGsonRequest<KSGetAppPreferenceNetworkResponse, Object> mGsonRequest;
    private final KSServiceCallback mCallback;
    private static final String TAG = "KSGetAppPreferenceApi";
    /**
     * Written by processData and read later by the database-save thread.
     */
    private KSUserPreferenceDataModel userPreferenceDataModel;

    /**
     * False for the cardholder-ID constructor; the other two constructors set it, and when true
     * the returned model is also passed to KSUserPreferenceUtil.processUserPreferenceModel, both
     * online and offline.
     */
    private boolean mIsApiCallFromApplication;

 
    private final String mCardHolderId;

    public KSGetAppPreferenceApi(String cardHolderId, KSServiceCallback callback) {

        // The base class is given the resolved ID: an empty or null argument falls back to the
        // primary user's cardholder ID.
        super(TextUtils.isEmpty(cardHolderId) ? KSAppPreference.getPrimaryUserCardHolderId() : cardHolderId);

        mCallback = callback;


        // The same fallback is kept here for the offline read, processData and the enterprise mode
        // lookup.
        mCardHolderId = TextUtils.isEmpty(cardHolderId) ? KSAppPreference.getPrimaryUserCardHolderId() : cardHolderId;

    }

    /**
     * This constructor return Configured Preference(API Response) for immediate use to BLE UUID's matching.
     *
     * @param callback                 is the response of the call.
     * @param isAPICallFromApplication true then ONLY its return Configured Preference's After API Respons.
     */
    public KSGetAppPreferenceApi(KSServiceCallback callback, boolean isAPICallFromApplication) {
        this(KSAppPreference.getPrimaryUserCardHolderId(), callback);
        // Set after this(...) returns, since the delegated constructor leaves it false.
        mIsApiCallFromApplication = isAPICallFromApplication;

    }

    /**
     * This constructor return Configured Preference(API Response) for immediate use to BLE UUID's matching.
     *
     * @param callback                 is the response of the call.
     * @param isAPICallFromApplication true then ONLY its return Configured Preference's After API Respons.
     * @param cardHolderId             to get preference for those cardholder
     */
    public KSGetAppPreferenceApi(KSServiceCallback callback, boolean isAPICallFromApplication, String cardHolderId) {

        this(TextUtils.isEmpty(cardHolderId) ? KSAppPreference.getPrimaryUserCardHolderId() : cardHolderId, callback);
        mIsApiCallFromApplication = isAPICallFromApplication;
    }

    /**
     * When the function is called the request is executed and the response is sent back in the callback
     *
     */
    public void executeRequest() {
        // Without a cardholder ID the request fails with 9003 before any storage or network
        // access.
        if (TextUtils.isEmpty(mCardHolderData.getCardholderID())) {
            KSError error = Utils.prepareError(9003);
            prepareAndSendResponse(error, null);
            return;
        }
        KSUserPreferenceDataModel preferenceDataModelFromDataBase = KSAPIServiceDataModel.getInstance().getUserPreferenceDataForCardHolder(mCardHolderData.getCardholderID());
        // A dirty stored preference takes priority over the server copy: it is served from local
        // storage and no network request is made.
        if(preferenceDataModelFromDataBase!=null && preferenceDataModelFromDataBase.isPreferenceDirtyState()){
            DallanexLogger.i(TAG, "Preference is working on Offline Mode due to dirty state of preference, returning preference data from app storage");
            sendOfflinePreferenceResponse();

        }else {
            // Only the 9000 code from the pre-request checks is handled by going offline; any
            // other error goes straight to the callback.
            KSError error = validatePreRequestConditions();
            if (error == null) {
                createRequestInstance();
                if (mGsonRequest != null)
                    mGsonRequest.execute();
            } else if (error.getCode() == 9000) {
                DallanexLogger.i(TAG, "Preference is working on Offline Mode due to network unavailable, returning preference data from app storage");
                sendOfflinePreferenceResponse();
            } else
                prepareAndSendResponse(error, null);
        }
    }

    @Override
    protected void createRequestInstance() {
        KSRequestProvider<KSGetAppPreferenceNetworkResponse, Object> provider = new KSRequestProvider<>();
        provider.setUrl(KSNetworkConfig.BASE_URL + "Preferences");
        provider.setHeaders(getHeaders());
        provider.setBody(null);
        provider.setMethodType(KSServiceConstants.MethodType.GET);
        provider.setResponseClass(KSGetAppPreferenceNetworkResponse.class);
        mGsonRequest = new KSGsonRequest<>(provider, this, this);
    }

    /**
     * This function is called by the network interface when it receives a response for the initiated API call.
     *
     * @param response is the parsed response received from the network
     * @see KSVolleyBaseNetworkAPI
     */
    @Override
    public void onResponse(Object response) {

        super.onResponse(response);

        KSGetAppPreferenceNetworkResponse networkResponse = (KSGetAppPreferenceNetworkResponse) response;

        // Treated as failure when the server reports no success or when data or its preference
        // list is null; the server message, if non-empty, becomes the 9002 description.
        if (!networkResponse.isSuccess() || networkResponse.getData() == null || networkResponse.getData().getUserPreferences() == null) {
            if (!TextUtils.isEmpty(networkResponse.getMessage())) {
                KSError error = Utils.prepareError(9002, networkResponse.getMessage());
                prepareAndSendResponse(error, null);
                DallanexLogger.i(TAG, networkResponse.getMessage());
            } else {
                KSError error = Utils.prepareError(9002);
                prepareAndSendResponse(error, null);
            }
        } else {
            prepareAndSendResponse(null, networkResponse.getData());
        }
    }

     @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    private void prepareAndSendResponse(KSError error, KSGetAppPreferenceNetworkData networkResponseData) {

        KSGetAppPreferenceResponse response = new KSGetAppPreferenceResponse();
        KSUserPreferenceModel processedData = null;
        if (error == null) {
            // processData must come first: it fills userPreferenceDataModel, which the save thread
            // started below reads.
            processedData = processData(networkResponseData);
            if (mIsApiCallFromApplication)
                KSUserPreferenceUtil.processUserPreferenceModel(processedData);

            response.setData(processedData);
            // The save runs on its own thread, so the callback below can fire before the database
            // write and BLE sync finish.
            savePreferenceInDataBase();
        } else {
            response.setData(null);
        }
        // On success the error is null, so callers can test the error field alone.
        response.setError(error);

        mCallback.onResponse(response);
    }

    private void savePreferenceInDataBase() {
        Thread preference = new Thread(() -> {
                // Runs in sequence on the worker thread: the preferences are saved first, then
                // synced into the BLE model, then processed into global data.
                KSUserPreferenceUtil.savePreferenceInDataBase(userPreferenceDataModel);
                KSUserPreferenceUtil.syncPreferencesInBLEModel();
                KSUserPreferenceUtil.processUserPreferenceGlobalData();

        });
        preference.start();
    }

    private void sendOfflinePreferenceResponse() {
        Thread preference = new Thread(() -> {
                KSGetAppPreferenceResponse response = new KSGetAppPreferenceResponse();
                // Reads the locally stored preferences for the resolved cardholder and stamps the
                // ID onto them.
                KSUserPreferenceModel offlinePreferenceData = KSUserPreferenceUtil.getAppPreferences(mCardHolderId);
                offlinePreferenceData.setCardholderID(mCardHolderId);
                if(mIsApiCallFromApplication)
                KSUserPreferenceUtil.processUserPreferenceModel(offlinePreferenceData);
                response.setData(offlinePreferenceData);
                // The callback is posted to the main looper, so offline responses arrive on the
                // main thread; no error is set on them.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = () -> mCallback.onResponse(response);
                mainHandler.post(myRunnable);
        });
        preference.start();
    }


    private KSUserPreferenceModel processData(KSGetAppPreferenceNetworkData networkData) {

        KSUserPreferenceModel preferenceData = new KSUserPreferenceModel();
        userPreferenceDataModel = new KSUserPreferenceDataModel();
        preferenceData.setCardholderID(mCardHolderId);
        userPreferenceDataModel.setCardholderID(mCardHolderId);

        ArrayList<Integer> favouriteDoors = new ArrayList<>();
        boolean isNFCOnly = false, isBLEOnly = false;
        // Each entry is an id/value pair; unknown ids are ignored and a repeated id overwrites the
        // earlier value, except 14, where every entry adds one favourite door.
        for (KSUserPreferences data : networkData.getUserPreferences()) {

            int value = data.getValue();
            switch (data.getId()) {
                case 11:
                    // For the flag ids (11, 13, 1, 3) only a value of exactly 1 means on; 0 or any
                    // other number means off.
                    isNFCOnly = value == 1;
                    break;

                case 13:
                    isBLEOnly = value == 1;
                    break;

                case 14:
                    favouriteDoors.add(data.getValue());
                    break;

                case 7:
                    preferenceData.setWorkingDays(value);
                    userPreferenceDataModel.setWorkingDays(value);
                    break;

                case 5:
                    preferenceData.setOfficeStartTime(value);
                    userPreferenceDataModel.setOfficeInTimeValue(value);
                    break;

                case 6:
                    preferenceData.setOfficeEndTime(value);
                    userPreferenceDataModel.setOfficeOutTimeValue(value);
                    break;

                case 1:
                    // Sound, vibrate and unlock distance are also written to app storage
                    // immediately, before the database save.
                    KSUserPreferenceUtil.saveSoundEnabled(value == 1);
                    preferenceData.setSoundEnable(value == 1);
                    userPreferenceDataModel.setIsSoundEnable(value == 1);
                    break;

                case 3:
                    KSUserPreferenceUtil.saveVibrateEnabled(value == 1);
                    preferenceData.setVibrateEnable(value == 1);
                    userPreferenceDataModel.setIsVibrateEnable(value == 1);
                    break;

                case 4:
                    preferenceData.setUnlockDoorDistance(value);
                    userPreferenceDataModel.setUnlockDoorDistance(value);
                    KSUserPreferenceUtil.saveUnlockDoorDistance(value);
                    break;

                default:
                    // No action required.
                    break;
            }
        }
        preferenceData.setFavouriteDoor(favouriteDoors);
        int modeOfOperation =
                (isNFCOnly ? 2 : isBLEOnly ? 4 : 1);
        preferenceData.setModeOfOperation(modeOfOperation);
        userPreferenceDataModel.setModeOfOperation(modeOfOperation);
        // The enterprise mode goes only into the returned model, not into the database model.
        preferenceData.setEnterpriseModeOfOperation(getEnterpriseModeOfOperation());
        return preferenceData;
    }

    private int getEnterpriseModeOfOperation() {
        // -1 is returned when no configuration exists for the cardholder or the lookup throws.
        int enterpriseModeOfOperation = -1;
        try {
            KSCardHolderConfigurationData cardHolderConfigurationData = KSAPIServiceDataModel.getInstance().getCardHolderConfigurationData(mCardHolderId);
            if (cardHolderConfigurationData != null) {
                enterpriseModeOfOperation = cardHolderConfigurationData.getEnterpriseModeOfOperation();
            }
        } catch (Exception e) {
            DallanexLogger.i(TAG, "Check for Exception");
        }
        return enterpriseModeOfOperation;
    }

}
