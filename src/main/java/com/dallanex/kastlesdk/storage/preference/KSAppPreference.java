/*
 * Provides typed static getters and setters over a key-value preference store reached through
 * KSSharedPrefsUtil. The stored values cover session tokens, profile fields, registration and
 * feature flags, geofence state, reader readings, vendor lock credentials and payloads queued for
 * later sync. Each getter passes a fixed key and a default that comes back when the key is absent:
 * most strings default to an empty string, most numbers to 0 and every flag to false. A few
 * methods do more than one store call: setVirtualCard also updates live card details held by
 * KSBLEServiceDataModel, and the morning-alarm methods read, merge and rewrite a string set while
 * holding the class lock.
 */
package com.dallanex.kastlesdk.storage.preference;

import android.content.Context;

import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;

import java.util.Set;

/**
 * Holds no instance state and has only static members. Keys are string literals repeated in each
 * getter and setter, so a value is read back only where the exact same literal is used, and
 * changing a literal makes values saved under the old spelling unreachable through these
 * accessors.
 */
public class KSAppPreference {

    /**
     * Uses the same key as getPrimaryUserSecurityToken and setPrimaryUserSecurityToken, so the two
     * pairs read and write one shared value; returns "" when nothing has been saved.
     */
    public static String getSecurityToken() {
        return KSSharedPrefsUtil.getString("primary_security_token_key", "");
    }

    public static void setSecurityToken(String token) {
        KSSharedPrefsUtil.putString("primary_security_token_key", token);
    }

    /**
     * getDeviceRegistrationId returns this same value, so writing here also changes what that
     * method reports.
     */
    public static String getFCMToken() {
        return KSSharedPrefsUtil.getString("fcm_token_key", "");
    }

    public static void setFCMToken(String token) {
        KSSharedPrefsUtil.putString("fcm_token_key", token);
    }

    public static String getUserType() {
        return KSSharedPrefsUtil.getString("user_type_key", "");
    }

    public static void setUserType(String userType) {
        KSSharedPrefsUtil.putString("user_type_key", userType);
    }

    /**
     * Defaults to 0 when never stored, so a stored 0 cannot be told apart from an unset flag.
     */
    public static int getUserFlag() {
        return KSSharedPrefsUtil.getInt("user_type_flag", 0);
    }

    public static void setUserFlag(int userFlag) {
        KSSharedPrefsUtil.putInt("user_type_flag", userFlag);
    }

    public static boolean getNoDormakabaAccessFlag() {
        return KSSharedPrefsUtil.getBoolean("no_dormakaba_access_flag", false);
    }

    public static void setNoDormakabaAccessFlag(boolean accessFlag) {
        KSSharedPrefsUtil.putBoolean("no_dormakaba_access_flag", accessFlag);
    }

    public static boolean hasDormakabaInstitutionSubscription() {
        return KSSharedPrefsUtil.getBoolean("has_institution_dormakaba_subscription_key", false);
    }

    public static void setDormakabaInstitutionSubscription(boolean access) {
        KSSharedPrefsUtil.putBoolean("has_institution_dormakaba_subscription_key", access);
    }

    /**
     * Returns only the persisted copy; the live card details on KSBLEServiceDataModel are not
     * consulted here.
     */
    public static String getVirtualCard() {
        return KSSharedPrefsUtil.getString("virtual_card_key", "");
    }

    /**
     * Keeps the in-memory card details used by a running BLE service in step with the persisted
     * value, so the service need not re-read the store to pick up a new card.
     */
    public static void setVirtualCard(String virtualCard) {
        KSBLEServiceDataModel dallanexBLEServiceDataModel = KSBLEServiceDataModel.getInstance();
        // The in-memory copy is touched only when the service reports it is running and it holds
        // card details; in every other case only the stored value changes.
        if (dallanexBLEServiceDataModel.isBLEServiceRunning()) {
            KSCardDetailsNetworkData cardDetailsNetworkData = dallanexBLEServiceDataModel.getCardDetails();
            if (cardDetailsNetworkData != null) {
                cardDetailsNetworkData.setVirtualCard(virtualCard);
            }
        }
        // Runs after the branch and on every path, so the store is updated even when no service is
        // running or its card details are null.
        KSSharedPrefsUtil.putString("virtual_card_key", virtualCard);
    }

    public static String getFirstName() {
        return KSSharedPrefsUtil.getString("first_name_key", "");
    }

    public static void setFirstName(String firstName) {
        KSSharedPrefsUtil.putString("first_name_key", firstName);
    }

    public static String getLastName() {
        return KSSharedPrefsUtil.getString("last_name_key", "");
    }

    public static void setLastName(String lastName) {
        KSSharedPrefsUtil.putString("last_name_key", lastName);
    }

    public static String getEmailId() {
        return KSSharedPrefsUtil.getString("email_id_key", "");
    }

    public static void setEmailId(String emailId) {
        KSSharedPrefsUtil.putString("email_id_key", emailId);
    }

    public static String getMobileNumber() {
        return KSSharedPrefsUtil.getString("mobile_number_key", "");
    }

    public static void setMobileNumber(String mobileNumber) {
        KSSharedPrefsUtil.putString("mobile_number_key", mobileNumber);
    }

    public static String getCountryCode() {
        return KSSharedPrefsUtil.getString("country_code_key", "");
    }

    public static void setCountryCode(String countryCode) {
        KSSharedPrefsUtil.putString("country_code_key", countryCode);
    }

    /**
     * Falls back to the constant default rather than 0; because setCountryID never writes 0, a
     * stored value is either a real id or that default.
     */
    public static Integer getCountryID() {
        return KSSharedPrefsUtil.getInt("country_id_key", KSAppPreferenceConstants.COUNTRY_ID_DEFAULT_VALUE);
    }

    public static void setCountryID(Integer countryID) {
        // The null test comes first so the short-circuit keeps the == 0 comparison from unboxing a
        // null Integer; for example setCountryID(null) and setCountryID(0) both store
        // COUNTRY_ID_DEFAULT_VALUE, while setCountryID(91) stores 91.
        KSSharedPrefsUtil.putInt("country_id_key", countryID == null || countryID == 0 ? KSAppPreferenceConstants.COUNTRY_ID_DEFAULT_VALUE : countryID);
    }

    public static String getBuildingNumber() {
        return KSSharedPrefsUtil.getString("building_number_key", "");
    }

    public static void setBuildingNumber(String buildingNumber) {
        KSSharedPrefsUtil.putString("building_number_key", buildingNumber);
    }

    public static String getProfileImageUrl() {
        return KSSharedPrefsUtil.getString("profile_image_url_key", "");
    }

    public static void setProfileImageUrl(String profileImageUrl) {
        KSSharedPrefsUtil.putString("profile_image_url_key", profileImageUrl);
    }

    /**
     * Registration progress is spread over separate boolean keys (registered user, dual temp pin,
     * pin set, backend registration, initiated registration); each defaults to false, and no
     * setter changes any key but its own.
     */
    public static void setRegisteredUser(boolean isRegisteredUser) {
        KSSharedPrefsUtil.putBoolean("is_registered_user_key", isRegisteredUser);
    }

    public static void setDualTempPin(boolean isRegisteredDualTempPinUser) {
        KSSharedPrefsUtil.putBoolean("is_registered_dual_pin_key", isRegisteredDualTempPinUser);
    }

    public static boolean isRegisterUser() {
        return KSSharedPrefsUtil.getBoolean("is_registered_user_key", false);
    }

    public static boolean isRegisterDualTempPin() {
        return KSSharedPrefsUtil.getBoolean("is_registered_dual_pin_key", false);
    }

    public static void setPinStatus(boolean isPinSet) {
        KSSharedPrefsUtil.putBoolean("is_pin_set_key", isPinSet);
    }

    public static boolean isPinSet() {
        return KSSharedPrefsUtil.getBoolean("is_pin_set_key", false);
    }

    public static void setRegisteredWithBackend(boolean status) {
        KSSharedPrefsUtil.putBoolean("is_registration_backend_key", status);
    }

    public static boolean isRegisteredWithBackend() {
        return KSSharedPrefsUtil.getBoolean("is_registration_backend_key", false);
    }

    public static void setInitiateRegister(boolean status) {
        KSSharedPrefsUtil.putBoolean("is_initiate_registration_key", status);
    }

    public static boolean isInitiateRegister() {
        return KSSharedPrefsUtil.getBoolean("is_initiate_registration_key", false);
    }

    /**
     * The version strings are stored exactly as passed and default to "", so a caller comparing
     * versions must handle the empty case for a first run.
     */
    public static String getAppVersion() {
        return KSSharedPrefsUtil.getString("app_version_key", "");
    }

    public static void setAppVersion(String appVersion) {
        KSSharedPrefsUtil.putString("app_version_key", appVersion);
    }

    public static String getDeviceOsVersion() {
        return KSSharedPrefsUtil.getString("device_os_version_key", "");
    }

    public static void setDeviceOsVersion(String deviceOsVersion) {
        KSSharedPrefsUtil.putString("device_os_version_key", deviceOsVersion);
    }

    public static String getSDKVersion() {
        return KSSharedPrefsUtil.getString("sdk_version_key", "");
    }

    public static void setSDKVersion(String sdkVersion) {
        KSSharedPrefsUtil.putString("sdk_version_key", sdkVersion);
    }

    public static String getServiceUUID() {
        return KSSharedPrefsUtil.getString("service_uuid", "");
    }

    public static void setServiceUUID(String serviceUUID) {
        KSSharedPrefsUtil.putString("service_uuid", serviceUUID);
    }

    /**
     * Reads the cardholder_guid key, which is distinct from primary_user_card_holder_id and
     * card_holder_id_key read further down.
     */
    public static String getCardHolderGUID() {
        return KSSharedPrefsUtil.getString("cardholder_guid", "");
    }

    public static void setCardholderGUID(String cardholderGUID) {
        KSSharedPrefsUtil.putString("cardholder_guid", cardholderGUID);
    }

    public static String getExternalNumber() {
        return KSSharedPrefsUtil.getString("external_number", "");
    }

    /**
     * The argument is written to the external_number key; the service UUID key is not affected
     * despite the parameter name.
     */
    public static void setExternalNumber(String serviceUUID) {
        KSSharedPrefsUtil.putString("external_number", serviceUUID);
    }

    public static String getCardId() {
        return KSSharedPrefsUtil.getString("card_id", "");
    }

    /**
     * The argument is written to the card_id key only.
     */
    public static void setCardId(String serviceUUID) {
        KSSharedPrefsUtil.putString("card_id", serviceUUID);
    }

    /**
     * Adds no key of its own; it returns whatever getFCMToken returns, "" included.
     */
    public static String getDeviceRegistrationId() {
        String firebaseFCMToken = getFCMToken();
        return firebaseFCMToken;
    }

    public static String getEnterpriseName() {
        return KSSharedPrefsUtil.getString("enterprise_name_key", "");
    }

    public static void setEnterpriseName(String enterpriseName) {
        KSSharedPrefsUtil.putString("enterprise_name_key", enterpriseName);
    }

    /**
     * Enterprise id, mobile verification flag, default building and enterprise flag all default to
     * 0, so 0 also means never stored.
     */
    public static int getEnterpriseID() {
        return KSSharedPrefsUtil.getInt("enterprise_id_key", 0);
    }

    public static void setEnterpriseID(int enterpriseID) {
        KSSharedPrefsUtil.putInt("enterprise_id_key", enterpriseID);
    }

    public static int getMobileVerificationFlag() {
        return KSSharedPrefsUtil.getInt("mobile_verification_flag_key", 0);
    }

    public static void setMobileVerificationFlag(int mobileVerificationFlag) {
        KSSharedPrefsUtil.putInt("mobile_verification_flag_key", mobileVerificationFlag);
    }

    public static boolean getIsIc() {
        return KSSharedPrefsUtil.getBoolean("isic_key", false);
    }

    public static void setIsIc(boolean isIc) {
        KSSharedPrefsUtil.putBoolean("isic_key", isIc);
    }

    public static int getDefaultBuildingID() {
        return KSSharedPrefsUtil.getInt("default_building_key", 0);
    }

    public static void setDefaultBuildingId(int defaultBuildingId) {
        KSSharedPrefsUtil.putInt("default_building_key", defaultBuildingId);
    }

    public static int getEnterpriseFlag() {
        return KSSharedPrefsUtil.getInt("enterprise_flag_key", 0);
    }

    public static void setEnterpriseFlag(int enterpriseFlag) {
        KSSharedPrefsUtil.putInt("enterprise_flag_key", enterpriseFlag);
    }

    /**
     * Stored as the given string; getPin returns "" when nothing has been saved.
     */
    public static void setPin(String pin) {
        KSSharedPrefsUtil.putString("pin_key", pin);
    }

    public static String getPin() {
        return KSSharedPrefsUtil.getString("pin_key", "");
    }

    public static int getInstId() {
        return KSSharedPrefsUtil.getInt("instid_key", 0);
    }

    public static void setInstId(int instId) {
        KSSharedPrefsUtil.putInt("instid_key", instId);
    }

    /**
     * Institution alert and EMC flags are independent booleans that default to false.
     */
    public static boolean getInstAlertEnabled() {
        return KSSharedPrefsUtil.getBoolean("inst_alert_enabled_key", false);
    }

    public static void setInstAlertEnabled(boolean instAlertEnabled) {
        KSSharedPrefsUtil.putBoolean("inst_alert_enabled_key", instAlertEnabled);
    }

    public static boolean getEMCEnabled() {
        return KSSharedPrefsUtil.getBoolean("emcenabled_key", false);
    }

    public static void setEMCEnabled(boolean emcEnabled) {
        KSSharedPrefsUtil.putBoolean("emcenabled_key", emcEnabled);
    }

    /**
     * The with-geofence and without-geofence keys are read and written separately;
     * isRemoteUnlockEnabled is the only method here that combines them.
     */
    public static boolean isRemoteUnlockWithGeofenceEnabled() {
        return KSSharedPrefsUtil.getBoolean("is_remote_unlock_with_geofence_key", false);
    }

    public static void setRemoteUnlockWithGeofenceEnabled(boolean isRemoteUnlockWithGeofence) {
        KSSharedPrefsUtil.putBoolean("is_remote_unlock_with_geofence_key", isRemoteUnlockWithGeofence);
    }

    public static boolean isTouchlessSubscriptionEnabled() {
        return KSSharedPrefsUtil.getBoolean("is_touchless_elevator_subscription_enabled_key", false);
    }

    public static void setTouchlessElevatorSubscriptionEnabled(boolean hasTouchlessElevatorSubscription) {
        KSSharedPrefsUtil.putBoolean("is_touchless_elevator_subscription_enabled_key", hasTouchlessElevatorSubscription);
    }

    /**
     * Writes the same key as the overload below; the two differ only in whether a Context is
     * handed to the storage helper.
     */
    public static void setPKOCKeySyncingPending(boolean isSyncingPending) {
        KSSharedPrefsUtil.putBoolean("is_pkoc_key_syncing_pending_key", isSyncingPending);
    }

    /**
     * Variant that passes the caller's Context through to the helper instead of letting it use its
     * own.
     */
    public static void setPKOCKeySyncingPending(Context context, boolean isSyncingPending) {
        KSSharedPrefsUtil.putBoolean(context, "is_pkoc_key_syncing_pending_key", isSyncingPending);
    }

    public static boolean isPKOCKeySyncingPending() {
        return KSSharedPrefsUtil.getBoolean("is_pkoc_key_syncing_pending_key", false);
    }

    public static boolean isRemoteUnlockWithoutGeofenceEnabled() {
        return KSSharedPrefsUtil.getBoolean("is_remote_unlock_without_geofence_key", false);
    }

    public static void setRemoteUnlockWithoutGeofenceEnabled(boolean isRemoteUnlockWithoutGeofence) {
        KSSharedPrefsUtil.putBoolean("is_remote_unlock_without_geofence_key", isRemoteUnlockWithoutGeofence);
    }

    /**
     * True when either flag is set; e.g. with-geofence false and without-geofence true gives true,
     * both false gives false. The second read happens only when the first flag is false.
     */
    public static boolean isRemoteUnlockEnabled() {
        return isRemoteUnlockWithGeofenceEnabled() || isRemoteUnlockWithoutGeofenceEnabled();
    }

    /**
     * Three states share this key: -1 means never written, 0 means reset by
     * resetReaderRefreshTime, and any other value is epoch millis from setReaderRefreshTime.
     */
    public static long getReadersRefreshTime() {
        return KSSharedPrefsUtil.getLong("readerlist_update_key", -1L);
    }

    /**
     * Writes 0 instead of removing the key, so after a reset the getter returns 0, not -1.
     */
    public static void resetReaderRefreshTime() {
        KSSharedPrefsUtil.putLong("readerlist_update_key", 0);
    }

    /**
     * Same reset as above, with an explicit Context passed to the helper.
     */
    public static void resetReaderRefreshTime(Context context) {
        KSSharedPrefsUtil.putLong(context, "readerlist_update_key", 0);
    }

    /**
     * Stamps the current wall-clock time in milliseconds, so elapsed time is computed by
     * subtracting this value from a later System.currentTimeMillis().
     */
    public static void setReaderRefreshTime() {
        KSSharedPrefsUtil.putLong("readerlist_update_key", System.currentTimeMillis());
    }

    /**
     * Defaults to 1, unlike the other integer keys here that default to 0.
     */
    public static int getEnterpriseModeOfOperation() {
        return KSSharedPrefsUtil.getInt("enterprise_mode_of_operation", 1);
    }

    public static void setEnterpriseModeOfOperation(int modeOfOperation) {
        KSSharedPrefsUtil.putInt("enterprise_mode_of_operation", modeOfOperation);
    }

    /**
     * Reads mode_of_operation, a different key from the enterprise mode above, and also defaults
     * to 1.
     */
    public static int getUserModeOfOperation() {
        return KSSharedPrefsUtil.getInt("mode_of_operation", 1);
    }

    public static boolean isGeofenceCreated() {
        return KSSharedPrefsUtil.getBoolean("is_geofence_created", false);
    }

    public static void setGeofenceCreated(boolean created) {
        KSSharedPrefsUtil.putBoolean("is_geofence_created", created);
    }

    /**
     * Shares its key with setAlreadyInGeoFence below.
     */
    public static boolean isAleradyInGeofence() {
        return KSSharedPrefsUtil.getBoolean("is_already_in_geofence", false);
    }

    public static Set<String> getGeofenceId() {
        return KSSharedPrefsUtil.getStringSet("geofence_id");
    }

    /**
     * The set is passed straight to the store with no merge, unlike saveOrUpdateMorningAlarmIds.
     */
    public static void setGeofenceId(Set<String> geofenceIds) {
        KSSharedPrefsUtil.putStringSet("geofence_id", geofenceIds);
    }

    public static void setAlreadyInGeoFence(boolean alreadyInGeoFence) {
        KSSharedPrefsUtil.putBoolean("is_already_in_geofence", alreadyInGeoFence);
    }

    /**
     * Entry and exit times default to -1, so a negative result means that event was never
     * recorded.
     */
    public static long getGeofenceEntryTime() {
        return KSSharedPrefsUtil.getLong("geofence_entry_time", -1L);
    }

    public static void setGeofenceEntryTime(long geofenceEntryTime) {
        KSSharedPrefsUtil.putLong("geofence_entry_time", geofenceEntryTime);
    }

    public static long getGeofenceExitTime() {
        return KSSharedPrefsUtil.getLong("geofence_exit_time", -1L);
    }

    public static void setGeofenceExitTime(long geofenceExitTime) {
        KSSharedPrefsUtil.putLong("geofence_exit_time", geofenceExitTime);
    }

    public static void setDeviceCallibration(String deviceCallibration) {
        KSSharedPrefsUtil.putString("device_callibration_key", deviceCallibration);
    }

    public static String getDeviceCallibration() {
        return KSSharedPrefsUtil.getString("device_callibration_key", "");
    }

    /**
     * Writes the application_name key; the parameter name does not refer to the calibration key.
     */
    public static void saveApplicationName(String deviceCallibration) {
        KSSharedPrefsUtil.putString("application_name", deviceCallibration);
    }

    public static String getApplicationName() {
        return KSSharedPrefsUtil.getString("application_name", "");
    }

    /**
     * The current reader id defaults to 0 when read back, and the force-stop flag defaults to
     * false.
     */
    public static void saveCurrentProcessingReaderId(int readerID) {
        KSSharedPrefsUtil.putInt("recent_processing_reader_id", readerID);
    }

    public static void saveBLEServiceForceStopFlag(boolean isForceStop) {
        KSSharedPrefsUtil.putBoolean("is_ble_service_force_stopped", isForceStop);
    }

    public static int getCurrentProcessingReaderId() {
        return KSSharedPrefsUtil.getInt("recent_processing_reader_id", 0);
    }

    public static boolean isBLEServiceForceStoped() {
        return KSSharedPrefsUtil.getBoolean("is_ble_service_force_stopped", false);
    }

    /**
     * Major and minor are stored as longs and default to 0; RSSI is an int that also defaults to
     * 0, so a reading of 0 cannot be told apart from no reading.
     */
    public static void setReaderMajor(long major) {
        KSSharedPrefsUtil.putLong("reader_major_key", major);
    }

    public static long getReaderMajor() {
        return KSSharedPrefsUtil.getLong("reader_major_key", 0L);
    }

    public static void setReaderMinor(long minor) {
        KSSharedPrefsUtil.putLong("reader_minor_key", minor);
    }

    public static long getReaderMinor() {
        return KSSharedPrefsUtil.getLong("reader_minor_key", 0L);
    }

    public static void setReaderRSSI(int rssi) {
        KSSharedPrefsUtil.putInt("reader_rssi_key", rssi);
    }

    public static int getReaderRSSI() {
        return KSSharedPrefsUtil.getInt("reader_rssi_key", 0);
    }

    /**
     * Returns whatever the helper's reset reports; every accessor in this class then falls back to
     * its default for any key the reset removed.
     */
    public static boolean clearAppPreferences() {
        return KSSharedPrefsUtil.reset();
    }

    /**
     * Static synchronized, so it locks on the class together with removeMorningAlarmId, keeping
     * their read-merge-write sequences from interleaving; getMorningAlarmIds itself takes no lock.
     */
    public static synchronized void saveOrUpdateMorningAlarmIds(Set<String> pendingIntentIds) {

        // A null or empty argument skips the merge and is handed straight to the store instead of
        // being combined with the saved ids.
        if (pendingIntentIds == null || pendingIntentIds.size() == 0) {
            KSSharedPrefsUtil.putStringSet("morning_alarm_ids_key", pendingIntentIds);
        } else {
            // A non-empty argument is unioned with the saved ids; e.g. saved {a, b} plus {b, c}
            // writes {a, b, c}, and the duplicate b collapses because the collection is a Set.
            Set<String> existingMorningAlarmIds = getMorningAlarmIds();
            if (existingMorningAlarmIds != null) {
                existingMorningAlarmIds.addAll(pendingIntentIds);
                KSSharedPrefsUtil.putStringSet("morning_alarm_ids_key", existingMorningAlarmIds);
            } else {
                // When the helper returns null for the saved set, the argument set itself is
                // stored.
                KSSharedPrefsUtil.putStringSet("morning_alarm_ids_key", pendingIntentIds);
            }
        }
    }

    /**
     * Holds the same class lock as saveOrUpdateMorningAlarmIds so a removal cannot be lost between
     * another thread's read and write.
     */
    public static synchronized void removeMorningAlarmId(String pendingIntentId) {

        Set<String> existingMorningAlarmIds = getMorningAlarmIds();
        // If no set is stored, nothing is written; removing an id that is not present rewrites the
        // set unchanged.
        if (existingMorningAlarmIds != null) {
            existingMorningAlarmIds.remove(pendingIntentId);
            KSSharedPrefsUtil.putStringSet("morning_alarm_ids_key", existingMorningAlarmIds);
        }
    }

    public static Set<String> getMorningAlarmIds() {
        return KSSharedPrefsUtil.getStringSet("morning_alarm_ids_key");
    }

    /**
     * The failure list is kept as one string and defaults to "".
     */
    public static String getBuildingEntryExitAPIFailureListContent() {
        return KSSharedPrefsUtil.getString("building_entry_exit_list_key",
                "");
    }

    public static void setBuildingEntryExitAPIFailureListContent(String content) {
        KSSharedPrefsUtil.putString("building_entry_exit_list_key", content);
    }

    /**
     * Clears by writing "" rather than removing the key, so the getter returns the same value as
     * when nothing was ever stored.
     */
    public static void clearBuildingEntryExitAPIFailureListContent() {
        KSSharedPrefsUtil.putString("building_entry_exit_list_key",
                "");
    }

    /**
     * Defaults to 0, so a caller checking elapsed time since the last retry sees a very large gap
     * before any retry has been saved.
     */
    public static long getLastRetryTimeOfBuildingEntryExitListAPI() {
        return KSSharedPrefsUtil.getLong("building_entry_exit_list_api",
                0L);
    }

    public static void saveLastRetryTimeOfBuildingEntryExitListAPI(long timeOfTheFailedEntryExitAPI) {
        KSSharedPrefsUtil.putLong("building_entry_exit_list_api",
                timeOfTheFailedEntryExitAPI);
    }

    /**
     * The vendor integration strings below (credential id, integration id, subscription key,
     * access and id tokens) each sit under their own key, default to "" and are written without
     * validation.
     */
    public static String getAllegionCredentialsID() {
        return KSSharedPrefsUtil.getString("allegion_cms_credentials_id_key",
                "");
    }

    public static void saveAllegionCredentialsID(String credentialsId) {
        KSSharedPrefsUtil.putString("allegion_cms_credentials_id_key", credentialsId);
    }


    public static String getAllegionIntegrationID() {
        return KSSharedPrefsUtil.getString("allegion_cms_integration_id_key",
                "");
    }

    public static void saveAllegionIntegrationID(String integrationId) {
        KSSharedPrefsUtil.putString("allegion_cms_integration_id_key", integrationId);
    }

    public static String getAllegionSubscriptionKey() {
        return KSSharedPrefsUtil.getString("allegion_cms_subscription_key",
                "");
    }

    public static void saveAllegionSubscriptionKey(String subscriptionKey) {
        KSSharedPrefsUtil.putString("allegion_cms_subscription_key", subscriptionKey);
    }

    public static String getAllegionAccessToken() {
        return KSSharedPrefsUtil.getString("allegion_cms_access_token_key",
                "");
    }

    public static void saveAllegionAccessToken(String allegionAccessToken) {
        KSSharedPrefsUtil.putString("allegion_cms_access_token_key", allegionAccessToken);
    }

    public static String getAllegionIdToken() {
        return KSSharedPrefsUtil.getString("allegion_cms_id_token_key",
                "");
    }

    public static void saveAllegionIdToken(String allegionIdToken) {
        KSSharedPrefsUtil.putString("allegion_cms_id_token_key", allegionIdToken);
    }

    /**
     * A second vendor's token, key, hex, app id, user name and password are stored as plain
     * strings under separate keys, each defaulting to "".
     */
    public static String getDormakabaToken() {
        return KSSharedPrefsUtil.getString("dormakaba_token_key",
                "");
    }

    public static void saveDormakabaToken(String token) {
        KSSharedPrefsUtil.putString("dormakaba_token_key", token);
    }

    public static String getDormakabaKey() {
        return KSSharedPrefsUtil.getString("dormakaba_key_id_key",
                "");
    }

    public static void saveDormakabaKey(String key) {
        KSSharedPrefsUtil.putString("dormakaba_key_id_key", key);
    }

    public static String getDormakabaHex() {
        return KSSharedPrefsUtil.getString("dormakaba_hex_key",
                "");
    }

    public static void saveDormakabaHex(String token) {
        KSSharedPrefsUtil.putString("dormakaba_hex_key", token);
    }

    public static String getDormakabaAppId() {
        return KSSharedPrefsUtil.getString("dormakaba_appid_key",
                "");
    }

    public static void saveDormakabaAppId(String token) {
        KSSharedPrefsUtil.putString("dormakaba_appid_key", token);
    }

    public static String getDormakabaAppUserName() {
        return KSSharedPrefsUtil.getString("dormakaba_app_username_key",
                "");
    }

    public static void saveDormakabaAppUserName(String token) {
        KSSharedPrefsUtil.putString("dormakaba_app_username_key", token);
    }

    public static String getDormakabaAppPassword() {
        return KSSharedPrefsUtil.getString("dormakaba_app_password_key",
                "");
    }

    public static void saveDormakabaAppPassword(String token) {
        KSSharedPrefsUtil.putString("dormakaba_app_password_key", token);
    }

    /**
     * Reads user_enterprise_flag_key, which is independent of the enterprise_flag_key used by
     * getEnterpriseFlag.
     */
    public static int getUserEnterpriseFlag() {
        return KSSharedPrefsUtil.getInt("user_enterprise_flag_key", 0);
    }

    public static void saveAllegionCredentialRegisteredStatus(boolean status) {
        KSSharedPrefsUtil.putBoolean("allegion_cms_credential_registered_key", status);
    }

    public static boolean isAllegionCredentialRegisteredStatus() {
        return KSSharedPrefsUtil.getBoolean("allegion_cms_credential_registered_key", false);
    }

    /**
     * Writes the user enterprise flag key; the parameter name does not refer to the mobile
     * verification key.
     */
    public static void saveUserEnterpriseFlag(int mobileVerificationFlag) {
        KSSharedPrefsUtil.putInt("user_enterprise_flag_key", mobileVerificationFlag);
    }

    /**
     * Enrollment, rights-fetched and payload-fetched are separate flags, each defaulting to false.
     */
    public static boolean isAllegionEnrollmentFlag() {
        return KSSharedPrefsUtil.getBoolean("allegion_enrollment_flag_key", false);
    }

    public static void setAllegionEnrollmentFlag(boolean enrollmentFlag) {
        KSSharedPrefsUtil.putBoolean("allegion_enrollment_flag_key", enrollmentFlag);
    }

    public static boolean isAllegionRightsFetched() {
        return KSSharedPrefsUtil.getBoolean("allegion_rights_flag_key", false);
    }

    public static void setAllegionRightsFetched(boolean rightStatus) {
        KSSharedPrefsUtil.putBoolean("allegion_rights_flag_key", rightStatus);
    }
    //------------ Allegion 2 locks implementation----------------------------------
    public static boolean isAllegionPayloadFetched() {
        return KSSharedPrefsUtil.getBoolean("allegion_payload_flag_key", false);
    }

    public static void setAllegionPayloadFetched(boolean payloadStatus) {
        KSSharedPrefsUtil.putBoolean("allegion_payload_flag_key", payloadStatus);
    }

    /**
     * Read here and written by saveAllegion2LockSupported below; defaults to false.
     */
    public static boolean isAllegion2LocksSupported() {
        return KSSharedPrefsUtil.getBoolean("allegion_2_locks_supported_flag_key", false);
    }

    public static void saveAllegion2LockSupported(boolean isAllegion2Supported) {
        KSSharedPrefsUtil.putBoolean("allegion_2_locks_supported_flag_key", isAllegion2Supported);
    }
    //-------------- 2locks implementation ----------------------------------------------

    public static boolean isEnterpriseTypeResidential() {
        return KSSharedPrefsUtil.getBoolean("is_enterprise_type_residential_key", false);
    }

    /**
     * Reads card_holder_id_key, a key separate from cardholder_guid and
     * primary_user_card_holder_id.
     */
    public static String getCardHolderIdFor3x() {
        return KSSharedPrefsUtil.getString("card_holder_id_key", "");
    }

    /**
     * Reads security_token_key, not the primary_security_token_key used by getSecurityToken, so
     * the two return separately stored values.
     */
    public static String getSecurityToken3x() {
        return KSSharedPrefsUtil.getString("security_token_key", "");
    }

    //Residential support-----------------------------------------
    public static void setEnterpriseType(boolean residentialFlag) {
        KSSharedPrefsUtil.putBoolean("is_enterprise_type_residential_key", residentialFlag);
    }

    /**
     * Writes the same key that isHandfreeSupportedForResidential reads; defaults to false.
     */
    public static void setHandsfreeSupportedForResidential(boolean allowHandsFreeResidential) {
        KSSharedPrefsUtil.putBoolean("enterprise_residential_hands_free_process_key", allowHandsFreeResidential);
    }

    public static boolean isHandfreeSupportedForResidential() {
        return KSSharedPrefsUtil.getBoolean("enterprise_residential_hands_free_process_key",
                false);
    }

    /**
     * Stores the institution id list as one serialized string; parsing it back into ids is left to
     * the caller.
     */
    public static void setHandsFreeEnableInstIdList(String instIdsArrayString) {
        KSSharedPrefsUtil.putString("hand_wave_support_inst_ids_string", instIdsArrayString);
    }

    public static String getHandsFreeEnableInstIdList() {
        return KSSharedPrefsUtil.getString("hand_wave_support_inst_ids_string", "");
    }


    /**
     * The geofence and non-geofence reader-group modes use separate keys and default to false
     * independently.
     */
    public static void setGeofenceBasedRemoteUnlockOnReaderGroup(boolean isGeofenceRemoteUnlockMode) {
        KSSharedPrefsUtil.putBoolean("geo_fence_based_remote_unlock_on_reader_group", isGeofenceRemoteUnlockMode);
    }

    public static boolean getGeofenceBasedRemoteUnlockOnReaderGroup() {
        return KSSharedPrefsUtil.getBoolean("geo_fence_based_remote_unlock_on_reader_group",
                false);
    }

    public static void setNonGeofenceBasedRemoteUnlockOnReaderGroup(boolean isNonGeofenceRemoteUnlockMode) {
        KSSharedPrefsUtil.putBoolean("non_geo_fence_based_remote_unlock_on_reader_group", isNonGeofenceRemoteUnlockMode);
    }

    public static boolean getNonGeofenceBasedRemoteUnlockOnReaderGroup() {
        return KSSharedPrefsUtil.getBoolean("non_geo_fence_based_remote_unlock_on_reader_group",
                false);
    }

    /**
     * Holds the elevator reader processing list as one string, defaulting to "".
     */
    public static String getElevatorReaderProcessingListContent() {
        return KSSharedPrefsUtil.getString("elevator_reader_processing_list_key",
                "");
    }

    public static void setElevatorReaderProcessingListContent(String content) {
        KSSharedPrefsUtil.putString("elevator_reader_processing_list_key", content);
    }

    public static void setGlimpseEnabled(boolean isGlimpseEnabled) {
        KSSharedPrefsUtil.putBoolean("is_glimpse_enabled_key", isGlimpseEnabled);
    }

    public static boolean isGlimpseEnabled() {
        return KSSharedPrefsUtil.getBoolean("is_glimpse_enabled_key", false);
    }

    /**
     * Saves the health attestation status as a single serialized string, defaulting to "".
     */
    public static void setAttestHealthStatusCurrentStatus(String attestHealthModelString) {
        KSSharedPrefsUtil.putString("attest_health_submission_status_key", attestHealthModelString);
    }

    public static String getAttestHealthStatusCurrentStatus() {
        return KSSharedPrefsUtil.getString("attest_health_submission_status_key", "");
    }

    public static Set<String> getTouringAcknowledgementRequestParams() {
        return KSSharedPrefsUtil.getStringSet("touring_success_acknowledgement_key");
    }

    /**
     * Replaces the stored set with the argument; no merge with earlier parameters is done here.
     */
    public static void setTouringAcknowledgementRequestParams(Set<String> ackRequestParams) {
        KSSharedPrefsUtil.putStringSet("touring_success_acknowledgement_key", ackRequestParams);
    }

    public static void saveLastTouringSyncingTime(long time) {
        KSSharedPrefsUtil.putLong("last_touring_sync_time", time);
    }

    /**
     * Defaults to -1, so a negative value means no touring sync time has been saved.
     */
    public static long getLastTouringSyncingTime() {
        return KSSharedPrefsUtil.getLong("last_touring_sync_time", -1L);
    }

    /**
     * getInt yields an int that is boxed on return, so this never returns null and gives 0 when
     * unset.
     */
    public static Integer getSelectedDestinationFloorId() {
        return KSSharedPrefsUtil.getInt("elevator_destination_floor_id", 0);
    }

    public static void saveSelectedDestinationFloorId(Integer floorId) {
        KSSharedPrefsUtil.putInt("elevator_destination_floor_id", floorId);
    }

    /**
     * Removes the key outright, yet the getter still returns 0 afterwards because that is its
     * default.
     */
    public static void clearSelectedDestinationFloorId() {
        KSSharedPrefsUtil.removeSpecificKeyValue("elevator_destination_floor_id");
    }

    public static void saveAllegionTourGraceTimePeriod(int graceTimePeriod) {
        KSSharedPrefsUtil.putInt("allegion_tour_grace_time_period", graceTimePeriod);
    }

    /**
     * Defaults to 0 when no grace period has been saved.
     */
    public static Integer getAllegionTourGraceTimePeriod() {
        return KSSharedPrefsUtil.getInt("allegion_tour_grace_time_period", 0);
    }

    /**
     * The toured reader ids are stored as a whole set, with no merging in this class.
     */
    public static void saveTouredReaderIds(Set<String> readerIds) {
        KSSharedPrefsUtil.putStringSet("allegion_tour_reader_ids", readerIds);
    }

    public static Set<String> getTouredReaderIds() {
        return KSSharedPrefsUtil.getStringSet("allegion_tour_reader_ids");
    }

    public static void saveDeviceRegistrationTime(long deviceRegistrationTime) {
        KSSharedPrefsUtil.putLong("device_registration_time_key", deviceRegistrationTime);
    }

    /**
     * Defaults to 0 when no registration time has been saved.
     */
    public static long getDeviceRegistrationTime() {
        return KSSharedPrefsUtil.getLong("device_registration_time_key", 0L);
    }

    /**
     * Current and previous database versions are read-only here and both default to 0.
     */
    public static Integer getCurrentDatabaseVersion() {
        return KSSharedPrefsUtil.getInt("current_database_version", 0);
    }

    public static Integer getPreviousDatabaseVersion() {
        return KSSharedPrefsUtil.getInt("previous_database_version", 0);
    }

    public static void setPrimaryUserCardHolderId(String validUserCardHolderId) {
        KSSharedPrefsUtil.putString("primary_user_card_holder_id", validUserCardHolderId);
    }

    /**
     * Falls back to STRING_NULL_DEFAULT_VALUE instead of "", so callers must compare against that
     * constant to detect an unset id.
     */
    public static String getPrimaryUserCardHolderId() {
        return KSSharedPrefsUtil.getString("primary_user_card_holder_id", KSAppPreferenceConstants.STRING_NULL_DEFAULT_VALUE);
    }

    /**
     * Same key as getSecurityToken, so either getter returns the token written by either setter.
     */
    public static String getPrimaryUserSecurityToken() {
        return KSSharedPrefsUtil.getString("primary_security_token_key", "");
    }

    public static void setPrimaryUserSecurityToken(String token) {
        KSSharedPrefsUtil.putString("primary_security_token_key", token);
    }

    public static boolean isIPKExist() {
        return KSSharedPrefsUtil.getBoolean("is_ipk_exist_id", false);
    }

    public static void setIPKExist(boolean isIPKExist) {
        KSSharedPrefsUtil.putBoolean("is_ipk_exist_id", isIPKExist);
    }

    /**
     * Uses the upper-case key IS_IPK_SYNCING_PENDING, separate from the lower-case is_ipk_exist_id
     * flag.
     */
    public static boolean isIPKSyncingPendingStatus() {
        return KSSharedPrefsUtil.getBoolean("IS_IPK_SYNCING_PENDING", false);
    }

    public static void setIPKSyncingPendingStatus(boolean ipkSyncingPendingStatus) {
        KSSharedPrefsUtil.putBoolean("IS_IPK_SYNCING_PENDING", ipkSyncingPendingStatus);
    }

    public static void setAllegionActiveUserCardHolderId(String cardHolderId) {
        KSSharedPrefsUtil.putString("active_allegion_credentials_card_holder_key", cardHolderId);
    }

    /**
     * Also falls back to STRING_NULL_DEFAULT_VALUE when no active card holder id has been stored.
     */
    public static String getAllegionActiveUserCardHolderId() {
        return KSSharedPrefsUtil.getString("active_allegion_credentials_card_holder_key", KSAppPreferenceConstants.STRING_NULL_DEFAULT_VALUE);
    }

    /**
     * Migration-required and migration-in-progress are independent flags; setting one does not
     * change the other.
     */
    public static boolean isMigrationRequired() {
        return KSSharedPrefsUtil.getBoolean("is_migration_required", false);
    }

    public static void setMigrationRequired(boolean migrationStatus) {
        KSSharedPrefsUtil.putBoolean("is_migration_required", migrationStatus);
    }

    public static boolean isMigrationInProgress() {
        return KSSharedPrefsUtil.getBoolean("is_migration_in_progress", false);
    }

    public static void setMigrationInProgress(boolean isInProgress) {
        KSSharedPrefsUtil.putBoolean("is_migration_in_progress", isInProgress);
    }

    /**
     * Defaults to false until the virtual credential update is recorded as completed.
     */
    public static boolean isVirtualCredentialUpdateCompleted() {
        return KSSharedPrefsUtil.getBoolean("is_virtual_credential_update_completed", false);
    }

    public static void setVirtualCredentialUpdateCompleted(boolean isVirtualCredentialUpdated) {
        KSSharedPrefsUtil.putBoolean("is_virtual_credential_update_completed", isVirtualCredentialUpdated);
    }

    public static void saveAppLaunchTime(long appLaunchTime) {
        KSSharedPrefsUtil.putLong("app_launch_time", appLaunchTime);
    }

    /**
     * Defaults to 0 when no launch time has been saved.
     */
    public static long getAppLaunchTime() {
        return KSSharedPrefsUtil.getLong("app_launch_time", 0L);
    }

    public static void setOverlayReaderExists(boolean status) {
        KSSharedPrefsUtil.putBoolean("IS_OVERLAY_ASSIGNED", status);
    }

    /**
     * Reads the same upper-case key that setOverlayReaderExists writes; defaults to false.
     */
    public static boolean IsOverlayReaderExists() {
        return KSSharedPrefsUtil.getBoolean("IS_OVERLAY_ASSIGNED", false);
    }

    public static void setIsBLEEnabled(boolean isBLEEnabled) {
        KSSharedPrefsUtil.putBoolean("isBLEEnabled_key", isBLEEnabled);
    }

    /**
     * Returns the stored flag only; it does not query the Bluetooth adapter.
     */
    public static boolean getIsBLEEnabled() {
        return KSSharedPrefsUtil.getBoolean("isBLEEnabled_key", false);
    }

    /**
     * NFC status is an int defaulting to 0, kept apart from the enterprise NFC flag and the
     * credential-available flag below.
     */
    public static int getNFCStatus() {
        return KSSharedPrefsUtil.getInt("NFC_STATUS", 0);
    }

    public static void setNFCStatus(int status) {
        KSSharedPrefsUtil.putInt("NFC_STATUS", status);
    }

    public static boolean isEnterpriseNFCEnabled() {
        return KSSharedPrefsUtil.getBoolean("is_nfc_enabled_key", false);
    }

    public static void setEnterpriseNFCEnabled(boolean status) {
        KSSharedPrefsUtil.putBoolean("is_nfc_enabled_key", status);
    }

    public static boolean hasNFCCredential() {
        return KSSharedPrefsUtil.getBoolean("is_nfc_credential_available", false);
    }

    public static void setNFCCredentialAvailable(boolean status) {
        KSSharedPrefsUtil.putBoolean("is_nfc_credential_available", status);
    }

    public static Set<String> getReportOfflineAccessRequestParams() {
        return KSSharedPrefsUtil.getStringSet("report_offline_access_key");
    }

    /**
     * Replaces the stored set of offline access report parameters; no merge is done here.
     */
    public static void setReportOfflineAccessRequestParams(Set<String> requestParams) {
        KSSharedPrefsUtil.putStringSet("report_offline_access_key", requestParams);
    }

    public static void setAllegionServerCommandSupport(boolean status) {
        KSSharedPrefsUtil.putBoolean("is_allegion_server_command", status);
    }

    /**
     * Defaults to false when the server-command support flag has never been saved.
     */
    public static boolean isAllegionServerCommandSupport() {
        return KSSharedPrefsUtil.getBoolean("is_allegion_server_command", false);
    }

}
