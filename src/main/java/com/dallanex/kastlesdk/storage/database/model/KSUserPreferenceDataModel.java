/*
 * Room entity for the UserPreferenceData table, keeping one row of a cardholder's preference
 * settings keyed by cardholderID. Equality and hashing use cardholderID alone, matching the
 * primary key, so two rows for the same cardholder compare equal whatever their settings.
 */
package com.dallanex.kastlesdk.storage.database.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "UserPreferenceData")
public class KSUserPreferenceDataModel {

    private int unlockDoorDistance;   // unlock reader distance
    private int modeOfOperation;      // mode of operation
    private boolean isVibrateEnable;  // vibration enable/disable
    private boolean isSoundEnable;    // sound enable/disable
    private int workingDays;          // working days
    private @PrimaryKey @NonNull String cardholderID;   // unique card holder Id
    private int officeInTimeValue;    // Office in time value
    private int officeOutTimeValue;   // Office out time value
    /**
     * Defaults to false. The flag is a plain column here, and no setter in this class changes it
     * when another value changes.
     */
    private boolean isPreferenceDirtyState = false;

    public int getUnlockDoorDistance() {
        return unlockDoorDistance;
    }

    public void setUnlockDoorDistance(int mUnlockDoorDistance) {
        this.unlockDoorDistance = mUnlockDoorDistance;
    }

    public int getModeOfOperation() {
        return modeOfOperation;
    }

    public void setModeOfOperation(int mModeOfOperation) {
        this.modeOfOperation = mModeOfOperation;
    }

    public boolean isIsVibrateEnable() {
        return isVibrateEnable;
    }

    public void setIsVibrateEnable(boolean mIsVibrateEnable) {
        this.isVibrateEnable = mIsVibrateEnable;
    }

    public boolean isIsSoundEnable() {
        return isSoundEnable;
    }

    public void setIsSoundEnable(boolean mIsSoundEnable) {
        this.isSoundEnable = mIsSoundEnable;
    }

    public int getWorkingDays() {
        return workingDays;
    }

    public void setWorkingDays(int mWorkingDays) {
        this.workingDays = mWorkingDays;
    }

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    /**
     * Uses only cardholderID, consistent with equals, so the object can act as a key in hash-based
     * collections keyed by cardholder.
     */
    @Override
    public int hashCode() {
        return cardholderID.hashCode();
    }

    /**
     * Two models are equal when their cardholderID strings match; every other field is ignored.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj instanceof KSUserPreferenceDataModel) {
            KSUserPreferenceDataModel objData = (KSUserPreferenceDataModel) obj;
            return cardholderID.equals(objData.getCardholderID());
        }
        return false;
    }

    public int getOfficeInTimeValue() {
        return officeInTimeValue;
    }

    public void setOfficeInTimeValue(int mOfficeInTimeValue) {
        this.officeInTimeValue = mOfficeInTimeValue;
    }

    public int getOfficeOutTimeValue() {
        return officeOutTimeValue;
    }

    public void setOfficeOutTimeValue(int mOfficeOutTimeValue) {
        this.officeOutTimeValue = mOfficeOutTimeValue;
    }

    public boolean isPreferenceDirtyState() {
        return isPreferenceDirtyState;
    }

    public void setIsPreferenceDirtyState(boolean mIsPreferenceDirtyState) {
        this.isPreferenceDirtyState = mIsPreferenceDirtyState;
    }

}
