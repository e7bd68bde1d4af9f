/*
 * Key names and fallback values shared by the preference wrappers; renaming a key leaves values
 * saved under the old name unread.
 */
package com.dallanex.kastlesdk.config;

/**
 * This interface contains constants of all field used to get/put data in dallanex shared preference
 * */
public interface KSConfigurationPreferenceConstants {
    String APP_CONFIGURED_ENTERPRISE_TYPE = "app_configured_enterprise_type";
    String NOTIFICATION_COLOR = "notification_color";
    String NOTIFICATION_COLOR_IS_CONFIGURED = "notification_color_is_configured";
    String NOTIFICATION_SMALL_ICON_RES_ID = "notification_small_icon_res_id";
    String NOTIFICATION_CONTENT_TITLE = "notification_content_title";
    String NOTIFICATION_BLE_SERVICE_CONTENT_TEXT = "notification_ble_service_content_text";
    String BEACON_SCANNING_REQUIRED_PREFERENCE = "beacon_scanning_required_preference";
    String ALLEGION_TOUR_UNLOCK_TIME_DELAY = "allegion_tour_unlock_time_delay";
    String APP_TAP_NOTIFICATION_HANDLING_APP_SIDE = "app_tap_notification_handling_app_side";
    /**
     * Holds the resolved base URL string, not the environment enum.
     */
    String ENVIRONMENT = "environment_url";

    /**
     * Doubles as the manager's "not set" sentinel for the small icon resource id, so a real id of
     * 0 cannot be stored.
     */
    int INTEGER_DEFAULT_VALUE = 0;
    /**
     * Used as the color fallback, with the configured flag telling it apart from real white.
     */
    int INTEGER_DEFAULT_NEGATIVE_VALUE = -1;
    String STRING_DEFAULT_VALUE = "";
    boolean BOOLEAN_DEFAULT_VALUE = false;
}
