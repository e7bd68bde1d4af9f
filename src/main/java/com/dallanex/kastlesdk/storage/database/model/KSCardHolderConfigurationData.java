/*
 * Holds per-cardholder configuration: remote-unlock support with and without geofence, both for
 * the cardholder and on reader groups, plus residential, hands-free, subscription and alert flags.
 * It also keeps a default building, two modes of operation and a device calibration value.
 * Identity is the cardholderID string, since equals and hashCode read only it, so two records for
 * one cardholder match whatever their flags. Defaults differ from Java's: cardholderID starts as
 * an empty string rather than null, and enterpriseModeOfOperation starts at 4. Every other
 * primitive starts at zero or false.
 */
package com.dallanex.kastlesdk.storage.database.model;

public class KSCardHolderConfigurationData {

    /**
     * This non-null default keeps hashCode and equals from throwing on a fresh instance, and two
     * unset instances compare equal. Passing null to setCardholderID brings back a
     * NullPointerException in both.
     */
    private String cardholderID = "";
    private boolean isAllegion2LocksSupported;

    private boolean isGeofenceBasedRemoteUnlockSupportedOnReaderGroup;

    private boolean isNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup;

    private boolean isHandsFreeSupportedForResidential;

    private boolean isEnterpriseTypeResidential;

    private boolean isTouchLessElevatorSubscriptionExists;

    private int defaultBuildingId;

    private boolean isInstAlertEnabled;

    private boolean isEMCEnabled;

    /**
     * These two flags are separate from the reader-group geofence flags above; no method here
     * links the two pairs, so each must be set on its own.
     */
    private boolean isRemoteUnlockWithGeofenceSupported;

    private boolean isRemoteUnlockWithoutGeofenceSupported;

    /**
     * A new record reports 4 until setEnterpriseModeOfOperation runs, whereas userModeOfOperation
     * reports 0.
     */
    private int enterpriseModeOfOperation = 4;

    private int userModeOfOperation;

    /**
     * Boxed, unlike the other numbers, so it starts null and getDeviceCalibration returns null
     * until set. Unboxing that result into an int throws NullPointerException.
     */
    private Integer deviceCalibration;

    private boolean isGlimpseEnabled;

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    public boolean isAllegion2LocksSupported() {
        return isAllegion2LocksSupported;
    }

    public void setAllegion2LocksSupported(boolean allegion2LocksSupported) {
        isAllegion2LocksSupported = allegion2LocksSupported;
    }

    public int getDefaultBuildingId() {
        return defaultBuildingId;
    }

    public void setDefaultBuildingId(int defaultBuildingId) {
        this.defaultBuildingId = defaultBuildingId;
    }

    public boolean isInstAlertEnabled() {
        return isInstAlertEnabled;
    }

    public void setInstAlertEnabled(boolean instAlertEnabled) {
        isInstAlertEnabled = instAlertEnabled;
    }

    public boolean isEMCEnabled() {
        return isEMCEnabled;
    }

    public void setEMCEnabled(boolean EMCEnabled) {
        isEMCEnabled = EMCEnabled;
    }

    public boolean isRemoteUnlockWithGeofenceSupported() {
        return isRemoteUnlockWithGeofenceSupported;
    }

    public void setRemoteUnlockWithGeofenceSupported(boolean remoteUnlockWithGeofenceSupported) {
        isRemoteUnlockWithGeofenceSupported = remoteUnlockWithGeofenceSupported;
    }

    public boolean isTouchLessElevatorSubscriptionExists() {
        return isTouchLessElevatorSubscriptionExists;
    }

    public void setTouchLessElevatorSubscriptionExists(boolean touchLessElevatorSubscriptionExists) {
        isTouchLessElevatorSubscriptionExists = touchLessElevatorSubscriptionExists;
    }

    public boolean isRemoteUnlockWithoutGeofenceSupported() {
        return isRemoteUnlockWithoutGeofenceSupported;
    }

    public void setRemoteUnlockWithoutGeofenceSupported(boolean remoteUnlockWithoutGeofenceSupported) {
        isRemoteUnlockWithoutGeofenceSupported = remoteUnlockWithoutGeofenceSupported;
    }

    public int getEnterpriseModeOfOperation() {
        return enterpriseModeOfOperation;
    }

    public void setEnterpriseModeOfOperation(int enterpriseModeOfOperation) {
        this.enterpriseModeOfOperation = enterpriseModeOfOperation;
    }

    public int getUserModeOfOperation() {
        return userModeOfOperation;
    }

    public void setUserModeOfOperation(int userModeOfOperation) {
        this.userModeOfOperation = userModeOfOperation;
    }

    public boolean isEnterpriseTypeResidential() {
        return isEnterpriseTypeResidential;
    }

    public void setEnterpriseTypeResidential(boolean enterpriseTypeResidential) {
        isEnterpriseTypeResidential = enterpriseTypeResidential;
    }

    public boolean isHandsFreeSupportedForResidential() {
        return isHandsFreeSupportedForResidential;
    }

    public void setHandsFreeSupportedForResidential(boolean handsFreeSupportedForResidential) {
        isHandsFreeSupportedForResidential = handsFreeSupportedForResidential;
    }

    public boolean isGeofenceBasedRemoteUnlockSupportedOnReaderGroup() {
        return isGeofenceBasedRemoteUnlockSupportedOnReaderGroup;
    }

    public void setGeofenceBasedRemoteUnlockSupportedOnReaderGroup(boolean geofenceBasedRemoteUnlockSupportedOnReaderGroup) {
        isGeofenceBasedRemoteUnlockSupportedOnReaderGroup = geofenceBasedRemoteUnlockSupportedOnReaderGroup;
    }

    public boolean isNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup() {
        return isNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup;
    }

    public void setNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup(boolean nonGeofenceBasedRemoteUnlockSupportedOnReaderGroup) {
        isNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup = nonGeofenceBasedRemoteUnlockSupportedOnReaderGroup;
    }

    public boolean isGlimpseEnabled() {
        return isGlimpseEnabled;
    }

    public void setGlimpseEnabled(boolean glimpseEnabled) {
        isGlimpseEnabled = glimpseEnabled;
    }

    public Integer getDeviceCalibration() {
        return deviceCalibration;
    }

    public void setDeviceCalibration(Integer deviceCalibration) {
        this.deviceCalibration = deviceCalibration;
    }

    /**
     * Hashes cardholderID only, matching equals; it throws NullPointerException only if null was
     * stored through setCardholderID.
     */
    @Override
    public int hashCode() {
        return this.cardholderID.hashCode();
    }

    /**
     * Uses String.equals, so case matters: "ab" and "AB" are different records. A null or
     * other-typed argument returns false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof KSCardHolderConfigurationData && this.cardholderID.equals(((KSCardHolderConfigurationData) obj).getCardholderID());
    }
}
