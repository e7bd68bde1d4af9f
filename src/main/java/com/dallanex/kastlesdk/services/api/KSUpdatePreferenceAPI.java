/*
 * Uploads the user's preference settings as a POST to "Preferences" and, once the server accepts
 * them, writes the same values into local preference storage. The constructor builds the request
 * only when a security token is stored, and it flattens the model into id/name/value entries kept
 * in mPreferencesList. executeRequest checks the token and the network again before sending. On
 * success, prepareAndSendResponse calls saveDataInPreference, which reads back mPreferencesList so
 * local storage matches exactly what was sent, and then adds a success message from resources. On
 * failure, the error is passed on with empty data and nothing is saved locally.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSSaveAppPreferencesRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSSetPreferenceNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingData;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Called to Set the User Preference  and save Preference
 * as POST Method  KSGsonRequest
 */
public class KSUpdatePreferenceAPI extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSUpdatePreferenceAPI.class.getSimpleName();
    private KSGsonRequest<KSSetPreferenceNetworkResponse, KSSaveAppPreferencesRequest> mGsonRequest;
    private KSServiceCallback mCallback;
    /**
     * Filled by createRequest and read again by saveDataInPreference, so it always holds the last
     * set of values sent.
     */
    List<KSUserPreferences> mPreferencesList;

    /**
     * Constructor
     *
     * @param preferencesModel    User settings
     * @param serviceCallback Callback listener
     */
    public KSUpdatePreferenceAPI(KSUserPreferenceModel preferencesModel, KSServiceCallback serviceCallback) {
        mCallback = serviceCallback;
        String securityToken = Utils.getSecurityTokenFromPreference();
        // When no token is stored at construction, mGsonRequest stays null. executeRequest then
        // reports error 9003 if the token is still empty, or sends nothing if a token has appeared
        // since.
        if (!securityToken.equals("")) {
            KSRequestProvider<KSSetPreferenceNetworkResponse, KSSaveAppPreferencesRequest> gsonRequestProvider = new KSRequestProvider<>();
            gsonRequestProvider.setUrl(KSNetworkConfig.BASE_URL + "Preferences");
            gsonRequestProvider.setHeaders(getHeaders());
            gsonRequestProvider.setBody(createRequest(preferencesModel));
            gsonRequestProvider.setMethodType(KSServiceConstants.MethodType.POST);
            gsonRequestProvider.setResponseClass(KSSetPreferenceNetworkResponse.class);
            mGsonRequest = new KSGsonRequest<>(gsonRequestProvider, this, this);
        }

    }

    /**
     * Create request to set user preference settings
     *
     * @param userPreferenceModel Object to hold the preference data
     * @return Object holding the request data
     */
    private KSSaveAppPreferencesRequest createRequest(KSUserPreferenceModel userPreferenceModel) {
        // Replaced on each call, so entries never pile up across requests.
        mPreferencesList = new ArrayList<>();
        KSSaveAppPreferencesRequest request = new KSSaveAppPreferencesRequest();

        KSUserPreferences soundPreference = new KSUserPreferences();
        soundPreference.setId(1);
        // Boolean settings are sent as 1 for enabled and 0 for disabled; saveDataInPreference
        // reads 1 back as true.
        soundPreference.setValue(userPreferenceModel.isSoundEnable() ? 1 : 0);
        soundPreference.setName("Sound");
        mPreferencesList.add(soundPreference);

        KSUserPreferences vibrationPreference = new KSUserPreferences();
        vibrationPreference.setId(3);
        vibrationPreference.setValue(userPreferenceModel.isVibrateEnable() ? 1 : 0);
        vibrationPreference.setName("Vibrate");
        mPreferencesList.add(vibrationPreference);

        KSUserPreferences unlockDoorDistance = new KSUserPreferences();
        unlockDoorDistance.setId(4);
        unlockDoorDistance.setValue(userPreferenceModel.getUnlockDoorDistance());
        unlockDoorDistance.setName("GlobalSensitivity");
        mPreferencesList.add(unlockDoorDistance);

        // A single mode value becomes two flags. For example, LOW_POWER_MODE sends LowPowerMode 1
        // and ForeGroundMode 0, and any mode other than LOW_POWER_MODE or FOREGROUND_MODE sends 0
        // for both.
        int modeOfOperation = userPreferenceModel.getModeOfOperation();
        KSUserPreferences powerMode = new KSUserPreferences();
        powerMode.setId(11);
        powerMode.setValue(modeOfOperation == KSModeOfOperations.LOW_POWER_MODE ? 1 : 0);
        powerMode.setName("LowPowerMode");
        mPreferencesList.add(powerMode);

        KSUserPreferences foreGroundMode = new KSUserPreferences();
        foreGroundMode.setId(13);
        foreGroundMode.setValue(modeOfOperation == KSModeOfOperations.FOREGROUND_MODE ? 1 : 0);
        foreGroundMode.setName("ForeGroundMode");
        mPreferencesList.add(foreGroundMode);

        // Office hours and work days are sent only for non-residential enterprises. Otherwise ids
        // 5, 6 and 7 are absent, and saveDataInPreference leaves the stored office values
        // untouched.
        if (! KSAppPreference.isEnterpriseTypeResidential()) {
            KSUserPreferences inTimeValue = new KSUserPreferences();
            inTimeValue.setId(5);
            inTimeValue.setValue(userPreferenceModel.getOfficeStartTime());
            inTimeValue.setName("OfficeStartHour");
            mPreferencesList.add(inTimeValue);

            KSUserPreferences outTimePreference = new KSUserPreferences();
            outTimePreference.setId(6);
            outTimePreference.setValue(userPreferenceModel.getOfficeEndTime());
            outTimePreference.setName("OfficeEndHour");
            mPreferencesList.add(outTimePreference);


            KSUserPreferences selectDays = new KSUserPreferences();
            selectDays.setId(7);
            selectDays.setValue(userPreferenceModel.getWorkingDays());
            selectDays.setName("OfficeWorkDays");
            mPreferencesList.add(selectDays);
        }

        request.setUserPreferences(mPreferencesList);
        return request;
    }

    /**
     * Call execute method in Parent class
     */
    public void executeRequest() {
        // The token is checked before the network, so with no token and no network the caller gets
        // 9003, not 9000.
        if (TextUtils.isEmpty(Utils.getSecurityTokenFromPreference())) {
            prepareAndSendResponse(Utils.prepareError(9003), null);
        } else if (Utils.isNetworkAvailable()) {
            // Null only when no token was stored at construction; in that case the call quietly
            // does nothing.
            if (mGsonRequest != null) {
                mGsonRequest.execute();
            }
        } else {
            prepareAndSendResponse(Utils.prepareError(9000), null);
        }
    }

    /**
     * Act as observer for updating user preference response
     * @param response, object class sent as a response generated by server
     */
    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSSetPreferenceNetworkResponse preferenceResponse = (KSSetPreferenceNetworkResponse) response;
        if (preferenceResponse.isSuccess()) {
            prepareAndSendResponse(null, preferenceResponse.getData());
        } else {
            if (!TextUtils.isEmpty(preferenceResponse.getMessage())){
                prepareAndSendResponse(Utils.prepareError(9002, preferenceResponse.getMessage()), null);
                DallanexLogger.i(TAG, preferenceResponse.getMessage());
            } else {
                prepareAndSendResponse(Utils.prepareError(9002), null);
            }

            // Logged on both failure branches, whether or not the server sent a message.
            DallanexLogger.i(TAG, "Updating on server - offline supported preference data failed");
        }
    }

    /**
     * This method called whenever we get response from server with error.
     *
     * @param error Error model object
     */
    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    /**
     * Prepare the KSServiceResponse object which will be notify to  the Observer
     * @param error, Use to get the error information
     * @param responseDescription, Response data from server (not used)
     */
    private void prepareAndSendResponse(KSError error, String responseDescription) {
        KSPreferenceSettingResponse settingResponse = new KSPreferenceSettingResponse();
        KSPreferenceSettingData data = new KSPreferenceSettingData();
        if (error == null) {
            // Local storage changes only after the server accepts the values, so a failed upload
            // leaves local settings as they were.
            saveDataInPreference();
            String responseMessage = DallanexManager.getInstance().getAppContext().getString(R.string.set_preference_success_msg);
            data.setSuccessMessage(responseMessage);
        }
        settingResponse.setError(error);
        // Data is set even on error; on failure it carries no success message.
        settingResponse.setData(data);
        mCallback.onResponse(settingResponse);
    }

    /**
     * Save the sent preference values locally
     */
    private void saveDataInPreference() {
        // Default to 0, so a missing id 11 or 13 counts as the flag being off.
        int powerSetting = 0;
        int foregroundSetting = 0;
        boolean soundEnabled;
        boolean vibrateEnabled;
        for (KSUserPreferences preferences : mPreferencesList) {
            int value = preferences.getValue();
            switch (preferences.getId()) {
                case 1:
                    // Any value other than 1 is treated as disabled.
                    soundEnabled = value == 1;
                    KSUserPreferenceUtil.saveSoundEnabled(soundEnabled);
                    break;

                case 3:
                    vibrateEnabled = value == 1;
                    KSUserPreferenceUtil.saveVibrateEnabled(vibrateEnabled);
                    break;

                case 4:
                    int unlockDoorDistance = value;
                    KSUserPreferenceUtil.saveUnlockDoorDistance(unlockDoorDistance);
                    break;

                case 5:
                    int inTime = value;
                    KSUserPreferenceUtil.saveInTimeValues(inTime);
                    break;

                case 6:
                    int outTime = value;
                    KSUserPreferenceUtil.saveOutTimeValues(outTime);
                    break;

                case 7:
                    int days = value;
                    KSUserPreferenceUtil.saveWorkingDays(days);
                    break;

                case 11:
                    powerSetting = value;
                    break;

                case 13:
                    foregroundSetting = value;
                    break;

                default:
                    break;
            }
        }
        // Low power takes precedence over foreground. For example, 11=1 and 13=0 save 2, 11=0 and
        // 13=1 save 4, and 0 for both saves 1.
        int modeOfOperation = 1;
        if (powerSetting == 1) {
            modeOfOperation = 2;
        } else if (foregroundSetting == 1) {
            modeOfOperation = 4;
        }
        KSUserPreferenceUtil.saveModeOfOperation(modeOfOperation);
    }
}
