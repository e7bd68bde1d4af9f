package com.mellarel.security.mobileaccess;

import rx.Observable;

/** A GATT link to a reader. */
interface BluetoothConnection extends GenericConnection {
    enum State {
        Disconnected,
        Connecting,
        ConnectedDiscoveringServices,
        ConnectedEnablingNotifications,
        Connected,
        Disconnecting
    }

    /** Sends bytes as they are, without fragmenting. */
    void sendRaw(byte[] data);

    BluetoothPeripheral getPeripheral();

    String getDeviceId();

    Observable<Void> enableNotifications();

    State getState();

    Observable<State> getBluetoothStateChanges();

    void connect();
}
