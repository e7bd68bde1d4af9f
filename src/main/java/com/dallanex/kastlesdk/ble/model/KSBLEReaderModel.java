/*
 * Plain data holder describing one reader: identity and type, building and zone, signal strength,
 * operating mode, door state, elevator floors and feature switches such as tapping, NFC and BLE.
 * Each member is a getter or setter over its own field with no checks or derived values, so
 * setting one field never updates another. KSBLEElevatorReader extends it and overrides the
 * smart-elevator flag and floor-list accessors with its own storage.
 */
package com.dallanex.kastlesdk.ble.model;

import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

import java.util.List;

public class KSBLEReaderModel {
    private String mDescription;
    /**
     * Exposed through isNCBLEIntentRequired and setNCBLEIntentRequired.
     */
    private boolean mNCBLEIntentRequired;
    private int mReaderId;
    /**
     * Zone and building id are plain ints that default to 0 until set.
     */
    private int mReaderZone;
    /**
     * Kept apart from any RSSI held on a KSBLEDevice; nothing here copies one into the other.
     */
    private int mReaderRSSI;
    private boolean mIsDoorOpened;
    /**
     * Stays 0 until setDoorOpenTime is called; the isDoorOpened flag is a separate field and is
     * not derived from this time.
     */
    private long mDoorOpenTime = 0;
    /**
     * The numeric mode and its string form are set independently, so a caller that changes one
     * must also set the other to keep them matching.
     */
    private int mReaderModeOfOperation;
    private String mReaderModeOfOperationString;
    private String mIdentifier;
    /**
     * As with the mode, the reader type number and mReaderTypeString are independent fields.
     */
    private int mReaderType;
    private String mReaderTypeString;
    /**
     * Independent of the device type stored on KSBLEDevice; the two are not linked here.
     */
    private String mDeviceType;
    /**
     * On a KSBLEElevatorReader these accessors are overridden, so neither this field nor
     * mElevatorFloorList is read for such instances.
     */
    private boolean mIsSmartElevatorReader;
    /**
     * Stored and returned by reference, so edits a caller makes to the list after
     * setElevatorFloorList are visible through getElevatorFloorList.
     */
    private List<KSElevatorFloor> mElevatorFloorList;
    private KSElevatorFloor mCurrentDestinationFloor;
    private int mBuildingId;
    private boolean mIsReaderTappingEnabled;
    private boolean mIsOverlayReader;
    private String mBuildingAddress;
    /**
     * These two flags use the setters setNfcEnabled and setBleDisabled, unlike the setIs...
     * setters of the other flags.
     */
    private boolean isNfcEnabled;
    private boolean isBleDisabled;
    /**
     * An int state with no meaning assigned in this class; it defaults to 0 until
     * setReaderAccessState is called.
     */
    private int readerAccessState;

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public boolean isNCBLEIntentRequired() {
        return mNCBLEIntentRequired;
    }

    public void setNCBLEIntentRequired(boolean isNCBLEIntentRequired) {
        this.mNCBLEIntentRequired = isNCBLEIntentRequired;
    }

    public int getReaderId() {
        return mReaderId;
    }

    public void setReaderId(int readerId) {
        this.mReaderId = readerId;
    }

    public int getReaderZone() {
        return mReaderZone;
    }

    public void setReaderZone(int readerZone) {
        this.mReaderZone = readerZone;
    }

    public int getReaderRSSI() {
        return mReaderRSSI;
    }

    public void setReaderRSSI(int readerRSSI) {
        this.mReaderRSSI = readerRSSI;
    }

    public boolean isDoorOpened() {
        return mIsDoorOpened;
    }

    public void setIsDoorOpened(boolean mIsDoorOpened) {
        this.mIsDoorOpened = mIsDoorOpened;
    }

    public long getDoorOpenTime() {
        return mDoorOpenTime;
    }

    public void setDoorOpenTime(long doorOpenTime) {
        this.mDoorOpenTime = doorOpenTime;
    }

    public int getReaderModeOfOperation() {
        return mReaderModeOfOperation;
    }

    public void setReaderModeOfOperation(int readerModeOfOperation) {
        this.mReaderModeOfOperation = readerModeOfOperation;
    }

    public boolean isReaderTappingEnabled() {
        return mIsReaderTappingEnabled;
    }

    public void setIsReaderTappingEnabled(boolean mIsReaderTappingEnabled) {
        this.mIsReaderTappingEnabled = mIsReaderTappingEnabled;
    }

    public String getReaderTypeString() {
        return mReaderTypeString;
    }

    public void setReaderTypeString(String mReaderTypeString) {
        this.mReaderTypeString = mReaderTypeString;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public int getReaderType() {
        return mReaderType;
    }

    public void setReaderType(int mReaderType) {
        this.mReaderType = mReaderType;
    }

    public String getReaderModeOfOperationString() {
        return mReaderModeOfOperationString;
    }

    public void setReaderModeOfOperationString(String mReaderModeOfOperationString) {
        this.mReaderModeOfOperationString = mReaderModeOfOperationString;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        this.mIdentifier = identifier;
    }

    public boolean isSmartElevatorReader() {
        return mIsSmartElevatorReader;
    }

    public void setIsSmartElevatorReader(boolean isSmartElevatorReader) {
        this.mIsSmartElevatorReader = isSmartElevatorReader;
    }

    public List<KSElevatorFloor> getElevatorFloorList() {
        return mElevatorFloorList;
    }

    public void setElevatorFloorList(List<KSElevatorFloor> ksElevatorFloorList) {
        this.mElevatorFloorList = ksElevatorFloorList;
    }

    public KSElevatorFloor getCurrentDestinationFloor() {
        return mCurrentDestinationFloor;
    }

    public void setCurrentDestinationFloor(KSElevatorFloor mCurrentDestinationFloor) {
        this.mCurrentDestinationFloor = mCurrentDestinationFloor;
    }

    public int getBuildingId() {
        return mBuildingId;
    }

    public void setBuildingId(int mBuildingId) {
        this.mBuildingId = mBuildingId;
    }

    public boolean isOverlayReader() {
        return mIsOverlayReader;
    }

    public void setIsOverlayReader(boolean mIsOverlayReaderAvailable) {
        this.mIsOverlayReader = mIsOverlayReaderAvailable;
    }

    public String getBuildingAddress() {
        return mBuildingAddress;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.mBuildingAddress = buildingAddress;
    }

    public boolean isNfcEnabled() {
        return isNfcEnabled;
    }

    public void setNfcEnabled(boolean mNfcSupportReader) {
        this.isNfcEnabled = mNfcSupportReader;
    }

    public boolean isBleDisabled() {
        return isBleDisabled;
    }

    public void setBleDisabled(boolean bleDisabled) {
        isBleDisabled = bleDisabled;
    }

    public int getReaderAccessState() {
        return readerAccessState;
    }

    public void setReaderAccessState(int readerAccessState) {
        this.readerAccessState = readerAccessState;
    }
}
