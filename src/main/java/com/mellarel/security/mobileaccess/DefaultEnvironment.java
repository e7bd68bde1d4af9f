/*
 * Reports the device and app conditions that mobile access depends on (BLE support, Bluetooth,
 * NFC, location, runtime permissions, stored credentials, lock and screen state) and turns them
 * into lists of MobileAccessState and SdkFeatureState values. Each check reads Android system
 * services when called and caches nothing. The only state kept is a foreground flag fed by the
 * activity monitoring service. The two *Changed streams do not compute deltas: they merge
 * broadcasts, credential changes and foreground events into bare triggers, rebuild the whole list
 * on each one, drop repeats, and deliver on the Android main thread. Several checks depend on
 * Build.VERSION.SDK_INT, so results differ by OS level.
 */
package com.mellarel.security.mobileaccess;

import android.app.Activity;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action2;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

class DefaultEnvironment implements Environment {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultEnvironment.class);

    private static final String FINE_LOCATION_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";
    private static final String COARSE_LOCATION_PERMISSION = "android.permission.ACCESS_COARSE_LOCATION";
    private static final String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    private static final String BLUETOOTH_SCANNING_PERMISSION = "android.permission.BLUETOOTH_SCAN";
    private static final String BLUETOOTH_CONNECT_PERMISSION = "android.permission.BLUETOOTH_CONNECT";

    private final Context mContext;
    private final NfcStatus mNfcStatus;
    private final FidoService mFidoService;
    private final ActivityMonitoringService mActivityMonitoringService;
    private final UpdatesService mUpdatesService;
    private final NotificationService mNotificationService;
    private final EnumSet<SdkFeature> mEnabledFeatures;
    /**
     * Holds the two foreground and background listeners subscribed in the constructor.
     */
    private final CompositeSubscription mLifetimeSubscriptions = new CompositeSubscription();
    /**
     * Starts true, so the app counts as foreground until the first background event arrives.
     */
    private final AtomicBoolean mIsApplicationForeground = new AtomicBoolean(true);


    DefaultEnvironment(@NonNull Context context,
                       @NonNull NfcStatus nfcStatus,
                       @NonNull FidoService fidoService,
                       @NonNull ActivityMonitoringService activityMonitoringService,
                       @NonNull UpdatesService updatesService,
                       @NonNull NotificationService notificationService,
                       @NonNull EnumSet<SdkFeature> enabledFeatures) {
        mContext = context;
        mNfcStatus = nfcStatus;
        mFidoService = fidoService;
        mActivityMonitoringService = activityMonitoringService;
        mUpdatesService = updatesService;
        mNotificationService = notificationService;
        mEnabledFeatures = enabledFeatures;
        // Events are tracked only from construction onward. A transition that happened earlier is
        // not seen until the next foreground or background event.
        mLifetimeSubscriptions.addAll(
                activityMonitoringService.applicationEnteredForeground()
                        .subscribe(new NextSubscriber<Activity>() {
                            @Override
                            public void onNext(Activity activity) {
                                mIsApplicationForeground.compareAndSet(false, true);
                            }
                        }),
                activityMonitoringService.applicationEnteredBackground()
                        .subscribe(new NextSubscriber<Activity>() {
                            @Override
                            public void onNext(Activity activity) {
                                mIsApplicationForeground.compareAndSet(true, false);
                            }
                        })
        );
    }

    @Override
    public boolean isBluetoothScanningAvailable() {
        // Any listed state blocks scanning. Warning states, NFC states and
        // BLE_ERROR_NO_BACKGROUND_LOCATION_PERMISSION do not. For example, on API 31 with location
        // off only a warning is produced, so scanning still counts as available.
        for (MobileAccessState state : getMobileAccessStates()) {
            switch (state) {
                case ERROR_UNSUPPORTED_OS_VERSION:
                case ERROR_NO_CREDENTIALS:
                case ERROR_NO_BLE_FEATURE:
                case BLE_ERROR_LOCATION_SERVICE_DISABLED:
                case BLE_ERROR_NO_LOCATION_PERMISSION:
                case BLE_ERROR_DISABLED:
                case BLE_ERROR_NO_BLUETOOTH_SCAN_PERMISSION:
                case BLE_ERROR_NO_BLUETOOTH_CONNECT_PERMISSION:
                    return false;
            }
        }
        // From Q on, a denied background-location permission blocks scanning only while no
        // activity is active. With an activity in front, scanning is still allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !mActivityMonitoringService.hasActiveActivity() &&
                mContext.checkSelfPermission(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isBluetoothEnabled() {
        // requireNonNull throws if there is no Bluetooth system service at all. A null adapter (no
        // Bluetooth hardware) simply gives false.
        @Nullable BluetoothAdapter adapter = Objects.requireNonNull((BluetoothManager) (
                mContext.getSystemService(Context.BLUETOOTH_SERVICE))).getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public boolean isNfcCapable() {
        return mNfcStatus.isNfcCapable();
    }

    @Override
    public boolean isNfcCapableAndEnabled() {
        return mNfcStatus.isNfcCapableAndEnabled();
    }


    @Override
    public boolean isDeviceSupported() {
        // Support is defined only by the BLE system feature, not by NFC or classic Bluetooth.
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public boolean isBiometricsEnrolled() {
        // Only fingerprint hardware and enrolled fingerprints are checked; no other biometric type
        // is considered.
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(mContext);
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    @Override
    public boolean isApplicationForeground() {
        return mIsApplicationForeground.get();
    }

    @Override
    public Collection<MobileAccessState> getMobileAccessStates() {
        // Runs every check again on each call, in a fixed order, so the lists compared in the
        // *Changed streams stay comparable. An empty list means no problem was found.
        ArrayList<MobileAccessState> reasons = new ArrayList<>();
        if (!isDeviceSupported()) {
            reasons.add(MobileAccessState.ERROR_NO_BLE_FEATURE);
        }
        if (!isVersionCorrect()) {
            reasons.add(MobileAccessState.ERROR_UNSUPPORTED_OS_VERSION);
        }
        if (!mFidoService.hasCredentials()) {
            reasons.add(MobileAccessState.ERROR_NO_CREDENTIALS);
        }
        // Up to API 30 location problems are errors that block isBluetoothScanningAvailable. From
        // API 31 they are warnings. For example, location off on API 31 adds
        // BLE_WARNING_LOCATION_SERVICE_DISABLED.
        boolean useErrorStates = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R;
        if (!isLocationEnabled()) {
            if (useErrorStates) {
                reasons.add(MobileAccessState.BLE_ERROR_LOCATION_SERVICE_DISABLED);
            } else {
                reasons.add(MobileAccessState.BLE_WARNING_LOCATION_SERVICE_DISABLED);
            }
        }
        if (!isLocationPermissionsEnabled()) {
            if (useErrorStates) {
                reasons.add(MobileAccessState.BLE_ERROR_NO_LOCATION_PERMISSION);
            } else {
                reasons.add(MobileAccessState.BLE_WARNING_NO_LOCATION_PERMISSION);
            }
        }
        // Always added as an error, but it can only appear from Q on, because below Q the check
        // returns true.
        if (!isBackgroundLocationPermissionsEnabled()) {
            reasons.add(MobileAccessState.BLE_ERROR_NO_BACKGROUND_LOCATION_PERMISSION);
        }
        if (!isBluetoothEnabled()) {
            reasons.add(MobileAccessState.BLE_ERROR_DISABLED);
        }
        // This check and the next one exclude each other, so at most one NFC state is added.
        if (!isNfcCapable()) {
            reasons.add(MobileAccessState.NO_NFC_FEATURE);
        }
        if (isNfcCapable() && !isNfcCapableAndEnabled()) {
            reasons.add(MobileAccessState.NFC_ERROR_DISABLED);
        }
        if (!isBluetoothScanningPermissionsEnabled()) {
            reasons.add(MobileAccessState.BLE_ERROR_NO_BLUETOOTH_SCAN_PERMISSION);
        }
        if (!isBluetoothConnectPermissionsEnabled()) {
            reasons.add(MobileAccessState.BLE_ERROR_NO_BLUETOOTH_CONNECT_PERMISSION);
        }
        return reasons;
    }

    @Override
    public Observable<Collection<MobileAccessState>> mobileAccessStatesChanged() {
        // Each subscriber gets its own receiver. It is registered when subscribed and unregistered
        // when the subscription ends, through the resource added to the observer.
        Observable<Intent> intentNotificationsObservable =
                Observable.unsafeCreate(observer -> {
                    final BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            observer.onNext(intent);
                        }
                    };
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
                    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                    filter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
                    mContext.registerReceiver(receiver, filter);
                    observer.add(Subscriptions.create(() -> mContext.unregisterReceiver(receiver)));
                });
        // Permission grants send no broadcast here, so they are re-read on each foreground entry.
        // distinctUntilChanged lets only the first reading and real changes through as triggers.
        Observable<Boolean> locationPermissions = mActivityMonitoringService.applicationEnteredForeground()
                .map(a -> isLocationPermissionsEnabled())
                .distinctUntilChanged();
        Observable<Boolean> backgroundLocationPermissions = mActivityMonitoringService.applicationEnteredForeground()
                .map(a -> isBackgroundLocationPermissionsEnabled())
                .distinctUntilChanged();
        Observable<Boolean> bluetoothScanningPermissions = mActivityMonitoringService.applicationEnteredForeground()
                .map(a -> isBluetoothScanningPermissionsEnabled())
                .distinctUntilChanged();
        // Any trigger rebuilds the full state list. Collection::equals compares element by element
        // in order, so a trigger that leaves the states as they were emits nothing.
        return Observable.merge(
                /*
                 * Observables are of different types but we just want to trigger an update on notification.
                 * So we just use a dummy value.
                 */
                toZeroes(mFidoService.credentialAvailabilityChanged()),
                toZeroes(intentNotificationsObservable),
                toZeroes(locationPermissions),
                toZeroes(backgroundLocationPermissions),
                toZeroes(bluetoothScanningPermissions)
        ).map(i -> getMobileAccessStates()).distinctUntilChanged(Collection::equals)
                .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()));
    }

    @Override
    public Collection<SdkFeatureState> getFeatureStates() {
        ArrayList<SdkFeatureState> reasons = new ArrayList<>();
        // A cloud connection error is reported only when at least one feature is enabled. The
        // notifications error is reported only when NOTIFICATIONS is among them.
        if (!mEnabledFeatures.isEmpty() && mUpdatesService.hasCloudConnectionError()) {
            reasons.add(SdkFeatureState.ERROR_CLOUD_CONNECTION_FAILED);
        }
        if (mEnabledFeatures.contains(SdkFeature.NOTIFICATIONS) &&
                !mNotificationService.isNotificationsEnabled()) {
            reasons.add(SdkFeatureState.ERROR_NOTIFICATIONS_DISABLED);
        }
        return reasons;
    }

    @Override
    public Observable<Collection<SdkFeatureState>> featureStatesChanged() {
        Observable<Boolean> cloudConnectionErrorStates = mUpdatesService.cloudConnectionErrorStateChanged();
        // Stays empty unless notifications are enabled, so the merge then reacts only to
        // cloud-connection changes.
        Observable<Boolean> notificationsStates = Observable.empty();
        if (mEnabledFeatures.contains(SdkFeature.NOTIFICATIONS)) {
            notificationsStates = mActivityMonitoringService.applicationEnteredForeground()
                    .map(a -> mNotificationService.isNotificationsEnabled())
                    .distinctUntilChanged();

        }

        return Observable.merge(
                toZeroes(cloudConnectionErrorStates),
                toZeroes(notificationsStates)
        ).map(i -> getFeatureStates()).distinctUntilChanged(Collection::equals)
                .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()));
    }

    /**
     * Drops the value so streams of different types can be merged; only the moment of emission
     * matters.
     */
    private static <T> Observable<Integer> toZeroes(Observable<T> o) {
        return o.map(i -> 0);
    }

    @Override
    public boolean isLocationEnabled() {
        LocationManager locationService =
                Objects.requireNonNull((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE));
        // Because isLocationRequired returns true, this reduces to whether the network or the GPS
        // provider is on, and either one is enough.
        return !isLocationRequired()
                || locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationService.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public boolean isLocationPermissionsEnabled() {
        // From Q on fine location is needed. Below Q coarse location is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return !isLocationRequired()
                    || ContextCompat.checkSelfPermission(mContext, FINE_LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED;

        } else {
            return !isLocationRequired()
                    || ContextCompat.checkSelfPermission(mContext, COARSE_LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public boolean isBackgroundLocationPermissionsEnabled() {
        // Below Q there is no separate background permission, so this returns true.
        return !isBackgroundLocationRequired()
                || ContextCompat.checkSelfPermission(mContext, BACKGROUND_LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isBluetoothScanningPermissionsEnabled() {
        // The scan and connect permissions exist only from API 31 (S), so on earlier versions both
        // checks return true.
        return !isBluetoothScanningPermissionRequired()
                || ContextCompat.checkSelfPermission(mContext, BLUETOOTH_SCANNING_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isBluetoothConnectPermissionsEnabled() {
        return !isBluetoothConnectPermissionsRequired()
                || ContextCompat.checkSelfPermission(mContext, BLUETOOTH_CONNECT_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isDeviceLocked() {
        return Objects.requireNonNull((KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE))
                .inKeyguardRestrictedInputMode();
    }

    @Override
    public boolean needNotificationToLaunchForTwoFactor(@NonNull ConnectionType connectionType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && connectionType != ConnectionType.NFC) {
            // From Q on, BLE and other non-NFC connections also need a notification when no
            // activity is active. For example, BLE on API 29 on an unlocked device with no
            // activity gives true, while NFC there gives false unless the device is locked.
            return isDeviceLocked() || !mActivityMonitoringService.hasActiveActivity();
        } else {
            return isDeviceLocked();
        }
    }

    @Override
    public boolean isScreenOn() {
        DisplayManager displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        // Any display not fully off counts, so states such as doze count as on. With no displays
        // the result is false.
        for (Display display : displayManager.getDisplays()) {
            if (display.getState() != Display.STATE_OFF) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public Subscription addBroadcastReceiver(@NonNull String action, @NonNull Action2<Context, Intent> listener) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Android runs receivers registered without a handler on the main thread, so the
                // listener is called there.
                listener.call(context, intent);
            }
        };
        final String broadcastAction = action;

        IntentFilter filter = new IntentFilter();
        filter.addAction(broadcastAction);

        mContext.registerReceiver(receiver, filter);
        return Subscriptions.create(() -> {
            try {
                // A failure from unregisterReceiver, such as the receiver no longer being
                // registered, is logged as a warning instead of being thrown out of unsubscribe.
                mContext.unregisterReceiver(receiver);
            } catch (RuntimeException ex) {
                LOG.warn("unregisterReceiver error", ex);
            }
        });
    }

    private boolean isVersionCorrect() {
        // No minimum OS version is currently enforced.
        return true;
    }

    private boolean isBackgroundLocationRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private boolean isBluetoothScanningPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    private boolean isBluetoothConnectPermissionsRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;

    }

    private boolean isLocationRequired() {
        // Always true, so the !isLocationRequired() short-circuit in the location checks never
        // decides their result.
        return true;
    }
}
