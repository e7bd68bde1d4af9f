package com.dallanex.kastlesdk.services.api;

import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.response.KSAvailableKeys;
import com.dallanex.kastlesdk.services.api.model.response.KSCardFormatDetails;
import com.dallanex.kastlesdk.services.api.model.response.KSGetAvailableKeysUserResponse;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists keys the user can still add, using local data only. The only key offered is an NFC key
 * with card format 59.
 */
public class KSGetAvailableKeysApi {
    private final KSServiceCallback mCallback;
    private static final String TAG = "KSGetAvailableKeysApi";

    /**
     * Constructor for GetAvailableKeysApi
     *
     * @param mCallback is the response that this API is sending back
     */
    public KSGetAvailableKeysApi(KSServiceCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * When the function is called the request is executed and the response is sent back in the callback
     */
    public void executeRequest() {
        String securityToken = Utils.getSecurityTokenFromPreference();

        if (!TextUtils.isEmpty(securityToken) && KSBLEUtil.isValidUser()) {
            // Unlike the added-keys lookup, this runs on the caller's thread, and the callback
            // fires before this method returns.
            getAvailableKeysFromDataBase();
        } else {
            KSError error = new KSError();
            error.setCode(9003);
            error.setDescription("Authentication failed.");
            prepareAndSendResponse(error, null);
        }
    }


    private void getAvailableKeysFromDataBase() {
        KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        List<KSAvailableKeys> availableKeysSet = null;

        try {
            if (KSAppPreference.isEnterpriseNFCEnabled()) {
                // an NFC key is offered only if none is stored yet
                if (KSDatabaseUtil.getCardDetailsByCardFormatId(appDatabase, 59) == null) {
                    KSAvailableKeys keyModel = new KSAvailableKeys();
                    // Integer.parseInt throws NumberFormatException for a null or non-numeric id.
                    // The catch below then reports no keys and no error.
                    keyModel.setCardholderId(Integer.parseInt(KSAppPreference.getPrimaryUserCardHolderId()));
                    keyModel.setFirstName(KSAppPreference.getFirstName());
                    keyModel.setLastName(KSAppPreference.getLastName());
                    keyModel.setCountryCode(KSAppPreference.getCountryCode());
                    keyModel.setEmail(KSAppPreference.getEmailId());
                    keyModel.setPhoneNumber(KSAppPreference.getMobileNumber());
                    keyModel.setAddress(KSAppPreference.getEnterpriseName());
                    List<KSCardFormatDetails> cardFormatDetailsList = new ArrayList<>();
                    KSCardFormatDetails cardFormatDetails = new KSCardFormatDetails();
                    cardFormatDetails.setCardFormatId(59);
                    cardFormatDetailsList.add(cardFormatDetails);
                    keyModel.setCardFormatDetails(cardFormatDetailsList);
                    availableKeysSet = new ArrayList<>();
                    availableKeysSet.add(keyModel);
                } else {
                    DallanexLogger.i(TAG + " : getAvailableKeysFromDataBase", "NFC card already added by user and found in local DB.");
                }
            } else {
                DallanexLogger.e(TAG + " : getAvailableKeysFromDataBase", "Enterprise has not NFC Subscription.");
            }
        } catch (Exception e) {
            DallanexLogger.e(TAG + " : getAvailableKeysFromDataBase", "Exception : " + e.getMessage());
            // Any failure is reported as a null list without an error, the same as when there is
            // nothing to add.
            availableKeysSet = null;
        } finally {
            // The database is closed before the callback runs.
            KSDatabaseUtil.closeDatabase(appDatabase);
        }
        // A null list with no error is sent when NFC is not enabled for the enterprise or the
        // NFC card is already stored.
        prepareAndSendResponse(null, availableKeysSet);
    }

    /**
     * This function is used to prepare the response of GetAvailableKeys API call
     * to be sent back in the callback function.
     * <p></p>
     * If error is not null then the <b>availableKeys</b> field of the response is null.
     * <p></p>
     * Else the error field is null and the <b>availableKeys</b> field is set with the given keys.
     *
     * @param error         is the error object. If this is null then there is no error while executing the call
     * @param availableKeys is the availableKeys object. If error is not null then this field is null
     */
    private void prepareAndSendResponse(KSError error, List<KSAvailableKeys> availableKeys) {
        KSGetAvailableKeysUserResponse response = new KSGetAvailableKeysUserResponse();
        if (error == null) {
            response.setAvailableKeys(availableKeys);
        } else {
            DallanexLogger.d(TAG, error.toString());
            response.setError(error);
        }
        mCallback.onResponse(response);
    }

}
