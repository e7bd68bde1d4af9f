/*
 * Handles the open-gate action of a notification. It checks the action extra, clears that reader's
 * notification, then asks KSBLEManager to connect using a model that carries only the reader id.
 */
package com.dallanex.kastlesdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

/**
 * The "Open gate" action of an app-tap notification: opens the notification's reader and takes
 * the notification off the drawer.
 */
public class NotificationActionReceiver extends BroadcastReceiver {
    private static final String TAG = NotificationActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action comes from an intent extra, not the intent's own action, so a missing or
        // different extra leaves the receiver doing nothing.
        if (!NotificationActionsAndKey.OPEN_GATE_ACTION.equals(intent.getStringExtra(NotificationActionsAndKey.ACTION))) {
            return;
        }
        // A missing reader id yields -1, which is still passed to both calls below.
        int readerId = intent.getIntExtra(NotificationActionsAndKey.READER_ID_KEY, -1);
        DallanexLogger.i(TAG, "onReceive : open gate for reader " + readerId);
        // The notification is cleared before the connection starts, so it leaves the drawer even
        // if connecting takes time.
        KSBLEUtil.removeNotificationFromDrawer(context, readerId);
        KSBLEReaderModel readerModel = new KSBLEReaderModel();
        readerModel.setReaderId(readerId);
        KSBLEManager.getInstance().connectToDeviceNotification(readerModel);
    }
}
