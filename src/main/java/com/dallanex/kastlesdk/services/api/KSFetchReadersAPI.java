/*
 * Refreshes the authorized reader list for one cardholder and reports it to a KSServiceCallback.
 * executeRequest checks connectivity and the cardholder data, then runs
 * KSFetchReadersDataAPI.updateReaderList and saves a successful result to the database. It calls
 * the callback before returning, on the caller's thread.
 */
package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReaderDataResponse;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;

public class KSFetchReadersAPI {
    private final KSServiceCallback mCallback;
    private final KSCardHolderData mCardholderData;

    public KSFetchReadersAPI(KSCardHolderData cardholderData, KSServiceCallback callback) {
        mCallback = callback;
        mCardholderData = cardholderData;
    }

    public void executeRequest() {
        // No network gives 9000 and a null cardholder gives 9003; both return without calling the
        // reader API.
        if (Utils.isNetworkAvailable()) {
            if (mCardholderData != null) {
                // Synchronous call
                KSFetchReaderDataResponse fetchReaderDataResponse = new KSFetchReadersDataAPI(mCardholderData).updateReaderList();
                if (fetchReaderDataResponse.isSuccess() && fetchReaderDataResponse.getData() != null) {
                    // The database write is skipped when the app context is null, but the data is
                    // still delivered.
                    if (DallanexManager.getInstance().getAppContext() != null) {
                        Utils.saveReadersDataInDataBase(fetchReaderDataResponse);
                    }
                    prepareAndSendResponse(null, fetchReaderDataResponse.getData());
                } else {
                    // Otherwise the reader API's own error is forwarded unchanged.
                    prepareAndSendResponse(fetchReaderDataResponse.getError(), null);
                }
            } else {
                prepareAndSendResponse(Utils.prepareError(9003), null);
            }
        } else {
            prepareAndSendResponse(Utils.prepareError(9000), null);
        }
    }

    /**
     * A fresh response is built that carries either the reader data or the error, never both.
     */
    private void prepareAndSendResponse(KSError error, KSAuthorizedReadersNetworkResponse reader) {
        KSFetchReaderDataResponse response = new KSFetchReaderDataResponse();
        if (error == null) {
            response.setData(reader);
        } else {
            response.setError(error);
        }
        mCallback.onResponse(response);
    }

}
