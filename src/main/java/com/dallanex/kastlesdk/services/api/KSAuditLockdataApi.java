/*
 * Posts a lock audit payload to the AuditLockData endpoint and reports the outcome to one
 * KSServiceCallback as a KSCommonResponse. The constructor reads the stored security token and,
 * only when it is non-empty, prepares a POST carrying the shared headers; otherwise it reports an
 * error at once. executeRequest must be called afterwards to send the prepared request. Results
 * come back into onResponse or onError, and both end in prepareAndSendResponse, which wraps data
 * and error together for the callback.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSAuditLockDataRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;

public class KSAuditLockdataApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSAuditLockdataApi.class.getSimpleName();
    private KSServiceCallback mCallback;

    private KSGsonRequest<KSCommonNetworkResponse, KSAuditLockDataRequest> mGsonRequest;

    public KSAuditLockdataApi(KSAuditLockDataRequest auditLockDataRequest, KSServiceCallback callback) {
        // Assigned before anything else because the empty-token branch below calls back through
        // mCallback from inside the constructor.
        mCallback = callback;
        String securityToken = Utils.getSecurityTokenFromPreference();
        DallanexLogger.d(TAG, "Security token available: " + !TextUtils.isEmpty(securityToken));
        if (!securityToken.equals("")){
            KSRequestProvider<KSCommonNetworkResponse, KSAuditLockDataRequest> requestProvider = new KSRequestProvider<>();
            requestProvider.setUrl(KSNetworkConfig.BASE_URL + "AuditLockData");
            requestProvider.setHeaders(getHeaders());
            requestProvider.setBody(auditLockDataRequest);
            requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
            requestProvider.setResponseClass(KSCommonNetworkResponse.class);
            // This object is passed in for both listener arguments, which is how the outcome
            // reaches the onResponse and onError overrides below.
            mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
        }else {
            // With no token no request is built, so mGsonRequest stays null and the caller
            // receives error 9003 synchronously, before the constructor returns.
            KSError error = Utils.prepareError(9003);
            prepareAndSendResponse(error, null);
        }
    }

    public void executeRequest(){
        // Connectivity is checked before the null request, so without a network error 9000 is sent
        // even when construction already reported 9003.
        if(!Utils.isNetworkAvailable()){
            KSError error = Utils.prepareError(9000);
            prepareAndSendResponse(error, null);
            return;
        }
        if (mGsonRequest == null) return;
        mGsonRequest.execute();
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSCommonNetworkResponse msg = (KSCommonNetworkResponse) response;
        // On success the server's data string is passed through unchanged; on failure error 9002
        // carries the server message when one is present, otherwise the plain 9002 error is sent.
        if (msg.isSuccess()){
            prepareAndSendResponse(null, msg.getData());
        } else{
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

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    private void prepareAndSendResponse(KSError error, String data){
        KSCommonResponse commonResponse = new KSCommonResponse();
        commonResponse.setData(data);
        commonResponse.setError(error);
        mCallback.onResponse(commonResponse);
    }

}
