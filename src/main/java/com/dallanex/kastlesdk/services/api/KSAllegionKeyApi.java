/*
 * Sends a key request to the server's AllegionKey endpoint and reports the outcome through one
 * callback, as a response holding either the returned key data or an error. The constructor builds
 * the POST request, executeRequest sends it, and the network layer answers through onResponse or
 * onError, which both lead to prepareAndSendResponse. With an empty security token, the
 * constructor reports error 9004 at once and leaves mGsonRequest null.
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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSAllegionKeyRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionKeyNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionKeyResponseData;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionkeyResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;

public class KSAllegionKeyApi extends KSVolleyBaseNetworkAPI {
    private static final String TAG = "KSAllegionKeyApi";
    /**
     * Receives each result; each call site passes null for either the error or the data, so a
     * response carries one of them.
     */
    KSServiceCallback mCallback;
    KSGsonRequest<KSAllegionKeyNetworkResponse, KSAllegionKeyRequest> mGsonRequest;

    public KSAllegionKeyApi(KSAllegionKeyRequest request, KSServiceCallback callback) {
        this.mCallback = callback;
        String securityToken = Utils.getSecurityTokenFromPreference();
        if (securityToken.equals(""))
            prepareAndSendResponse(Utils.prepareError(9004), null);
        else {
            KSRequestProvider<KSAllegionKeyNetworkResponse, KSAllegionKeyRequest> requestProvider = new KSRequestProvider<>();
            requestProvider.setUrl(KSNetworkConfig.BASE_URL + "AllegionKey");
            requestProvider.setBody(request);
            requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
            requestProvider.setResponseClass(KSAllegionKeyNetworkResponse.class);
            // Passing this twice makes this instance both the success and the error listener, so
            // replies arrive in onResponse or onError.
            mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
        }
    }

    public void executeRequest() {
        if (Utils.isNetworkAvailable()) {
            // Null only after the 9004 path in the constructor; the send is then skipped with no
            // further callback.
            if (null == mGsonRequest)
                return;
            mGsonRequest.execute();
        } else {
            // Without a network the request is reported as error 9000 rather than queued.
            prepareAndSendResponse(Utils.prepareError(9000), null);
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSAllegionKeyNetworkResponse allegionKeyNetworkResponse = (KSAllegionKeyNetworkResponse) response;
        // A success flag with null data does not count as success; it falls through to the message
        // checks and ends as error 9002.
        if (allegionKeyNetworkResponse.isSuccess() && allegionKeyNetworkResponse.getData() != null)
            prepareAndSendResponse(null, allegionKeyNetworkResponse.getData());
        else if (!TextUtils.isEmpty(allegionKeyNetworkResponse.getMessage())) {
            // The 9002 error carries the server's message when one is present; otherwise it is
            // built from the code alone.
            prepareAndSendResponse(Utils.prepareError(9002, allegionKeyNetworkResponse.getMessage()), null);
            DallanexLogger.i(TAG, allegionKeyNetworkResponse.getMessage());
        } else
            prepareAndSendResponse(Utils.prepareError(9002), null);
    }

    private void prepareAndSendResponse(KSError error, KSAllegionKeyResponseData model) {
        KSAllegionkeyResponse response = new KSAllegionkeyResponse();
        response.setData(model);
        response.setError(error);
        mCallback.onResponse(response);
    }
}
