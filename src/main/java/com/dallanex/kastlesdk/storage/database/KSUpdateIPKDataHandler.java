/*
 * Saves cardholder and card-detail data from network responses into the app database. There are
 * two public entry points, one for the cardholder list and one for a single login's virtual
 * credentials. Each does nothing unless the SDK has an app context. Each opens the database,
 * writes, asks KSAPIServiceDataModel to sync, and closes the database.
 */
package com.dallanex.kastlesdk.storage.database;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardholderDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSUpdateVirtualCredentialsData;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderAppInfo;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderConfigurationData;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.database.model.KSCardholderLocalData;

import java.util.ArrayList;
import java.util.List;

public class KSUpdateIPKDataHandler {

    private static final String TAG = KSUpdateIPKDataHandler.class.getSimpleName();

    /**
     * Save the CardHolder Credentials to respective DB Tables.
     * @param cardholderDetailsNetworkList - Network Data.
     */
    public void saveCardHolderCredentials(List<KSCardholderDetailsNetworkData> cardholderDetailsNetworkList) {
        // The context only gates the save; when it is null the data is silently not stored.
        Context ctx = DallanexManager.getInstance().getAppContext();
        if (ctx != null) {
            saveCardHoldersData(cardholderDetailsNetworkList);
        }
    }

    /**
     * To Save the Virtual Credentials Data into DB
     * @param updateVirtualCredentialsData - Virtual Credentials Data.
     */
    public void saveVirtualCredentials(String loginId, KSUpdateVirtualCredentialsData updateVirtualCredentialsData) {

        Context ctx = DallanexManager.getInstance().getAppContext();
        if (ctx != null) {
            saveCardHoldersCredentialsDetails(loginId, updateVirtualCredentialsData);
        }
    }

    /**
     * Each network cardholder is merged with its stored row and collected. All of them are saved
     * in one call after the loop, and card details are replaced one cardholder at a time inside
     * it.
     */
    private void saveCardHoldersData(List<KSCardholderDetailsNetworkData> cardholderDetailsNetworkList) {
        KSAppDatabase databaseInstance = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getApplication());
        if (databaseInstance != null) {
            List<KSCardHolderData> cardHolderData = new ArrayList<>();

            for (KSCardholderDetailsNetworkData userNetworkData : cardholderDetailsNetworkList) {
                // The stored row is looked up first so the helper can build the row to save from
                // both the stored and the network data.
                KSCardHolderData cardHolderDatabaseData = KSDatabaseUtil.getCardholderData(databaseInstance, userNetworkData.getCardholderId());
                String cardholderJsonResponse = new Gson().toJson(userNetworkData);
                DallanexLogger.i(TAG, "saveCardHoldersData: userNetworkData = " + cardholderJsonResponse);

                KSCardHolderData cardHolderDataToBeSaved = KSBLEServiceHelper.convertCardHolderFromNetworkModel(cardHolderDatabaseData, userNetworkData);
                DallanexLogger.i(TAG, "New CardHolder associated with the IPK and need to save - " + cardHolderDataToBeSaved.getCardholderID());
                cardHolderData.add(cardHolderDataToBeSaved);

                // Read before the card details are replaced, so this stored format-59 row can be
                // put back into the new list.
                KSCardDetailsNetworkData nfcCardDetailsInDatabase = KSDatabaseUtil.getCardDetailsByCardHolderAndFormatId(databaseInstance,
                        59, cardHolderDataToBeSaved.getCardholderID());

                /* Add NFC Card Details With Virtual Card Details */
                List<KSCardDetailsNetworkData> networkDataList = userNetworkData.getCardDetails();
                // When the response has no card details, the cardholder's stored cards are left
                // exactly as they were.
                if (networkDataList != null && !networkDataList.isEmpty()) {
                    for (KSCardDetailsNetworkData cardNetworkData : networkDataList) {
                        // Network card rows arrive without an owner, so each is stamped with the
                        // cardholder id before saving.
                        cardNetworkData.setCardholderID(userNetworkData.getCardholderId());
                    }

                    if (nfcCardDetailsInDatabase != null) {
                        DallanexLogger.i(TAG, "saveCardHoldersData : NFC card found in DB : " + nfcCardDetailsInDatabase.getCardFormatId());
                        //to retain NFC Card after VC API call
                        networkDataList.add(nfcCardDetailsInDatabase);
                    }

                    // Deletes the cardholder's card rows and saves this list in their place, which
                    // is why the stored format-59 row was appended first.
                    KSDatabaseUtil.deleteAndSaveCardDetailsData(databaseInstance, userNetworkData.getCardholderId(), networkDataList);
                }
            }

            KSDatabaseUtil.saveCardholdersData(databaseInstance, cardHolderData);  // save the data to table
            DallanexLogger.i(TAG, "Saved CardHolder Data");

            // Sync is requested only after all rows have been written.
            KSAPIServiceDataModel.getInstance().sync();
        }
        // Called outside the null check, so close is attempted even when opening the database
        // returned null.
        KSDatabaseUtil.closeDatabase(databaseInstance);
    }

    private void saveCardHoldersCredentialsDetails(String loginId, KSUpdateVirtualCredentialsData updateVirtualCredentialsData) {
        KSAppDatabase databaseInstance = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getApplication());
        if (databaseInstance != null) {

            // The response must carry a card list, because it is iterated without a null check.
            List<KSCardDetailsNetworkData> cardDetailsNetworkDataList = updateVirtualCredentialsData.getCardDetailsList();
            for (KSCardDetailsNetworkData cardNetworkData : cardDetailsNetworkDataList) {
                cardNetworkData.setCardholderID(loginId);
            }

            // The cards replace whatever was stored for this login.
            KSDatabaseUtil.deleteAndSaveCardDetailsData(databaseInstance, loginId, cardDetailsNetworkDataList);

            KSCardHolderData cardHolderDatabaseData = KSDatabaseUtil.getCardholderData(databaseInstance, loginId);
            // Marking the user as registered with a PIN updates only an existing row; no new
            // cardholder row is created here.
            if (cardHolderDatabaseData != null) {  // saving only when data is available
                cardHolderDatabaseData.setRegisteredUser(true);
                cardHolderDatabaseData.setPinSet(true);
                KSDatabaseUtil.saveCardholderData(databaseInstance, cardHolderDatabaseData);
            }

            // Save other tables data here
            KSCardHolderConfigurationData configurationData = createCardHolderConfigurationModel(loginId);
            KSDatabaseUtil.saveCardholderConfigurationData(databaseInstance, configurationData);

            KSCardHolderAppInfo appInfo = createCardHolderAppInfoInstance(loginId);
            KSDatabaseUtil.saveCardholderAppInfo(databaseInstance, appInfo);

            KSCardholderLocalData ksCardholderLocalData = createCardHolderLocalData(loginId);
            KSDatabaseUtil.saveCardholderLocalData(databaseInstance, ksCardholderLocalData);
            DallanexLogger.i(TAG, "Saved CardHolder Details - " + loginId);

            KSAPIServiceDataModel.getInstance().sync();
        }
        KSDatabaseUtil.closeDatabase(databaseInstance);
    }

    private KSCardholderLocalData createCardHolderLocalData(String loginId) {
        KSCardholderLocalData cardHolderLocalData = new KSCardholderLocalData();
        cardHolderLocalData.setCardholderID(loginId);
        return cardHolderLocalData;
    }

    private KSCardHolderConfigurationData createCardHolderConfigurationModel(String loginId) {
        KSCardHolderConfigurationData cardHolderConfigurationData = new KSCardHolderConfigurationData();
        cardHolderConfigurationData.setCardholderID(loginId);

        return cardHolderConfigurationData;
    }

    /**
     * Records the host app's version name, the Android release string and the SDK version string
     * for this login.
     */
    private KSCardHolderAppInfo createCardHolderAppInfoInstance(String loginId) {
        KSCardHolderAppInfo cardHolderAppInfo = new KSCardHolderAppInfo();
        cardHolderAppInfo.setCardholderID(loginId);
        cardHolderAppInfo.setAppVersion(KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext()));
        cardHolderAppInfo.setDeviceOSVersion(Build.VERSION.RELEASE);
        cardHolderAppInfo.setSdkVersion("4.1.4");
        return cardHolderAppInfo;
    }
}
