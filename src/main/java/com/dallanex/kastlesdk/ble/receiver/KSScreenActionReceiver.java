/*
 * Tracks screen on and off broadcasts in the shared BLE service data model. Screen off only clears
 * the screen flag; screen on sets it and records the time. When low power access mode is enabled
 * and the BLE service is running, screen on also resets the low power scan and step timestamps to
 * now, restores the default scan delay and schedules immediate processing.
 */
package com.dallanex.kastlesdk.ble.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

/**
 * To maintain phone's screen action state.
 * Using this receiver screen state maintain in service architecture in SDK.
 */
public class KSScreenActionReceiver extends BroadcastReceiver {

    private static final String TAG = KSScreenActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        final KSBLEServiceDataModel dataModel = KSBLEServiceDataModel.getInstance();
        // Actions other than screen on and screen off change nothing.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                DallanexLogger.i(TAG, "Low Power Mode - Screen Off");
                dataModel.setIsDeviceScreenActionOn(false);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                DallanexLogger.i(TAG, "Low Power Mode - Screen On");
                dataModel.setIsDeviceScreenActionOn(true);
                // Stored as epoch milliseconds, the same clock used for the low power timestamps
                // below.
                dataModel.setDeviceScreenActionOnTime(System.currentTimeMillis());
                if (KSUserPreferenceUtil.isLowPowerAccessMode()) {
                    DallanexLogger.i(TAG, "Low power mode and screen is powered ON");
                    // With the BLE service stopped, screen on in low power mode updates only the
                    // screen flag and time.
                    if (dataModel.isBLEServiceRunning()) {
                        // Both timestamps take the screen-on moment, so any timing measured from
                        // them starts over at each screen on.
                        dataModel.setLowPowerModeScanningTime(System.currentTimeMillis());
                        dataModel.setLastStepDetectedTime(System.currentTimeMillis());
                        KSBLEServiceEngine.getInstance().setDefaultScanDelayTimeForLowPowerMode();
                        KSBLEServiceEngine.getInstance().scheduleForImmediateProcess();
                        DallanexLogger.i(TAG, "Low Power Mode - Scanning and Processing Scheduled");
                    }
                }
            }
        }
    }
}
