package com.dallanex.kastlesdk.config;

import com.dallanex.kastlesdk.enums.KSEnvironment;

/**
 * This class handle dallanex sdk configurable parameters. To make things clear,
 * 1. All fields are private and there are corresponding getter/setter (in case of private object) methods.
 * 2. The set methods are private in order to prevent any kind of mistake upon directly calling this class to set up user defined environments.
 * */
public class KSConfiguration {
    /**
     * Filled only by Builder.build(), because the setters are private and the constructor is
     * private. Environment is the one value that can still change after build.
     */
    private int mEnterpriseType;
    /**
     * Every int, 0 included, is a valid ARGB color. This flag is the only way to tell an unset
     * color from a chosen one.
     */
    private boolean mIsNotificationColorConfigured;
    private int mNotificationColor;
    private int mNotificationSmallIconResId;
    private CharSequence mNotificationContentTitle;
    private CharSequence mNotificationBLEServiceContentText;
    private boolean mBluetoothWithLocationRequired;
    private int mAllegionTourUnlockDelayTime;
    private boolean mHandleAppTapNotificationModeAppSide;
    private KSEnvironment mEnvironment;

    /**
     * Instance of this class cannot be constructed directly. This class should be created by this method: using Builder() class.
     * */
    private KSConfiguration() {}

    public int getEnterpriseType() {
        return mEnterpriseType;
    }

    private void setEnterpriseType(int mEnterpriseType) {
        this.mEnterpriseType = mEnterpriseType;
    }

    public int getNotificationSmallIconResId() {
        return mNotificationSmallIconResId;
    }

    private void setNotificationSmallIconResId(int mNotificationSmallIconResId) {
        this.mNotificationSmallIconResId = mNotificationSmallIconResId;
    }

    public CharSequence getNotificationContentTitle() {
        return mNotificationContentTitle;
    }

    private void setNotificationContentTitle(CharSequence mNotificationContentTitle) {
        this.mNotificationContentTitle = mNotificationContentTitle;
    }

    public CharSequence getNotificationBLEServiceContentText() {
        return mNotificationBLEServiceContentText;
    }

    private void setNotificationBLEServiceContentText(CharSequence mNotificationContentText) {
        this.mNotificationBLEServiceContentText = mNotificationContentText;
    }

    public int getNotificationColor() {
        return mNotificationColor;
    }

    private void setNotificationColor(int mNotificationColor) {
        this.mNotificationColor = mNotificationColor;
    }

    public boolean isNotificationColorConfigured() {
        return mIsNotificationColorConfigured;
    }

    private void setNotificationColorConfigured(boolean isNotificationColorConfigured) {
        this.mIsNotificationColorConfigured = isNotificationColorConfigured;
    }

    public boolean isBluetoothWithLocationRequired() {
        return mBluetoothWithLocationRequired;
    }

    private void setBluetoothWithLocationRequired(boolean mBluetoothWithLocationRequired) {
        this.mBluetoothWithLocationRequired = mBluetoothWithLocationRequired;
    }

    public int getAllegionTourUnlockDelayTime() {
        return mAllegionTourUnlockDelayTime;
    }

    private void setAllegionTourUnlockDelayTime(int allegionTourUnlockDelayTime) {
        this.mAllegionTourUnlockDelayTime = allegionTourUnlockDelayTime;
    }

    public boolean isHandleAppTapNotificationModeAppSide() {
        return mHandleAppTapNotificationModeAppSide;
    }

    private void setHandleAppTapNotificationModeAppSide(boolean mHandleAppTapNotificationModeAppSide) {
        this.mHandleAppTapNotificationModeAppSide = mHandleAppTapNotificationModeAppSide;
    }

    public KSEnvironment getEnvironment() {
        return mEnvironment;
    }

    /**
     * Public, unlike the other setters, so the environment can be replaced on a built instance
     * before it is passed to KSConfigurationManager.configure().
     */
    public void setEnvironment(KSEnvironment mEnvironment) {
        this.mEnvironment = mEnvironment;
    }

    /**
     * All dallanex configuration is done using this builder(model) class.
     * */
    public static class Builder {
        /**
         * 0 means unset. KSConfigurationManager keeps only 1 or 2 and removes the stored type for
         * any other value.
         */
        private int enterpriseType = 0;
        private boolean isNotificationColorConfigured;
        private int notificationColor;
        /**
         * 0 equals INTEGER_DEFAULT_VALUE, which KSConfigurationManager reads as "no icon" and
         * clears from storage.
         */
        private int notificationSmallIconResId = 0;
        private CharSequence notificationContentTitle;
        private CharSequence notificationBLEServiceContentText;
        private boolean mBluetoothWithLocationRequired;
        /**
         * In milliseconds. It matches the 2000 fallback in
         * KSConfigurationPreference.getAllegionTourUnlockDelayTime(), so an unset builder and an
         * empty store agree.
         */
        private int mAllegionTourUnlockDelayTime = 2000;
        private boolean mHandleAppTapNotificationModeAppSide;
        /**
         * Left null, the environment already applied is kept, because configure() skips a null
         * environment.
         */
        private KSEnvironment mEnvironment;

        /**
         * To set the small icon(transparent) of notifications used in android system. Pass the resource id of transparent image via this method.
         * */
        public Builder setNotificationSmallIconResId(int resId) {
            this.notificationSmallIconResId = resId;
            return this;
        }

        /**
         * To set the content of notification title used in android system.
         * */
        public Builder setNotificationContentTitle(CharSequence title) {
            this.notificationContentTitle = title;
            return this;
        }

        /**
         * To set the content of notification used for BLE used in android system.
         * */
        public Builder setBLEServiceNotificationContentText(CharSequence text) {
            this.notificationBLEServiceContentText = text;
            return this;
        }

        /**
         * To set the background color of notification used in android system. Pass the argb color code corresponding to transparent icon via this method.
         * */
        public Builder setNotificationColor(int argb) {
            // Also marks the color as configured. Nothing on this builder clears that mark again.
            this.notificationColor = argb;
            this.isNotificationColorConfigured = true;
            return this;
        }

        /**
         * To set the enterprise type
         */
        public Builder setEnterpriseType(int enterpriseType) {
            this.enterpriseType = enterpriseType;
            return this;
        }

        /**
         * To set whether bluetooth together with location is required.
         * */
        public Builder setBluetoothWithLocationRequired(boolean required) {
            mBluetoothWithLocationRequired = required;
            return this;
        }

        /**
         * To set the Allegion tour unlock time delay in milliseconds
         * */
        public Builder setAllegionTourUnlockDelay(int timeDelay) {
            // No range check. Zero and negative values are passed through and stored as given.
            mAllegionTourUnlockDelayTime = timeDelay;
            return this;
        }

        /**
         * To set how app notifications taps are handled
         * True - App side
         * False - SDK Side
         * */
        public Builder setHandleAppTapNotificationModeAppSide(boolean mode) {
            mHandleAppTapNotificationModeAppSide = mode;
            return this;
        }

        /**
         * To set dallanex environment variables
         * */
        public Builder setEnvironment(KSEnvironment environment) {
            this.mEnvironment = environment;
            return this;
        }

        /**
         * To build the configuration based on provided parameters.
         *
         * @return Configuration Instance
         */
        public KSConfiguration build() {
            // Each call returns a new instance, so one builder can produce several configurations.
            KSConfiguration config = new KSConfiguration();

            config.setEnterpriseType(enterpriseType);
            // Without setNotificationColor() the built instance keeps color 0 and configured
            // false.
            if (isNotificationColorConfigured) {
                config.setNotificationColor(notificationColor);
                config.setNotificationColorConfigured(isNotificationColorConfigured);
            }
            config.setNotificationSmallIconResId(notificationSmallIconResId);
            config.setNotificationContentTitle(notificationContentTitle);
            config.setNotificationBLEServiceContentText(notificationBLEServiceContentText);
            config.setBluetoothWithLocationRequired(mBluetoothWithLocationRequired);
            config.setAllegionTourUnlockDelayTime(mAllegionTourUnlockDelayTime);
            config.setHandleAppTapNotificationModeAppSide(mHandleAppTapNotificationModeAppSide);
            config.setEnvironment(mEnvironment);

            return config;
        }
    }
}
