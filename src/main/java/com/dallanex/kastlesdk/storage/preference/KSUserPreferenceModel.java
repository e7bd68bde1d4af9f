/*
 * Plain data holder for a user's preference settings, with a getter and setter per field and no
 * validation or derived values. getAppPreferences in the implementor fills sound, vibrate, unlock
 * distance, mode, working days, office start and end times and enterprise mode. The lists, the
 * hour and minute fields, the favourite doors and the cardholder ID are not filled there. They
 * stay null or 0 until their setters are called.
 */
package com.dallanex.kastlesdk.storage.preference;

import java.util.List;

public class KSUserPreferenceModel {
    private boolean mIsSoundEnable;
    private boolean mIsVibrateEnable;
    /**
     * When built by getAppPreferences, this holds the mode after the enterprise rule, not the raw
     * saved value.
     */
    private int mModeOfOperation;
    private int mWorkingDays;
    /**
     * Holds the single stored value for office start, read from the in_time_value key. It is
     * independent of mOfficeStartHours and mOfficeStartMinutes, and nothing in this class keeps
     * them in step; the same holds for the end-time fields.
     */
    private int mOfficeStartTime;
    private int mOfficeEndTime;
    private int mUnlockDoorDistance;
    /**
     * Copied straight from KSAppPreference by getAppPreferences, so it can differ from
     * mModeOfOperation, for example enterprise 2 alongside mode 4.
     */
    private int mEnterpriseModeOfOperation;
    /**
     * The list setters store the caller's list object and the getters return that same object, so
     * a change made through either side is visible in the model.
     */
    private List<Integer> mWorkingDaysList;
    private List<Integer> mAvailableModeOfOperations;
    /**
     * These four fields start at 0 and are set only through their own setters, never from the
     * combined office time values.
     */
    private int mOfficeStartMinutes;
    private int mOfficeEndMinutes;
    private int mOfficeStartHours;
    private int mOfficeEndHours;
    /**
     * Null until setFavouriteDoor is called; the getter may return null.
     */
    private List<Integer> favouriteDoor;
    /**
     * Null until setCardholderID is called; the value is not persisted by the implementor.
     */
    private String cardholderID;

    public boolean isSoundEnable() {
        return mIsSoundEnable;
    }

    public boolean isVibrateEnable() {
        return mIsVibrateEnable;
    }

    @Deprecated
    public int getWorkingDays() {
        return mWorkingDays;
    }

    public int getModeOfOperation() {
        return mModeOfOperation;
    }

    @Deprecated
    public int getOfficeStartTime() {
        return mOfficeStartTime;
    }

    @Deprecated
    public int getOfficeEndTime() {
        return mOfficeEndTime;
    }

    public int getUnlockDoorDistance() {
        return mUnlockDoorDistance;
    }

    @Deprecated
    public int getEnterpriseModeOfOperation() {
        return mEnterpriseModeOfOperation;
    }

    public void setUnlockDoorDistance(int unlockDoorDistance) {
        this.mUnlockDoorDistance = unlockDoorDistance;
    }

    public void setSoundEnable(boolean soundEnable) {
        this.mIsSoundEnable = soundEnable;
    }

    public void setVibrateEnable(boolean vibrateEnable) {
        this.mIsVibrateEnable = vibrateEnable;
    }

    public void setModeOfOperation(int modeOfOperation) {
        this.mModeOfOperation = modeOfOperation;
    }

    @Deprecated
    public void setWorkingDays(int workingDays) {
        this.mWorkingDays = workingDays;
    }

    @Deprecated
    public void setOfficeStartTime(int officeStartTime) {
        this.mOfficeStartTime = officeStartTime;
    }

    @Deprecated
    public void setOfficeEndTime(int officeEndTime) {
        this.mOfficeEndTime = officeEndTime;
    }

    @Deprecated
    public void setEnterpriseModeOfOperation(int mEnterpriseModeOfOperation) {
        this.mEnterpriseModeOfOperation = mEnterpriseModeOfOperation;
    }

    /**
     * Returns the stored reference, which may be null because no code in this class sets a default
     * list.
     */
    public List<Integer> getAvailableModeOfOperations() {
        return mAvailableModeOfOperations;
    }

    public void setAvailableModeOfOperations(List<Integer> mAvailableModeOfOperations) {
        this.mAvailableModeOfOperations = mAvailableModeOfOperations;
    }

    public List<Integer> getWorkingDaysList() {
        return mWorkingDaysList;
    }

    public void setWorkingDaysList(List<Integer> mWorkingDaysList) {
        this.mWorkingDaysList = mWorkingDaysList;
    }

    public int getOfficeStartHours() {
        return mOfficeStartHours;
    }

    public void setOfficeStartHours(int officeStartHours) {
        mOfficeStartHours = officeStartHours;
    }

    public int getOfficeStartMinutes() {
        return mOfficeStartMinutes;
    }

    public void setOfficeStartMinutes(int officeStartMinutes) {
        mOfficeStartMinutes = officeStartMinutes;
    }

    public int getOfficeEndHours() {
        return mOfficeEndHours;
    }

    public void setOfficeEndHours(int officeEndHours) {
        mOfficeEndHours = officeEndHours;
    }

    public int getOfficeEndMinutes() {
        return mOfficeEndMinutes;
    }

    /**
     * Stores the value as given, with no check that it is a valid minute count.
     */
    public void setOfficeEndMinutes(int osfficeEndMinutes) {
        mOfficeEndMinutes = osfficeEndMinutes;
    }

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    public List<Integer> getFavouriteDoor() {
        return favouriteDoor;
    }

    public void setFavouriteDoor(List<Integer> favouriteDoor) {
        this.favouriteDoor = favouriteDoor;
    }
}
