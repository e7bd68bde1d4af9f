/*
 * Synchronous preference accessors: each getter returns its value directly with no callback. Most
 * values come as save/get pairs of the same type, such as saveInTimeValues and getInTimeValues.
 */
package com.dallanex.kastlesdk;

import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel;
import com.dallanex.kastlesdk.storage.preference.KSUserSettingModel;

/**
 * The whole interface is deprecated. DallanexManager still returns an implementation through its
 * deprecated fetchUserPreferenceInteractor.
 */
@Deprecated
public interface KSUserPreferenceInteractor {
    @Deprecated
    KSUserPreferenceModel getAppPreferences();
    @Deprecated
    void saveUserPreferences(KSUserSettingModel preferenceSettingModel);

    @Deprecated
    void saveModeOfOperation(int modeOfOperation);
    @Deprecated
    int getModeOfOperation();

    @Deprecated
    void savePreferenceMode(KSAdvanceSettingModel preferenceSettingModel);
    @Deprecated
    void saveInTimeValues(int inTime);
    @Deprecated
    void saveOutTimeValues(int outTime);
    @Deprecated
    int getInTimeValues();
    @Deprecated
    int getOutTimeValues();

    @Deprecated
    void saveVibrateEnabled(boolean vibrate);
    @Deprecated
    boolean getVibrateEnabled();
    @Deprecated
    void saveSoundEnabled(boolean sound);
    @Deprecated
    boolean getSoundEnabled();
    @Deprecated
    void saveUnlockDoorDistance(int unlockDistance);
    @Deprecated
    int getUnlockDoorDistance();

    /**
     * Takes a single int; where several days are meant, the KSWorkingDays bits can be combined,
     * for example 1 | 2 = 3 for Monday and Tuesday.
     */
    @Deprecated
    void saveWorkingDays(int workingDays);

    @Deprecated
    int getWorkingDays();
}
