/*
 * Registers a screen-off broadcast receiver as soon as it is constructed and passes each broadcast
 * to the listener, while isScreenOn asks PowerManager directly. Call release on the same object to
 * unregister; until then the receiver stays registered with the given context.
 */
package com.selbevia.origo.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Watches the screen for the mobile keys: tells the listener when the screen goes off.
 */
public class EndpointSetupHandler {
    public interface EndpointSetupListener {
        void onScreenOff();
    }

    private final Context context;
    private final BroadcastReceiver screenOffReceiver;

    public EndpointSetupHandler(final EndpointSetupListener listener, Context context) {
        // Kept so that release unregisters from the same context that registered the receiver.
        this.context = context;
        this.screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                listener.onScreenOff();
            }
        };
        context.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

    public void release() {
        context.unregisterReceiver(screenOffReceiver);
    }
}
