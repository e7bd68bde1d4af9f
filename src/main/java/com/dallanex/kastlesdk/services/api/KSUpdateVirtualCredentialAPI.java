/*
 * Sends one POST to the UpdateCardholderVirtualCredentials endpoint and reports the outcome
 * through the supplied callback. Callers use executeRequest, which runs the base class's
 * pre-request check, then builds the request with headers, a body from prepareRequest and a Gson
 * response class, and sends it. Results arrive in onResponse or onError. Those paths, and a failed
 * pre-check, all end in prepareAndSendResponse, which wraps either the card details list or a
 * KSError in a KSUpdateVirtualCredentialsResponse.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSUpdateVirtualCredentialNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSUpdateVirtualCredentialNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSUpdateVirtualCredentialNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSUpdateVirtualCredentialsData;
import com.dallanex.kastlesdk.services.api.model.response.KSUpdateVirtualCredentialsResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;

public class KSUpdateVirtualCredentialAPI extends KSVolleyBaseNetworkAPI {
    private static final String TAG = KSUpdateVirtualCredentialAPI.class.getSimpleName();
    private KSGsonRequest<KSUpdateVirtualCredentialNetworkResponse, KSUpdateVirtualCredentialNetworkRequest> mGsonRequest;
    private final String mCardHolderId;
    private KSServiceCallback mCallback;

    /**
     * The base class is keyed by the primary user's cardholder ID, while the given cardholder ID
     * is kept separately and used only to build the request body.
     */
    public KSUpdateVirtualCredentialAPI(String cardHolderId, KSServiceCallback serviceCallback) {
        super(KSAppPreference.getPrimaryUserCardHolderId());
        this.mCallback = serviceCallback;
        mCardHolderId = cardHolderId;
    }

    @Override
    public void createRequestInstance() {
        KSRequestProvider request = new KSRequestProvider<>();
        request.setUrl(KSNetworkConfig.BASE_URL+"UpdateCardholderVirtualCredentials");
        request.setHeaders(getHeaders());
        request.setBody(prepareRequest());
        DallanexLogger.i(TAG, "KSUpdateVirtualCredentialAPI Request prepared");
        request.setMethodType(KSServiceConstants.MethodType.POST);
        request.setResponseClass(KSUpdateVirtualCredentialNetworkResponse.class);
        // This object is passed as both listeners, so the request's outcome comes back through
        // onResponse or onError.
        mGsonRequest = new KSGsonRequest<>(request, this, this);
    }

    /**
     * If the pre-check returns an error, the callback fires at once and no request is built or
     * sent.
     */
    public void executeRequest() {
        KSError error = validatePreRequestConditions();
        if (error != null){
            prepareAndSendResponse(error, null);
        } else {
            createRequestInstance();
            execute();
        }
    }

    /**
     * The null check means nothing is sent if createRequestInstance has not run.
     */
    private void execute() {
        if (mGsonRequest != null) {
            mGsonRequest.execute();
        }
    }

    /**
     * super.onResponse runs before the payload is read, and the cast assumes the response class
     * set in createRequestInstance. A response counts as success only when its success flag is set
     * and it carries data. Otherwise error code 9002 is reported, with the server's message
     * attached when it is non-empty.
     */
    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        DallanexLogger.d(TAG, "response fetched");
        KSUpdateVirtualCredentialNetworkResponse networkResponse = (KSUpdateVirtualCredentialNetworkResponse) response;
        if (networkResponse.isSuccess() && networkResponse.getData() != null) {
            prepareAndSendResponse(null, networkResponse.getData());
        }else {
            if (!TextUtils.isEmpty(networkResponse.getMessage())) {
                prepareAndSendResponse(Utils.prepareError(9002, networkResponse.getMessage()), null);
                DallanexLogger.i(TAG, networkResponse.getMessage());
            }else {
                prepareAndSendResponse(Utils.prepareError(9002),null);
            }
            DallanexLogger.d(TAG, "Updating Virtual Credentials has been failed.");
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    /**
     * Exactly one of data or error is set on the response. networkData is read only when error is
     * null, and both callers pass non-null data in that case.
     */
    private void prepareAndSendResponse(KSError error, KSUpdateVirtualCredentialNetworkData networkData) {
        KSUpdateVirtualCredentialsResponse virtualCredentialsResponse = new KSUpdateVirtualCredentialsResponse();
        if (error == null){
            KSUpdateVirtualCredentialsData virtualCredentialsData = new KSUpdateVirtualCredentialsData();
            virtualCredentialsData.setCardDetailsList(networkData.getCardDetailsList());
            virtualCredentialsResponse.setData(virtualCredentialsData);
        }else{
            virtualCredentialsResponse.setError(error);
        }
        mCallback.onResponse(virtualCredentialsResponse);
    }

    /**
     * The cardholder is looked up in KSAPIServiceDataModel by the stored ID, and its security
     * token is sent with the request.
     */
    private KSUpdateVirtualCredentialNetworkRequest prepareRequest(){
        KSCardHolderData cardHolderData =
                KSAPIServiceDataModel.getInstance().getCardHolderData(mCardHolderId);

        KSUpdateVirtualCredentialNetworkRequest credentialRequest = new KSUpdateVirtualCredentialNetworkRequest();
        credentialRequest.setCountryCode(KSAppPreference.getCountryCode());
        credentialRequest.setMobileNumber(KSAppPreference.getMobileNumber());
        credentialRequest.setUserType(String.valueOf(mCardHolderData.getUserType()));
        credentialRequest.setDeviceRegistrationID(KSAppPreference.getFCMToken());
        credentialRequest.setAppVersion(KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext()));
        credentialRequest.setWebApiVersion("14.3");
        credentialRequest.setDeviceManufacturer(Build.MANUFACTURER);
        credentialRequest.setDeviceOS(Build.VERSION.RELEASE);
        credentialRequest.setDeviceBuildId(Build.ID);
        credentialRequest.setDeviceModel(Build.BRAND + "-" + Build.MODEL);
        credentialRequest.setSdkVersion("4.1.4");
        credentialRequest.setPkoc(Utils.getPKOCPublicKeyHexString(mCardHolderData.getCardholderID()));
        // The NFC key is looked up under the cardholder ID prefixed with "NFC_", separately from
        // the key for the plain ID on the line above.
        credentialRequest.setNfcPKOCCredential(Utils.getPKOCPublicKeyHexString("NFC_"+mCardHolderData.getCardholderID()));
        // NFC credential creation is always requested, and both delete lists are sent empty.
        credentialRequest.setCreateNFCCredential(true);
        credentialRequest.setDeleteCardHolderGUIDs(new ArrayList<>());
        credentialRequest.setDeleteCardGUIDs(new ArrayList<>());
        credentialRequest.setApplicationName(KSBLEUtil.getApplicationName(DallanexManager.getInstance().getAppContext()));
        credentialRequest.setCardHolderSecurityToken(cardHolderData.getSecurityToken());
        // Integer.parseInt throws NumberFormatException if the stored cardholder ID is not a
        // decimal integer.
        credentialRequest.setCardHolderId(Integer.parseInt(mCardHolderId));
        return credentialRequest;
    }
}
