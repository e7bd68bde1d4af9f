/*
 * Builds the plain-text sections of the diagnostic report and turns the SDK's log file into device
 * log entries. Each section method reads current values from KSAppPreference,
 * KSUserPreferenceUtil, the reader database or Android system services. It returns
 * newline-terminated "label: value" lines, so callers can join sections by plain concatenation in
 * any order. Methods that take or fetch a Context report false, 0 or none for a null one instead
 * of failing; getOFSLogFileInstance is the exception. convertFileToJsonAndUpload does not depend
 * on the sections and only reads the given file.
 */
package com.dallanex.kastlesdk.logging;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.dallanex.kastlesdk.BuildConfig;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.KSLoggingConstants;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSDeviceLog;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The sections of the log report (PDF): each gives the SDK's current state as plain text lines.
 */
public final class KSLoggingUtil {
    /**
     * Tag of the error lines written when reading or parsing the log file fails.
     */
    private static final String TAG = "KSLoggingUtil";
    /**
     * Banner that addSeparatorOFSLine places between blank lines, setting the offline lock log
     * apart from the report sections above it.
     */
    private static final String OFS_LINE_SEPARATOR = "-----------------------------------******* DORMAKABA *******----------------------------------------";

    /**
     * Only static helpers, so no instances are made.
     */
    private KSLoggingUtil() {
    }

    /**
     * "date : INFO : Report : ", the form of the SDK's log lines, so that a section after it is one
     * entry of the device-log upload (the sections' own lines use ": ").
     */
    public static String getLoggingMetaInfoText() {
        // A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(KSLogger.DATE_FORMAT, Locale.ENGLISH).format(new Date()) + " : INFO : Report : ";
    }

    public static String getDeviceInfoText() {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "SDK version: " + BuildConfig.VERSION_NAME + "\n"
                + "App version: " + KSAppPreference.getAppVersion() + "\n";
    }

    public static String getCurrentPermissionStatusInString() {
        // Uses the manager's stored context rather than a parameter; if none is set yet, every
        // line below reads false.
        Context context = DallanexManager.getInstance().getAppContext();
        // Each permission is checked on its own through granted(); the last line is
        // KSPermissionUtil's own verdict on the SDK's whole set, independent of the five lines
        // above it.
        return "Location permission: " + granted(context, Manifest.permission.ACCESS_FINE_LOCATION) + "\n"
                + "Background location permission: " + granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) + "\n"
                + "Bluetooth scan permission: " + granted(context, Manifest.permission.BLUETOOTH_SCAN) + "\n"
                + "Bluetooth connect permission: " + granted(context, Manifest.permission.BLUETOOTH_CONNECT) + "\n"
                + "Notification permission: " + granted(context, Manifest.permission.POST_NOTIFICATIONS) + "\n"
                + "All SDK permissions: " + (context != null && KSPermissionUtil.hasDallanexSDKPermissions(context)) + "\n";
    }

    public static String getBluetoothAndLocationStatusString(Context context) {
        // Each check is guarded by the null test, so a missing context reports all three as false
        // rather than throwing.
        return "Bluetooth enabled: " + (context != null && KSBLEUtil.isBluetoothEnabled(context)) + "\n"
                + "Location enabled: " + (context != null && KSBLEUtil.isLocationProviderEnabled(context)) + "\n"
                + "Power saver: " + (context != null && KSBLEUtil.isPowerSaverEnabled(context)) + "\n";
    }

    public static String getNetworkInfoStatus(Context context) {
        // Stays "none" when there is no context, no connectivity service or no capabilities for
        // the active network.
        String network = "none";
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities != null) {
            // Wi-Fi is tested first, so a network with both Wi-Fi and cellular transport is
            // reported as Wi-Fi; a network with capabilities but neither transport, such as
            // Ethernet, is "other".
            network = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "Wi-Fi"
                    : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular" : "other";
        }
        return "Network: " + network + "\n";
    }

    public static String getTokenStatus() {
        // Tokens are reported only as present or missing, so their values stay out of the report;
        // an empty string counts as missing.
        return "User registered: " + KSAppPreference.isRegisterUser() + "\n"
                + "Security token: " + (isEmpty(KSAppPreference.getSecurityToken()) ? "missing" : "present") + "\n"
                + "Push token: " + (isEmpty(KSAppPreference.getFCMToken()) ? "missing" : "present") + "\n";
    }

    public static String getRemoteUnlockSubscriptionStatus() {
        return "Remote unlock: " + KSAppPreference.isRemoteUnlockEnabled() + "\n"
                + "Remote unlock with geofence: " + KSAppPreference.isRemoteUnlockWithGeofenceEnabled() + "\n"
                + "Remote unlock without geofence: " + KSAppPreference.isRemoteUnlockWithoutGeofenceEnabled() + "\n";
    }

    public static String getUserLocalMetaInfoText(Context context) {
        // Unlike the status sections, this writes personal values such as name and e-mail into the
        // report as stored; a null value prints as "null" through string concatenation.
        return "Cardholder: " + KSAppPreference.getCardHolderGUID() + "\n"
                + "Name: " + KSAppPreference.getFirstName() + " " + KSAppPreference.getLastName() + "\n"
                + "E-mail: " + KSAppPreference.getEmailId() + "\n"
                + "Enterprise: " + KSAppPreference.getEnterpriseName() + " (" + KSAppPreference.getEnterpriseID() + ")\n"
                + "Residential: " + KSAppPreference.isEnterpriseTypeResidential() + "\n"
                + "Application: " + KSAppPreference.getApplicationName() + "\n";
    }

    public static String getReaderSpecificInformation(Context context) {
        StringBuilder text = new StringBuilder();
        // With no context the database is never opened and the list counts as empty.
        List<KSReaderNetworkData> readers = context == null ? null : KSDatabaseUtil.getReadersData(KSDatabaseUtil.getDatabaseInstance(context));
        // A null list and an empty one both print "Readers: 0".
        text.append("Readers: ").append(readers == null ? 0 : readers.size()).append("\n");
        if (readers != null) {
            for (KSReaderNetworkData reader : readers) {
                // One indented line per reader, id then description.
                text.append("  ").append(reader.getReaderId()).append(" ").append(reader.getDescription()).append("\n");
            }
        }
        // The stored refresh time is taken as epoch milliseconds and printed in the device's
        // default time zone; a stored 0 prints the epoch's start.
        text.append("Readers refreshed: ").append(new Date(KSAppPreference.getReadersRefreshTime())).append("\n");
        return text.toString();
    }

    public static String getTouchlessElevatorSpecificDataInformation(Context context) {
        return "Touchless elevator subscription: " + KSAppPreference.isTouchlessSubscriptionEnabled() + "\n";
    }

    public static String getAttestHealthCurrentStatus() {
        return "Attest health: " + (KSAppPreference.isRegisterUser() ? "registered user" : "no user") + "\n";
    }

    public static String getAllegionOfflineLockTourStatus(Context context) {
        return "Offline lock enrollment: " + KSAppPreference.isAllegionEnrollmentFlag() + "\n"
                + "Offline lock rights fetched: " + KSAppPreference.isAllegionRightsFetched() + "\n"
                + "Offline lock payloads fetched: " + KSAppPreference.isAllegionPayloadFetched() + "\n"
                + "Offline lock credential registered: " + KSAppPreference.isAllegionCredentialRegisteredStatus() + "\n";
    }

    public static String getUserPreferenceString() {
        return "Mode of operation: " + KSUserPreferenceUtil.getModeOfOperation() + "\n"
                + "Sound: " + KSUserPreferenceUtil.getSoundEnabled() + "\n"
                + "Vibrate: " + KSUserPreferenceUtil.getVibrateEnabled() + "\n"
                + "Unlock distance: " + KSUserPreferenceUtil.getUnlockDoorDistance() + "\n"
                + "Working days: " + KSUserPreferenceUtil.getWorkingDays() + "\n";
    }

    public static String getCurrentApplicationStatus(Context context) {
        return "BLE service stopped by user: " + KSAppPreference.isBLEServiceForceStoped() + "\n"
                + "Valid user: " + KSBLEUtil.isValidUser() + "\n";
    }

    public static String getOtherFeaturesSubscriptionStatus() {
        // Access is stored as a "no access" flag, so it is negated to print true when access
        // exists.
        return "Dormakaba subscription: " + KSAppPreference.hasDormakabaInstitutionSubscription() + "\n"
                + "Dormakaba access: " + !KSAppPreference.getNoDormakabaAccessFlag() + "\n"
                + "Emergency alerts: " + KSAppPreference.getInstAlertEnabled() + "\n";
    }

    public static String getNFCLogs() {
        // Heading line only; no NFC log content is read here.
        return "NFC logs :\n";
    }

    public static String addSeparatorOFSLine() {
        // Two line breaks on each side keep the banner apart from the text around it.
        return "\n\n" + OFS_LINE_SEPARATOR + "\n\n";
    }

    public static String getOFSLogString() {
        // Already carries the log-line prefix, so callers append it directly without calling
        // getLoggingMetaInfoText() again.
        return getLoggingMetaInfoText() + "Dormakaba logs :\n";
    }

    /** The offline lock SDK's log file: files/Logs/ofslog.txt. */
    public static File getOFSLogFileInstance(Context context) {
        // The context must be non-null, as it is dereferenced directly. The folder path is the
        // files path with the NFC log folder appended as a string.
        return new File(context.getFilesDir() + KSLoggingConstants.NFC_FILE_PATH_DIRECTORY, "ofslog.txt");
    }

    /** 1 information, 2 warning, 3 error, 0 any other level. */
    public static int getLogType(String type) {
        // Matching is exact and case-sensitive: "info" or "DEBUG" both give 0.
        switch (type) {
            case "INFO":
                return 1;
            case "WARN":
                return 2;
            case "ERROR":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The lines of the SDK's log file ("date : level : tag : message") as device log entries,
     * followed by the appended ones, numbered from 1.
     */
    public static List<KSDeviceLog> convertFileToJsonAndUpload(String filePath, List<KSDeviceLog> appendedLogs) {
        List<KSDeviceLog> logs = new ArrayList<>();
        // This pattern must match the date part of each log line; a line whose date fails to parse
        // is dropped with an error line.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss.SSS a", Locale.ENGLISH);
        // try-with-resources closes the reader whether the loop ends normally or through an
        // IOException.
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line;
            KSDeviceLog lastLog = null;
            String lastMessage = null;
            while ((line = reader.readLine()) != null) {
                // The limit of 4 keeps any further " : " inside the message: "d : WARN : Scan :
                // rssi : -70" gives tag Scan, type 2 and message "rssi : -70".
                String[] parts = line.split(" : ", 4);
                // A line without four parts, such as one line of a stack trace, is a continuation.
                // It is joined to the previous entry's message with a newline; continuation lines
                // before the first entry are dropped.
                if (parts.length != 4) {
                    if (lastLog != null) {
                        // lastMessage holds the text built so far, so repeated continuations
                        // accumulate instead of replacing one another.
                        lastMessage = lastMessage + "\n" + line;
                        lastLog.setMessage(lastMessage);
                    }
                    continue;
                }
                try {
                    KSDeviceLog log = new KSDeviceLog();
                    // The parsed time is stored as an ISO-8601 UTC instant string.
                    log.setDate(format.parse(parts[0].trim()).toInstant().toString());
                    log.setLogType(getLogType(parts[1].trim()));
                    log.setMethodName(parts[2].trim());
                    lastMessage = parts[3].trim();
                    log.setMessage(lastMessage);
                    logs.add(log);
                    // Only a parsed line becomes the target of later continuations. After a line
                    // fails to parse, following continuation lines still attach to the older
                    // entry.
                    lastLog = log;
                } catch (ParseException e) {
                    DallanexLogger.e(TAG, "convertFileToJsonAndUpload: " + e.getMessage());
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file is logged, and entries read before the failure are
            // still returned together with the appended ones.
            DallanexLogger.e(TAG, "convertFileToJsonAndUpload: " + e.getMessage());
        }
        // Appended entries come after the file's entries, in their own order.
        if (appendedLogs != null) logs.addAll(appendedLogs);
        // Row ids are renumbered across both lists, overwriting any the appended entries had: 3
        // file entries and 2 appended give ids 1 to 5.
        for (int i = 0; i < logs.size(); i++) logs.get(i).setRowId(i + 1);
        return logs;
    }

    private static boolean granted(Context context, String permission) {
        // A null context counts as not granted, so the permission section never throws for a
        // missing context.
        return context != null && KSPermissionUtil.isPermissionGranted(context, permission);
    }

    private static boolean isEmpty(String value) {
        // Null and empty both count as missing.
        return value == null || value.isEmpty();
    }
}
