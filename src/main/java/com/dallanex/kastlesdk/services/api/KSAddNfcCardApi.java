/*
 * Registers a digital NFC card with the server and stores the returned card details locally.
 * executeRequest checks preconditions, then builds and sends a POST whose body carries the public
 * key of a per-cardholder key pair, which is created on first use. The base class routes the reply
 * to onResponse or onError. A successful reply is written to the local database and NFC storage on
 * a background thread. The outcomes handled here, success or error, reach the caller's callback
 * through prepareAndSendResponse on the main thread.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.nfc.KSNFCUtils;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSAddNfcCardNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAddNfcCardNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public class KSAddNfcCardApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = "KSAddNfcCardApi";
    private final KSServiceCallback mCallback;
    private KSGsonRequest<KSAddNfcCardNetworkResponse, KSAddNfcCardNetworkRequest> mGsonRequest;

    public KSAddNfcCardApi(KSServiceCallback callback) {
        // The primary cardholder id is passed to the base class, and the same id also names the
        // key alias in prepareRequest.
        super(KSAppPreference.getPrimaryUserCardHolderId());
        this.mCallback = callback;
    }

    @Override
    protected void createRequestInstance() {

        KSRequestProvider<KSAddNfcCardNetworkResponse, KSAddNfcCardNetworkRequest> mRequestProvider = new KSRequestProvider<>();
        mRequestProvider.setUrl(KSNetworkConfig.BASE_URL + "CreateDigitalCard");
        mRequestProvider.setHeaders(getHeaders());
        mRequestProvider.setBody(prepareRequest());
        mRequestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        mRequestProvider.setResponseClass(KSAddNfcCardNetworkResponse.class);
        // This instance is both the success and the error listener, so replies come back to
        // onResponse and onError below.
        this.mGsonRequest = new KSGsonRequest<>(mRequestProvider, this, this);
    }

    @Override
    protected void onError(KSError dallanexError) {
        prepareAndSendResponse(dallanexError, null);
    }

    @Override
    public void onResponse(Object response) {
        // The base class handles the response first; the object is then treated as this API's
        // response type.
        super.onResponse(response);
        KSAddNfcCardNetworkResponse tempResponse = (KSAddNfcCardNetworkResponse) response;
        // A reply counts as failed unless it both reports success and carries data. Failures
        // report code 9002, with the server's message when that message is not empty.
        if (!(tempResponse.isSuccess() && tempResponse.getData() != null)) {
            if (!TextUtils.isEmpty(tempResponse.getMessage())) {
                prepareAndSendResponse(Utils.prepareError(9002, tempResponse.getMessage()), null);
                DallanexLogger.i(TAG, tempResponse.getMessage());
            } else {
                prepareAndSendResponse(Utils.prepareError(9002), null);
            }
            DallanexLogger.i(TAG, "Add NFC Cards request on server failed");
            return;
        }
        addNfcCardToLocalDB(tempResponse);
    }

    private void addNfcCardToLocalDB(KSAddNfcCardNetworkResponse tempResponse) {
        // Storage runs on a new thread, so the callback is sent only after this thread finishes
        // its work.
        Thread thread = new Thread(() -> {
            try {
                KSAppDatabase ksAppDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
                try {
                    // Previous cards are removed and replaced with the returned list. The database
                    // is closed in the finally block even when the insert throws, and that
                    // exception then reaches the catch below.
                    KSDatabaseUtil.insertCardDetailsWithRemovingPreviousCards(ksAppDatabase, tempResponse.getData().getCardDetailsList());
                } finally {
                    KSDatabaseUtil.closeDatabase(ksAppDatabase);
                }
                // The credential flag is set only when the list is non-empty; an empty list leaves
                // the flag as it was.
                if (!tempResponse.getData().getCardDetailsList().isEmpty()) {
                    KSAppPreference.setNFCCredentialAvailable(true);
                }
                KSNFCUtils.saveNfcStatus();
                KSNFCUtils.saveDataInNFCModule();
                // Success is reported only after storage. An exception here is logged and
                // reported through the callback as an error.
                prepareAndSendResponse(null, tempResponse);
            } catch (Exception e) {
                DallanexLogger.e(TAG + " : addNfcCardToLocalDB : ", "Exception : " + e.getMessage());
                prepareAndSendResponse(Utils.prepareError(9002), null);
            }
        });
        thread.start();
    }

    private KSAddNfcCardNetworkRequest prepareRequest() {
        // Create the NFC PKOC key pair on first use
        String pkocKeyAlias = "NFC_" + KSAppPreference.getPrimaryUserCardHolderId();
        String pkocPublicKeyHexString = Utils.getPKOCPublicKeyHexString(pkocKeyAlias);
        DallanexLogger.i(TAG, "NFC PKOC Hex : " + pkocPublicKeyHexString + ", For key :" + pkocKeyAlias);
        // An empty result is taken to mean there is no key under the alias yet, so a key pair is
        // generated and the public key is read again.
        if (TextUtils.isEmpty(pkocPublicKeyHexString)) {
            DallanexLogger.i(TAG, "NFC PKOC Hex not found, creating new for key : " + pkocKeyAlias);
            Utils.generatePKOCKeyPair(pkocKeyAlias);
            pkocPublicKeyHexString = Utils.getPKOCPublicKeyHexString(pkocKeyAlias);
        }
        KSAddNfcCardNetworkRequest mAddNfcCardNetworkRequest = new KSAddNfcCardNetworkRequest();
        mAddNfcCardNetworkRequest.setNFCPKOCCredential(pkocPublicKeyHexString);
        mAddNfcCardNetworkRequest.setDeviceManufacturer("Android");
        return mAddNfcCardNetworkRequest;
    }

    public void executeRequest() {
        KSError preRequestError = validatePreRequestConditions();
        // A failed precondition goes straight to the callback, and no request is built or sent.
        if (preRequestError == null) {
            createRequestInstance();
            execute();
        } else {
            prepareAndSendResponse(preRequestError, null);
        }
    }

    /**
     * When error is null, the response must be non-null, since its message becomes the result
     * data.
     */
    private void prepareAndSendResponse(KSError error, KSAddNfcCardNetworkResponse mAddNfcCardNetworkResponse) {
        KSCommonResponse cResponse = new KSCommonResponse();
        if (error == null) {
            cResponse.setData(mAddNfcCardNetworkResponse.getMessage());
        } else {
            cResponse.setError(error);
        }
        // Posting to the main looper makes the callback run on the main thread, whether the caller
        // is the storage thread or another thread.
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onResponse(cResponse));
    }

    private void execute() {
        // Without a built request this does nothing; executeRequest builds one before calling it.
        if (this.mGsonRequest != null) {
            this.mGsonRequest.execute();
        }
    }
}
