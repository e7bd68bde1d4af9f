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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSSaveAppPreferencesRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSSetPreferenceNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;
import com.dallanex.kastlesdk.services.api.model.request.KSZoneSettingsModel;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingData;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Zone favorite preference Service Network calls related stuff will go to this Class.
 * <p>
 */
public class KSZoneSettingPreferenceAPI extends KSVolleyBaseNetworkAPI {

    /**
     * TAG for debug Logs
     */
    private static final String TAG = KSZoneSettingPreferenceAPI.class.getSimpleName();

    /**
     * Instance of Callback listener.
     */
    private KSServiceCallback mCallback;

    /**
     * Read both when building the request body and when choosing the success message, so it must
     * be non-null at both points.
     */
    private KSZoneSettingsModel mZoneSettingsModel;

    /**
     * Instance of KSGsonRequest for sending the zone preference to Server.
     */
    private
    KSGsonRequest<KSSetPreferenceNetworkResponse, KSSaveAppPreferencesRequest> mGsonRequest;

    /**
     * Constructor for KSZoneSettingPreferenceAPI.
     *
     * @param zoneSettingsModel - Zone and its favorite state to save.
     * @param callback - Instance of Callback listener.
     */
    public KSZoneSettingPreferenceAPI(KSZoneSettingsModel zoneSettingsModel, KSServiceCallback callback) {
        // The stored primary cardholder id is read once, when the object is constructed.
        super(KSAppPreference.getPrimaryUserCardHolderId());
        mCallback = callback;
        mZoneSettingsModel = zoneSettingsModel;
    }

    /**
     * Override  method of KSVolleyBaseNetworkAPI.class
     */
    @Override
    public void onResponse(Object genericResponse) {
        super.onResponse(genericResponse);

        KSSetPreferenceNetworkResponse setPreferenceResponse = (KSSetPreferenceNetworkResponse) genericResponse;

        // Success needs both isSuccess and a non-empty message. A success flag with an empty
        // message is reported as error 9002 with no server text.
        if (!setPreferenceResponse.isSuccess() || TextUtils.isEmpty(setPreferenceResponse.getMessage())) {
            // checks response for error and prepare error response
            if (!TextUtils.isEmpty(setPreferenceResponse.getMessage())) {
                KSError errorResponse = Utils.prepareError(9002, setPreferenceResponse.getMessage());
                prepareAndSendResponse(errorResponse);
                DallanexLogger.i(TAG, setPreferenceResponse.getMessage());
            } else {
                KSError errorResponse = Utils.prepareError(9002);
                prepareAndSendResponse(errorResponse);
            }
        } else {
            prepareAndSendResponse(null);
        }
    }

    /**
     * Creates the data required for request and sets it into request provider.
     */
    @Override
    protected void createRequestInstance() {
        // Built on every executeRequest after the pre-request checks pass, so the body reflects
        // mZoneSettingsModel at that moment.
        KSRequestProvider<KSSetPreferenceNetworkResponse, KSSaveAppPreferencesRequest> requestProvider
                = new KSRequestProvider<>();
        String url = KSNetworkConfig.BASE_URL + "Preferences";
        requestProvider.setUrl(url);
        requestProvider.setHeaders(getHeaders());
        KSSaveAppPreferencesRequest request = createRequest(mZoneSettingsModel);
        requestProvider.setBody(request);
        requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        requestProvider.setResponseClass(KSSetPreferenceNetworkResponse.class);
        mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error);
    }

    /**
     * private method to prepare the zone favorite preference request
     *
     * @return request holding a single zone favorite preference (id 17; operation 2 to add, 1 to remove)
     */
    private KSSaveAppPreferencesRequest createRequest(KSZoneSettingsModel zoneSettingsModel) {
        // Exactly one preference entry is sent per call, so changing several zones needs several
        // calls.
        List<KSUserPreferences> preferencesList = new ArrayList<>();

        KSSaveAppPreferencesRequest request = new KSSaveAppPreferencesRequest();
        KSUserPreferences userPreferences = new KSUserPreferences();
        userPreferences.setId(17);
        userPreferences.setValue(zoneSettingsModel.getZoneId());

        int operationType = zoneSettingsModel.isFavorite() ? 2 :
                1;
        userPreferences.setOperationType(operationType);
        preferencesList.add(userPreferences);

        request.setUserPreferences(preferencesList);
        return request;
    }

    public void executeRequest() {
        // A failed pre-request check is reported without creating or sending a request.
        KSError error = validatePreRequestConditions();

        // validating user credentials
        if (error != null) {
            prepareAndSendResponse(error);
        } else {
            createRequestInstance();

            if (mGsonRequest != null) {
                mGsonRequest.execute();
            }
        }
    }

    /**
     * Prepare and Send response back to Caller.
     *
     * @param error Error occurred during execution.
     */
    private void prepareAndSendResponse(KSError error) {

        // The success message comes from the local favorite flag, not from the server's message
        // text.
        KSPreferenceSettingResponse setPreferenceResponse = new KSPreferenceSettingResponse();
        KSPreferenceSettingData preferenceSettingData = new KSPreferenceSettingData();

        if (error == null) {
            // success message depends on whether the zone was marked or unmarked as favorite
            if (mZoneSettingsModel.isFavorite()) {
                preferenceSettingData.setSuccessMessage(DallanexManager.getInstance().getAppContext()
                        .getString(R.string.message_zone_mark_favorite));
            } else {
                preferenceSettingData.setSuccessMessage(DallanexManager.getInstance().getAppContext()
                        .getString(R.string.message_zone_mark_unfavorite));
            }
            setPreferenceResponse.setData(preferenceSettingData);
        } else {
            setPreferenceResponse.setError(error);
            // On error, data is set to null explicitly so the caller sees only the error.
            setPreferenceResponse.setData(null);
        }
        mCallback.onResponse(setPreferenceResponse);
    }
}
