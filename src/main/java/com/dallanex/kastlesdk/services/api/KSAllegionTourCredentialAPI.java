/*
 * Requests Allegion touring credentials as a POST to the "AllegionLockTour" endpoint, adjusts
 * their expiry times, stores the results locally and reports them as a
 * KSAllegionTourCredentialResponse. The constructor builds the body with createRequest. For
 * residential holders, createRequest may query the local database for offline apartment readers
 * that have no stored credential. execute checks the token read at construction and network
 * availability before sending, and the reply arrives in onResponse or onError. On success,
 * prepareAndSendResponse sets every expiry to 23:59:00 of its day, saves the grace period,
 * converts the data and starts a background database write, then calls the callback. The callback
 * can therefore run before that write finishes.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSAllegionLockTourRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionCredentialNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionTourCredentialNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionTourCredentialsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionTourNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSAllegionLockTourModel;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionTourCredentialResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionTourCredentialsData;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionCredentialData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KSAllegionTourCredentialAPI extends KSVolleyBaseNetworkAPI {
    private final static String TAG = "KSAllegionTourCredentialAPI";
    private KSGsonRequest<KSAllegionTourCredentialNetworkResponse, KSAllegionLockTourRequest> mGsonRequest;
    /**
     * Read once in the constructor; a token saved later does not change what execute sees.
     */
    private final String mSecurityToken;
    private KSServiceCallback mCallback;

    public KSAllegionTourCredentialAPI(KSAllegionLockTourModel request, KSServiceCallback dallanexServiceCallback) {
        // Logs the whole incoming model as JSON before it is turned into the request body.
        DallanexLogger.d(TAG, "KSAllegionTourCredentialAPI: lock tour model :"+new Gson().toJson(request));
        mCallback = dallanexServiceCallback;
        mSecurityToken = Utils.getSecurityTokenFromPreference();

        KSRequestProvider<KSAllegionTourCredentialNetworkResponse, KSAllegionLockTourRequest> provider = new KSRequestProvider<>();
        provider.setUrl(KSNetworkConfig.BASE_URL + "AllegionLockTour");
        provider.setHeaders(getHeaders());
        // createRequest runs here on the constructor's thread, including its database queries. It
        // may also write reader IDs back into the caller's model.
        provider.setBody(createRequest(request));
        provider.setMethodType(KSServiceConstants.MethodType.POST);
        provider.setResponseClass(KSAllegionTourCredentialNetworkResponse.class);
        mGsonRequest = new KSGsonRequest<>(provider, this, this);
    }

    public void execute() {
        // Checks run in order: an empty token gives 9003, then no network gives 9000, and only
        // then is the request sent.
        if (mSecurityToken.equals("")) {
            prepareAndSendResponse(Utils.prepareError(9003), null);
        } else if (!Utils.isNetworkAvailable()) {
            prepareAndSendResponse(Utils.prepareError(9000), null);
        } else {
            if (mGsonRequest == null) {
                return;
            }

            mGsonRequest.execute();
        }
    }

    @Override
    protected void onError(KSError dallanexError) {
        prepareAndSendResponse(dallanexError, null);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);

        KSAllegionTourCredentialNetworkResponse dallanexNetworkResponse = (KSAllegionTourCredentialNetworkResponse) response;
        // The success flag alone decides; the data is passed on even if null.
        if (dallanexNetworkResponse.isSuccess()) {
            prepareAndSendResponse(null, dallanexNetworkResponse.getData());
        } else {
            KSError error;
            // Either branch produces a single 9002 error; only a non-empty server message is
            // attached and logged.
            if (!TextUtils.isEmpty(dallanexNetworkResponse.getMessage())) {
                error = Utils.prepareError(9002, dallanexNetworkResponse.getMessage());
                DallanexLogger.i(TAG, dallanexNetworkResponse.getMessage());
            } else {
                error = Utils.prepareError(9002);
            }
            prepareAndSendResponse(error, null);
        }
    }

    /**
     * Residential holders get a comma-separated residentialReaderIds field, while others get the
     * single readerId. The lock serial number and device ID are copied in both cases.
     */
    private KSAllegionLockTourRequest createRequest(KSAllegionLockTourModel input) {
        KSAllegionLockTourRequest lockTourRequest = new KSAllegionLockTourRequest();

        if (KSAllegionTouringUtil.isResidentialHolder()) {
            // Reader IDs are filled in only when the caller left them empty; a caller-supplied
            // value passes through unchanged.
            if (TextUtils.isEmpty(input.getResidentialReaderIds())) {
                KSAppDatabase database = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getApplication());
                List<KSReaderNetworkData> list = database.daoAccess().getReadersData();
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        KSReaderNetworkData readerNetworkData = list.get(i);
                        // A reader qualifies only if it is an apartment reader, an offline reader
                        // and has no stored credential. For example, readers 5, 8 and 12 all
                        // qualify except 8, which already has a credential, so the result is
                        // "5,12" in list order.
                        if(KSBLEServiceHelper.isApartmentReader(readerNetworkData) && KSBLEServiceHelper.isOfflineReader(readerNetworkData)) {
                            KSAllegionCredentialData credentialData = KSDatabaseUtil.getAllegionTouringDataByReaderId(database, readerNetworkData.getReaderId());
                            if(credentialData == null) {
                                if (TextUtils.isEmpty(input.getResidentialReaderIds())) {
                                    // The first qualifying ID goes in without a leading comma;
                                    // later ones are appended after a comma.
                                    input.setResidentialReaderIds("" + readerNetworkData.getReaderId());
                                } else {
                                    input.setResidentialReaderIds(input.getResidentialReaderIds() + "," + list.get(i).getReaderId());
                                }
                            }
                        }
                    }
                }
            }
            // This may still be empty when no reader qualifies.
            lockTourRequest.setResidentialReaderIds(input.getResidentialReaderIds());
        } else {
            lockTourRequest.setReaderId(input.getReaderId());
        }
        lockTourRequest.setLockSerialNumber(input.getLockSerialNumber());
        lockTourRequest.setDeviceUniqueId(input.getDeviceUniqueId());
        return lockTourRequest;
    }

    private void prepareAndSendResponse(KSError dallanexError, KSAllegionTourCredentialsNetworkData tourNetworkResponseData) {
        KSAllegionTourCredentialResponse response = new KSAllegionTourCredentialResponse();
        // A null error marks the success path, where the network data is dereferenced.
        if (dallanexError == null) {
            // The expiry is adjusted in place before conversion, so both the converted data and
            // the stored copy see the 23:59:00 times.
            updateEndTimeDetails(tourNetworkResponseData);
            // The grace period is overwritten on every successful response.
            KSAppPreference.saveAllegionTourGraceTimePeriod(tourNetworkResponseData.getGracePeriod());
            KSAllegionTourCredentialsData tourResponseData = KSBLEServiceHelper.getAllegionTourDetailsData(tourNetworkResponseData);
            response.setData(tourResponseData);
            // The converted SDK data, not the raw network data, is what gets stored.
            insertTouringDataInDatabase(response.getData());
        } else {
            response.setData(null);
            response.setError(dallanexError);
        }
        mCallback.onResponse(response);
    }

    private void updateEndTimeDetails(KSAllegionTourCredentialsNetworkData tourNetworkResponseData) {
        // Null or empty lists are skipped at each level, so missing data leaves nothing to adjust.
        if (tourNetworkResponseData != null) {
            List<KSAllegionCredentialNetworkData> networkDataList = tourNetworkResponseData.getCredentialNetworkData();
            if(networkDataList != null && networkDataList.size() > 0) {
                for(KSAllegionCredentialNetworkData credentialNetworkData : networkDataList) {
                    List<KSAllegionTourNetworkData> tourNetworkDataList = credentialNetworkData.getLockTourNetworkDataList();
                    if(tourNetworkDataList != null && tourNetworkDataList.size() > 0) {
                        for(KSAllegionTourNetworkData tourNetworkData : tourNetworkDataList) {
                            try{
                                // The expiry is a long in yyyyMMddHHmmss form, parsed through its
                                // decimal string. For example, a value ending in 103000 comes back
                                // with the same date digits ending in 235900. A parse failure is
                                // logged, that entry is left unchanged and the loop goes on.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date date = sdf.parse(""+tourNetworkData.getExpDtTm());
                                // Parsing and formatting use the same default time zone, so only
                                // the time of day changes in the stored number.
                                date.setHours(23);
                                date.setMinutes(59);
                                date.setSeconds(0);
                                tourNetworkData.setExpDtTm(Long.parseLong(sdf.format(date)));
                            } catch (ParseException e) {
                                DallanexLogger.e(TAG, null, e);
                            }
                        }
                    }

                }
            }
        }
    }

    private void insertTouringDataInDatabase(KSAllegionTourCredentialsData touringData) {
        // The write happens only when at least one credential exists; otherwise the code just
        // logs.
        if(touringData != null && touringData.getCredentialData() != null && !touringData.getCredentialData().isEmpty()) {
            new Thread(() -> {
                KSAppDatabase database = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
                KSDatabaseUtil.insertTouringCredentials(database, touringData.getCredentialData());
                KSDatabaseUtil.closeDatabase(database);
                // The sync time is saved only after the insert and close have returned on the
                // background thread.
                KSAppPreference.saveLastTouringSyncingTime(System.currentTimeMillis());
                KSLogger.i(null, TAG, "saved touring data in database: ");
            }).start();
        } else {
            KSLogger.i(null, TAG, "Touring Data Unavailable on server.");
        }
    }
}
