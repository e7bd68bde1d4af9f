package com.mellarel.security.mobileaccess;

/** What a connection was made for, and what the reader advertised. */
interface AssociatedConnectionData {
    ConnectReason getConnectReason();

    ReaderAction getConnectAction();

    BluetoothReaderParameters getManufacturerSpecificData();
}
