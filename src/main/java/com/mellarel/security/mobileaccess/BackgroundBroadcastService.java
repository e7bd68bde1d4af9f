/*
 * Pairs each broadcast method with an add-listener method whose action receives a Context plus the
 * same values that were broadcast. Each add-listener call returns an RxJava Subscription, the
 * handle a caller keeps for that listener.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.os.Parcelable;

import rx.Subscription;
import rx.functions.Action2;
import rx.functions.Action5;

/** Reader and connection events, broadcast inside the app and heard through listeners. */
interface BackgroundBroadcastService {
    void broadcastReaderUpdate(ReaderAttributes readerHandle);

    Subscription addReaderUpdateListener(Action2<Context, ReaderAttributes> action);

    void broadcastReaderUnavailable(ReaderAttributes readerHandle);

    Subscription addReaderUnavailableListener(Action2<Context, ReaderAttributes> action);

    void broadcastDeviceConnectionStateChanged(Reader reader, ConnectReason connectReason, ReaderConnectionState connectionState, Parcelable connectionData);

    Subscription addConnectionStateListener(Action5<Context, Reader, ConnectReason, ReaderConnectionState, Parcelable> action);

    void broadcastConnectionManagerState(String state);

    Subscription addConnectionManagerStateListener(Action2<Context, String> action);

    void broadcastReturnToReaderRequired(Reader reader);

    /**
     * Listens for broadcastReturnToReaderRequired; unlike the returned-to-reader pair, the
     * broadcast side of this pair has no Nfc in its name.
     */
    Subscription addNfcReturnToReaderRequiredListener(Action2<Context, Reader> action);

    void broadcastNfcReturnedToReader(Reader reader);

    Subscription addNfcReturnedToReaderListener(Action2<Context, Reader> action);
}
