/*
 * Sends one remote request that marks or unmarks a reader as the cardholder's favourite door, then
 * reports the outcome through a KSServiceCallback. A caller builds it with the settings model and
 * callback, and may pass a cardholder id; otherwise the primary cardholder id from app preferences
 * is used. The caller then calls executeRequest. It runs the inherited pre-request check, then
 * builds the POST through createRequestInstance and createRequest and executes it. onResponse and
 * onError both end in prepareAndSendResponse, which hands either a success message or the error to
 * the callback.
 */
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
import com.dallanex.kastlesdk.services.api.model.request.KSRemoteSettingsModel;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingData;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;

public class KSRemoteSettingPreferenceAPI extends KSVolleyBaseNetworkAPI {

    private final static String TAG = KSRemoteSettingPreferenceAPI.class.getSimpleName();
    /**
     * Built by createRequestInstance only after the pre-request check passes, and stays null until
     * then.
     */
    private KSGsonRequest<KSSetPreferenceNetworkResponse, KSSaveAppPreferencesRequest> mGsonRequest;
    private KSRemoteSettingsModel ksRemoteSettingsModel;
    private KSServiceCallback mCallback;


    /**
     * Reads the primary cardholder id from app preferences twice, once for the base class and once
     * for mCardholderId.
     */
    public KSRemoteSettingPreferenceAPI(KSRemoteSettingsModel ksRemoteSettingsModel, KSServiceCallback mCallback) {
        super(KSAppPreference.getPrimaryUserCardHolderId());
        mCardholderId = KSAppPreference.getPrimaryUserCardHolderId();
        this.mCallback = mCallback;
        this.ksRemoteSettingsModel = ksRemoteSettingsModel;
    }

    private final String mCardholderId;

    public KSRemoteSettingPreferenceAPI(KSRemoteSettingsModel ksRemoteSettingsModel, KSServiceCallback mCallback, String cardholderId) {
        super(cardholderId);
        mCardholderId = cardholderId;
        this.mCallback = mCallback;
        this.ksRemoteSettingsModel = ksRemoteSettingsModel;
    }

    /**
     * Builds a body with exactly one preference entry: id 14, named FavouriteDoor, whose value is
     * the reader id. Operation type is 2 when the model reports isFavorite true and 1 otherwise.
     */
    private KSSaveAppPreferencesRequest createRequest(KSRemoteSettingsModel ksRemoteSettingsModel) {

        List<KSUserPreferences> ksUserPreferences = new ArrayList<>();
        KSSaveAppPreferencesRequest ksSaveAppPreferencesRequest = new KSSaveAppPreferencesRequest();
        KSUserPreferences ksUserPreference = new KSUserPreferences();
        ksUserPreference.setId(14);
        ksUserPreference.setValue(ksRemoteSettingsModel.getReaderId());
        ksUserPreference.setName("FavouriteDoor");
        ksUserPreference.setOperationType(ksRemoteSettingsModel.isFavorite() ? 2 : 1);
        ksUserPreferences.add(ksUserPreference);
        ksSaveAppPreferencesRequest.setUserPreferences(ksUserPreferences);
        return ksSaveAppPreferencesRequest;
    }

    public void executeRequest() {
        // A non-null error from the inherited check goes straight to the callback, and no request
        // is built or sent.
        KSError ksError = validatePreRequestConditions();
        if (ksError != null) {
            prepareAndSendResponse(ksError);
        } else {
            createRequestInstance();
            if (mGsonRequest != null) {
                mGsonRequest.execute();
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSSetPreferenceNetworkResponse ksSetPreferenceNetworkResponse = (KSSetPreferenceNetworkResponse) response;
        // Success needs both the success flag and a non-empty message. A success flag with an
        // empty message falls to the else branch and is reported as error 9002 without custom
        // text.
        if (ksSetPreferenceNetworkResponse.isSuccess() && !TextUtils.isEmpty(ksSetPreferenceNetworkResponse.getMessage())) {
            prepareAndSendResponse(null);
        } else {
            if (!TextUtils.isEmpty(ksSetPreferenceNetworkResponse.getMessage())) {
                // The server message goes into the 9002 error and is also logged.
                prepareAndSendResponse(Utils.prepareError(9002, ksSetPreferenceNetworkResponse.getMessage()));
                DallanexLogger.i(TAG, ksSetPreferenceNetworkResponse.getMessage());

            } else prepareAndSendResponse(Utils.prepareError(9002));
        }
    }

    @Override
    protected void createRequestInstance() {
        KSRequestProvider gsonRequestProvider = new KSRequestProvider<>();
        // Posts to the Preferences endpoint under the configured base URL, with headers from the
        // base class.
        gsonRequestProvider.setUrl(KSNetworkConfig.BASE_URL + "Preferences");
        gsonRequestProvider.setHeaders(getHeaders());
        gsonRequestProvider.setBody(createRequest(ksRemoteSettingsModel));
        gsonRequestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        gsonRequestProvider.setResponseClass(KSSetPreferenceNetworkResponse.class);
        // This object is passed as both the success and the error listener, so results come back
        // through onResponse and onError.
        mGsonRequest = new KSGsonRequest<>(gsonRequestProvider, this, this);
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error);
    }

    /**
     * Invokes mCallback once per call, directly on the current thread without posting to another
     * one. On success the message follows isFavorite: true gives the unfavourite text and false
     * gives the favourite text, matching the operation type chosen in createRequest. On error only
     * the error is set and data is null.
     */
    private void prepareAndSendResponse(KSError ksError) {
        KSPreferenceSettingResponse ksPreferenceSettingResponse = new KSPreferenceSettingResponse();
        KSPreferenceSettingData ksPreferenceSettingData = new KSPreferenceSettingData();
        if (ksError == null) {
            if (ksRemoteSettingsModel.isFavorite())
                ksPreferenceSettingData.setSuccessMessage(DallanexManager.getInstance().getAppContext().getString(R.string.message_remote_reader_unfavorite));
            else
                ksPreferenceSettingData.setSuccessMessage(DallanexManager.getInstance().getAppContext().getString(R.string.message_remote_reader_favorite));
            ksPreferenceSettingResponse.setData(ksPreferenceSettingData);
        } else {
            ksPreferenceSettingResponse.setError(ksError);
            ksPreferenceSettingResponse.setData(null);
        }
        mCallback.onResponse(ksPreferenceSettingResponse);
    }
}
