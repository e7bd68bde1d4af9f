package com.dallanex.kastlesdk.storage.preference;

import android.content.Context;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.DallanexConstants.KSWorkingDays;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.KSUpdatePreferenceAPI;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderConfigurationData;
import com.dallanex.kastlesdk.storage.database.model.KSUserPreferenceDataModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * User Preference Util.
 * Mode of operation values: 1 - hands free, 2 - low power (background), 4 - foreground.
 */
public class KSUserPreferenceUtil {
    private static final String TAG = "KSUserPreferenceUtil";

    //Minute constants
    private static final int MINUTE_MAX = 60;
    private static final int MINUTE_MIN = 0;
    //Hours constants
    private static final int HOURS_MAX = 24;
    private static final int HOURS_MIN = 0;
    //Mid night time constants.
    private static final int MINUTE_IN_HOUR = 60;
    private static final int DAY_TOTAL_MINUTE_MAX = HOURS_MAX * MINUTE_IN_HOUR; //24 hours * 60 Minutes = 1440th Minute
    private static final int DAY_TOTAL_MINUTE_MIN = HOURS_MIN * MINUTE_IN_HOUR; //0 hours * 60 Minutes = 0th Minute

    /**
     * Check user preference storing values and user preference value replacing value will decides the mode of operation
     *
     * @return updated mode of operation
     */
    public static int getModeOfOperation() {
        //If user updated mode is not accurate one. need to set account preference value
        int mAccountPreferenceModeOfOperation = KSAppPreference.getEnterpriseModeOfOperation();
        int mUserPreferenceModeOfOperation = getUserModeOfOperation();
        // The enterprise value takes priority over the user's choice. Enterprise 4 always forces
        // 4. Enterprise 2 turns a user value of 1 into 2 and keeps a user value of 2 or 4. Any
        // other enterprise value passes the user value through unchanged. For example, enterprise
        // 2 with user 1 gives 2.
        if (4 == mAccountPreferenceModeOfOperation) {
            return 4;
        }
        if (2 == mAccountPreferenceModeOfOperation && 4 != mUserPreferenceModeOfOperation && 2 != mUserPreferenceModeOfOperation) {
            return 2;
        }
        return mUserPreferenceModeOfOperation;
    }

    /**
     * Get user preference modo of operation as user saved in shared preferences.
     *
     * @return Mode of operation
     */
    public static int getUserModeOfOperation() {
        // Defaults to 1 when nothing has been saved. This is the user's raw choice, before the
        // enterprise rule in getModeOfOperation.
        return KSSharedPrefsUtil.getInt("mode_of_operation", 1);
    }

    /**
     * Get sound enabled or not option.
     *
     * @return True: If sound enabled
     * Else not.
     */
    public static boolean getSoundEnabled() {
        return KSSharedPrefsUtil.getBoolean("sound_enable", false);
    }

    /**
     * Get vibrate enabled or not option.
     *
     * @return True: If vibrate enabled
     * Else not.
     */
    public static boolean getVibrateEnabled() {
        return KSSharedPrefsUtil.getBoolean("vibrate_enable", false);
    }

    /**
     * Get Unlock Reader RSSI Value.
     *
     * @return distance
     */
    public static int getUnlockDoorDistance() {
        return KSSharedPrefsUtil.getInt("unlock_door_rssi", 0);
    }

    /**
     * Get In out preference value.
     *
     * @return In time values
     */
    public static int getInTimeValues() {
        // The value is in minutes of the day. The default 480 is 08:00.
        return KSSharedPrefsUtil.getInt("in_time_value", 480);
    }

    /**
     * Get out out preference value.
     *
     * @return out time values
     */
    public static int getOutTimeValues() {
        // The value is in minutes of the day. The default 1020 is 17:00.
        return KSSharedPrefsUtil.getInt("out_time_value", 1020);
    }

    /**
     * Saved working days.
     *
     * @return Working days value.
     */
    public static int getWorkingDays() {
        // The default 31 is Monday to Friday (1+2+4+8+16).
        return KSSharedPrefsUtil.getInt("working_days", 31);
    }

    /**
     * Saved preference dirty state.
     *
     * @return dirty state for preference
     */
    public static boolean getPreferenceDirtyState() {
        return KSSharedPrefsUtil.getBoolean("is_preference_dirty_state", false);
    }

    /**
     * Saved preference dirty state.
     *
     * @return dirty state for preference
     */
    public static boolean getPreferenceDirtyState(String cardHolderID) {
        // Reads the in-memory per-cardholder model, not shared preferences, so it shows database
        // changes only after a sync.
        return KSAPIServiceDataModel.getInstance().getUserPreferenceDataForCardHolder(cardHolderID).
                isPreferenceDirtyState();
    }

    /**
     * Remove Preference dirty state value.
     */
    public static void clearPreferenceDirtyState() {
        // Clears only the shared-preference flag. The per-cardholder flags in the database are
        // untouched.
        KSSharedPrefsUtil.removeSpecificKeyValue("is_preference_dirty_state");
    }

    /**
     * Clear preference dirty state.
     *
     * @param cardHolderID Card holder id.
     */
    public static void clearPreferenceDirtyState(final String cardHolderID) {
        // The database update and the sync run on a new thread, so this method returns before the
        // dirty flag is cleared. The sync comes after the update so the in-memory model reads the
        // new state.
        new Thread(() -> {
            KSAppDatabase mKSAppDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            KSDatabaseUtil.updateUserPreferenceDirtyStateForCardholder(cardHolderID, false, mKSAppDatabase);
            KSDatabaseUtil.closeDatabase(mKSAppDatabase);
            KSAPIServiceDataModel.getInstance().sync();
        }).start();
    }

    /**
     * Get user preference model from the shared prefs.
     *
     * @return mUserPreferenceModel
     */
    public static KSUserPreferenceModel getAppPreferences() {
        KSUserPreferenceModel mUserPreferenceModel = new KSUserPreferenceModel();
        mUserPreferenceModel.setSoundEnable(getSoundEnabled());
        mUserPreferenceModel.setVibrateEnable(getVibrateEnabled());
        mUserPreferenceModel.setUnlockDoorDistance(getUnlockDoorDistance());
        // This stores the effective mode after the enterprise rule, not the raw user value. The
        // enterprise value is stored separately below.
        mUserPreferenceModel.setModeOfOperation(getModeOfOperation());
        mUserPreferenceModel.setOfficeStartTime(getInTimeValues());
        mUserPreferenceModel.setOfficeEndTime(getOutTimeValues());
        mUserPreferenceModel.setWorkingDays(getWorkingDays());
        mUserPreferenceModel.setEnterpriseModeOfOperation(KSAppPreference.getEnterpriseModeOfOperation());
        return mUserPreferenceModel;
    }

    /**
     * Get user preferences for all card holder which are in dirty state.
     *
     * @return Cardholder preferences.
     */
    public static List<KSUserPreferenceModel> getAppPreferencesWithDirtyPreferences() {
        List<KSUserPreferenceModel> mUserPreferenceModelList = new ArrayList<>();
        KSAppDatabase mKSAppDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        List<KSUserPreferenceDataModel> usersPreferencesData = KSDatabaseUtil.getCardholdersUserPreferencesInDirtyState(mKSAppDatabase);
        // The database is closed before the loop because the rows are already loaded. These models
        // carry the cardholder ID but no enterprise mode.
        KSDatabaseUtil.closeDatabase(mKSAppDatabase);
        for (KSUserPreferenceDataModel userPreferenceData : usersPreferencesData) {
            KSUserPreferenceModel mUserPreferenceModel = new KSUserPreferenceModel();
            mUserPreferenceModel.setCardholderID(userPreferenceData.getCardholderID());
            mUserPreferenceModel.setSoundEnable(userPreferenceData.isIsSoundEnable());
            mUserPreferenceModel.setVibrateEnable(userPreferenceData.isIsVibrateEnable());
            mUserPreferenceModel.setUnlockDoorDistance(userPreferenceData.getUnlockDoorDistance());
            mUserPreferenceModel.setModeOfOperation(userPreferenceData.getModeOfOperation());
            mUserPreferenceModel.setOfficeStartTime(userPreferenceData.getOfficeInTimeValue());
            mUserPreferenceModel.setOfficeEndTime(userPreferenceData.getOfficeOutTimeValue());
            mUserPreferenceModel.setWorkingDays(userPreferenceData.getWorkingDays());
            mUserPreferenceModelList.add(mUserPreferenceModel);
        }
        return mUserPreferenceModelList;
    }

    /**
     * Get user pref for specific cardholder.
     *
     * @param cardHolderId Card holder id
     * @return KSUserPreferenceModel
     */
    public static KSUserPreferenceModel getAppPreferences(String cardHolderId) {
        KSUserPreferenceModel mUserPreferenceModel = new KSUserPreferenceModel();
        KSAppDatabase mKSAppDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        KSUserPreferenceDataModel userPreferenceData = KSDatabaseUtil.getCardholderUserPreferenceData(mKSAppDatabase, cardHolderId);
        KSCardHolderConfigurationData cardHolderConfigurationData = KSDatabaseUtil.getCardholderConfigurationData(mKSAppDatabase, cardHolderId);
        // The database is closed once both records are read. The setters below only use objects
        // that were already loaded.
        KSDatabaseUtil.closeDatabase(mKSAppDatabase);

        mUserPreferenceModel.setSoundEnable(userPreferenceData.isIsSoundEnable());
        mUserPreferenceModel.setVibrateEnable(userPreferenceData.isIsVibrateEnable());
        mUserPreferenceModel.setUnlockDoorDistance(userPreferenceData.getUnlockDoorDistance());
        // The mode is the raw stored value for this cardholder. The enterprise rule in
        // getModeOfOperation is not applied here.
        mUserPreferenceModel.setModeOfOperation(userPreferenceData.getModeOfOperation());
        mUserPreferenceModel.setOfficeStartTime(userPreferenceData.getOfficeInTimeValue());
        mUserPreferenceModel.setOfficeEndTime(userPreferenceData.getOfficeOutTimeValue());
        mUserPreferenceModel.setWorkingDays(userPreferenceData.getWorkingDays());
        mUserPreferenceModel.setEnterpriseModeOfOperation(cardHolderConfigurationData.getEnterpriseModeOfOperation());
        return mUserPreferenceModel;
    }

    /**
     * Save sound enabled value in preferences.
     *
     * @param isSoundEnabled :sound enabled value
     */
    public static void saveSoundEnabled(boolean isSoundEnabled) {
        KSSharedPrefsUtil.putBoolean("sound_enable", isSoundEnabled);
    }

    /**
     * Save vibrate enabled value in preferences.
     *
     * @param isVibrateEnabled :vibrate enabled value
     */
    public static void saveVibrateEnabled(boolean isVibrateEnabled) {
        KSSharedPrefsUtil.putBoolean("vibrate_enable", isVibrateEnabled);
    }

    /**
     * Save Unlock Reader RSSI Value.
     *
     * @param unlockDoorDistance : Distance in rssi
     */
    public static void saveUnlockDoorDistance(int unlockDoorDistance) {
        KSSharedPrefsUtil.putInt("unlock_door_rssi", unlockDoorDistance);
    }

    /**
     * Save In preference value.
     *
     * @param inTimeValue Time value.
     */
    public static void saveInTimeValues(int inTimeValue) {
        KSSharedPrefsUtil.putInt("in_time_value", inTimeValue);
    }

    /**
     * Save out preference value.
     *
     * @param outTimeValue :out preference value
     */
    public static void saveOutTimeValues(int outTimeValue) {
        KSSharedPrefsUtil.putInt("out_time_value", outTimeValue);
    }

    /**
     * Save updated user preferences in sharedpreferences.
     *
     * @param mKsUserSettingModel :updated model value.
     */
    public static void saveUserPreferences(KSUserSettingModel mKsUserSettingModel) {
        //Save advance setting
        saveSoundEnabled(mKsUserSettingModel.getSoundEnable());
        // Only sound, vibrate and unlock distance are saved here. Mode, working days and office
        // hours are saved by savePreferenceMode.
        saveVibrateEnabled(mKsUserSettingModel.getVibrateEnable());
        saveUnlockDoorDistance(mKsUserSettingModel.getUnlockDoorDistance());
    }

    /**
     * Saved working days value as bit mask.
     *
     * @param workDays :Working days value.
     */
    public static void saveWorkingDays(int workDays) {
        KSSharedPrefsUtil.putInt("working_days", workDays);
    }

    /**
     * Set preference dirty state value.
     *
     * @param isPreferenceDirtyState true If dirty false non dirty state.
     */
    public static void savePreferenceDirtyState(boolean isPreferenceDirtyState) {
        KSSharedPrefsUtil.putBoolean("is_preference_dirty_state", isPreferenceDirtyState);
    }

    /**
     * Save mode of operation value in preferences.
     *
     * @param modeOfOperation modeOfOperation :mode of operation value
     */
    public static void saveModeOfOperation(int modeOfOperation) {
        KSSharedPrefsUtil.putInt("mode_of_operation", modeOfOperation);
    }

    /**
     * Save basic settings.
     *
     * @param ksAdvanceSettingModel :updated model value.
     */
    public static void savePreferenceMode(KSAdvanceSettingModel ksAdvanceSettingModel) {
        //Save mode of operation
        saveModeOfOperation(ksAdvanceSettingModel.getModeOfOperation());
        //Save selected working days.
        saveWorkingDays(ksAdvanceSettingModel.getWorkingDays());
        //Save in time values
        saveInTimeValues(ksAdvanceSettingModel.getOfficeStartTime());
        //Save out time values
        saveOutTimeValues(ksAdvanceSettingModel.getOfficeEndTime());
    }

    /**
     * Process the user preference model.
     *
     * @param userPreferenceModel :User preference object
     */
    public static void processUserPreferenceModel(KSUserPreferenceModel userPreferenceModel) {
        if (userPreferenceModel != null) {
            // A null model is ignored. The stored minutes of the day are split into hours and
            // minutes. For example, 1020 gives 17 h 0 min, and 510 gives 8 h 30 min.
            userPreferenceModel.setAvailableModeOfOperations(getAvailableModeOfOperationForEnterprise(KSAPIServiceDataModel.getInstance().getCardHolderConfigurationData(userPreferenceModel.getCardholderID())));
            //Set saved working days to model
            userPreferenceModel.setWorkingDaysList(getWorkingDaysList(userPreferenceModel.getWorkingDays()));
            //Set office start hours
            userPreferenceModel.setOfficeStartHours(getOfficeStartHours(userPreferenceModel.getOfficeStartTime()));
            //Set office start minutes
            userPreferenceModel.setOfficeStartMinutes(getOfficeStartMinutes(userPreferenceModel.getOfficeStartTime()));
            //Set office end hours
            userPreferenceModel.setOfficeEndHours(getOfficeEndHours(userPreferenceModel.getOfficeEndTime()));
            //Set office end minutes
            userPreferenceModel.setOfficeEndMinutes(getOfficeEndMinutes(userPreferenceModel.getOfficeEndTime()));
        }
    }

    /**
     * Get available modes for enterprise.
     *
     * @param cardHolderConfigurationData configuration data
     * @return configuration
     */
    public static List<Integer> getAvailableModeOfOperationForEnterprise(KSCardHolderConfigurationData cardHolderConfigurationData) {
        List<Integer> availableModeOfOperations = new ArrayList<>();
        // Enterprise 4 gives [4]. Enterprise 2 gives [4] for residential and [2, 4] otherwise.
        // Enterprise 1 gives [1, 4] for residential and [1, 2, 4] otherwise. Any other value gives
        // an empty list. The list is in the order the modes are added.
        switch (cardHolderConfigurationData.getEnterpriseModeOfOperation()) {
            case 4: {
                availableModeOfOperations.add(4);
                break;
            }

            case 2: {
                if (cardHolderConfigurationData.isEnterpriseTypeResidential()) {
                    availableModeOfOperations.add(4);
                } else {
                    availableModeOfOperations.add(2);
                    availableModeOfOperations.add(4);
                }
                break;
            }

            case 1: {
                availableModeOfOperations.add(1);
                if (cardHolderConfigurationData.isEnterpriseTypeResidential()) {
                    availableModeOfOperations.add(4);
                } else {
                    availableModeOfOperations.add(2);
                    availableModeOfOperations.add(4);
                }
                break;
            }
        }
        return availableModeOfOperations;
    }

    /**
     * Return working days list.
     *
     * @param workingDays :Working days value as bit mask.
     * @return Working days list.
     */
    public static List<Integer> getWorkingDaysList(int workingDays) {
        List<Integer> mWorkingDaysList = new ArrayList<>();
        try {
            //Sunday = 01000000   , 0x40 if 64
            //Saturday = 0100000   , 0x20  if  32
            //Friday = 010000      , 0x10  if 16
            //Thursday = 01000     , 0x8   if 8
            //Wednesday = 0100     , 0x4   if 4
            //Tuesday = 010        , 0x2   if 2
            //Monday = 01          , 0x1   if 1

            //comparing the flags

            if ((workingDays & KSWorkingDays.MONDAY) == KSWorkingDays.MONDAY) {
                mWorkingDaysList.add(KSWorkingDays.MONDAY);
            }

            if ((workingDays & KSWorkingDays.TUESDAY) == KSWorkingDays.TUESDAY) {
                mWorkingDaysList.add(KSWorkingDays.TUESDAY);
            }

            if ((workingDays & KSWorkingDays.WEDNESDAY) == KSWorkingDays.WEDNESDAY) {
                mWorkingDaysList.add(KSWorkingDays.WEDNESDAY);
            }

            if ((workingDays & KSWorkingDays.THURSDAY) == KSWorkingDays.THURSDAY) {
                mWorkingDaysList.add(KSWorkingDays.THURSDAY);
            }

            if ((workingDays & KSWorkingDays.FRIDAY) == KSWorkingDays.FRIDAY) {
                mWorkingDaysList.add(KSWorkingDays.FRIDAY);
            }

            if ((workingDays & KSWorkingDays.SATURDAY) == KSWorkingDays.SATURDAY) {
                mWorkingDaysList.add(KSWorkingDays.SATURDAY);
            }

            if ((workingDays & KSWorkingDays.SUNDAY) == KSWorkingDays.SUNDAY) {
                mWorkingDaysList.add(KSWorkingDays.SUNDAY);
            }
        } catch (Exception e) {
            DallanexLogger.e(TAG, null, e);
            //Ignore exception.
        }
        return mWorkingDaysList;
    }


    /**
     * Convert working days list to bit mask value.
     *
     * @param mWorkingDaysList :Working days list.
     * @return Working days value.
     */
    public static int getWorkingDays(List<Integer> mWorkingDaysList) {
        // This is the inverse of getWorkingDaysList. Entries other than the seven day flags are
        // ignored, duplicates and order do not matter, and an empty list gives 0. For example,
        // [16, 1, 1] gives 17.
        int workingDays = 0;
        if (mWorkingDaysList.contains(1)) {
            workingDays = workingDays | 1;
        }

        if (mWorkingDaysList.contains(2)) {
            workingDays = workingDays | 2;
        }

        if (mWorkingDaysList.contains(4)) {
            workingDays = workingDays | 4;
        }

        if (mWorkingDaysList.contains(8)) {
            workingDays = workingDays | 8;
        }

        if (mWorkingDaysList.contains(16)) {
            workingDays = workingDays | 16;
        }

        if (mWorkingDaysList.contains(32)) {
            workingDays = workingDays | 32;
        }

        if (mWorkingDaysList.contains(64)) {
            workingDays = workingDays | 64;
        }
        return workingDays;
    }

    /**
     * Get office start hours from total days minute.
     *
     * @param officeStartTime office start time
     * @return Office start hours
     */
    public static int getOfficeStartHours(int officeStartTime) {
        return officeStartTime / MINUTE_IN_HOUR;
    }

    /**
     * Get office end hours from total days minute.
     *
     * @param officeEndTime office end time
     * @return Office end hours
     */
    public static int getOfficeEndHours(int officeEndTime) {
        return officeEndTime / MINUTE_IN_HOUR;
    }

    /**
     * Get office start minutes from total days minute.
     *
     * @param officeStartTime office start time
     * @return Office start minutes
     */
    public static int getOfficeStartMinutes(int officeStartTime) {
        return officeStartTime % MINUTE_IN_HOUR;
    }

    /**
     * Get office end minutes from total days minute.
     *
     * @param officeEndTime office end time
     * @return Office end minutes
     */
    public static int getOfficeEndMinutes(int officeEndTime) {
        return officeEndTime % MINUTE_IN_HOUR;
    }

    /**
     * Get total office start time .
     *
     * @param officeStartHours   office start time hours
     * @param officeStartMinutes office start time minutes
     * @return Office start time in minutes of the day
     */
    public static int getOfficeStartTime(int officeStartHours, int officeStartMinutes) {
        // This reverses the split: 8 h 30 min gives 510. No range check is made, so callers
        // validate first.
        return officeStartHours * MINUTE_IN_HOUR + officeStartMinutes;
    }

    /**
     * Get total office end time.
     *
     * @param officeEndHours   office end time hours
     * @param officeEndMinutes office end time minutes
     * @return Office end time in minutes of the day
     */
    public static int getOfficeEndTime(int officeEndHours, int officeEndMinutes) {
        return officeEndHours * MINUTE_IN_HOUR + officeEndMinutes;
    }

    /**
     * Check whether passed mode of operation value is valid or not.
     *
     * @param userModeOfOperation Mode of operation
     * @return true - Valid.
     * false - invalid.
     */
    public static boolean isValidUserPreferredModeOfOperation(int userModeOfOperation) {
        // Only the three defined modes are valid: 1, 2 and 4. Values such as 3 are rejected even
        // though they combine flags.
        return (userModeOfOperation == KSModeOfOperations.HANDS_FREE_MODE) ||
                (userModeOfOperation == KSModeOfOperations.LOW_POWER_MODE) ||
                (userModeOfOperation == KSModeOfOperations.FOREGROUND_MODE);
    }

    /**
     * Checks for valid working days.
     *
     * @param advanceSettingModel advance setting model
     * @return true if valid
     */
    public static boolean isValidWorkingDays(KSAdvanceSettingModel advanceSettingModel) {
        // -1 and null are the unset markers. Either the mask or the list being set is enough to
        // pass.
        return (advanceSettingModel.getWorkingDays() != -1) ||
                (advanceSettingModel.getWorkingDaysList() != null);
    }

    /**
     * Checks for both working days are data is not initialized or not.
     *
     * @param advanceSettingModel advance setting model
     * @return true if working days not initialized otherwise false.
     */
    public static boolean isWorkingDaysDataNotInitialized(KSAdvanceSettingModel advanceSettingModel) {
        return (advanceSettingModel.getWorkingDays() == -1) &&
                (advanceSettingModel.getWorkingDaysList() == null);
    }

    /**
     * Checks for office hours time values either not initialized or not.
     *
     * @param advanceSettingModel advance setting model
     * @return true if not initialized otherwise false.
     */
    public static boolean isOfficeHoursTimeDataNotInitialized(KSAdvanceSettingModel advanceSettingModel) {
        // The unset markers are -2 for the minute-of-day totals, -4 for hours and -8 for minutes.
        // The data counts as uninitialized only if every one of the six fields still holds its
        // marker.
        return (advanceSettingModel.getOfficeStartTime() == -2) &&
                (advanceSettingModel.getOfficeEndTime() == -2) &&
                (advanceSettingModel.getOfficeStartHours() == -4) &&
                (advanceSettingModel.getOfficeStartMinutes() == -8) &&
                (advanceSettingModel.getOfficeEndHours() == -4) &&
                (advanceSettingModel.getOfficeEndMinutes() == -8);

    }

    /**
     * Checks for valid office hours time.
     *
     * @param advanceSettingModel advance setting model
     * @return true if valid
     */
    public static boolean isValidOfficeHoursTime(KSAdvanceSettingModel advanceSettingModel) {
        // Either representation is enough. Valid minute-of-day totals pass even when the hour and
        // minute fields are unset, and the reverse also holds. Only ranges are checked; start and
        // end are not compared with each other.
        return isValidOfficeTime(advanceSettingModel.getOfficeStartTime(), advanceSettingModel.getOfficeEndTime()) ||
                isValidOfficeHoursAndMinutes(advanceSettingModel.getOfficeStartHours(), advanceSettingModel.getOfficeStartMinutes(),
                        advanceSettingModel.getOfficeEndHours(), advanceSettingModel.getOfficeEndMinutes());
    }

    /**
     * Checks whether current mode selected by user is for foreground access or not.
     *
     * @return true if selected
     */
    public static boolean isForegroundAccessMode() {
        // Uses the effective mode after the enterprise rule, so enterprise 4 makes this true
        // whatever the user saved.
        return getModeOfOperation() == 4;
    }

    /**
     * Is foreground mode of operation.
     *
     * @param modeOfOperation Mode of operation.
     * @return true if selected
     */
    public static boolean isForegroundAccessMode(int modeOfOperation) {
        return modeOfOperation == 4;
    }

    /**
     * Checks whether current mode selected by user is for hands free access or not.
     *
     * @return true if selected
     */
    public static boolean isHandsFreeAccessMode() {
        // Also uses the effective mode, so enterprise 2 or 4 makes this false even if the user
        // saved 1.
        return getModeOfOperation() == 1;
    }

    /**
     * Is hands free mode of operation.
     *
     * @param modeOfOperation Mode of operation.
     * @return Hands free or not.
     */
    public static boolean isHandsFreeAccessMode(int modeOfOperation) {
        return modeOfOperation == 1;
    }

    /**
     * Checks whether current mode selected by user is for low power access or not.
     *
     * @return true if selected
     */
    public static boolean isLowPowerAccessMode() {
        return getModeOfOperation() == 2;
    }

    /**
     * Is it low power mode or not.
     *
     * @param modeOfOperation Mode of operation.
     * @return Low power enabled or not.
     */
    public static boolean isLowPowerAccessMode(int modeOfOperation) {
        return modeOfOperation == 2;
    }

    /**
     * Is it valid reader unlock distance or not.
     *
     * @param readerUnlockingDistance :unlocking distance.
     * @return Valid distance or not.
     */
    public static boolean isValidReaderUnlockDistance(int readerUnlockingDistance) {
        // Inclusive range of nine steps, -4 to 4.
        return readerUnlockingDistance >= -4 &&
                readerUnlockingDistance <= 4;
    }

    /**
     * Checks for valid office hours and minutes..
     *
     * @param officeStartHours   office start hour
     * @param officeStartMinutes office start minutes
     * @param officeEndHours     office end hour
     * @param officeEndMinutes   office end minutes
     * @return true if valid
     */
    private static boolean isValidOfficeHoursAndMinutes(int officeStartHours, int officeStartMinutes, int officeEndHours, int officeEndMinutes) {
        // Hours must lie in 0..23 and minutes in 0..59. The -4 and -8 checks mark unset fields,
        // which the range checks would also reject.
        return officeStartHours != -4 &&
                officeStartMinutes != -8 &&
                officeEndHours != -4 &&
                officeEndMinutes != -8 &&
                (officeStartHours >= HOURS_MIN && officeStartHours < HOURS_MAX) &&
                (officeStartMinutes >= MINUTE_MIN && officeStartMinutes < MINUTE_MAX) &&
                (officeEndHours >= HOURS_MIN && officeEndHours < HOURS_MAX) &&
                (officeEndMinutes >= MINUTE_MIN && officeEndMinutes < MINUTE_MAX);

    }

    /**
     * Checks for valid office time.
     *
     * @param officeStartTime office start time
     * @param officeEndTime   office end time
     * @return true if valid
     */
    private static boolean isValidOfficeTime(int officeStartTime, int officeEndTime) {
        // Totals must lie in 0..1439. 1440 (24 × 60) is excluded, so 23:59 (1439) is the latest
        // accepted time.
        return officeStartTime != -2 &&
                officeEndTime != -2 &&
                (officeStartTime >= DAY_TOTAL_MINUTE_MIN && officeStartTime < DAY_TOTAL_MINUTE_MAX) &&
                (officeEndTime >= DAY_TOTAL_MINUTE_MIN && officeEndTime < DAY_TOTAL_MINUTE_MAX);
    }

    /**
     * Checks for current time is working hours.
     *
     * @return true if working hours
     */
    public static boolean isCurrentTimeIsWorkingHours() {
        return isWorkingDay() && isWorkingHours();
    }

    /**
     * Checks for working days.
     *
     * @return true if working day
     */
    public static boolean isWorkingDay() {
        int workingDays = getWorkingDays();
        Calendar calendar = Calendar.getInstance();
        int dayOfWeekNumber = calendar.get(Calendar.DAY_OF_WEEK);

        switch (dayOfWeekNumber) {
            case Calendar.MONDAY:
                // Flags are fixed per weekday, Monday = 1 through Sunday = 64. They do not follow
                // Calendar's own numbering, where SUNDAY is 1. The default mask 31 (1+2+4+8+16)
                // means Monday to Friday.
                if ((workingDays & KSWorkingDays.MONDAY) == KSWorkingDays.MONDAY) {
                    return true;
                }
                break;
            case Calendar.TUESDAY:
                if ((workingDays & KSWorkingDays.TUESDAY) == KSWorkingDays.TUESDAY) {
                    return true;
                }
                break;
            case Calendar.WEDNESDAY:
                if ((workingDays & KSWorkingDays.WEDNESDAY) == KSWorkingDays.WEDNESDAY) {
                    return true;
                }
                break;
            case Calendar.THURSDAY:
                if ((workingDays & KSWorkingDays.THURSDAY) == KSWorkingDays.THURSDAY) {
                    return true;
                }
                break;
            case Calendar.FRIDAY:
                if ((workingDays & KSWorkingDays.FRIDAY) == KSWorkingDays.FRIDAY) {
                    return true;
                }
                break;
            case Calendar.SATURDAY:
                if ((workingDays & KSWorkingDays.SATURDAY) == KSWorkingDays.SATURDAY) {
                    return true;
                }
                break;
            case Calendar.SUNDAY:
                if ((workingDays & KSWorkingDays.SUNDAY) == KSWorkingDays.SUNDAY) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Checks for work hours or not.
     *
     * @return true if working hours
     */
    private static boolean isWorkingHours() {
        //Adding the 30 minutes before the office start time.And 1 hour after the office end time to cover the safety margin
        int startTime = getInTimeValues() - 30;
        // The check window starts 30 minutes before the saved in time and ends 60 minutes after
        // the saved out time. With the defaults 480 and 1020, startTime is 450 (07:30) and endTime
        // is 1080 (18:00).
        int endTime = getOutTimeValues() + 60;

        int startHour = startTime / 60;
        int startMin = startTime % 60;
        int endHour = endTime / 60;
        int endMin = endTime % 60;

        Calendar cal = Calendar.getInstance();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMin = cal.get(Calendar.MINUTE);

        // Both ends of the window are inclusive, compared as hour and minute. With the default
        // window, 07:30 and 18:00 count as working hours, and 07:29 and 18:01 do not. Any hour
        // strictly between startHour and endHour counts, whatever the minute.
        return (((currentHour > startHour) && (currentHour < endHour)) ||
                ((currentHour == startHour) && (currentMin >= startMin)) ||
                ((currentHour == endHour) && (currentMin <= endMin)));
    }

    /**
     * Get handsfree enable inst id list.
     *
     * @return InstId enabled for handsfree
     */
    public static List<Integer> getHandsFreeEnableInstIdList() {

        List<Integer> ksInstIdList = new ArrayList<>();
        String handsfreeInstEnabled = KSAppPreference.getHandsFreeEnableInstIdList();
        if (!TextUtils.isEmpty(handsfreeInstEnabled)) {

            // Entries are separated by commas only. An entry with surrounding spaces or no digits
            // fails to parse, is logged and skipped, and does not stop the rest. An empty or null
            // string gives an empty list.
            String[] instIdArray = handsfreeInstEnabled.split(",");
            if (instIdArray != null && instIdArray.length > 0) {
                for (String instId : instIdArray) {
                    try {
                        ksInstIdList.add(Integer.parseInt(instId));
                    } catch (NumberFormatException e) {
                        DallanexLogger.e(TAG, null, e);
                    }
                }
            }
        }
        return ksInstIdList;
    }

    /**
     * Update common preferences to all card holders.
     *
     * @param userPreferenceModel User preference model.
     * @param apiServiceCallback  API service callback.
     */
    public static void updateAppPreferences(KSUserPreferenceModel userPreferenceModel, KSServiceCallback apiServiceCallback) {
        KSUpdatePreferenceAPI mKSUpdatePreferenceAPI = new KSUpdatePreferenceAPI(userPreferenceModel, apiServiceCallback);
        mKSUpdatePreferenceAPI.executeRequest();
    }

    /**
     * Process office hours preference based on pass enterprises.
     * Merge working days, in out time values separately.
     *
     * @param cardHolderConfigurationDataList :configuration data
     * @param userPreferenceModelList         :user preference data
     */
    public static void processOfficeHoursData(List<KSCardHolderConfigurationData> cardHolderConfigurationDataList, List<KSUserPreferenceDataModel> userPreferenceModelList) {
        if (cardHolderConfigurationDataList != null && cardHolderConfigurationDataList.size() > 0) {
            if (userPreferenceModelList != null && userPreferenceModelList.size() > 0) {
                int minInTime = -1;
                int maxOutTime = -1;
                List<Integer> workingDaysIntegerList = null;
                for (KSCardHolderConfigurationData cardHolderConfigurationData : cardHolderConfigurationDataList) {
                    // Only non-residential enterprises take part. Residential cardholders never
                    // affect the merged office hours or working days.
                    if (!cardHolderConfigurationData.isEnterpriseTypeResidential()) {
                        KSUserPreferenceDataModel ksUserPreferenceDataModel = new KSUserPreferenceDataModel();
                        ksUserPreferenceDataModel.setCardholderID(cardHolderConfigurationData.getCardholderID());
                        // The lookup finds an entry only if KSUserPreferenceDataModel equality
                        // matches a model that holds just this cardholder ID. When nothing
                        // matches, the cardholder adds nothing to the merge.
                        int indexOf = userPreferenceModelList.indexOf(ksUserPreferenceDataModel);
                        if (indexOf != -1) {
                            ksUserPreferenceDataModel = userPreferenceModelList.get(indexOf);
                            int inTime = ksUserPreferenceDataModel.getOfficeInTimeValue();
                            int outTime = ksUserPreferenceDataModel.getOfficeOutTimeValue();
                            int workingDays = ksUserPreferenceDataModel.getWorkingDays();
                            //Determine the office in time
                            if (minInTime == -1 || (minInTime > inTime)) {
                                minInTime = inTime;
                            }
                            if (maxOutTime == -1 || (maxOutTime < outTime)) {
                                maxOutTime = outTime;
                            }
                            List<Integer> workingDaysList = KSUserPreferenceUtil.getWorkingDaysList(workingDays);
                            //Determine working days.
                            if (workingDaysIntegerList == null) {
                                workingDaysIntegerList = workingDaysList;
                            } else {
                                for (int workingDay : workingDaysList) {
                                    if (!workingDaysIntegerList.contains(workingDay)) {
                                        workingDaysIntegerList.add(workingDay);
                                    }
                                }
                            }
                        }
                    }
                }
                // If no non-residential cardholder matched, both times are still written here as
                // -1. Working days are written only when at least one cardholder matched.
                saveInTimeValues(minInTime);
                saveOutTimeValues(maxOutTime);
                if (workingDaysIntegerList != null) {
                    int finalWorkingDays = getWorkingDays(workingDaysIntegerList);
                    saveWorkingDays(finalWorkingDays);
                }
            }
        }
    }

    /**
     * Save cumulative data after parsing the mode of operation.
     *
     * @param userPreferenceModelList User preference model list.
     */
    public static void saveModeOfOperation(List<KSUserPreferenceDataModel> userPreferenceModelList) {
        // Starts at 4, so a null or empty list, or one holding only 4s, gives 4 before the
        // enterprise rule runs. A 1 anywhere wins at once. Otherwise the last 2 seen is kept. For
        // example, modes [4, 2, 1] give 1, and [4, 2] give 2.
        int modeOfOperation = 4;
        int enterpriseModeOfOperation = KSAppPreference.getEnterpriseModeOfOperation();
        if (userPreferenceModelList != null && userPreferenceModelList.size() > 0) {
            for (KSUserPreferenceDataModel userPreferenceDataModel : userPreferenceModelList) {
                if (userPreferenceDataModel.getModeOfOperation() == 1 ||
                        userPreferenceDataModel.getModeOfOperation() == 2) {
                    modeOfOperation = userPreferenceDataModel.getModeOfOperation();
                    if (modeOfOperation == 1) {
                        //if we found hands free, break here, no need to scan more data
                        break;
                    }
                }
            }
        }

        //If user updated mode is not accurate one. need to set account preference value
        if (4 == enterpriseModeOfOperation) {
            modeOfOperation = 4;
        } else if (2 == enterpriseModeOfOperation &&
                4 != modeOfOperation &&
                2 != modeOfOperation) {
            modeOfOperation = 2;
        }
        saveModeOfOperation(modeOfOperation);
    }

    /**
     * Save preference in database.
     *
     * @param ksUserPreferenceDataModel Preference to save in database.
     */
    public static void savePreferenceInDataBase(KSUserPreferenceDataModel ksUserPreferenceDataModel) {

        if (DallanexManager.getInstance().getAppContext() != null) {
            // This runs on the caller's thread. The sync happens before the database is closed, so
            // the in-memory model reflects this save when the method returns.
            KSAppDatabase mKSAppDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            KSDatabaseUtil.saveUserPreferenceData(mKSAppDatabase, ksUserPreferenceDataModel);
            //Update in-memory model with new preferences
            KSAPIServiceDataModel.getInstance().sync();
            KSDatabaseUtil.closeDatabase(mKSAppDatabase);
        }
    }

    /**
     * Save user preferences data in database.
     *
     * @param userPreferencesDataModels : User preferences data.
     */
    public static void savePreferenceInDataBase(final List<KSUserPreferenceDataModel> userPreferencesDataModels) {
        if (DallanexManager.getInstance().getAppContext() != null) {
            // The write runs on a new thread and reads the passed list there, so the caller should
            // not change the list after the call. If there is no app context, nothing is saved and
            // no error is reported.
            new Thread(() -> {
                KSAppDatabase mKSAppDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
                KSDatabaseUtil.saveUserPreferencesData(mKSAppDatabase, userPreferencesDataModels);
                //update in-memory model with new preferences
                KSAPIServiceDataModel.getInstance().sync();
                KSDatabaseUtil.closeDatabase(mKSAppDatabase);
            }).start();
        }
    }

    /**
     * Process user preference global data. Set mode of operation based on enterprise settings.
     * Determine in out time based on enterprise settings.
     */
    public static void processUserPreferenceGlobalData() {
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (appContext != null) {
            KSAppDatabase mKSAppDatabase = KSDatabaseUtil.getDatabaseInstance(appContext);
            List<KSUserPreferenceDataModel> usefPreferenceDataModels = KSDatabaseUtil.getCardholdersUserPreferences(mKSAppDatabase);
            List<KSCardHolderConfigurationData> cardHolderConfigurationDataList = KSDatabaseUtil.getCardholdersConfigurationData(mKSAppDatabase);
            KSDatabaseUtil.closeDatabase(mKSAppDatabase);
            // The mode is saved first. Office hours are merged only when there are preferences and
            // configuration data too. With no preferences, nothing is written.
            if (usefPreferenceDataModels != null && usefPreferenceDataModels.size() > 0) {
                //set mode of operation according to enterprise settings
                KSUserPreferenceUtil.saveModeOfOperation(usefPreferenceDataModels);

                if (cardHolderConfigurationDataList != null && cardHolderConfigurationDataList.size() > 0) {
                    //set in out time values and working days data
                    KSUserPreferenceUtil.processOfficeHoursData(cardHolderConfigurationDataList, usefPreferenceDataModels);
                }
            }
        }
    }

    /**
     * Load cardholder preferences from database into the BLE service data model.
     */
    public static void syncPreferencesInBLEModel() {
        Context appContext = DallanexManager.getInstance().getAppContext();
        if (appContext != null) {
            KSAppDatabase mKSAppDatabase = KSDatabaseUtil.getDatabaseInstance(appContext);
            List<KSUserPreferenceDataModel> userPreferencesDataModels = KSDatabaseUtil.getCardholdersUserPreferences(mKSAppDatabase);
            KSDatabaseUtil.closeDatabase(mKSAppDatabase);
            // An empty or null result leaves the previous BLE list in place instead of clearing
            // it.
            if (userPreferencesDataModels != null && userPreferencesDataModels.size() > 0) {
                KSBLEServiceDataModel.getInstance().setUserPreferenceDataModelList(userPreferencesDataModels);
            }
        }
    }
}
