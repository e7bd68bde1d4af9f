/*
 * Posts a monitoring request to the "APIMonitoring" endpoint and reports the result to a
 * KSServiceCallback as a KSCommonResponse carrying a string. The constructor always builds the
 * Volley request, including headers from the base class. All preconditions are checked later, in
 * executeRequest. The server's answer returns through the overridden onResponse or onError, and
 * each path ends in prepareAndSendResponse, which fills either data or an error.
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
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSAllegionMonitorRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public class KSAllegionMonitorApi extends KSVolleyBaseNetworkAPI {
    private final static Class<KSAllegionMonitorApi> TAG = KSAllegionMonitorApi.class;
    private KSGsonRequest<KSCommonNetworkResponse, KSAllegionMonitorRequest> mRequest;
    private final KSServiceCallback mCallback;

    public KSAllegionMonitorApi(KSAllegionMonitorRequest request, KSServiceCallback serviceCallback) {
        mCallback = serviceCallback;
        KSRequestProvider<KSCommonNetworkResponse, KSAllegionMonitorRequest> provider = new KSRequestProvider<>();
        provider.setUrl(KSNetworkConfig.BASE_URL + "APIMonitoring");
        provider.setHeaders(getHeaders());
        provider.setBody(request);
        provider.setMethodType(KSServiceConstants.MethodType.POST);
        provider.setResponseClass(KSCommonNetworkResponse.class);
        // This instance serves as both listeners, so results reach onResponse and onError below.
        mRequest = new KSGsonRequest<>(provider, this, this);
    }

    public void executeRequest() {
        // Checks run in a fixed order and the first failure reports and stops: empty token gives
        // 9003, an unregistered user or unset PIN gives 9013, and no network gives 9000. For
        // example, an empty token reports 9003 even when the network is also down.
        String securityToken = Utils.getSecurityTokenFromPreference();

        if(securityToken.equals("")){
            prepareAndSendResponse(Utils.prepareError(9003), null);
            return;
        }
        if (!KSAppPreference.isRegisterUser() || !KSAppPreference.isPinSet()) {
            prepareAndSendResponse(Utils.prepareError(9013), null);
            return;
        }
        if (Utils.isNetworkAvailable()) {
            // With the network up, the request is sent and no callback is made here; the reply
            // arrives later.
            if (mRequest != null) {
                mRequest.execute();
            }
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
        KSCommonNetworkResponse dallanexNetworkResponse = (KSCommonNetworkResponse) response;
        // Unlike the lock tour call, the success flag alone is enough, so a null data string is
        // still forwarded as success.
        if (dallanexNetworkResponse.isSuccess()) {
            prepareAndSendResponse(null, dallanexNetworkResponse.getData());
        } else if(!TextUtils.isEmpty(dallanexNetworkResponse.getMessage())) {
            // A non-empty server message is carried in the 9002 error and then logged under the
            // literal tag "onResponse".
            prepareAndSendResponse(Utils.prepareError(9002, dallanexNetworkResponse.getMessage()), null);
            DallanexLogger.i("onResponse",dallanexNetworkResponse.getMessage());
        } else {
            prepareAndSendResponse(Utils.prepareError(9002), null);
        }
    }

    /**
     * Called on every outcome; mCallback is final and assigned once, and it is used without a null
     * check.
     */
    private void prepareAndSendResponse(KSError dallanexError, String data) {
        KSCommonResponse response = new KSCommonResponse();
        response.setData(data);
        response.setError(dallanexError);
        mCallback.onResponse(response);
    }
}
