/*
 * Builds the SDK's internal services once, in dependency order, in the constructor and exposes
 * them through one MobileAccessInternal object. Reader requests register a connection-state
 * listener on the broadcast service, then call connectToDevice. The listener keeps only events
 * whose ConnectReason matches the request and turns the final DISCONNECTED result into a listener
 * callback. Each long-lived listener the app adds is stored in a map next to a Disposable that
 * tears down its subscriptions, which makes repeated adds no-ops and lets removes unsubscribe. The
 * object also observes every CloudSession the session factory creates, so it can push the device's
 * e2e public key. Credential deletion runs a cloud delete, then a local cascade across the feature
 * services.
 */
package com.mellarel.security.mobileaccess;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.mellarel.security.fidoauthenticators.FidoUAFErrorCode;
import com.mellarel.security.fidoauthenticators.FidoUAFException;
import com.mellarel.security.fidoauthenticators.TitleAndDescription;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Plays three roles at once: the public SDK API, the DatabaseOpener that several services receive
 * as `this`, and the Observer of new CloudSessions from mCloudSessionFactory. Because `this` is
 * handed to services while the constructor is still running, a service must not call back into it
 * from its own constructor: fields assigned later, such as mEnvironment or
 * mBluetoothConnectionManager, are still null at that point.
 */
class DefaultMobileAccess implements MobileAccessInternal, DatabaseOpener, Observer<CloudSession> {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultMobileAccess.class);

    private final Context mContext;
    private final ApplicationState mApplicationState;
    private final BackgroundBroadcastService mBackgroundBroadcastService;
    private final File mDatabaseFile;
    private final FidoService mFidoService;
    private final MobileCredentialService mMobileCredentialService;
    private final E2eEncryptionService mE2eEncryptionService;
    private final E2eUpdatesService mE2eUpdatesService;
    private final SaltoService mSaltoService;
    private final TotpService mTotpService;
    private final AperioKeyService mAperioKeyService;
    private final NotificationService mNotificationService;
    private final DigitalIdService mDigitalIdService;
    private final UpdatesService mUpdatesService;
    private final BluetoothConnectionManager mBluetoothConnectionManager;
    private final Environment mEnvironment;
    private final EnumSet<SdkFeature> mEnabledFeatures;
    private final NetworkServiceFactory mNetworkServiceFactory;
    private final CloudSessionFactory mCloudSessionFactory;
    private final DefaultNotificationScheduler mUnlockNotificationScheduler;
    private final VendorBluetoothState mVendorBluetoothState;
    /**
     * Each of these maps links a registered listener to the Disposable that undoes its
     * subscriptions. Keys are matched with the listener's equals/hashCode. A present key means
     * "already registered", so the add methods return early and a listener never holds two
     * subscription sets.
     */
    private final Map<AccessListener, Disposable> mAccessListenerDisposables = new HashMap<>();
    private final Map<SdkStateListener, Disposable> mSdkStateListenerDisposables = new HashMap<>();
    private final Map<SdkFeatureStateListener, Disposable> mFeatureStateListenerDisposables = new HashMap<>();
    private final Map<ReaderUpdateListener, Disposable> mReaderUpdateListeners = new HashMap<>();
    private final Map<SaltoUpdateListener, Disposable> mSaltoUpdateListeners = new HashMap<>();
    private final Map<AperioUpdateListener, Disposable> mAperioUpdateListeners = new HashMap<>();
    private final Map<TotpUpdateListener, Disposable> mTotpUpdateListeners = new HashMap<>();
    private final Map<NotificationsListener, Disposable> mNotificationsListeners = new HashMap<>();
    private final Map<E2eEncryptionListener, Disposable> mE2eEncryptionListeners = new HashMap<>();
    private final Map<DigitalIdListener, Disposable> mDigitalIdListeners = new HashMap<>();
    /**
     * Starts at false. As a BehaviorSubject it hands its latest value to each new subscriber at
     * once, which is what lets combineLatest in addSdkStateListener pair it with state changes
     * without waiting for a fresh setScanning call.
     */
    private final BehaviorSubject<Boolean> mShouldBeScanningSubject = BehaviorSubject.create(false); // mirrors the scanning state that the app sets with setScanning()
    /**
     * Holds advancedConfiguration["smsRetrieverHash"] only when that value is a String, otherwise
     * null. It is passed unchanged to every RegistrationService that registerCredential creates.
     */
    private final String mSmsRetrieverHash;

    /**
     * The order of construction matters: each service takes the ones built before it. For example,
     * the updates service is needed by the e2e, vendor, TOTP, notification and digital-id
     * services, and the environment is needed by the notification scheduler and the Bluetooth
     * stack. databasePath is only wrapped in a File here; nothing is opened until openDatabase.
     */
    DefaultMobileAccess(Application application,
                        String databasePath,
                        CloudTlsValidationMode cloudTlsValidationMode,
                        EnumSet<SdkFeature> enabledFeatures,
                        NotificationsConfiguration notificationsConfiguration,
                        Map<String, Object> advancedConfiguration
    ) {
        mContext = application;

        mDatabaseFile = new File(databasePath);
        mNetworkServiceFactory = new DefaultNetworkServiceFactory(application, cloudTlsValidationMode);

        // Both settings fall back to these defaults when advancedConfiguration is null, lacks the
        // key, or holds the wrong type. For example, relayAttackTolerance given as the Long 5L
        // fails the Integer check and stays 0, and a non-String smsRetrieverHash leaves the hash
        // null.
        int relayAttackTolerance = 0;
        String smsRetrieverHash = null;
        if (advancedConfiguration != null) {
            Object smsRetrieverHashObject = advancedConfiguration.get("smsRetrieverHash");
            if(smsRetrieverHashObject instanceof String) {
                smsRetrieverHash = (String) smsRetrieverHashObject;
            }

            Object relayAttackToleranceObject = advancedConfiguration.get("relayAttackTolerance");
            if (relayAttackToleranceObject instanceof Integer) {
                relayAttackTolerance = ((Integer) relayAttackToleranceObject).intValue();
            }
        }
        mSmsRetrieverHash = smsRetrieverHash;

        // One nfcStatus instance is shared by the application state and the environment, so both
        // read the same NFC status object.
        QueryingNfcStatus nfcStatus = new QueryingNfcStatus(application);
        mApplicationState = new DefaultApplicationState(nfcStatus);
        mBackgroundBroadcastService = new DefaultBackgroundBroadcastService(application);
        // The two providers differ only in which string resources they format. The first uses the
        // register title/message pair and the second the authenticate pair. Each formats its pair
        // with the site display name it is given.
        mFidoService = new DefaultFidoService(application,
                mApplicationState,
                this,
                new TitleAndDescription.Provider() {
                    @Override
                    public TitleAndDescription create(String siteDisplayName) {
                        // String.format fills the resource's format specifier with
                        // siteDisplayName. If a translated string has no specifier, the extra
                        // argument is ignored and the name simply does not appear.
                        return new TitleAndDescription(String.format(mContext.getString(R.string.ggl_mobilecredential_register_title), siteDisplayName),
                                String.format(mContext.getString(R.string.ggl_mobilecredential_register_message), siteDisplayName));
                    }
                },
                new TitleAndDescription.Provider() {
                    @Override
                    public TitleAndDescription create(String siteDisplayName) {
                        return new TitleAndDescription(String.format(mContext.getString(R.string.ggl_mobilecredential_authenticate_title), siteDisplayName),
                                String.format(mContext.getString(R.string.ggl_mobilecredential_authenticate_message), siteDisplayName));
                    }
                });
        // The credential service gets the FIDO service for its key operations, and `this` as its
        // DatabaseOpener.
        mMobileCredentialService = new DefaultMobileCredentialService(mFidoService, this);
        mCloudSessionFactory = new DefaultCloudSessionFactory(this);
        // From here on, every session the factory creates reaches onNext below, which is where the
        // e2e public key gets pushed to the cloud.
        mCloudSessionFactory.onSessionCreated().subscribe(this);
        mEnabledFeatures = enabledFeatures;
        mUpdatesService = new DefaultUpdatesService(mMobileCredentialService, mCloudSessionFactory, this);
        // The cast requires DefaultMobileCredentialService to implement
        // ChildUpdateServiceDelegate; otherwise construction fails here with ClassCastException.
        // Registering it as a child lets the updates service drive credential updates along with
        // its own.
        mUpdatesService.addChildService((ChildUpdateServiceDelegate) mMobileCredentialService);
        mE2eEncryptionService = new E2eEncryptionService(this, application, mUpdatesService);
        mE2eUpdatesService = new E2eUpdatesService(mUpdatesService, this, mE2eEncryptionService, mCloudSessionFactory, mMobileCredentialService);
        mSaltoService = new SaltoService(mUpdatesService, this, mE2eEncryptionService, mE2eUpdatesService, application);
        mTotpService = new TotpService(mUpdatesService, mE2eEncryptionService, this, AndroidMainThreadScheduler.instance());
        mAperioKeyService = new AperioKeyService(mUpdatesService, this, mE2eEncryptionService, mMobileCredentialService);
        // Built from the enabled feature set and the Aperio key service. The same instance is
        // shared by the Bluetooth service and by every scanner that
        // newBluetoothAdvertisementScanner creates.
        mVendorBluetoothState = new VendorBluetoothState(mEnabledFeatures, mAperioKeyService);

        // All channel ids and intents stay null when no NotificationsConfiguration is supplied.
        // Downstream code must accept null for each of them; the unlock channel id alone is turned
        // into "" below.
        String pushNotificationsChannelId = null, unlockNotificationChannelId = null, bleForegroundServiceNotificationChannelId = null;
        PendingIntent unlockNotificationIntent = null, bleForegroundServiceNotificationIntent = null;
        if (notificationsConfiguration != null) {
            pushNotificationsChannelId = notificationsConfiguration.getPushNotificationsChannelId();
            unlockNotificationChannelId = notificationsConfiguration.getUnlockNotificationChannelId();
            unlockNotificationIntent = notificationsConfiguration.getUnlockNotificationIntent();
            bleForegroundServiceNotificationChannelId = notificationsConfiguration.getBleForegroundServiceNotificationChannelId();
            bleForegroundServiceNotificationIntent = notificationsConfiguration.getBleForegroundServiceNotificationIntent();
        }

        // pushNotificationsChannelId may be null here, when no NotificationsConfiguration was
        // supplied or it returned none.
        mNotificationService = new NotificationService(mUpdatesService, mMobileCredentialService, new DefaultNotificationManager(application), mCloudSessionFactory, this, pushNotificationsChannelId);

        mDigitalIdService = new DigitalIdService(mUpdatesService, mE2eEncryptionService, this);

        // One activity monitor is shared by the environment and the Bluetooth connection manager,
        // so both see the same activity state.
        final DefaultActivityMonitoringService activityMonitoringService = new DefaultActivityMonitoringService(application);
        mEnvironment = new DefaultEnvironment(application,
                nfcStatus,
                mFidoService,
                activityMonitoringService,
                mUpdatesService,
                mNotificationService,
                mEnabledFeatures
        );

        // These final copies exist because the anonymous provider below can capture only
        // effectively final locals. The originals are assigned inside the if block and so do not
        // qualify.
        final String unlockingChannelId = unlockNotificationChannelId;
        final PendingIntent unlockingIntent = unlockNotificationIntent;
        mUnlockNotificationScheduler = new DefaultNotificationScheduler(application, mEnvironment,
                new NotificationDetailsProvider() {
                    @Override
                    public NotificationDetails getNotificationDetails(Reader reader) {
                        final int messageTitleResource;
                        final int messageBodyResource;

                        if (mEnvironment.isDeviceLocked()) {
                            messageTitleResource = R.string.ggl_unlock_notification_title;
                            messageBodyResource = R.string.ggl_unlock_notification_message;
                        } else {
                            messageTitleResource = R.string.ggl_open_notification_title;
                            messageBodyResource = R.string.ggl_open_notification_message;
                        }

                        return new NotificationDetails(
                                unlockingChannelId == null ? "" : unlockingChannelId,
                                R.drawable.ic_ggl_mobile_access_scanning_icon,
                                String.format(mContext.getString(messageTitleResource), reader.getName()),
                                String.format(mContext.getString(messageBodyResource), reader.getName()),
                                unlockingIntent
                        );
                    }
                });

        DefaultBluetoothService bluetoothService = new DefaultBluetoothService(application, mEnvironment, mVendorBluetoothState);

        mBluetoothConnectionManager = new DefaultBluetoothConnectionManager(
                mContext,
                activityMonitoringService,
                bluetoothService,
                mFidoService,
                mMobileCredentialService,
                mAperioKeyService,
                mUnlockNotificationScheduler,
                mEnvironment,
                mBackgroundBroadcastService,
                mApplicationState,
                bleForegroundServiceNotificationChannelId,
                bleForegroundServiceNotificationIntent,
                relayAttackTolerance);

        // defaults until they are set:
        setIsNfcPreferred(true);
        // These calls run last because each one goes through objects that must already exist. The
        // scan-mode and sensitivity setters need mBluetoothConnectionManager, and the
        // application-state setters need mApplicationState.
        setBluetoothBackgroundScanMode(BluetoothScanMode.FOREGROUND_ONLY);
        setBluetoothConnectionSensitivity(BluetoothConnectionSensitivity.NORMAL);
        setAutomaticAccessEnabled(false);
        // setIsBluetoothEnabledInApp re-applies setScanning with the scanning flag stored in
        // mApplicationState. That enables or disables the connection manager and also publishes
        // the flag to mShouldBeScanningSubject. It therefore has to come after the connection
        // manager is built.
        setIsBluetoothEnabledInApp(true);
    }

    @Override
    public void setScanning(boolean shouldBeScanning) {
        mShouldBeScanningSubject.onNext(shouldBeScanning);
        mApplicationState.setIsScanningEnabled(shouldBeScanning);
        if (shouldBeScanning && mApplicationState.isBluetoothEnabledInApp())
            mBluetoothConnectionManager.enable();
        else
            mBluetoothConnectionManager.disable();
    }

    @Override
    public boolean isScanning() {
        // Reports the last value passed to setScanning, not whether the connection manager is
        // running. After setScanning(true) with Bluetooth disabled in the app, this still returns
        // true.
        return mShouldBeScanningSubject.getValue();
    }

    @Override
    public void setIsBluetoothEnabledInApp(boolean isBluetoothEnabled) {
        mApplicationState.setIsBluetoothEnabledInApp(isBluetoothEnabled);
        setScanning(mApplicationState.isScanningEnabled());
    }

    @Override
    public void requestAccess(final Reader reader, final AccessListener listener) {
        // The Ref lets the lambda unsubscribe its own registration, because the Subscription does
        // not exist yet when the lambda is created. If DISCONNECTED arrived during registration
        // itself, the Ref would still be null and the unsubscribe would be skipped.
        final Ref<Subscription> subscription = new Ref<>(null);

        subscription.set(mBackgroundBroadcastService.addConnectionStateListener(
                (context, deviceId, connectReason, connectionState, result) -> {
                    if (connectReason != ConnectReason.MANUAL)
                        return;
                    // INITIALISING reports the start. DISCONNECTED ends the request and reports
                    // the outcome. Every other state is ignored.
                    switch (connectionState) {
                        case INITIALISING:
                            listener.onAccessStarted(reader);
                            break;
                        case DISCONNECTED:
                            final Subscription unwrapped = subscription.get();
                            if (unwrapped != null && !unwrapped.isUnsubscribed())
                                unwrapped.unsubscribe();
                            // Only an AccessDecision counts as a valid AuthenticationResult here;
                            // any other subtype throws FatalError inside the broadcast callback. A
                            // non-authentication result is passed on as is if it is a
                            // ReaderConnectionError, wrapped if it is any other Throwable, and
                            // otherwise wrapped with its text. A null result, for example, gives
                            // "Unexpected result: null".
                            if (result instanceof AuthenticationResult) {
                                if (result instanceof AuthenticationResult.AccessDecision)
                                    listener.onAccessCompleted(deviceId, ((AuthenticationResult.AccessDecision) result).accessResult, null);
                                else
                                    throw new FatalError("requestAccess failed: unexpected result returned");
                            } else {
                                if (result instanceof ReaderConnectionError)
                                    listener.onAccessCompleted(deviceId, null, (ReaderConnectionError) result);
                                else if (result instanceof Throwable)
                                    listener.onAccessCompleted(deviceId, null, new ReaderConnectionError.Unexpected((Throwable) result));
                                else
                                    listener.onAccessCompleted(deviceId, null, new ReaderConnectionError.Unexpected("Unexpected result: " + result));
                            }
                            break;
                        default:
                            break;
                    }
                }
        ));

        // connectToDevice can fail synchronously with ReaderConnectionError. In that case the
        // listener registered above is removed so it cannot fire later, and completion is reported
        // with the Reader object itself rather than a device id.
        try {
            mBluetoothConnectionManager.connectToDevice(
                    reader.getId(),
                    new AuthenticationRequest(
                            ConnectReason.MANUAL,
                            ReaderAction.requestAccess
                    )
            );
        } catch (ReaderConnectionError e) {
            final Subscription unwrapped = subscription.get();
            if (unwrapped != null && !unwrapped.isUnsubscribed())
                unwrapped.unsubscribe();
            listener.onAccessCompleted(reader, null, e);
        }
    }

    @Override
    public void requestReaderAction(final Reader reader, final ReaderAction action, final ReaderActionListener listener) {
        final Ref<Subscription> subscription = new Ref<>(null);

        subscription.set(mBackgroundBroadcastService.addConnectionStateListener(
                (context, deviceId, connectReason, connectionState, result) -> {
                    if (connectReason != ConnectReason.MANUAL)
                        return;
                    switch (connectionState) {
                        case DISCONNECTED:
                            final Subscription unwrapped = subscription.get();
                            if (unwrapped != null && !unwrapped.isUnsubscribed())
                                unwrapped.unsubscribe();
                            if (result instanceof AuthenticationResult) {
                                // isSuccessful true completes with no error. False is reported as
                                // ReaderConnectionError.Forbidden, so the listener cannot tell it
                                // apart from other forbidden outcomes.
                                if (result instanceof AuthenticationResult.Override) {
                                    if (((AuthenticationResult.Override) result).isSuccessful)
                                        listener.onReaderActionCompleted(deviceId, action, null);
                                    else
                                        listener.onReaderActionCompleted(deviceId, action, new ReaderConnectionError.Forbidden());
                                } else
                                    throw new FatalError("requestReaderAction failed: unexpected result type returned");
                            } else {
                                if (result instanceof ReaderConnectionError)
                                    listener.onReaderActionCompleted(deviceId, action, (ReaderConnectionError) result);
                                else if (result instanceof Throwable)
                                    listener.onReaderActionCompleted(deviceId, action, new ReaderConnectionError.Unexpected((Throwable) result));
                                else
                                    listener.onReaderActionCompleted(deviceId, action, new ReaderConnectionError.Unexpected("Unexpected result: " + result));
                            }
                            break;
                        default:
                            break;
                    }
                }
        ));

        try {
            mBluetoothConnectionManager.connectToDevice(reader.getId(), new AuthenticationRequest(ConnectReason.MANUAL, action));
        } catch (ReaderConnectionError e) {
            final Subscription unwrapped = subscription.get();
            if (unwrapped != null && !unwrapped.isUnsubscribed())
                unwrapped.unsubscribe();
            listener.onReaderActionCompleted(reader, action, e);
        }
    }

    @Override
    public void enumerateReaderActions(Reader reader, final ReaderActionEnumerationListener listener) {
        final Ref<Subscription> subscription = new Ref<>(null);

        subscription.set(mBackgroundBroadcastService.addConnectionStateListener(
                (context, deviceId, connectReason, connectionState, result) -> {
                    if (connectReason != ConnectReason.MANUAL)
                        return;
                    switch (connectionState) {
                        case DISCONNECTED:
                            final Subscription unwrapped = subscription.get();
                            if (unwrapped != null && !unwrapped.isUnsubscribed())
                                unwrapped.unsubscribe();
                            if (result instanceof AuthenticationResult) {
                                if (result instanceof AuthenticationResult.Enumerate) {
                                    final AuthenticationResult.Enumerate enumerate = (AuthenticationResult.Enumerate) result;
                                    if (enumerate.isSuccessful)
                                        listener.onReaderActionEnumerationCompleted(deviceId, enumerate.readerActions, null);
                                    else
                                        listener.onReaderActionEnumerationCompleted(deviceId, null, new ReaderConnectionError.Forbidden());
                                } else
                                    throw new FatalError("enumerateReaderActions failed: unexpected result type returned");
                            } else {
                                if (result instanceof ReaderConnectionError)
                                    listener.onReaderActionEnumerationCompleted(deviceId, null, (ReaderConnectionError) result);
                                else if (result instanceof Throwable)
                                    listener.onReaderActionEnumerationCompleted(deviceId, null, new ReaderConnectionError.Unexpected((Throwable) result));
                                else
                                    listener.onReaderActionEnumerationCompleted(deviceId, null, new ReaderConnectionError.Unexpected("Unexpected result: " + result));
                            }
                            break;
                        default:
                            break;
                    }
                }
        ));

        try {
            mBluetoothConnectionManager.connectToDevice(reader.getId(), new AuthenticationRequest(ConnectReason.MANUAL, ReaderAction.enumerate));
        } catch (ReaderConnectionError e) {
            final Subscription unwrapped = subscription.get();
            if (unwrapped != null && !unwrapped.isUnsubscribed())
                unwrapped.unsubscribe();
            listener.onReaderActionEnumerationCompleted(reader, null, e);
        }
    }

    MobileCredentialService getMobileCredentialService() {
        return mMobileCredentialService;
    }

    @Override
    public void onError(Throwable e) {
        throw new FatalError("Subscriber<MobileCredentialSession>.onError should never happen", e);
    }

    @Override
    public void onNext(CloudSession cloudSession) {
        E2eFeature e2e = cloudSession.getEntrypoint().e2e;
        if (e2e != null) {
            // we have end-to-end encryption...
            try {
                // ...first, get our public key
                byte[] ourPublicKey = mE2eEncryptionService.getOurPublicKey();

                // the e2e key hash is a SHA-256 of our public key
                byte[] ourPublicKeyHash = MessageDigest.getInstance("SHA-256").digest(ourPublicKey);

                // send key to cloud if it's been changed
                if (e2e.keyHash == null || !Arrays.equals(e2e.keyHash, ourPublicKeyHash)) {
                    // The comparison is by content (Arrays.equals) against the SHA-256 of our
                    // public key. A null keyHash, meaning the cloud has no key for us, or a
                    // different digest triggers a post. Equal bytes skip the network call
                    // entirely.
                    mE2eEncryptionService.postE2ePublicKeyToCloud(cloudSession, ourPublicKey)
                        .subscribe(new NextErrorSubscriber<Void>() {
                            @Override
                            public void onNext(Void aVoid) {
                                LOG.info("Sent e2e key to cloud for credential {}", cloudSession.getMobileCredential().getId());
                            }

                            @Override
                            public void onError(Throwable e) {
                                LOG.warn("Failed to send e2e key to cloud for credential {}", cloudSession.getMobileCredential().getId(), e);
                            }
                        });
                }
            } catch (EncryptionError | NoSuchAlgorithmException e2) {
                // Neither error is rethrown, so a key that cannot be read or hashed does not break
                // session creation; it only leaves the cloud's key as it was.
                LOG.error("Encryption error attempting to post credential e2e public key to cloud", e2);
            }
        }
    }

    @Override
    public void addSdkStateListener(final SdkStateListener listener) {
        if (mSdkStateListenerDisposables.containsKey(listener)) {
            return;
        }

        // Each subscriber gets its own broadcast registration, and its unsubscribe is attached to
        // the subscriber. Tearing down the chain therefore also removes the broadcast listener.
        // Connection-manager states other than "ENABLED" and "DISABLED" are dropped.
        Observable<String> connectionManagerStateEnabledDisabled = Observable.<String>unsafeCreate(s -> {
            Subscription subscription = mBackgroundBroadcastService.addConnectionManagerStateListener(
                    (context, connectionManagerState) -> s.onNext(connectionManagerState));
            s.add(Subscriptions.create(subscription::unsubscribe));
        }).filter(v -> v.equals("ENABLED") || v.equals("DISABLED"));

        // An ENABLED/DISABLED broadcast carries no states of its own. It is mapped to a fresh read
        // of the environment's states and merged with the environment's own change stream.
        Observable<Collection<MobileAccessState>> mobileAccessStateChanges = mEnvironment.mobileAccessStatesChanged()
            .mergeWith(connectionManagerStateEnabledDisabled.map(v -> mEnvironment.getMobileAccessStates()));

        Subscription stateChangeSubscription = Observable.combineLatest(mShouldBeScanningSubject, mobileAccessStateChanges, SdkState::new)
                .startWith(new SdkState(mShouldBeScanningSubject.getValue(), mEnvironment.getMobileAccessStates()))
                .subscribe(v -> listener.onStateChanged(v.isScanning, v.states));

        Disposable wrapper = stateChangeSubscription::unsubscribe;
        mSdkStateListenerDisposables.put(listener, wrapper);
    }

    @Override
    public void removeSdkStateListener(SdkStateListener listener) {
        Disposable disposable = mSdkStateListenerDisposables.get(listener);
        if (disposable == null) {
            return;
        }

        disposable.dispose();
        mSdkStateListenerDisposables.remove(listener);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void registerCredential(URI invitationUri, RegistrationListener listener) {
        NetworkService networkService = mNetworkServiceFactory.create();
        RegistrationService registrationService = new RegistrationService(
                networkService,
                mMobileCredentialService,
                mEnvironment,
                mSmsRetrieverHash,
                mE2eEncryptionService);

        registrationService.start(invitationUri, listener);
    }

    @Override
    public Collection<MobileCredential> getMobileCredentials() {
        return getMobileCredentials(MobileCredentialFilter.INCLUDE_REVOKED);
    }

    @Override
    public Collection<MobileCredential> getMobileCredentials(MobileCredentialFilter filter) {
        return mMobileCredentialService.getMobileCredentials(filter);
    }

    @Override
    public MobileCredential getMobileCredential(String identifier) {
        // The identifier is Base64 text of the credential's id bytes. android.util.Base64.decode
        // throws IllegalArgumentException on malformed input, before the credential service is
        // ever queried.
        byte[] identifierBytes = Base64.decode(identifier, Base64.NO_WRAP);
        return mMobileCredentialService.getMobileCredential(identifierBytes);
    }

    @Override
    public Database openDatabase() {
        return new DefaultDatabase(mDatabaseFile);
    }

    @Override
    public File configuredPath() {
        return mDatabaseFile;
    }

    ApplicationState getApplicationState() {
        return mApplicationState;
    }

    BackgroundBroadcastService getBroadcastService() {
        return mBackgroundBroadcastService;
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    NotificationScheduler getNotificationScheduler() {
        return mUnlockNotificationScheduler;
    }

    @Override
    public URI resolveInvitationUri(String cloudAddress, String invitationCode) throws URISyntaxException {
        return resolveInvitationLink(cloudAddress, invitationCode);
    }

    static URI resolveInvitationLink(String address, String code) throws URISyntaxException {
        address = address.trim();
        code = code.trim();

        if (!address.contains("://")) {
            address = "https://" + address;
        }

        URI serverUri = new URI(address);
        int port = serverUri.getPort();
        String host = serverUri.getHost();

        String path = serverUri.getPath();
        if (path == null || path.isEmpty() || path.equals("/")) {
            // if the trailing path is empty, append /api/invitations
            path = "/api/invitations";
        }

        String query = serverUri.getQuery();
        String querySuffix = "";
        if (query != null && !query.isEmpty()) {
            querySuffix = "?" + query;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://");
        stringBuilder.append(host);
        stringBuilder.append(":");
        // URI.getPort returns -1 when no port was written, so the default HTTPS port is filled in
        // explicitly.
        stringBuilder.append(port == -1 ? 443 : port);
        stringBuilder.append(path);
        stringBuilder.append(code.isEmpty() ? "" : ("/" + code));
        stringBuilder.append(querySuffix);

        return new URI(stringBuilder.toString());
    }

    @Override
    public void addReaderUpdateListener(ReaderUpdateListener listener) {
        if (mReaderUpdateListeners.containsKey(listener)) {
            return;
        }

        Subscription readerUpdateSubscription = mBackgroundBroadcastService.addReaderUpdateListener(
                (context, reader) -> listener.onReaderUpdated(reader, ReaderUpdateType.ATTRIBUTES_CHANGED));

        Subscription readerUnavailableSubscription = mBackgroundBroadcastService.addReaderUnavailableListener(
                (context, reader) -> listener.onReaderUpdated(reader, ReaderUpdateType.READER_UNAVAILABLE));

        Subscription merged = new CompositeSubscription(readerUpdateSubscription, readerUnavailableSubscription);
        Disposable wrapper = merged::unsubscribe;
        mReaderUpdateListeners.put(listener, wrapper);
    }

    @Override
    public void removeReaderUpdateListener(ReaderUpdateListener listener) {
        Disposable disposable = mReaderUpdateListeners.get(listener);
        if (disposable != null) {
            disposable.dispose();
            mReaderUpdateListeners.remove(listener);
        }
    }

    @Override
    public void addAutomaticAccessListener(final AutomaticAccessListener listener) {
        if (mAccessListenerDisposables.containsKey(listener)) {
            return;
        }

        Subscription subscription = new CompositeSubscription(
                mBackgroundBroadcastService.addNfcReturnToReaderRequiredListener((context, reader) -> listener.onReturnToReaderRequired(reader)),
                mBackgroundBroadcastService.addNfcReturnedToReaderListener((context, reader) -> listener.onReturnedToReader(reader)),
                mBackgroundBroadcastService.addConnectionStateListener(
                        (context, deviceId, connectReason, connectionState, result) -> {
                            if (connectReason != ConnectReason.AUTO)
                                return;
                            switch (connectionState) {
                                case INITIALISING:
                                    listener.onAccessStarted(deviceId);
                                    break;
                                case DISCONNECTED:
                                    if (result instanceof AuthenticationResult) {
                                        if (result instanceof AuthenticationResult.AccessDecision)
                                            listener.onAccessCompleted(deviceId, ((AuthenticationResult.AccessDecision) result).accessResult, null);
                                        else
                                            throw new FatalError("requestAccess failed: unexpected result returned");
                                    } else {
                                        if (result instanceof ReaderConnectionError)
                                            listener.onAccessCompleted(deviceId, null, (ReaderConnectionError) result);
                                        else if (result instanceof Throwable)
                                            listener.onAccessCompleted(deviceId, null, new ReaderConnectionError.Unexpected((Throwable) result));
                                        else
                                            listener.onAccessCompleted(deviceId, null, new ReaderConnectionError.Unexpected("Unexpected result from access listener" + result));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                )
        );
        mAccessListenerDisposables.put(listener, subscription::unsubscribe);
    }

    @Override
    public void removeAutomaticAccessListener(AutomaticAccessListener listener) {
        Disposable disposable = mAccessListenerDisposables.get(listener);
        if (disposable != null) {
            disposable.dispose();
            mAccessListenerDisposables.remove(listener);
        }
    }

    /**
     * Synchronised on this instance. The field is final and set in the constructor, so every
     * caller gets the same service.
     */
    synchronized FidoService getFidoService() {
        return mFidoService;
    }

    @Override
    public boolean getAutomaticAccessEnabled() {
        return mApplicationState.isAutomaticAccessEnabled();
    }

    @Override
    public void setAutomaticAccessEnabled(boolean automaticAccessEnabled) {
        mApplicationState.setAutomaticAccessEnabled(automaticAccessEnabled);
    }

    @Override
    public BluetoothScanMode getBluetoothBackgroundScanMode() {
        return mBluetoothConnectionManager.getBluetoothBackgroundScanMode();
    }

    @Override
    public void setBluetoothBackgroundScanMode(BluetoothScanMode bluetoothScanMode) {
        mBluetoothConnectionManager.setBluetoothBackgroundScanMode(bluetoothScanMode);
    }

    @Override
    public void setBluetoothConnectionSensitivity(BluetoothConnectionSensitivity bluetoothConnectionSensitivity) {
        mBluetoothConnectionManager.setBluetoothConnectionSensitivity(bluetoothConnectionSensitivity);
    }

    @Override
    public void setIsNfcPreferred(boolean isNfcPreferred) {
        // true selects ConnectionType.NFC and false selects BLE; the choice is stored in the
        // shared application state.
        mApplicationState.setPreferredConnectionType(isNfcPreferred ? ConnectionType.NFC : ConnectionType.BLE);
    }

    @Override
    public Collection<MobileAccessState> getMobileAccessStates() {
        return mEnvironment.getMobileAccessStates();
    }

    @Override
    public Collection<SdkFeatureState> getSdkFeatureStates() {
        return mEnvironment.getFeatureStates();
    }

    @Override
    public void addSdkFeatureStateListener(SdkFeatureStateListener listener) {
        if (mFeatureStateListenerDisposables.containsKey(listener)) {
            return;
        }

        Subscription stateChangeSubscription = mEnvironment.featureStatesChanged()
                .startWith(mEnvironment.getFeatureStates())
                .subscribe(v -> listener.onFeatureStatesChanged(v));

        // Collect the error streams of the enabled features into a single subscription.
        List<Observable<?>> errorSubjects = new ArrayList<>();
        if (!mEnabledFeatures.isEmpty()) {
            errorSubjects.add(mE2eEncryptionService.getSiteE2eKeyErrors());
        }
        if (mEnabledFeatures.contains(SdkFeature.NOTIFICATIONS)) {
            errorSubjects.add(mNotificationService.getNotificationUpdateErrors());
        }
        if (mEnabledFeatures.contains(SdkFeature.APERIO)) {
            errorSubjects.add(mAperioKeyService.getAperioUpdateErrors());
        }
        if (mEnabledFeatures.contains(SdkFeature.SALTO)) {
            errorSubjects.add(mSaltoService.getSaltoUpdateErrors());
        }
        if (mEnabledFeatures.contains(SdkFeature.TOTP)) {
            errorSubjects.add(mTotpService.getTotpUpdateErrors());
        }
        if (mEnabledFeatures.contains(SdkFeature.DIGITAL_ID)) {
            errorSubjects.add(mDigitalIdService.getDigitalIdUpdateErrors());
        }

        // Every error item must be an Error, the type onFeatureError takes; cast fails the stream
        // for anything else.
        Subscription errorSubscription = Observable.merge(errorSubjects).cast(Error.class)
                .subscribe(v -> listener.onFeatureError(v));

        // One Disposable tears down both the state subscription and the error subscription, so a
        // single remove ends all callbacks for this listener.
        Disposable wrapper = () -> {
            stateChangeSubscription.unsubscribe();
            errorSubscription.unsubscribe();
        };

        mFeatureStateListenerDisposables.put(listener, wrapper);
    }

    @Override
    public void removeSdkFeatureStateListener(SdkFeatureStateListener listener) {
        Disposable disposable = mFeatureStateListenerDisposables.get(listener);
        if (disposable != null) {
            mFeatureStateListenerDisposables.remove(listener);
            disposable.dispose();
        }
    }

    @Override
    public BluetoothScanner newBluetoothAdvertisementScanner() {
        return new BluetoothScanner(
                mContext,
                mEnvironment,
                mVendorBluetoothState,
                mMobileCredentialService.getRegisteredFacilityIds());
    }

    @Override
    public void authenticateCredential(final MobileCredential credential, final MobileCredentialAuthType authType, final Boolean isSecondFactor, final int timeout, final JwtResultListener resultListener) {
        final NetworkService service = mNetworkServiceFactory.create(timeout);

        URI sessionUri = credential.getSessionUri();
        // Fails synchronously, before any network call, when the credential has no session URI.
        if (sessionUri == null) {
            throw new FatalError("MobileCredential has no session URI while authenticating credential");
        }

        LOG.info("Authenticating Mobile Credential (id = {} and session URL {})", credential.getId(), sessionUri);

        // First make a get request to the session endpoint to prompt for authentication.
        try {
            // appendQueryParameter keeps any existing query. A session URL ending ".../session"
            // becomes ".../session?isSecondFactor=true", and one ending "?a=1" becomes
            // "?a=1&isSecondFactor=true".
            Uri uri = Uri.parse(sessionUri.toString());
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("isSecondFactor", isSecondFactor.toString());
            String modifiedSessionUrl = uriBuilder.build().toString();
            sessionUri = new URI(modifiedSessionUrl);
        } catch (URISyntaxException e) {
            throw new FatalError("Can't reconstruct URI?", e);
        }

        service.get(sessionUri)
                .lift(new ExpectHttpStatusCode<>(HttpURLConnection.HTTP_UNAUTHORIZED))
                .flatMap(response -> {
                    final JSONObject json = Objects.requireNonNull(response.getJson());

                    final JSONWrapper entrypoint = new JSONWrapper(json);

                    // requireNonNull throws NullPointerException if the link or the request array
                    // is missing. Inside flatMap this becomes an error signal and ends in
                    // AuthenticationTokenError.Unexpected.
                    final URI authenticateUri = URI.create(Objects.requireNonNull(entrypoint.get("authenticate").get("href").asString()));

                    final JSONArray authenticateRequestJson = Objects.requireNonNull(entrypoint.get("authenticateRequests").asJsonArray());

                    return mFidoService.authenticate(authenticateRequestJson, credential.getFacilityId(), credential.getFacilityName()).flatMap(authenticateResponse -> {
                        try {
                            // The FIDO response string is wrapped in brackets and parsed, so the
                            // body carries it as a one-element JSON array. A parse failure is
                            // returned as Observable.error rather than thrown.
                            return service.post(authenticateUri,
                                    new JSONObject()
                                            .put("authenticationResponse", new JSONArray("[ " + authenticateResponse + " ]"))
                                            .put("authType", MobileCredentialAuthTypeStringValue(authType)),
                                            256)
                                    .lift(new ExpectHttpStatusCode<>(HttpURLConnection.HTTP_OK));
                        } catch (JSONException e) {
                            return Observable.error(e);
                        }
                    });
                })
                .map(response -> {
                    // If the 200 body has no usable token, onNext below receives null and reports
                    // Unexpected instead of a Jwt.
                    final JSONObject json = Objects.requireNonNull(response.getJson());
                    final JSONWrapper wrapper = new JSONWrapper(json);
                    final String jwt = wrapper.get("token").asString();
                    return jwt;
                })
                .subscribe(new NextErrorSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are mapped as follows. HTTP 404 becomes CredentialNotFound, and
                        // any other HTTP status becomes Unexpected. UnknownHost, Socket and
                        // SocketTimeout exceptions become NetworkError; SocketTimeoutException is
                        // not a SocketException subclass, so it is listed on its own. A user
                        // cancel from either FIDO exception type becomes Cancelled. Everything
                        // else falls through to Unexpected.
                        if (e instanceof InvalidHttpStatusCodeException) {
                            final InvalidHttpStatusCodeException httpException = (InvalidHttpStatusCodeException) e;

                            // Check for credential not found from network exception.
                            final int statusCode = httpException.getStatusCode();
                            if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                                resultListener.onJwtResult(null, new AuthenticationTokenError.CredentialNotFound());
                            } else {
                                resultListener.onJwtResult(null, new AuthenticationTokenError.Unexpected(httpException));
                            }
                        } else if (e instanceof UnknownHostException
                                || e instanceof SocketException
                                || e instanceof SocketTimeoutException) {
                            // Network error
                            resultListener.onJwtResult(null, new AuthenticationTokenError.NetworkError(e));
                        } else if (e instanceof FidoAuthenticationException && ((FidoAuthenticationException) e).getResult() == FidoResult.CANCELED) {
                            // User cancelled FIDO request
                            resultListener.onJwtResult(null, new AuthenticationTokenError.Cancelled());
                        } else if (e instanceof FidoUAFException && ((FidoUAFException) e).getErrorCode() == FidoUAFErrorCode.USER_CANCELLED) {
                            // User cancelled FIDO request
                            resultListener.onJwtResult(null, new AuthenticationTokenError.Cancelled());
                        } else {
                            // Catchall
                            resultListener.onJwtResult(null, new AuthenticationTokenError.Unexpected(e));
                        }
                    }

                    @Override
                    public void onNext(String token) {
                        if (token != null) {
                            resultListener.onJwtResult(new Jwt(token), null);
                        } else {
                            resultListener.onJwtResult(null, new AuthenticationTokenError.Unexpected(new Exception("The final response contained no JWT")));
                        }
                    }
                });
    }

    /**
     * Maps each enum value to the fixed string sent as authType. An enum value not listed here
     * throws IllegalArgumentException inside the POST step's flatMap, which ends in
     * AuthenticationTokenError.Unexpected.
     */
    private static String MobileCredentialAuthTypeStringValue(MobileCredentialAuthType authType) {
        switch (authType) {
            case UNSPECIFIED:
                return "keycloak";
            case MOBILE_CREDENTIAL:
                return "mobileCredential";
            default:
                throw new IllegalArgumentException("Unknown MobileCredentialAuthType value");
        }
    }

    @Override
    public NetworkServiceFactory getNetworkServiceFactory() {
        return mNetworkServiceFactory;
    }

    @Override
    public void deleteMobileCredential(MobileCredential credential, final DeleteOption deleteOption, final CredentialDeleteListener userCallback) {
        final Observable<?> delete;
        if (deleteOption == DeleteOption.OFFLINE_ONLY || credential.getSessionUri() == null) {
            delete = deleteCredentialLocally(credential);
        } else {
            delete = mCloudSessionFactory.create(credential)
                    .flatMap(this::deleteCredential)
                    .onErrorResumeNext(e -> {
                        if (deleteOption != DeleteOption.ALLOW_OFFLINE && !(e instanceof CloudNetworkConnectionError.MobileCredentialNotFound)) {
                            // user not taking chances to delete credentials offline
                            return Observable.error(e);
                        }

                        // ignore errors if the user allows it, or if the credential
                        // was missing when the user tries to delete it
                        return Observable.just(null);
                    })
                    .flatMap(o -> deleteCredentialLocally(credential));
        }

        // The success callback runs for each item the chain emits, not on completion.
        delete.subscribe(o -> {
            if (userCallback != null) {
                userCallback.onCredentialDeleteCompleted(credential, null);
            }
        }, e -> {
            if (userCallback != null) {
                userCallback.onCredentialDeleteCompleted(null, e);
            }
        });
    }

    /**
     * Uses the delete link from the session's entrypoint and allows one retry after a 401.
     */
    private Observable<Void> deleteCredential(CloudSession credentialSession) {
        return deleteCredentialInternal(credentialSession, credentialSession.getEntrypoint().delete.href, true);
    }

    /**
     * Sends the delete to deleteUri on the session. A 401 recreates the session and retries the
     * same URI once; a 404 ends with MobileCredentialNotFound, which deleteMobileCredential treats as
     * already deleted; any other status except 204 ends with UnexpectedStatusCode.
     */
    private Observable<Void> deleteCredentialInternal(CloudSession credentialSession, URI deleteUri, boolean retryOnUnauthorized) {
        return credentialSession.delete(deleteUri).flatMap(response -> {
            try {
                switch (response.getStatusCode()) {
                    case HttpURLConnection.HTTP_NO_CONTENT: {
                        // everything went ok - credential was deleted
                        return Observable.just(null);
                    }

                    case HttpURLConnection.HTTP_UNAUTHORIZED: {
                        // Likely although not definitely because the session has expired re-make the session then try again once.
                        if (!retryOnUnauthorized) {
                            throw new CloudNetworkConnectionError.UnexpectedStatusCode(response.getStatusCode());
                        }
                        // The retry passes retryOnUnauthorized=false. A second 401 on the
                        // recreated session therefore ends in UnexpectedStatusCode(401) instead of
                        // looping.
                        return credentialSession.recreate()
                                .flatMap(session -> deleteCredentialInternal(session, deleteUri, false));
                    }
                    case HttpURLConnection.HTTP_NOT_FOUND: {
                        // the cloud thinks it has already been deleted -- abort
                        throw new CloudNetworkConnectionError.MobileCredentialNotFound();
                    }
                    default: {
                        throw new CloudNetworkConnectionError.UnexpectedStatusCode(response.getStatusCode());
                    }
                }
            } catch (CloudNetworkConnectionError e) {
                // rethrow the cloud error
                throw Exceptions.propagate(e);
            }
        });
    }

    /**
     * Feature data is deleted before the credential record. If one step throws a caught error, the
     * remaining steps and the record deletion are skipped, and steps already done are not undone.
     * For example, a TotpError leaves the Aperio and Salto keys already deleted, the e2e keys and
     * digital ids still present, and the credential itself still stored.
     */
    private Observable<Void> deleteCredentialLocally(MobileCredential credential) {
        try {
            mAperioKeyService.deleteKeysForCredential(credential);
            mSaltoService.deleteKeysForCredential(credential);
            mTotpService.deleteSecretsForCredential(credential);
            mE2eEncryptionService.deleteKeysForCredential(credential);
            mDigitalIdService.deleteIdsForCredential(credential);
        } catch (SaltoError | TotpError | EncryptionError e) {
            return Observable.error(e);
        }
        return mMobileCredentialService.deleteMobileCredential(credential);
    }

    @Override
    public void syncCredentialItemUpdates() {
        // Starts two independent syncs and does not wait for either. The e2e update send is
        // subscribed on the io scheduler, while the sync notification runs wherever its own
        // Observable runs. Failures of both are only logged.
        mE2eUpdatesService.sendUpdates().subscribeOn(Schedulers.io()).subscribe(v -> {}, e -> LOG.warn("Failed to send e2e updates", e));
        mUpdatesService.notifySyncRequired().subscribe(v -> {}, e -> LOG.warn("Failed to sync credential item updates", e));
    }

    @Override
    public void syncCredentialItemUpdates(final Runnable1<Throwable> listener) {
        mE2eUpdatesService.sendUpdates().subscribeOn(Schedulers.io()).subscribe(v -> {}, e -> LOG.warn("Failed to send e2e updates", e));
        mUpdatesService.notifySyncRequired().subscribe(
                v -> listener.call(null),
                err -> listener.call(err)
        );
    }

    @Override
    public void addSaltoUpdateListener(SaltoUpdateListener listener) {
        if (!mEnabledFeatures.contains(SdkFeature.SALTO)) {
            throw new IllegalStateException("You must configure the MobileAccessSDK with Salto as an enabled feature before use.");
        }
        if (mSaltoUpdateListeners.containsKey(listener)) {
            return;
        }

        Subscription keyUpdatesSubscription = mSaltoService.getSaltoKeyUpdates().subscribe(notification ->
                listener.onSaltoKeysUpdated(notification.addedOrUpdatedSaltoKeyIdentifiers, notification.removedSaltoKeyIdentifiers)
        );
        Disposable wrapper = () -> keyUpdatesSubscription.unsubscribe();
        mSaltoUpdateListeners.put(listener, wrapper);
    }

    @Override
    public void removeSaltoUpdateListener(SaltoUpdateListener listener) {
        Disposable disposable = mSaltoUpdateListeners.get(listener);
        if (disposable != null) {
            disposable.dispose();
            mSaltoUpdateListeners.remove(listener);
        }
    }

    @Override
    public void startOpeningSaltoDoor(SaltoKeyIdentifier id, SaltoAccessListener requestListener) {
        // The two-argument form opens with SaltoOpeningMode.STANDARD_MODE.
        startOpeningSaltoDoor(id, requestListener, new SaltoOpeningParams(SaltoOpeningMode.STANDARD_MODE));
    }

    @Override
    public void startOpeningSaltoDoor(SaltoKeyIdentifier id, SaltoAccessListener requestListener, SaltoOpeningParams openingParams) {
        mSaltoService.startOpeningSaltoDoor(id, requestListener, openingParams);
    }

    @Override
    public void addAperioUpdateListener(AperioUpdateListener listener) {
        if (!mEnabledFeatures.contains(SdkFeature.APERIO)) {
            throw new IllegalStateException("You must configure the MobileAccessSDK with Aperio as an enabled feature before use.");
        }
        if (mAperioUpdateListeners.containsKey(listener)) {
            return;
        }

        Subscription keyUpdatesSubscription = mAperioKeyService.getAperioKeyUpdates().subscribe(notification ->
                listener.onAperioKeysUpdated(notification.addedOrUpdatedKeyIdentifiers, notification.removedKeyIdentifiers)
        );
        Disposable wrapper = () -> keyUpdatesSubscription.unsubscribe();
        mAperioUpdateListeners.put(listener, wrapper);
    }

    @Override
    public void removeAperioUpdateListener(AperioUpdateListener listener) {
        Disposable disposable = mAperioUpdateListeners.get(listener);
        if (disposable != null) {
            disposable.dispose();
            mAperioUpdateListeners.remove(listener);
        }
    }

    @Override
    public void addTotpUpdateListener(TotpUpdateListener listener) {
        if (!mEnabledFeatures.contains(SdkFeature.TOTP)) {
            throw new IllegalStateException("You must configure the MobileAccessSDK with TOTP as an enabled feature before use.");
        }

        if (mTotpUpdateListeners.containsKey(listener)) {
            return;
        }

        Subscription subscription = mTotpService.getTotpCodeUpdates().subscribe(notification ->
                listener.onTotpCodesUpdated(notification.addedOrUpdatedTotpCodes, notification.removedTotpCodeIds)
        );

        mTotpService.beginTotpCodeGeneration();
        Disposable disposable = subscription::unsubscribe;
        mTotpUpdateListeners.put(listener, disposable);
    }

    @Override
    public void removeTotpUpdateListener(TotpUpdateListener listener) {
        Disposable disposable = mTotpUpdateListeners.get(listener);
        if (disposable != null) {
            disposable.dispose();
            mTotpUpdateListeners.remove(listener);
        }

        if (mTotpUpdateListeners.isEmpty()) {
            mTotpService.stopTotpCodeGeneration();
        }
    }

    @Override
    public void addNotificationsListener(NotificationsListener listener) {
        if (!mEnabledFeatures.contains(SdkFeature.NOTIFICATIONS)) {
            throw new IllegalStateException("You must configure the MobileAccessSDK with Notifications as an enabled feature before use.");
        }

        if (mNotificationsListeners.containsKey(listener)) {
            return;
        }

        Subscription subscription = mNotificationService.getNotificationUpdates().subscribe(notifications ->
                listener.onNotificationsUpdated(notifications));
        Disposable disposable = subscription::unsubscribe;
        mNotificationsListeners.put(listener, disposable);
    }

    @Override
    public void removeNotificationsListener(NotificationsListener listener) {
        Disposable disposable = mNotificationsListeners.get(listener);
        if (disposable != null) {
            disposable.dispose();
            mNotificationsListeners.remove(listener);
        }
    }

    @Override
    public void sendNotificationToken(String token, List<MobileCredential> credentials,
            final Runnable1<SendNotificationTokenResult> completion)  {
        mNotificationService
                .sendNotificationToken(token, credentials)
                .<List<MobileCredential>>collect(() -> new ArrayList<>(), (l, i) -> l.add(i))
                .subscribe(new NextErrorSubscriber<List<MobileCredential>>() {
                    @Override
                    public void onNext(List<MobileCredential> missingCredentials) {
                        completion.call(new SendNotificationTokenResult.Success(missingCredentials));
                    }

                    @Override
                    public void onError(Throwable e) {
                        completion.call(new SendNotificationTokenResult.Failure(e));
                    }
                });
    }

    @Override
    public void markNotificationAsRead(Notification notification) {
        mNotificationService.markNotificationAsRead(notification);
    }

    @Override
    public void deleteNotification(Notification notification) {
        mNotificationService.deleteNotification(notification);
    }

    @Override
    public void addDigitalIdListener(DigitalIdListener listener) {
        if (!mEnabledFeatures.contains(SdkFeature.DIGITAL_ID)) {
            throw new IllegalStateException("You must configure the MobileAccessSDK with Digital ID as an enabled feature before use.");
        }
        if (mDigitalIdListeners.containsKey(listener)) {
            return;
        }

        Subscription keyUpdatesSubscription = mDigitalIdService.getDigitalIdUpdates().subscribe(update ->
            listener.onDigitalIdUpdated(update.getAddedOrUpdatedDigitalId(), update.getRemovedDigitalId(), mUpdatesService.getLastUpdatedTime())
        );
        Disposable wrapper = keyUpdatesSubscription::unsubscribe;
        mDigitalIdListeners.put(listener, wrapper);
    }

    @Override
    public void removeDigitalIdListener(DigitalIdListener listener) {
        Disposable disposable = mDigitalIdListeners.get(listener);
        if (disposable != null) {
            disposable.dispose();
            mDigitalIdListeners.remove(listener);
        }
    }

    @Override
    public void addE2eListener(E2eEncryptionListener listener) {
        if (mE2eEncryptionListeners.containsKey(listener)) {
            return;
        }

        Subscription keyUpdatesSubscription = mE2eEncryptionService.getSiteE2eKeyUpdates()
            .subscribe(update -> listener.onSiteE2eKeyReceived(update.addedOrUpdatedSiteE2eKeys, update.removedSiteE2eKeys));
        Disposable wrapper = keyUpdatesSubscription::unsubscribe;
        mE2eEncryptionListeners.put(listener, wrapper);
    }

    @Override
    public void removeE2eListener(E2eEncryptionListener listener) {
        Disposable disposable = mE2eEncryptionListeners.get(listener);
        if (disposable != null) {
            disposable.dispose();
            mE2eEncryptionListeners.remove(listener);
        }
    }

    @Override
    public E2ePublicKeys getE2eSiteAndDeviceKeysForDisplay(MobileCredential credential) throws EncryptionError {
        final String key = mE2eEncryptionService.getSitePublicKeyAsHex(credential);
        if (key == null) {
            return null;
        }
        return new E2ePublicKeys(mE2eEncryptionService.getDevicePublicKeyAsHex(credential), key);
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Immutable pair produced by the combineLatest in addSdkStateListener. The outer class reads
     * its private fields directly in the subscribe lambda.
     */
    static class SdkState {
        private final boolean isScanning;
        private final Collection<MobileAccessState> states;

        SdkState(boolean isScanning, Collection<MobileAccessState> states) {
            this.isScanning = isScanning;
            this.states = states;
        }
    }
}
