/*
 * Sends one tour acknowledgement as a POST to the AllegionLockTourAcknowledgment endpoint and
 * reports the outcome to a KSServiceCallback as a KSAllegionTourAcknowledgeResponse. The request
 * is built once in the constructor. executeRequest sends it only when a security token is stored
 * and the network is up; otherwise it answers at once with error 9003 or 9000. Early failures,
 * server replies and network errors all pass through prepareAndSendResponse.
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
import com.dallanex.kastlesdk.services.api.model.request.KSAllegionTourAcknowledgementModel;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionTourAcknowledgeResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;

public class KSAllegionTouringAcknowledgementAPI extends KSVolleyBaseNetworkAPI {
    private static final String TAG = KSAllegionTouringAcknowledgementAPI.class.getSimpleName();
	private KSServiceCallback mCallback;
	private KSGsonRequest<KSCommonNetworkResponse, KSAllegionTourAcknowledgementModel> mGsonRequest;
	private KSAllegionTourAcknowledgementModel mAllegionTourAcknowlegementModel;

	public KSAllegionTouringAcknowledgementAPI(KSAllegionTourAcknowledgementModel acknowledgementModel, KSServiceCallback callback) {
		this.mCallback = callback;
        this.mAllegionTourAcknowlegementModel = acknowledgementModel;
		KSRequestProvider<KSCommonNetworkResponse, KSAllegionTourAcknowledgementModel> request = new KSRequestProvider<>();
		request.setUrl(KSNetworkConfig.BASE_URL + "AllegionLockTourAcknowledgment");
		request.setHeaders(getHeaders());
        request.setBody(acknowledgementModel);
		request.setMethodType(KSServiceConstants.MethodType.POST);
		request.setResponseClass(KSCommonNetworkResponse.class);
		// This instance is given as the request's listeners, so results come back to onResponse
		// and onError in this class.
		mGsonRequest = new KSGsonRequest<>(request, this, this);
	}

	public void executeRequest() {
		// The token is checked before the network, so with neither present the caller gets 9003.
		if (TextUtils.isEmpty(Utils.getSecurityTokenFromPreference())) {
			prepareAndSendResponse(Utils.prepareError(9003));
		} else if (!Utils.isNetworkAvailable()) {
			prepareAndSendResponse(Utils.prepareError(9000));
		} else {
			if (mGsonRequest != null) {
				mGsonRequest.execute();
			}
		}
	}

	/**
	 * A reply with success false becomes error 9002, carrying the server's message when it has
	 * one. The server's own error code is then attached through setAPIErrorCode.
	 */
	@Override
	public void onResponse(Object response) {
		super.onResponse(response);
		KSCommonNetworkResponse allegionTourAcknowledgeResponse = (KSCommonNetworkResponse) response;
		if (allegionTourAcknowledgeResponse.isSuccess()) {
			prepareAndSendResponse(null);
		} else {
			KSError error;
			if (!TextUtils.isEmpty(allegionTourAcknowledgeResponse.getMessage())) {
				error = Utils.prepareError(9002, allegionTourAcknowledgeResponse.getMessage());
				DallanexLogger.i(TAG, allegionTourAcknowledgeResponse.getMessage());
			} else {
				error = Utils.prepareError(9002);
			}
			Utils.setAPIErrorCode(error, allegionTourAcknowledgeResponse.getErrorCode());
			prepareAndSendResponse(error);
		}
	}

	@Override
	protected void onError(KSError error) {
		prepareAndSendResponse(error);
	}

	/**
	 * On success the reader serial number is copied from the sent model into the response, which
	 * lets the caller match the reply to its stored request. On failure only the error is set.
	 * mCallback must be non-null.
	 */
	private void prepareAndSendResponse(KSError error) {
		KSAllegionTourAcknowledgeResponse response = new KSAllegionTourAcknowledgeResponse();
        if (error == null) {
            response.setReaderSerialNumber(mAllegionTourAcknowlegementModel.getLockSerialNumber());
			response.setSuccess(true);
		} else {
			response.setSuccess(false);
			response.setError(error);
		}
		mCallback.onResponse(response);
	}
}
