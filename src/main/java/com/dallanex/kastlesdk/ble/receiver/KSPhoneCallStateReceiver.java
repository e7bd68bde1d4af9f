/*
 * Records in the shared BLE service data model whether a phone call is active, setting the
 * off-hook flag on CALL_STATE_OFFHOOK and clearing it for any other state.
 */
package com.dallanex.kastlesdk.ble.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

/**
 * To maintain whether the phone call state is off hook.
 */
public class KSPhoneCallStateReceiver extends PhoneStateListener {

    private static final String TAG = KSPhoneCallStateReceiver.class.getSimpleName();

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Ringing and idle both clear the flag; only a dialing or answered call counts as off
        // hook, and incomingNumber is not used.
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            DallanexLogger.i(TAG, "Device Call State is CALL STATE OFF HOOK");
            KSBLEServiceDataModel.getInstance().setIsPhoneHookOff(true);
        } else {
            DallanexLogger.i(TAG, "Device Call State is not CALL STATE OFF HOOK");
            KSBLEServiceDataModel.getInstance().setIsPhoneHookOff(false);
        }
    }
}
