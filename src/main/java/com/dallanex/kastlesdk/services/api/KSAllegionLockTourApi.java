/*
 * Sends a caller-built lock tour request as a POST to the "AllegionLockTour" endpoint and reports
 * the result to a KSServiceCallback as a KSAllegionLockTourResponse. The constructor reads the
 * stored security token and builds the Volley request only when the token is non-empty; otherwise
 * it reports error 9004 at once. executeRequest checks network availability and then starts the
 * request. The server's answer comes back through the overridden onResponse or onError. Every path
 * ends in prepareAndSendResponse, which sets either data or an error, never both from these
 * callers.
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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSAllegionLockTourRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionLockTourNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionLockTourResponseData;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionLockTourResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;

@Deprecated
public class KSAllegionLockTourApi extends KSVolleyBaseNetworkAPI {
    private final static String TAG = "KSAllegionLockTourApi";
    /**
     * Receives every result, including the constructor's error, so it must be non-null;
     * prepareAndSendResponse calls it without a check.
     */
    KSServiceCallback mCallback;
    /**
     * Stays null when the token was empty, which makes executeRequest return without any callback.
     */
    KSGsonRequest<KSAllegionLockTourNetworkResponse, KSAllegionLockTourRequest> mGsonRequest;

    public KSAllegionLockTourApi(KSAllegionLockTourRequest request, KSServiceCallback dallanexServiceCallback) {
        mCallback = dallanexServiceCallback;
        String securityToken = Utils.getSecurityTokenFromPreference();
        if(!securityToken.equals("")){
            KSRequestProvider<KSAllegionLockTourNetworkResponse, KSAllegionLockTourRequest> provider = new KSRequestProvider<>();
            provider.setUrl(KSNetworkConfig.BASE_URL + "AllegionLockTour");
            provider.setBody(request);
            provider.setMethodType(KSServiceConstants.MethodType.POST);
            provider.setResponseClass(KSAllegionLockTourNetworkResponse.class);
            // This instance is passed as both listeners, so the outcome arrives in onResponse or
            // onError below.
            mGsonRequest = new KSGsonRequest<>(provider, this, this);
        }
        else{
            // With an empty token this callback fires synchronously inside the constructor, before
            // the caller holds the new object.
            prepareAndSendResponse(Utils.prepareError(9004), null);
        }
    }

    public void executeRequest() {
        if (Utils.isNetworkAvailable()) {
            if (mGsonRequest == null) {
                return;
            }
            mGsonRequest.execute();
        } else {
            prepareAndSendResponse(Utils.prepareError(9000), null);
        }
    }

    @Override
    protected void onError(KSError dallanexError) {
        prepareAndSendResponse(dallanexError, null);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        // The cast relies on the response class set on the provider in the constructor.
        KSAllegionLockTourNetworkResponse dallanexNetworkResponse = (KSAllegionLockTourNetworkResponse) response;
        // Success needs both the flag and non-null data; a success flag with null data falls
        // through to the 9002 branches.
        if (dallanexNetworkResponse.isSuccess() && dallanexNetworkResponse.getData() != null) {
            prepareAndSendResponse(null, dallanexNetworkResponse.getData());
        } else if(!TextUtils.isEmpty(dallanexNetworkResponse.getMessage())) {
            // The server's message travels inside the error and is logged only after the callback
            // has run.
            prepareAndSendResponse(Utils.prepareError(9002, dallanexNetworkResponse.getMessage()), null);
            DallanexLogger.i(TAG,dallanexNetworkResponse.getMessage());
        } else {
            prepareAndSendResponse(Utils.prepareError(9002), null);
        }
    }

    private void prepareAndSendResponse(KSError dallanexError, KSAllegionLockTourResponseData data) {

        KSAllegionLockTourResponse response = new KSAllegionLockTourResponse();
        response.setData(data);
        response.setError(dallanexError);
        mCallback.onResponse(response);

    }
}
