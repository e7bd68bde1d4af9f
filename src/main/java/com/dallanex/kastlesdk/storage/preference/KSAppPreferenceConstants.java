/*
 * String keys and typed fallback values for a key-value preference store, grouped by feature area.
 * The class is package-private, so only code in the storage.preference package can refer to these
 * names. Every key string here is distinct, so no two constants read or write the same entry.
 */
package com.dallanex.kastlesdk.storage.preference;

/**
 * Keys and default values for the app preferences.
 *
 */

class KSAppPreferenceConstants {

    /**
     * Lookups go by the string value, not the constant name, so changing a string stops reads from
     * finding values written under the old one. The wording of a constant name and its string do
     * not always match, so search for both.
     */
    static final String COUNTRY_CODE_KEY = "country_code_key";
    static final String COUNTRY_ID_KEY = "country_id_key";
    static final String ISBLEENABLED = "isBLEEnabled_key";
    static final String MOBILE_NUMBER_KEY = "mobile_number_key";
    static final String ENTERPRISE_NAME = "enterprise_name_key";
    static final String EMAIL_ID_KEY = "email_id_key";
    static final String PIN = "pin_key";
    /**
     * Unlike its neighbours above, the string has no _key suffix; keys are compared exactly, so
     * suffix and case must be kept as written.
     */
    static final String IS_IPK_EXIST_ID = "is_ipk_exist_id";
    static final String FCM_TOKEN_KEY = "fcm_token_key";
    static final String IS_REGISTERED_DUAL_PIN_KEY = "is_registered_dual_pin_key";
    static final String ISIC = "isic_key";
    static final String IS_REMOTE_UNLOCK_WITHOUT_GEO_FENCE = "is_remote_unlock_without_geofence_key";
    static final String IS_REMOTE_UNLOCK_WITH_GEO_FENCE = "is_remote_unlock_with_geofence_key";
    static final String FIRST_NAME_KEY = "first_name_key";
    static final String LAST_NAME_KEY = "last_name_key";
    /**
     * The two syncing-pending flags have separate entries, so the NFC pending state and the other
     * pending state are read and written independently.
     */
    static final String IS_PKOC_KEY_Syncing_Pending = "is_pkoc_key_syncing_pending_key";
    static final String IS_NFC_PKOC_KEY_Syncing_Pending = "is_nfc_pkoc_key_syncing_pending_key";
    static final String IS_REGISTERED_USER_KEY = "is_registered_user_key";
    static final String DEVICE_OS_VERSION = "device_os_version_key";
    static final String CARD_HOLDER_ID_KEY = "card_holder_id_key";
    static final String IS_PIN_SET_KEY = "is_pin_set_key";
    static final String DEVICE_CALLIBRATION_VALUE = "device_callibration_key";
    static final String DEVICE_REGISTRATION_TIME = "device_registration_time_key";
    static final String BUILDING_NUMBER_KEY = "building_number_key";
    static final String REPORT_OFFLINE_ACCESS_KEY = "report_offline_access_key";
    static final String SDK_VERSION = "sdk_version_key";
    static final String APP_VERSION = "app_version_key";
    static final String EMCEnabled = "emcenabled_key";
    /**
     * Fallbacks for typed reads of missing entries. INTEGER_DEFAULT_VALUE and
     * INTEGER_DEFAULT_NEGATIVE_VALUE let callers choose 0 or -1 as the missing marker; with -1, a
     * stored 0 can be told apart from an absent entry.
     */
    static final int INTEGER_DEFAULT_VALUE = 0;
    static final int INTEGER_DEFAULT_NEGATIVE_VALUE = -1;
    /**
     * The long fallback is -1, not 0, so a stored 0 reads differently from a missing entry.
     */
    static final long LONG_DEFAULT_VALUE = -1L;
    static final String STRING_DEFAULT_VALUE = "";
    /**
     * Boxed Integer, unlike the other numeric fallbacks; using it where an int is expected
     * auto-unboxes it.
     */
    static final Integer COUNTRY_ID_DEFAULT_VALUE = 2;
    /**
     * A null fallback for string reads, so callers that use it must check for null before
     * dereferencing the result.
     */
    static final String STRING_NULL_DEFAULT_VALUE = null;
    static final boolean BOOLEAN_DEFAULT_VALUE = false;
    //Allegion Integration
    static final String ALLEGION_ENROLLMENT_FLAG = "allegion_enrollment_flag_key";
    static final String ALLEGION_PAYLOAD_FLAG = "allegion_payload_flag_key";
    static final String ALLEGION_RIGHTS_FLAG = "allegion_rights_flag_key";
    static final String USER_ENTERPRISE_FLAG = "user_enterprise_flag_key";
    static final String ENTERPRISE_FLAG = "enterprise_flag_key";
    static final String MOBILE_VERIFICATION_FLAG = "mobile_verification_flag_key";
    static final String HAS_DORMAKABA_CRED = "dormakaba_cred_key";
    static final String DORMAKABA_APP_USERNAME = "dormakaba_app_username_key";
    static final String DORMAKABA_APP_PASSWORD = "dormakaba_app_password_key";
    static final String DORMAKABA_APP_ID = "dormakaba_appid_key";
    static final String DORMAKABA_ID_TOKEN = "dormakaba_token_key";
    static final String DORMAKABA_KEY_ID = "dormakaba_key_id_key";
    static final String DORMAKABA_HEX = "dormakaba_hex_key";
    static final String ALLEGION_CMS_INTEGRATION_ID = "allegion_cms_integration_id_key";
    static final String USER_TYPE_KEY = "user_type_key";
    static final String INSTID = "instid_key";
    static final String ENTERPRISE_ID = "enterprise_id_key";
    static final String SECURITY_TOKEN_KEY = "security_token_key";
    static final String TOURING_SUCCESS_ACKNOWLEDGEMENT_KEY = "touring_success_acknowledgement_key";
    /**
     * The constant name speaks of a last retry, while the string ends in _api. It is a separate
     * entry from BUILDING_ENTRY_EXIT_API_FAILURE_LIST, whose string ends in _key.
     */
    static final String LAST_RETRY_BUILDING_ENTRY_EXIT_LIST_API = "building_entry_exit_list_api";

    static final String IS_GLIMPSE_ENABLED = "is_glimpse_enabled_key";
    static final String INST_ALERT_ENABLED = "inst_alert_enabled_key";
    static final String HAS_INSTITUTION_DORMAKABA_SUBSCRIPTION_KEY = "has_institution_dormakaba_subscription_key";
    static final String BUILDING_ENTRY_EXIT_API_FAILURE_LIST = "building_entry_exit_list_key";

    static final String ALLEGION_TOURED_READER_IDS = "allegion_tour_reader_ids";
    static final String PRIMARY_SECURITY_TOKEN_KEY = "primary_security_token_key";

    static final String MORNING_ALARMS_IDS = "morning_alarm_ids_key";
    /**
     * Stored under readerlist_update_key, without the word time; lookups must use the string as
     * written.
     */
    static final String READERLIST_UPDATE_TIME = "readerlist_update_key";

    static final String PROFILE_IMAGE_URL_KEY = "profile_image_url_key";

    /**
     * Kept apart from ENTERPRISE_MODE_OF_OPERATION further down; the two strings differ, so the
     * two modes are separate entries.
     */
    static final String MODE_OF_OPERATION = "mode_of_operation";
    static final String ENTERPRISE_TYPE_RESIDENTIAL_FLAG = "is_enterprise_type_residential_key";

    //Service UUID and Reader RSSI value and BLE Geofence Value
    static final String SERVICE_UUID = "service_uuid";
    static final String CARDHOLDER_GUID = "cardholder_guid";
    static final String UNLOCK_DOOR_RSSI = "unlock_door_rssi";
    /**
     * The RSSI, major and minor readings each have their own entry, so updating one does not
     * change the others.
     */
    static final String READER_RSSI_VALUE = "reader_rssi_key";
    static final String READER_MAJOR_VALUE = "reader_major_key";
    static final String READER_MINOR_VALUE = "reader_minor_key";
    static final String VIBRATE_ENABLE = "vibrate_enable";
    static final String SOUND_ENABLE = "sound_enable";
    static final String REMOTE_UNLOCK_ENABLE = "remote_unlock_enable";

    static final String IS_NFC_ENABLED = "is_nfc_enabled_key";
    static final String IS_INITIATE_REGISTRATION_KEY = "is_initiate_registration_key";

    static final String ALLEGION_CMS_CREDENTIAL_REGISTERED = "allegion_cms_credential_registered_key";
    static final String ALLEGION_2_LOCKS_SUPPORTED_FLAG = "allegion_2_locks_supported_flag_key";
    static final String ACTIVE_ALLEGION_CREDENTIALS_CARD_HOLDER_KEY = "active_allegion_credentials_card_holder_key";

    // token after login to allegion servers
    static final String ALLEGION_CMS_ID_TOKEN = "allegion_cms_id_token_key";
    /**
     * Each of these tokens and IDs is a separate entry, so removing one leaves the others stored.
     */
    static final String ALLEGION_CMS_ACCESS_TOKEN = "allegion_cms_access_token_key";
    static final String ALLEGION_CMS_SUBSCRIPTION_KEY = "allegion_cms_subscription_key";
    static final String ALLEGION_CMS_CREDENTIALS_ID = "allegion_cms_credentials_id_key";

    // App related values
    static final String APPLICATION_NAME_KEY = "application_name";

    static final String ENTERPRISE_RESIDENTIAL_HANDS_FREE_PROCESS_FLAG = "enterprise_residential_hands_free_process_key";
    static final String NO_DORMAKABA_ACCESS_FLAG = "no_dormakaba_access_flag";
    static final String CARD_ID = "card_id";
    static final String IS_MIGRATION_IN_PROGRESS = "is_migration_in_progress";
    static final String IS_VIRTUAL_CREDENTIAL_UPDATE_COMPLETED = "is_virtual_credential_update_completed";
    static final String IS_MIGRATION_REQUIRED = "is_migration_required";
    /**
     * The current and previous database versions are separate entries, so both can be read and
     * compared.
     */
    static final String CURRENT_DATABASE_VERSION = "current_database_version";
    static final String PREVIOUS_DATABASE_VERSION = "previous_database_version";

    static final String IS_REGISTRATION_BACKEND_KEY = "is_registration_backend_key";
    static final String IS_REGISTRATION_IN_PROGRESS = "is_registration_in_progress";
    static final String PRIMARY_USER_CARD_HOLDER_ID = "primary_user_card_holder_id";

    //Attest Health
    static final String ATTEST_HEALTH_SUBMISSION_STATUS = "attest_health_submission_status_key";
    static final String IS_ALREADY_IN_GEOFENCE = "is_already_in_geofence";
    static final String IS_GEOFENCE_CREATED = "is_geofence_created";

    //Elevator Destination Floor ID and Reader Listing
    static final String ELEVATOR_DESTINATION_FLOOR_ID = "elevator_destination_floor_id";
    static final String ELEVATOR_READER_PROCESSING_LIST = "elevator_reader_processing_list_key";

    /**
     * The constant name says hand free, but the stored string says hand_wave; lookups match the
     * string.
     */
    static final String HAND_FREE_SUPPORT_INST_IDS_STRING = "hand_wave_support_inst_ids_string";
    static final String RECENT_PROCESSING_READER_ID = "recent_processing_reader_id";
    static final String IS_NFC_CREDENTIAL_AVAILABLE = "is_nfc_credential_available";

    /**
     * Stored under is_ipk_updated_completed, which is spelled differently from the constant name.
     */
    static final String IS_IPK_UPDATE_COMPLETED = "is_ipk_updated_completed";

    /**
     * Upper-case string, like IS_IPK_SYNCING_PENDING and IS_OVERLAY_ASSIGNED below. Keys are
     * case-sensitive, so a lower-case spelling would name a different entry.
     */
    static final String NFC_STATUS = "NFC_STATUS";

    //User Type
    static final String USER_TYPE_FLAG = "user_type_flag";
    /**
     * Stored under default_building_key, without the id from the constant name. USER_TYPE_FLAG
     * just above and USER_TYPE_KEY earlier use different strings, so they are two entries.
     */
    static final String DEFAULT_BUILDING_ID = "default_building_key";

    // Geofence
    static final String GEOFENCE_ID = "geofence_id";
    /**
     * Entry and exit times are separate entries, so writing one leaves the other's last value in
     * place.
     */
    static final String GEO_FENCE_ENTRY_TIME = "geofence_entry_time";
    static final String GEO_FENCE_EXIT_TIME = "geofence_exit_time";
    /**
     * The geofence-based and non-geofence remote unlock modes on reader groups are two independent
     * entries.
     */
    static final String GEO_FENCE_REMOTE_UNLOCK_MODE_ON_READER_GROUP = "geo_fence_based_remote_unlock_on_reader_group";
    static final String NON_GEO_FENCE_REMOTE_UNLOCK_MODE_ON_READER_GROUP = "non_geo_fence_based_remote_unlock_on_reader_group";

    static final String ALLEGION_TOUR_GRACE_TIME_PERIOD = "allegion_tour_grace_time_period";
    static final String LAST_TOURING_SYNC_TIME = "last_touring_sync_time";

    static final String ENTERPRISE_MODE_OF_OPERATION = "enterprise_mode_of_operation";
    static final String IS_ALLEGION_SERVER_COMMAND = "is_allegion_server_command";
    static final String IS_BLE_SERVICE_FORCE_STOPPED = "is_ble_service_force_stopped";
    static final String EXTERNAL_NUMBER = "external_number";
    static final String VIRTUAL_CARD_KEY = "virtual_card_key";
    static final String APP_LAUNCH_TIME = "app_launch_time";
    static final String IS_IPK_SYNCING_PENDING = "IS_IPK_SYNCING_PENDING";

    static final String IS_OVERLAY_ASSIGNED = "IS_OVERLAY_ASSIGNED";

    static final String IS_TOUCHLESS_ELEVATOR_SUBSCRIPTION_ENABLED = "is_touchless_elevator_subscription_enabled_key";

    //OfflinePreferences
    static final String WORKING_DAYS = "working_days";
    /**
     * These offline preference keys parallel the workingDays, officeInTimeValue,
     * officeOutTimeValue and isPreferenceDirtyState fields of KSUserPreferenceDataModel.
     */
    static final String IN_TIME_VALUE = "in_time_value";
    static final String OUT_TIME_VALUE = "out_time_value";
    static final String IS_PREFERENCE_DIRTY_STATE = "is_preference_dirty_state";

}
