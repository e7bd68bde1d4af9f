/*
 * Declares the device and app state that SDK features read, including screen, foreground, lock,
 * biometrics, Bluetooth, location, and NFC through NfcStatus. It also provides change streams for
 * feature and mobile access states and a way to register broadcast receivers.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.content.Intent;

import java.util.Collection;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action2;

/**
 * An Environment is a wrapper for the external state SDK features depend on.
 */
interface Environment extends NfcStatus {

    Collection<SdkFeatureState> getFeatureStates();

    /**
     * These are the observable forms of getFeatureStates and getMobileAccessStates, each emitting
     * a whole collection per change.
     */
    Observable<Collection<SdkFeatureState>> featureStatesChanged();
    Observable<Collection<MobileAccessState>> mobileAccessStatesChanged();
    boolean isScreenOn();
    boolean isApplicationForeground();
    Subscription addBroadcastReceiver(String action, Action2<Context, Intent> receiver);

    boolean isDeviceSupported();

    boolean isDeviceLocked();

    boolean isBiometricsEnrolled();
    boolean needNotificationToLaunchForTwoFactor(ConnectionType connectionType);

    // Bluetooth
    boolean isBluetoothEnabled();
    boolean isBluetoothScanningPermissionsEnabled();
    boolean isBluetoothConnectPermissionsEnabled();
    boolean isBluetoothScanningAvailable();

    // Location
    boolean isLocationEnabled();
    boolean isLocationPermissionsEnabled();
    boolean isBackgroundLocationPermissionsEnabled();

    Collection<MobileAccessState> getMobileAccessStates();
}
