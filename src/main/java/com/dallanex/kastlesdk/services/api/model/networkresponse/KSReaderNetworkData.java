/*
 * Holds one reader's data, filled by Gson from a server response, together with runtime state that
 * other code reads and writes through plain accessors: timestamps, failure counters and presence,
 * intent and notification flags. process() must run after the server fields are loaded or changed.
 * It clears every derived flag and value, sorts the valid keys, then rebuilds the derived state in
 * a fixed order: the offline-lock flag, the mode of operation from readerType bits, the location,
 * the VKK flag, the display strings, the smart elevator, overlay, NFC, garage and BLE-disabled
 * flags, and the card format id. Equality and hashing use only readerId, while the natural
 * ordering uses calibrated action RSSI, so two different readers can compare as 0.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderModeOfOperation;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;

import java.util.List;

public class KSReaderNetworkData implements Comparable<KSReaderNetworkData> {

    @Expose
    @SerializedName("ReaderId")
    private Integer readerId;

    @Expose
    @SerializedName("ReaderType")
    private Integer readerType;

    @Expose
    @SerializedName("CompanyID")
    private Integer companyID;

    @Expose
    @SerializedName("IsAssigned")
    private Boolean isAssigned;

    /**
     * Starts as null and stays null if the response has no ValidKeys; process() passes this list
     * as it is to the date sort.
     */
    @Expose
    @SerializedName("ValidKeys")
    private List<KSValidKeyNetworkData> validKeys = null;

    @Expose
    @SerializedName("PresenceRssi")
    private Integer presenceRssi;

    @Expose
    @SerializedName("FastScanRssi")
    private Integer fastScanRssi;

    @Expose
    @SerializedName("ActionRssi")
    private Integer actionRssi;

    @Expose
    @SerializedName("BLEOfflineGuid")
    private String bLEOfflineGuid;

    @Expose
    @SerializedName("NCBLEIntentRequired")
    private Boolean nCBLEIntentRequired;

    @Expose
    @SerializedName("Sensitivity")
    private Integer sensitivity;

    @Expose
    @SerializedName("vObjectID")
    private Integer vObjectID;

    @Expose
    @SerializedName("BuildingId")
    private Integer buildingId;

    @Expose
    @SerializedName("CardHolderId")
    private String cardholderID;

    @Expose
    @SerializedName("Description")
    private String description;

    @Expose
    @SerializedName("SerialNumber")
    private String serialNumber;

    @Expose
    @SerializedName("ReaderNumber")
    private String readerNumber;

    @Expose
    @SerializedName("LockType")
    private String lockType;

    /**
     * Maps the server key RemoteUnlock, which is not the IsRemoteUnlock key behind isRemoteUnlock
     * below; the two values are stored and read separately.
     */
    @Expose
    @SerializedName("RemoteUnlock")
    private Integer remoteUnlockMode;

    @Expose
    @SerializedName("ReaderDesignator")
    private String readerDesignator;

    @Expose
    @SerializedName("FloorDescription")
    private String floorDescription;

    @Expose
    @SerializedName("IsRemoteUnlock")
    private Boolean isRemoteUnlock;

    @Expose
    @SerializedName("FloorID")
    private Integer floorId;

    @Expose
    @SerializedName("OpenDoorCredential")
    private String doorCredential;

    @Expose
    @SerializedName("PublicKey")
    private String readerPublicKey;

    @Expose
    @SerializedName("ReaderConfigType")
    private Integer readerConfigType;

    @Expose
    @SerializedName(value = "ManufacturerNumber")
    private String manufacturerNumber;

    /**
     * Has no Gson annotations, so it is set only through its setter, like the other plain fields
     * below.
     */
    private int sequenceNumber;


    @Expose
    @SerializedName("StartDate")
    private String startDate;
    @Expose
    @SerializedName("EndDate")
    private String endDate;
    private String mReaderValidKeyDate;
    private boolean isAutomaticReader;
    private String readerLocationString;
    @SerializedName("ReaderModel")
    private KSReaderCapabilitiesNetworkModel readerCapabilitiesModel;
    /**
     * This and the reader-kind flags around it are derived: process() resets them and recomputes
     * them, so values passed to their setters last only until the next process() call.
     */
    private boolean isLEQReader;
    private boolean isOfflineTypeLock;
    private int readerLocation;

    private String mReaderValidKey;
    private boolean skipVKKProcessing;

    public boolean isCredentialsWritten() {
        return isCredentialsWritten;
    }

    public void setCredentialsWritten(boolean credentialsWritten) {
        isCredentialsWritten = credentialsWritten;
    }

    private boolean isCredentialsWritten;

    public long getLastActionRSSITime() {
        return lastActionRSSITime;
    }

    public void setLastActionRSSITime(long lastActionRSSITime) {
        this.lastActionRSSITime = lastActionRSSITime;
    }

    private long lastActionRSSITime;

    public int getEntryLockoutCode() {
        return entryLockoutCode;
    }

    public void setEntryLockoutCode(int entryLockoutCode) {
        this.entryLockoutCode = entryLockoutCode;
    }

    private int entryLockoutCode;

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getReaderMacAddress() {
        return readerMacAddress;
    }

    public void setReaderMacAddress(String readerMacAddress) {
        this.readerMacAddress = readerMacAddress;
    }

    private String readerMacAddress;

    public boolean isGarageNotificationFlag() {
        return isGarageNotificationFlag;
    }

    public void setGarageNotificationFlag(boolean garageNotificationFlag) {
        isGarageNotificationFlag = garageNotificationFlag;
    }

    private boolean isGarageNotificationFlag;
    public boolean isGarageREX() {
        return isGarageREX;
    }

    public void setGarageREX(boolean garageREX) {
        isGarageREX = garageREX;
    }

    private boolean isGarageREX;

    private int epAckFailedCounter;
    public int getEPAckFailedCounter() {
        return epAckFailedCounter;
    }

    public void setEPAckFailedCounter(int epAckFailedCounter) {
        this.epAckFailedCounter = epAckFailedCounter;
    }

    /**
     * process() sets this back to 0 when it is positive; a negative value is left as it is.
     */
    private int elevatorCounter;

    private boolean isElevatorReader;

    public int getElevatorCounter() {
        return elevatorCounter;
    }

    public void setElevatorCounter(int elevatorCounter) {
        this.elevatorCounter = elevatorCounter;
    }

    /**
     * Recomputed by process() from modeOfOperation, so a value given to setVKKReader is
     * overwritten on the next pass.
     */
    private boolean isVKKReader;
    private boolean isVKKGiven;
    private boolean presenceStatus;

    /**
     * The reader is manually tapped to open
     */
    private boolean isTappedToOpen;

    /**
     * Kept separate from isElevatorReader; process() only clears it and never sets it true.
     */
    private boolean isElevatorReaderFlag;

    public boolean isVKKReader() {
        return isVKKReader;
    }

    public void setVKKReader(boolean VKKReader) {
        isVKKReader = VKKReader;
    }

    public boolean isVKKGiven() {
        return isVKKGiven;
    }

    public void setVKKGiven(boolean VKKGiven) {
        isVKKGiven = VKKGiven;
    }

    public boolean isPresenceStatus() {
        return presenceStatus;
    }

    public void setPresenceStatus(boolean presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

    public boolean isTappedToOpen() {
        return isTappedToOpen;
    }

    public void setTappedToOpen(boolean tappedToOpen) {
        isTappedToOpen = tappedToOpen;
    }

    public boolean isElevatorReaderFlag() {
        return isElevatorReaderFlag;
    }

    public void setElevatorReaderFlag(boolean elevatorReaderFlag) {
        isElevatorReaderFlag = elevatorReaderFlag;
    }

    public KSReaderCapabilitiesNetworkModel getReaderCapabilitiesModel() {
        return readerCapabilitiesModel;
    }

    public void setReaderCapabilitiesModel(KSReaderCapabilitiesNetworkModel readerCapabilitiesModel) {
        this.readerCapabilitiesModel = readerCapabilitiesModel;
    }

    /**
     * Any value other than exactly 1 means isNonBLEReader() returns false; for example, 2 gives
     * false.
     */
    private int nonBLEReaderFlag;
    /**
     * Specifies whether to notify door open or not.
     */
    private int notifyDoorOpen;

    public boolean isNonBLEReader() {
        // Compares the raw int, so 0, negative values and any value above 1 all read as not
        // non-BLE.
        return nonBLEReaderFlag == 1;
    }

    public int getNotifyDoorOpen() {
        return notifyDoorOpen;
    }

    public void setNotifyDoorOpen(int notifyDoorOpen) {
        this.notifyDoorOpen = notifyDoorOpen;
    }

    private long doorOpenTime;

    public long getDoorOpenTime() {
        return doorOpenTime;
    }

    public void setDoorOpenTime(long doorOpenTime) {
        this.doorOpenTime = doorOpenTime;
    }

    private long presenceWriteTime;

    public long getPresenceWriteTime() {
        return presenceWriteTime;
    }

    public void setPresenceWriteTime(long presenceWriteTime) {
        this.presenceWriteTime = presenceWriteTime;
    }

    /**
     * Read and written only through the two synchronized accessors further down.
     */
    private boolean isDoorOpenedStatusNotified;

    public Integer getReaderId() {
        return readerId;
    }

    public void setReaderId(Integer readerId) {
        this.readerId = readerId;
    }

    public Integer getReaderType() {
        return readerType;
    }

    public void setReaderType(Integer readerType) {
        this.readerType = readerType;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public Boolean getIsAssigned() {
        return isAssigned;
    }

    /**
     * Boxes a primitive field that defaults to false, so it never returns null; process()
     * recomputes the value.
     */
    public Boolean isOverlayReader() {
        return isOverLayReader;
    }

    public Boolean isNFCReader() {
        return isNFCSupportReader;
    }

    /**
     * Reflects isReaderBleDisabled, which process() rebuilds from the helper check on each pass.
     */
    public Boolean isBleDisabled() {
        return isReaderBleDisabled;
    }

    public Boolean isGarageReader() {
        return isGarageReader;
    }

    public void setIsAssigned(Boolean isAssigned) {
        this.isAssigned = isAssigned;
    }

    public List<KSValidKeyNetworkData> getValidKeys() {
        return validKeys;
    }

    public void setValidKeys(List<KSValidKeyNetworkData> validKeys) {
        this.validKeys = validKeys;
    }

    public Integer getPresenceRssi() {
        return presenceRssi;
    }

    public void setPresenceRssi(Integer presenceRssi) {
        this.presenceRssi = presenceRssi;
    }

    public Integer getFastScanRssi() {
        return fastScanRssi;
    }

    public void setFastScanRssi(Integer fastScanRssi) {
        this.fastScanRssi = fastScanRssi;
    }

    public Integer getActionRssi() {
        return actionRssi;
    }

    public void setActionRssi(Integer actionRssi) {
        this.actionRssi = actionRssi;
    }

    public String getBLEOfflineGuid() {
        return bLEOfflineGuid;
    }

    public void setBLEOfflineGuid(String bLEOfflineGuid) {
        this.bLEOfflineGuid = bLEOfflineGuid;
    }

    public Boolean getNCBLEIntentRequired() {
        return nCBLEIntentRequired;
    }

    public void setNCBLEIntentRequired(Boolean nCBLEIntentRequired) {
        this.nCBLEIntentRequired = nCBLEIntentRequired;
    }

    public Integer getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Integer sensitivity) {
        this.sensitivity = sensitivity;
    }

    public Integer getVObjectID() {
        return vObjectID;
    }

    public void setVObjectID(Integer vObjectID) {
        this.vObjectID = vObjectID;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReaderDesignator() {
        return readerDesignator;
    }

    public void setReaderDesignator(String readerDesignator) {
        this.readerDesignator = readerDesignator;
    }

    public String getFloorDescription() {
        return floorDescription;
    }

    public void setFloorDescription(String floorDescription) {
        this.floorDescription = floorDescription;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getReaderNumber() {
        return readerNumber;
    }

    public void setReaderNumber(String readerNumber) {
        this.readerNumber = readerNumber;
    }

    /**
     * Has no initializer, so it reads 0 until the setter is called; process() does not touch it.
     */
    private int readerZone;

    public int getReaderZone() {
        return readerZone;
    }

    public void setReaderZone(int readerZone) {
        this.readerZone = readerZone;
    }

    private int modeOfOperation;

    public int getModeOfOperation() {
        return modeOfOperation;
    }

    public void setModeOfOperation(int modeOfOperation) {
        this.modeOfOperation = modeOfOperation;
    }

    /**
     * These calibrated values default to 0 and are set only from outside; compareTo orders readers
     * by the action value.
     */
    private int calibratedFastScanRSSI;
    private int calibratedPresenceRSSI;
    private int calibratedActionRSSI;

    public int getCalibratedFastScanRSSI() {
        return calibratedFastScanRSSI;
    }

    public void setCalibratedFastScanRSSI(int calibratedFastScanRSSI) {
        this.calibratedFastScanRSSI = calibratedFastScanRSSI;
    }

    public int getCalibratedPresenceRSSI() {
        return calibratedPresenceRSSI;
    }

    public void setCalibratedPresenceRSSI(int calibratedPresenceRSSI) {
        this.calibratedPresenceRSSI = calibratedPresenceRSSI;
    }

    public int getCalibratedActionRSSI() {
        return calibratedActionRSSI;
    }

    public void setCalibratedActionRSSI(int calibratedActionRSSI) {
        this.calibratedActionRSSI = calibratedActionRSSI;
    }

    private boolean isIntentGiven;

    public boolean isIntentGiven() {
        return isIntentGiven;
    }

    public void setIntentGiven(boolean intentGiven) {
        isIntentGiven = intentGiven;
    }

    public boolean isElevatorReader() {
        return isElevatorReader;
    }

    public void setElevatorReader(boolean elevatorReader) {
        isElevatorReader = elevatorReader;
    }

    public boolean isLEQReader() {
        return isLEQReader;
    }

    public void setLEQReader(boolean LEQReader) {
        isLEQReader = LEQReader;
    }

    public boolean isSkipVKKProcessing() {
        return skipVKKProcessing;
    }

    public void setSkipVKKProcessing(boolean skipVKKProcessing) {
        this.skipVKKProcessing = skipVKKProcessing;
    }

    private boolean isTurnsTileReader;

    public boolean isTurnsTileReader() {
        return isTurnsTileReader;
    }

    public void setTurnsTileReader(boolean isTurnsTileReader) {
        this.isTurnsTileReader = isTurnsTileReader;
    }

    public String getReaderValidKeyDate() {
        return mReaderValidKeyDate;
    }

    public void setReaderValidKeyDate(String readerValidKeyDate) {
        mReaderValidKeyDate = readerValidKeyDate;
    }

    public String getReaderValidKey() {
        return mReaderValidKey;
    }

    public void setReaderValidKey(String readerValidKey) {
        mReaderValidKey = readerValidKey;
    }

    public boolean isAutomaticReader() {
        return isAutomaticReader;
    }

    public void setAutomaticReader(boolean automaticReader) {
        isAutomaticReader = automaticReader;
    }

    private int mGattFailedCounter;

    public int getGattFailedCounter() {
        return mGattFailedCounter;
    }

    public void setGattFailedCounter(int gattFailedCounter) {
        mGattFailedCounter = gattFailedCounter;
    }

    /**
     * Derived by process() from readerModeOfOperation, not from modeOfOperation, so it can
     * describe a different value than getModeOfOperation returns.
     */
    private String modeOfOperationString;

    public String getModeOfOperationString() {
        return modeOfOperationString;
    }

    public void setModeOfOperationString(String modeOfOperationString) {
        this.modeOfOperationString = modeOfOperationString;
    }

    public int getReaderLocation() {
        return readerLocation;
    }

    public void setReaderLocation(int readerLocation) {
        this.readerLocation = readerLocation;
    }

    public String getReaderLocationString() {
        return readerLocationString;
    }

    public boolean isOfflineTypeLock() {
        return isOfflineTypeLock;
    }

    public void setOfflineTypeLock(boolean offlineTypeLock) {
        isOfflineTypeLock = offlineTypeLock;
    }

    public int getNonBLEReaderFlag() {
        return nonBLEReaderFlag;
    }

    public void setNonBLEReaderFlag(int nonBLEReaderFlag) {
        this.nonBLEReaderFlag = nonBLEReaderFlag;
    }

    public void setReaderLocationString(String readerLocationString) {
        this.readerLocationString = readerLocationString;
    }

    /**
     * Holds the mode decoded from the readerType bits before any hands-free refinement. For bit
     * patterns that reach the hands-free branch, it keeps 2 or 0 while modeOfOperation is refined
     * further.
     */
    private int readerModeOfOperation;

    public int getReaderModeOfOperation() {
        return readerModeOfOperation;
    }

    public void setReaderModeOfOperation(int readerModeOfOperation) {
        this.readerModeOfOperation = readerModeOfOperation;
    }

    /**
     * The boolean value received from the server for this reader.
     **/
    public Boolean getRemoteUnlock() {
        return isRemoteUnlock;
    }

    public void setRemoteUnlock(Boolean remoteUnlock) {
        isRemoteUnlock = remoteUnlock;
    }

    /**
     * Has no Gson annotations, so only the setter fills it; isRemoteUnlockingEnabled reads it
     * alongside the server boolean.
     */
    private Integer remoteUnlockSupport;

    public Integer getRemoteUnlockSupport() {
        return remoteUnlockSupport;
    }

    public void setRemoteUnlockSupport(Integer remoteUnlockSupport) {
        this.remoteUnlockSupport = remoteUnlockSupport;
    }

    /**
     * Both accessors for this flag lock on this instance, so a thread that reads it sees the last
     * value set by another thread through the setter.
     */
    public synchronized boolean isDoorOpenedStatusNotified() {
        return isDoorOpenedStatusNotified;
    }

    public synchronized void setDoorOpenedStatusNotified(boolean doorOpenedStatusNotified) {
        isDoorOpenedStatusNotified = doorOpenedStatusNotified;
    }

    private boolean isTouchlessElevatorSupportedForBuilding;

    public boolean isTouchlessElevatorSupportedForBuilding() {
        return isTouchlessElevatorSupportedForBuilding;
    }

    public void setTouchlessElevatorSupportedForBuilding(boolean touchlessElevatorSupportedForBuilding) {
        isTouchlessElevatorSupportedForBuilding = touchlessElevatorSupportedForBuilding;
    }

    private boolean isDDHallwayReader;

    public boolean isDDHallwayReader() {
        return isDDHallwayReader;
    }

    public void setDDHallwayReader(boolean DDHallwayReader) {
        isDDHallwayReader = DDHallwayReader;
    }

    private boolean isTypeCIHallwayReader;

    private boolean isTypeCIElevatorInCarReader;

    public boolean isTypeCIHallwayReader() {
        return isTypeCIHallwayReader;
    }

    public boolean isTypeCIElevatorInCarReader() {
        return isTypeCIElevatorInCarReader;
    }

    public void setTypeCIHallwayReader(boolean typeCIHallwayReader) {
        isTypeCIHallwayReader = typeCIHallwayReader;
    }

    /**
     * Despite its name, this setter writes isTypeCIElevatorInCarReader, the flag that
     * isTypeCIElevatorInCarReader() returns; process() overwrites it.
     */
    public void setTypeCIInCarHallwayReader(boolean typeCIInCarHallwayReader) {
        isTypeCIElevatorInCarReader = typeCIInCarHallwayReader;
    }

    /**
     * Only a subset of building will support remote unlocking, so if this flag is set then continue.
     * @return true if the reader supports remote unlocking.
     */
    public boolean isRemoteUnlockingEnabled(){
        // Either source enables the result, and the null checks keep unboxing from throwing. For
        // example, isRemoteUnlock null with remoteUnlockSupport 1 gives true, while isRemoteUnlock
        // false with remoteUnlockSupport 0 gives false.
        return (isRemoteUnlock != null && isRemoteUnlock == true)
                || (remoteUnlockSupport != null && remoteUnlockSupport == 1);
    }

    public Integer getRemoteUnlockMode() {
        return remoteUnlockMode;
    }

    public void setRemoteUnlockMode(Integer remoteUnlockMode) {
        this.remoteUnlockMode = remoteUnlockMode;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public boolean isSmartElevatorReader(){
        // True when any of the three smart elevator flags set by process() is true.
        return isDDHallwayReader || isTypeCIHallwayReader || isTypeCIElevatorInCarReader;
    }

    public KSElevatorBuilding getElevatorBuilding() {
        return elevatorBuilding;
    }

    public void setElevatorBuilding(KSElevatorBuilding elevatorBuilding) {
        this.elevatorBuilding = elevatorBuilding;
    }

    private KSElevatorBuilding elevatorBuilding;


    public Integer getOwnerInstID() {
        return ownerInstID;
    }

    public void setOwnerInstID(Integer ownerInstID) {
        this.ownerInstID = ownerInstID;
    }


    @Expose
    @SerializedName("OwnerInstID")
    private Integer ownerInstID;


    /**
     * @return the tamper credential of the reader.
     */
    public String getTamperCredential() {
        return tamperCredential;
    }

    public void setTamperCredential(String tamperCredential) {
        this.tamperCredential = tamperCredential;
    }

    @Expose
    @SerializedName("TamperCredential")
    private String tamperCredential;

    /**
     * @return the number of wiegand credential bits.
     */
    public Integer getWiegandCredentialBits() {
        return wiegandCredentialBits;
    }

    public void setWiegandCredentialBits(Integer wiegandCredentialBits) {
        this.wiegandCredentialBits = wiegandCredentialBits;
    }

    @Expose
    @SerializedName("WiegandCredentialBits")
    private Integer wiegandCredentialBits;

    public String getDoorCredential() {
        return doorCredential;
    }

    public void setDoorCredential(String doorCredential) {
        this.doorCredential = doorCredential;
    }

    public String getReaderPublicKey() {
        return readerPublicKey;
    }

    public void setReaderPublicKey(String readerPublicKey) {
        this.readerPublicKey = readerPublicKey;
    }

    public Integer getReaderConfigType() {
        return readerConfigType;
    }

    public void setReaderConfigType(Integer readerConfigType) {
        this.readerConfigType = readerConfigType;
    }

    public String getManufacturerNumber() {
        return manufacturerNumber;
    }

    public void setManufacturerNumber(String manufacturerNumber) {
        this.manufacturerNumber = manufacturerNumber;
    }

    private boolean isPKOCEnabled;

    public boolean isPKOCEnabled() {
        return isPKOCEnabled;
    }

    public void setPKOCEnabled(boolean PKOCEnabled) {
        isPKOCEnabled = PKOCEnabled;
    }

    /**
     * This flag and the three below start false and are rebuilt by process() on each pass.
     */
    private boolean isNFCSupportReader = false;

    private boolean isOverLayReader = false;

    public boolean isAllegionReaderRetryConfigureRequested() {
        return isAllegionReaderRetryConfigureRequested;
    }

    public void setAllegionReaderRetryConfigureRequested(boolean allegionReaderRetryConfigure) {
        isAllegionReaderRetryConfigureRequested = allegionReaderRetryConfigure;
    }

    private boolean isAllegionReaderRetryConfigureRequested = false;

    private boolean isGarageReader = false;

    private boolean isReaderBleDisabled = false;


    /**
     * Rebuilds all derived state from the server fields; calling it twice on unchanged data gives
     * the same flags. The reset block must come first because the setup steps below only write
     * some fields on some paths. For example, the four hands-free flags are computed only when the
     * readerType bits reach the hands-free branch.
     */
    public void process() {
        this.isLEQReader = false;
        this.isAutomaticReader = false;
        this.isElevatorReader = false;
        this.isTurnsTileReader = false;
        this.isOfflineTypeLock = false;
        resetSmartElevatorReaderData();

        this.modeOfOperationString = null;
        // The -1 values are what any helper sees if it reads these fields before the steps that
        // compute them run later in this method.
        this.modeOfOperation = -1;
        this.readerLocation = -1;
        this.readerModeOfOperation = -1;
        this.readerLocationString = null;
        this.mReaderValidKeyDate = null;

        this.isOverLayReader = false;
        this.isNFCSupportReader = false;
        this.isGarageReader = false;
        this.isReaderBleDisabled = false;

        // cardFormatId reads 0 during the earlier setup steps and is replaced by 53 or 0x20 in the
        // last step.
        this.cardFormatId = 0;
        this.isAllegionReaderRetryConfigureRequested = false;
        this.mDomakabaAccessState = 0;

        // Only positive counts are reset, so a negative counter survives process().
        if (elevatorCounter > 0) {
            elevatorCounter = 0;
        }

        if (isElevatorReaderFlag) {
            isElevatorReaderFlag = false;
        }
        // Runs before every setup step, so the helpers called below receive this reader with its
        // keys already in date order.
        KSBLEServiceHelper.sortReaderKeysInDateOrder(validKeys);

        // Runs before setupModeOfOperation and setupReaderLocation, so at this point
        // modeOfOperation, readerModeOfOperation and readerLocation still hold -1 from the reset
        // above.
        setupIsReaderOfflineLockType();
        setupModeOfOperation();
        setupReaderLocation();
        // Must follow setupModeOfOperation because it compares the freshly computed
        // modeOfOperation.
        setupIsVKKReader();
        // Needs readerModeOfOperation, which setupModeOfOperation has just set.
        setupModeOfOperationStringData();
        // Only sets flags to true, so it relies on resetSmartElevatorReaderData having cleared
        // them at the start of process().
        setupSmartElevatorReaderData();
        setupIsOverLayReader();
        setupIsNFCSupportReader();
        setupIsGarageReader();
        setupIsBleDisabledReader();
        // Runs last, so its four helper checks see every flag computed above.
        setupSupportedCardFormatId();
    }

    /**
     * Clears all smart elevator reader flags. setupSmartElevatorReaderData never sets a flag to false.
     */
    private void resetSmartElevatorReaderData(){
        isDDHallwayReader = false;
        isTypeCIHallwayReader = false;
        isTypeCIElevatorInCarReader = false;
    }

    private void setupSmartElevatorReaderData(){
        if(KSBLEServiceHelper.isDestinationDispatchHallwayReader(this)){
            isDDHallwayReader = true;
        }
        if(KSBLEServiceHelper.isTypeCIHallwayReader(this)){
            isTypeCIHallwayReader = true;
        }

        if(KSBLEServiceHelper.isTypeCIElevatorInCarReader(this)){
            isTypeCIElevatorInCarReader = true;
        }
    }

    private void setupIsReaderOfflineLockType() {
        isOfflineTypeLock = KSBLEServiceHelper.isOfflineTypeLock(this);
    }

    private void setupIsOverLayReader() {
        isOverLayReader = KSBLEServiceHelper.shouldWriteOverlayCredentials(this);
    }

    private void setupIsNFCSupportReader() {
        isNFCSupportReader = KSBLEServiceHelper.isNfcSupportReader(this);
    }

    private void setupIsGarageReader() {
        isGarageReader = KSBLEServiceHelper.isGarageReader(this);
    }

    private void setupIsBleDisabledReader() {
        isReaderBleDisabled = KSBLEServiceHelper.isReaderBleDisabled(this);
    }

    /**
     * Has no initializer, so getCardFormatId returns null until process() runs for the first time.
     */
    private Integer cardFormatId ;

    /**
     * Uses readerModeOfOperation rather than modeOfOperation. A hands-free reader therefore gets
     * the text for 2 or 0, not for 7 to 10. The result depends on the app context held by
     * DallanexManager.
     */
    private void setupModeOfOperationStringData() {
        modeOfOperationString = KSBLEUtil.getReaderModeOfOperation(DallanexManager.getInstance().getAppContext(),
                readerModeOfOperation);
    }

    private void setupIsVKKReader() {
        // Compares against the VKK constant, so it is true only for the one mode value that
        // constant holds.
        isVKKReader = modeOfOperation == KSReaderModeOfOperation.VKK;
    }

    /**
     * Stores the flag and also returns it so setupHandsFreeModeOfOperation can chain the checks.
     * In that if-else chain, once a check returns true the later checks are never called, so their
     * flags stay false from the reset.
     */
    private boolean setupIsLEQReader() {
        isLEQReader = KSBLEServiceHelper.isLEQReader(this);
        return isLEQReader;
    }


    private boolean setupElevatorReader() {
        isElevatorReader = KSBLEServiceHelper.isElevatorReader(this);
        return isElevatorReader;
    }

    private boolean setupAutomaticReader() {
        isAutomaticReader = KSBLEServiceHelper.isAutomaticReader(this);
        return isAutomaticReader;
    }

    private boolean setupTurnsTileReader() {
        isTurnsTileReader = KSBLEServiceHelper.isTurnsTileReader(this);
        return isTurnsTileReader;
    }

    /**
     * process() sets this to 0 on each pass; other code sets it through the setter.
     */
    private int mDomakabaAccessState;

    public int getDomakabaAccessState() {
        return mDomakabaAccessState;
    }

    public void setDomakabaAccessState(int domakabaAccessState) {
        this.mDomakabaAccessState = domakabaAccessState;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Reader type is a 32 bit int.
     * Reader type Used for setup reader info.
     */
    private void setupModeOfOperation() {
        // readerType must not be null here, because unboxing a null Integer throws
        // NullPointerException. Each test needs every bit of its mask, since each decimal constant
        // equals its mask. Order matters: 0xE00000 matches the first test and gives 11, while
        // 0x800000 fails the first three tests and gives 4.
        if ((readerType & 0xc00000) == 12582912) {
            modeOfOperation = 11;
            readerModeOfOperation = modeOfOperation;
        } else if ((readerType & 0xa00000) == 10485760) {
            modeOfOperation = 5;
            readerModeOfOperation = modeOfOperation;
        } else if ((readerType & 0x600000) == 6291456) {
            modeOfOperation = 3;
            readerModeOfOperation = modeOfOperation;

        } else if ((readerType & 0x800000) == 8388608) {
            modeOfOperation = 4;
            readerModeOfOperation = modeOfOperation;

        } else if ((readerType & 0x200000) == 2097152) {
            //BLE settings for a VKK Reader type
            modeOfOperation = 1;
            readerModeOfOperation = modeOfOperation;

        } else {
            // Reached only when none of the five earlier masks is fully set. Bit 0x400000 alone
            // gives 2, for example; a readerType of 0 gives a readerModeOfOperation of 0.
            if ((readerType & 0x400000) == 4194304) {
                modeOfOperation = 2;
                readerModeOfOperation = modeOfOperation;
            } else {
                readerModeOfOperation = 0;
            }

            // Always overwrites modeOfOperation with 8, 7, 9, 10 or 0 and leaves
            // readerModeOfOperation at the 2 or 0 set above, so the 2 assigned to modeOfOperation
            // never survives.
            setupHandsFreeModeOfOperation();
        }

    }

    public Integer getCardFormatId() {
        return cardFormatId;
    }

    public void setCardFormatId(Integer cardFormatId) {
        this.cardFormatId = cardFormatId;
    }

    private void setupSupportedCardFormatId() {
        // The || stops at the first true check, so later helpers are not called.
        // shouldWriteOverlayCredentials was also called earlier by setupIsOverLayReader in the
        // same pass.
        if(KSBLEServiceHelper.shouldWriteOpenDoorCredentials(this)
                || KSBLEServiceHelper.shouldWriteOverlayCredentials(this)
         || KSBLEServiceHelper.shouldWriteOSDPV7Credentials(this)
         || KSBLEServiceHelper.shouldWriteQUADCredentials(this)){
            this.cardFormatId = 53;
        }
        else {
            // 0x20 is 32, the value used when none of the four credential checks applies.
            this.cardFormatId = 0x20;
        }
    }

    private void setupReaderLocation() {
        // Runs after setupModeOfOperation, so the helper sees this pass's mode values, but before
        // the VKK, string and smart elevator steps update their fields. The string comes from the
        // app context held by DallanexManager.
        readerLocation = KSBLEUtil.getReaderType(this);
        readerLocationString = KSBLEUtil.getReaderTypeString(DallanexManager.getInstance().getAppContext(),
                readerLocation);
    }

    private void setupHandsFreeModeOfOperation() {
        // Checks run in priority order: LEQ, elevator, turnstile, then automatic. A reader that
        // qualifies as both LEQ and elevator gets 8 and keeps isElevatorReader false.
        if (setupIsLEQReader()) {
            modeOfOperation = 8;
        } else if (setupElevatorReader()) {
            modeOfOperation = 7;
        } else if (setupTurnsTileReader()) {
            modeOfOperation = 9;
        } else if (setupAutomaticReader()) {
            modeOfOperation = 10;
        } else {
            modeOfOperation = 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof and returns false. A null readerId on this object makes
        // getReaderId().equals throw, so the id must be set before readers are compared or stored
        // in hashed collections.
        if (o instanceof KSReaderNetworkData) {

            KSReaderNetworkData otherReader = (KSReaderNetworkData) o;
            // Compare the data members and return accordingly
            return getReaderId().equals(otherReader.getReaderId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so readers with equal ids share a hash; a null id
        // hashes to 0.
        return readerId != null ? readerId.hashCode() : 0;
    }

    public String getReaderValidBLEKey() {
         // Delegates to the helper on every call, so the result reflects the reader's current
         // fields and keys rather than a stored value.
         return KSBLEServiceHelper.getBLEKeyFromAPIReaderInfo(this);
    }

    // Orders readers by descending calibrated action RSSI.
    @Override
    public int compareTo(KSReaderNetworkData readerInfo) {
        // With values of -50 and -70, -50 > -70 returns -1, so the -50 reader sorts first. Readers
        // with equal values return 0 even when their ids differ, so this ordering does not match
        // equals.
        if (this.getCalibratedActionRSSI() > readerInfo.getCalibratedActionRSSI()) {
            return -1;
        } else if (this.getCalibratedActionRSSI() < readerInfo.getCalibratedActionRSSI()) {
            return 1;
        }
        return 0;
    }
}
