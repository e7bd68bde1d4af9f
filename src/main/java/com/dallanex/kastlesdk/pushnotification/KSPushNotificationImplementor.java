/*
 * Handles push messaging for the SDK. A new messaging token is cached and, for a registered user
 * with a PIN, sent to the server. An incoming payload is parsed, and its badge and sound values
 * decide whether to make an app-awake call, post a drawer notification asking to turn on
 * Bluetooth, and enqueue a readers refresh gated by calendar date. Server calls go through the
 * internal service manager interactor of the DallanexManager singleton, and their success
 * callbacks only log.
 */
package com.dallanex.kastlesdk.pushnotification;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dallanex.kastlesdk.KSPushNotificationInteractor;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.KSUpdateReadersDataService;
import com.dallanex.kastlesdk.services.api.model.request.KSNotificationData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class KSPushNotificationImplementor implements KSPushNotificationInteractor {

    private static final String TAG = "KSPushNotificationImplementor";

    @Override
    public void processToken(final String token) {

        DallanexLogger.i(TAG, "processToken");

        // The token is cached before the checks, so it is kept even when the user has no PIN, is
        // not registered, or the token is empty.
        KSAppPreference.setFCMToken(token);
        if (KSAppPreference.isPinSet() && KSAppPreference.isRegisterUser() && !TextUtils.isEmpty(token)) {
            DallanexManager.getInstance().fetchInternalServiceManagerInteractor().updateDeviceId(mServiceResponse -> {
                if (mServiceResponse != null && mServiceResponse.getError() == null) {
                    DallanexLogger.i(TAG, DallanexManager.getInstance().getAppContext().getString(R.string.fcm_token_updated_at_server));
                    DallanexLogger.i(TAG, DallanexManager.getInstance().getAppContext().getString(R.string.fcm_token_updated_in_cache));
                }
            });
        }
    }

    @Override
    public void processReceivedMessage(String data) {
        DallanexLogger.i(TAG, data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Only payloads with a top-level "default" key are handled. Anything else is dropped
            // after the log above, and any parse or processing exception is only logged.
            if (jsonObject.has("default")) {
                // The whole payload, not just the "default" value, is mapped onto
                // KSNotificationData.
                KSNotificationData notificationData = new Gson().fromJson(data, KSNotificationData.class);
                KSNotificationData.KSData ksData = notificationData.getData();
                if (null == ksData) {
                    return;
                }
                final int badge = ksData.getBadge();
                final String sound = ksData.getSound();
                ksData.getTitle();
                ksData.getAlert();

                // Example: badge 1 with no sound, or badge 9 with any sound, calls app-awake;
                // badge 1 with a sound does not.
                if ((badge == 1 && sound == null)
                        || badge == 9) {
                    setAppAwakeAPI();
                }
                // Any message without a sound posts the Bluetooth prompt when Bluetooth is off,
                // whatever its badge.
                if (sound == null && !KSBLEUtil.isBluetoothEnabled(DallanexManager.getInstance().getAppContext())) {
                    KSBLEUtil.sendNotificationOnDrawer(DallanexManager.getInstance().getAppContext(),
                            DallanexManager.getInstance().getAppContext().getString(R.string.notification_action_switch_on_bluetooth),
                            1002);
                }
                updateReadersData(badge);
                DallanexLogger.i(TAG, "processReceivedMessage:" + data);
            }

        } catch (Exception e) {
            DallanexLogger.e(TAG, e.getMessage());
        }
    }


    private void setAppAwakeAPI() {
        DallanexManager.getInstance().
                fetchInternalServiceManagerInteractor().
                setAppAwake(mServiceResponse -> {
                    if (mServiceResponse != null && mServiceResponse.getError() == null) {
                        DallanexLogger.i(TAG, "AppAwake Called");

                    }
                });
    }

    /**
     * Refresh is throttled by calendar date, so it runs at most once per day.
     */
    private void updateReadersData(int badge) {
        long oldTime = KSAppPreference.getReadersRefreshTime();
        Calendar oldTimeCalendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        oldTimeCalendar.setTimeInMillis(oldTime);
        String oldDate = dateFormat.format(oldTimeCalendar.getTime());
        String currentDate = dateFormat.format(Calendar.getInstance().getTime());
        // Dates are compared as yyyy-MM-dd strings in the device's default time zone. A stored
        // time of 23:50 and a message at 00:10 the next day therefore count as different days, so
        // a refresh can happen twenty minutes apart.
        if (!oldDate.equals(currentDate)) {
            DallanexLogger.i(TAG, "Previous Date " + oldDate + " Current Date " + currentDate);
            // Only badges 0, 1, 2, 9 and 10 enqueue the refresh work; other badges do nothing even
            // on a new day.
            if (badge == 0 || badge == 1 || badge == 2 || badge == 9 || badge == 10) {
                Intent intent = new Intent("FETCH_READERS_DATA");
                KSUpdateReadersDataService.enqueueWork(DallanexManager.getInstance().getAppContext(), intent);
            }
        }
    }
}
