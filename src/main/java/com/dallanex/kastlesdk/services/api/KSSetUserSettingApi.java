/*
 * Saves the user's sound, vibrate and unlock-distance settings, either by posting them to the
 * server's Preferences endpoint or, when offline or when an earlier offline change is still
 * pending, by storing them locally and scheduling a later sync. The constructor checks network and
 * authentication and builds the request body, which also fills mPreferencesList; executeRequest
 * then validates the cardholder and model before execute picks the online or offline path. Every
 * outcome ends in a single KSPreferenceSettingResponse handed to the callback. Whenever the result
 * is a success, the same three values are written to preference storage and the database on a
 * background thread.
 */
package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSSaveAppPreferencesRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSSetPreferenceNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingData;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSUserPreferenceDataModel;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSOfflineUserPreferenceManager;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;
import com.dallanex.kastlesdk.storage.preference.KSUserSettingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Setting user settings api call.
 */

public class KSSetUserSettingApi extends KSVolleyBaseNetworkAPI {

    private final static String TAG = "KSSetUserSettingApi";
    private final KSServiceCallback mCallback;

    private final KSUserSettingModel mPreferenceModel;
    private KSGsonRequest<KSSetPreferenceNetworkResponse, KSSaveAppPreferencesRequest> mGsonRequest;
    /**
     * Filled by createRequest and read later by prepareDataPreference on a background thread; it
     * stays null when the constructor never built a request, so nothing is stored locally in that
     * case.
     */
    List<KSUserPreferences> mPreferencesList;

    /**
     * The request is built only when Utils.networkAndAuthCheck returns no error or no network
     * (9000, which executeRequest answers offline). Otherwise that error goes to the callback
     * straight from the constructor, before executeRequest is called, and mGsonRequest stays null.
     */
    public KSSetUserSettingApi(KSUserSettingModel preferenceModel,
                        final KSServiceCallback callback) {
        // The base class gets the primary cardholder ID; mCardHolderData, used below for
        // validation and storage lookups, is inherited from it.
        super(KSAppPreference.getPrimaryUserCardHolderId());

        mCallback = callback;
        mPreferenceModel = preferenceModel;
        String strSecurityToken = Utils.getSecurityTokenFromPreference();
        DallanexLogger.d(TAG, "Security token present : " + !TextUtils.isEmpty(strSecurityToken));
        KSError error = Utils.networkAndAuthCheck(strSecurityToken);
        // Code 9000 (no network) is let through on purpose so that the body and mPreferencesList
        // still get built, since the offline path stores values taken from that list.
        if (error != null && error.getCode() != 9000) {
            prepareAndSendResponse(error);
        } else if (preferenceModel != null) {
            final KSRequestProvider<KSSetPreferenceNetworkResponse, KSSaveAppPreferencesRequest> requestBuilder = new KSRequestProvider<>();
            requestBuilder.setUrl(KSNetworkConfig.BASE_URL + "Preferences");
            requestBuilder.setHeaders(getHeaders());
            requestBuilder.setBody(createRequest(preferenceModel));
            requestBuilder.setMethodType(KSServiceConstants.MethodType.POST);
            requestBuilder.setResponseClass(KSSetPreferenceNetworkResponse.class);

            mGsonRequest = new KSGsonRequest<>(requestBuilder, this, this);
        }
    }

    /**
     * Turns the model into three id/value entries: 1 is sound and 3 is vibrate, each as 1 or 0,
     * and 4 carries the unlock distance unchanged. For example, sound on, vibrate off and distance
     * 2 give the values 1, 0 and 2.
     */
    private KSSaveAppPreferencesRequest createRequest(KSUserSettingModel model) {
        mPreferencesList = new ArrayList<>();
        KSSaveAppPreferencesRequest calendarPreferencesRequest = new KSSaveAppPreferencesRequest();

        KSUserPreferences soundPreference = new KSUserPreferences();
        soundPreference.setId(1);
        soundPreference.setValue(model.getSoundEnable() ? 1 : 0);
        soundPreference.setName("Sound");
        mPreferencesList.add(soundPreference);

        KSUserPreferences vibratePreference = new KSUserPreferences();
        vibratePreference.setId(3);
        vibratePreference.setValue(model.getVibrateEnable() ? 1 : 0);
        vibratePreference.setName("Vibrate");
        mPreferencesList.add(vibratePreference);

        KSUserPreferences globalSensitivityPreference = new KSUserPreferences();
        globalSensitivityPreference.setId(4);
        globalSensitivityPreference.setValue(model.getUnlockDoorDistance());
        globalSensitivityPreference.setName("GlobalSensitivity");
        mPreferencesList.add(globalSensitivityPreference);

        calendarPreferencesRequest.setUserPreferences(mPreferencesList);

        return calendarPreferencesRequest;
    }

    public void executeRequest() {
        // The checks run in a fixed order, and the first failure is the only error reported: a
        // missing cardholder gives 9003, a null model gives 9004, and an invalid unlock distance
        // gives 9007.
        if (TextUtils.isEmpty(mCardHolderData.getCardholderID())) {
            prepareAndSendResponse(Utils.prepareError(9003));
        } else if (mPreferenceModel == null) {
            prepareAndSendResponse(Utils.prepareError(9004));
        } else if (!KSUserPreferenceUtil.isValidReaderUnlockDistance(mPreferenceModel.getUnlockDoorDistance())) {
        Context context = DallanexManager.getInstance().getAppContext();
        // The app context can be null here, so the localized distance message is used only when it
        // exists; otherwise the plain 9007 error is sent.
        if (context != null) {
            prepareAndSendResponse(Utils.prepareError(9007, context.getString(R.string.error_user_preference_unlocking_distance)));
        } else {
            prepareAndSendResponse(Utils.prepareError(9007));
        }
    } else {
            execute();
        }
    }

    private void execute() {
        // If the stored preference is in dirty state, the update is done in offline mode
        KSUserPreferenceDataModel userPreferenceData = KSAPIServiceDataModel.getInstance().getUserPreferenceDataForCardHolder(mCardHolderData.getCardholderID());
        // As long as the stored record is marked dirty, every update takes the offline path
        // without contacting the server. This keeps newer local values from being sent ahead of
        // the pending offline ones.
        if (userPreferenceData.isPreferenceDirtyState()) {
            DallanexLogger.i(TAG, "Preference is working on offline mode due to dirty state of preference, updating user setting preference data into app storage");
            sendOfflineUpdateUserSettingResponse();
        } else {
            KSError syncError = validatePreRequestConditions();
            // When the preconditions pass, the request instance is recreated before sending;
            // nothing is sent if it ends up null.
            if (syncError == null) {
                createRequestInstance();
                if (mGsonRequest != null) {
                    mGsonRequest.execute();
                }
            } else if (syncError.getCode() == 9000) {
                DallanexLogger.i(TAG, "Preference is working on Offline Mode due to network unavailable, updating user setting preference data into app storage");
                // Network unavailable: store the preference offline and mark it dirty.
                sendOfflineUpdateUserSettingResponse();
            } else {
                // Any precondition error other than no network is passed to the callback
                // unchanged, and nothing is stored.
                prepareAndSendResponse(syncError);
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSSetPreferenceNetworkResponse networkResponse = (KSSetPreferenceNetworkResponse) response;
        // Only a successful reply leads to the settings being saved. A failed reply becomes error
        // 9002, carrying the server's message when one is present.
        if (networkResponse.isSuccess()) {
            prepareAndSendResponse(null);
        } else if (!TextUtils.isEmpty(networkResponse.getMessage())) {
            prepareAndSendResponse(Utils.prepareError(9002, networkResponse.getMessage()));
            DallanexLogger.i(TAG, networkResponse.getMessage());
        } else {
            prepareAndSendResponse(Utils.prepareError(9002));
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error);
    }

    /**
     * A null error means success: the settings are saved with the dirty flag cleared, and a
     * success message is added. The save runs on its own thread, so the callback may fire before
     * storage is updated. Error responses still carry an empty data object.
     */
    private void prepareAndSendResponse(KSError error) {
        final KSPreferenceSettingResponse setPreferenceResponse = new KSPreferenceSettingResponse();
        KSPreferenceSettingData data = new KSPreferenceSettingData();

        if (error == null) {
            saveDataInDataBase(false);
            data.setSuccessMessage(DallanexManager.getInstance().getAppContext().getString(R.string.set_preference_success_msg));
        }

        setPreferenceResponse.setError(error);
        setPreferenceResponse.setData(data);
        mCallback.onResponse(setPreferenceResponse);
    }

    /**
     * Reports success to the caller even though nothing reached the server. It stores the values
     * as dirty, sets the offline dirty flag and schedules the background sync that will send them
     * later.
     */
    private void sendOfflineUpdateUserSettingResponse() {
        final KSPreferenceSettingResponse setUserSettingResponse = new KSPreferenceSettingResponse();
        KSPreferenceSettingData data = new KSPreferenceSettingData();
        // Updating preferenceDirtyState to true
        saveDataInDataBase(true);
        KSOfflineUserPreferenceManager.setPreferenceDirtyState(true);
        KSOfflineUserPreferenceManager.scheduleServiceForOfflinePreferenceInSync();
        data.setSuccessMessage(DallanexManager.getInstance().getAppContext().getString(R.string.set_preference_success_msg));
        setUserSettingResponse.setData(data);
        mCallback.onResponse(setUserSettingResponse);
    }

    private void saveDataInDataBase(boolean isInDirtyState) {
        // The storage work runs off the calling thread because prepareDataPreference opens and
        // reads the database.
        new Thread(() -> {
            KSUserPreferenceDataModel userPreferenceData = prepareDataPreference();
            // The result is null when mPreferencesList was never built; in that case neither the
            // database nor the BLE model is touched.
            if (userPreferenceData != null) {
                userPreferenceData.setIsPreferenceDirtyState(isInDirtyState);
                // Also save the data in the database
                KSUserPreferenceUtil.savePreferenceInDataBase(userPreferenceData);
                // Also sync the preferences in the BLE model
                KSUserPreferenceUtil.syncPreferencesInBLEModel();
            }
        }).start();
    }

    /**
     * Starts from the stored record for this cardholder and overwrites it with each list entry. A
     * value of 1 means enabled for sound and vibrate, while the distance is copied as is. Each
     * value is written both to KSUserPreferenceUtil storage and to the returned model, and unknown
     * ids are ignored.
     */
    private KSUserPreferenceDataModel prepareDataPreference() {
        KSUserPreferenceDataModel userPreferenceModel = null;
        if (mPreferencesList != null) {
            userPreferenceModel = getUserPreferenceModel();
            for (KSUserPreferences apiPref : mPreferencesList) {
                int value = apiPref.getValue();
                int preferenceId = apiPref.getId();
                switch (preferenceId) {
                    case 1:
                        KSUserPreferenceUtil.saveSoundEnabled(value == 1);
                        userPreferenceModel.setIsSoundEnable(value == 1);
                        break;
                    case 3:
                        KSUserPreferenceUtil.saveVibrateEnabled(value == 1);
                        userPreferenceModel.setIsVibrateEnable(value == 1);
                        break;
                    case 4:
                        KSUserPreferenceUtil.saveUnlockDoorDistance(value);
                        userPreferenceModel.setUnlockDoorDistance(value);
                        break;
                    default:
                        break;
                }
            }
        }
        return userPreferenceModel;
    }

    private KSUserPreferenceDataModel getUserPreferenceModel() {
        KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        KSUserPreferenceDataModel userPreferenceData = KSDatabaseUtil.getCardholderUserPreferenceData(appDatabase, mCardHolderData.getCardholderID());
        // The database is closed before the result is used, so the returned model is detached from
        // it.
        KSDatabaseUtil.closeDatabase(appDatabase);

        // A cardholder with no stored row gets a fresh model carrying its ID, so the later save
        // can create the record.
        if (userPreferenceData == null) {
            // No stored preference data for this cardholder, create a new one
            DallanexLogger.i(TAG, "Existing User Preference Data is null for this CardHolder - " + mCardHolderData.getCardholderID());
            userPreferenceData = new KSUserPreferenceDataModel();
            // Also set the cardholderId
            userPreferenceData.setCardholderID(mCardHolderData.getCardholderID());
        }
        return userPreferenceData;
    }
}
