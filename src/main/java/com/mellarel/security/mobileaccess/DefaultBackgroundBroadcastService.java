/*
 * Publishes reader, connection-manager and NFC-session events as in-app local broadcasts and lets
 * callers subscribe to them. Each broadcast method builds an Intent with a fixed action, the
 * default category and its extras, and sends it through the LocalBroadcastManager for the stored
 * context. The matching add-listener method registers for the same action through
 * addBroadcastListener, reads the same extra keys back and passes the values to the caller's
 * action. Senders and listeners must agree on action strings and keys, and enum values travel as
 * their names. A listener stays registered until its returned Subscription is unsubscribed.
 */
package com.mellarel.security.mobileaccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;
import rx.functions.Action2;
import rx.functions.Action5;
import rx.subscriptions.Subscriptions;

/**
 * Default BackgroundBroadcastService implementation for sending intents
 */
class DefaultBackgroundBroadcastService implements BackgroundBroadcastService {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultBackgroundBroadcastService.class);

    /**
     * Used only to look up the LocalBroadcastManager instance for sending and registering.
     */
    private final Context mContext;

    DefaultBackgroundBroadcastService(Context context) {
        mContext = context;
    }

    @Override
    public void broadcastReaderUpdate(ReaderAttributes readerHandle) {
        Intent intent = new Intent();
        intent.setAction("com.mellarel.broadcast.INTENT_ADVERTISEMENT_INFORMATION");
        // Matches the category that addBroadcastListener puts on every filter, so these intents
        // reach the listeners registered here.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Read back with Util.getParcelableExtra under the same key in addReaderUpdateListener.
        intent.putExtra("com.mellarel.broadcast.KEY_ADVERTISEMENT_INFORMATION_HANDLE", readerHandle);
        // Delivery goes only to receivers registered with this LocalBroadcastManager in the same
        // process, not to other apps.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public Subscription addReaderUpdateListener(Action2<Context, ReaderAttributes> action) {
        return addBroadcastListener("com.mellarel.broadcast.INTENT_ADVERTISEMENT_INFORMATION", (context, intent) -> {
            // requireNonNull throws inside the receiver when the extra is missing, so the caller's
            // action is never given a null ReaderAttributes.
            action.call(context, Objects.requireNonNull(
                    Util.getParcelableExtra(intent, "com.mellarel.broadcast.KEY_ADVERTISEMENT_INFORMATION_HANDLE", ReaderAttributes.class)));
        });
    }

    @Override
    public void broadcastReaderUnavailable(ReaderAttributes readerHandle) {
        Intent intent = new Intent();
        intent.setAction("com.mellarel.broadcast.INTENT_READER_UNAVAILABLE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The extra key is the same one used by reader updates; only the action tells the two
        // events apart.
        intent.putExtra("com.mellarel.broadcast.KEY_ADVERTISEMENT_INFORMATION_HANDLE", readerHandle);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public Subscription addReaderUnavailableListener(Action2<Context, ReaderAttributes> action) {
        return addBroadcastListener("com.mellarel.broadcast.INTENT_READER_UNAVAILABLE", (context, intent) -> {
            action.call(context, Objects.requireNonNull(
                    Util.getParcelableExtra(intent, "com.mellarel.broadcast.KEY_ADVERTISEMENT_INFORMATION_HANDLE", ReaderAttributes.class)));
        });
    }

    @Override
    public void broadcastDeviceConnectionStateChanged(Reader reader, ConnectReason connectReason, ReaderConnectionState connectionState, Parcelable connectionData) {
        Intent intent = new Intent();
        intent.setAction("com.mellarel.broadcast.INTENT_CONNECTION_INFORMATION");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mellarel.broadcast.KEY_CONNECTION_INFORMATION_CONNECTION_ID", reader);
        // Enums are sent as name() strings and rebuilt with valueOf in addConnectionStateListener,
        // so both sides must use the same enum constants.
        intent.putExtra("com.mellarel.broadcast.KEY_CONNECTION_INFORMATION_CONNECTION_REQUEST", connectReason.name());
        intent.putExtra("com.mellarel.broadcast.KEY_CONNECTION_INFORMATION_CONNECTION_STATE", connectionState.name());
        // Connection data is optional; when it is null the extra is simply left out.
        if (connectionData != null) {
            intent.putExtra("com.mellarel.broadcast.KEY_CONNECTION_INFORMATION_CONNECTION_DATA", connectionData);
        }
        LOG.debug("Reader \"{}\"'s (id: {}) connection state is changing to {}", reader.getName(), reader.getId(), connectionState.name());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public Subscription addConnectionStateListener(Action5<Context, Reader, ConnectReason, ReaderConnectionState, Parcelable> action) {
        return addBroadcastListener("com.mellarel.broadcast.INTENT_CONNECTION_INFORMATION", (context, intent) -> {
            // valueOf throws for a name that is not a constant of the enum, so a mismatched sender
            // fails in the receiver. The connection data is not null-checked because it is
            // optional.
            action.call(context, Objects.requireNonNull(
                    Util.getParcelableExtra(intent, "com.mellarel.broadcast.KEY_CONNECTION_INFORMATION_CONNECTION_ID", Reader.class)),
                    Objects.requireNonNull(ConnectReason.valueOf(
                            intent.getStringExtra("com.mellarel.broadcast.KEY_CONNECTION_INFORMATION_CONNECTION_REQUEST"))
                    ),
                    Objects.requireNonNull(ReaderConnectionState.valueOf(intent.getStringExtra("com.mellarel.broadcast.KEY_CONNECTION_INFORMATION_CONNECTION_STATE"))),
                    Util.getParcelableExtra(intent, "com.mellarel.broadcast.KEY_CONNECTION_INFORMATION_CONNECTION_DATA", Parcelable.class));
        });
    }

    @Override
    public void broadcastConnectionManagerState(String state) {
        Intent intent = new Intent();
        intent.setAction("com.mellarel.broadcast.INTENT_CONNECTION_MANAGER");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The state is a free-form string; the listener only requires that it is present.
        intent.putExtra("com.mellarel.broadcast.KEY_CONNECTION_MANAGER_STATE", state);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public Subscription addConnectionManagerStateListener(Action2<Context, String> action) {
        return addBroadcastListener("com.mellarel.broadcast.INTENT_CONNECTION_MANAGER", (context, intent) -> {
            action.call(context, Objects.requireNonNull(intent.getStringExtra("com.mellarel.broadcast.KEY_CONNECTION_MANAGER_STATE")));
        });
    }

    @Override
    public void broadcastReturnToReaderRequired(Reader reader) {
        Intent intent = new Intent();
        intent.setAction("com.mellarel.broadcast.INTENT_NFC_SESSION_PAUSED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Both the paused and resumed broadcasts carry the reader under this same key.
        intent.putExtra("com.mellarel.broadcast.KEY_ACCESS_READER", reader);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public Subscription addNfcReturnToReaderRequiredListener(Action2<Context, Reader> action) {
        return addBroadcastListener("com.mellarel.broadcast.INTENT_NFC_SESSION_PAUSED", (context, intent) -> {
            // Unlike the reader-attribute listeners above, the reader is passed on without a null
            // check.
            action.call(context, Util.getParcelableExtra(intent, "com.mellarel.broadcast.KEY_ACCESS_READER", Reader.class));
        });
    }

    @Override
    public void broadcastNfcReturnedToReader(Reader reader) {
        Intent intent = new Intent();
        intent.setAction("com.mellarel.broadcast.INTENT_NFC_SESSION_RESUMED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mellarel.broadcast.KEY_ACCESS_READER", reader);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public Subscription addNfcReturnedToReaderListener(Action2<Context, Reader> action) {
        return addBroadcastListener("com.mellarel.broadcast.INTENT_NFC_SESSION_RESUMED", (context, intent) -> {
            action.call(context, Util.getParcelableExtra(intent, "com.mellarel.broadcast.KEY_ACCESS_READER", Reader.class));
        });
    }

    /**
     * Registers a listener for a given broadcast action.
     * The subscription should be unsubscribed when removing the listener.
     *
     * @param action   Action name (required)
     * @param listener Listener action (required)
     */
    private Subscription addBroadcastListener(String action, Action2<Context, Intent> listener) {
        // The same manager instance is captured by the unsubscribe action, so the receiver is
        // unregistered from where it was registered.
        LocalBroadcastManager intentManager = LocalBroadcastManager.getInstance(mContext);
        // A new receiver is created for each call, so unsubscribing one listener leaves the others
        // registered.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.call(context, intent);
            }
        };
        IntentFilter intentFilter = new IntentFilter(action);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        intentManager.registerReceiver(broadcastReceiver, intentFilter);

        // Subscriptions.create runs this action once, on the first unsubscribe.
        return Subscriptions.create(() -> {
            try {
                // Any runtime failure while unregistering is logged instead of being thrown to the
                // code that unsubscribes.
                intentManager.unregisterReceiver(broadcastReceiver);
            } catch (RuntimeException e) {
                LOG.warn("UnregisterReceiver error", e);
            }
        });
    }
}
