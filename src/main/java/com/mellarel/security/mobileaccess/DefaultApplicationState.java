/*
 * Holds the app's mutable access flags and decides whether automatic BLE or NFC access may start
 * now.
 */
package com.mellarel.security.mobileaccess;

/**
 * Automatic access over BLE needs automatic access on, no authentication running, no backoff,
 * and, for a reader that also has NFC, BLE preferred. NFC needs NFC on as well.
 */
class DefaultApplicationState implements ApplicationState {
    private final NfcStatus mNfcStatus;
    private boolean mAutomaticAccessEnabled;
    private boolean mScanningEnabled;
    private boolean mBluetoothEnabledInApp;
    private boolean mAuthenticating;
    /**
     * Defaults to NFC, so until this is changed, a reader with NFC on an NFC-enabled phone gets no
     * automatic BLE access.
     */
    private ConnectionType mPreferredConnectionType = ConnectionType.NFC;
    /**
     * The wall-clock end of the backoff. It starts at 0, so automatic access is not held back
     * until backoffAutoConnectionsFor runs.
     */
    private long mBackoffUntil;
    private NfcConnection mSuspendedNfcConnection;

    DefaultApplicationState(NfcStatus nfcStatus) {
        mNfcStatus = nfcStatus;
    }

    @Override
    public boolean isAutomaticAccessEnabled() {
        return mAutomaticAccessEnabled;
    }

    @Override
    public void setAutomaticAccessEnabled(boolean enabled) {
        mAutomaticAccessEnabled = enabled;
    }

    @Override
    public boolean isScanningEnabled() {
        return mScanningEnabled;
    }

    @Override
    public void setIsScanningEnabled(boolean enabled) {
        mScanningEnabled = enabled;
    }

    @Override
    public boolean isBluetoothEnabledInApp() {
        return mBluetoothEnabledInApp;
    }

    @Override
    public void setIsBluetoothEnabledInApp(boolean enabled) {
        mBluetoothEnabledInApp = enabled;
    }

    @Override
    public void setPreferredConnectionType(ConnectionType connectionType) {
        mPreferredConnectionType = connectionType;
    }

    @Override
    public void setIsAuthenticating(boolean authenticating) {
        mAuthenticating = authenticating;
    }

    @Override
    public void backoffAutoConnectionsFor(long milliseconds) {
        // Each call replaces the previous deadline: a 10000 ms call at time T blocks until
        // T+10000, even if an earlier call reached further.
        mBackoffUntil = System.currentTimeMillis() + milliseconds;
    }

    private boolean isAutoConnectAllowed() {
        return mAutomaticAccessEnabled && !mAuthenticating && System.currentTimeMillis() >= mBackoffUntil;
    }

    @Override
    public boolean isBleAutoConnectAllowed(boolean readerHasNfc) {
        // For a reader with NFC, where NFC is preferred and enabled, nfcPreferred is true and BLE
        // is refused. With BLE preferred or NFC off, only the shared checks decide.
        final boolean nfcPreferred = readerHasNfc && mPreferredConnectionType == ConnectionType.NFC
                && mNfcStatus.isNfcCapableAndEnabled();
        return isAutoConnectAllowed() && !nfcPreferred;
    }

    @Override
    public boolean isNfcAutoConnectAllowed() {
        return isAutoConnectAllowed() && mNfcStatus.isNfcCapableAndEnabled();
    }

    @Override
    public NfcConnection getAndClearSuspendedNfcConnection() {
        // Hands out the suspended session once; a second call returns null until
        // setSuspendedNfcConnection stores another.
        final NfcConnection connection = mSuspendedNfcConnection;
        mSuspendedNfcConnection = null;
        return connection;
    }

    @Override
    public void setSuspendedNfcConnection(NfcConnection connection) {
        mSuspendedNfcConnection = connection;
    }
}
