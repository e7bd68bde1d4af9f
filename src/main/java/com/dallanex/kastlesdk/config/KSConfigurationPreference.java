/*
 * Typed get, set and remove wrappers, each bound to one key from
 * KSConfigurationPreferenceConstants and delegating to KSConfigurationPreferenceUtil. Getters pass
 * the fallback returned when the key is absent or no app context exists: 0 for enterprise type and
 * icon, -1 for color, an empty string for text, false for flags, and 2000 for the tour delay.
 * Remove methods return the util's commit result, false when there is no context. The tour delay
 * and tap-handling mode have no remove method, so configure always overwrites them.
 */
package com.dallanex.kastlesdk.config;

/**
 * This class handle application specific keys and values for further processing.
 */
public class KSConfigurationPreference {

    public static void setAppConfiguredEnterpriseType(int enterpriseType) {
        KSConfigurationPreferenceUtil.putInt(KSConfigurationPreferenceConstants.APP_CONFIGURED_ENTERPRISE_TYPE, enterpriseType);
    }

    public static int getAppConfiguredEnterpriseType() {
        // Returns 0 when configure removed the key because the type was neither residential nor
        // commercial.
        return KSConfigurationPreferenceUtil.getInt(KSConfigurationPreferenceConstants.APP_CONFIGURED_ENTERPRISE_TYPE, KSConfigurationPreferenceConstants.INTEGER_DEFAULT_VALUE);
    }

    public static boolean removeAppConfiguredEnterpriseTypeValue() {
        return KSConfigurationPreferenceUtil.removeSpecificKeyValue(KSConfigurationPreferenceConstants.APP_CONFIGURED_ENTERPRISE_TYPE);
    }

    public static void setNotificationColor(int colorARGB) {
        KSConfigurationPreferenceUtil.putInt(KSConfigurationPreferenceConstants.NOTIFICATION_COLOR, colorARGB);
    }

    public static int getNotificationColor() {
        // -1 is also a valid ARGB value (0xFFFFFFFF, opaque white), so
        // getIsNotificationColorConfigured is what tells an unset color from white.
        return KSConfigurationPreferenceUtil.getInt(KSConfigurationPreferenceConstants.NOTIFICATION_COLOR, KSConfigurationPreferenceConstants.INTEGER_DEFAULT_NEGATIVE_VALUE);
    }

    public static boolean removeNotificationColorValue() {
        return KSConfigurationPreferenceUtil.removeSpecificKeyValue(KSConfigurationPreferenceConstants.NOTIFICATION_COLOR);
    }

    public static void setIsNotificationColorConfigured(boolean isNotificationColorConfigured) {
        KSConfigurationPreferenceUtil.putBoolean(KSConfigurationPreferenceConstants.NOTIFICATION_COLOR_IS_CONFIGURED, isNotificationColorConfigured);
    }

    public static boolean getIsNotificationColorConfigured() {
        // false when configure removed the flag, meaning no color was set in the builder.
        return KSConfigurationPreferenceUtil.getBoolean(KSConfigurationPreferenceConstants.NOTIFICATION_COLOR_IS_CONFIGURED, KSConfigurationPreferenceConstants.BOOLEAN_DEFAULT_VALUE);
    }

    public static boolean removeIsNotificationColorConfiguredValue() {
        return KSConfigurationPreferenceUtil.removeSpecificKeyValue(KSConfigurationPreferenceConstants.NOTIFICATION_COLOR_IS_CONFIGURED);
    }

    public static void setNotificationSmallIconResId(int resId) {
        KSConfigurationPreferenceUtil.putInt(KSConfigurationPreferenceConstants.NOTIFICATION_SMALL_ICON_RES_ID, resId);
    }

    public static int getNotificationSmallIconResId() {
        // 0 here means no icon was configured, matching the sentinel configure uses when deciding
        // to remove.
        return KSConfigurationPreferenceUtil.getInt(KSConfigurationPreferenceConstants.NOTIFICATION_SMALL_ICON_RES_ID, KSConfigurationPreferenceConstants.INTEGER_DEFAULT_VALUE);
    }

    public static boolean removeNotificationSmallIconResIdValue() {
        return KSConfigurationPreferenceUtil.removeSpecificKeyValue(KSConfigurationPreferenceConstants.NOTIFICATION_SMALL_ICON_RES_ID);
    }

    public static void setNotificationContentTitle(CharSequence title) {
        // toString throws on null, so callers pass a non-null title; configure only calls this for
        // non-empty text, and styling spans are lost in the stored string.
        KSConfigurationPreferenceUtil.putString(KSConfigurationPreferenceConstants.NOTIFICATION_CONTENT_TITLE, title.toString());
    }

    public static CharSequence getNotificationContentTitle() {
        // Gives back the stored String as a CharSequence, or an empty string when none is stored.
        return KSConfigurationPreferenceUtil.getString(KSConfigurationPreferenceConstants.NOTIFICATION_CONTENT_TITLE, KSConfigurationPreferenceConstants.STRING_DEFAULT_VALUE);
    }

    public static boolean removeNotificationContentTitleValue() {
        return KSConfigurationPreferenceUtil.removeSpecificKeyValue(KSConfigurationPreferenceConstants.NOTIFICATION_CONTENT_TITLE);
    }

    public static void setNotificationBLEServiceContentText(CharSequence content) {
        // Same null precondition as the title setter; configure only calls it with non-empty text.
        KSConfigurationPreferenceUtil.putString(KSConfigurationPreferenceConstants.NOTIFICATION_BLE_SERVICE_CONTENT_TEXT, content.toString());
    }

    public static CharSequence getNotificationBLEServiceContentText() {
        return KSConfigurationPreferenceUtil.getString(KSConfigurationPreferenceConstants.NOTIFICATION_BLE_SERVICE_CONTENT_TEXT, KSConfigurationPreferenceConstants.STRING_DEFAULT_VALUE);
    }

    public static boolean removeNotificationBLEServiceContentTextValue() {
        return KSConfigurationPreferenceUtil.removeSpecificKeyValue(KSConfigurationPreferenceConstants.NOTIFICATION_BLE_SERVICE_CONTENT_TEXT);
    }

    public static void setBluetoothWithLocationRequired(boolean required) {
        // The value is stored under the beacon scanning key, so any reader of that key sees this
        // setting.
        KSConfigurationPreferenceUtil.putBoolean(KSConfigurationPreferenceConstants.BEACON_SCANNING_REQUIRED_PREFERENCE, required);
    }

    public static boolean isBluetoothWithLocationRequired() {
        return KSConfigurationPreferenceUtil.getBoolean(KSConfigurationPreferenceConstants.BEACON_SCANNING_REQUIRED_PREFERENCE, KSConfigurationPreferenceConstants.BOOLEAN_DEFAULT_VALUE);
    }

    public static boolean removeBluetoothWithLocationRequired() {
        return KSConfigurationPreferenceUtil.removeSpecificKeyValue(KSConfigurationPreferenceConstants.BEACON_SCANNING_REQUIRED_PREFERENCE);
    }

    public static void saveAllegionTourUnlockDelayTime(int timeDelay) {
        KSConfigurationPreferenceUtil.putInt(KSConfigurationPreferenceConstants.ALLEGION_TOUR_UNLOCK_TIME_DELAY, timeDelay);
    }

    public static int getAllegionTourUnlockDelayTime() {
        // The 2000 ms fallback matches the builder default, so an unsaved delay and a default
        // build give the same value.
        return KSConfigurationPreferenceUtil.getInt(KSConfigurationPreferenceConstants.ALLEGION_TOUR_UNLOCK_TIME_DELAY, 2000);
    }

    public static void saveHandleAppTapNotificationFromAppSide(boolean isAppSide) {
        KSConfigurationPreferenceUtil.putBoolean(KSConfigurationPreferenceConstants.APP_TAP_NOTIFICATION_HANDLING_APP_SIDE, isAppSide);
    }

    public static boolean getHandleAppTapNotificationFromAppSide() {
        // false, meaning SDK side per the builder's documentation, when configure has not yet run
        // or no context exists.
        return KSConfigurationPreferenceUtil.getBoolean(KSConfigurationPreferenceConstants.APP_TAP_NOTIFICATION_HANDLING_APP_SIDE, KSConfigurationPreferenceConstants.BOOLEAN_DEFAULT_VALUE);
    }

    public static void setEnvironment(String environment) {
        // Receives the resolved base URL string from KSConfigurationManager, not the enum name.
        KSConfigurationPreferenceUtil.putString(KSConfigurationPreferenceConstants.ENVIRONMENT, environment);
    }

    public static String getEnvironment() {
        // An empty string means no environment was ever stored, since configure skips null
        // environments.
        return KSConfigurationPreferenceUtil.getString(KSConfigurationPreferenceConstants.ENVIRONMENT, KSConfigurationPreferenceConstants.STRING_DEFAULT_VALUE);
    }
}
