/*
 * Holds one process-wide instance of the BLE scanning state and the cached server data (readers,
 * card holders, credentials, beacons and preferences) that the BLE service reads and writes. Scan
 * results come in through addScannedReaderInfoItem and addBLEDeviceMapping, and
 * getScannedReaderInfoList(true) prunes them by dropping devices not seen in the last second.
 * setIsInitializationDone resets scan state through clearBLEServiceProperties and then creates a
 * fresh scanned list with initialize. Until that list exists, new scan results are ignored. Some
 * accessors are synchronized on the instance and others are not, and the Allegion site keys are
 * loaded from the database the first time they are requested.
 */
package com.dallanex.kastlesdk.ble.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.beacon.model.KSLastFloorDiscovered;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.dormakaba.KSDormakabaDevice;
import com.dallanex.kastlesdk.enums.AllegionLockStatus;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.KSTempUnlocked;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSEncryptionCredentialsGUID;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSSiteKey;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.KSReadersDatabaseService;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.database.model.KSUserPreferenceDataModel;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class KSBLEServiceDataModel {

    //Tag for debug
    private static final String TAG = "KSBLEServiceDataModel";
    /**
     * Reader ids whose Allegion unlock has started or failed. updateTempList changes this list
     * under the instance lock, but getUnlockedList returns the same list object, so callers that
     * read or change it do so outside that lock.
     */
    private final ArrayList<KSTempUnlocked> unlockedList = new ArrayList<>();
    /**
     * Site keys keyed by inst id as a decimal string. The field is public and replaceable, and
     * getAllegionSiteKeys fills it from the database when it is empty.
     */
    public Map<String, String> allegionSiteKeys = new HashMap<>();
    //Scanned Reader list
    private ArrayList<KSBLEDevice> mScannedReaderInfoList;
    //Tell the ble service is running or not
    private boolean mIsBLEServiceRunning = false;
    //True if app is on foreground otherwise false(background)
    private boolean mIsAppScreenOn = false;
    /**
     * clearBLEServiceProperties does not touch this flag, so it keeps its value across resets.
     */
    private boolean mIsDataSetupCompleted = false;
    /**
     * Only setIsInitializationDone sets this flag to a given value, and clearBLEServiceProperties
     * resets it to false.
     */
    private boolean mIsInitializationDone = false;
    //Vars for background BLE
    private String[] mServiceUUID;
    private List<KSCardHolderData> mCardHoldersData;
    //Scan Reader List
    private List<KSReaderNetworkData> mBLEReaderList;
    private KSCardDetailsNetworkData mCardDetails;
    /**
     * Only setCardDetailsNetworkDataList sets this field, to the first card detail entry whose
     * card format id is 38. clearBLEServiceProperties never clears it.
     */
    private KSCardDetailsNetworkData mAllegionCardDetails;
    private boolean mIsScanningInProgress;
    private int mScanFailedCounter = 0;
    //Checking Specifier which sent by server if we not getting reader data
    private int mScanRecordUnavailableCounter = 0;
    private List<KSBuildingLocationNetworkData> mBuildingLocations;
    private boolean mIsDeviceScreenActionOn;
    private long mDeviceScreenActionOnTime;
    private long mLowPowerModeScanningTime;
    private int mDeviceCalibration;
    private boolean mIsPhoneHookOff;
    private boolean mIsPhoneInPocket;
    private boolean mIsVKKReader;
    private boolean mIsVKKGiven;
    private boolean mStartLookingForVKK;
    /**
     * Starts at 0. Unlike the connect, scan-start and credentials-write stamps,
     * clearBLEServiceProperties does not reset it.
     */
    private long mLastReaderScanTime = 0L;
    private int mLastScanReaderId;
    private String mLastScanReaderName;
    private int mMajor;
    private int mMinor;
    private int mRSSIValue;
    private long mLastStepDetectedTime;
    private int mDefaultScanTime;
    private long mLastReaderScanStartTime;
    private long mLastReaderConnectTime;
    private long mLastKaslteReaderCredentialsWriteTime;
    private List<Integer> mHandsFreeEnableInstIdList;
    // VKK Allegion floor match / reader level floor matching
    private boolean isRegistrationIsInProgress;
    private KSLastFloorDiscovered lastFloorDiscovered;
    private KSLastFloorDiscovered lastReaderFloorDiscovered;

    private List<KSElevatorBuilding> mElevatorBuildingList;
    private List<KSAllegionCMSData> mAllegionCMSDataList;
    private Integer mLastScanReaderBuildingId;

    private List<KSEncryptionCredentialsGUID> mCredentialsGuids;

    private List<KSBuildingDetailsNetworkData> subscribedBuildingDetailList;

    //user preferences
    private List<KSUserPreferenceDataModel> mUserPreferenceDataModelList;

    /**
     * Read and written only through synchronized accessors, and clearBLEServiceProperties also
     * resets it to false.
     */
    private boolean mUpdatePkocApiRunning = false;

    /**
     * Maps a reader id to the time passed to addReaderIdAndNotificationTimeInAppTapList.
     * clearBLEServiceProperties empties it.
     */
    private final HashMap<Integer, Long> mAppTapNotificationShownListWithTime = new HashMap<>();
    /**
     * Created by the first addBLEDeviceMapping call and only cleared after that, so each lookup
     * has to handle a null map.
     */
    private ArrayMap<Integer, KSBLEDevice> mScanningDeviceMap;

    private List<KSBeaconNetworkData> beacons;

    private List<KSCardDetailsNetworkData> cardDetailsNetworkDataList;
    private boolean isAllegionCMSSyncingInProgress;

    /**
     * Declared volatile so that a thread passing the unlocked check in getInstance sees a fully
     * constructed instance rather than a partly published reference.
     */
    private static volatile KSBLEServiceDataModel SInstance = null;

    /**
     * These package-private fields are snapshots written by updateBleServiceProperties. They keep
     * their old values until that method runs again.
     */
    boolean isHandFreeMode = false;
    boolean isLowPowerMode = false;

    boolean hasBleServicePermission = false;
    boolean hasLocationPermission = false;

    /**
     * Set only by setAppForeground. It is separate from mIsAppScreenOn, and
     * clearBLEServiceProperties does not reset it.
     */
    private boolean isAppInForeground = false;

    int notificationIcon;
    CharSequence notificationTitle;
    CharSequence notificationContent;
    int notificationColor;

    public ArrayList<KSTempUnlocked> getUnlockedList() {
        return unlockedList;
    }

    /**
     * The probe carries only the reader id. indexOf, remove and the FAILURE replacement all depend
     * on KSTempUnlocked.equals matching the stored entry against this probe.
     */
    public synchronized void updateTempList(final Integer readerID, final AllegionLockStatus status) {
        KSTempUnlocked tempUnlocked = new KSTempUnlocked();
        tempUnlocked.setReaderId(readerID);
        int index = unlockedList.indexOf(tempUnlocked);
        DallanexLogger.i("updateTempList", "Index for readerID : "+index);
        switch (status){
            // STARTED adds the reader at most once. A second STARTED for the same id leaves the
            // existing entry as it is, including an entry already marked FAILURE.
            case STARTED: {
                if (index == -1) {
                    unlockedList.add(tempUnlocked);
                    DallanexLogger.i("updateTempList", "Added allegion reader ID in temporary list : " + readerID);
                }
                break;
            }
            // remove(Object) drops the first matching entry and does nothing when none exists, so
            // no index check is needed in this case.
            case SUCCESS: {
                unlockedList.remove(tempUnlocked);
                DallanexLogger.i("updateTempList", "Removed temporary allegion reader id from temporary list for success case : " + readerID);
                break;
            }
            // The matched entry is replaced by the probe marked FAILURE, so the reader stays
            // listed until a later SUCCESS removes it. A FAILURE with no earlier STARTED adds
            // nothing, and a status not handled below leaves the list unchanged.
            case FAILURE: {
                if (index != -1) {
                    tempUnlocked.setStatus(AllegionLockStatus.FAILURE);
                    unlockedList.set(index, tempUnlocked);
                    DallanexLogger.i("updateTempList", "updating status of allegion readerd in temporary list for fail case : " + readerID);
                }else {
                    DallanexLogger.i("updateTempList", "No record found in temporary allegion reader list for reader ID : " + readerID);
                }
                break;
            }
        }


    }

    /**
     * Double-checked locking: the unlocked first test keeps later calls lock-free, and the second
     * test inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static KSBLEServiceDataModel getInstance() {
        if (SInstance == null) {
            synchronized (KSBLEServiceDataModel.class) {
                if (SInstance == null) {
                    DallanexLogger.i(TAG, "BLE Model Instance created");
                    SInstance = new KSBLEServiceDataModel();
                }
            }
        }
        return SInstance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the model.
     */
    private KSBLEServiceDataModel() {

    }

    /**
     * <h3>initialize</h3>
     * <p>
     * This method used to
     * initialize the scanned reader list for next setting of data
     */
    public void initialize() {
        // Replaces the list instead of clearing it, so a list handed out earlier by
        // getScannedReaderInfoList stops receiving new scan results.
        mScannedReaderInfoList = new ArrayList<>();
    }

    /**
     * <h3>clearBLEServiceProperties</h3>
     * <p>
     * This method used to reset the
     * scanning/list flags so that the next setting of data starts clean
     */
    public void clearBLEServiceProperties(){
        // Resets the scan counters, VKK and phone-state flags, connect and scan stamps, floor
        // matches and the notification map, and empties both scan collections in place. The
        // service-running, screen and setup-completed flags and the cached server lists are left
        // as they are. mIsInitializationDone becomes false, so initialization must be marked again
        // through setIsInitializationDone.
        DallanexLogger.i(TAG, "reset called");
        if(mScannedReaderInfoList != null) {
            mScannedReaderInfoList.clear();
        }
        clearScanningDeviceMapping();
        mIsInitializationDone = false;
        mIsScanningInProgress = false;
        mScanFailedCounter = 0;
        mScanRecordUnavailableCounter = 0;
        mDefaultScanTime = 0;
        mIsPhoneHookOff = false;
        mIsPhoneInPocket = false;
        mStartLookingForVKK = false;
        mDeviceCalibration = 0;
        mIsVKKGiven = false;
        mIsVKKReader = false;
        mLastReaderConnectTime = 0L;
        mLastReaderScanStartTime = 0L;
        mLastKaslteReaderCredentialsWriteTime = 0L;
        isRegistrationIsInProgress = false;
        lastFloorDiscovered = null;
        lastReaderFloorDiscovered = null;

        mAppTapNotificationShownListWithTime.clear();
        mUpdatePkocApiRunning = false;

    }

    /**
     * The live map is returned under the lock, but once the method returns, callers use it without
     * that lock.
     */
    public synchronized HashMap<Integer, Long> getAppTapNotificationShownListWithTime() {
        return mAppTapNotificationShownListWithTime;
    }

    /**
     * Removing before putting leaves exactly one entry per reader id, holding the newest time. For
     * example, calls with (7, 1000) and then (7, 2500) leave 7 mapped to 2500.
     */
    public synchronized void addReaderIdAndNotificationTimeInAppTapList(int readerId, long notShownTime) {
        mAppTapNotificationShownListWithTime.remove(readerId);
        mAppTapNotificationShownListWithTime.put(readerId, notShownTime);
    }

    /**
     * Returns null until initialize or setScannedReaderInfoList supplies a list. After a pruning
     * call it holds only ALLEGION and DORMAKABA devices.
     */
    public ArrayList<KSBLEDevice> getScannedReaderInfoList() {
        return mScannedReaderInfoList;
    }

    /**
     * Replaces the list that addScannedReaderInfoItem appends to. A null value causes later
     * additions to be ignored.
     */
    public void setScannedReaderInfoList(ArrayList<KSBLEDevice> scannedReaderInfoList) {
        mScannedReaderInfoList = scannedReaderInfoList;
    }

    public int getScanFailedCounter() {
        return mScanFailedCounter;
    }

    public void setScanFailedCounter(int scanFailedCounter) {
        mScanFailedCounter = scanFailedCounter;
    }

    public String[] getServiceUUID() {
        return mServiceUUID;
    }

    public void setServiceUUID(String[] serviceUUID) {
        mServiceUUID = serviceUUID;
    }

    public List<KSCardHolderData> getCardHoldersData() {
        return mCardHoldersData;
    }

    public void setCardHoldersData(List<KSCardHolderData> cardHoldersData) {
        mCardHoldersData = cardHoldersData;
    }

    public List<KSReaderNetworkData> getBLEReaderList() {
        return mBLEReaderList;
    }

    public void setBLEReaderList(List<KSReaderNetworkData> BLEReaderList) {
        mBLEReaderList = BLEReaderList;
    }

    public KSCardDetailsNetworkData getCardDetails() {
        return mCardDetails;
    }

    public void setCardDetails(KSCardDetailsNetworkData cardDetails) {
        mCardDetails = cardDetails;
    }

    public boolean isScanningInProgress() {
        return mIsScanningInProgress;
    }

    public void setScanningInProgress(boolean scanningInProgress) {
        mIsScanningInProgress = scanningInProgress;
    }

    public boolean isBLEServiceRunning() {
        return mIsBLEServiceRunning;
    }

    public void setBLEServiceRunning(boolean BLEServiceRunning) {
        mIsBLEServiceRunning = BLEServiceRunning;
    }

    public synchronized boolean isIsAppScreenOn() {
        return mIsAppScreenOn;
    }

    public synchronized void setIsAppScreenOn(boolean isAppScreenOn) {
        mIsAppScreenOn = isAppScreenOn;
    }

    public boolean isSetupCompleted() {
        return mIsDataSetupCompleted;
    }

    public void setSetupCompleted(boolean setupCompleted) {
        mIsDataSetupCompleted = setupCompleted;
    }

    public boolean isIsInitializationDone() {
        return mIsInitializationDone;
    }

    public void setIsInitializationDone(boolean isInitializationDone) {
        DallanexLogger.i(TAG, "initialization done");
        // Order matters here. The reset sets the flag to false and empties the old list,
        // initialize then installs a fresh list, and only after that is the flag assigned so it is
        // not overwritten. Passing false still performs the full reset.
        clearBLEServiceProperties();
        initialize();
        mIsInitializationDone = isInitializationDone;
    }

    public synchronized void setupBLEServiceData(Context context) {
        // Only queues an intent carrying this action string to KSReadersDatabaseService. No field
        // of this model changes here, so callers cannot assume any data is loaded when this method
        // returns.
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("SETUP_BLE_MODEL");
        KSReadersDatabaseService.enqueueWork(context, serviceIntent);
    }

    public int getScanRecordUnavailableCounter() {
        return mScanRecordUnavailableCounter;
    }

    public void setScanRecordUnavailableCounter(int scanRecordUnavailableCounter) {
        mScanRecordUnavailableCounter = scanRecordUnavailableCounter;
    }

    public void increaseScanRecordUnavailableCounter() {
        mScanRecordUnavailableCounter++;
    }

    public List<KSBuildingLocationNetworkData> getBuildingLocationList() {
        return mBuildingLocations;
    }

    public void setBuildingLocationList(List<KSBuildingLocationNetworkData> buildingLocations) {
        mBuildingLocations = buildingLocations;
    }

    public boolean isIsDeviceScreenActionOn() {
        return mIsDeviceScreenActionOn;
    }

    public void setIsDeviceScreenActionOn(boolean isDeviceScreenActionOn) {
        mIsDeviceScreenActionOn = isDeviceScreenActionOn;
    }

    public long getDeviceScreenActionOnTime() {
        return mDeviceScreenActionOnTime;
    }

    public void setDeviceScreenActionOnTime(long deviceScreenActionOnTime) {
        mDeviceScreenActionOnTime = deviceScreenActionOnTime;
    }

    public long getLowPowerModeScanningTime() {
        return mLowPowerModeScanningTime;
    }

    public void setLowPowerModeScanningTime(long lowPowerModeScanningTime) {
        mLowPowerModeScanningTime = lowPowerModeScanningTime;
    }

    public int getDeviceCalibration() {
        return mDeviceCalibration;
    }

    public void setDeviceCalibration(int deviceCalibration) {
        mDeviceCalibration = deviceCalibration;
    }

    public boolean isPhoneHookOff() {
        return mIsPhoneHookOff;
    }

    public void setIsPhoneHookOff(boolean isPhoneHookOff) {
        mIsPhoneHookOff = isPhoneHookOff;
    }

    public boolean isIsPhoneInPocket() {
        return mIsPhoneInPocket;
    }

    public void setIsPhoneInPocket(boolean isPhoneInPocket) {
        mIsPhoneInPocket = isPhoneInPocket;
    }

    public boolean isVKKReader() {
        return mIsVKKReader;
    }

    public void setIsVKKReader(boolean isVKKReader) {
        mIsVKKReader = isVKKReader;
    }

    public boolean isIsVKKGiven() {
        return mIsVKKGiven;
    }

    public void setIsVKKGiven(boolean isVKKGiven) {
        mIsVKKGiven = isVKKGiven;
    }

    public boolean isStartLookingForVKK() {
        return mStartLookingForVKK;
    }

    public void setStartLookingForVKK(boolean startLookingForVKK) {
        mStartLookingForVKK = startLookingForVKK;
    }

    public long getLastReaderScanTime() {
        return mLastReaderScanTime;
    }

    public void setLastReaderScanTime(long lastReaderScanTime) {
        mLastReaderScanTime = lastReaderScanTime;
    }

    public int getLastScanReaderId() {
        return mLastScanReaderId;
    }

    public void setLastScanReaderId(int lastScanReaderId) {
        mLastScanReaderId = lastScanReaderId;
    }

    public Integer getLastScanReaderBuildingId() {
        return mLastScanReaderBuildingId;
    }

    public void setLastScanReaderBuildingId(Integer lastScanReaderBuildingId) {
        mLastScanReaderBuildingId = lastScanReaderBuildingId;
    }

    public String getLastScanReaderName() {
        return mLastScanReaderName;
    }

    public void setLastScanReaderName(String lastScanReaderName) {
        mLastScanReaderName = lastScanReaderName;
    }

    public int getMajor() {
        return mMajor;
    }

    public void setMajor(int major) {
        mMajor = major;
    }

    public int getMinor() {
        return mMinor;
    }

    public void setMinor(int minor) {
        mMinor = minor;
    }

    public int getRSSIValue() {
        return mRSSIValue;
    }

    public void setRSSIValue(int RSSIValue) {
        mRSSIValue = RSSIValue;
    }

    public long getLastStepDetectedTime() {
        return mLastStepDetectedTime;
    }

    public void setLastStepDetectedTime(long lastStepDetectedTime) {
        mLastStepDetectedTime = lastStepDetectedTime;
    }

    public int getDefaultScanTime() {
        return mDefaultScanTime;
    }

    public void setDefaultScanTime(int defaultScanTime) {
        mDefaultScanTime = defaultScanTime;
    }

    public long getLastReaderScanStartTime() {
        return mLastReaderScanStartTime;
    }

    public void setLastReaderScanStartTime(long lastReaderScanStartTime) {
        mLastReaderScanStartTime = lastReaderScanStartTime;
    }

    public long getLastReaderConnectTime() {
        return mLastReaderConnectTime;
    }

    public void setLastReaderConnectTime(long lastReaderConnectTime) {
        mLastReaderConnectTime = lastReaderConnectTime;
    }

    public List<Integer> getHandsFreeEnableInstIdList() {
        return mHandsFreeEnableInstIdList;
    }

    public void setHandsFreeEnableInstIdList(List<Integer> handsFreeEnableInstIdList) {
        mHandsFreeEnableInstIdList = handsFreeEnableInstIdList;
    }

    public long getLastKaslteReaderCredentialsWriteTime() {
        return mLastKaslteReaderCredentialsWriteTime;
    }

    public void setLastKaslteReaderCredentialsWriteTime(long lastKaslteReaderCredentialsWriteTime) {
        mLastKaslteReaderCredentialsWriteTime = lastKaslteReaderCredentialsWriteTime;
    }

    public List<KSElevatorBuilding> getElevatorBuildingList() {
        return mElevatorBuildingList;
    }

    public void setElevatorBuildingList(List<KSElevatorBuilding> elevatorBuildingList) {
        mElevatorBuildingList = elevatorBuildingList;
    }

    public List<KSAllegionCMSData> getAllegionCMSDataList() {
        return mAllegionCMSDataList;
    }

    public void setAllegionCMSDataList(List<KSAllegionCMSData> allegionCMSDataList) {
        mAllegionCMSDataList = allegionCMSDataList;
    }

    public String getObfuscatedGuid(String sourceGuid, String cardHolderId) {
        String guid = null;

        // Returns null when no credential GUIDs are cached, and also when none of them matches.
        if(mCredentialsGuids == null || mCredentialsGuids.isEmpty()){
            return guid;
        }
        // The probe has only the source GUID and cardholder id set. The match depends on
        // KSEncryptionCredentialsGUID.equals, and the stored entry's value is returned, not the
        // probe's.
        KSEncryptionCredentialsGUID obfuscatedGuid = new KSEncryptionCredentialsGUID();
        obfuscatedGuid.setSourceGuid(sourceGuid);
        obfuscatedGuid.setCardholderID(cardHolderId);
        int cardHolderIndex = mCredentialsGuids.indexOf(obfuscatedGuid);
        if(cardHolderIndex != -1){
            obfuscatedGuid = mCredentialsGuids.get(cardHolderIndex);
            guid = obfuscatedGuid.getObfuscatedGuid();
        }
        return guid;
    }


    public List<KSEncryptionCredentialsGUID> getCredentialsGuids() {
        return mCredentialsGuids;
    }

    public void setCredentialsGuids(List<KSEncryptionCredentialsGUID> credentialsGuids) {
        mCredentialsGuids = credentialsGuids;
    }

    public synchronized List<KSUserPreferenceDataModel> getUserPreferenceDataModelList() {
        return mUserPreferenceDataModelList;
    }

    public synchronized void setUserPreferenceDataModelList(List<KSUserPreferenceDataModel> userPreferenceDataModelList) {
        mUserPreferenceDataModelList = userPreferenceDataModelList;
    }

    public synchronized void addBLEDeviceMapping(KSBLEDevice device) {
        // Creates the map on first use. Entries are keyed by reader id, so a newer device for the
        // same reader replaces the older one.
        if(mScanningDeviceMap == null){
            mScanningDeviceMap = new ArrayMap<>();
        }
        mScanningDeviceMap.put(device.getReaderId(), device);
    }

    public synchronized void clearScanningDeviceMapping(){
        // Empties the map in place, so the same map object is reused by later additions.
        if(mScanningDeviceMap != null){
            mScanningDeviceMap.clear();
        }
    }

    public synchronized KSBLEDevice getScanningDeviceFromMapping(int readerId){
        // Returns null both when the map has never been created and when the reader id has no
        // entry.
        if(mScanningDeviceMap != null){
            return mScanningDeviceMap.get(readerId);
        }

        return null;
    }

    public synchronized ArrayList<KSBLEDevice> getScannedReaderInfoList(boolean clear) {
        ArrayList<KSBLEDevice> list = new ArrayList<>();
        ArrayList<KSBLEDevice> scannedReaderInfoList = getScannedReaderInfoList();
        // When clear is false, or the list is null or empty, the current list is returned
        // untouched and may be null.
        if ((scannedReaderInfoList != null && !scannedReaderInfoList.isEmpty())
                && clear) {
            DallanexLogger.d(TAG, "clear scan reader list");
            // Remove the previous scanned reader object/ items which is not found by scanner in last 1 sec.
            DallanexLogger.d(TAG, "Scan Device List Size : " + scannedReaderInfoList.size());
            // Walking from the end lets remove(index) run without shifting entries that have not
            // been visited yet.
            for (int index = scannedReaderInfoList.size()-1;index >= 0;index--) {
                KSBLEDevice dev = scannedReaderInfoList.get(index);
                long timeDiff = System.currentTimeMillis() - dev.getScanTime();
                // A device whose last scan time is more than 1000 ms before now is dropped from
                // the old list. For example, at now = 10,000 a device scanned at 8,900 (difference
                // 1,100) is removed, while one scanned at 9,200 (difference 800) stays.
                if (timeDiff > 1000L) {
                    scannedReaderInfoList.remove(index);
                    DallanexLogger.i(TAG,"Removed Item : "+dev.getDeviceType()+" Reader ID : "+dev.getReaderId());
                }else {
                    // Only fresh ALLEGION and DORMAKABA devices are copied into the new list.
                    // Because of the backward walk, they appear in reverse of their original
                    // order.
                    if(dev.getDeviceType().equals("ALLEGION") || dev.getDeviceType().equals("DORMAKABA")){
                         list.add(dev);
                         DallanexLogger.i(TAG,"Adding Allegion Item : "+dev.getDeviceType()+" Reader ID : "+dev.getReaderId());
                    }
                }
            }
            // The field now points to the filtered list, while the method returns the old list,
            // pruned of stale entries but still holding fresh devices of every type. For example,
            // old [A ALLEGION fresh, B other fresh, C stale] is returned as [A, B], and the field
            // becomes [A].
            setScannedReaderInfoList(list);
            DallanexLogger.d(TAG, "Scan Device List Size After Removed: " + list.size());

        }
        return scannedReaderInfoList;
    }

    public synchronized void addScannedReaderInfoItem(KSBLEDevice readerInfo) {
        // Scan results that arrive before initialize has created the list are dropped here.
        if (getScannedReaderInfoList() != null) {
            // Check for FeaSy Beacons or Beacon Object scanned by BLE(KSBLEDevice)
            if(readerInfo instanceof KSFeasyBeaconDevice){
                DallanexLogger.i(TAG, "add scanned beacon to reader list" + " - Beacon Id: " + ((KSFeasyBeaconDevice) readerInfo).getBeaconNetworkData().getId() +
                        ", Beacon RSSI : " + readerInfo.getRssi() +
                        ", Beacon Type : " + readerInfo.getDeviceType() +
                        ", Beacon Description : " + ((KSFeasyBeaconDevice) readerInfo).getBeaconNetworkData().getDescription() +
                        ", Beacon Building Number : " + ((KSFeasyBeaconDevice) readerInfo).getBeaconNetworkData().getBuildingNumber());
            }else if(readerInfo instanceof KSDormakabaDevice){
                DallanexLogger.i(TAG, "add Dormakaba scanned reader to reader list" + " - Reader Id: " + readerInfo.getReaderId() +
                        ", Reader RSSI : " + readerInfo.getRssi() +
                        ", Reader Type : " + readerInfo.getDeviceType()+
                        ", Reader UUID : " +((KSDormakabaDevice)readerInfo).getReaderUUID());
            } else {
            // If scanned object is ReaderDevice Object(KSBLEDevice)
                DallanexLogger.i(TAG, "add scanned reader to reader list" + " - Reader Id: " + readerInfo.getReaderId() +
                    ", Reader RSSI : " + readerInfo.getRssi() +
                    ", Reader Type : " + readerInfo.getDeviceType() +
                    ", Reader Description : " + readerInfo.getAuthorizeReader().getDescription() +
                    ", Reader Number : " + readerInfo.getAuthorizeReader().getReaderNumber());
            }
            // Removing and then adding moves a device already present (as judged by
            // KSBLEDevice.equals) to the end instead of duplicating it. The three branches above
            // differ only in what they log.
            getScannedReaderInfoList().remove(readerInfo);
            getScannedReaderInfoList().add(readerInfo);
        }
    }

    public KSCardHolderData getCardHolderByCardHolderId(String cardholderID) {
        // A null or empty id returns null before the list is consulted.
        if(TextUtils.isEmpty(cardholderID)) {
            return null;
        }

        KSCardHolderData cardHolderData = null;

        KSCardHolderData cardHolder = new KSCardHolderData();
        cardHolder.setCardholderID(cardholderID);

        if(mCardHoldersData == null || mCardHoldersData.isEmpty()){
            return null;
        }
        // The match depends on KSCardHolderData.equals comparing stored entries with a probe that
        // carries only the cardholder id.
        int cardHolderIndex = mCardHoldersData.indexOf(cardHolder);
        if (cardHolderIndex != -1) {
            cardHolderData = mCardHoldersData.get(cardHolderIndex);
        }

        return cardHolderData;
    }

    public KSUserPreferenceDataModel getPreferenceModelForCardHolder(String cardholderID){
        // Follows the same probe-and-indexOf lookup as getCardHolderByCardHolderId, but over the
        // user preference list. It returns null for an empty id, an empty list or no match.
        if(TextUtils.isEmpty(cardholderID)){
            return null;
        }

        KSUserPreferenceDataModel userPreferenceDataModel = null;

        KSUserPreferenceDataModel userPreferenceDataModelSearch = new KSUserPreferenceDataModel();
        userPreferenceDataModelSearch.setCardholderID(cardholderID);

        if (mUserPreferenceDataModelList == null || mUserPreferenceDataModelList.isEmpty()) {
            return null;
        }
        int cardHolderIndex = mUserPreferenceDataModelList.indexOf(userPreferenceDataModelSearch);
        if (cardHolderIndex != -1) {
            userPreferenceDataModel = mUserPreferenceDataModelList.get(cardHolderIndex);
        }
        return userPreferenceDataModel;
    }

    public synchronized boolean isRegistrationIsInProgress() {
        return isRegistrationIsInProgress;
    }

    public synchronized void setRegistrationIsInProgress(boolean registrationIsInProgress) {
        isRegistrationIsInProgress = registrationIsInProgress;
    }

    public synchronized boolean isUpdatePkocApiRunning() {
        return mUpdatePkocApiRunning;
    }

    public synchronized void setUpdatePkocApiRunning(boolean updatePkocApiRunning) {
        mUpdatePkocApiRunning = updatePkocApiRunning;
    }

    public synchronized boolean isAllegionCMSSyncingInProgress() {
        return isAllegionCMSSyncingInProgress;
    }

    public synchronized void setAllegionCMSSyncingInProgress(boolean allegionCMSSyncingInProgress) {
        isAllegionCMSSyncingInProgress = allegionCMSSyncingInProgress;
    }

    public synchronized List<KSBeaconNetworkData> getBeacons() {
        return beacons;
    }

    public synchronized void setBeacons(List<KSBeaconNetworkData> beacons) {
        this.beacons = beacons;
    }

    public synchronized List<KSBuildingDetailsNetworkData> getSubscribedBuildingDetailList() {
        return subscribedBuildingDetailList;
    }

    public synchronized void setSubscribedBuildingDetailList(List<KSBuildingDetailsNetworkData> buildingDetailsNetworkData) {
        this.subscribedBuildingDetailList = buildingDetailsNetworkData;
    }

    public List<KSCardDetailsNetworkData> getCardDetailsNetworkDataList() {
        return cardDetailsNetworkDataList;
    }

    public void setCardDetailsNetworkDataList(List<KSCardDetailsNetworkData> cardDetailsNetworkDataList) {
        this.cardDetailsNetworkDataList = cardDetailsNetworkDataList;

        // Only the first entry with card format id 38 is kept. When the list is null or has no
        // such entry, the previously stored Allegion card details remain.
        if (cardDetailsNetworkDataList != null) {
            for (KSCardDetailsNetworkData obj : cardDetailsNetworkDataList) {
                if (obj.getCardFormatId() == 38) {
                    mAllegionCardDetails = obj;
                    break;
                }
            }
        }
    }

    public KSLastFloorDiscovered getLastFloorDiscovered() {
        return lastFloorDiscovered;
    }

    public void setLastFloorDiscovered(KSLastFloorDiscovered lastFloorDiscovered) {
        this.lastFloorDiscovered = lastFloorDiscovered;
    }

    public KSLastFloorDiscovered getLastReaderFloorDiscovered() {
        return lastReaderFloorDiscovered;
    }

    public void setLastReaderFloorDiscovered(KSLastFloorDiscovered lastReaderFloorDiscovered) {
        this.lastReaderFloorDiscovered = lastReaderFloorDiscovered;
    }

    /**
     * There is no setter, so this value changes only through setCardDetailsNetworkDataList.
     */
    public KSCardDetailsNetworkData getAllegionCardDetails() {
        return mAllegionCardDetails;
    }

    public void setAppForeground(boolean isAppInForeground) {
        this.isAppInForeground = isAppInForeground;
    }

    public boolean getAppInForeground() {
        return isAppInForeground;
    }

    // Caches the access mode, permission and notification values used by the BLE service
    public void updateBleServiceProperties(Context context) {
        // Each value is read once here and cached, and the getters below return these snapshots. A
        // later permission or preference change is not seen until this method runs again.
        isHandFreeMode = KSUserPreferenceUtil.isHandsFreeAccessMode();
        isLowPowerMode = KSUserPreferenceUtil.isLowPowerAccessMode();
        hasBleServicePermission = KSPermissionUtil.hasBLEServicePermissions(context);
        hasLocationPermission = KSBLEUtil.hasLocationPermission(context);
        notificationIcon = KSBLEUtil.getNotificationSmallIconResId(context);
        notificationTitle = KSBLEUtil.getNotificationContentTitle(context);
        notificationContent = KSBLEUtil.getNotificationBLEServiceContentText(context);
        notificationColor = KSBLEUtil.getNotificationColor(context);
    }

    public boolean isHandFreeMode() {
        return isHandFreeMode;
    }

    public boolean isLowPowerMode() {
        return isLowPowerMode;
    }

    public boolean isHasBleServicePermission() {
        return hasBleServicePermission;
    }

    public boolean isHasLocationPermission() {
        return hasLocationPermission;
    }

    public int getNotificationIcon() {
        return notificationIcon;
    }

    public int getNotificationColor() {
        return notificationColor;
    }

    public CharSequence getNotificationTitle() {
        return notificationTitle;
    }

    public CharSequence getNotificationContent() {
        return notificationContent;
    }

    public Map<String, String> getAllegionSiteKeys() {
        // A null map, which setAllegionSiteKeys allows, is replaced by an empty one so the load
        // below can fill it.
        if(allegionSiteKeys == null) {
            allegionSiteKeys = new HashMap<>();
        }

        // An empty map triggers a database read on every call. If the database holds no keys, the
        // map stays empty and the next call queries again.
        if(allegionSiteKeys.isEmpty()){
            CompletableFuture<List<KSSiteKey>> future = new CompletableFuture<>();
            // The read runs on a new thread, but future.get() below blocks the caller until it
            // finishes, so for the caller the call is still synchronous. Any Throwable thrown on
            // that thread fails the future and surfaces from get.
            new Thread(() -> {
                try {
                    KSAppDatabase db = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
                    future.complete(KSDatabaseUtil.getAllegionSiteKeys(db));
                    KSDatabaseUtil.closeDatabase(db);
                } catch (Throwable t) {
                    future.completeExceptionally(t);
                }
            }).start();
            try {
                List<KSSiteKey> allegionSiteKeyList = future.get();
                if(allegionSiteKeyList != null && !allegionSiteKeyList.isEmpty()){
                    for (KSSiteKey siteKey : allegionSiteKeyList) {
                        // The inst id becomes a decimal string key, so 12 becomes "12". A later
                        // site key with the same id overwrites an earlier one.
                        String instId = siteKey.getInstId()+"";
                        allegionSiteKeys.put(instId, siteKey.getSiteKey());
                    }
                }
            }catch (InterruptedException e){
                DallanexLogger.e(TAG,"getAllegionSiteKeys : InterruptedException : "+e.getMessage());
                // Restores the interrupt flag, so code further up the calling thread still sees
                // the interrupt.
                Thread.currentThread().interrupt();
            } catch (Exception e){
                // Other failures are only logged. The map is then returned as it stands, either
                // empty or partly filled.
                DallanexLogger.i(TAG,"Error in getting site keys from database : "+e.getMessage());
            }
        }
        return allegionSiteKeys;
    }

    public void setAllegionSiteKeys(Map<String, String> allegionSiteKeys) {
        // A null value is allowed here, because getAllegionSiteKeys then creates a new empty map
        // and reloads the keys from the database.
        this.allegionSiteKeys = allegionSiteKeys;
    }
}
