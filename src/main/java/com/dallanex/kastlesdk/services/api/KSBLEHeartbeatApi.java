/*
 * Calls the Heartbeat endpoint with a GET whose only parameter is the current UTC time, and hands
 * the server's data string or an error to a KSServiceCallback as a KSCommonResponse. The
 * constructor prepares the request only when a security token is stored, reporting error 9003
 * through the callback otherwise. executeRequest then checks connectivity and sends the prepared
 * request. Results return through onResponse and onError, which both end in
 * prepareAndSendResponse.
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
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Api class responsible to fetch BLE heartbeat response from Server
 */
public class KSBLEHeartbeatApi extends KSVolleyBaseNetworkAPI {
    private static final String TAG = KSBLEHeartbeatApi.class.getSimpleName();

    private KSServiceCallback mCallback;

    private KSGsonRequest<KSCommonNetworkResponse, Object> mGsonRequest;

    public KSBLEHeartbeatApi(KSServiceCallback callback) {
        mCallback = callback;
        // Any exception while building the request is only logged: mGsonRequest stays null, no
        // callback fires, and a later executeRequest either reports error 9000 or silently does
        // nothing.
        try {
            String securityToken = Utils.getSecurityTokenFromPreference();
            TimeZone tz = TimeZone.getTimeZone("UTC");
            Calendar c = Calendar.getInstance(tz);
            // The Calendar and the formatter both use UTC, so the time sent does not depend on the
            // device zone; Locale.US keeps digits and separators fixed whatever the device
            // language is.
            DateFormat df = new SimpleDateFormat("MM/dd/yyyy'T'HH:mm:ss", Locale.US);
            df.setTimeZone(tz);
            DallanexLogger.d(TAG, "Security token available: " + !TextUtils.isEmpty(securityToken));
            if (!securityToken.equals("")) {
                KSRequestProvider<KSCommonNetworkResponse, Object> requestProvider = new KSRequestProvider<>();
                // The stamp is month/day/year, a literal T, then 24-hour time to the second,
                // appended as the dateTime query parameter.
                requestProvider.setUrl(KSNetworkConfig.BASE_URL + "Heartbeat" + "?dateTime=" + df.format(c.getTime()));
                requestProvider.setHeaders(getHeaders());
                // A GET carries no body, which is why the body type parameter is Object and the
                // body is set to null.
                requestProvider.setBody(null);
                requestProvider.setMethodType(KSServiceConstants.MethodType.GET);
                requestProvider.setResponseClass(KSCommonNetworkResponse.class);
                mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
            } else {
                KSError error = Utils.prepareError(9003);
                prepareAndSendResponse(error, null);
            }
        } catch (Exception e) {
            DallanexLogger.e(TAG, e.getMessage());
        }
    }

    public void executeRequest(){
        // Connectivity is checked before the null request, so without a network error 9000 goes
        // out even if construction already reported 9003 or failed.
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
        // carries the server message when there is one, otherwise the plain 9002 error is sent.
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
