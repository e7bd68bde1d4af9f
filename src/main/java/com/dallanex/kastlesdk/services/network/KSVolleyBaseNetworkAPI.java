package com.dallanex.kastlesdk.services.network;

import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSDigitalSignatureDetails;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Base of the SDK's server calls. It is the listener of its KSGsonRequest: a parsed answer goes to
 * onResponse, a failed one to onError as a KSError. The card holder whose security token (and,
 * when required, digital signature) goes into the headers is chosen by the constructor.
 */
public abstract class KSVolleyBaseNetworkAPI implements Response.Listener<Object>, Response.ErrorListener {

    private static final String TAG = KSVolleyBaseNetworkAPI.class.getSimpleName();

    protected KSCardHolderData mCardHolderData;

    private final boolean mDigitalSignatureRequired;

    public KSVolleyBaseNetworkAPI() {
        this(false, KSAppPreference.getPrimaryUserCardHolderId());
    }

    public KSVolleyBaseNetworkAPI(boolean digitalSignatureRequired) {
        this(digitalSignatureRequired, KSAppPreference.getPrimaryUserCardHolderId());
    }

    public KSVolleyBaseNetworkAPI(String cardHolderId) {
        this(true, cardHolderId);
    }

    /**
     * The card holder comes from the cached API data; when it is not cached, a record with the id
     * and, for the primary user, the stored security token stands in.
     */
    public KSVolleyBaseNetworkAPI(boolean digitalSignatureRequired, String cardHolderId) {
        mDigitalSignatureRequired = digitalSignatureRequired;
        String id = cardHolderId == null ? "" : cardHolderId;
        if (!TextUtils.isEmpty(id)) {
            mCardHolderData = KSAPIServiceDataModel.getInstance().getCardHolderData(id);
        }
        if (mCardHolderData == null) {
            mCardHolderData = new KSCardHolderData();
            mCardHolderData.setCardholderID(id);
            if (id.equals(KSAppPreference.getPrimaryUserCardHolderId())) {
                mCardHolderData.setSecurityToken(KSAppPreference.getPrimaryUserSecurityToken());
            }
        }
    }

    /**
     * SecurityToken of the card holder, plus DigitalSignature and Nonce when this call requires
     * them and a signature can be made.
     */
    protected HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("SecurityToken", mCardHolderData.getSecurityToken() == null ? "" : mCardHolderData.getSecurityToken());
        if (mDigitalSignatureRequired) {
            KSDigitalSignatureDetails details = Utils.getDigitalSignatureDetails(mCardHolderData.getCardholderID());
            if (details != null) {
                headers.put("DigitalSignature", details.getDigitalSignature());
                headers.put("Nonce", details.getNonce());
            }
        }
        return headers;
    }

    /**
     * Null when the call may go out; else the error to report: no network (9000) or no security
     * token (9003).
     */
    protected KSError validatePreRequestConditions() {
        if (!Utils.isNetworkAvailable()) {
            return Utils.prepareError(9000);
        }
        if (TextUtils.isEmpty(mCardHolderData.getSecurityToken())) {
            return Utils.prepareError(9003);
        }
        return null;
    }

    @Override
    public void onResponse(Object response) {
        DallanexLogger.d(TAG, "Response received: " + (response == null ? null : response.getClass().getSimpleName()));
    }

    /**
     * No connection gives 9000, a timeout 9001, any other failure 9002 with the server's text.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        KSError error;
        if (volleyError instanceof NoConnectionError) {
            error = Utils.prepareError(9000);
        } else if (volleyError instanceof TimeoutError) {
            error = Utils.prepareError(9001);
        } else if (volleyError.networkResponse != null && volleyError.networkResponse.data != null
                && volleyError.networkResponse.data.length > 0) {
            error = Utils.prepareError(9002, new String(volleyError.networkResponse.data, StandardCharsets.UTF_8));
            Utils.setAPIErrorCode(error, volleyError.networkResponse.statusCode);
        } else {
            error = Utils.prepareError(9002);
        }
        DallanexLogger.e(TAG, "Request failed: " + error.getCode() + " " + error.getDescription());
        onError(error);
    }

    protected abstract void onError(KSError error);

    protected void createRequestInstance() {
    }
}
