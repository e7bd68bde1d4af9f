/*
 * Restores SDK state after the app is updated: it resets geofence data, restarts the BLE service
 * with a mode chosen by enterprise type, and flags PKOC key syncing, IPK syncing and reader
 * refresh as pending. When DallanexManager holds an app context, it picks the primary cardholder
 * ID and token, falling back to the 3.x preference keys, and makes sure a PKOC key pair exists for
 * that ID. A background thread then saves the Allegion preference values to the database, re-adds
 * the primary cardholder to the database and the in-memory list if the database holds none, and
 * schedules the PKOC credentials update service.
 */
package com.dallanex.kastlesdk.ble.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.List;

public class KSPackageReplacedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acts only on ACTION_MY_PACKAGE_REPLACED, which Android delivers to the app that was just
        // updated.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            DallanexLogger.i(KSPackageReplacedReceiver.class.getSimpleName(), "Package Replaced");
            KSGeofenceUtil.resetGeofenceSpecificData();
            DallanexLogger.i(KSPackageReplacedReceiver.class.getSimpleName(), "isEnterpriseTypeResidential : " + KSAppPreference.isEnterpriseTypeResidential());
            // Residential enterprises start the BLE service with 2, all others with 3; both calls
            // pass true as the second argument.
            if (KSAppPreference.isEnterpriseTypeResidential()) {
                KSBLEManager.getInstance().startBLEService(2, true);
            } else {
                KSBLEManager.getInstance().startBLEService(3, true);
            }
            // These flags are set on every update, before and regardless of the cardholder
            // recovery below.
            KSAppPreference.setPKOCKeySyncingPending(context, true);
            KSAppPreference.setIPKSyncingPendingStatus(true);
            KSAppPreference.resetReaderRefreshTime(context);
            // Cardholder recovery runs only when DallanexManager holds an app context.
            if (DallanexManager.getInstance().getAppContext() != null) {
                String primaryUserCardHolderId = KSAppPreference.getPrimaryUserCardHolderId();
                String securityToken = KSAppPreference.getSecurityToken();
                // An empty current ID switches both ID and token to the 3.x keys together, so a
                // current token is dropped even if one was stored.
                if (TextUtils.isEmpty(primaryUserCardHolderId)) {
                    DallanexLogger.i(KSPackageReplacedReceiver.class.getSimpleName(), "getPrimaryUserCardHolderId found null, finding with 3.x key.");
                    primaryUserCardHolderId = KSAppPreference.getCardHolderIdFor3x();
                    securityToken = KSAppPreference.getSecurityToken3x();
                }
                // Runs on the receiving thread before the worker starts; the ID can still be empty
                // here if neither key set held one.
                if (Utils.generatePKOCKeyPairIfNotExists(primaryUserCardHolderId)) {
                    DallanexLogger.i(KSPackageReplacedReceiver.class.getSimpleName(), "New PKOC Key Pair generated successfully for card holder ID : " + primaryUserCardHolderId);
                } else {
                    DallanexLogger.i(KSPackageReplacedReceiver.class.getSimpleName(), "PKOC Key Pair exist for card holder ID : " + primaryUserCardHolderId);
                }
                // Copies are needed because the lambda can only capture effectively final locals,
                // and the originals may have been reassigned above.
                String finalPrimaryUserCardHolderId = primaryUserCardHolderId;
                String finalSecurityToken = securityToken;
                // Database work runs off the broadcast thread; onReceive does not wait for it and
                // returns while the thread may still be running.
                Thread thread = new Thread(() -> {
                    final KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(context);
                    // A null or empty result is what triggers recovery of the primary cardholder
                    // below.
                    final List<KSCardHolderData> cardHolderDataList = KSDatabaseUtil.getCardholdersData(appDatabase);

                    // Allegion data is rebuilt from preferences and saved on every update, whether
                    // or not any cardholder exists, with the failure message reset to empty.
                    KSAllegionCMSData allegionCMSData = new KSAllegionCMSData();
                    allegionCMSData.setCardholderID(finalPrimaryUserCardHolderId);
                    allegionCMSData.setCredentialId(KSAppPreference.getAllegionCredentialsID());
                    allegionCMSData.setIntegrationId(KSAppPreference.getAllegionIntegrationID());
                    allegionCMSData.setSubscriptionKey(KSAppPreference.getAllegionSubscriptionKey());
                    allegionCMSData.setAllegionAccessToken(KSAppPreference.getAllegionAccessToken());
                    allegionCMSData.setAllegionIdToken(KSAppPreference.getAllegionIdToken());
                    allegionCMSData.setAllegionCMSRegisterd(KSAppPreference.isAllegionCredentialRegisteredStatus());
                    allegionCMSData.setFailureMessage("");
                    allegionCMSData.setAllegionEnrollmentCompleted(KSAppPreference.isAllegionEnrollmentFlag());
                    allegionCMSData.setAllegionPayloadFetched(KSAppPreference.isAllegionPayloadFetched());
                    DallanexLogger.d(KSPackageReplacedReceiver.class.getSimpleName(), "onReceive: saving existing allegion cms data");
                    KSDatabaseUtil.saveAllegionCMSData(appDatabase, allegionCMSData);

                    // Recovery happens only when the database holds no cardholders; existing rows
                    // are left untouched.
                    if (cardHolderDataList == null || cardHolderDataList.isEmpty()) {
                        DallanexLogger.i(KSPackageReplacedReceiver.class.getSimpleName(), "Registered Card holder not found in DB.");
                        // Both ID and token must be non-empty; with either missing nothing is
                        // written and only a log entry results.
                        if (!TextUtils.isEmpty(finalPrimaryUserCardHolderId) && !TextUtils.isEmpty(finalSecurityToken)) {
                            DallanexLogger.i(KSPackageReplacedReceiver.class.getSimpleName(), "Primary card holder ID and token found in preference so adding in local DB.");
                            KSCardHolderData cardHolderData = new KSCardHolderData();
                            cardHolderData.setCardholderID(finalPrimaryUserCardHolderId);
                            cardHolderData.setSecurityToken(finalSecurityToken);
                            // The restored cardholder is marked as registered with its PIN set.
                            cardHolderData.setRegisteredUser(true);
                            cardHolderData.setPinSet(true);
                            // Rewrites the current primary keys with the chosen values, which
                            // carries 3.x values over into them.
                            KSAppPreference.setPrimaryUserCardHolderId(finalPrimaryUserCardHolderId);
                            KSAppPreference.setPrimaryUserSecurityToken(finalSecurityToken);
                            KSDatabaseUtil.saveCardholderData(appDatabase, cardHolderData);
                            // The database is closed only on this branch, after the save, and
                            // before the cardholder is added to the in-memory list.
                            KSDatabaseUtil.closeDatabase(appDatabase);
                            KSAPIServiceDataModel.getInstance().addCardHolderInList(cardHolderData);
                        } else {
                            DallanexLogger.i(KSPackageReplacedReceiver.class.getSimpleName(), "Primary card holder ID and token not found in preference.");
                        }
                    }
                    // Scheduled at the end of every run of the thread, whether or not a cardholder
                    // was restored.
                    KSBLEUtil.scheduleUpdatePKOCCredentialsService();
                });
                thread.start();
            }
        }
    }
}
