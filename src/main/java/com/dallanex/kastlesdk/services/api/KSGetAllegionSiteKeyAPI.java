package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSgetAllegionSiteKeyRequest;
import com.dallanex.kastlesdk.services.api.model.response.KSGetAllegionSiteKeyResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSSiteKey;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.HashMap;

/**
 * Fetches the Allegion site keys for a signature, stores them in the database and publishes them
 * to the BLE data model keyed by installation id.
 */
public class KSGetAllegionSiteKeyAPI extends KSVolleyBaseNetworkAPI {


    private KSServiceCallback mCallback;
    public String signatures;
    private KSGsonRequest<KSGetAllegionSiteKeyResponse, KSgetAllegionSiteKeyRequest> mGsonRequest;
    private static final String TAG = "KSGetAllegionSiteKeyAPI";

    public KSGetAllegionSiteKeyAPI(String digitalSignature, KSServiceCallback callback) {
        mCallback = callback;
        // Must be assigned before prepareRequest runs, because the request body is built once in
        // this constructor from this field.
        signatures = digitalSignature;
        KSRequestProvider<KSGetAllegionSiteKeyResponse, KSgetAllegionSiteKeyRequest> provider = new KSRequestProvider<>();
        provider.setUrl(KSNetworkConfig.BASE_URL + "GetAllegionSiteKeys");
        provider.setHeaders(getHeaders());
        provider.setBody(prepareRequest());
        provider.setMethodType(KSServiceConstants.MethodType.POST);
        provider.setResponseClass(KSGetAllegionSiteKeyResponse.class);
        mGsonRequest = new KSGsonRequest<>(provider,this, this);
    }

    private KSgetAllegionSiteKeyRequest prepareRequest() {
        DallanexLogger.i(TAG,"Preparing request with RSAPublicKey");
        KSgetAllegionSiteKeyRequest request = new KSgetAllegionSiteKeyRequest();
        request.setDeviceManufacturer("Android");
        request.setSignature(signatures);
        return request;
    }

    /**
     * When the function is called the request is executed and the response is sent back in the callback
     */
    public void executeRequest() {

        // Checks run in this order: a missing token gives 9003, an unregistered user or one
        // without a PIN gives 9013, and no network gives 9000. Only then is the request sent.
        if (Utils.getSecurityTokenFromPreference().equals("")) {
            KSError error = Utils.prepareError(9003);
            prepareAndSendResponse(error, null);
            return;
        }

        if (!KSAppPreference.isRegisterUser() || !KSAppPreference.isPinSet()) {
            KSError error = Utils.prepareError(9013);
            prepareAndSendResponse(error, null);
            return;
        }

        if (Utils.isNetworkAvailable()) {
            if (mGsonRequest != null) mGsonRequest.execute();
        } else {
            KSError error = Utils.prepareError(9000);
            prepareAndSendResponse(error, null);
        }

    }

    /**
     * Function to send error back to the application in case of network error
     *
     * @param error is the {@link KSError} object sent back by the network interface containing details about the error
     * @see KSVolleyBaseNetworkAPI
     */
    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    /**
     * This function is used to prepare the response to be sent back in the callback function.
     * <p></p>
     * If error is not null then the error is set on the response.
     * <p></p>
     * Else the network response is sent back as it is.
     *
     * @param error       is the error object. If this is null then there is no error while executing the call
     * @param networkData is the {@link KSGetAllegionSiteKeyResponse} object
     */
    private void prepareAndSendResponse(KSError error, KSGetAllegionSiteKeyResponse networkData) {

        // On error, any network data is kept and the error is set on it. Null data is replaced by
        // an empty response, so an error is never delivered as null.
        if (error != null) {
            if (networkData == null) {
                networkData = new KSGetAllegionSiteKeyResponse();
            }
            networkData.setError(error);
        }
        mCallback.onResponse(networkData);
    }

    /**
     * This function is called by the network interface when it receives a response for the initiated API call.
     *
     * @param response is the parsed response received from the network
     * @see KSVolleyBaseNetworkAPI
     */
    @Override
    public void onResponse(Object response) {

        // The base class sees the response before it is cast and processed here.
        super.onResponse(response);

        KSGetAllegionSiteKeyResponse siteKeyList = (KSGetAllegionSiteKeyResponse) response;
        KSGetAllegionSiteKeyResponse.SiteKeyData data = siteKeyList.getData();
        if (data != null) {
            // The insert runs on its own thread, so the BLE model update and the callback can
            // happen before the keys are stored.
            Thread insertSiteKeys = new Thread(() -> {
                KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
                KSDatabaseUtil.insertAllegionSiteKeys(appDatabase, data.getSiteKeys());
                KSDatabaseUtil.closeDatabase(appDatabase);
            });
            insertSiteKeys.start();
            
            if (!data.getSiteKeys().isEmpty()) {
                HashMap<String, String> allegionSiteKeys = new HashMap<>();
                for (KSSiteKey siteKey : data.getSiteKeys()) {
                    // The installation id becomes a string key. A later entry with the same id
                    // replaces an earlier one.
                    allegionSiteKeys.put(siteKey.getInstId() + "", siteKey.getSiteKey());
                }
                // The BLE model's map is replaced, not merged, so keys missing from this response
                // are dropped.
                KSBLEServiceDataModel.getInstance().setAllegionSiteKeys(allegionSiteKeys);
            } else { // no site keys in the response
                KSBLEServiceDataModel.getInstance().setAllegionSiteKeys(new HashMap<>());
            }

        }else { // no data in the response
            // A response without data clears the site keys in the BLE model instead of keeping the
            // previous ones.
            KSBLEServiceDataModel.getInstance().setAllegionSiteKeys(new HashMap<>());
        }

        // The callback always gets the parsed response, whether or not it contained data.
        prepareAndSendResponse(null, siteKeyList);
    }

}
