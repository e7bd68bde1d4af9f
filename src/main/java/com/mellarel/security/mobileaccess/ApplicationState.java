package com.mellarel.security.mobileaccess;

/** The SDK's switches and the state that access attempts share. */
interface ApplicationState {
    boolean isAutomaticAccessEnabled();

    void setAutomaticAccessEnabled(boolean enabled);

    boolean isScanningEnabled();

    void setIsScanningEnabled(boolean enabled);

    boolean isBluetoothEnabledInApp();

    void setIsBluetoothEnabledInApp(boolean enabled);

    void setPreferredConnectionType(ConnectionType connectionType);

    void setIsAuthenticating(boolean authenticating);

    /** No automatic connection is made for this long from now. */
    void backoffAutoConnectionsFor(long milliseconds);

    boolean isBleAutoConnectAllowed(boolean readerHasNfc);

    boolean isNfcAutoConnectAllowed();

    NfcConnection getAndClearSuspendedNfcConnection();

    void setSuspendedNfcConnection(NfcConnection connection);
}
