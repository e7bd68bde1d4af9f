/*
 * Works out which runtime permissions the SDK needs on the running Android version, then checks
 * them, requests them and reports the missing ones as KSPermission objects. A static array built
 * once at class load drives hasDallanexSDKPermissions, requestDallanexSDKPermissions,
 * getDeniedPermissionList and getCurrentPermissionStatusInString, so all of them see the same
 * entries in the same order. One entry in that array is a plain string marker rather than a
 * manifest permission; isPermissionGranted and isScheduleExactAlarmGranted route it to an
 * AlarmManager check instead of a permission check. Several methods ignore any caller context and
 * use DallanexManager's app context instead.
 */
package com.dallanex.kastlesdk.ble.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dallanex.kastlesdk.DallanexConstants.KSEnterpriseType;
import com.dallanex.kastlesdk.DallanexConstants.KSPermissionStatusCode;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.config.KSConfigurationPreference;
import com.dallanex.kastlesdk.permission.KSPermission;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;

public class KSPermissionUtil {


    /**
     * The fine and coarse location pair. It is the whole BLE check below API 31, the whole
     * location feature check, and the set isLocationPermission tests against when choosing
     * messages for denied entries.
     */
    private static final String[] LOCATION_SERVICE_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    /**
     * Assigned exactly once, by the static block below. The entry order is also the order of the
     * request dialog, of the denied list and of the status string.
     */
    private static String[] DALLANEX_SDK_PERMISSIONS;

    static {

        // Four tiers by API level: below 29, fine, coarse and phone state; 29–30 adds background
        // location and activity recognition; 31–32 adds Bluetooth connect and scan plus the
        // exact-alarm marker; 33 and above also puts post-notifications first. For example, API 30
        // yields five entries and API 33 yields nine.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            DALLANEX_SDK_PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE
            };
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            DALLANEX_SDK_PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACTIVITY_RECOGNITION,

            };
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // The last string in this array and the next is the exact-alarm marker. It has to
            // match the literal in isScheduleExactAlarmPermission and in the checks below
            // character for character, or it would be treated as a manifest permission.
            DALLANEX_SDK_PERMISSIONS = new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACTIVITY_RECOGNITION,
                    "Custom_Permission_Schedule_Exact_Alarm"
            };
        } else {
            DALLANEX_SDK_PERMISSIONS = new String[]{
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACTIVITY_RECOGNITION,
                    "Custom_Permission_Schedule_Exact_Alarm"
            };
        }
    }


    /**
     * A null context counts as granted. Below API 31 both location permissions must be granted.
     * From 31 on only Bluetooth scan and connect are tested, and location is not checked.
     */
    public static boolean hasBLEServicePermissions(Context context) {
        if (context != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {

                for (String permission : LOCATION_SERVICE_PERMISSIONS) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            } else {

                return hasBluetoothScanPermissionGranted(context) && hasBluetoothConnectPermissionGranted(context);
            }
        }
        return true;
    }

    /**
     * Stops at the first location permission that is not granted. A null context returns true, as
     * in the other aggregate checks.
     */
    public static boolean hasLocationFeaturePermissions(Context context) {
        if (context != null && LOCATION_SERVICE_PERMISSIONS != null) {
            for (String permission : LOCATION_SERVICE_PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Checks every entry for the current API tier in array order and returns false at the first
     * one not granted. A null context returns true without checking anything.
     */
    public static boolean hasDallanexSDKPermissions(Context context) {
        if (context != null && DALLANEX_SDK_PERMISSIONS != null) {
            for (String sdkPermission : DALLANEX_SDK_PERMISSIONS) {
                // The exact alarm entry is not a manifest permission and is checked through the AlarmManager
                if (sdkPermission.equals("Custom_Permission_Schedule_Exact_Alarm")) {
                    if (!isScheduleExactAlarmGranted()) {
                        return false;
                    }
                } else {
                    if (ActivityCompat.checkSelfPermission(context, sdkPermission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The marker string never reaches checkSelfPermission. The permission argument must be
     * non-null because equals is called on it.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        if (permission.equals("Custom_Permission_Schedule_Exact_Alarm")) {
            return isScheduleExactAlarmGranted();
        }
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns Android's rationale flag, which is true only after the user has turned down an
     * earlier request. It is false both before the first request and after a "don't ask again"
     * refusal, so false alone does not mean granted.
     */
    public static boolean isPermissionDenied(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean hasReadPhoneStatePermission(Context context) {
        return context != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasActivityRecognitionPermissionGranted(Context context) {
        return context != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationBackgroundPermissionGranted(Context context) {
        return context != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasBluetoothScanPermissionGranted(Context context) {
        return context != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasBluetoothConnectPermissionGranted(Context context) {
        return context != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The check runs against DallanexManager's app context, not the context passed in.
     */
    public static boolean hasGeofencePermissions(Context context) {
        Context appContext = DallanexManager.getInstance().getAppContext();
        // Below API 31 both calls test the same two location permissions. From API 31 this needs
        // Bluetooth scan and connect from the first call and fine and coarse location from the
        // second.
        return KSPermissionUtil.hasBLEServicePermissions(appContext) && KSPermissionUtil.hasLocationFeaturePermissions(appContext);
    }


    public static void requestDallanexSDKPermissions(Activity activity, int requestCode) {
        // The whole array is passed, including the exact alarm entry, except that from API 30
        // background location is left out, as it cannot be requested together with foreground location.
        String[] permissions = DALLANEX_SDK_PERMISSIONS;
        // Both the device and the app's target SDK must be at API 30 or above for background
        // location to be dropped. If either is lower, the full array is passed unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R) {
            ArrayList<String> foregroundPermissions = new ArrayList<>();
            for (String sdkPermission : DALLANEX_SDK_PERMISSIONS) {
                if (!isAccessBackgroundLocationPermission(sdkPermission)) {
                    foregroundPermissions.add(sdkPermission);
                }
            }
            // Filtering keeps the original order. On API 33, for example, nine entries become
            // eight.
            permissions = foregroundPermissions.toArray(new String[0]);
        }
        // The user's answers come back to the activity's onRequestPermissionsResult under the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    /**
     * Builds one DENIED entry per array element that is not granted, in array order. The list is
     * empty when the context is null or everything is granted. Each entry uses the same string for
     * its description and its rationale, plus a disclosure string and a mandatory flag chosen per
     * permission type and API level.
     */
    public static ArrayList<KSPermission> getDeniedPermissionList(Context context) {
        ArrayList<KSPermission> permissions = new ArrayList<>();
        if (context != null) {
            for (String sdkPermission : DALLANEX_SDK_PERMISSIONS) {
                if (!isPermissionGranted(context, sdkPermission)) {
                    KSPermission permission = new KSPermission();
                    permission.setPermission(sdkPermission);
                    permission.setStatus(KSPermissionStatusCode.STATUS_DENIED);
                    if (isReadPhoneStatePermission(sdkPermission)) {
                        permission.setDescription(context.getString(R.string.error_message_rational_read_phone_state_permission));
                        permission.setRationalMessage(context.getString(R.string.error_message_rational_read_phone_state_permission));
                        permission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_read_phone_state_permission));
                        permission.setMandatoryPermission(false);
                    } else if (isLocationPermission(sdkPermission)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            permission.setDescription(context.getString(R.string.error_message_rational_location_permission_below_q));
                            permission.setRationalMessage(context.getString(R.string.error_message_rational_location_permission_below_q));
                            permission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_location_permission_below_q));
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {
                            permission.setDescription(context.getString(R.string.error_message_rational_location_permission_q_and_above_q));
                            permission.setRationalMessage(context.getString(R.string.error_message_rational_location_permission_q_and_above_q));
                            permission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_location_permission_q_and_above_q));


                        } else {
                            if (KSConfigurationPreference.isBluetoothWithLocationRequired()) {
                                permission.setDescription(context.getString(R.string.error_message_rational_location_permission_beacon));
                                permission.setRationalMessage(context.getString(R.string.error_message_rational_location_permission_beacon));
                                permission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_location_permission_beacon));
                            } else {
                                permission.setDescription(context.getString(R.string.error_message_rational_location_permission_above_r));
                                permission.setRationalMessage(context.getString(R.string.error_message_rational_location_permission_above_r));
                                permission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_location_permission_above_r));
                            }
                        }
                        // Location is always mandatory below API 31 and follows
                        // isBluetoothWithLocationRequired from 31 on. So on API 31 the message
                        // comes from the 29–31 band while the mandatory flag already follows the
                        // configuration.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            permission.setMandatoryPermission(true);
                        } else {
                            permission.setMandatoryPermission(KSConfigurationPreference.isBluetoothWithLocationRequired());
                        }

                    } else if (isAccessBackgroundLocationPermission(sdkPermission)) {
                        // API 29 alone gets its own text, 30–31 share the next set, and 32 and
                        // above get the last one.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            permission.setDescription(context.getString(R.string.error_message_rational_access_background_location_permission_android_q));
                            permission.setRationalMessage(context.getString(R.string.error_message_rational_access_background_location_permission_android_q));
                            permission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_access_background_location_permission_android_q));
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {
                            permission.setDescription(context.getString(R.string.error_message_rational_access_background_location_permission_android_above_q));
                            permission.setRationalMessage(context.getString(R.string.error_message_rational_access_background_location_permission_android_above_q));
                            permission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_access_background_location_permission_android_above_q));

                        } else {
                            permission.setDescription(context.getString(R.string.error_message_rational_access_background_location_permission_android_above_r));
                            permission.setRationalMessage(context.getString(R.string.error_message_rational_access_background_location_permission_android_above_r));
                            permission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_access_background_location_permission_android_above_r));

                        }
                        // Background location is never mandatory. From API 30 it is marked as
                        // granted through app settings, which fits requestDallanexSDKPermissions
                        // dropping it from the dialog on API 30+ when the target SDK is also 30+.
                        permission.setMandatoryPermission(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            permission.setIsAppSettingsPermission(true);
                        }
                    } else if (isActivityRecognitionPermission(sdkPermission)) {

                        permission.setDescription(context.getString(R.string.error_message_rational_activity_recognition_permission));
                        permission.setRationalMessage(context.getString(R.string.error_message_rational_activity_recognition_permission));
                        permission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_activity_recognition_permission));
                        permission.setMandatoryPermission(true);
                    } else if (isBluetoothScanPermission(sdkPermission) || isBluetoothConnectPermission(sdkPermission)) {
                        permission.setDescription(context.getString(R.string.error_message_rational_bluetooth_scan_permission));
                        permission.setRationalMessage(context.getString(R.string.error_message_rational_bluetooth_scan_permission));
                        permission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_bluetooth_scan_permission));
                        permission.setMandatoryPermission(true);
                    } else if (isPostNotificationsPermission(sdkPermission)) {
                        permission.setDescription(context.getString(R.string.error_message_rational_post_notification_permission));
                        permission.setRationalMessage(context.getString(R.string.error_message_rational_post_notification_permission));
                        permission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_post_notification_permission));
                        permission.setMandatoryPermission(true);
                    } else if (isScheduleExactAlarmPermission(sdkPermission)) {
                        permission.setDescription(context.getString(R.string.error_message_rational_schedule_exact_alarm_permission));
                        permission.setRationalMessage(context.getString(R.string.error_message_rational_schedule_exact_alarm_permission));
                        permission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_schedule_exact_alarm_permission));
                        // Mandatory unless the configured enterprise type is residential and
                        // hands-free is not supported for residential. For example, residential
                        // with hands-free off gives false, while any non-residential type gives
                        // true.
                        boolean isMandatoryPermission = KSConfigurationPreference.getAppConfiguredEnterpriseType() != KSEnterpriseType.ENTERPRISE_RESIDENTIAL || KSAppPreference.isHandfreeSupportedForResidential();
                        permission.setMandatoryPermission(isMandatoryPermission);
                    }
                    permissions.add(permission);
                }
            }
        }
        return permissions;
    }

    /**
     * Linear scan over the two-entry location array, stopping at the first match.
     */
    private static boolean isLocationPermission(String sdkPermission) {
        boolean locationPermission = false;
        for (String locationSDKPermission : LOCATION_SERVICE_PERMISSIONS) {
            if (locationSDKPermission.equals(sdkPermission)) {
                locationPermission = true;
                break;
            }
        }
        return locationPermission;
    }

    /**
     * Used both here for classifying denied entries and by requestDallanexSDKPermissions to filter
     * the dialog request.
     */
    private static boolean isAccessBackgroundLocationPermission(String sdkPermission) {
        return Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(sdkPermission);
    }

    private static boolean isActivityRecognitionPermission(String sdkPermission) {
        return Manifest.permission.ACTIVITY_RECOGNITION.equals(sdkPermission);
    }

    private static boolean isPostNotificationsPermission(String sdkPermission) {
        return Manifest.permission.POST_NOTIFICATIONS.equals(sdkPermission);
    }

    private static boolean isReadPhoneStatePermission(String sdkPermission) {
        return Manifest.permission.READ_PHONE_STATE.equals(sdkPermission);
    }

    private static boolean isBluetoothScanPermission(String sdkPermission) {
        return Manifest.permission.BLUETOOTH_SCAN.equals(sdkPermission);
    }

    private static boolean isBluetoothConnectPermission(String sdkPermission) {
        return Manifest.permission.BLUETOOTH_CONNECT.equals(sdkPermission);
    }


    /**
     * Produces text like "PermissionStatus : android.permission.ACCESS_FINE_LOCATION : GRANTED,
     * android.permission.READ_PHONE_STATE : NOT_GRANTED", covering every array entry. It returns
     * an empty string if the app context is null.
     */
    public static String getCurrentPermissionStatusInString() {
        int counter = 0;
        Context context = DallanexManager.getInstance().getAppContext();
        StringBuilder status = new StringBuilder();
        if (context != null) {
            status.append("PermissionStatus").append(" : ");
            for (String sdkPermission : DALLANEX_SDK_PERMISSIONS) {
                counter++;
                status.append(sdkPermission);
                if (isPermissionGranted(context, sdkPermission)) {
                    status.append(" : " + "GRANTED");
                } else {
                    status.append(" : " + "NOT_GRANTED");
                }
                // The counter suppresses the separator after the last entry. With three entries,
                // for example, commas follow only the first two.
                if (counter < DALLANEX_SDK_PERMISSIONS.length) {
                    status.append(", ");
                }
            }
        }
        return status.toString();
    }

    /**
     * Reports one of four labels from the app context. Up to API 28, "Yes" only when fine location
     * is granted, otherwise "No". From 29 on, background location is checked first and gives
     * "Allow all the time" whatever the foreground state. Otherwise either fine or coarse gives
     * "Allow only while using the app", and neither gives "No".
     */
    public static String getLocationPermissionStatus() {
        Context context = DallanexManager.getInstance().getAppContext();
        String status = "No";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                status = "Yes";
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                status = "Allow all the time";
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                status = "Allow only while using the app";
            }
        }
        return status;
    }

    /**
     * Must use the same literal as the permission arrays, since matching is by string equality.
     */
    private static boolean isScheduleExactAlarmPermission(String sdkPermission) {
        return "Custom_Permission_Schedule_Exact_Alarm".equals(sdkPermission);
    }

    /**
     * Below API 31 this is false without touching AlarmManager. The permission arrays hold the
     * marker only from API 31, so the guard matters only when isPermissionGranted receives the
     * marker directly. On 31 and above, it needs a non-null AlarmManager from Utils and
     * canScheduleExactAlarms returning true.
     */
    public static boolean isScheduleExactAlarmGranted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && Utils.getAlarmManager() != null
                && Utils.getAlarmManager().canScheduleExactAlarms();
    }
}
