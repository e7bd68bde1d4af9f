/*
 * Session contract for an NFC reader link: a shared device id string, the session's lifecycle
 * states and a disconnect call.
 */
package com.mellarel.security.mobileaccess;

interface NfcConnection extends GenericConnection {

    String NFC_DEVICE_ID = "nfc";

    enum State {
        Disconnected,
        Connecting,

        ConnectedDiscoveringFacility,
        ConnectedAwaitingFidoResult,

        Disconnecting,
        DisconnectRequested,
    }

    void disconnect();
}
