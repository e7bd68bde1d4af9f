package com.dallanex.kastlesdk.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.dallanex.kastlesdk.ble.KSBLEService;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

/**
 *
 * {@link KSImmediateServiceAlarmReceiver}  is a BroadcastReceiver that receives an alarm event and starts
* {@link KSBLEService}  as a foreground service.
 */

public class KSImmediateServiceAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "KSImmediateServiceAlarmReceiver";
    public static final int REQUEST_CODE = 101;

    /**
     *
     * A method that gets invoked when the registered alarm event is received from the Alarm Manager Service at the scheduled time
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        DallanexLogger.i(TAG, "onReceive Immediate service alarm event");
        // Any failure is only logged, so a missed start is not retried here.
        try {
            // Start the BLE service in the foreground.
            Intent bleIntent = new Intent(context, KSBLEService.class);
            // On newer Android versions, starting a foreground service from the background can
            // throw. The catch logs the failure instead of crashing the receiver. The started
            // service still has to promote itself to the foreground within the system time limit.
            ContextCompat.startForegroundService(context, bleIntent);
        } catch (Exception e) {
            DallanexLogger.e(TAG, "onReceive Immediate service alarm event exception while" +
                    "scheduleImmediateService :: "+e.getMessage());
        }
    }
}
