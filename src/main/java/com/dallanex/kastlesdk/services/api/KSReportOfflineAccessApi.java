/*
 * Reports one offline lock access to the server as a POST to the ReportOfflineAccess endpoint and
 * hands the outcome to a callback. executeRequest starts a background thread. That thread first
 * builds the request body from the supplied access data, local database lookups and stored user
 * preferences. It then checks the security token and the network before sending the body through a
 * Gson-backed Volley request. The request reports back to this object through onResponse or
 * onError, and each path, including the early token and network checks, ends in
 * prepareAndSendResponse, which passes a KSCommonResponse to the callback.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSReportOfflineAccessRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSCardDetails;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;
import com.dallanex.kastlesdk.services.api.model.request.KSReportOfflineAccessData;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public class KSReportOfflineAccessApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSReportOfflineAccessApi.class.getSimpleName();
    /**
     * Receives the response for this instance; prepareAndSendResponse calls it without a null
     * check, so it must be non-null.
     */
    private KSServiceCallback mCallback;
    /**
     * Keeps the in-flight request referenced after execute returns; assigned only when both the
     * token and network checks pass.
     */
    private KSGsonRequest<KSCommonNetworkResponse, KSReportOfflineAccessRequest> mGsonRequest;

    /**
     * Captured at construction and read only when the thread started by executeRequest builds the
     * body.
     */
    private KSReportOfflineAccessData mReportOfflineAccessData;


    /**
     * Only stores its arguments; no request work starts until executeRequest is called.
     */
    public KSReportOfflineAccessApi(KSServiceCallback callback, KSReportOfflineAccessData reportOfflineAccessData) {

        mCallback = callback;

        mReportOfflineAccessData = reportOfflineAccessData;

        // Only the token's presence is logged here; execute reads the preference again at send
        // time, so a token stored after construction is still used.
        String securityToken = Utils.getSecurityTokenFromPreference();
        DallanexLogger.d(TAG, "security token present: " + !TextUtils.isEmpty(securityToken));
    }

    /**
     * Method to execute the service for ReportOfflineAccess.
     */
    public void executeRequest() {

        // The body is built on the new thread as the argument to execute, so its database lookups
        // run off the caller's thread and before the token and network checks.
        Thread threadA = new Thread(() -> execute(createReportOfflineAccessRequestInstance(mReportOfflineAccessData)));
        threadA.start();

    }

    /**
     * Method to send the report offline access request.
     *
     * @param requestBody which needs to sent.
     */
    private void execute(KSReportOfflineAccessRequest requestBody) {

        // The checks run in this order: an empty token yields error 9003 before network
        // availability is tested, and either failure reports through the callback without creating
        // any request.
        if (Utils.getSecurityTokenFromPreference().equals("")) {

            KSError error = Utils.prepareError(9003);
            prepareAndSendResponse(error, null);

        } else if (!Utils.isNetworkAvailable()) {

            KSError error = Utils.prepareError(9000);
            prepareAndSendResponse(error, null);

        } else {

            KSRequestProvider requestProvider = new KSRequestProvider<>();
            requestProvider.setUrl(KSNetworkConfig.BASE_URL + "ReportOfflineAccess");
            requestProvider.setHeaders(getHeaders());
            requestProvider.setBody(requestBody);
            requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
            requestProvider.setResponseClass(KSCommonNetworkResponse.class);


            // This object acts as both the success and the error listener, so results come back
            // through onResponse and onError.
            mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
            mGsonRequest.execute();

        }
    }

    /**
     * Method to prepare the ReportOfflineAccess request body
     *
     * @return ReportOfflineAccess request data class
     */
    public KSReportOfflineAccessRequest createReportOfflineAccessRequestInstance(KSReportOfflineAccessData appData) {

        // The body combines reader identity, building number, card details, cardholder name and
        // email, signal strength, app and device information, and the current time.
        KSReportOfflineAccessRequest reportOfflineAccessRequest = new KSReportOfflineAccessRequest();

        KSReaderNetworkData reader = appData.getReader();
        String serialNumber = appData.getSerialNumber();

        reportOfflineAccessRequest.setReaderDesignator(reader.getReaderDesignator());

        // The reader's own serial takes precedence; the serial held in appData is used only when
        // the reader has none.
        if (reader.getSerialNumber() != null) {
            reportOfflineAccessRequest.setLockSerial(reader.getSerialNumber());
        } else {
            reportOfflineAccessRequest.setLockSerial(serialNumber);
        }

        // A single database instance serves both the building and card lookups and is closed once
        // both are done.
        KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());

        String buildingNumber = null;

        // If there is no building id, or no building row matches it, communityNumber is sent as
        // null.
        if (reader.getBuildingId() != null) {

            KSBuildingLocationNetworkData building = KSDatabaseUtil.getBuildingLocationByBuildingId(appDatabase, reader.getBuildingId());

            if (building != null) {
                buildingNumber = building.getBuildingNumber();
            }
        }

        KSCardDetailsNetworkData selectedCardDetails;

        // Without Allegion 2 lock support, card format 38 is reported using the details of card format 32
        if (appData.getCardFormatId() == 38 && !KSAppPreference.isAllegion2LocksSupported()) {

            selectedCardDetails = KSDatabaseUtil.getCardDetailsByCardFormatId(appDatabase, 32);

            if (selectedCardDetails != null) {
                // Only the format id changes; the card id, numbers and codes that are sent come
                // from the format 32 row.
                selectedCardDetails.setCardFormatId(38);
            }

        } else {
            selectedCardDetails = KSDatabaseUtil.getCardDetailsByCardFormatId(appDatabase, appData.getCardFormatId());

        }

        // Closed before the remaining fields are filled in, since those come only from
        // preferences, Build values and appData.
        KSDatabaseUtil.closeDatabase(appDatabase);

        reportOfflineAccessRequest.setCommunityNumber(buildingNumber);

        // Major and minor are both derived from the same reader VObjectID.
        reportOfflineAccessRequest.setMajor(KSBLEUtil.getMajorValue(reader.getVObjectID()));
        reportOfflineAccessRequest.setMinor(KSBLEUtil.getMinorValue(reader.getVObjectID()));

        KSCardholderDetails cardholderDetails = new KSCardholderDetails();
        cardholderDetails.setFirstName(KSAppPreference.getFirstName());
        cardholderDetails.setLastName(KSAppPreference.getLastName());
        cardholderDetails.setEmailId(KSAppPreference.getEmailId());

        KSCardDetails cardDetails = new KSCardDetails();

        // When no card row was found, an empty KSCardDetails is still attached instead of null.
        if (selectedCardDetails != null) {
            cardDetails.setCardID(selectedCardDetails.getCardID());
            cardDetails.setVirtualCard(selectedCardDetails.getVirtualCard());
            cardDetails.setExternalNumber(selectedCardDetails.getExternalNumber());
            cardDetails.setCityCode(selectedCardDetails.getCityCode());
            cardDetails.setCardFormatId(selectedCardDetails.getCardFormatId());
            cardDetails.setOfflineCode(selectedCardDetails.getOfflineCode());
            cardDetails.setCardNumber(selectedCardDetails.getCardNumber());
        }

        reportOfflineAccessRequest.setCardholderDetails(cardholderDetails);
        reportOfflineAccessRequest.setCardDetails(cardDetails);

        reportOfflineAccessRequest.setRssi(appData.getRssi());

        reportOfflineAccessRequest.setAppVersion(Utils.getAppVersion());
        reportOfflineAccessRequest.setPhoneModel(Build.MODEL);
        reportOfflineAccessRequest.setOSVersion(Build.VERSION.RELEASE);

        reportOfflineAccessRequest.setDeviceTime(KSBLEUtil.getCurrentDeviceTime());
        reportOfflineAccessRequest.setTimezoneOffset(KSBLEUtil.getCurrentTimezoneOffset());

        reportOfflineAccessRequest.setSequenceReset(appData.isSequenceReset());

        // An unlocked access reports entry lockout code 0; any other outcome reports 20.
        if (appData.isUnlocked()) {
            reportOfflineAccessRequest.setEntryLockoutCode(0);
        } else {
            reportOfflineAccessRequest.setEntryLockoutCode(20);
        }

        return reportOfflineAccessRequest;

    }

    /**
     * Method to handle the success response for report offline access api.
     *
     * @param response - the response from server.
     */
    @Override
    public void onResponse(Object response) {
        super.onResponse(response);

        // The cast relies on execute having set KSCommonNetworkResponse as the response class.
        KSCommonNetworkResponse commonNetworkResponse = (KSCommonNetworkResponse) response;
        if (commonNetworkResponse.isSuccess()) {
            prepareAndSendResponse(null, commonNetworkResponse.getData());

        } else {

            // A non-empty server message is put into the 9002 error and logged; otherwise the
            // default 9002 error is used.
            if (!TextUtils.isEmpty(commonNetworkResponse.getMessage())) {
                KSError error = Utils.prepareError(9002, commonNetworkResponse.getMessage());
                prepareAndSendResponse(error, null);
                DallanexLogger.i(TAG, commonNetworkResponse.getMessage());
            } else {
                KSError error = Utils.prepareError(9002);
                prepareAndSendResponse(error, null);
            }
        }
    }

    /**
     * Method to handle the error response for report offline access api.
     *
     * @param error - the error object.
     */
    @Override
    protected void onError(KSError error) {
        // Transport errors are passed through unchanged, with null data.
        prepareAndSendResponse(error, null);
    }

    /**
     * Method to send the response and error back to the caller.
     *
     * @param error - the error, or null on success
     * @param data  - the response data, or null on error
     */
    private void prepareAndSendResponse(KSError error, String data) {
        // Success calls pass a null error and failure calls pass null data, so callers can test
        // getError() to tell the two apart.
        KSCommonResponse response = new KSCommonResponse();
        response.setData(data);
        response.setError(error);
        mCallback.onResponse(response);
    }
}
