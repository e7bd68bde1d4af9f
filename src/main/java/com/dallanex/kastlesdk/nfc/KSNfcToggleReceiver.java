/*
 * Listens for NFC adapter state broadcasts and passes only the settled on and off states to
 * KSBLEManager as an NFC update; every other broadcast is ignored.
 */
package com.dallanex.kastlesdk.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

/**
 * Tells the app's NFC status callback when the phone's NFC is switched on or off.
 */
public class KSNfcToggleReceiver extends BroadcastReceiver {
    private static final String TAG = KSNfcToggleReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NfcAdapter.ACTION_ADAPTER_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A broadcast without the state extra counts as off.
        int state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
        DallanexLogger.i(TAG, "onReceive : NFC adapter state " + state);
        // Turning-on and turning-off states are skipped, so each switch sends one update, not one
        // per step.
        if (state == NfcAdapter.STATE_ON || state == NfcAdapter.STATE_OFF) {
            KSBLEManager.getInstance().sendNFCUpdate(state == NfcAdapter.STATE_ON, null);
        }
    }
}
