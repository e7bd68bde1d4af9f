/*
 * Uploads the user's IPK, as a hex string, to the server's UpdateIPK endpoint, but only while the
 * stored IPK-sync-pending flag is set. executeRequest checks the base preconditions, marks the
 * sync as in progress, builds the request and sends it. Every outcome passes through
 * prepareAndSendResponse, which clears the in-progress flag. On success it also clears the pending
 * flag and returns the server's cardholder list.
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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSUpdateIPKNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSUpdateIPKNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSUpdateIPKNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSUpdateIPKData;
import com.dallanex.kastlesdk.services.api.model.response.KSUpdateIPKResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.List;

public class KSUpdateIPKAPI extends KSVolleyBaseNetworkAPI {

    private static final String TAG = "KSUpdateIPKAPI";
    private final KSServiceCallback mCallback;
    private KSGsonRequest<KSUpdateIPKNetworkResponse, KSUpdateIPKNetworkRequest> mGsonRequest;

    private List<String> mCardHolderIds;

    public KSUpdateIPKAPI(final KSServiceCallback callback, List<String> cardHolderIds) {
        this(callback);
        mCardHolderIds = cardHolderIds;
    }

     /**
      * The base class gets the primary cardholder ID; the other constructor also goes through this
      * one.
      */
     public KSUpdateIPKAPI(final KSServiceCallback callback) {
        super(KSAppPreference.getPrimaryUserCardHolderId());
        mCallback = callback;
    }

    @Override
    public void createRequestInstance() {
        final KSRequestProvider<KSUpdateIPKNetworkResponse, KSUpdateIPKNetworkRequest> requestBuilder = new KSRequestProvider<>();
        requestBuilder.setUrl(KSNetworkConfig.BASE_URL + "UpdateIPK");
        requestBuilder.setHeaders(getHeaders());
        requestBuilder.setBody(prepareRequest());
        requestBuilder.setMethodType(KSServiceConstants.MethodType.POST);
        requestBuilder.setResponseClass(KSUpdateIPKNetworkResponse.class);

        mGsonRequest = new KSGsonRequest<>(requestBuilder, this, this);
    }

    /**
     * Prepare the request for the update of the IPK to the server
     *
     * @return the requests body
     */
    private KSUpdateIPKNetworkRequest prepareRequest() {
        // When no IPK exists yet, one is generated and read again; the log only records whether a
        // key is present afterwards.
        String ipk = Utils.getIPKHexString();
        if (TextUtils.isEmpty(ipk)) {
            // No IPK available yet, generate it and read it again
            Utils.generateUserIPKIfNotExists();
            ipk = Utils.getIPKHexString();
        }
        DallanexLogger.i(TAG, "prepareRequest : IPK present : " + !TextUtils.isEmpty(ipk));

        final KSUpdateIPKNetworkRequest requestObj = new KSUpdateIPKNetworkRequest();
        requestObj.setIPK(ipk);

        return requestObj;
    }

    public void executeRequest() {
        // Precondition errors are reported before the in-progress flag is set;
        // prepareAndSendResponse clears the flag anyway.
        KSError syncError = validatePreRequestConditions();
        if (syncError != null) {
            prepareAndSendResponse(syncError, null);
        } else if (KSAppPreference.isIPKSyncingPendingStatus()) {
            // The request is sent only while IPK syncing is pending
            KSAPIServiceDataModel.getInstance().setIPKSyncInProgress(true);
            createRequestInstance();
            if (mGsonRequest != null) {
                mGsonRequest.execute();
            }
        } else {
            // When the pending flag is false, the call ends with 9018 and no request is made.
            // KSUnregisterUserAPI sets the flag back to true.
            KSError idkNotSyncedError = new KSError();
            idkNotSyncedError.setCode(9018);
            idkNotSyncedError.setDescription("IPK Already updated.");
            prepareAndSendResponse(idkNotSyncedError, null);
        }
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        DallanexLogger.d(TAG, "response fetched");
        KSUpdateIPKNetworkResponse networkResponse = (KSUpdateIPKNetworkResponse) response;
        // Success also requires non-null data, because prepareAndSendResponse reads the cardholder
        // list from it. A success reply without data is therefore reported as 9002.
        if (networkResponse.isSuccess() && networkResponse.getData() != null) {
            prepareAndSendResponse(null, networkResponse.getData());
        } else {
            if (!TextUtils.isEmpty(networkResponse.getMessage())) {
                prepareAndSendResponse(Utils.prepareError(9002, networkResponse.getMessage()), null);
                DallanexLogger.i(TAG, networkResponse.getMessage());
            } else {
                prepareAndSendResponse(Utils.prepareError(9002), null);
            }
            DallanexLogger.i(TAG, "Updating IPK on server failed");
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    /**
     * @param error   Error model for any occured errors
     * @param data Success data from the server
     */
    private void prepareAndSendResponse(KSError error, KSUpdateIPKNetworkData data) {

        final KSUpdateIPKResponse response = new KSUpdateIPKResponse();
        // Cleared on every outcome, so a failed attempt leaves the sync free to be retried.
        KSAPIServiceDataModel.getInstance().setIPKSyncInProgress(false);
        if (error == null) {
            // Once the pending flag is cleared, later executeRequest calls answer 9018 until
            // something sets the flag again.
            KSAppPreference.setIPKSyncingPendingStatus(false);
            // Handling success scenario
            KSUpdateIPKData ipkData = new KSUpdateIPKData();
            ipkData.setCardHolderData(data.getCardHolderList());
            response.setData(ipkData);
        } else {
            response.setError(error);
        }
        mCallback.onResponse(response);
    }
}
