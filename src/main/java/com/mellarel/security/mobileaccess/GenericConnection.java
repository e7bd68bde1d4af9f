package com.mellarel.security.mobileaccess;

import rx.Observable;

/** A link to a reader, over BLE or NFC, that an authentication process talks through. */
interface GenericConnection {
    enum State {
        Connecting,
        Connected,
        Disconnecting,
        Disconnected
    }

    AssociatedConnectionData getAssociatedConnectionData();

    /** Sends one frame, split into fragments as the link needs. */
    void send(byte[] data);

    /** The frames the reader sends. */
    Observable<byte[]> data();

    Observable<State> getStateChanges();

    void close();
}
