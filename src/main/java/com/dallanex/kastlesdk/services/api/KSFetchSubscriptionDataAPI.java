/*
 * Fetches the primary cardholder's subscription list with a POST to the SubscriptionsList
 * endpoint. When no network is available, it rebuilds the same list from the local database on a
 * background thread instead. The request is built once in the constructor, so executeRequest only
 * sends it, and server replies come back through onResponse or onError. A successful reply is
 * handed to a separate thread for saving and, without waiting for that save, converted into a
 * KSSubscriptionListResponse. Every path, online or offline, ends in prepareAndSendResponse, which
 * maps enterprise, institution and reader-institution entries into KSSubscription lists for the
 * callback.
 */
package com.dallanex.kastlesdk.services.api;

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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSFetchSubscriptionListRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSEnterpriseSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSFetchSubscripitonListNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSFetchSubscriptionListNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSInstitutionSubscriptionsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderInstSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSSubscription;
import com.dallanex.kastlesdk.services.api.model.response.KSSubscriptionListResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;

public class KSFetchSubscriptionDataAPI extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSFetchSubscriptionDataAPI.class.getCanonicalName();

    /**
     * Receives every outcome, success or error. On the offline path it is invoked from the thread
     * started in executeRequest, not from the caller's thread.
     */
    private final KSServiceCallback mCallback;

    /**
     * Built once in the constructor and reused by every executeRequest call, so its headers and
     * IPK body are the ones captured when this object was created.
     */
    KSGsonRequest<KSFetchSubscripitonListNetworkResponse, KSFetchSubscriptionListRequest> mGsonRequest;

    /**
     * The body is prepared here, so the IPK hex string is read at construction time rather than
     * when the request is sent.
     */
    public KSFetchSubscriptionDataAPI(KSServiceCallback callback) {
        super(true);

        this.mCallback = callback;

        KSRequestProvider<KSFetchSubscripitonListNetworkResponse, KSFetchSubscriptionListRequest> requestProvider = new KSRequestProvider<>();
        requestProvider.setUrl(KSNetworkConfig.BASE_URL + "SubscriptionsList");
        requestProvider.setHeaders(getHeaders());
        requestProvider.setBody(prepareRequest());
        requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        requestProvider.setResponseClass(KSFetchSubscripitonListNetworkResponse.class);
        this.mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
    }

    /**
     * When the network is available, the prebuilt request is sent. When it is not, no error is
     * returned directly: cached data is read on a new thread, and the callback gets error 9000
     * only if all three cached lists are null or empty.
     */
    public void executeRequest() {
        if (Utils.isNetworkAvailable()) {
            DallanexLogger.i("executeRequest", "Subscription Fetching from server");
            if (this.mGsonRequest != null) {
                this.mGsonRequest.execute();
            }
        } else {
            DallanexLogger.i("executeRequest", "Subscription Fetching from server");
            new Thread(this::loadDataFromDatabase).start();
        }
    }

    /**
     * Saves a server reply off the calling thread, opening and closing its own database handle.
     * Reader-institution entries are stamped with the primary cardholder's ID first. Enterprise
     * and reader-institution saves also receive the cardholder record, while institution saves do
     * not.
     */
    private void insertDataInDatabase(KSFetchSubscriptionListNetworkData responseDate) {
        new Thread(() -> {
            KSAppDatabase KSAppDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getApplication());

            KSCardHolderData KSCardHolderData = KSDatabaseUtil.getCardholderData(KSAppDatabase, KSAppPreference.getPrimaryUserCardHolderId());

            List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptions = responseDate.getReaderInstSubscription();
            if (readerInstSubscriptions != null && !readerInstSubscriptions.isEmpty()) {
                for (KSReaderInstSubscriptionNetworkData readerInstSubscription : readerInstSubscriptions) {
                    // This changes the same objects that onResponse also passes to
                    // prepareAndSendResponse. The mapping there copies only module fields, so this
                    // ID never reaches the callback.
                    readerInstSubscription.setCardholderID(KSCardHolderData.getCardholderID());
                }
            }

            KSDatabaseUtil.saveInstitutionSubscription(KSAppDatabase, responseDate.getInstitutionSubscriptions());
            KSDatabaseUtil.saveCardholderEnterpriseSubscriptions(KSAppDatabase, KSCardHolderData, responseDate.getEnterpriseSubscriptions());
            KSDatabaseUtil.saveReaderInstSubscriptionsData(KSAppDatabase, KSCardHolderData, readerInstSubscriptions);
            // Closed only after all three saves, because each of them uses this handle.
            KSDatabaseUtil.closeDatabase(KSAppDatabase);

        }).start();
    }

    /**
     * Runs on the thread started by executeRequest. It fills a network-data object from the three
     * cached tables so that the online mapping in prepareAndSendResponse can be reused unchanged.
     */
    private void loadDataFromDatabase() {
        KSAppDatabase KSAppDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());

        KSFetchSubscriptionListNetworkData KSFetchSubscriptionListNetworkData = new KSFetchSubscriptionListNetworkData();
        KSFetchSubscriptionListNetworkData.setEnterpriseSubscriptions(KSDatabaseUtil.getEnterPriseSubscriptions(KSAppDatabase));
        KSFetchSubscriptionListNetworkData.setReaderInstSubscription(KSDatabaseUtil.getReaderInstSubscriptions(KSAppDatabase));
        KSFetchSubscriptionListNetworkData.setInstitutionSubscriptions(KSDatabaseUtil.getInstitutionSubscriptions(KSAppDatabase));

        // Succeeds if any one list has entries. For example, an empty enterprise list, two
        // reader-institution rows and a null institution list still succeed, giving the callback
        // lists of sizes 0, 2 and 0. Only when all three lists are null or empty does the callback
        // get error 9000.
        if (KSFetchSubscriptionListNetworkData.getEnterpriseSubscriptions() != null && !KSFetchSubscriptionListNetworkData.getEnterpriseSubscriptions().isEmpty() ||
                KSFetchSubscriptionListNetworkData.getReaderInstSubscription() != null && !KSFetchSubscriptionListNetworkData.getReaderInstSubscription().isEmpty() ||
                KSFetchSubscriptionListNetworkData.getInstitutionSubscriptions() != null && !KSFetchSubscriptionListNetworkData.getInstitutionSubscriptions().isEmpty()) {
            prepareAndSendResponse(null, KSFetchSubscriptionListNetworkData);
        } else {
            DallanexLogger.i("loadDataFromDatabase", "Any type Subscription not found from local database.");
            prepareAndSendResponse(Utils.prepareError(9000), null);
        }
        // Closed after prepareAndSendResponse returns, so the callback runs while the database
        // handle is still open.
        KSDatabaseUtil.closeDatabase(KSAppDatabase);
    }


    @Override
    public void onResponse(Object response) {
        // The cast relies on the response class set in the constructor.
        KSFetchSubscripitonListNetworkResponse tempResponse = (KSFetchSubscripitonListNetworkResponse) response;
        if (tempResponse.isSuccess() && tempResponse.getData() != null) {
            // The save runs on its own thread, so the callback below can be reached before the
            // data is stored.
            insertDataInDatabase(tempResponse.getData());
            prepareAndSendResponse(null, tempResponse.getData());
        } else {
            // A failed reply, or a success flag with null data, becomes error 9002. A
            // presence-disabled message is replaced by a fixed sentence, any other non-empty
            // message is passed on as is, and a null or empty message gives the default 9002
            // description.
            KSError error;
            if (tempResponse.getMessage() != null && !TextUtils.isEmpty(tempResponse.getMessage())) {
                if(KSBLEUtil.isDallanexPresenceEnabledErrorMessage(tempResponse.getMessage())) {
                    error = Utils.prepareError(9002, "You are not enabled for Dallanex services.");
                    DallanexLogger.i(TAG, tempResponse.getMessage());
                } else {
                    error = Utils.prepareError(9002, tempResponse.getMessage());
                    DallanexLogger.i(TAG,  tempResponse.getMessage());
                }
            } else {
                error = Utils.prepareError(9002);
            }
            // The server's error code is attached in every failure case, including when there is
            // no message.
            Utils.setAPIErrorCode(error, tempResponse.getErrorCode());
            prepareAndSendResponse(error, null);
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    private KSFetchSubscriptionListRequest prepareRequest() {
        KSFetchSubscriptionListRequest fetchSubscriptionListRequest = new KSFetchSubscriptionListRequest();
        fetchSubscriptionListRequest.setIPK(Utils.getIPKHexString());
        return fetchSubscriptionListRequest;
    }

    /**
     * An error means the lists are left unset. A null error with null data gives a response that
     * has neither lists nor an error.
     */
    private void prepareAndSendResponse(KSError error, KSFetchSubscriptionListNetworkData tempResponse) {
        KSSubscriptionListResponse response = new KSSubscriptionListResponse();
        if (error == null) {
            if (tempResponse != null) {
                response.setEnterpriseSubscriptions(getEnterPriseSubscription(tempResponse.getEnterpriseSubscriptions()));
                response.setInstitutionSubscriptions(getInstitutionSubscription(tempResponse.getInstitutionSubscriptions()));
                response.setReaderInstSubscriptions(getReaderInstSubscription(tempResponse.getReaderInstSubscription()));
            }
        } else {
            response.setError(error);
        }
        mCallback.onResponse(response);
    }

    /**
     * A null or empty input returns an empty list, never null, so a successful response always
     * carries three non-null lists. Only module id, flag, name and display text are copied.
     */
    private List<KSSubscription> getEnterPriseSubscription(List<KSEnterpriseSubscriptionNetworkData> enterpriseSubscriptionList) {
        List<KSSubscription> list = new ArrayList<>();
        if (enterpriseSubscriptionList != null && !enterpriseSubscriptionList.isEmpty()) {
            for (KSEnterpriseSubscriptionNetworkData subscription : enterpriseSubscriptionList) {
                KSSubscription response = new KSSubscription();
                response.setModuleId(subscription.getModuleId());
                response.setModuleFlag(subscription.getModuleFlag());
                response.setModuleName(subscription.getModuleName());
                response.setDisplayText(subscription.getDisplayText());
                list.add(response);
            }
        }
        return list;
    }

    /**
     * Same mapping as the enterprise one: null or empty input gives an empty list.
     */
    private List<KSSubscription> getInstitutionSubscription(List<KSInstitutionSubscriptionsNetworkData> institutionSubscriptionList) {
        List<KSSubscription> list = new ArrayList<>();
        if (institutionSubscriptionList != null && !institutionSubscriptionList.isEmpty()) {
            for (KSInstitutionSubscriptionsNetworkData subscription : institutionSubscriptionList) {
                KSSubscription response = new KSSubscription();
                response.setModuleId(subscription.getModuleId());
                response.setModuleFlag(subscription.getModuleFlag());
                response.setModuleName(subscription.getModuleName());
                response.setDisplayText(subscription.getDisplayText());
                list.add(response);
            }
        }
        return list;
    }

    /**
     * Same mapping again: the cardholder ID stamped in insertDataInDatabase is not carried into
     * KSSubscription.
     */
    private List<KSSubscription> getReaderInstSubscription(List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptionList) {
        List<KSSubscription> list = new ArrayList<>();
        if (readerInstSubscriptionList != null && !readerInstSubscriptionList.isEmpty()) {
            for (KSReaderInstSubscriptionNetworkData subscription : readerInstSubscriptionList) {
                KSSubscription response = new KSSubscription();
                response.setModuleId(subscription.getModuleId());
                response.setModuleFlag(subscription.getModuleFlag());
                response.setModuleName(subscription.getModuleName());
                response.setDisplayText(subscription.getDisplayText());
                list.add(response);
            }
        }
        return list;
    }
}
