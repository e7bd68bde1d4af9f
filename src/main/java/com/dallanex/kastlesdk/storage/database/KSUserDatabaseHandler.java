/*
 * Turns a validate-user response into a cardholder row and saves it on a background thread,
 * retrying with backoff. It also deletes every per-cardholder table for a given cardholder and
 * offers a lookup for a non-primary registered user. The save only happens when the SDK has an app
 * context, and the clear runs on the caller's thread.
 */
package com.dallanex.kastlesdk.storage.database;

import android.content.Context;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidateUserNetworkData;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to process VALALIDATE USER API Network Data and have the methods to save the Data to DataBase.
 */
public class KSUserDatabaseHandler {

    private static final String TAG = KSUserDatabaseHandler.class.getSimpleName();

    /**
     * To process and save the VALIDATE User API Data to Database.
     *
     * @param validateUserNetworkData specifies the Network Data
     */
    public void processAndSaveValidateUserData(KSValidateUserNetworkData validateUserNetworkData) {
        Context ctx = DallanexManager.getInstance().getAppContext();
        // With no app context the response is dropped without saving.
        if (ctx != null) {
            KSCardHolderData cardHolderData = createCardHolderDataModel(validateUserNetworkData);
            saveCardHolderDataAsync(cardHolderData);
        }
    }

    // method to covert the VALIDATE user api network data to model
    private KSCardHolderData createCardHolderDataModel(KSValidateUserNetworkData validateUserNetworkData) {
        // Only id, security token, user type and user flag are copied, so the remaining fields
        // keep the model's defaults.
        KSCardHolderData cardHolderData = new KSCardHolderData();
        cardHolderData.setCardholderID(validateUserNetworkData.getCardholderId());
        cardHolderData.setSecurityToken(validateUserNetworkData.getSecurityToken());
        cardHolderData.setUserType(validateUserNetworkData.getUserType());
        cardHolderData.setUserFlag(validateUserNetworkData.getUserFlag());
        return cardHolderData;
    }

    private void saveCardHolderDataAsync(KSCardHolderData cardHolderData) {
        // Each call starts its own thread and returns at once; callers get no signal when the save
        // finishes or gives up.
        new Thread(() -> {
            KSAppDatabase appDatabase = null;
            int maxRetries = 3;
            int retryCount = 0;
            boolean isCardSaved = false;
            // At most three attempts are made, and the loop stops at the first success.
            while (!isCardSaved && (retryCount < maxRetries)) {
                try {
                    appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
                    KSDatabaseUtil.saveCardholderData(appDatabase, cardHolderData);
                    isCardSaved = true;
                } catch (Exception e) {
                    DallanexLogger.e(TAG, "Handle the Exception", e);
                    retryCount++;
                    // The delay doubles with each failure: 100 × 2^1 = 200 ms, then 400 ms, then
                    // 800 ms. After the third failure the loop ends without saving.
                    long delay = (long) (100 * Math.pow(2, retryCount)); // Exponential backoff
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException ex) {
                        // An interrupted sleep is only logged, and the loop goes on to the next
                        // attempt.
                        DallanexLogger.e(TAG, "Handle the interruption Exception", ex);
                    }
                } finally {
                    // Runs after every attempt, failed or not. Whenever a database instance has
                    // been obtained, it is closed and a sync is requested each time.
                    if (appDatabase != null) {
                        KSDatabaseUtil.closeDatabase(appDatabase);
                        KSAPIServiceDataModel.getInstance().sync();
                    }
                }
            }
        }).start();
    } // end of saveCardHolderDataAsync method

    /**
     * Clears the CardHolder Data from the Database Tables.
     * @param cardHolderData - KSCardHolderData.
     */
    public void clearCardHolderData(KSCardHolderData cardHolderData) {
        // The cardholder id is read before the database is opened, so the argument must not be
        // null.
        String cardHolderId = cardHolderData.getCardholderID();

        KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getApplication());
        if (appDatabase != null) {
            // The cardholder's core rows (profile, cards, configuration, local data, app info) are
            // removed first. The reader, building, elevator, subscription, key and other related
            // tables for the same id are removed after them.
            KSDatabaseUtil.deleteCardHolderData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteCardDetails(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteCardholderConfiguration(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteCardholdersLocalData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteCardholdersAppInfo(appDatabase, cardHolderId);

            KSDatabaseUtil.deleteAllegionCMSData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteAttestHealthData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteAuthorisedReaderData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteBuildingLocationData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteElevatorBuildingData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteElevatorFloorData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteEncryptionGuidData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteEnterpriseSubscriptionData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteGeofenceBuildingData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteFreeHandsInstIdData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteNonBleReaderData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteReaderInstSubscriptionData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteValidKeysData(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteElevatorReaderProcessInfo(appDatabase, cardHolderId);

            KSDatabaseUtil.deleteEnterpriseConfiguration(appDatabase, cardHolderId);
            KSDatabaseUtil.deleteAllegionAcknowledgement(appDatabase, cardHolderId);

            KSDatabaseUtil.deleteBleServiceGuid(appDatabase, cardHolderId);
        }
        // Close is called even if opening the database returned null.
        KSDatabaseUtil.closeDatabase(appDatabase);
    }

    /**
     * Fetches the Registered user Data from the DB.
     * @param primaryUserData - KSCardHolderData.
     * @return KSCardHolderData.
     */
    public KSCardHolderData getNonPrimaryRegisteredUser(KSCardHolderData primaryUserData) {
        KSCardHolderData ksCardHolderData = null;
        List<KSCardHolderData> dummy = new ArrayList<>();
        for (KSCardHolderData cardData : dummy) {
            if (!cardData.getCardholderID().equals(primaryUserData.getCardholderID())) {
                if (cardData.isRegisteredUser() && cardData.isPinSet()) {
                    ksCardHolderData = cardData;
                    break;
                }
            }
        }
        return ksCardHolderData;
    }

} // end of class
