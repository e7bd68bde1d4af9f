/*
 * Runs as a background JobIntentService that pulls reader configuration from the server and then
 * rebuilds the app's BLE setup from it. onHandleWork reads cardholders from the local database and
 * keeps those that are registered and have a PIN set. It fetches reader data for the first of them
 * and saves it. Only when that fetch succeeds does it recompute global preferences from each
 * registered cardholder's configuration, restart the BLE service, and then either schedule a PKOC
 * key sync or set up geofence, Allegion, beacon, overlay/NFC and touring data. The helpers share
 * state only through preferences, the database and singletons.
 */
package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.allegion.KSAllegionInitService;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReaderDataResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReadersDataListResponse;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderConfigurationData;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This Service is responsible
 * 1. To fetch all reader details from server.
 * 2. To save the reader details into database which refreshes the application get latest configuration.
 * 3. After step 2 re-initialize the Allegion setup if required.
 * 4. Re-Initialize the BLE service and the other app components.
 * */
public class KSUpdateReadersDataService extends JobIntentService {
    private static final String TAG = KSUpdateReadersDataService.class.getSimpleName();
    /**
     * Queues the intent under the fixed job ID 1000; JobIntentService expects one ID to be used
     * consistently for a given service class.
     */
    public static void enqueueWork(Context ctx, Intent intent) {
        enqueueWork(ctx, KSUpdateReadersDataService.class, 1000, intent);
    }
    /**
     * Runs on the JobIntentService worker thread, so the blocking database reads and the direct
     * updateReaderList call stay off the main thread. Intents with a null or unrecognised action
     * are ignored.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent.getAction() != null){
            switch (intent.getAction()){
                case "FETCH_READERS_DATA":
                    // Created up front so the check after the fetch can read it on every path;
                    // when the network, token or cardholder checks fail, its reader list stays
                    // unset and no reconfiguration happens.
                    KSFetchReadersDataListResponse fetchReadersDataListResponse = new KSFetchReadersDataListResponse();
                    if (Utils.isNetworkAvailable()){
                        // An empty primary token is treated as an unregistered user, and nothing
                        // is fetched.
                        String userSecurityToken = KSAppPreference.getPrimaryUserSecurityToken();
                        if (!TextUtils.isEmpty(userSecurityToken)){
                            KSAppDatabase appDataBase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
                            List<KSCardHolderData> cardHolderDataList = KSDatabaseUtil.getCardholdersData(appDataBase);
                            // The database is closed as soon as the list is read; each helper that
                            // needs it later opens it again.
                            KSDatabaseUtil.closeDatabase(appDataBase);

                            List<KSCardHolderData> registeredCardHolders = getRegisteredCardHolders(cardHolderDataList);
                            List<KSFetchReaderDataResponse> successResponse = new ArrayList<>();
                            Map<String, KSError> responseErrors = new HashMap<>();

                            // Only the first registered cardholder is fetched, so the success list
                            // and the error map each end up with at most one entry.
                            if (!registeredCardHolders.isEmpty()) {
                                KSCardHolderData cardHolderData = registeredCardHolders.get(0);
                                KSFetchReadersDataAPI getReadersDataAPI = new KSFetchReadersDataAPI(cardHolderData);
                                KSFetchReaderDataResponse fetchReadersDataResponse = getReadersDataAPI.updateReaderList();
                                // On failure the error goes both onto the list response and into
                                // the map keyed by cardholder ID, and nothing is saved.
                                if(fetchReadersDataResponse.getError() != null){
                                    fetchReadersDataListResponse.setError(fetchReadersDataResponse.getError());
                                    responseErrors.put(cardHolderData.getCardholderID(), fetchReadersDataResponse.getError());
                                    DallanexLogger.i(TAG + " onHandleWork ", "Error occurred on cardholder- "+cardHolderData.getCardholderID() +
                                            " Error message - " + fetchReadersDataResponse.getError().getDescription());
                                }else {
                                    successResponse.add(fetchReadersDataResponse);
                                    //Save into database
                                    Utils.saveReadersDataInDataBase(fetchReadersDataResponse);
                                }
                                // Success means the error map is empty; with a single cardholder
                                // this is the same as that one fetch having succeeded.
                                fetchReadersDataListResponse.setSuccess(responseErrors.isEmpty());
                                fetchReadersDataListResponse.setReaderDataResponses(successResponse);
                                fetchReadersDataListResponse.setReaderDataErrors(responseErrors);
                            }else {
                                DallanexLogger.i(TAG + " onHandleWork ", "No registered cardholder found");
                            }
                        }else {
                            DallanexLogger.i(TAG + " onHandleWork ", "User is not registered");
                        }
                    }else {
                        DallanexLogger.i(TAG + " onHandleWork ", "No Network....Please try later.");
                    }
                    // Reached on every path through this action, including no network and no
                    // registered cardholder, so the registration-in-progress flag is always
                    // cleared.
                    KSBLEServiceDataModel.getInstance().setRegistrationIsInProgress(false);
                    /*
                     * Executes if data fetching is successful
                     * */
                    if (fetchReadersDataListResponse.getReaderDataResponses() != null && !fetchReadersDataListResponse.getReaderDataResponses().isEmpty()){
                        //Save Global Residential Value to app preference
                        processGlobalBLESettingsData();

                        //Process user preference global value.
                        KSUserPreferenceUtil.processUserPreferenceGlobalData();

                        //Re-Initialize BLE service and required components for the app.
                        KSBLEManager.getInstance().stopBLEService();

                        // Stopping the service, clearing its properties and resetting the setup
                        // flag all happen before the restart, so the new service does not start
                        // from the previous state.
                        KSBLEServiceDataModel.getInstance().clearBLEServiceProperties();

                        KSBLEServiceDataModel.getInstance().setSetupCompleted(false);
                        Context context = DallanexManager.getInstance().getAppContext();

                        // Residential enterprises start the BLE service with argument 2, all
                        // others with 3; the check runs after processGlobalBLESettingsData has
                        // rewritten the enterprise preferences.
                        if (KSAppPreference.isEnterpriseTypeResidential()) {
                            KSBLEManager.getInstance().startBLEService(2);
                        } else {
                            KSBLEManager.getInstance().startBLEService(3);
                        }
                        //Sync PKOC key if required, otherwise set up geofence, Allegion, beacons and touring data
                        boolean apiResponse = syncPKOCKeyWithServer();
                        // When a PKOC sync has been scheduled, the geofence, Allegion, beacon,
                        // overlay/NFC and touring steps are all skipped in this run.
                        if (apiResponse){
                            DallanexLogger.i(TAG + " onHandleWork ", "Syncing PKOC is in Progress.");
                        }else{
                            DallanexLogger.i(TAG + " onHandleWork ", "Syncing PKOC is already done.");
                            //Create geofence
                            KSGeofenceUtil.createGeofence(context);

                            //if allegion supported re-init Allegion setup
                            refreshAllegionData();

                            //Fetch registered beacons
                            Utils.fetchBeacons();

                            //Check for overlay window not support
                            KSBLEServiceHelper.checkForOverlayOrNFCSupportExist();

                            //Fetch Touring data for prospect account type users
                            fetchTouringDataForProspectLeaseHolder();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Schedules Allegion re-initialisation only when a primary cardholder ID is stored, that
     * cardholder is registered with a PIN set, and Allegion 2 locks are flagged as supported. The
     * probe object carries only the ID, so the contains() match depends on how KSCardHolderData
     * defines equality.
     */
    private void refreshAllegionData() {
        String cardHolderId = KSAppPreference.getPrimaryUserCardHolderId();
        if (!TextUtils.isEmpty(cardHolderId)){
            KSAppDatabase appDataBase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            List<KSCardHolderData> cardHolderDataList = KSDatabaseUtil.getCardholdersData(appDataBase);
            KSDatabaseUtil.closeDatabase(appDataBase);

            List<KSCardHolderData> registeredCardHolders = getRegisteredCardHolders(cardHolderDataList);
            if (!registeredCardHolders.isEmpty()) {
                KSCardHolderData cardHoldersData = new KSCardHolderData();
                cardHoldersData.setCardholderID(KSAppPreference.getPrimaryUserCardHolderId());
                if (registeredCardHolders.contains(cardHoldersData) && KSAppPreference.isAllegion2LocksSupported()){
                    KSAllegionInitService.scheduleAllegionInitService(false);
                }
            }
        }
    }

    /**
     * Applies only to prospect lease holders who do not unlock by server command; the stored last
     * touring sync time is reset to 0 before the tour data service is scheduled.
     */
    private void fetchTouringDataForProspectLeaseHolder() {
        if (KSAllegionTouringUtil.isProspectLeaseHolder() && !KSAllegionTouringUtil.shouldUnlockWithServerCommand()){
            KSAppPreference.saveLastTouringSyncingTime(0);
            KSAllegionTouringUtil.scheduleTourDataService();
        }
    }

    /**
     * Returns true exactly when a PKOC credential update service was scheduled, which the caller
     * uses to defer the rest of the setup.
     */
    private boolean syncPKOCKeyWithServer() {
        boolean isPKOCSyncingRequired = false;
        if (KSBLEUtil.isPKOCKeySyncingRequired()){
            KSBLEUtil.scheduleUpdatePKOCCredentialsService();
            isPKOCSyncingRequired = true;
        }
        return isPKOCSyncingRequired;
    }

    /**
     * Keeps cardholders that are both registered and have a PIN set, in input order; callers
     * depend on that order when they take element 0. An empty input gives an empty list.
     */
    private List<KSCardHolderData> getRegisteredCardHolders(List<KSCardHolderData> cardHolderData){
        List<KSCardHolderData> registeredUser = new ArrayList<>();
        for (KSCardHolderData holderData: cardHolderData) {
            if (holderData.isRegisteredUser() && holderData.isPinSet()){
                registeredUser.add(holderData);
            }
        }
        return registeredUser;
    }

    /**
     * Recomputes the global BLE preferences from the configuration rows of all registered
     * cardholders. The database stays open for the per-cardholder lookups and is closed once
     * afterwards, and cardholders without a configuration row are skipped. With no context, no
     * registered cardholder or no configuration rows, the preferences are left untouched.
     */
    private void processGlobalBLESettingsData(){
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            KSAppDatabase appDataBase = KSDatabaseUtil.getDatabaseInstance(context);
            List<KSCardHolderData> cardHolderData = KSDatabaseUtil.getCardholdersData(appDataBase);
            List<KSCardHolderData> registeredCardHolders = getRegisteredCardHolders(cardHolderData);
            List<KSCardHolderConfigurationData> cardHolderConfigurationData = null;
            if (!registeredCardHolders.isEmpty()) {
                cardHolderConfigurationData = new ArrayList<>();
                for (KSCardHolderData cardHolder : registeredCardHolders) {
                    KSCardHolderConfigurationData configurationData = KSDatabaseUtil.getCardholderConfigurationData(appDataBase, cardHolder.getCardholderID());
                    if (configurationData != null) {
                        cardHolderConfigurationData.add(configurationData);
                    }
                }
            }
            KSDatabaseUtil.closeDatabase(appDataBase);
            // Enterprise type and residential hands-free are reset to false here so that
            // processConfigureData can only switch them on. The mode written here is always
            // replaced by processConfigureData's final write.
            if (!registeredCardHolders.isEmpty() && cardHolderConfigurationData != null && !cardHolderConfigurationData.isEmpty()) {
                //Set application default residential and enterprise supported values.(Min all matches up)
                KSAppPreference.setEnterpriseModeOfOperation(KSModeOfOperations.HANDS_FREE_MODE);
                KSAppPreference.setEnterpriseType(false);
                KSAppPreference.setHandsfreeSupportedForResidential(false);
                processConfigureData(cardHolderConfigurationData);
            }
        }
    }

    /**
     * Merges the configurations so that each flag becomes true if any cardholder has it, and the
     * Done guards write each preference at most once. Allegion support is not reset before this
     * loop, so this method can only turn it on.
     */
    private void processConfigureData(List<KSCardHolderConfigurationData> cardHolderConfigurationData) {
        boolean isEnterpriseTypeResidentialDone = false, isAllegionTypeSupportedDone = false, isHandsfreeSupportedForResidentialDone = false;
        // Starts at FOREGROUND_MODE, the mode that any other known mode replaces. Example: modes
        // FOREGROUND, LOW_POWER, FOREGROUND give LOW_POWER; LOW_POWER followed by HANDS_FREE gives
        // HANDS_FREE, and later entries are then no longer checked.
        int enterpriseModeOfOperation = KSModeOfOperations.FOREGROUND_MODE;

        for(KSCardHolderConfigurationData cardConfig: cardHolderConfigurationData) {
            if (cardConfig.isAllegion2LocksSupported() && !isAllegionTypeSupportedDone){
                KSAppPreference.saveAllegion2LockSupported(true);
                isAllegionTypeSupportedDone = true;
            }
            if (cardConfig.isHandsFreeSupportedForResidential() && !isHandsfreeSupportedForResidentialDone){
                KSAppPreference.setHandsfreeSupportedForResidential(true);
                isHandsfreeSupportedForResidentialDone = true;
            }
            if (cardConfig.isEnterpriseTypeResidential() && !isEnterpriseTypeResidentialDone){
                KSAppPreference.setEnterpriseType(true);
                isEnterpriseTypeResidentialDone = true;
            }
            //Keep the most restrictive mode of operation: 4, then 2, then 1
            if (enterpriseModeOfOperation != KSModeOfOperations.HANDS_FREE_MODE) {
                int modeOfOperation = cardConfig.getEnterpriseModeOfOperation();
                // The mode only ever moves upward: FOREGROUND to LOW_POWER or HANDS_FREE, and
                // LOW_POWER to HANDS_FREE. Any other value, including an unrecognised one, keeps
                // the current mode.
                if ((enterpriseModeOfOperation == KSModeOfOperations.FOREGROUND_MODE && ((modeOfOperation == KSModeOfOperations.LOW_POWER_MODE) || modeOfOperation == KSModeOfOperations.HANDS_FREE_MODE)) ||
                        (enterpriseModeOfOperation == KSModeOfOperations.LOW_POWER_MODE && modeOfOperation == KSModeOfOperations.HANDS_FREE_MODE)) {
                    enterpriseModeOfOperation = modeOfOperation;
                }
            }
        }
        // Always written, so when every configuration is in foreground mode the preference ends as
        // FOREGROUND_MODE, even though the caller had just set HANDS_FREE_MODE.
        KSAppPreference.setEnterpriseModeOfOperation(enterpriseModeOfOperation);
    }
}
