/*
 * Answers a request for the user's added keys from the local database rather than the network.
 * executeRequest checks for a stored security token and a valid user, then a worker thread reads
 * all stored card details, keeps only the primary cardholder's cards and turns each into a
 * KSAddedKeysUserData. Every path ends in prepareAndSendResponse, which calls the callback once
 * with either the key list or an error: 9003 for failed authentication, 9016 when no matching card
 * is found.
 */
package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.nfc.KSNFCUtils;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSAddedKeysUserData;
import com.dallanex.kastlesdk.services.api.model.response.KSAddedKeysUserResponse;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;

public class KSGetAddedKeysAPI {
    private final String TAG = "KSGetAddedKeysAPI";
    /**
     * Receives one response per executeRequest call, whichever path the request takes.
     */
    private final KSServiceCallback mCallback;


    /**
     * KSGetAddedKeysAPI is the constructor for this class. The callback receives
     * the response of this API.
     *
     * @param callback is the response that this API is sending back
     */
    public KSGetAddedKeysAPI(KSServiceCallback callback) {
        mCallback = callback;
    }

    /**
     * When the function is called the request is executed and the response is sent back in the callback
     */
    public void executeRequest() {
        String securityToken = Utils.getSecurityTokenFromPreference();

        // Both a non-empty stored security token and a valid user are required; otherwise the 9003
        // error is sent straight away on the caller's thread without touching the database.
        if (!TextUtils.isEmpty(securityToken) && KSBLEUtil.isValidUser()) {
            loadDataFromDataBase();
        } else {
            KSError error = new KSError();
            error.setCode(9003);
            error.setDescription("Authentication failed.");
            prepareAndSendResponse(error, null);
        }
    }

    private void loadDataFromDataBase() {
        // The database read runs off the calling thread, so the callback for this path fires on
        // this worker thread.
        Thread getDataFromDatabase = new Thread(() -> {
            KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            List<KSCardDetailsNetworkData> allCardDetail = new ArrayList<>();
            // If the read throws, the list stays the empty one created above, so the flow falls
            // through to the 9016 response instead of failing.
            try {
                allCardDetail = KSDatabaseUtil.getCardDetailsList(appDatabase);
            } catch (Exception e) {
                DallanexLogger.e(TAG, "loadDataFromDataBase: Exception", e);
            } finally {
                KSDatabaseUtil.closeDatabase(appDatabase);
            }
            if (allCardDetail != null && !allCardDetail.isEmpty()) {
                List<KSAddedKeysUserData> userDataList = new ArrayList<>();
                // keeps only the primary user's cards
                for (KSCardDetailsNetworkData card :allCardDetail ) {
                    
                    if(!isValidCard(card)){
                        continue;
                    }
                    
                    KSAddedKeysUserData userData = createDigitalKeyModel(card);
                    
                    
                    userDataList.add(userData);
                }
                // If every card was filtered out, the list is empty and prepareAndSendResponse
                // turns that into the 9016 error.
                prepareAndSendResponse(null, userDataList);
            } else {
                handleNoCardDetailsFound();
            }
        });

        getDataFromDatabase.start();
    }


    private boolean isValidCard(KSCardDetailsNetworkData card){
        if(card==null){
            return false;
        }
        // Only cards whose cardholder ID equals the primary user's stored ID pass; null entries
        // are dropped above.
        return card.getCardholderID().equals(KSAppPreference.getPrimaryUserCardHolderId());
    }

    private KSAddedKeysUserData createDigitalKeyModel(KSCardDetailsNetworkData card) {
        // A null revoked flag counts as not revoked.
        boolean isCardRevoked = card.isRevoked() != null && card.isRevoked();
        // Overlay is decided by the value-8 bit of the external mapping flag: a flag of 12 gives
        // 12 & 8 = 8, so overlay; 4 gives 0, so not; null gives not.
        boolean isOverlay = card.getExternalMapppingFlag() != null && (card.getExternalMapppingFlag() & 8) == 8;
        KSAddedKeysUserData keyModel = new KSAddedKeysUserData();
        keyModel.setCardHolderId(card.getCardholderID());
        // The cardholder GUID comes from stored preferences, not from the card, so it is the same
        // for every key in the list.
        keyModel.setCardholderGuid(KSAppPreference.getCardHolderGUID());
        keyModel.setCardFormatID(card.getCardFormatId());
        keyModel.setCardGuid(card.getProvisioningCredentialIdentifier());
        keyModel.setActive(KSNFCUtils.isNFCCardActive(card.getExternalMapppingFlag(), isCardRevoked));
        keyModel.setOverlay(isOverlay);
        keyModel.setBuildingAddress(getKeyAddress(card, isOverlay));
        return keyModel;
    }

    private String getKeyAddress(KSCardDetailsNetworkData card, boolean isOverlay) {
        // Overlay keys show their building address when one is present; all other keys, and
        // overlay keys with an empty address, show the enterprise name.
        return (isOverlay && !TextUtils.isEmpty(card.getBuildingAddress())) ? card.getBuildingAddress() : card.getEnterpriseName();
    }

    private void handleNoCardDetailsFound() {
        KSError error = Utils.prepareError(9016);
        prepareAndSendResponse(error, null);
    }

    /**
     * This function is used to prepare the response to be sent back in the callback function.
     * <p></p>
     * If error is not null then the error is set on the response.
     * <p></p>
     * Else the key list is set on the response, or an error if the list is empty.
     */
    private void prepareAndSendResponse(KSError error, List<KSAddedKeysUserData> digitalKeyModelList) {
        KSAddedKeysUserResponse response = new KSAddedKeysUserResponse();
        if (error == null) {
            // A null or empty list is reported as error 9016 rather than as an empty success.
            if (digitalKeyModelList != null && !digitalKeyModelList.isEmpty()) {
                response.setAddedKeysList(digitalKeyModelList);
            } else {
                response.setError(Utils.prepareError(9016));
            }
        } else {
            response.setError(error);
        }
        mCallback.onResponse(response);
    }
}
