/*
 * Creates a digital card for the user and stores what the server returns. executeRequest checks
 * the stored token and connectivity, then a new thread builds the POST request, stamps the device
 * time on it and sends it. The card format ID is checked on that thread, so a 9004 error is
 * reported from there. onResponse saves the first card and any Allegion credential data to
 * preferences and reports success, retries once on one server message, and otherwise reports a
 * 9002 error. The callback's data field carries an error description, an Allegion registration
 * message, or null.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSCreateDigitalCardNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public class KSCreateDigitalCardApi extends KSVolleyBaseNetworkAPI {
    private static final String TAG = KSCreateDigitalCardApi.class.getName();

    private KSGsonRequest<KSRegisterUserNetworkResponse, KSCreateDigitalCardNetworkRequest> mGsonRequest;
    private final KSServiceCallback mCallback;
    private final KSCreateDigitalCardNetworkRequest mCreateDigitalCardNetworkRequest;
    /**
     * Never reset, so one instance retries at most once over its life.
     */
    private int retryCounter;

    public KSCreateDigitalCardApi(KSCreateDigitalCardNetworkRequest createDigitalCardNetworkRequest, KSServiceCallback callback) {
        super(false);
        mCallback = callback;
        // Java keeps a reference here, so prepareRequest writes the device time into this same
        // object, and each attempt overwrites the previous time.
        mCreateDigitalCardNetworkRequest = createDigitalCardNetworkRequest;
        String securityToken = Utils.getSecurityTokenFromPreference();
        // Only logs whether a token is present; executeRequest reads the token again and does the
        // real check.
        KSLogger.d(getClass(), TAG, TextUtils.isEmpty(securityToken) ? "Security token missing" : "Security token present");
    }

    /**
     * An empty token gives 9003 and no network gives 9000, both reported on the calling thread.
     * Otherwise the request is built and sent on a new thread.
     */
    public void executeRequest() {
        String securityToken = Utils.getSecurityTokenFromPreference();
        if (securityToken.equals("")) {
            prepareAndSendResponse(Utils.prepareError(9003), null);
        } else if (!Utils.isNetworkAvailable()) {
            prepareAndSendResponse(Utils.prepareError(9000), null);
        } else {
            execute();
        }
    }

    private void execute() {
        Thread thread = new Thread(() -> {
            createRequestInstance();
            if (mGsonRequest != null) {
                mGsonRequest.execute();
            }
        });
        thread.start();
    }

    /**
     * On a missing or empty card format ID this reports 9004 itself and sets mGsonRequest to null,
     * which also drops a request left from an earlier attempt; execute then sends nothing. Because
     * the request is rebuilt on each call, a retry gets a fresh device time.
     */
    @Override
    protected void createRequestInstance() {
        KSRequestProvider<KSRegisterUserNetworkResponse, KSCreateDigitalCardNetworkRequest> apiRequestProvider = new KSRequestProvider<>();
        apiRequestProvider.setUrl(KSNetworkConfig.BASE_URL + "4.2/CreateDigitalCard");
        apiRequestProvider.setHeaders(getHeaders());
        if (isValidRequest()) {
            apiRequestProvider.setBody(prepareRequest(mCreateDigitalCardNetworkRequest));
        } else {
            prepareAndSendResponse(Utils.prepareError(9004), null);
            mGsonRequest = null;
            return;
        }
        apiRequestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        apiRequestProvider.setResponseClass(KSRegisterUserNetworkResponse.class);
        mGsonRequest = new KSGsonRequest<>(apiRequestProvider, this, this);
    }

    private Boolean isValidRequest() {
        // A null or empty ID fails and any other ID passes, including one that is all spaces.
        return mCreateDigitalCardNetworkRequest.getCardFormatId() != null && !mCreateDigitalCardNetworkRequest.getCardFormatId().isEmpty();
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    /**
     * Success needs the success flag, non-null data and non-null cardholder details; if any is
     * missing the reply counts as a failure. A matching message first triggers one retry, and this
     * reply then reaches no callback. Otherwise the error gets the server's error code and is
     * reported.
     */
    @Override
    public void onResponse(Object response) {
        KSRegisterUserNetworkResponse ksRegisterUserNetworkResponse = (KSRegisterUserNetworkResponse) response;
        if (ksRegisterUserNetworkResponse.isSuccess() && ksRegisterUserNetworkResponse.getData() != null && ksRegisterUserNetworkResponse.getData().getCardholderDetails() != null) {
            saveDataInPreference(ksRegisterUserNetworkResponse.getData());
        } else {
            if (retryIfRequired(ksRegisterUserNetworkResponse.getMessage()))
                return;

            KSError error;
            if (!TextUtils.isEmpty(ksRegisterUserNetworkResponse.getMessage())) {
                // A presence-enablement message is replaced by fixed text, while the original is
                // still logged.
                if (KSBLEUtil.isDallanexPresenceEnabledErrorMessage(ksRegisterUserNetworkResponse.getMessage())) {
                    error = Utils.prepareError(9002, "You are not enabled for Dallanex services.");
                    KSLogger.i(getClass(), TAG, ksRegisterUserNetworkResponse.getMessage());
                } else {
                    error = Utils.prepareError(9002, ksRegisterUserNetworkResponse.getMessage());
                    KSLogger.i(getClass(), TAG, ksRegisterUserNetworkResponse.getMessage());
                }
            } else {
                error = Utils.prepareError(9002);
            }
            Utils.setAPIErrorCode(error, ksRegisterUserNetworkResponse.getErrorCode());
            prepareAndSendResponse(error, null);
        }
    }


    /**
     * For an error, only its description is placed in the data field; the KSError itself is not
     * attached. On success data stays null unless the Allegion data shows registration not done.
     * In that case the server's failure message is sent, or a stock resource string when that
     * message is empty.
     */
    private void prepareAndSendResponse(KSError error, KSRegisterUserNetworkData data) {
        KSCommonResponse response = new KSCommonResponse();

        if (error != null) {
            KSLogger.i(getClass(), "prepareAndSendResponse : error : ", error.getDescription());
            response.setData(error.getDescription());
        } else {
            response.setData(null);

            if (data != null && data.getAllegionCms() != null) {
                KSLogger.i(getClass(), "prepareAndSendResponse", data.getAllegionCms().getFailureMessage());
                if (!data.getAllegionCms().getIsAllegionCMSRegisterd()) {
                    if (TextUtils.isEmpty(data.getAllegionCms().getFailureMessage())) {
                        response.setData(KSBLEUtil.getString(R.string.allegion_cms_credential_registration_failed));
                    } else {
                        response.setData(data.getAllegionCms().getFailureMessage());
                    }
                }
            }
        }
        mCallback.onResponse(response);
    }


    private void saveDataInPreference(KSRegisterUserNetworkData data) {
        if (data.getCardDetailsList() != null && !data.getCardDetailsList().isEmpty()) {
            // only the first card's details are saved
            KSCardDetailsNetworkData ksCardDetailsNetworkData = data.getCardDetailsList().get(/*index*/0);
            Utils.saveCardDetailAsync(ksCardDetailsNetworkData);
        }

        KSAllegionCMSData ksAllegionCMSData = data.getAllegionCms();
        // The registered status is stored whether it is true or false, and the log reports success
        // whenever the failure message is null.
        if (ksAllegionCMSData != null) {
            KSAppPreference.saveAllegionCredentialsID(ksAllegionCMSData.getCredentialId());
            KSAppPreference.saveAllegionIntegrationID(ksAllegionCMSData.getIntegrationId());
            KSAppPreference.saveAllegionSubscriptionKey(ksAllegionCMSData.getSubscriptionKey());
            KSAppPreference.saveAllegionAccessToken(ksAllegionCMSData.getAllegionAccessToken());
            KSAppPreference.saveAllegionIdToken(ksAllegionCMSData.getAllegionIdToken());
            KSAppPreference.saveAllegionCredentialRegisteredStatus(ksAllegionCMSData.getIsAllegionCMSRegisterd());
            KSLogger.i(getClass(), "saveDataInPreference", ksAllegionCMSData.getFailureMessage() == null ? "Allegion Credential Registration Successful." : ksAllegionCMSData.getFailureMessage());
        }

        // reset the Allegion enrollment state flags
        KSAppPreference.setAllegionEnrollmentFlag(false);
        // These flags are cleared even when no Allegion data came back, and before the callback
        // runs.
        KSAppPreference.setAllegionRightsFetched(false);
        KSAppPreference.setAllegionPayloadFetched(false);
        prepareAndSendResponse(null, data);
    }


    private KSCreateDigitalCardNetworkRequest prepareRequest(KSCreateDigitalCardNetworkRequest request) {
        // The device clock formatted as year-month-day and 24-hour time to whole seconds; the
        // passed request is changed in place.
        String deviceTime = Utils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        request.setDeviceTime(deviceTime);
        return request;
    }

    /**
     * Matching ignores case and surrounding spaces. Example: with retryCounter 0, " some error
     * occurred. " upper-cases and trims to contain SOME ERROR OCCURRED, so this calls
     * executeRequest, sets the counter to 1 and returns true. The same message on the next reply
     * finds the counter at 1, so it returns false and the error is reported. A null message never
     * retries.
     */
    private boolean retryIfRequired(String error) {
        boolean needToRetry = false;

        if (retryCounter < 1) {
            if (error != null && error.toUpperCase().trim().contains("Some Error Occurred".toUpperCase())) {
                KSLogger.i(null, TAG, "Retry Registration as error is : " + error);
                // executeRequest repeats the token and network checks and reports any failure
                // itself, yet true is still returned here.
                executeRequest();
                needToRetry = true;
                ++retryCounter;
            }
        }

        return needToRetry;
    }
}
