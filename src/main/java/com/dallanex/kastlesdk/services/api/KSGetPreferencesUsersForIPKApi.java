/*
 * Fetches user preferences from the server for the IPK returned by Utils.getIPKHexString() and
 * stores those that belong to registered card holders who have set a PIN. executeRequest runs the
 * base class pre-request checks, then builds and executes a POST request. The request is given
 * this object as both listeners, so replies arrive in onResponse or onError. A usable reply is
 * merged by getUserPreferenceModels into one KSUserPreferenceDataModel per card holder, which is
 * saved before the callback receives a KSServiceResponse with no data. Any failure delivers only
 * an error.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSGetPreferencesForIPKNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSGetAppPreferenceNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSGetAppPreferenceNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.database.model.KSUserPreferenceDataModel;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KSGetPreferencesUsersForIPKApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = "KSGetPreferencesUsersForIPKApi";
    private KSServiceCallback mCallback;
    private KSGsonRequest<KSGetAppPreferenceNetworkResponse, KSGetPreferencesForIPKNetworkRequest> mGsonRequest;

    public KSGetPreferencesUsersForIPKApi(KSServiceCallback callback) {
        super(KSAppPreference.getPrimaryUserCardHolderId());
        mCallback = callback;
    }

    @Override
    protected void createRequestInstance() {
        KSRequestProvider provider = new KSRequestProvider<>();
        provider.setUrl(KSNetworkConfig.BASE_URL + "GetPreferencesUsersForIPK");
        provider.setHeaders(getHeaders());
        provider.setBody(prepareBody());
        provider.setMethodType(KSServiceConstants.MethodType.POST);
        provider.setResponseClass(KSGetAppPreferenceNetworkResponse.class);
        mGsonRequest = new KSGsonRequest<>(provider, this, this);
    }

    private KSGetPreferencesForIPKNetworkRequest prepareBody() {
        KSGetPreferencesForIPKNetworkRequest ipkNetworkRequest = new KSGetPreferencesForIPKNetworkRequest();
        // The request body carries only the IPK, as a hex string.
        ipkNetworkRequest.setIPK(Utils.getIPKHexString());

        return ipkNetworkRequest;
    }

    public void executeRequest() {
        // validate pre-request according to API
        KSError error = validatePreRequestConditions();
        // A non-null validation error ends the request here, and nothing is sent over the network.
        if (error != null) {
            prepareAndSendResponse(error, null);
        } else {
            createRequestInstance();
            if (mGsonRequest != null)
                mGsonRequest.execute();
        }
    }

    @Override
    public void onResponse(Object response) {
        DallanexLogger.i(TAG, "Response received");
        super.onResponse(response);

        final KSGetAppPreferenceNetworkResponse preferenceResponse = (KSGetAppPreferenceNetworkResponse) response;
        // All three conditions are needed because getUserPreferenceModels iterates
        // getUserPreferences() without a null check. A reply marked successful but missing data is
        // therefore treated as a failure.
        if (preferenceResponse.isSuccess() &&
                preferenceResponse.getData() != null &&
                preferenceResponse.getData().getUserPreferences() != null) {

            prepareAndSendResponse(null, preferenceResponse.getData());
        } else {
            // Failures always use code 9002. The server's message is added when one is present;
            // otherwise the generic error is sent.
            if (!TextUtils.isEmpty(preferenceResponse.getMessage())) {
                // If error message is received from API then show that error message to user
                prepareAndSendResponse(Utils.prepareError(9002, preferenceResponse.getMessage()), null);
                DallanexLogger.i(TAG, preferenceResponse.getMessage());
            } else {
                // If error message is not received from API then show that generic error message to user
                prepareAndSendResponse(Utils.prepareError(9002), null);
            }
        }
    }

    /**
     * Persistence is delegated to KSUserPreferenceUtil; this class only builds the models.
     */
    private void savePreferenceInDataBase(final List<KSUserPreferenceDataModel> dataModels) {
        KSUserPreferenceUtil.savePreferenceInDataBase(dataModels);
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    /**
     * Prepare response and send response to calling method
     *
     * @param error error occurred during API request
     */
    private void prepareAndSendResponse(KSError error, KSGetAppPreferenceNetworkData networkData) {
        // On success the response carries neither data nor an error, so callers must read the
        // saved preferences from storage. networkData is non-null here because onResponse checks
        // it first, and onError passes null only together with an error.
        KSServiceResponse baseResponse = new KSServiceResponse();
        if (error == null) {
            //saving the preferences of the user
            savePreferenceInDataBase(getUserPreferenceModels(networkData));
        } else
            baseResponse.setError(error);

        // mCallback is used without a null check, so the constructor must receive a non-null
        // callback.
        mCallback.onResponse(baseResponse);
    }

    /**
     * Merges the flat list of (card holder, preference id, value) entries into one model per card
     * holder. Example: entries (A,1,1), (A,4,3) and (B,3,0) give two models: A with sound on and
     * unlock distance 3, and B with vibrate off. Entries for holders that are not registered or
     * have no PIN are skipped.
     */
    private List<KSUserPreferenceDataModel> getUserPreferenceModels(KSGetAppPreferenceNetworkData data) {

        Map<String, KSUserPreferenceDataModel> map = new HashMap<>();
        // The app mode (id 11) and DFS mode (id 13) flags are kept per holder here instead of on
        // the model, because the mode of operation is derived from both together.
        Map<String, Boolean> appModes = new HashMap<>();
        Map<String, Boolean> dfsModes = new HashMap<>();

        for (KSUserPreferences userPreference : data.getUserPreferences()) {
            int value = userPreference.getValue();
            String cardHolderId = userPreference.getCardholderID();

            if (isRegisterCardHolder(cardHolderId)) {
                KSUserPreferenceDataModel model;
                // Reusing the holder's existing model lets later entries add to earlier ones; a
                // repeated preference id overwrites the earlier value.
                if (map.containsKey(cardHolderId)) {
                    model = map.get(cardHolderId);
                } else {
                    model = new KSUserPreferenceDataModel();
                }
                model.setCardholderID(userPreference.getCardholderID());

                // preference ids as sent by the server
                switch (userPreference.getId()) {

                    // Boolean preferences count only the value 1 as true, so 0 or 2 both mean off.
                    // An id not listed in the switch changes no field, but its entry still creates
                    // the model and sets its mode.
                    case 1:
                        model.setIsSoundEnable(value == 1);
                        break;
                    case 3:
                        model.setIsVibrateEnable(value == 1);
                        break;
                    case 4:
                        // Numeric preferences such as distance, office times and working days are
                        // stored exactly as received.
                        model.setUnlockDoorDistance(value);
                        break;
                    case 11:
                        appModes.put(cardHolderId, value == 1);
                        break;
                    case 13:
                        dfsModes.put(cardHolderId, value == 1);
                        break;
                    case 5:
                        model.setOfficeInTimeValue(value);
                        break;
                    case 6:
                        model.setOfficeOutTimeValue(value);
                        break;
                    case 7:
                        model.setWorkingDays(value);
                        break;
                }

                // 1 when neither app mode nor DFS mode is set, app mode wins over DFS mode
                int modeOfOperation = 1;

                // Examples: 11=1 and 13=1 give 2, 11=0 and 13=1 give 4, and a holder with neither
                // flag gives 1.
                if (Boolean.TRUE.equals(appModes.get(cardHolderId))) {
                    modeOfOperation = 2;
                } else if (Boolean.TRUE.equals(dfsModes.get(cardHolderId))) {
                    modeOfOperation = 4;
                }
                // Set after every entry, so a holder's mode reflects its own app and DFS flags seen
                // up to that point in the loop.
                model.setModeOfOperation(modeOfOperation);
                // The model is added only once; later entries change the same object in place, so
                // it needs no second put.
                if (!map.containsKey(cardHolderId)) {
                    map.put(cardHolderId, model);
                }
            }
        }
        // The list follows HashMap iteration order, not the order the server sent.
        return new ArrayList<>(map.values());
    }

    /**
     * A holder counts only if its data exists and both the registered and PIN-set flags are true;
     * a failed lookup returns false.
     */
    private static boolean isRegisterCardHolder(final String cardHolderId) {
        KSCardHolderData cardHolderData = KSAPIServiceDataModel.getInstance().getCardHolderData(cardHolderId);
        return cardHolderData != null && cardHolderData.isRegisteredUser() && cardHolderData.isPinSet();
    }
}
