/*
 * Builds the list of digital keys for the primary cardholder from card details stored in the local
 * database, with no network call. executeRequest checks the security token and user validity, then
 * loadDataFromDataBase reads the cards on a new thread. There it filters them, maps them to
 * KSDigitalKey objects and passes the list to prepareAndSendResponse. The callback is therefore
 * invoked on that worker thread, not on the thread that called executeRequest. An empty table and
 * a list left empty after filtering both end as error 9016.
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
import com.dallanex.kastlesdk.services.api.model.response.KSDigitalKey;
import com.dallanex.kastlesdk.services.api.model.response.KSDigitalKeysListResponse;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;

public class KSFetchDigitalKeysApi {

    private final KSServiceCallback mCallback;

    public KSFetchDigitalKeysApi(KSServiceCallback callback) {
        mCallback = callback;
    }

    public void executeRequest() {
        String securityToken = Utils.getSecurityTokenFromPreference();
        // An empty token and an invalid user both yield code 9003 with a fixed description, built
        // here rather than through Utils.prepareError.
        if (securityToken.equals("") || !KSBLEUtil.isValidUser()) {
            KSError error = new KSError();
            error.setCode(9003);
            error.setDescription("Authentication failed.");
            prepareAndSendResponse(error, null);
            return;
        }
        loadDataFromDataBase();
    }

    private void loadDataFromDataBase() {
        // The database is opened, read and closed before any filtering, so the loop below works
        // only on the list already in memory.
        Thread loadCardHolderList = new Thread(() -> {

            KSAppDatabase db = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            List<KSCardDetailsNetworkData> cardHolderList = KSDatabaseUtil.getCardDetailsList(db);
            KSDatabaseUtil.closeDatabase(db);

            if (cardHolderList != null && !cardHolderList.isEmpty()) {
                // Inside the lambda, getClass() refers to this enclosing class, so the log tag is
                // its simple name.
                DallanexLogger.i(getClass().getSimpleName(), "loadDataFromDataBase: card holder ID : "+ KSAppPreference.getPrimaryUserCardHolderId());
                List<KSDigitalKey> digitalKeyModelList = new ArrayList<>();
                for (KSCardDetailsNetworkData cardHolderDetails : cardHolderList) {
                    // Skip cards with format id 38
                    if (cardHolderDetails.getCardFormatId() == 38) {
                        continue;
                    }
                    // Only keep cards of the primary cardholder
                    if (!cardHolderDetails.getCardholderID().equals(KSAppPreference.getPrimaryUserCardHolderId())) {
                        continue;
                    }

                    // A null revoked flag counts as not revoked.
                    boolean isRevoked = cardHolderDetails.isRevoked() != null ? cardHolderDetails.isRevoked() : false;
                    // Bit value 8 of the mapping flag marks an overlay card. A flag of 12 gives 12
                    // & 8 = 8, so the card is an overlay; a flag of 4 gives 0, so it is not. A
                    // null flag is never an overlay.
                    boolean isOverLayCard = cardHolderDetails.getExternalMapppingFlag() != null
                            && (cardHolderDetails.getExternalMapppingFlag() & 8) == 8;

                    KSDigitalKey digitalKeyModel = new KSDigitalKey();

                    digitalKeyModel.setCardFormatType(cardHolderDetails.getCardFormatId());
                    digitalKeyModel.setCardGuid(cardHolderDetails.getProvisioningCredentialIdentifier());
                    digitalKeyModel.setActive(KSNFCUtils.isNFCCardActive(cardHolderDetails.getExternalMapppingFlag(), isRevoked));
                    digitalKeyModel.setOverlay(isOverLayCard);
                    // The enterprise name is the default address. Only an overlay card with a
                    // non-empty building address uses the building address instead.
                    String address = cardHolderDetails.getEnterpriseName();
                    if (isOverLayCard && !TextUtils.isEmpty(cardHolderDetails.getBuildingAddress())) {
                        address = cardHolderDetails.getBuildingAddress();
                    }
                    digitalKeyModel.setAddress(address);

                    digitalKeyModelList.add(digitalKeyModel);
                }
                prepareAndSendResponse(null, digitalKeyModelList);
            } else {
                prepareAndSendResponse(Utils.prepareError(9016), null);
            }
        });
        loadCardHolderList.start();
    }

    private void prepareAndSendResponse(KSError error, List<KSDigitalKey> digitalKeyModelList) {
        KSDigitalKeysListResponse response = new KSDigitalKeysListResponse();
        if (error == null) {
            // A null error with an empty list still becomes error 9016, which covers the case
            // where every stored card was filtered out.
            if (digitalKeyModelList != null && !digitalKeyModelList.isEmpty()) {
                response.setDigitalKeyModelList(digitalKeyModelList);
            } else {
                KSError actualError = Utils.prepareError(9016);
                response.setError(actualError);
            }
        } else {
            response.setError(error);
        }
        mCallback.onResponse(response);
    }
}
