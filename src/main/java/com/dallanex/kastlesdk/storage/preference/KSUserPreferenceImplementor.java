/*
 * Maps the user preference interface onto fixed keys in the shared preference file, with one key
 * per setting, through KSSharedPrefsUtil's context-free methods. Each save method writes one key,
 * and the two model-based save methods fan out to several of them. getAppPreferences reads every
 * key back into a new KSUserPreferenceModel. The mode of operation read combines the stored user
 * value with the enterprise value from KSAppPreference. When no app context is set, saves are
 * dropped and reads return the defaults written in each getter.
 */
package com.dallanex.kastlesdk.storage.preference;

import com.dallanex.kastlesdk.KSUserPreferenceInteractor;

@Deprecated
public class KSUserPreferenceImplementor implements KSUserPreferenceInteractor {

    private static final String TAG = KSUserPreferenceInteractor.class.getSimpleName();

    @Override
    public void saveModeOfOperation(int modeOfOperation) {
        // The value is stored as given; the enterprise rule is applied only when
        // getModeOfOperation reads it back.
        KSSharedPrefsUtil.putInt("mode_of_operation", modeOfOperation);

    }

    @Override
    public void saveSoundEnabled(boolean isSoundEnabled) {
        KSSharedPrefsUtil.putBoolean("sound_enable", isSoundEnabled);
    }

    @Override
    public void saveVibrateEnabled(boolean isVibrateEnabled) {
        KSSharedPrefsUtil.putBoolean("vibrate_enable", isVibrateEnabled);
    }

    @Override
    public void saveUnlockDoorDistance(int unlockDoorDistance) {
        // The "unlock_door_rssi" key is the same one getUnlockDoorDistance reads.
        KSSharedPrefsUtil.putInt("unlock_door_rssi", unlockDoorDistance);
    }

    @Override
    public void saveInTimeValues(int inTimeValue) {
        KSSharedPrefsUtil.putInt("in_time_value", inTimeValue);
    }

    @Override
    public void saveOutTimeValues(int outTimeValue) {
        KSSharedPrefsUtil.putInt("out_time_value", outTimeValue);
    }

    @Override
    public void saveUserPreferences(KSUserSettingModel mKsUserSettingModel) {
        // Saves only sound, vibrate and unlock distance; mode, working days and office times are
        // saved through savePreferenceMode.
        saveSoundEnabled(mKsUserSettingModel.getSoundEnable());
        saveVibrateEnabled(mKsUserSettingModel.getVibrateEnable());
        saveUnlockDoorDistance(mKsUserSettingModel.getUnlockDoorDistance());
    }

    @Override
    public void saveWorkingDays(int workDays) {
        KSSharedPrefsUtil.putInt("working_days", workDays);
    }


    @Override
    public int getModeOfOperation() {
        int enterpriseMOO = KSAppPreference.getEnterpriseModeOfOperation();
        // Defaults to 1 when no mode has been saved.
        int userMOO = KSSharedPrefsUtil.getInt("mode_of_operation", 1);
        // The enterprise mode takes precedence over the user's saved mode
        if (enterpriseMOO == 4) {
            return 4;
        }
        // Example: enterprise 2 with user 1 gives 2, and enterprise 2 with user 4 gives 4. Any
        // enterprise value other than 4 or 2 falls through and returns the user value unchanged.
        if (enterpriseMOO == 2) {
            if (userMOO == 4 || userMOO == 2) {
                return userMOO;
            } else {
                return 2;
            }
        }
        return userMOO;
    }

    /**
     * Returns the raw saved value without the enterprise rule, so it can differ from
     * getModeOfOperation: user 1 with enterprise 4 gives 1 here but 4 there.
     */
    public int getUserModeOfOperation() {
        return KSSharedPrefsUtil.getInt("mode_of_operation", 1);
    }

    @Override
    public boolean getSoundEnabled() {
        return KSSharedPrefsUtil.getBoolean("sound_enable", false);
    }

    @Override
    public boolean getVibrateEnabled() {
        return KSSharedPrefsUtil.getBoolean("vibrate_enable", false);
    }

    @Override
    public int getUnlockDoorDistance() {
        return KSSharedPrefsUtil.getInt("unlock_door_rssi", 0);
    }

    @Override
    public int getInTimeValues() {
        // The defaults 480 here and 1020 below apply until saveInTimeValues, saveOutTimeValues or
        // savePreferenceMode writes the key.
        return KSSharedPrefsUtil.getInt("in_time_value", 480);
    }

    @Override
    public int getOutTimeValues() {
        return KSSharedPrefsUtil.getInt("out_time_value", 1020);
    }

    @Override
    public int getWorkingDays() {
        return KSSharedPrefsUtil.getInt("working_days", 31);
    }

    @Override
    public KSUserPreferenceModel getAppPreferences() {
        KSUserPreferenceModel model = new KSUserPreferenceModel();
        model.setSoundEnable(getSoundEnabled());
        model.setVibrateEnable(getVibrateEnabled());
        model.setUnlockDoorDistance(getUnlockDoorDistance());
        model.setModeOfOperation(getModeOfOperation());
        model.setOfficeStartTime(getInTimeValues());
        model.setOfficeEndTime(getOutTimeValues());
        model.setWorkingDays(getWorkingDays());
        model.setEnterpriseModeOfOperation(KSAppPreference.getEnterpriseModeOfOperation());
        return model;
    }

    @Override
    public void savePreferenceMode(KSAdvanceSettingModel ksAdvanceSettingModel) {
        // Each call commits on its own, so the four keys are not written as one unit; a failed
        // later write leaves the earlier keys already changed.
        saveModeOfOperation(ksAdvanceSettingModel.getModeOfOperation());
        saveWorkingDays(ksAdvanceSettingModel.getWorkingDays());
        saveInTimeValues(ksAdvanceSettingModel.getOfficeStartTime());
        saveOutTimeValues(ksAdvanceSettingModel.getOfficeEndTime());
    }
}
