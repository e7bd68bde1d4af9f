package com.dallanex.kastlesdk.storage.preference;

/**
 * The user's own settings: sound and vibration on unlock, and the distance at which doors open.
 */
public class KSUserSettingModel {
    private boolean mSoundEnable;
    private boolean mVibrateEnable;
    private int mUnlockDoorDistance;

    public boolean getSoundEnable() {
        return mSoundEnable;
    }

    public void setSoundEnable(boolean soundEnable) {
        this.mSoundEnable = soundEnable;
    }

    public boolean getVibrateEnable() {
        return mVibrateEnable;
    }

    public void setVibrateEnable(boolean vibrateEnable) {
        this.mVibrateEnable = vibrateEnable;
    }

    public int getUnlockDoorDistance() {
        return mUnlockDoorDistance;
    }

    public void setUnlockDoorDistance(int unlockDoorDistance) {
        this.mUnlockDoorDistance = unlockDoorDistance;
    }
}
