/*
 * Runs reader database jobs on a JobIntentService worker and picks the operation from the intent
 * action. Each job opens the app database into a shared field, runs one branch, then closes it;
 * the private helpers rely on that field being open. The insert path takes reader and building
 * lists from the KSBLEServiceDataModel singleton and writes them to the database. The setup path
 * goes the other way: it loads readers, keys, buildings, beacons, cards and site keys from the
 * database and preferences into that singleton, then sends a local broadcast when it succeeds.
 */
package com.dallanex.kastlesdk.storage.database;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.receiver.KSBLESetupCompletedReceiver;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.geofence.KSGeofenceEntryExitModel;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSEncryptionCredentialsGUID;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderInstSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSSiteKey;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Service class for Readers Tables Operations
 */
public class KSReadersDatabaseService extends JobIntentService {

    private final static String TAG = KSReadersDatabaseService.class.getSimpleName();
    /**
     * Set at the start of each job and closed at its end. Every private helper below reads it, so
     * they may only be called from inside onHandleWork.
     */
    private KSAppDatabase appDatabase;

    public static void enqueueWork(Context context, Intent intent) {
        // Work for this service is queued under the fixed job id 1001. JobIntentService expects
        // the same id for every enqueue of the same class.
        enqueueWork(context, KSReadersDatabaseService.class, 1001, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // An intent with no action is ignored, and no database is opened for it.
        if (intent.getAction() != null) {
            // Opened for any non-null action, even one no case matches, and closed once after the
            // switch whichever branch ran.
            appDatabase = KSDatabaseUtil.getDatabaseInstance(KSReadersDatabaseService.this.getApplicationContext());
            switch (intent.getAction()) {
                case "INSERT_DATABASE":
                    DallanexLogger.i(TAG, "Insert Readers Data.");
                    KSBLEServiceDataModel bleServiceDataModel = KSBLEServiceDataModel.getInstance();
                    List<KSReaderNetworkData> bleServiceReaderList = bleServiceDataModel.getBLEReaderList();
                    List<KSBuildingLocationNetworkData> bleServiceGeoFenceBuildingLocationList = bleServiceDataModel.getBuildingLocationList();
                    // Nothing is written unless both the reader list and the building list are
                    // present in the singleton.
                    if (bleServiceReaderList != null && bleServiceGeoFenceBuildingLocationList != null) {
                        // Converts the boolean remote-unlock flag into its stored 0/1 column
                        // before the rows are inserted, so the stored value matches the flag.
                        setRemoteUnlockingPropertyOnInsert(bleServiceReaderList);
                        appDatabase.daoAccess().insertAll(bleServiceReaderList);
                        appDatabase.daoAccess().insertBuildingsData(bleServiceGeoFenceBuildingLocationList);
                        // Keys are saved after the readers, each stamped with its reader's id.
                        processAndInsertValidKeysData(bleServiceReaderList);
                        // Pruning runs after all the inserts, so readers it drops from the list
                        // are still stored.
                        removeNonBLEReaders(bleServiceReaderList);
                    }
                    break;
                case "SETUP_BLE_MODEL":
                    DallanexLogger.i(TAG, "BLE Data Setup In Progress.");
                    // The completion broadcast goes out only when the singleton was actually
                    // filled; on failure it is only logged.
                    if (setupBLEServiceDataModel()) {
                        final Intent bleBroadcastIntent = new Intent("SETUP_BLE_MODEL");
                        // The explicit class on the intent aims the broadcast at
                        // KSBLESetupCompletedReceiver.
                        bleBroadcastIntent.setClass(getApplicationContext(), KSBLESetupCompletedReceiver.class);
                        LocalBroadcastManager.getInstance(KSReadersDatabaseService.this).sendBroadcast(bleBroadcastIntent);
                    } else {
                        DallanexLogger.i(TAG, "BLE Setup Data Model Failed.");
                    }
                    break;
                case "CLEAR_USER_DATA":
                    appDatabase.clearAllTables();
                    DallanexLogger.i(TAG, "Cleared Readers Tables Data Successfully");
                    break;
                case "INITIALIZE_FOR_ENTRYEXIT_FROM_DATABASE":
                    DallanexLogger.i(TAG, "BLE Data Setup Initialized from Entry-Exit.");
                    // The building entry is processed only after the singleton has been rebuilt
                    // from the database.
                    if (setupBLEServiceDataModel()) {
                        Serializable entryExitModel = intent.getSerializableExtra("EXIT_ENTRY_API_DATA");
                        // If the extra is missing or of another type, instanceof is false and
                        // nothing further happens.
                        if (entryExitModel instanceof KSGeofenceEntryExitModel) {
                            try {
                                KSGeofenceEntryExitModel geofenceEntryExitModel = (KSGeofenceEntryExitModel) entryExitModel;
                                // A missing BUILDING_ID extra yields 0.
                                int buildingId = intent.getIntExtra("BUILDING_ID", 0);
                                KSGeofenceUtil.processAndInvokeBuildingEntry(buildingId, geofenceEntryExitModel);
                            } catch (Exception classCastException) {
                                DallanexLogger.e(TAG, "Check for invalid class Exception", classCastException);
                            }
                        }
                    }
                    break;
            }
            KSDatabaseUtil.closeDatabase(appDatabase);
        }
    }

    // method to populate BLE Service Data Model
    private boolean setupBLEServiceDataModel() {
        List<KSReaderNetworkData> readerNetworkDataList = appDatabase.daoAccess().getReadersData();
        List<KSReaderInstSubscriptionNetworkData> subscriptionNetworkDataList = appDatabase.daoAccess().getReaderInstSubscriptions();
        List<KSElevatorBuilding> elevatorBuildings = KSBLEServiceHelper.getElevatorBuildings(subscriptionNetworkDataList,
                appDatabase.daoAccess().getElevatorBuildingDetails(), appDatabase.daoAccess().getElevatorFloorDetails());
        List<KSEncryptionCredentialsGUID> encryptionCredentialsGUIDList = appDatabase.daoAccess().getEncryptionCredentialsGUID();
        // Readers are enriched only when at least one row exists. Order matters: the 0/1 column
        // becomes the boolean first, keys and capabilities are loaded while the list is still
        // complete, non-BLE and unassigned readers are then pruned, and only the remaining readers
        // get elevator data.
        if (readerNetworkDataList != null && readerNetworkDataList.size() > 0) {
            setRemoteUnlockingPropertyOnSelect(readerNetworkDataList);
            processReaders(readerNetworkDataList);
            removeNonBLEReaders(readerNetworkDataList);
            KSBLEServiceHelper.setTouchLessElevatorSupportedInReadersBuilding(subscriptionNetworkDataList, readerNetworkDataList);
            KSBLEServiceHelper.setElevatorBuildingDataForReader(readerNetworkDataList, elevatorBuildings);
        }
        List<KSBuildingLocationNetworkData> bleServiceGeoFenceBuildingLocationList = appDatabase.daoAccess().getGeoFenceData();
        List<KSBeaconNetworkData> beaconNetworkDataList = appDatabase.daoAccess().getBeaconDataList();
        List<KSBuildingDetailsNetworkData> buildingDetailsNetworkDataList = appDatabase.daoAccess().getBuildingDetails(KSAppPreference.getPrimaryUserCardHolderId());
        List<KSCardDetailsNetworkData> cardDetailsNetworkDataList = appDatabase.daoAccess().getCardDetailsList();
        List<KSSiteKey> allegionSiteKeyList = appDatabase.daoAccess().getAllegionSiteKeys();
        KSCardDetailsNetworkData ksCardDetailsNetworkData = new KSCardDetailsNetworkData();
        String virtualCard = KSAppPreference.getVirtualCard();
        String externalNumber = KSAppPreference.getExternalNumber();
        ksCardDetailsNetworkData.setCardID(KSAppPreference.getCardId());
        ksCardDetailsNetworkData.setVirtualCard(virtualCard);
        ksCardDetailsNetworkData.setExternalNumber(externalNumber);
        String serviceUUID = KSAppPreference.getServiceUUID();
        int deviceCalibration = 0;
        String[] serviceUUIDList = null;
        // The preference holds a comma-separated list, so "A,B" becomes {"A","B"}. An empty or
        // null preference leaves the array null, and setup then fails.
        if (!TextUtils.isEmpty(serviceUUID)) {
            serviceUUIDList = serviceUUID.split(",");
        }
        try {
            String calibration = KSAppPreference.getDeviceCallibration();
            if (!TextUtils.isEmpty(calibration)) {
                // A non-numeric value is logged and calibration stays 0.
                deviceCalibration = Integer.parseInt(calibration);
            }
        } catch (NumberFormatException numberFormatException) {
            DallanexLogger.e(TAG, null, numberFormatException);
        }
        boolean isSetupCompleted = false;
        // Setup needs service UUIDs, a non-null reader list (an empty one passes) and a virtual
        // card. Otherwise the singleton is left untouched and false is returned.
        if (serviceUUIDList != null && readerNetworkDataList != null && ksCardDetailsNetworkData.getVirtualCard() != null) {
            KSBLEServiceDataModel bleDataModelInstance = KSBLEServiceDataModel.getInstance();
            bleDataModelInstance.setBLEReaderList(readerNetworkDataList);
            bleDataModelInstance.setServiceUUID(serviceUUIDList);
            bleDataModelInstance.setCardDetails(ksCardDetailsNetworkData);
            bleDataModelInstance.setBuildingLocationList(bleServiceGeoFenceBuildingLocationList);
            bleDataModelInstance.setDeviceCalibration(deviceCalibration);
            bleDataModelInstance.setHandsFreeEnableInstIdList(KSUserPreferenceUtil.getHandsFreeEnableInstIdList());
            bleDataModelInstance.setElevatorBuildingList(elevatorBuildings);
            bleDataModelInstance.setCredentialsGuids(encryptionCredentialsGUIDList);
            bleDataModelInstance.setBeacons(beaconNetworkDataList);
            bleDataModelInstance.setSubscribedBuildingDetailList(buildingDetailsNetworkDataList);
            bleDataModelInstance.setCardDetailsNetworkDataList(cardDetailsNetworkDataList);
            // Site keys are mapped by institution id as text. Two keys with the same id keep the
            // later one, and with no keys the map is not set at all.
            if (!allegionSiteKeyList.isEmpty()) {
                HashMap<String, String> siteKeyDetailsMap = new HashMap<>();
                for (KSSiteKey ksSiteKey : allegionSiteKeyList) {
                    siteKeyDetailsMap.put(ksSiteKey.getInstId() + "", ksSiteKey.getSiteKey());
                }
                bleDataModelInstance.setAllegionSiteKeys(siteKeyDetailsMap);
            }
            // Marked complete only after every field above has been assigned.
            bleDataModelInstance.setSetupCompleted(true);
            isSetupCompleted = true;
        }
        return isSetupCompleted;
    }

    // populate non primitive data to reader model
    private void processReaders(List<KSReaderNetworkData> readerNetworkDataList) {
        for (KSReaderNetworkData ksReaderNetworkData : readerNetworkDataList) {
            if (ksReaderNetworkData != null && ksReaderNetworkData.getReaderId() != null) {
                ksReaderNetworkData.setValidKeys(appDatabase.daoAccess().getKeysByReaderId(ksReaderNetworkData.getReaderId()));
                ksReaderNetworkData.setReaderCapabilitiesModel(appDatabase.daoAccess().getReaderCapabilitiesByCardholderIDAndreaderId(ksReaderNetworkData.getCardholderID(), ksReaderNetworkData.getReaderId()));
                if (!ksReaderNetworkData.isNonBLEReader()) {
                    ksReaderNetworkData.process();
                }
            }
        }
    }

    /**
     * Stamps the owning reader's id on each key, then saves that reader's key list. Readers with
     * no key list are skipped. A reader that has keys must carry a reader id, because the id is
     * unboxed to int here.
     */
    private void processAndInsertValidKeysData(List<KSReaderNetworkData> readerNetworkDataList) {
        for (KSReaderNetworkData ksReaderNetworkData : readerNetworkDataList) {
            List<KSValidKeyNetworkData> validKeyNetworkDataList = ksReaderNetworkData.getValidKeys();
            if (validKeyNetworkDataList != null) {
                int readerId = ksReaderNetworkData.getReaderId();
                for (KSValidKeyNetworkData ksValidKeyNetworkData : validKeyNetworkDataList) {
                    ksValidKeyNetworkData.setReaderId(readerId);
                }
                appDatabase.daoAccess().insertKeysData(validKeyNetworkDataList);
            }
        }
    }

    // method to set Remote Unlocking property on Insert into KSReaderNetworkData
    private void setRemoteUnlockingPropertyOnInsert(List<KSReaderNetworkData> readerNetworkDataList) {
        for (KSReaderNetworkData ksReaderNetworkData : readerNetworkDataList) {
            if (ksReaderNetworkData.getRemoteUnlock()) {
                ksReaderNetworkData.setRemoteUnlockSupport(1);
            } else {
                ksReaderNetworkData.setRemoteUnlockSupport(0);
            }
        }
    }

    // method to set Remote Unlocking property on Select from KSReaderNetworkData
    private void setRemoteUnlockingPropertyOnSelect(List<KSReaderNetworkData> readerNetworkDataList) {
        for (KSReaderNetworkData ksReaderNetworkData : readerNetworkDataList) {
            if (ksReaderNetworkData.getRemoteUnlockSupport() == 1) {
                ksReaderNetworkData.setRemoteUnlock(true);
            } else {
                ksReaderNetworkData.setRemoteUnlock(false);
            }
        }
    }

    // remove non BLE readers from the readers list.
    private void removeNonBLEReaders(List<KSReaderNetworkData> readerList) {
        // Works on the list in place, so callers see the pruned list.
        DallanexLogger.i(TAG, "Total Readers Count : " + readerList.size());
        // Walks from the end so that removing by index never shifts an element that has not been
        // visited yet.
        for (int i = readerList.size() - 1; i >= 0; i--) {
            KSReaderNetworkData ksReaderNetworkData = readerList.get(i);
            // Non-BLE readers always go. Other readers stay if assigned or an overlay reader, and
            // are otherwise removed. For example, [nonBLE, assigned, plain] becomes [assigned].
            if (ksReaderNetworkData.isNonBLEReader())
                readerList.remove(i);
            else if (ksReaderNetworkData.getIsAssigned()) {
                // do nothing
            } else if (ksReaderNetworkData.isOverlayReader()) {
                // do nothing in case Overlay Reader : Might be a door without Reader Attached
            } else {
                readerList.remove(i);
            }
        }
        DallanexLogger.i(TAG, "After Removing Non BLE & IsAssigned Readers, Total Readers Count : " +
                readerList.size());
    }

    // get and process the valid keys of each reader.
    private void getAndProcessValidKeysData(List<KSReaderNetworkData> allReaders) {
        for (KSReaderNetworkData ksReaderNetworkData : allReaders) {
            ksReaderNetworkData.setValidKeys(appDatabase.daoAccess().getKeysByReaderId(ksReaderNetworkData.getReaderId()));
        }
    }

}
