/*
 * Holds the state of a lock touring exchange over Bluetooth LE in one lazily created, process-wide
 * instance that other classes read and write through plain accessors. Tour records are set as a
 * list, and processData derives how many acknowledgements the exchange expects and how much
 * progress each is worth. getNextAllegionTourDataChunks then hands out the records five at a time
 * by advancing mProcessedTourDataIndex, and isPendingTouringDataExists reports whether that cursor
 * has reached the end. reset returns most fields to null or zero.
 */
package com.dallanex.kastlesdk.allegion.touring;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import com.dallanex.kastlesdk.allegion.model.KSBLEAllegionDevice;
import com.dallanex.kastlesdk.allegion.touring.commands.KSAllegionTourWriteCommand;
import com.dallanex.kastlesdk.allegion.touring.constants.KSAllegionTouringConstants;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionCredentialData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionLockTourData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionSecurityTokenData;

import java.util.List;
import java.util.UUID;

public class KSAllegionTouringDataModel {
    private static final String TAG = "KSAllegionTouringDataModel";
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile KSAllegionTouringDataModel sInstance;
    /**
     * The data-transaction service and the RX and TX length, data, CRC and ack characteristics
     * share one base UUID and differ only in the last digits.
     */
    public static final UUID UUID_DATA_TRANSACTION_SERVICE = UUID.fromString("52052C11-E701-4782-99F5-8CE88DBB1500");
    public static final UUID UUID_GENERAL_SERVICE = UUID.fromString("52052C11-E701-4782-99F2-8CE88DBB1500");
    public static final UUID UUID_RX_LENGTH_CHARACTERISTIC = UUID.fromString("52052C11-E701-4782-99F5-8CE88DBB1501");
    public static final UUID UUID_RX_DATA_CHARACTERISTIC = UUID.fromString("52052C11-E701-4782-99F5-8CE88DBB1502");
    public static final UUID UUID_RX_CRC_CHARACTERISTIC = UUID.fromString("52052C11-E701-4782-99F5-8CE88DBB1503");
    public static final UUID UUID_RX_ACK_CHARACTERISTIC = UUID.fromString("52052C11-E701-4782-99F5-8CE88DBB1504");
    public static final UUID UUID_TX_LENGTH_CHARACTERISTIC = UUID.fromString("52052C11-E701-4782-99F5-8CE88DBB1505");
    public static final UUID UUID_TX_DATA_CHARACTERISTIC = UUID.fromString("52052C11-E701-4782-99F5-8CE88DBB1506");
    public static final UUID UUID_TX_CRC_CHARACTERISTIC = UUID.fromString("52052C11-E701-4782-99F5-8CE88DBB1507");
    public static final UUID UUID_TX_ACK_CHARACTERISTIC = UUID.fromString("52052C11-E701-4782-99F5-8CE88DBB1508");
    public static final UUID UUID_CONFIG_CHARACTERISTIC = UUID.fromString("52052C11-E701-4782-99F7-8CE88DBB1502");
    public static final UUID UUID_CREDENTIALS_CHARACTERISTIC = UUID.fromString("52052C11-E701-4782-99F2-8CE88DBB1503");
    /**
     * The standard Bluetooth Client Characteristic Configuration descriptor (0x2902), which is
     * written to turn notifications or indications on for a characteristic.
     */
    public static final UUID UUID_GATT_CHARACTERISTIC_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * processData, isPendingTouringDataExists and getNextAllegionTourDataChunks read this list
     * without a null check, so it must be set before any of them is called.
     */
    private List<KSAllegionLockTourData> mAllegionTourDataList;
    private List<KSAllegionSecurityTokenData> mAllegionSecurityTokenDataList;
    /**
     * Computed by processData; the processed count is only changed through its setter.
     */
    private int mTotalAcknowledgementCount;
    private int mProcessedAcknowledgementCount;
    /**
     * Cursor into mAllegionTourDataList: the index of the first record not yet handed out.
     */
    private int mProcessedTourDataIndex;
    private String mDuid;
    private String mTempKey;
    private String mSecurityToken;
    private String unlockServerCommand;
    private String unlockServerCommandSeq0;
    private String resetServerCommand;
    private KSAllegionCredentialData mAllegionCredentialsData;

    private KSReaderNetworkData mReaderData;
    private KSBLEAllegionDevice mBLEDevice;

    private BluetoothGattService mDataService;
    private String mReaderName;
    private BluetoothGatt mBluetoothGatt;
    private KSAllegionTourWriteCommand mCurrentTourCommand;

    private float mCurrentTouringProgress;
    private float mTouringAckProgressUnits;
    private int retryConnectionCounter;
    private int gracePeriod;

    public String getUnlockServerCommand() {
        return unlockServerCommand;
    }

    public void setUnlockServerCommand(String unlockServerCommand) {
        this.unlockServerCommand = unlockServerCommand;
    }
    public String getUnlockServerCommandSeq0() {
        return unlockServerCommandSeq0;
    }

    public void setUnlockServerCommandSeq0(String unlockServerCommandSeq0) {
        this.unlockServerCommandSeq0 = unlockServerCommandSeq0;
    }

    public String getResetServerCommand() {
        return resetServerCommand;
    }

    public void setResetServerCommand(String resetServerCommand) {
        this.resetServerCommand = resetServerCommand;
    }
    private KSAllegionTouringDataModel() {
    }

    /**
     * The unlocked first check skips locking once the instance exists; the second check inside the
     * lock stops two threads from each creating one.
     */
    public static KSAllegionTouringDataModel getInstance() {
        if (sInstance == null) {
            synchronized (KSAllegionTouringDataModel.class) {
                if (sInstance == null) {
                    sInstance = new KSAllegionTouringDataModel();
                }
            }
        }

        return sInstance;
    }

    public int getTotalAcknowledgementCount() {
        return mTotalAcknowledgementCount;
    }

    public void setTotalAcknowledgementCount(int totalAcknowledgementCount) {
        mTotalAcknowledgementCount = totalAcknowledgementCount;
    }

    public int getProcessedAcknowledgementCount() {
        return mProcessedAcknowledgementCount;
    }

    public void setProcessedAcknowledgementCount(int processedAcknowledgementCount) {
        mProcessedAcknowledgementCount = processedAcknowledgementCount;
    }

    public KSReaderNetworkData getReaderData() {
        return mReaderData;
    }

    public void setReaderData(KSReaderNetworkData readerData) {
        mReaderData = readerData;
    }

    public KSBLEAllegionDevice getBLEDevice() {
        return mBLEDevice;
    }

    public void setBLEDevice(KSBLEAllegionDevice mBLEDevice) {
        this.mBLEDevice = mBLEDevice;
    }

    public BluetoothGattService getDataService() {
        return mDataService;
    }

    public void setDataService(BluetoothGattService dataService) {
        mDataService = dataService;
    }


    public String getDuid() {
        return mDuid;
    }

    public void setDuid(String dUID) {
        mDuid = dUID;
    }

    public String getTempKey() {
        return mTempKey;
    }

    public void setTempKey(String tempKey) {
        mTempKey = tempKey;
    }

    public String getSecurityToken() {
        return mSecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        mSecurityToken = securityToken;
    }

    public BluetoothGatt getBluetoothGatt() {
        return mBluetoothGatt;
    }

    public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        mBluetoothGatt = bluetoothGatt;
    }

    public String getReaderName() {
        return mReaderName;
    }

    public void setReaderName(String readerName) {
        mReaderName = readerName;
    }

    public KSAllegionTourWriteCommand getCurrentTourCommand() {
        return mCurrentTourCommand;
    }

    public void setCurrentTourCommand(KSAllegionTourWriteCommand currentTourCommand) {
        mCurrentTourCommand = currentTourCommand;
    }

    public int getProcessedTourDataIndex() {
        return mProcessedTourDataIndex;
    }

    public void setProcessedTourDataIndex(int mProcessedTourDataIndex) {
        this.mProcessedTourDataIndex = mProcessedTourDataIndex;
    }

    public List<KSAllegionLockTourData> getAllegionTouringDataList() {
        return mAllegionTourDataList;
    }

    public void setAllegionTouringDataList(List<KSAllegionLockTourData> allegionTouringDataList) {
        mAllegionTourDataList = allegionTouringDataList;
    }

    public List<KSAllegionSecurityTokenData> getAllegionSecurityTokenDataList() {
        return mAllegionSecurityTokenDataList;
    }

    public void setAllegionSecurityTokenDataList(List<KSAllegionSecurityTokenData> allegionSecurityTokenDataList) {
        mAllegionSecurityTokenDataList = allegionSecurityTokenDataList;
    }

    public void setAllegionCredentialsData(KSAllegionCredentialData allegionCredentialsData) {
        mAllegionCredentialsData = allegionCredentialsData;
    }

    public KSAllegionCredentialData getAllegionCredentialsData() {
        return mAllegionCredentialsData;
    }

    public float getCurrentTouringProgress() {
        return mCurrentTouringProgress;
    }

    public void setCurrentTouringProgress(float currentTouringProgress) {
        mCurrentTouringProgress = currentTouringProgress;
    }

    public int getGracePeriod() {
        return gracePeriod;
    }

    public void setGracePeriod(int gracePeriod) {
        this.gracePeriod = gracePeriod;
    }

    public float getTouringAckProgressUnits() {
        return mTouringAckProgressUnits;
    }

    public void setTouringAckProgressUnits(float touringAckProgressUnits) {
        mTouringAckProgressUnits = touringAckProgressUnits;
    }

    public int getRetryConnectionCounter() {
        return retryConnectionCounter;
    }

    public void setRetryConnectionCounter(int retryConnectionCounter) {
        this.retryConnectionCounter = retryConnectionCounter;
    }

    public void processData() {
        int totalTouringDataCommands = mAllegionTourDataList.size();
        int chunkSize = KSAllegionTouringConstants.TOUR_RECORDS_CHUNKS_COUNT;
        // Example: with a chunk size of 5, 12 records give (12 + 4) / 5 = 3 chunks, and 10 records
        // give exactly 2.
        int numberOfChunks = (totalTouringDataCommands + chunkSize - 1) / chunkSize; // Calculates the ceiling of totalTouringDataCommands / chunkSize
        DallanexLogger.i(TAG, "processData - touringChunks " + numberOfChunks);
        // An empty list gives 0 chunks, which is raised to 1 so one data acknowledgement is still
        // counted; the log above shows the value before this change.
        if (numberOfChunks == 0) {
            numberOfChunks = 1;
        }

        boolean isApartmentReader = KSBLEServiceHelper.isApartmentReader(mReaderData);
        boolean isOfflineTypeLock = KSBLEServiceHelper.isOfflineTypeLock(mReaderData);
        boolean isConfigurationRequired;
        // When touring is required, the stored credentials decide, and the answer is false if none
        // are set; otherwise configuration always counts as required.
        if (KSAllegionTouringUtil.isTouringRequired(isApartmentReader, isOfflineTypeLock)) {
            isConfigurationRequired = mAllegionCredentialsData != null ? mAllegionCredentialsData.isConfigurationRequired() : false;
        } else {
            isConfigurationRequired = true;
        }
        // One acknowledgement is always reserved beyond the data chunks, and two more when
        // configuration is needed, so the reserve is 1 or 3.
        int reservedAcknowledgmentCount = 1;
        if (isConfigurationRequired) {
            reservedAcknowledgmentCount = reservedAcknowledgmentCount + 2;
        }

        // Example: 3 chunks with configuration give 3 + 3 = 6. The total is at least 2, so the
        // division below never divides by zero, and each acknowledgement is worth an equal share
        // of the progress constant.
        mTotalAcknowledgementCount = numberOfChunks + reservedAcknowledgmentCount;
        mTouringAckProgressUnits = KSAllegionTouringConstants.TOUR_TOUR_DATA_ACKNOWLEDGEMENT_PROGRESS / mTotalAcknowledgementCount;
    }

    public boolean isPendingTouringDataExists() {
        // Stays true until getNextAllegionTourDataChunks has moved the cursor to the list size.
        return mProcessedTourDataIndex < mAllegionTourDataList.size();
    }

    public List<KSAllegionLockTourData> getNextAllegionTourDataChunks() {
        DallanexLogger.d(TAG, "Before Extracting next data : ProcessedTourDataIndex - " + mProcessedTourDataIndex);
        // The slice size is the literal 5, separate from TOUR_RECORDS_CHUNKS_COUNT used in
        // processData, so changing one does not change the other.
        int numberOfItems = 5;
        int fromIndex = mProcessedTourDataIndex;
        int toIndex = fromIndex + numberOfItems;
        // Clamps the end to the list size. Example: with 12 records and the cursor at 10, 10 + 5 =
        // 15 is at least 12, so toIndex becomes 12 and two records are returned. A cursor already
        // at the end yields an empty slice.
        if (fromIndex + numberOfItems >= mAllegionTourDataList.size()) {
            toIndex = fromIndex + (mAllegionTourDataList.size() - fromIndex);
        }

        // subList returns a view backed by the list, not a copy, so structural changes to
        // mAllegionTourDataList while the slice is in use can invalidate it.
        List<KSAllegionLockTourData> pendingTourData = mAllegionTourDataList.subList(fromIndex, toIndex);

        // The cursor moves as soon as the slice is taken, before anything is sent; sending the
        // same records again means moving it back with setProcessedTourDataIndex.
        mProcessedTourDataIndex = toIndex;

        DallanexLogger.d(TAG, "After Extracting next data : ProcessedTourDataIndex - " + mProcessedTourDataIndex);

        return pendingTourData;
    }

    /**
     * Returns the session fields to null or zero so device, GATT and tour data from one run are
     * not reused. The three server-command strings are not cleared and keep their last values.
     */
    public synchronized void reset() {
        mTempKey = null;
        mSecurityToken = null;
        mReaderName = null;
        mDuid = null;
        mReaderData = null;
        mBLEDevice = null;
        mTotalAcknowledgementCount = 0;

        mAllegionTourDataList = null;
        mAllegionSecurityTokenDataList = null;
        mAllegionCredentialsData = null;
        mProcessedAcknowledgementCount = 0;
        mDataService = null;
        mBluetoothGatt = null;

        mCurrentTourCommand = null;
        mProcessedTourDataIndex = 0;
        mCurrentTouringProgress = 0;
        mTouringAckProgressUnits = 0;
        retryConnectionCounter = 0;
        gracePeriod = 0;
    }
}
