/*
 * Public surface of the SDK, as the app sees it. It covers scanning and Bluetooth or NFC settings,
 * and access and action requests to a Reader. It also covers registering, looking up and deleting
 * credentials. Paired add and remove methods cover listeners for SDK state, reader updates,
 * automatic access, feature states, Salto, Aperio, TOTP, notifications, digital ID and end-to-end
 * encryption. MobileAccessInternal extends this interface with what the SDK's own services need.
 */
package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.List;

/** The mobile access SDK, as MobileAccessProvider hands it out. */
public interface MobileAccess {
    boolean isScanning();

    void setScanning(boolean shouldBeScanning);

    /**
     * Write-only here: this interface has no getter for the in-app Bluetooth flag.
     */
    void setIsBluetoothEnabledInApp(boolean isBluetoothEnabled);

    /**
     * This and the next two reader calls take a Reader and report through a listener rather than a
     * return value.
     */
    void requestAccess(Reader reader, AccessListener listener);

    void requestReaderAction(Reader reader, ReaderAction action, ReaderActionListener listener);

    void enumerateReaderActions(Reader reader, ReaderActionEnumerationListener listener);

    void addSdkStateListener(SdkStateListener listener);

    void removeSdkStateListener(SdkStateListener listener);

    /**
     * Accepts an invitation URI such as the one resolveInvitationUri returns.
     */
    void registerCredential(URI invitationUri, RegistrationListener listener);

    Collection<MobileCredential> getMobileCredentials();

    /**
     * MobileCredentialFilter offers ACTIVE_ONLY and INCLUDE_REVOKED.
     */
    Collection<MobileCredential> getMobileCredentials(MobileCredentialFilter filter);

    /**
     * Takes the identifier as text, whereas MobileCredentialService.getMobileCredential takes raw
     * bytes.
     */
    MobileCredential getMobileCredential(String identifier);

    /**
     * Declares URISyntaxException, so a cloud address and code that cannot form a URI reach the
     * caller as that checked exception.
     */
    URI resolveInvitationUri(String cloudAddress, String invitationCode) throws URISyntaxException;

    void addReaderUpdateListener(ReaderUpdateListener listener);

    void removeReaderUpdateListener(ReaderUpdateListener listener);

    void addAutomaticAccessListener(AutomaticAccessListener listener);

    void removeAutomaticAccessListener(AutomaticAccessListener listener);

    boolean getAutomaticAccessEnabled();

    void setAutomaticAccessEnabled(boolean automaticAccessEnabled);

    BluetoothScanMode getBluetoothBackgroundScanMode();

    void setBluetoothBackgroundScanMode(BluetoothScanMode bluetoothScanMode);

    /**
     * Like setIsNfcPreferred, this setting is write-only on this interface.
     */
    void setBluetoothConnectionSensitivity(BluetoothConnectionSensitivity bluetoothConnectionSensitivity);

    void setIsNfcPreferred(boolean isNfcPreferred);

    Collection<MobileAccessState> getMobileAccessStates();

    Collection<SdkFeatureState> getSdkFeatureStates();

    void addSdkFeatureStateListener(SdkFeatureStateListener listener);

    void removeSdkFeatureStateListener(SdkFeatureStateListener listener);

    BluetoothScanner newBluetoothAdvertisementScanner();

    /**
     * The outcome arrives through the CredentialDeleteListener, not as a return value.
     */
    void deleteMobileCredential(MobileCredential credential, DeleteOption deleteOption, CredentialDeleteListener userCallback);

    void syncCredentialItemUpdates();

    /**
     * Unlike the no-argument form, this overload hands the caller a Runnable1 callback that
     * carries a Throwable.
     */
    void syncCredentialItemUpdates(Runnable1<Throwable> listener);

    void addSaltoUpdateListener(SaltoUpdateListener listener);

    void removeSaltoUpdateListener(SaltoUpdateListener listener);

    void startOpeningSaltoDoor(SaltoKeyIdentifier id, SaltoAccessListener requestListener);

    /**
     * SaltoOpeningParams carries a SaltoOpeningMode, whose only value is STANDARD_MODE.
     */
    void startOpeningSaltoDoor(SaltoKeyIdentifier id, SaltoAccessListener requestListener, SaltoOpeningParams openingParams);

    void addAperioUpdateListener(AperioUpdateListener listener);

    void removeAperioUpdateListener(AperioUpdateListener listener);

    void addTotpUpdateListener(TotpUpdateListener listener);

    void removeTotpUpdateListener(TotpUpdateListener listener);

    void addNotificationsListener(NotificationsListener listener);

    void removeNotificationsListener(NotificationsListener listener);

    /**
     * The completion receives a SendNotificationTokenResult: Success lists missingCredentials and
     * Failure holds the error.
     */
    void sendNotificationToken(String token, List<MobileCredential> credentials, Runnable1<SendNotificationTokenResult> completion);

    void markNotificationAsRead(Notification notification);

    void deleteNotification(Notification notification);

    void addDigitalIdListener(DigitalIdListener listener);

    void removeDigitalIdListener(DigitalIdListener listener);

    void addE2eListener(E2eEncryptionListener listener);

    void removeE2eListener(E2eEncryptionListener listener);

    /**
     * Apart from resolveInvitationUri, this is the only method in this interface with a throws
     * clause.
     */
    E2ePublicKeys getE2eSiteAndDeviceKeysForDisplay(MobileCredential credential) throws EncryptionError;
}
