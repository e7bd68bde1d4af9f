/*
 * Static helpers shared by the SDK's server-call classes; the class keeps no mutable state, and
 * every method is static. Errors are built from a numeric code plus a standard text picked by a
 * switch. networkAndAuthCheck folds the connectivity test and the stored token into one pre-flight
 * result, where null means proceed. Subscription lists from server responses become either
 * KSSubscription lists or boolean feature flags, written to KSAppPreference or into a new
 * KSCardHolderConfigurationData. Key helpers wrap KSPKOCCredentialsManager so that any exception
 * becomes a logged null or false. The save helpers hand response data to database code, some on a
 * new background thread.
 */
package com.dallanex.kastlesdk.services.api.common;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.KSAllegionMonitorApi;
import com.dallanex.kastlesdk.services.api.KSFetchBeaconDescriptionAPI;
import com.dallanex.kastlesdk.services.api.KSPrepareDarkProvisionApi;
import com.dallanex.kastlesdk.services.api.KSRegisterUserWithOutPinApi;
import com.dallanex.kastlesdk.services.api.KSReportOfflineAccessApi;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSDigitalSignatureDetails;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSAllegionMonitorRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardholderDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSEnterpriseSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderInstSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRegisterUserNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSReportOfflineAccessData;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReaderDataResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSSubscription;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.KSReadersDatabaseHandler;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderAppInfo;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderConfigurationData;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.database.model.KSCardholderLocalData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Helpers shared by the SDK's server calls: errors, network and token checks, input validation,
 * subscriptions, the PKOC and IPK keys, and saving server data.
 */
public class Utils {

    /**
     * Tag passed to DallanexLogger.e by every catch block and logging callback in this class.
     */
    private static final String TAG = "Utils";

    /**
     * Module ids of the subscriptions the SDK reads.
     */
    private static final int TOUCHLESS_ELEVATOR_MODULE_ID = 73;

    /**
     * The SDK's version, as its API classes send it.
     */
    private static final String SDK_VERSION = "4.1.4";

    /**
     * An error with the code and its standard text.
     */
    public static KSError prepareError(int code) {
        // For example, prepareError(9001) gives code 9001 with "Server did not respond in time.",
        // and an unlisted code such as 42 gives "Error 42.".
        return prepareError(code, getErrorDescription(code));
    }

    /**
     * Builds a new KSError on each call. A null or empty description falls back to the standard
     * text for the code, so a missing server message still yields readable text. The server's own
     * error code is left unset here; setAPIErrorCode adds it.
     */
    public static KSError prepareError(int code, String description) {
        KSError error = new KSError();
        error.setCode(code);
        error.setDescription(TextUtils.isEmpty(description) ? getErrorDescription(code) : description);
        return error;
    }

    /**
     * Maps the listed 9000-range codes to fixed English text; any other code gets a generic text
     * built from the number itself.
     */
    private static String getErrorDescription(int code) {
        switch (code) {
            case 9000:
                return "Network is not available.";
            case 9001:
                return "Server did not respond in time.";
            case 9002:
                return "Something went wrong on the server.";
            case 9003:
                return "User is not authorized.";
            case 9004:
                return "Invalid data.";
            case 9013:
                return "User is not registered.";
            default:
                return "Error " + code + ".";
        }
    }

    /**
     * Records the server's own error code on an error.
     */
    public static void setAPIErrorCode(KSError error, Integer apiErrorCode) {
        // A null error is ignored instead of throwing.
        if (error != null) {
            error.setApiErrorCode(apiErrorCode);
        }
    }

    /**
     * The context comes from DallanexManager; until it is set, this reports no network instead of
     * failing. The active network must exist and be connected, so a network that is still
     * connecting counts as unavailable.
     */
    public static boolean isNetworkAvailable() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Unlike isNetworkAvailable, this takes the context from the caller, so the context must not
     * be null. It is true only when the active, connected network is Wi-Fi; if mobile data is the
     * active network, the result is false even with Wi-Fi in range.
     */
    public static boolean isWifiNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns "" when no telephony service is returned; otherwise it returns the name the manager
     * reports, which may itself be empty.
     */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /**
     * The primary user's security token, or "" when no user is registered.
     */
    public static String getSecurityTokenFromPreference() {
        // Turning null into "" lets the result go straight into networkAndAuthCheck, whose empty
        // test treats both cases alike.
        String token = KSAppPreference.getPrimaryUserSecurityToken();
        return token == null ? "" : token;
    }

    /**
     * Null when the network is up and a security token exists; else 9000 or 9003.
     */
    public static KSError networkAndAuthCheck(String securityToken) {
        // The network is checked first, so when both checks fail the caller gets 9000, not 9003.
        if (!isNetworkAvailable()) {
            return prepareError(9000);
        }
        // A null token and an empty token both count as not authorized.
        if (TextUtils.isEmpty(securityToken)) {
            return prepareError(9003);
        }
        return null;
    }

    public static boolean isEmailIdValid(String emailId) {
        return !TextUtils.isEmpty(emailId) && Patterns.EMAIL_ADDRESS.matcher(emailId.trim()).matches();
    }

    /**
     * A number of 7 to 15 digits (dashes, spaces and brackets aside) with a "+" country code.
     */
    public static boolean isMobileNumberValid(String mobileNumber, String countryCode) {
        // Both inputs are required; an empty country code fails even when the number itself is
        // well formed.
        if (TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(countryCode)) {
            return false;
        }
        // Only whitespace, round brackets and dashes are removed; dots, slashes or a "+" stay and
        // make the match fail. Example: "(555) 123-4567" becomes "5551234567", which has ten
        // digits and so is within 7 to 15.
        String digits = mobileNumber.replaceAll("[\\s()\\-]", "");
        // The country code is trimmed and must be a plus followed by one to four digits: "+44"
        // passes, while "44" and "+12345" fail.
        return digits.matches("\\d{7,15}") && countryCode.trim().matches("\\+\\d{1,4}");
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat instances are not thread-safe.
     * Locale.US keeps digits and month names the same whatever the device locale, and the device's
     * default time zone applies.
     */
    public static String formatDate(long timeInMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeInMillis));
    }

    /**
     * Local time on a 24-hour clock, with seconds, in year-month-day order.
     */
    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Version name of the host app, read through KSBLEUtil with the context held by
     * DallanexManager.
     */
    public static String getAppVersion() {
        return KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext());
    }

    /**
     * True when the app, OS or SDK version differs from the one stored (or none is stored).
     */
    public static boolean isAppUpdated() {
        // Reads the stored app, OS and SDK versions from preferences and lets isUpdated compare
        // each one with the running value.
        return isUpdated(KSAppPreference.getAppVersion(), KSAppPreference.getDeviceOsVersion(), KSAppPreference.getSDKVersion());
    }

    /**
     * A null record counts as updated, so a card holder without stored app info always gets true.
     */
    public static boolean isAppUpdated(KSCardHolderAppInfo appInfo) {
        return appInfo == null || isUpdated(appInfo.getAppVersion(), appInfo.getDeviceOSVersion(), appInfo.getSdkVersion());
    }

    /**
     * One difference is enough. Objects.equals allows a null app version on either side, and a
     * null stored OS or SDK version compares unequal, so it counts as changed. Example: a stored
     * SDK version "4.1.3" against SDK_VERSION "4.1.4" gives true even when the app and OS match.
     */
    private static boolean isUpdated(String appVersion, String osVersion, String sdkVersion) {
        return !Objects.equals(getAppVersion(), appVersion) || !Build.VERSION.RELEASE.equals(osVersion) || !SDK_VERSION.equals(sdkVersion);
    }

    /**
     * Bit 6 of the enterprise flag marks a residential enterprise.
     */
    public static boolean isResidentialModeSupported(int enterpriseFlag) {
        // Delegates to KSRegisterUserWithOutPinApi, so this class and that one share a single test
        // of the flag.
        return KSRegisterUserWithOutPinApi.isResidentialModeSupported(enterpriseFlag);
    }

    public static void setUserType(int userType) {
        // The type is stored as its decimal string; 2 is kept as "2".
        KSAppPreference.setUserType(String.valueOf(userType));
    }

    public static boolean isRemoteUnlockEnabled(KSCardHolderConfigurationData configurationData) {
        // True when either remote unlock mode is supported; a null configuration gives false.
        return configurationData != null && (configurationData.isRemoteUnlockWithGeofenceSupported()
                || configurationData.isRemoteUnlockWithoutGeofenceSupported());
    }

    public static AlarmManager getAlarmManager() {
        // Null until DallanexManager holds an app context, so callers must check for null before
        // scheduling.
        Context context = DallanexManager.getInstance().getAppContext();
        return context == null ? null : (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static void showLocalNotification(String message) {
        Context context = DallanexManager.getInstance().getAppContext();
        // Does nothing before the context is set or when the message is empty.
        if (context != null && !TextUtils.isEmpty(message)) {
            // The id is the current time in milliseconds modulo 100000, so it stays within
            // 0..99999 and the int cast cannot overflow. For example, a time ending in 1234567
            // gives 34567. Two notifications posted in the same millisecond, or exactly 100000 ms
            // apart, get the same id.
            KSBLEUtil.sendNotificationOnDrawer(context, message, (int) (System.currentTimeMillis() % 100000));
        }
    }

    public static void initialiseAPIDataModel() {
        // Only forwards to sync on the shared KSAPIServiceDataModel instance.
        KSAPIServiceDataModel.getInstance().sync();
    }

    // ---- subscriptions

    public static List<KSSubscription> getEnterpriseSubscriptionsList(List<KSEnterpriseSubscriptionNetworkData> subscriptions) {
        // Always returns a new list, empty for null input, so callers can loop over it without a
        // null check. The id, flag, name and display text of each item are copied into a fresh
        // KSSubscription; the card holder id is not carried over.
        List<KSSubscription> list = new ArrayList<>();
        if (subscriptions != null) {
            for (KSEnterpriseSubscriptionNetworkData subscription : subscriptions) {
                KSSubscription item = new KSSubscription();
                item.setModuleId(subscription.getModuleId());
                item.setModuleFlag(subscription.getModuleFlag());
                item.setModuleName(subscription.getModuleName());
                item.setDisplayText(subscription.getDisplayText());
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Same copy as for enterprise subscriptions. The institution and building ids of each item are
     * dropped, so the result cannot tell institutions or buildings apart.
     */
    public static List<KSSubscription> getInstitutionSubscriptionsList(List<KSReaderInstSubscriptionNetworkData> subscriptions) {
        List<KSSubscription> list = new ArrayList<>();
        if (subscriptions != null) {
            for (KSReaderInstSubscriptionNetworkData subscription : subscriptions) {
                KSSubscription item = new KSSubscription();
                item.setModuleId(subscription.getModuleId());
                item.setModuleFlag(subscription.getModuleFlag());
                item.setModuleName(subscription.getModuleName());
                item.setDisplayText(subscription.getDisplayText());
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Keeps the enterprise's features in preferences, by subscription module: 43 EMC, 57 remote
     * unlock with geofence, 59 remote unlock without geofence, 41 Glimpse.
     */
    public static void setEnterpriseSubscriptions(List<KSEnterpriseSubscriptionNetworkData> subscriptions) {
        // Each flag starts false and is OR-ed over every item, so order and duplicates do not
        // matter, and a null or empty list clears all four flags.
        boolean emc = false, remoteWithGeofence = false, remoteWithoutGeofence = false, glimpse = false;
        if (subscriptions != null) {
            for (KSEnterpriseSubscriptionNetworkData subscription : subscriptions) {
                // A missing module id is read as 0, which matches none of the four ids; without
                // this, unboxing a null Integer would throw.
                int moduleId = subscription.getModuleId() == null ? 0 : subscription.getModuleId();
                emc |= moduleId == 43;
                remoteWithGeofence |= moduleId == 57;
                remoteWithoutGeofence |= moduleId == 59;
                glimpse |= moduleId == 41;
            }
        }
        // All four preferences are written on every call, so a feature missing from the latest
        // list is switched off.
        KSAppPreference.setEMCEnabled(emc);
        KSAppPreference.setRemoteUnlockWithGeofenceEnabled(remoteWithGeofence);
        KSAppPreference.setRemoteUnlockWithoutGeofenceEnabled(remoteWithoutGeofence);
        KSAppPreference.setGlimpseEnabled(glimpse);
    }

    public static void setTouchlessElevatorSubscription(List<KSReaderInstSubscriptionNetworkData> subscriptions) {
        // Writes true only when some reader institution subscription has module 73
        // (TOUCHLESS_ELEVATOR_MODULE_ID); a null or empty list writes false.
        KSAppPreference.setTouchlessElevatorSubscriptionEnabled(checkSubscriptionForReaderInstitution(subscriptions, TOUCHLESS_ELEVATOR_MODULE_ID));
    }

    /**
     * Stops at the first match. Items with a null module id are skipped, because comparing a null
     * Integer with an int unboxes it and would throw. The non-null comparison is by numeric value,
     * not by reference.
     */
    public static boolean checkSubscriptionForReaderInstitution(List<KSReaderInstSubscriptionNetworkData> subscriptions, int moduleId) {
        if (subscriptions != null) {
            for (KSReaderInstSubscriptionNetworkData subscription : subscriptions) {
                if (subscription.getModuleId() != null && subscription.getModuleId() == moduleId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same search as checkSubscriptionForReaderInstitution, run over KSSubscription items, with
     * the same null skip and first-match return.
     */
    public static boolean checkSubscriptionForInstitution(List<KSSubscription> subscriptions, int moduleId) {
        if (subscriptions != null) {
            for (KSSubscription subscription : subscriptions) {
                if (subscription.getModuleId() != null && subscription.getModuleId() == moduleId) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- keys

    /**
     * Nonce and digital signature made with the card holder's PKOC key; null when there is no key.
     */
    public static KSDigitalSignatureDetails getDigitalSignatureDetails(String cardHolderId) {
        // A thrown exception is logged and yields null instead of reaching the caller.
        try {
            return KSPKOCCredentialsManager.getInstance().getDigitalSignature(cardHolderId);
        } catch (Exception e) {
            DallanexLogger.e(TAG, "getDigitalSignatureDetails", e);
            return null;
        }
    }

    /**
     * Key pair made without a card holder id. A false from the manager and a thrown exception both
     * come back as false.
     */
    public static boolean generatePKOCKeyPair() {
        try {
            return KSPKOCCredentialsManager.getInstance().generateKeyPair();
        } catch (Exception e) {
            DallanexLogger.e(TAG, "generatePKOCKeyPair", e);
            return false;
        }
    }

    /**
     * Key made for one card holder id, with the same false-on-exception rule as the no-argument
     * form.
     */
    public static boolean generatePKOCKeyPair(String cardHolderId) {
        try {
            return KSPKOCCredentialsManager.getInstance().generateCardholderPKOCKey(cardHolderId);
        } catch (Exception e) {
            DallanexLogger.e(TAG, "generatePKOCKeyPair", e);
            return false;
        }
    }

    /**
     * True when the card holder's key exists or has been made now.
     */
    public static boolean generatePKOCKeyPairIfNotExists(String cardHolderId) {
        try {
            // The existence test runs first and short-circuits, so an existing key is never
            // regenerated; generatePKOCKeyPair runs only when the key is missing. An exception in
            // the existence test also gives false.
            return KSPKOCCredentialsManager.getInstance().isKeyExists(cardHolderId) || generatePKOCKeyPair(cardHolderId);
        } catch (Exception e) {
            DallanexLogger.e(TAG, "generatePKOCKeyPairIfNotExists", e);
            return false;
        }
    }

    public static void generatePublicKey(KSCardHolderData cardHolderData) {
        // Skips a null holder or an empty id. The boolean from the key step is not returned to the
        // caller.
        if (cardHolderData != null && !TextUtils.isEmpty(cardHolderData.getCardholderID())) {
            generatePKOCKeyPairIfNotExists(cardHolderData.getCardholderID());
        }
    }

    /**
     * Public key made without a card holder id, as hex; any exception gives null.
     */
    public static String getPKOCPublicKeyHexString() {
        try {
            return KSPKOCCredentialsManager.getInstance().getPublicKeyHexString();
        } catch (Exception e) {
            DallanexLogger.e(TAG, "getPKOCPublicKeyHexString", e);
            return null;
        }
    }

    /**
     * The public key for one card holder id, as hex; any exception gives null.
     */
    public static String getPKOCPublicKeyHexString(String cardHolderId) {
        try {
            return KSPKOCCredentialsManager.getInstance().getCardHolderPublicKeyHexString(cardHolderId);
        } catch (Exception e) {
            DallanexLogger.e(TAG, "getPKOCPublicKeyHexString", e);
            return null;
        }
    }

    /**
     * Asks the manager to make the user IPK; an exception becomes false.
     */
    public static boolean generateIPK() {
        try {
            return KSPKOCCredentialsManager.getInstance().generateUserIPK();
        } catch (Exception e) {
            DallanexLogger.e(TAG, "generateIPK", e);
            return false;
        }
    }

    /**
     * The test for an existing key is left to the manager; an exception becomes false.
     */
    public static boolean generateUserIPKIfNotExists() {
        try {
            return KSPKOCCredentialsManager.getInstance().generateUserIPKIfNotExists();
        } catch (Exception e) {
            DallanexLogger.e(TAG, "generateUserIPKIfNotExists", e);
            return false;
        }
    }

    /**
     * The IPK as hex, or null when the manager throws.
     */
    public static String getIPKHexString() {
        try {
            return KSPKOCCredentialsManager.getInstance().getIPKHexString();
        } catch (Exception e) {
            DallanexLogger.e(TAG, "getIPKHexString", e);
            return null;
        }
    }

    /**
     * The device's facility key (the key pair under KSPKOCCredentialsManager.FACILITY_ALIAS_NAME,
     * made on first use) as hex; it encrypts the site keys kept on the device. Null without a
     * key store.
     */
    public static String getFacilityHexString() {
        // FACILITY_ALIAS_NAME is passed where the per-card-holder calls take a card holder id, so
        // this key goes through the same generation and lookup as a card holder key.
        String alias = KSPKOCCredentialsManager.FACILITY_ALIAS_NAME;
        try {
            KSPKOCCredentialsManager manager = KSPKOCCredentialsManager.getInstance();
            // Generation runs only when no key exists under the alias. Its boolean result is not
            // checked, and the lookup below runs either way.
            if (!manager.isKeyExists(alias)) {
                manager.generateCardholderPKOCKey(alias);
            }
            return manager.getCardHolderPublicKeyHexString(alias);
        } catch (Exception e) {
            // An exception in any of the three manager calls gives null.
            DallanexLogger.e(TAG, "getFacilityHexString", e);
            return null;
        }
    }

    // ---- server calls made on behalf of other parts

    public static void callAllegionMonitorApi(String action, String status, String message) {
        // Builds the request from the three arguments as given and sends it; none of them is
        // checked for null.
        KSAllegionMonitorRequest request = new KSAllegionMonitorRequest();
        request.setAction(action);
        request.setStatus(status);
        request.message = message;
        // The callback only logs a failure. Nothing is returned to the caller and success is not
        // reported, so the call is fire-and-forget.
        new KSAllegionMonitorApi(request, response -> {
            if (response.getError() != null) {
                DallanexLogger.e(TAG, "Monitor " + action + ": " + response.getError().getDescription());
            }
        }).executeRequest();
    }

    public static void invokeReportOfflineAccessAPI(KSReportOfflineAccessData accessData) {
        // The access record is sent as given. A failure is only logged and is not reported back to
        // the caller.
        new KSReportOfflineAccessApi(response -> {
            if (response.getError() != null) {
                DallanexLogger.e(TAG, "Report offline access: " + response.getError().getDescription());
            }
        }, accessData).executeRequest();
    }

    public static void updatePrepareDarkProvision(KSServiceCallback callback) {
        // The caller's callback gets the response directly, unlike the logging-only calls in this
        // group.
        new KSPrepareDarkProvisionApi(callback).executeRequest();
    }

    public static void fetchBeacons() {
        // The callback here only logs errors; the response is not otherwise used in this method.
        new KSFetchBeaconDescriptionAPI(response -> {
            if (response.getError() != null) {
                DallanexLogger.e(TAG, "Fetch beacons: " + response.getError().getDescription());
            }
        }).executeRequest();
    }

    // ---- saving server data

    /**
     * Saves the readers answer of one card holder, the first one it names.
     */
    public static void saveReadersDataInDataBase(KSFetchReaderDataResponse response) {
        // Returns without saving when the response or either nested data level is missing.
        if (response == null || response.getData() == null || response.getData().getData() == null) {
            return;
        }
        List<KSCardholderDetailsNetworkData> holders = response.getData().getData().getCardholderDetails();
        KSCardHolderData cardHolder = new KSCardHolderData();
        // With a null or empty details list, the primary user's card holder id from preferences is
        // used. Card holders after the first in the list are not saved by this call.
        cardHolder.setCardholderID(holders != null && !holders.isEmpty() ? holders.get(0).getCardholderId()
                : KSAppPreference.getPrimaryUserCardHolderId());
        KSReadersDatabaseHandler handler = new KSReadersDatabaseHandler();
        handler.setCardHolder(cardHolder);
        handler.setAuthorizedReaderResponse(response.getData());
        // The non-BLE reader list is read from the outer response, while the authorized readers
        // come from its getData().
        handler.setNonBLEReaderResponse(response.getNonBLEReaderResponse());
        handler.process();
    }

    public static void saveCardDetailAsync(KSCardDetailsNetworkData cardDetails) {
        // Runs on a new thread on each call, so the caller returns at once and gets no result or
        // error. The database is opened and closed inside that thread.
        new Thread(() -> {
            KSAppDatabase db = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            KSDatabaseUtil.insertCardDetail(db, cardDetails);
            KSDatabaseUtil.closeDatabase(db);
        }).start();
    }

    public static void saveCardDetailsAsync(List<KSCardDetailsNetworkData> cardDetails) {
        // A null list returns early without starting a thread; an empty list still starts one.
        if (cardDetails == null) {
            return;
        }
        new Thread(() -> {
            KSAppDatabase db = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            KSDatabaseUtil.insertCardDetails(db, cardDetails);
            KSDatabaseUtil.closeDatabase(db);
        }).start();
    }

    public static void saveBeaconItemsAsync(List<KSBeaconNetworkData> beacons) {
        // A null list returns before anything is deleted, so the stored beacons stay as they are.
        if (beacons == null) {
            return;
        }
        new Thread(() -> {
            KSAppDatabase db = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            // The delete comes before the insert, so the stored beacons end up as exactly the new
            // list; a list that is empty but not null leaves none.
            KSDatabaseUtil.deleteBeaconsData(db);
            KSDatabaseUtil.insertBeaconItems(db, beacons);
            KSDatabaseUtil.closeDatabase(db);
        }).start();
    }

    /**
     * Records the current app, OS and SDK versions for the card holder; holderData must not be
     * null. isAppUpdated(KSCardHolderAppInfo) compares these same three values, so a record made
     * now reads as not updated until one of them changes.
     */
    public static KSCardHolderAppInfo createCardHolderAppInfoInstance(KSCardHolderData holderData) {
        KSCardHolderAppInfo appInfo = new KSCardHolderAppInfo();
        appInfo.setCardholderID(holderData.getCardholderID());
        appInfo.setAppVersion(getAppVersion());
        appInfo.setDeviceOSVersion(Build.VERSION.RELEASE);
        appInfo.setSdkVersion(SDK_VERSION);
        return appInfo;
    }

    /**
     * Both arguments must be non-null. Residential mode comes from the holder's enterprise flag,
     * and the touchless elevator flag from module 73 among the reader institution subscriptions.
     * The four feature flags come from enterprise module ids as in setEnterpriseSubscriptions, but
     * are stored on this object rather than in preferences.
     */
    public static KSCardHolderConfigurationData createCardHolderConfigurationModel(KSCardHolderData holderData,
                                                                                  KSRegisterUserNetworkData networkData) {
        KSCardHolderConfigurationData configurationData = new KSCardHolderConfigurationData();
        configurationData.setCardholderID(holderData.getCardholderID());
        configurationData.setEnterpriseTypeResidential(isResidentialModeSupported(holderData.getEnterpriseFlag()));
        configurationData.setTouchLessElevatorSubscriptionExists(
                checkSubscriptionForReaderInstitution(networkData.getReaderInstSubscriptions(), TOUCHLESS_ELEVATOR_MODULE_ID));
        configurationData.setAllegion2LocksSupported(networkData.isAllegion2Locks());
        if (networkData.getEnterpriseSubscriptions() != null) {
            for (KSEnterpriseSubscriptionNetworkData subscription : networkData.getEnterpriseSubscriptions()) {
                // Each setter ORs with its own current value, so a flag set by any item stays
                // true. For example, modules [41, 57] set the 41 and 57 flags and leave the 43 and
                // 59 flags false; a null id becomes 0 and sets none.
                int moduleId = subscription.getModuleId() == null ? 0 : subscription.getModuleId();
                configurationData.setEMCEnabled(configurationData.isEMCEnabled() || moduleId == 43);
                configurationData.setRemoteUnlockWithGeofenceSupported(configurationData.isRemoteUnlockWithGeofenceSupported() || moduleId == 57);
                configurationData.setRemoteUnlockWithoutGeofenceSupported(configurationData.isRemoteUnlockWithoutGeofenceSupported() || moduleId == 59);
                configurationData.setGlimpseEnabled(configurationData.isGlimpseEnabled() || moduleId == 41);
            }
        }
        return configurationData;
    }

    public static KSCardholderLocalData createCardHolderLocalData(KSCardHolderData holderData) {
        KSCardholderLocalData localData = new KSCardholderLocalData();
        localData.setCardholderID(holderData.getCardholderID());
        // Stamps the current time in milliseconds as the last reader refresh.
        localData.setLastReaderRefreshTime(System.currentTimeMillis());
        return localData;
    }
}
