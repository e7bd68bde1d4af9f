/*
 * Gathers the static helpers that a BLE access-control SDK uses around its scanning service:
 * notifications, radio and permission checks, reader-type and mode labels, packing of a reader's
 * vObject ID into major and minor values, base-URL choice and user-data teardown. Most state lives
 * outside this class, in KSAppPreference, KSConfigurationPreference and the KSBLEServiceDataModel
 * singleton, which these methods read and write. Both notification senders call
 * createNotificationChannel and the color, title and icon getters, and each getter falls back to a
 * bundled resource when nothing is configured. The pending-tasks scheduler first checks PKOC key
 * state, then the touring path, and only reaches the weekly reader refresh when neither has
 * already handled the readers. clearUserData decides whether to remove one cardholder or wipe
 * every store.
 */
package com.dallanex.kastlesdk.ble.util;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.dallanex.kastlesdk.DallanexConstants.KSEnterpriseType;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderModeOfOperation;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.alarm.KSMorningAlarmManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.pkoc.KSEncryptedPreferenceManager;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsManager;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.config.KSConfigurationPreference;
import com.dallanex.kastlesdk.enums.KSEnvironment;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.receivers.NotificationActionReceiver;
import com.dallanex.kastlesdk.services.api.KSBLEReliableRemoteUnlockAPI;
import com.dallanex.kastlesdk.services.api.KSUpdatePKOCCredentialsService;
import com.dallanex.kastlesdk.services.api.KSUpdateReadersDataService;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSRemoteUnlock;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.KSUserDatabaseHandler;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSOfflineUserPreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Utility Class
 */
public class KSBLEUtil {
    /**
     * Log tag for most log calls in this class; a few calls pass their own tag strings instead.
     */
    private static final String TAG = "KSBLEUtil";

    /**
     * Show App Tap notification with an open gate action on notification drawer
     */

    public static void sendAppTapNotificationOnDrawer(Context context, int readerID) {
        // A null context makes the whole call a no-op, so no notification is posted and no app-tap
        // time is recorded.
        if (context != null) {
            String channelId;
            NotificationManager manager = getNotificationManager(context);
            //Using Explicit Intent to send notification
            Intent intent = new Intent(context, NotificationActionReceiver.class);
            // The launch intent opens the host app's entry activity, and CLEAR_TOP with SINGLE_TOP
            // lets an existing instance receive it instead of stacking a new one. It carries
            // readerId as a String, while the broadcast intent below carries it as an int, so each
            // receiver must read the matching type.
            Intent appContentIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            appContentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            appContentIntent.putExtra("readerId", readerID + "");
            appContentIntent.putExtra("action", "openGate");
            intent.putExtra("action", "openGate");
            intent.putExtra("readerId", readerID);
            // The reader ID doubles as the request code, so each reader gets its own broadcast
            // PendingIntent and does not overwrite another reader's extras. FLAG_ONE_SHOT lets the
            // open-gate action fire at most once.
            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, readerID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            // Request code 0 with FLAG_UPDATE_CURRENT makes all app-tap content intents share one
            // PendingIntent whose extras are replaced by the latest reader. For example, after
            // notifications for reader 5 and then reader 9, tapping either notification body opens
            // the app with readerId "9".
            PendingIntent appContentPendingIntent = PendingIntent.getActivity(context, 0, appContentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Action openGateNotificationAction = new NotificationCompat.Action(null, context.getString(R.string.open_gate_notification_action), pendingIntent1);
            // On Android 8 and later a notification is only shown on an existing channel, so the
            // channel is created before posting. The builder constructor and setChannelId both end
            // up with the same fixed ID.
            channelId = createNotificationChannel(manager);
            // The notification dismisses itself after 10 seconds (10000 ms) and, with
            // VISIBILITY_SECRET, shows nothing on a secure lock screen.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.dallanex.kastlesdk.ble_notification_id")
                    .setSmallIcon(KSBLEUtil.getNotificationSmallIconResId(context))
                    .setContentTitle(KSBLEUtil.getNotificationContentTitle(context))
                    .setContentText(context.getString(R.string.app_tap_notification_description))
                    .setChannelId(channelId)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setContentIntent(appContentPendingIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                    .addAction(openGateNotificationAction)
                    .setTimeoutAfter(10000L)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setColor(KSBLEUtil.getNotificationColor(context));

            // The reader ID is also the notification ID, so at most one app-tap notification per
            // reader is in the drawer. removeNotificationFromDrawer with that reader ID takes it
            // down.
            manager.cancel(readerID);
            manager.notify(readerID, builder.build());
            // Stores this reader's post time in the shared service data model. The time is read
            // after notify, so it marks when the notification was shown.
            KSBLEServiceDataModel.getInstance().addReaderIdAndNotificationTimeInAppTapList(readerID, System.currentTimeMillis());
        }
    }

    /**
     * Get the system notification manager
     */
    public static NotificationManager getNotificationManager(Context context) {
        // context must be non-null, because getSystemService is called on it directly.
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Show Notification on notification drawer for Bluetooth LE Service
     */
    public static void sendNotificationOnDrawer(Context context, String notificationText, int notificationId) {
        // A null context makes this a no-op, as in the app-tap sender. This notification has no
        // action, timeout or content intent, and notificationId comes from the caller, so reusing
        // an ID replaces the earlier notification with that ID.
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = createNotificationChannel(notificationManager);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "com.dallanex.kastlesdk.ble_notification_id")
                    .setSmallIcon(KSBLEUtil.getNotificationSmallIconResId(context))
                    .setContentTitle(KSBLEUtil.getNotificationContentTitle(context))
                    .setContentText(notificationText)
                    .setChannelId(channelId)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notificationBuilder.setColor(KSBLEUtil.getNotificationColor(context));
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * Create Notification Channel
     *
     * @return {@link String} : Returns Notification channel ID
     */
    public static String createNotificationChannel(NotificationManager manager) {
        // The name and ID are fixed literals, so every caller in this class shares one channel.
        // Creating a channel with an ID that already exists does not add a second channel.
        CharSequence channelName = "com.dallanex.kastlesdk.ble_notification";
        String channelId = "com.dallanex.kastlesdk.ble_notification_id";
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        // 0 is Notification.VISIBILITY_PRIVATE at channel level. Visibility set on an individual
        // notification, such as VISIBILITY_SECRET in the app-tap builder, is set separately.
        channel.setLockscreenVisibility(0);
        manager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * Remove notification From drawer based on notification ID
     */
    public static void removeNotificationFromDrawer(Context context, int notificationId) {
        // Cancelling an ID with nothing posted does nothing. App-tap notifications use the reader
        // ID as their notification ID.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.cancel(notificationId);
    }

    /**
     * Check whether Location provider is enables or not
     *
     * @param context : ({@link Context}) Context to access system locationManager service
     */
    public static boolean isLocationProviderEnabled(Context context) {
        boolean isEnabled = false;

        // GPS is tried first and the network provider only when GPS is off. The result is true if
        // either provider is on, and false when the location service is unavailable.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null) {
            isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isEnabled) {
                isEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        }

        return isEnabled;
    }

    /**
     * Check whether Bluetooth is Enabled or not
     *
     * @param context : ({@link Context})
     */
    public static boolean isBluetoothEnabled(Context context) {
        // Both a missing Bluetooth service and a device without an adapter count as disabled.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bleAdapter = null;

        if (bluetoothManager != null) {
            bleAdapter = bluetoothManager.getAdapter();
        }

        return bleAdapter != null && bleAdapter.isEnabled();
    }

    /**
     * Read Raw File
     */
    public static String readRawTextFile(Context ctx, int resId) {
        InputStream inputStream = null;
        InputStreamReader inputreader = null;
        BufferedReader buffreader = null;
        String line;
        StringBuilder text = new StringBuilder();
        try {
            // Lines are appended without separators, so line breaks in the resource are dropped: a
            // file holding "ab" and "cd" yields "abcd". The reader uses the platform default
            // charset. An IOException while reading returns null, not the partial text. An unknown
            // resId throws Resources.NotFoundException, which is not caught here.
            inputStream = ctx.getResources().openRawResource(resId);
            inputreader = new InputStreamReader(inputStream);
            buffreader = new BufferedReader(inputreader);
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            DallanexLogger.e(TAG, null, e);
            return null;
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the others
            // be closed. Closing the outer reader also closes what it wraps, so the later close
            // calls act on streams that are already closed.
            try {
                if (buffreader != null)
                    buffreader.close();
            } catch (IOException e) {
                DallanexLogger.e(TAG, null, e);
            }
            try {
                if (inputreader != null)
                    inputreader.close();
            } catch (IOException e) {
                DallanexLogger.e(TAG, null, e);
            }
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                DallanexLogger.e(TAG, null, e);
            }
        }
        return text.toString();
    }

    /**
     * Checks whether the time difference has passed since the last readers refresh
     *
     * @param timeToBeCompared : Time to be compared i.e. Old time
     * @param timeDiffInMillis : Time Difference in millis
     * @return true : if date has passed , false : otherwise
     */
    public static boolean hasDatePassed(long timeToBeCompared, long timeDiffInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar now = Calendar.getInstance();

        // The result comes from the current time minus the stored readers refresh time, compared
        // with timeDiffInMillis. Example: with a stored refresh at T and a 7-day window, the
        // result is true at T + 8 days and false at T + 6 days. A stored time of 0 makes the
        // difference equal to the current epoch millis, so any realistic window reports that it
        // has passed.
        long timeDiff = now.getTimeInMillis() - KSAppPreference.getReadersRefreshTime();

        return timeDiff >= (timeDiffInMillis);
    }

    /**
     * Save Major and Minor value to shared preferences.
     *
     * @param vObject
     */
    public static void saveMajorMinorValue(Integer vObject, int rssi) {
        // A null vObject leaves the stored values unchanged. The int is split little-endian, with
        // the low 16 bits as the minor and the high 16 bits as the major. For example, 0x12345678
        // stores major 0x1234 (4660) and minor 0x5678 (22136), the same values that getMajorValue
        // and getMinorValue return.
        if (vObject != null) {
            int minorint = 0;
            byte[] byteArray = getBytesFromInt(vObject);
            minorint += ((byteArray[0] & 0xff) + ((byteArray[1] & 0xff) << 8));

            KSAppPreference.setReaderMajor((((((int) byteArray[3] & 0xff) << 8) + ((int) byteArray[2] & 0xff))));
            KSAppPreference.setReaderMinor(minorint);
            KSAppPreference.setReaderRSSI(rssi);
        }
    }

    /**
     * Get Major Value from vObjectID
     *
     * @param vObject
     */
    public static int getMajorValue(Integer vObject) {
        // Bytes 3 and 2, the upper 16 bits, give an unsigned value from 0 to 65535, so the -1
        // returned for null cannot collide with a real major. For example, 0xFFFF0001 gives 65535.
        if ((vObject != null)) {
            byte[] byteArray = getBytesFromInt(vObject);
            return ((((int) byteArray[3] & 0xff) << 8) + ((int) byteArray[2] & 0xff));
        } else {
            return -1;
        }
    }

    /**
     * Get Minor Value from vObjectID
     *
     * @param vObject
     */
    public static int getMinorValue(Integer vObject) {
        // Bytes 0 and 1, the lower 16 bits, give a value from 0 to 65535. For example, 0x00010002
        // gives minor 2 (and major 1). A null input returns -1.
        if ((vObject != null)) {
            int minorint = 0;
            byte[] byteArray = getBytesFromInt(vObject);
            minorint += (byteArray[0] & 0xff) + ((byteArray[1] & 0xff) << 8);

            return minorint;
        } else {
            return -1;
        }
    }

    /**
     * Maps the codes produced by getReaderType to localized labels. A code with no case, such as 0
     * or 14, and a null context both return an empty string, so callers cannot count on a
     * non-empty label.
     */
    public static String getReaderTypeString(Context context, int readerType) {
        String readerTypeStr = "";
        if (context != null) {
            switch (readerType) {
                case 2:
                    readerTypeStr = context.getString(R.string.label_reader_type_interior);
                    break;
                case 1:
                    readerTypeStr = context.getString(R.string.label_reader_type_elevator);
                    break;
                case 3:
                    readerTypeStr = context.getString(R.string.label_reader_type_perimeter);
                    break;
                case 4:
                    readerTypeStr = context.getString(R.string.label_reader_type_occupancy);
                    break;
                case 5:
                    readerTypeStr = context.getString(R.string.label_reader_type_garage_entry);
                    break;
                case 10:
                    readerTypeStr = context.getString(R.string.label_reader_type_garage_entry_with_loop);
                    break;
                case 6:
                    readerTypeStr = context.getString(R.string.label_reader_type_garage_exit);
                    break;
                case 7:
                    readerTypeStr = context.getString(R.string.label_reader_type_truns_tile);
                    break;
                case 8:
                    readerTypeStr = context.getString(R.string.label_reader_type_bathroom);
                    break;
                case 11:
                    readerTypeStr = context.getString(R.string.label_reader_type_garage_exit_with_loop);
                    break;
                case 12:
                    readerTypeStr = context.getString(R.string.label_reader_type_wired_beacon);
                    break;
                case 9:
                    readerTypeStr = context.getString(R.string.label_reader_type_stairway);
                    break;
                case 13:
                    readerTypeStr = context.getString(R.string.label_reader_type_automatic);
                    break;
                case 16:
                    readerTypeStr = context.getString(R.string.label_reader_type_apartment);
                    break;
                case 17:
                    readerTypeStr = context.getString(R.string.label_reader_type_offline);
                    break;
                case 18:
                    readerTypeStr = context.getString(R.string.label_reader_type_wireless);
                    break;
                case 15:
                    readerTypeStr = context.getString(R.string.label_reader_type_non_ble);
                    break;
            }
        }
        return readerTypeStr;
    }

    /**
     * Get Reader Type code for appropriate Reader (codes as used by getReaderTypeString, 0 if none matches)
     *
     * @param reader
     */
    public static int getReaderType(KSReaderNetworkData reader) {
        int readerType;
        // The checks run in a fixed order and the first match wins. If a reader passed both the
        // garage-exit-with-loop and the plain garage-exit checks, it would get 11, not 6.
        // Reordering these branches changes the codes that callers see.
        if (KSBLEServiceHelper.isAutomaticReader(reader)) {
            readerType = 13;

        } else if (KSBLEServiceHelper.isWiredBeaconReader(reader)) {
            readerType = 12;

        } else if (KSBLEServiceHelper.isGarageExitReaderWithLoop(reader)) {
            readerType = 11;

        } else if (KSBLEServiceHelper.isGarageEntryReaderWithLoop(reader)) {
            readerType = 10;

        } else if (KSBLEServiceHelper.isStairwayReader(reader)) {
            readerType = 9;

        } else if (KSBLEServiceHelper.isBathroomReader(reader)) {
            readerType = 8;

        } else if (KSBLEServiceHelper.isTurnsTileReader(reader)) {
            readerType = 7;

        } else if (KSBLEServiceHelper.isGarageExitReader(reader)) {
            readerType = 6;

        } else if (KSBLEServiceHelper.isGarageEntryReader(reader)) {
            readerType = 5;

        } else if (KSBLEServiceHelper.isOccupancyReader(reader)) {
            readerType = 4;

        } else if (KSBLEServiceHelper.isPerimeterReader(reader)) {
            readerType = 3;

        } else if (KSBLEServiceHelper.isInteriorReader(reader)) {
            readerType = 2;

        } else if (KSBLEServiceHelper.isElevatorReader(reader)
                || KSBLEServiceHelper.isDestinationDispatchHallwayReader(reader)
                || KSBLEServiceHelper.isTypeCIHallwayReader(reader)
                || KSBLEServiceHelper.isTypeCIElevatorInCarReader(reader)) {
            readerType = 1;
        } else if (KSBLEServiceHelper.isApartmentReader(reader)) {
            readerType = 16;
        } else if (KSBLEServiceHelper.isOfflineReader(reader)) {
            readerType = 17;
        } else if (KSBLEServiceHelper.isWirelessReader(reader)) {
            readerType = 18;
        } else if (KSBLEServiceHelper.isNonBLEReader(reader)) {
            readerType = 15;
        } else {
            // Code 0 has no label in getReaderTypeString, so an unrecognized reader is shown as an
            // empty string.
            readerType = 0;
        }
        return readerType;
    }

    /**
     * Get Reader Mode of operation String
     * Default : Hands free
     *
     * @param context,modeOfOperation
     */
    public static String getReaderModeOfOperation(Context context, int modeOfOperation) {
        String modeOfOperationString = "";
        if (context != null) {
            // Every mode value not matched below, including unknown ones, gets the hands-free
            // label. Only a null context yields an empty string.
            if (modeOfOperation == KSReaderModeOfOperation.VKK) {
                modeOfOperationString = context.getString(R.string.label_door_mode_operation_vkk);
            } else if (modeOfOperation == KSReaderModeOfOperation.WAVE) {
                modeOfOperationString = context.getString(R.string.label_door_mode_operation_wave);
            } else if (modeOfOperation == KSReaderModeOfOperation.APP_TAP) {
                modeOfOperationString = context.getString(R.string.label_door_mode_operation_app_tap);
            } else if (modeOfOperation == KSReaderModeOfOperation.App_TAP_WITH_PIN) {
                modeOfOperationString = context.getString(R.string.label_door_mode_operation_app_tap_pin);
            } else if (modeOfOperation == KSReaderModeOfOperation.APP_TAP_BIOMETRIC) {
                modeOfOperationString = context.getString(R.string.label_door_mode_operation_app_tap_biometric);
            } else if (modeOfOperation == KSReaderModeOfOperation.APP_TAP_NOTIFICATION) {
                modeOfOperationString = context.getString(R.string.label_door_mode_operation_app_tap_notification);
            } else if (modeOfOperation == KSReaderModeOfOperation.REMOTE_UNLOCK) {
                modeOfOperationString = context.getString(R.string.label_door_mode_operation_remote_unlock);
            } else {
                modeOfOperationString = context.getString(R.string.label_door_mode_operation_hands_free);
            }
        }
        return modeOfOperationString;
    }

    /**
     * Get The Application Name
     *
     * @param context
     */
    public static String getApplicationName(Context context) {
        String applicationName = null;
        if (context != null) {
            // Resolves the application label through the package manager. A null context returns
            // null, which getNotificationBLEServiceContentText treats as empty.
            applicationName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        return applicationName;
    }

    /**
     * Refresh Readers if Duration has passed
     *
     */
    public static void refreshReadersIfDurationHasPassed(Context context) {
        boolean isDateHasPassedForDataRefresh;
        // A stored refresh time of zero or less skips this path, so it only runs after a refresh
        // has been recorded. The fetch is queued only when context is also non-null, isValidUser
        // passes and the week has elapsed.
        isDateHasPassedForDataRefresh = (KSAppPreference.getReadersRefreshTime() > 0);
        // Refresh weekly (7 days in millis)
        if (context != null && isValidUser() && isDateHasPassedForDataRefresh && KSBLEUtil.hasDatePassed(KSAppPreference.getReadersRefreshTime(), 604800000L)) {
            Intent updateReaderIntent = new Intent("FETCH_READERS_DATA");
            DallanexLogger.i(TAG, "BLE Manager Service Start: Readers data refresh");
            KSUpdateReadersDataService.enqueueWork(context, updateReaderIntent);
        }
    }

    /**
     * Check whether reader refresh does not happened for Today
     */
    private static boolean isReaderRefreshNotHappenedForToday() {
        // Returns false when the last refresh falls on today's calendar date and true otherwise. A
        // stored 0 maps to a 1970 or late-1969 date, so it also gives true.
        boolean isReaderDataRefreshHappenedForToday = true;
        long lastRefreshReaderTime = KSAppPreference.getReadersRefreshTime();
        Date oldDate = new Date(lastRefreshReaderTime);
        Date currentDate = new Date();
        if (isDatesAreEqual(oldDate, currentDate)) {
            DallanexLogger.i(TAG, "Reader's data has been refreshed for today");
            isReaderDataRefreshHappenedForToday = false;
        }

        return isReaderDataRefreshHappenedForToday;
    }

    /**
     * Check Whether Date are Equal or not
     *
     * @param oldDate
     * @param currentDate
     */
    private static boolean isDatesAreEqual(Date oldDate, Date currentDate) {
        boolean isDatesAreSame = false;
        // Formatting both dates as yyyyMMdd in the default time zone compares calendar days, not
        // 24-hour spans. 23:59 and 00:01 on the next day are unequal, while 00:01 and 23:59 on the
        // same day are equal. A new formatter is made per call, so no SimpleDateFormat instance is
        // shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String oldDateStr = sdf.format(oldDate);
        String currentDateStr = sdf.format(currentDate);
        if (oldDateStr.equals(currentDateStr)) {
            isDatesAreSame = true;
        }
        return isDatesAreSame;
    }

    /**
     * Check user validity based on primary user cardholder id and security token
     *
     * @return boolean : true or false
     */
    public static boolean isValidUser() {
        boolean isValid = false;
        // All three conditions must hold: registered, PIN set and a non-null security token. An
        // empty token still passes, because only null is rejected.
        if (KSAppPreference.isRegisterUser() && KSAppPreference.isPinSet() && KSAppPreference.getSecurityToken() != null) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Get App Version Name
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        if (context != null) {
            String packageName = context.getPackageName();
            try {
                // Flag 0 asks for no extra package data. A lookup failure is logged and leaves the
                // empty string, as a null context does.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                DallanexLogger.e(TAG, null, e);
            }
        }
        return versionName;
    }

    /**
     * Get App configured enterprise type
     */
    public static String getAppConfiguredEnterpriseType() {
        String enterpriseType = null;
        int appConfiguredEnterpriseType = KSConfigurationPreference.getAppConfiguredEnterpriseType();
        // Only the commercial and residential codes are returned, as their decimal text. Any other
        // configured value gives null, so callers must handle a missing enterprise type.
        if (appConfiguredEnterpriseType == KSEnterpriseType.ENTERPRISE_COMMERCIAL || appConfiguredEnterpriseType == KSEnterpriseType.ENTERPRISE_RESIDENTIAL) {
            enterpriseType = Integer.toString(appConfiguredEnterpriseType);
        }
        return enterpriseType;
    }

    /**
     * Get notification color to be used.
     */
    public static int getNotificationColor(Context context) {
        int notificationColor;
        // The configured flag, not the stored color value, decides whether the bundled
        // notification_color resource is used.
        if (!KSConfigurationPreference.getIsNotificationColorConfigured()) {
            notificationColor = ContextCompat.getColor(context, R.color.notification_color);
        } else {
            notificationColor = KSConfigurationPreference.getNotificationColor();
        }
        return notificationColor;
    }

    /**
     * Get notification Content Title to be used
     * Default Value : Application label
     *
     * @param context
     */
    public static CharSequence getNotificationContentTitle(Context context) {
        CharSequence contentTitle = KSConfigurationPreference.getNotificationContentTitle();
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the application
        // label.
        if (TextUtils.isEmpty(contentTitle)) {
            contentTitle = context.getApplicationInfo().loadLabel(context.getPackageManager());
        }
        return contentTitle;
    }

    /**
     * Get notification Small Icon Resource ID
     * Default Icon ID : Transparent BLE notification icon
     */
    public static int getNotificationSmallIconResId(Context context) {
        int smallIconResId = KSConfigurationPreference.getNotificationSmallIconResId();
        // An ID of 0, or one the resources cannot resolve to a name, falls back to the bundled
        // transparent icon. This keeps a stale configured ID from reaching the notification
        // builder.
        if (smallIconResId == 0 || !isResourceExists(context, smallIconResId)) {
            smallIconResId = R.drawable.ic_ble_notification_transparent;
        }
        return smallIconResId;
    }

    /**
     * Get Notification Content Text for BLE Service Notification
     *
     * @param context
     */
    public static CharSequence getNotificationBLEServiceContentText(Context context) {
        CharSequence contentText = KSConfigurationPreference.getNotificationBLEServiceContentText();
        // Falls back in three steps: the configured text, then the dynamic template filled with
        // the app name, then the fixed template when no app name is available.
        if (TextUtils.isEmpty(contentText)) {
            String applicationName = KSBLEUtil.getApplicationName(context);
            if (!TextUtils.isEmpty(applicationName)) {
                contentText = String.format(context.getString(R.string.notification_ble_service_dynamic_content), applicationName);
            }
        }
        if (TextUtils.isEmpty(contentText)) {
            contentText = context.getString(R.string.notification_ble_service_content);
        }
        return contentText;
    }

    /**
     * Reports whether the ID resolves to a resource name. getResourceName throws
     * Resources.NotFoundException for an unknown ID, which is logged and becomes false. A null
     * context also gives false.
     */
    private static boolean isResourceExists(Context context, int resId) {
        boolean isExist = false;
        try {
            if (context != null && context.getResources().getResourceName(resId) != null) {
                isExist = true;
            }
        } catch (Resources.NotFoundException notFoundException) {
            DallanexLogger.e(TAG, "Resource does not exist.");
        }
        return isExist;
    }

    /**
     * Check whether the error message says presence is not enabled for the user
     *
     * @param errorMessage
     */
    public static boolean isDallanexPresenceEnabledErrorMessage(String errorMessage) {
        boolean isDallanexPresenceEnabled = false;
        // Compares against the fixed server message, ignoring case, and returns true on a match.
        // errorMessage must not be null, because equalsIgnoreCase is called on it.
        if (errorMessage.equalsIgnoreCase("You are not enabled for DallanexPresence.")) {
            isDallanexPresenceEnabled = true;
        }
        return isDallanexPresenceEnabled;
    }

    /**
     * @param eMACAddress - String
     * @return BluetoothObject
     */
    public static BluetoothDevice fetchBluetoothDeviceInstance(String eMACAddress) {
        BluetoothDevice bluetoothDevice = null;
        // Uses the SDK-wide application context rather than a caller's. It returns null when that
        // context is absent, the adapter is missing or Bluetooth is off. getRemoteDevice throws
        // IllegalArgumentException for a string that is not a valid MAC address, and this is not
        // caught here.
        Context context = DallanexManager.getInstance().getAppContext();
        BluetoothAdapter bluetoothAdapter;

        if (context != null) {
            BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager != null) {
                bluetoothAdapter = mBluetoothManager.getAdapter();
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    bluetoothDevice = bluetoothAdapter.getRemoteDevice(eMACAddress);
                }
            }
        }
        return bluetoothDevice;
    }

    /**
     * API to check if power saver is enabled
     *
     * @return True if power saver is enabled
     */
    public static boolean isPowerSaverEnabled(Context context) {
        // context must be non-null, and the power service is used without a null check.
        PowerManager pwrm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pwrm.isPowerSaveMode();
    }

    /**
     * Clear User Data According token invalid
     *
     * @param cardHolderData : {@link KSCardHolderData}
     */
    public static void clearUserData(KSCardHolderData cardHolderData) {
        // cardHolderData and its cardholder ID must be non-null. For the primary user, another
        // registered cardholder is promoted if one exists, so only the invalid user's rows are
        // removed; if none is left, everything is wiped. A non-primary user only loses its own
        // rows.
        if (cardHolderData.getCardholderID().equals(KSAppPreference.getPrimaryUserCardHolderId())) {
            DallanexLogger.d(TAG, "Token has been invalid for primary user");
            KSCardHolderData nonPrimaryRegisterUser = getNonPrimaryRegisterUserExist(cardHolderData);
            if (nonPrimaryRegisterUser != null) {
                DallanexLogger.d(TAG, "Non primary registered cardholder id: " + nonPrimaryRegisterUser.getCardholderID());
                clearUserDataByCardHolderId(cardHolderData);
                // The surviving cardholder's ID and token replace the primary-user preferences, so
                // later primary-user lookups refer to that cardholder.
                updatePreferenceForRegisteredUser(nonPrimaryRegisterUser);
            } else {
                clearUserData();
                DallanexLogger.d(TAG, "Device data cleared successfully");
            }
        } else {
            clearUserDataByCardHolderId(cardHolderData);
            DallanexLogger.d(TAG, "user data has been cleared in case of Token Invalid for non-primary user");
        }
    }

    /**
     * Update preference with new primary user information
     *
     * @param registeredUser : {@link KSCardHolderData}
     */
    private static void updatePreferenceForRegisteredUser(KSCardHolderData registeredUser) {
        // The cardholder ID and the security token are switched together; setting only one would
        // pair the new ID with the old user's token.
        KSAppPreference.setPrimaryUserCardHolderId(registeredUser.getCardholderID());
        KSAppPreference.setPrimaryUserSecurityToken(registeredUser.getSecurityToken());
    }

    /**
     * Get Non Cardholder user already registered or not
     *
     * @param currentCardHolderData : {@link KSCardHolderData}
     * @return : {@link KSCardHolderData}
     */
    private static KSCardHolderData getNonPrimaryRegisterUserExist(KSCardHolderData currentCardHolderData) {
        KSUserDatabaseHandler dallanexDatabaseHandler = new KSUserDatabaseHandler();
        return dallanexDatabaseHandler.getNonPrimaryRegisteredUser(currentCardHolderData);
    }

    /**
     * Clear User Data by CardholderId
     *
     * @param cardHolderData : {@link KSCardHolderData}
     */
    private static void clearUserDataByCardHolderId(KSCardHolderData cardHolderData) {
        // Deletes the cardholder's rows through a new handler, then calls sync on the shared API
        // data model. This path does not stop the BLE service or clear preferences, unlike the
        // no-argument clearUserData.
        KSUserDatabaseHandler dallanexDatabaseHandler = new KSUserDatabaseHandler();
        dallanexDatabaseHandler.clearCardHolderData(cardHolderData);
        KSAPIServiceDataModel.getInstance().sync();
    }

    /**
     * Clear All User data
     * <p>
     * 1. Clear Readers And Beacons Data
     * 2. Clear Application Preferences
     * 3. Clear Bluetooth Service Properties
     */
    public static void clearUserData() {
        // The BLE service is stopped and the morning alarm is cancelled before any stored data is
        // removed.
        KSBLEManager.getInstance().stopBLEService();

        DallanexLogger.i(TAG, "Request to cancel morning alarms");
        KSMorningAlarmManager morningAlarmManager = new KSMorningAlarmManager();
        morningAlarmManager.cancelOfficeAlarm();

        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            // The geofence flag is read here, before clearAppPreferences runs further down, so
            // moving these steps could change the value passed in.
            KSGeofenceUtil.removeGeofence(context, KSAppPreference.isGeofenceCreated());
            // Table clearing runs on its own thread and may still be in progress when this method
            // returns. Without an app context, neither the geofence nor the tables are touched.
            new Thread(() -> KSDatabaseUtil.getDatabaseInstance(context).clearAllTables()).start();
        }

        if (KSAppPreference.clearAppPreferences()) {
            DallanexLogger.i(TAG, "Cleared Preference Data Successfully");
        }

        // In-memory BLE service state is reset after the stored preferences. The PKOC key deletion
        // that follows is wrapped in a try, so a failure there is logged without stopping the
        // secure-preference clear.
        KSBLEServiceDataModel.getInstance().clearBLEServiceProperties();

        try {
            KSPKOCCredentialsManager.getInstance().deleteKey();
        } catch (Exception exception) {
            DallanexLogger.e(TAG, null, exception);
        }
        // Clear Secure Android Preferences
        KSEncryptedPreferenceManager encryptedPreferenceManager = KSEncryptedPreferenceManager.getInstance();
        // A null instance skips clearing the encrypted preferences with only an error log, so
        // callers cannot assume they were cleared.
        if (encryptedPreferenceManager != null) {
            encryptedPreferenceManager.clearSecurePreferences();
            DallanexLogger.i(TAG, "Cleared Secure Preferences Successfully");
        } else {
            DallanexLogger.e(TAG, "KSEncryptedPreferenceManager instance is null");
        }
    }

    /**
     * Check whether registration is in process or not
     *
     * @return : true or false
     */
    public static boolean isRegistrationInProgress() {
        boolean isRegistrationInProcess = false;
        // The stored registration time is checked only while the in-memory flag is set. Past the
        // 90 s window the flag is cleared as a side effect. Example: with registration stored at
        // T, a call at T + 60000 ms returns true, while a call at T + 100000 ms returns false and
        // resets the flag, so later calls return false at once.
        if (KSBLEServiceDataModel.getInstance().isRegistrationIsInProgress()) {
            // Registration is considered in progress for 90 seconds after it started
            isRegistrationInProcess = (KSAppPreference.getDeviceRegistrationTime() + 90000L) > System.currentTimeMillis();
            if (isRegistrationInProcess) {
                DallanexLogger.i(TAG, "Registration is in progress.");
            } else {
                DallanexLogger.i(TAG, "Registration is not in progress.");
                KSBLEServiceDataModel.getInstance().setRegistrationIsInProgress(false);
            }
        }
        return isRegistrationInProcess;
    }

    /**
     * Schedule pending tasks
     * 1. Schedule the offline preference syncing service
     * 2. Schedule KSUpdatePKOCCredentialsService for syncing pkoc credential when required
     */
    public static void scheduleDallanexPendingTasks() {
        // The offline preference sync is always scheduled first. shouldRefreshReaderTable then
        // makes the touring fetch and the weekly refresh step aside once an earlier step has
        // handled the readers.
        KSOfflineUserPreferenceManager.scheduleServiceForOfflinePreferenceInSync();

        Context context = DallanexManager.getInstance().getAppContext();
        boolean shouldRefreshReaderTable = false;
        try {
            // When isPKOCKeySyncingRequired returns true, it has already marked syncing as pending
            // and reset the reader refresh time, so those changes happen before key generation is
            // tried.
            if (isPKOCKeySyncingRequired()) {
                DallanexLogger.d(TAG, "Either PKOC Key Pair does not exists or PKOC Key syncing required.");
                // A newly generated key pair sets the pending flag again. Whether the key was
                // generated, already existed or failed, the credentials update job is still
                // scheduled and the reader table counts as handled.
                if (Utils.generatePKOCKeyPairIfNotExists(KSAppPreference.getPrimaryUserCardHolderId())) {
                    DallanexLogger.i(TAG, "New Key Pair generated successfully ");
                    KSAppPreference.setPKOCKeySyncingPending(true);
                    KSAppPreference.resetReaderRefreshTime(); // Clear Readers refresh data for next time
                } else {
                    if (KSPKOCCredentialsManager.getInstance().isKeyExists(KSAppPreference.getPrimaryUserCardHolderId())) {
                        DallanexLogger.i(TAG, "New Key Pair already existed");
                    } else {
                        DallanexLogger.i(TAG, "Error While generated Key Pair");
                    }
                }
                scheduleUpdatePKOCCredentialsService();
                shouldRefreshReaderTable = true;

            }
        } catch (Exception exception) {
            // Any exception in the key step is logged and the touring and refresh steps still run.
            // If it is thrown before shouldRefreshReaderTable is set, the later steps may queue a
            // fetch.
            DallanexLogger.e(TAG, null, exception);
        }

        // For a prospect lease holder, a fetch is queued when today's refresh has not happened or
        // no valid touring data exists, unless the key step already handled the readers. The
        // acknowledgement service is scheduled in every case.
        if (KSAllegionTouringUtil.isProspectLeaseHolder()) {
            if (!shouldRefreshReaderTable && (isReaderRefreshNotHappenedForToday() || !KSAllegionTouringUtil.isValidTouringDataExists())) {
                Intent fetchReaderDataIntent = new Intent("FETCH_READERS_DATA");
                KSUpdateReadersDataService.enqueueWork(context, fetchReaderDataIntent);
                shouldRefreshReaderTable = true;
            }
            KSAllegionTouringUtil.scheduleAcknowledgementDataService();
        }
        if (!shouldRefreshReaderTable) {
            // Reached only when neither earlier step handled the readers, and it still applies its
            // own week, context and valid-user checks.
            refreshReadersIfDurationHasPassed(context);
        }
    }

    /**
     * Invoke BLE Reliable Remote Unlock API
     */
    public static void invokeBLEReliableRemoteUnlockAPI(KSRemoteUnlock remoteUnlock) {
        // The request runs on a new thread and the callback only logs, treating a null error as
        // success. Nothing is returned to the caller, so the outcome shows only in the log.
        new Thread(() -> new KSBLEReliableRemoteUnlockAPI(remoteUnlock, serviceResponse -> {
            if (serviceResponse.getError() == null) {
                DallanexLogger.i(TAG, "BLE Reliable Remote Unlock Operation executes as success");
            } else {
                DallanexLogger.i(TAG, "BLE Reliable Remote Unlock Operation executes as failure");
            }
        }).executeRequest()).start();
    }

    /**
     * Get Current Timezone Offset
     */
    public static long getCurrentTimezoneOffset() {
        long currentTimezoneOffset;

        TimeZone timeZone = TimeZone.getDefault();

        // getOffset for the current instant includes daylight saving, and the sign is flipped
        // after converting to minutes. In UTC+5:30 the 19800000 ms offset becomes 330 minutes and
        // -330 is returned; in UTC-5 the result is 300.
        currentTimezoneOffset = timeZone.getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis());
        currentTimezoneOffset = TimeUnit.MILLISECONDS.toMinutes(currentTimezoneOffset) * -1;

        return currentTimezoneOffset;
    }

    /**
     * get Current device Time
     */
    public static String getCurrentDeviceTime(){
        String currentDeviceTime;
        Date currentDate = Calendar.getInstance().getTime();
        // Formats local time in the default time zone on a 24-hour clock, with no zone marker, so
        // a reader of this value must assume the device's zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        currentDeviceTime = formatter.format(currentDate);
        return currentDeviceTime;
    }

    /**
     * @param context - Context
     */
    public static void scheduleMandatoryReaderRefreshService(Context context) {
        // Unlike refreshReadersIfDurationHasPassed, this queues a fetch with no user, context or
        // time checks. The refresh time is reset before the work is enqueued.
        KSAppPreference.resetReaderRefreshTime();
        Intent fetchReaderDataIntent = new Intent("FETCH_READERS_DATA");
        KSUpdateReadersDataService.enqueueWork(context, fetchReaderDataIntent);
    }

    /**
     * Schedule the PKOC credentials update job
     */
    public static void scheduleUpdatePKOCCredentialsService() {
        KSUpdatePKOCCredentialsService.scheduleSUpdatePKOCCredentialsJob();
    }

    /**
     * Check whether PKOC Key pair exist and keys are in sync state or not between server
     *
     * @return : boolean
     */
    public static boolean isPKOCKeySyncingRequired() {
        boolean isRequired = false;
        try {
            // Syncing is required when a sync is already pending or no key pair exists for the
            // primary cardholder. A true result also sets the pending flag and resets the refresh
            // time, so this check changes stored state. Exceptions, for example from the key
            // lookup, are logged and reported as false.
            if (KSAppPreference.isPKOCKeySyncingPending() || !KSPKOCCredentialsManager.getInstance().isKeyExists(KSAppPreference.getPrimaryUserCardHolderId())) {
                DallanexLogger.i(TAG, "PKOC key pair does not exists or required syncing with server");
                isRequired = true;
                KSAppPreference.setPKOCKeySyncingPending(true);
                KSAppPreference.resetReaderRefreshTime(); // Clear Readers refresh data for next time
            }
        } catch (Exception exception) {
            DallanexLogger.e(TAG, null, exception);
        }
        return isRequired;
    }

    /**
     * Get string associated with resource Id
     *
     * @param resourceId : ({@link Integer})
     * @return : {@link String}
     */
    public static String getString(int resourceId) {
        String value = null;
        // Resolves through the SDK-wide app context and returns null when none is set. An unknown
        // ID throws Resources.NotFoundException.
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            value = context.getString(resourceId);
        }
        return value;
    }

    /**
     * Check whether should connect with ble or not based on current reader
     *
     * @param closestReader
     */
    public static Boolean shouldConnectWithBle(KSReaderNetworkData closestReader) {
        // Defaults to connecting, including for a null reader. The order of checks decides the
        // result: a BLE-disabled reader never connects, even with intent given; intent, LEQ and
        // garage readers connect before the NFC check; and an NFC reader is skipped only when
        // enterprise NFC is enabled and the user holds an NFC credential.
        boolean shouldConnect = true;
        DallanexLogger.i("KSBLEUtil : shouldConnectWithBle :", "Has Enterprise NFC subscription + " + KSAppPreference.isEnterpriseNFCEnabled() + ", Has NFC credential + " + KSAppPreference.hasNFCCredential());
        if (closestReader != null) {
            DallanexLogger.i("KSBLEUtil : shouldConnectWithBle :", "isLEQReader + " + closestReader.isLEQReader() + ", isGarageReader + " + closestReader.isGarageReader() + ", isIntentGiven + " + closestReader.isIntentGiven() + ", isSmartElevatorReader + " + closestReader.isSmartElevatorReader() + ", isBleDisabled + " + closestReader.isBleDisabled() + ", isNFCReader + " + closestReader.isNFCReader());
            if (closestReader.isBleDisabled()) {
                shouldConnect = false;
            } else if (closestReader.isIntentGiven() || closestReader.isLEQReader() || closestReader.isGarageReader()) {
                shouldConnect = true;
            } else if (closestReader.isNFCReader() && KSAppPreference.isEnterpriseNFCEnabled() && KSAppPreference.hasNFCCredential()) {
                DallanexLogger.i("connectDevice", "NFC validation found. Will unlock with NFC.");
                shouldConnect = false;
            }
        }
        return shouldConnect;
    }

    /**
     * Check Base URL to query for APIs
     */
    public static String getBaseUrl() {
        // Get environment based on configured app
        String environment = KSConfigurationPreference.getEnvironment();

        // An empty or null configured environment falls back to the same default URL that
        // getEnvironment returns for a null or unmatched environment.
        if (TextUtils.isEmpty(environment)) {
            // Fallback to UAT Environment
            environment = "https://www.access-portal.example/Sdk/api/";
        }
        return environment;
    }

    /**
     * Checks to get the environment to set a BaseURL
     *
     * @param environment
     * @return : Base URL
     */
    public static String getEnvironment(KSEnvironment environment) {
        String desiredAPI;

        // Null and any unmatched enum value both map to the UAT URL, so an enum constant without a
        // branch here quietly uses UAT.
        if (environment == null) {
            desiredAPI = "https://www.access-portal.example/Sdk/api/";
        } else if (environment == KSEnvironment.GL) {
            desiredAPI = "http://203.0.113.84/SdkServiceIST/api/";
        } else if (environment == KSEnvironment.GL_DORMAKABA) {
            desiredAPI = "http://203.0.113.84/SdkServiceISTDEV/api/";
        } else if (environment == KSEnvironment.DALLANEX) {
            desiredAPI = "https://dev.access-portal.example/Sdk/api/";
        } else if (environment == KSEnvironment.UAT) {
            desiredAPI = "https://www.access-portal.example/Sdk/api/";
        } else if (environment == KSEnvironment.DALLANEX_MK5) {
            desiredAPI = "https://devmk5.access-portal.example/SdkTest2/api/";
        } else if (environment == KSEnvironment.WWW1) {
            desiredAPI = "https://access-portal.example/SDKTest/api/";
        } else if (environment == KSEnvironment.DALLANEX_MK2) {
            desiredAPI = "https://dev.access-portal.example/Sdk1/api/";
        } else {
            desiredAPI = "https://www.access-portal.example/Sdk/api/";
        }
        return desiredAPI;
    }

    /**
     * Check whether the application has required permissions or not based on target SDK
     *
     * @param context
     */

    public static boolean hasLocationPermission(Context context) {
        // A null context returns true without any check. When the app screen is not on and the OS
        // is Android 10 (Q) or later, background location is checked first. Fine and coarse
        // location are then both required.
        boolean result = true;
        if (context != null) {
            if (!KSBLEServiceDataModel.getInstance().isIsAppScreenOn()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // A missing background permission returns false at once and skips the fine and
                    // coarse checks.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        DallanexLogger.i(TAG, "hasLocationPermission: Not able to Start foreground serviceas App is in background and ACCESS_BACKGROUND_LOCATION permission not provided.");
                        return false;
                    }
                }
            }
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };

            result = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Check whether current time is in between the start and End time provided
     *
     * @param startTime : {@link String}
     * @param endTime   : {@link String}
     * @return : {@link boolean}
     */
    public static boolean isValidTimeToUnlock(String startTime, String endTime) {
        boolean isTimeValidForUnlock = false;
        // An empty or null bound returns false. Both strings are parsed in the device's default
        // time zone, and both bounds are exclusive, so a call at the exact start or end
        // millisecond is rejected. A parse failure is logged and returns false.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date startDate;
            Date endDate;
            try {
                startDate = sdf.parse(startTime);
                endDate = sdf.parse(endTime);

                if (startDate != null && endDate != null) {
                    long startEpoch = startDate.getTime();
                    long endEpoch = endDate.getTime();
                    long currentTimeEpoch = System.currentTimeMillis();

                    if (currentTimeEpoch > startEpoch && currentTimeEpoch < endEpoch) {
                        isTimeValidForUnlock = true;
                    }
                }
            } catch (ParseException parseException) {
                DallanexLogger.e("KSBLEUtil : isValidTimeToUnlock", "Date Parsing exception : " + parseException.getMessage() + " - For start Date and end date" + startTime + ", " + endTime);
            }
        }
        return isTimeValidForUnlock;
    }

    /**
     * Splits the int little-endian, lowest byte at index 0; for example, 0x12345678 gives {0x78,
     * 0x56, 0x34, 0x12}. Each mask runs before its shift, so the signed shifts cannot carry sign
     * bits into the byte.
     */
    public static byte[] getBytesFromInt(int value) {
        byte[] b = new byte[4];
        b[3] = (byte) ((value & 0xFF000000) >>> 24);
        b[2] = (byte) ((value & 0x00FF0000) >> 16);
        b[1] = (byte) ((value & 0x0000FF00) >> 8);
        b[0] = (byte) (value & 0x000000FF);
        return b;
    }

    /**
     * Reverses getMajorValue and getMinorValue: major goes in the upper 16 bits and minor in the
     * lower. Example: major 0x1234 and minor 0x5678 give 0x12345678. The short casts keep only 16
     * bits of each input, and masking the minor with 0xFFFF stops its sign extension from
     * overwriting the major. A major of 0x8000 or more yields a negative ID.
     */
    public static int getVObjectID(int major, int minor) {
        int vObjectID = 0;
        vObjectID |= ((short) major << 16);
        vObjectID |= ((short) minor & 0xFFFF);
        return vObjectID;
    }

    /**
     * Returns false on every device, so any caller branch that depends on a true result never
     * runs.
     */
    public static boolean isSamsungNougatDevice() {
        return false;
    }

}
