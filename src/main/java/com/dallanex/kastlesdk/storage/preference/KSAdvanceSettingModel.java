/*
 * Holds a user's advanced settings in memory: mode of operation, working days, and office start
 * and end times. Working days and office times come in two forms: older single int values behind
 * deprecated accessors, and newer fields (a list of days, separate hours and minutes). Nothing
 * here converts between the two forms, so the caller must set each form itself.
 */
package com.dallanex.kastlesdk.storage.preference;

import java.util.List;

public class KSAdvanceSettingModel {

    /**
     * Unset markers. Each is a different negative value, so a field still at its default can be
     * told apart from the zero that an int field such as mModeOfOperation starts with, and from
     * the other markers.
     */
    public static final int DEFAULT_WORKING_DAYS = -1;
    public static final int DEFAULT_OFFICE_TIME = -2;
    public static final int DEFAULT_OFFICE_HOURS = -4;
    public static final int DEFAULT_OFFICE_MINUTES = -8;
    /**
     * Holds the mode of operation.
     */
    private int mModeOfOperation;
    /**
     * Represents working days
     */
    private int mWorkingDays = DEFAULT_WORKING_DAYS;

    /**
     * Null until setWorkingDaysList is called; the getter returns this same reference, so changes
     * made through it affect the model.
     */
    private List<Integer> mWorkingDaysList;
    /**
     * Represents office start time
     */
    private int mOfficeStartTime = DEFAULT_OFFICE_TIME;
    /**
     * Represents office end time
     */
    private int mOfficeEndTime = DEFAULT_OFFICE_TIME;

    /**
     * Hours and minutes are kept in separate fields, and both start and end begin at their default
     * markers.
     */
    private int mOfficeStartHours = DEFAULT_OFFICE_HOURS;
    private int mOfficeEndHours = DEFAULT_OFFICE_HOURS;

    private int mOfficeStartMinutes = DEFAULT_OFFICE_MINUTES;
    private int mOfficeEndMinutes = DEFAULT_OFFICE_MINUTES;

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

    public List<Integer> getWorkingDaysList() {
        return mWorkingDaysList;
    }

    public void setWorkingDaysList(List<Integer> workingDaysList) {
        this.mWorkingDaysList = workingDaysList;
    }

    public int getOfficeStartHours() {
        return mOfficeStartHours;
    }

    public void setOfficeStartHours(int officeStartHours) {
        this.mOfficeStartHours = officeStartHours;
    }

    public int getOfficeStartMinutes() {
        return mOfficeStartMinutes;
    }

    public void setOfficeStartMinutes(int officeStartMinutes) {
        this.mOfficeStartMinutes = officeStartMinutes;
    }

    public int getOfficeEndHours() {
        return mOfficeEndHours;
    }

    public void setOfficeEndHours(int officeEndHours) {
        this.mOfficeEndHours = officeEndHours;
    }

    public int getOfficeEndMinutes() {
        return mOfficeEndMinutes;
    }

    public void setOfficeEndMinutes(int officeEndMinutes) {
        this.mOfficeEndMinutes = officeEndMinutes;
    }
}
