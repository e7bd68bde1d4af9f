/*
 * Asks the server to unlock a reader remotely by POSTing to RemoteUnlock, and reports only success
 * or an error to a KSServiceCallback as a KSRemoteUnlockResponse. Unlike the other calls here, the
 * constructor always builds the request, filling card data in prepareRequest from the local
 * database or from stored preferences. The security token is checked only when executeRequest
 * runs, which then checks connectivity and sends. The result comes back through onResponse or
 * onError into prepareAndSendResponse.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSRemoteUnlockNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRemoteUnlockNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSRemoteUnlock;
import com.dallanex.kastlesdk.services.api.model.response.KSRemoteUnlockResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public class KSBLEReliableRemoteUnlockAPI extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSBLEReliableRemoteUnlockAPI.class.getSimpleName();
    private final KSServiceCallback mCallback;
    /**
     * Final and assigned unconditionally in the constructor, so it is never null once the object
     * exists.
     */
    private final KSGsonRequest<KSRemoteUnlockNetworkResponse, KSRemoteUnlockNetworkRequest> mGsonRequest;

    public KSBLEReliableRemoteUnlockAPI(final KSRemoteUnlock request, final KSServiceCallback callback) {
        mCallback = callback;
        // Read here only for logging; construction goes ahead whether or not a token exists.
        String securityToken = Utils.getSecurityTokenFromPreference();
        DallanexLogger.d(TAG, "Security token available: " + !TextUtils.isEmpty(securityToken));

        KSRequestProvider<KSRemoteUnlockNetworkResponse, KSRemoteUnlockNetworkRequest> requestProvider = new KSRequestProvider<>();
        requestProvider.setUrl(KSNetworkConfig.BASE_URL + "RemoteUnlock");
        requestProvider.setHeaders(getHeaders());
        requestProvider.setBody(prepareRequest(request));
        requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        requestProvider.setResponseClass(KSRemoteUnlockNetworkResponse.class);
        mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
    }


    public void executeRequest(){
        // The token is re-read at send time, so a token stored after construction still lets the
        // request go out, and an empty one yields error 9003 before connectivity is checked.
        String securityToken = Utils.getSecurityTokenFromPreference();
        DallanexLogger.d(TAG, "Security token available: " + !TextUtils.isEmpty(securityToken));

        if (securityToken.equals("")){
            KSError error = Utils.prepareError(9003);
            prepareAndSendResponse(error, null);
            return;
        }

        if(Utils.isNetworkAvailable())
            execute();
        else {
            KSError error = Utils.prepareError(9000);
            prepareAndSendResponse(error, null);
        }

    }

    private void execute() {
        if (mGsonRequest != null) {
            mGsonRequest.execute();
        }
    }


    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSRemoteUnlockNetworkResponse msg = (KSRemoteUnlockNetworkResponse) response;
        // A successful reply is reported with null data; nothing from the server's reply body
        // reaches the caller, who can only inspect the error field.
        if (msg.isSuccess()){
            prepareAndSendResponse(null, null);
        }
        else{
            if(!TextUtils.isEmpty(msg.getMessage())) {
                KSError error = Utils.prepareError(9002, msg.getMessage());
                prepareAndSendResponse(error, null);
                DallanexLogger.i(TAG, msg.getMessage());
            }else {
                KSError error = Utils.prepareError(9002);
                prepareAndSendResponse(error, null);
            }
        }
    }

    /**
     * Takes Object because KSRemoteUnlockResponse.setData is given an Object; every call in this
     * class passes null as the data.
     */
    private void prepareAndSendResponse(KSError error, Object data){
        KSRemoteUnlockResponse commonResponse = new KSRemoteUnlockResponse();
        commonResponse.setData(data);
        commonResponse.setError(error);
        mCallback.onResponse(commonResponse);
    }

    private KSRemoteUnlockNetworkRequest prepareRequest(final KSRemoteUnlock remoteUnlock) {

        // The database is opened only for this lookup and closed before the request object is
        // assembled, so the constructor holds no open handle afterwards.
        KSAppDatabase database = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        KSCardDetailsNetworkData data = null;
        // Without a card format ID no lookup is done and data stays null, which selects the
        // preference fallback below.
        if(remoteUnlock.getCardFormatId() != null) {
            data = KSDatabaseUtil.getCardDetailsByCardFormatId(database, remoteUnlock.getCardFormatId());
        }
        KSDatabaseUtil.closeDatabase(database);

        KSRemoteUnlockNetworkRequest request = new KSRemoteUnlockNetworkRequest();
        request.setReaderId(remoteUnlock.getReaderId());
        request.setReaderDesignator(remoteUnlock.getReaderDesignator());
        request.setFirstName(KSAppPreference.getFirstName());
        request.setLastName(KSAppPreference.getLastName());
        // Card details from the database are used when a row was found for the format ID;
        // otherwise, including when the lookup returned null, the external number and card ID
        // stored in preferences are sent. The name fields always come from preferences.
        if(data != null){
            request.setExternalNumber(data.getExternalNumber());
            request.setCardId(data.getCardID());
        } else {
            request.setExternalNumber(KSAppPreference.getExternalNumber());
            request.setCardId(KSAppPreference.getCardId());
        }

        return request;
    }
}
