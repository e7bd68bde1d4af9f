/*
 * Discovers BLE readers and runs access attempts through a state machine whose transitions are all
 * wired in the constructor. Scanning, in foreground or background mode, feeds advertisements into
 * a map of peripheral handles, and a known reader that is close enough may connect on its own. A
 * connection goes on to enable notifications, run the vendor authentication process and end in
 * Disconnected, which reports the outcome and then either scans again or stops. Screen, app
 * lifecycle, facility-id, key and card-state changes all funnel into restartScanning, which does
 * nothing while disabled or mid-connection. One SerialSubscription carries whichever scan, connect
 * or authentication stream is current, so each new step cancels the one before, and a main-looper
 * Handler periodically sweeps out readers whose advertisements have gone stale.
 */
package com.mellarel.security.mobileaccess;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.PowerManager;

import com.mellarel.security.fidoauthenticators.FidoUAFErrorCode;
import com.mellarel.security.fidoauthenticators.FidoUAFException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

class DefaultBluetoothConnectionManager implements BluetoothConnectionManager {
    /**
     * States of the connection state machine; only Idle and Disconnected count as "not running"
     * for internalDisable and for the scan trigger in triggerScanBasedOnScreenState.
     */
    public enum State {
        Idle,
        ScanningForeground,
        ScanningBackground,
        Connecting,
        EnablingNotifications,
        Connected,
        Disconnected
    }

    /**
     * Events fed to the state machine; each one is bound to a single target state by the
     * transitionTo calls in the constructor.
     */
    public enum Event {
        Stop,
        ScanForeground,
        ScanBackground,
        AttemptConnection,
        EnableNotifications,
        NotificationsEnabled,
        Disconnect
    }

    /**
     * Typed wrappers that pass a context object with an event; the matching handlers cast it back
     * and throw FatalError when it has the wrong type, so Disconnect needs a DisconnectReason,
     * AttemptConnection a BluetoothConnectionTransaction and EnableNotifications a
     * BluetoothConnection.
     */
    protected static final class BluetoothStateMachine extends StateMachine<State, Event> {
        BluetoothStateMachine(State initialState) {
            super(initialState);
        }

        void triggerDisconnect(DisconnectReason disconnectReason) {
            trigger(Event.Disconnect, disconnectReason);
        }

        void triggerConnection(BluetoothConnectionTransaction transaction) {
            trigger(Event.AttemptConnection, transaction);
        }

        void triggerEnableNotifications(BluetoothConnection connection) {
            trigger(Event.EnableNotifications, connection);
        }
    }

    /**
     * Period of the reader expiry sweep: every 3000 ms readerTimerTickHandler checks each handle
     * against EXPIRED_DEVICE_TIMEOUT_MILLISECONDS.
     */
    private static final long EXPIRED_DEVICE_SWEEP_INTERVAL_MILLISECONDS = 3000;
    /**
     * A handle whose last update is more than 5000 ms old is dropped on the next sweep; for
     * example, last updated at t=1000 and swept at t=6500 gives 5500 > 5000, so it is removed and
     * reported unavailable.
     */
    private static final long EXPIRED_DEVICE_TIMEOUT_MILLISECONDS = 5000;

    /**
     * Throttle in milliseconds for reader-update broadcasts from advertisements; the handle's
     * last-updated time also only moves when a broadcast is sent, so it feeds the expiry check as
     * well.
     */
    private static final long ADVERTISEMENT_UPDATE_UI = 300;
    /**
     * Milliseconds allowed for connectTo to emit a connection before the timeout error leads to a
     * Disconnect with ErrorEstablishingConnection.
     */
    private static final long CONNECTION_TIMEOUT = 6000;
    /**
     * Milliseconds allowed for the whole authentication exchange once notifications are enabled; a
     * timeout reaches onError and disconnects with that error.
     */
    private static final long AUTHENTICATION_TIMEOUT = 30000;
    final private ActivityMonitoringService mActivityMonitoringService;
    final private BluetoothService mBluetoothService;
    /**
     * Passed to the authentication options as the ping adjustment for each access attempt.
     */
    final private int mRelayAttackTolerance;
    final private BleServiceWrapper mBleServiceWrapper;
    final private BackgroundBroadcastService mBroadcastService;
    final private Context mContext;
    final private FidoService mFidoService;
    final private AperioKeyService mAperioKeyService;
    final private Environment mEnvironment;
    final private NotificationScheduler mNotificationScheduler;
    final private ApplicationState mApplicationState;
    /**
     * Starts as FOREGROUND_ONLY, so no background scan or background service runs until
     * setBluetoothBackgroundScanMode picks a background mode.
     */
    private BluetoothScanMode mScanMode = BluetoothScanMode.FOREGROUND_ONLY;

    private static final Logger LOG = LoggerFactory.getLogger(DefaultBluetoothConnectionManager.class);
    /**
     * Facility ids passed as the scan filter; replaced when the credential service reports new
     * ids, after which scanning restarts so the filter takes effect.
     */
    private int[] mRegisteredFacilityIds;
    private Subscription mDeviceUnlockedReceiverSubscription;
    /**
     * The machine starts in Idle; Idle is left only through ScanForeground or ScanBackground.
     */
    final private BluetoothStateMachine mStateMachine = new BluetoothStateMachine(State.Idle);
    /**
     * Non-null from entering Connecting until the Disconnected handler clears it; while set,
     * connectToDevice throws TransactionInProgress and auto-connect from advertisements is
     * skipped.
     */
    private BluetoothConnectionTransaction mCurrentTransaction = null;
    /**
     * Readers seen in recent advertisements, keyed by peripheral id; read and changed on the main
     * thread only, by the scan callback, the expiry sweep, internalDisable and the connection
     * handlers.
     */
    final private HashMap<String, PeripheralHandle> mPeripheralHandles = new HashMap<>();

    /**
     * Holds the current scan, connection or authentication subscription.
     */
    final private SerialSubscription mReusableSubscription = new SerialSubscription();

    final private SerialSubscription mBluetoothStateSubscription = new SerialSubscription();

    /**
     * Only used for disconnect requests.
     */
    final private SerialSubscription mDisconnectedSubscription = new SerialSubscription();

    /**
     * Used for state changes related to screen changes and lifetime of the class
     */
    final private CompositeSubscription mLifetimeSubscriptions = new CompositeSubscription();

    /**
     * Background mode scans need to be restarted every so often.
     */
    final private SerialSubscription mBackgroundScanRestartSubscription = new SerialSubscription();

    /**
     * Only used to move back to background mode after a period in foreground mode.
     */
    final private SerialSubscription mToBackgroundTimerSubscription = new SerialSubscription();
    /**
     * Runs the expiry sweep on the main thread; stopReaderExpiryTimer clears every pending post on
     * this handler.
     */
    final private Handler mMainLooperHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards against posting the sweep twice; set by startReaderExpiryTimer and cleared only by
     * stopReaderExpiryTimer.
     */
    private boolean mReaderExpiryTimerEnabled = false;

    /**
     * One expiry sweep: removes handles whose last update is older than the timeout, broadcasts
     * each as unavailable, and reposts itself while the map held entries at the start of the tick.
     * When a sweep empties the map it still reposts once, and the next tick finds the map empty
     * and stops the timer.
     */
    private final Runnable readerTimerTickHandler = new Runnable() {
        @Override
        public void run() {
            Util.verifyMainThread();
            long currentTime = System.currentTimeMillis();
            int toRemoveCount = mPeripheralHandles.size();
            // The entries are copied into an array first so the map can be changed inside the loop
            // without breaking an iterator.
            Map.Entry<String, PeripheralHandle>[] toRemove = new Map.Entry[toRemoveCount];
            mPeripheralHandles.entrySet().toArray(toRemove);
            if (toRemoveCount > 0) {
                for (int i = 0; i < toRemoveCount; i++) {
                    Map.Entry<String, PeripheralHandle> expiredHandle = toRemove[i];
                    String expiredPeripheralHandleId = expiredHandle.getKey();
                    PeripheralHandle peripheralHandle = expiredHandle.getValue();
                    if (currentTime - peripheralHandle.getLastUpdatedTime() > EXPIRED_DEVICE_TIMEOUT_MILLISECONDS) {
                        mPeripheralHandles.remove(expiredPeripheralHandleId);
                        mBroadcastService.broadcastReaderUnavailable(new DefaultReader(peripheralHandle));
                    }
                }
                // Reposting without touching mReaderExpiryTimerEnabled keeps the flag true, so
                // startReaderExpiryTimer does not add a second chain of ticks.
                mMainLooperHandler.postDelayed(readerTimerTickHandler, EXPIRED_DEVICE_SWEEP_INTERVAL_MILLISECONDS);
            } else {
                // Clearing the flag here lets a later startReaderExpiryTimer arm the sweep again
                // once new readers appear.
                stopReaderExpiryTimer();
            }
        }
    };

    /**
     * Subscribes to every outside trigger for the object's lifetime and then registers all state
     * transitions; nothing is scanned until a trigger or enable calls
     * triggerScanBasedOnScreenState.
     */
    DefaultBluetoothConnectionManager(Context androidContext, ActivityMonitoringService activityMonitoringService, BluetoothService bluetoothService, FidoService fidoService, MobileCredentialService mobileCredentialService, AperioKeyService aperioKeyService, NotificationScheduler notificationScheduler, Environment environment, BackgroundBroadcastService broadcastService, ApplicationState applicationState, String androidIntentChannelId, PendingIntent scanningNotificationIntent, int relayAttackTolerance) {
        mActivityMonitoringService = activityMonitoringService;
        mBluetoothService = bluetoothService;
        mContext = androidContext;
        mFidoService = fidoService;
        mAperioKeyService = aperioKeyService;
        mNotificationScheduler = notificationScheduler;
        mEnvironment = environment;
        mBroadcastService = broadcastService;
        mApplicationState = applicationState;
        mRelayAttackTolerance = relayAttackTolerance;

        // The wrapper is started and stopped by triggerScanBasedOnScreenState and stopped by
        // disable; it gets a foreground notification only when a channel id is supplied below.
        mBleServiceWrapper = new BleServiceWrapper(androidContext);

        mRegisteredFacilityIds = mobileCredentialService.getRegisteredFacilityIds();

        // Changed keys restart scanning so they are in force for the next connection;
        // restartScanning ignores this while disabled or connecting.
        mLifetimeSubscriptions.add(
                aperioKeyService.getAperioKeyUpdates().subscribe(event -> {
                    LOG.debug("Aperio keys changed, restarting BLE scan");
                    restartScanning();
                })
        );

        mLifetimeSubscriptions.add(
                mobileCredentialService.registeredFacilityIdsChanged().subscribe(facilityIds -> {
                    LOG.debug("old facilityIds {} and new facilityIds {}", Arrays.toString(mRegisteredFacilityIds), Arrays.toString(facilityIds));
                    // This compares array references, so only the very same array instance is
                    // skipped; an array with equal contents still restarts scanning.
                    if (facilityIds == mRegisteredFacilityIds) {
                        // Nothing has changed, so do nothing
                        return;
                    }

                    mRegisteredFacilityIds = facilityIds;

                    restartScanning();
                })
        );


        // With no channel id the wrapper is given no foreground notification.
        if (androidIntentChannelId != null) {
            mBleServiceWrapper
                    .setForegroundNotification(new ForegroundNotification(
                            androidIntentChannelId,
                            scanningNotificationIntent,
                            R.drawable.ic_ggl_mobile_access_scanning_icon,
                            mContext.getString(R.string.ggl_foreground_notification_title),
                            mContext.getColor(R.color.ggl_foreground_notification_color)
                    ));
        }

        // Screen on: any pending foreground-to-background timer is dropped first, and nothing else
        // happens when already scanning in the foreground.
        mLifetimeSubscriptions.add(
                environment.addBroadcastReceiver(Intent.ACTION_SCREEN_ON, (context1, intent) -> {
                    Util.verifyMainThread();
                    //noinspection unchecked
                    mToBackgroundTimerSubscription.set(Subscriptions.empty());
                    if (mStateMachine.getCurrentState() == State.ScanningForeground) {
                        return;
                    }

                    //ApplicationEnteredForeground should handle ScanBackground which should handle ScanForeground
                    // mScanMode.isBackgroundMode is checked to determine if background mode is enabled
                    // isBackgroundLocationPermissionsEnabled is checked to make sure these permissions weren't revoked
                    if (mScanMode.isBackgroundMode() && mEnvironment.isBackgroundLocationPermissionsEnabled()
                            && (mStateMachine.getCurrentState() == State.ScanningBackground
                            || mScanMode == BluetoothScanMode.BACKGROUND_SCREEN_ON)) {
                        mStateMachine.trigger(Event.ScanForeground);

                        // Keep foreground state for 30 seconds if in this mode
                        if (mScanMode == BluetoothScanMode.BACKGROUND_SCREEN_ON) {
                            // In BACKGROUND_SCREEN_ON mode the foreground scan lasts 30 seconds,
                            // after which internalDisable ends it through a Disabled disconnect;
                            // turning the screen on again replaces this timer.
                            mToBackgroundTimerSubscription.set(Observable.timer(30, TimeUnit.SECONDS, Clock.wrap(AndroidMainThreadScheduler.instance())).subscribe(
                                    (unused) -> {
                                        internalDisable();
                                    }
                            ));
                        }
                    }
                })
        );

        // Screen off: a foreground scan is kept for 10 seconds before restartScanning
        // re-evaluates, while any other state restarts at once; with the screen off,
        // triggerScanBasedOnScreenState picks a background scan or none.
        mLifetimeSubscriptions.add(
                environment.addBroadcastReceiver(Intent.ACTION_SCREEN_OFF, (context1, intent) -> {
                    Util.verifyMainThread();
                    //when going to background from FOREGROUND_ONLY state, give parsers margin of error of a few seconds

                    if (mStateMachine.getCurrentState() == State.ScanningForeground) {
                        //noinspection unchecked
                        mToBackgroundTimerSubscription.set(Observable.timer(10, TimeUnit.SECONDS, Clock.wrap(AndroidMainThreadScheduler.instance())).subscribe(
                                (unused) -> {
                                    //if triggerBack didn't fire already, that means foreground wasn't entered, so restart
                                    restartScanning();
                                }
                        ));
                    } else {
                        //trigger bluetooth background if it wasn't already there
                        restartScanning();
                    }
                })
        );

        // An activity coming forward restarts scanning unless a foreground scan is already
        // running.
        mLifetimeSubscriptions.add(
                mActivityMonitoringService.applicationEnteredForeground().subscribe((activity) -> {
                    Util.verifyMainThread();
                    if ((mStateMachine.getCurrentState() != State.ScanningForeground)) {
                        restartScanning();
                    }
                })
        );

        // In BACKGROUND_SCREEN_ON mode, going to the background keeps the current scan, which the
        // screen-off and 30-second timers manage.
        mLifetimeSubscriptions.add(
                mActivityMonitoringService.applicationEnteredBackground().subscribe((activity) -> {
                    if (mScanMode != BluetoothScanMode.BACKGROUND_SCREEN_ON) {
                        restartScanning();
                    }
                })
        );

        // Card-state changes arrive off the main thread, so they are moved to it before
        // restartScanning touches the state machine.
        mLifetimeSubscriptions.add(
                environment.mobileAccessStatesChanged()
                        .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()))
                        .subscribe((cards) -> {
                            restartScanning();
                        })
        );

        // Shared by every attempt: started when entering Connecting and finished when
        // authentication succeeds or fails, so its log gives the time from connect to result.
        final StopWatch attemptStopWatch = new StopWatch();
        // Disconnected to Idle on Stop; clearing the reusable subscription ends any scan or step
        // still attached to it.
        mStateMachine.transitionTo(State.Idle)
                .from(State.Disconnected)
                .withEvent(Event.Stop)
                .handler((Object context, State fromState) -> {
                    LOG.info("Idle");
                    Util.verifyMainThread();
                    //noinspection unchecked
                    mReusableSubscription.set(Subscriptions.empty());
                });

        // A foreground scan always uses BACKGROUND_LOW_LATENCY, whatever mScanMode holds.
        mStateMachine.transitionTo(State.ScanningForeground)
                .from(State.ScanningBackground, State.Idle, State.Disconnected)
                .withEvent(Event.ScanForeground)
                .handler((Object context, State fromState) -> {
                    LOG.info("Scanning Foreground. Came from {}", fromState);

                    Util.verifyMainThread();
                    startReaderExpiryTimer();
                    scan(BluetoothScanMode.BACKGROUND_LOW_LATENCY);
                });

        // A background scan uses the configured mode and arms the 28-minute restart timer.
        mStateMachine.transitionTo(State.ScanningBackground)
                .from(State.ScanningForeground, State.Idle, State.Disconnected)
                .withEvent(Event.ScanBackground)
                .handler((Object context, State fromState) -> {
                    LOG.info("Scanning Background. Came from {}", fromState);

                    Util.verifyMainThread();
                    startReaderExpiryTimer();
                    setBackgroundScanRestartTimer();
                    scan(mScanMode);
                });

        // Connections start only from a scanning state; the transaction passed with the event
        // becomes mCurrentTransaction.
        mStateMachine.transitionTo(State.Connecting)
                .from(State.ScanningForeground, State.ScanningBackground)
                .withEvent(Event.AttemptConnection)
                .handler((Object context, State fromState) -> {
                    LOG.info("Connecting. Came from {}", fromState);

                    Util.verifyMainThread();
                    if (!(context instanceof BluetoothConnectionTransaction)) {
                        throw new FatalError("Call to attemptConnection without specifying a BluetoothConnectionTransaction");
                    }
                    mCurrentTransaction = (BluetoothConnectionTransaction) context;
                    PeripheralHandle peripheralHandle = mCurrentTransaction.getHandle();
                    AuthenticationRequest authenticationRequest = mCurrentTransaction.getRequest();
                    BluetoothPeripheral peripheral = peripheralHandle.getPeripheral();

                    ConnectReason connectReason = authenticationRequest.getConnectReason();

                    BluetoothAssociatedConnectionData associatedConnectionData = new BluetoothAssociatedConnectionData(
                            connectReason,
                            authenticationRequest.getAction(),
                            peripheralHandle.getBluetoothReaderParameters(),
                            peripheralHandle.getServiceUuid());

                    // Times just the link setup, separate from attemptStopWatch.
                    final StopWatch stopWatch = new StopWatch();

                    //We may have come from a background-> foreground transition. Cancel the foreground-> background timer and remove look for readers which might have disappeared.
                    //noinspection unchecked
                    mToBackgroundTimerSubscription.set(Subscriptions.empty());
                    //noinspection unchecked
                    mBackgroundScanRestartSubscription.set(Subscriptions.empty());
                    // With the background timers and the expiry sweep stopped, the target's handle
                    // is not removed while connecting, which the Connected handler relies on when
                    // it looks the handle up again.
                    stopReaderExpiryTimer();

                    attemptStopWatch.start();
                    DefaultReader reader = new DefaultReader(peripheralHandle);
                    mBroadcastService.broadcastDeviceConnectionStateChanged(reader, connectReason, ReaderConnectionState.CONNECTING, null);

                    // Replacing the scan subscription stops scanning for the length of the
                    // connection; a connect error or a 6000 ms timeout becomes a Disconnect
                    // carrying ErrorEstablishingConnection and no connection.
                    mReusableSubscription.set(
                            mBluetoothService.connectTo(peripheralHandle, associatedConnectionData)
                                    .timeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS, Clock.wrap(AndroidMainThreadScheduler.instance()))
                                    .subscribe(new NextErrorSubscriber<BluetoothConnection>() {
                                        @Override
                                        public void onNext(BluetoothConnection connection) {
                                            LOG.info("Connected in: {} ms", stopWatch.finish());
                                            //noinspection unchecked
                                            mReusableSubscription.set(Subscriptions.empty());

                                            // The remote-close watcher lives in its own serial
                                            // subscription so it outlasts the reusable slot being
                                            // reused for notifications and authentication; a
                                            // Disconnected state becomes a Disconnect with
                                            // RemoteClose and this connection.
                                            mDisconnectedSubscription.set(connection.getBluetoothStateChanges()
                                                                                  .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()))
                                                                                  .subscribe((BluetoothConnection.State state) -> {
                                                                                      if (state == BluetoothConnection.State.Disconnected) {
                                                                                          LOG.debug("Disconnected Event:{}", peripheral);
                                                                                          mStateMachine.triggerDisconnect(new DisconnectReason.Error(
                                                                                                   new DisconnectError.RemoteClose(),
                                                                                                   connection
                                                                                          ));
                                                                                      }
                                                                                  })
                                            );

                                            mStateMachine.triggerEnableNotifications(connection);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            LOG.error("Connection failed in: {} ms", stopWatch.finish());
                                            mStateMachine.triggerDisconnect(new DisconnectReason.Error(
                                                    new DisconnectError.ErrorEstablishingConnection(e),
                                                    null
                                            ));
                                        }
                                    }));
                });

        // Enables notifications on the new link and passes the same connection on with
        // NotificationsEnabled; a failure disconnects with that error and the connection so it
        // gets closed.
        mStateMachine.transitionTo(State.EnablingNotifications)
                .from(State.Connecting)
                .withEvent(Event.EnableNotifications)
                .handler((Object context, State fromState) -> {
                    LOG.debug("Enabling Notifications");

                    Util.verifyMainThread();
                    final StopWatch stopWatch = new StopWatch();

                    if (!(context instanceof BluetoothConnection)) {
                        throw new FatalError("No connection passed to .enablingNotifications state");
                    }

                    final BluetoothConnection connection = (BluetoothConnection) context;

                    mReusableSubscription.set(connection.enableNotifications()
                                                      .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()))
                                                      .subscribe(new NextErrorSubscriber<Void>() {
                                                          @Override
                                                          public void onNext(Void unused) {
                                                              LOG.info("Enabled notifications in: {} ms", stopWatch.finish());
                                                              mStateMachine.trigger(Event.NotificationsEnabled, connection);
                                                          }

                                                          @Override
                                                          public void onError(Throwable e) {
                                                              LOG.error("Enabled notifications failed in: {} ms", stopWatch.finish(), e);
                                                              mStateMachine.triggerDisconnect(new DisconnectReason.Error(e, connection));
                                                          }
                                                      }));

                });

        // Once notifications are on: reports CONNECTED, builds the authentication options and runs
        // the authentication process chosen by the reader's service UUID.
        mStateMachine.transitionTo(State.Connected)
                .from(State.EnablingNotifications)
                .withEvent(Event.NotificationsEnabled)
                .handler((Object context, State fromState) -> {
                    LOG.debug("Notifications Enabled");

                    Util.verifyMainThread();

                    if (!(context instanceof BluetoothConnection)) {
                        throw new FatalError("Call to notifications enabled without specifying a connection");
                    }
                    final BluetoothConnection connection = (BluetoothConnection) context;

                    // The transaction is read once into a local so the checks and broadcast below
                    // use the same object.
                    BluetoothConnectionTransaction transactionSnapshot = mCurrentTransaction;
                    if (transactionSnapshot == null) {
                        throw new FatalError("Call to notifications enabled without specifying a BluetoothConnectionTransaction");
                    }

                    // there is a small chance of a nullable handle here, in case the reader becomes unavailable between the exit of the enablingNotification statemachine state and entering the connected state
                    PeripheralHandle handle = mPeripheralHandles.get(connection.getDeviceId());
                    if (handle == null) {
                        mStateMachine.triggerDisconnect(new DisconnectReason.Error(
                                new ReaderConnectionError.Unexpected("Call to notifications enabled with specifying a handle"),
                                connection
                        ));
                        return;
                    }

                    final DefaultReader reader = new DefaultReader(handle);

                    mBroadcastService.broadcastDeviceConnectionStateChanged(reader, transactionSnapshot.getConnectReason(), ReaderConnectionState.CONNECTED, null);

                    // access the authentication data
                    VendorAuthenticationProcessOptions options = new VendorAuthenticationProcessOptions();
                    // The options carry a 5000 ms FIDO timeout, the relay tolerance as ping
                    // adjustment, the FIDO and key services and this reader.
                    GallagherAuthenticationProcessOptions.addFidoTimeoutMilliseconds(options, 5000);
                    GallagherAuthenticationProcessOptions.addPingAdjustment(options, mRelayAttackTolerance);
                    GallagherAuthenticationProcessOptions.addFidoService(options, mFidoService);
                    GallagherAuthenticationProcessOptions.addReader(options, reader);
                    AperioAuthenticationProcessOptions.addAperioKeyService(options, mAperioKeyService);
                    mReusableSubscription.set(VendorBluetoothService.getAuthenticationProcess(handle.getServiceUuid(), mContext, connection, options)
                                                      .authenticate()
                                                      .timeout(AUTHENTICATION_TIMEOUT, TimeUnit.MILLISECONDS, Clock.wrap(AndroidMainThreadScheduler.instance()))
                                                      .subscribe(new NextErrorSubscriber<AuthenticationResult>() {
                                                          @Override
                                                          public void onNext(AuthenticationResult result) {
                                                              LOG.info("Overall access attempt completed in: {} ms", attemptStopWatch.finish());
                                                              // A result, whatever it is, ends the attempt with an
                                                              // Ok reason; the Disconnected handler then
                                                              // broadcasts it and backs off auto connections.
                                                              mStateMachine.triggerDisconnect(new DisconnectReason.Ok(result, connection));
                                                          }

                                                          @Override
                                                          public void onError(Throwable e) {
                                                              LOG.error("Overall access attempt failed in: {} ms", attemptStopWatch.finish(), e);
                                                              mStateMachine.triggerDisconnect(new DisconnectReason.Error(e, connection));
                                                          }
                                                      })
                    );
                });

        // Every non-idle state can reach Disconnected; the handler releases the streams, reports
        // the outcome for the open transaction, and then stops or scans again.
        mStateMachine.transitionTo(State.Disconnected)
                .from(
                        State.ScanningForeground,
                        State.ScanningBackground,
                        State.Connecting,
                        State.EnablingNotifications,
                        State.Connected
                )
                .withEvent(Event.Disconnect)
                .handler((Object context, State fromState) -> {
                    LOG.debug("Disconnected. Came from {}", fromState);

                    Util.verifyMainThread();

                    if (!(context instanceof DisconnectReason)) {
                        throw new FatalError("Call to disconnect without specifying a disconnectReason");
                    }
                    DisconnectReason disconnectReason = (DisconnectReason) context;

                    //noinspection unchecked
                    mDisconnectedSubscription.set(Subscriptions.empty());
                    //noinspection unchecked
                    mBluetoothStateSubscription.set(Subscriptions.empty());
                    //noinspection unchecked
                    mReusableSubscription.set(Subscriptions.empty());
                    //noinspection unchecked
                    mBackgroundScanRestartSubscription.set(Subscriptions.empty());

                    // this should occur always.
                    // we are handling the possibility that the authentication process has failed across all the processes for robustness
                    BluetoothConnectionTransaction transactionSnapshot = mCurrentTransaction;
                    // Clearing the transaction here is what allows connectToDevice and
                    // auto-connect to start another attempt.
                    if (transactionSnapshot != null) {
                        mCurrentTransaction = null;
                        Reader reader = new DefaultReader(transactionSnapshot.getHandle());

                        if (disconnectReason instanceof DisconnectReason.Ok) {
                            DisconnectReason.Ok okReason = (DisconnectReason.Ok) disconnectReason;
                            LOG.debug("Disconnected due to OK result: {}", okReason.authenticationResult);
                            mBroadcastService.broadcastDeviceConnectionStateChanged(reader, transactionSnapshot.getRequest().getConnectReason(), ReaderConnectionState.DISCONNECTED, okReason.authenticationResult);
                            // The value 10000 is handed to backoffAutoConnectionsFor after a
                            // completed attempt; the FIDO error branches below do the same, while
                            // remote close, second-factor, generic and Disabled outcomes do not.
                            mApplicationState.backoffAutoConnectionsFor(10000);
                        } else if (disconnectReason instanceof DisconnectReason.Error) {
                            Throwable error = ((DisconnectReason.Error) disconnectReason).error;
                            LOG.error("Disconnected due to error", error);

                            // terminate the connection if present
                            if (disconnectReason.connection != null) {
                                // Only Error reasons close the connection here; Ok and Disabled
                                // leave it as it is.
                                disconnectReason.connection.close();
                            }

                            // The legacy FIDO result is checked before the UAF error code, so it
                            // takes precedence when both can be found.
                            FidoResult fidoResult = tryExtractLegacyFidoResult(error);
                            FidoUAFErrorCode fidoUAFErrorCode = tryExtractFidoResult(error);

                            if(fidoResult != null) {
                                ReaderConnectionError readerError;

                                // distilling into likely possible reasons for failure
                                switch(fidoResult){
                                    case NO_MATCH:
                                    case KEY_DISAPPEARED_PERMANENTLY:
                                    case USER_NOT_ENROLLED:
                                        readerError = new ReaderConnectionError.InvalidatedCredential();
                                        break;
                                    case CANCELED:
                                        readerError = new ReaderConnectionError.UserCancelled();
                                        break;
                                    default:
                                        readerError = new ReaderConnectionError.Unexpected("Disconnected due to error: " + error.getMessage());
                                        break;
                                }
                                mBroadcastService.broadcastDeviceConnectionStateChanged(reader, transactionSnapshot.getRequest().getConnectReason(), ReaderConnectionState.DISCONNECTED, readerError);
                                mApplicationState.backoffAutoConnectionsFor(10000);
                            } else if (fidoUAFErrorCode != null){
                                ReaderConnectionError readerError;
                                // UAF codes: USER_CANCELLED becomes UserCancelled,
                                // USER_NOT_RESPONSIVE becomes UnlockRequired, USER_LOCKOUT becomes
                                // SecondFactorLockedOut, the three credential codes become
                                // InvalidatedCredential and anything else becomes Unexpected
                                // naming the code.
                                switch (fidoUAFErrorCode){
                                    case USER_CANCELLED:
                                        readerError = new ReaderConnectionError.UserCancelled();
                                        break;
                                    case USER_NOT_RESPONSIVE:
                                        readerError = new ReaderConnectionError.UnlockRequired();
                                        break;
                                    case USER_LOCKOUT:
                                        readerError = new ReaderConnectionError.SecondFactorLockedOut();
                                        break;
                                    case KEY_DISAPPEARED_PERMANENTLY:
                                    case NO_SUITABLE_AUTHENTICATOR:
                                    case USER_NOT_ENROLLED:
                                        readerError = new ReaderConnectionError.InvalidatedCredential();
                                        break;
                                    default:
                                        readerError = new ReaderConnectionError.Unexpected(String.format("Disconnected due to error: %s)", fidoUAFErrorCode));
                                        break;

                                }
                                mBroadcastService.broadcastDeviceConnectionStateChanged(reader, transactionSnapshot.getRequest().getConnectReason(), ReaderConnectionState.DISCONNECTED, readerError);
                                mApplicationState.backoffAutoConnectionsFor(10000);
                            } else if (error instanceof DisconnectError.RemoteClose) {
                                mBroadcastService.broadcastDeviceConnectionStateChanged(reader, transactionSnapshot.getRequest().getConnectReason(), ReaderConnectionState.DISCONNECTED, new ReaderConnectionError.RemoteClose());
                            } else if(error instanceof SecondFactorError.FidoSecondFactorRequired){
                                mBroadcastService.broadcastDeviceConnectionStateChanged(reader, transactionSnapshot.getRequest().getConnectReason(), ReaderConnectionState.DISCONNECTED, new ReaderConnectionError.SecondFactorRequired());
                            } else if(error instanceof SecondFactorError.SecureAuthenticatorRequired){
                                mBroadcastService.broadcastDeviceConnectionStateChanged(reader, transactionSnapshot.getRequest().getConnectReason(), ReaderConnectionState.DISCONNECTED, new ReaderConnectionError.DeviceSecondFactorRequired());
                            } else {
                                mBroadcastService.broadcastDeviceConnectionStateChanged(reader, transactionSnapshot.getRequest().getConnectReason(), ReaderConnectionState.DISCONNECTED, new ReaderConnectionError.Unexpected(error));
                            }
                        } else if (disconnectReason instanceof DisconnectReason.Disabled) {
                            // Disabled comes from internalDisable and is reported as
                            // BluetoothDisabled.
                            ReaderConnectionError readerError = new ReaderConnectionError.BluetoothDisabled();
                            mBroadcastService.broadcastDeviceConnectionStateChanged(reader, transactionSnapshot.getRequest().getConnectReason(), ReaderConnectionState.DISCONNECTED, readerError);
                        } else {
                            // Any other DisconnectReason subtype is treated as a programming
                            // error.
                            throw new FatalError("Did not receive a valid DisconnectReason with Disconnect event");
                        }
                    }

                    /*
                        The StateMachine's Disconnected Event is not generated if the current state is Disconnected.
                        The last step of ScanningF or ScanningB is to restart a new scanning, so we need to evaluate if MobileAccess wants to be in the scanning mode or not
                     */
                    if (disconnectReason instanceof DisconnectReason.Disabled || !mEnvironment.isBluetoothEnabled()) {
                        mStateMachine.trigger(Event.Stop);
                    } else if (triggerScanBasedOnScreenState()){
                        return;
                    } else {
                        mStateMachine.trigger(Event.Stop);
                    }
                });
    }


    /**
     * Re-evaluates scanning after a setting or environment change: a no-op until enable has run,
     * and a running connection, notification or authentication step is never interrupted. From any
     * other state internalDisable first drops to Idle (through a Disabled disconnect when
     * scanning), then triggerScanBasedOnScreenState starts the right kind of scan.
     */
    private void restartScanning() {
        if (!mShouldBeEnabled) {
            return;
        }

        switch (mStateMachine.getCurrentState()) {
            case Connecting:
            case EnablingNotifications:
            case Connected:
                break;
            default:
                internalDisable();
                triggerScanBasedOnScreenState();
        }
    }

    /**
     * Reads a UAF error code only from an InvalidFidoResponse whose cause is a RuntimeException
     * wrapping a FidoUAFException; any other chain returns null.
     */
    private static FidoUAFErrorCode tryExtractFidoResult(Throwable error){
        if ((error instanceof AuthenticationException.InvalidFidoResponse) &&
                (error.getCause() instanceof RuntimeException) &&
                (error.getCause().getCause() instanceof FidoUAFException)){
            FidoUAFException fidoUAFException = (FidoUAFException)error.getCause().getCause();
            return fidoUAFException.getErrorCode();
        }

        return null;
    }

    /**
     * Reads a legacy FIDO result only when an InvalidFidoResponse directly wraps a
     * FidoAuthenticationException; any other error returns null.
     */
    private static FidoResult tryExtractLegacyFidoResult(Throwable error) {
        Throwable cause = error;
        if (cause instanceof AuthenticationException.InvalidFidoResponse) {
            cause = ((AuthenticationException.InvalidFidoResponse) cause).getCause();

            if (cause instanceof FidoAuthenticationException) {
                return ((FidoAuthenticationException) cause).getResult();
            }
        }

        return null;
    }

    /**
     * Starts a scan in the given mode, filtered by the registered facility ids, replacing whatever
     * the reusable subscription held; each advertisement either creates a handle, refreshes one
     * and may auto-connect, or is dropped.
     */
    private void scan(final BluetoothScanMode scanMode) {
        startReaderExpiryTimer();

        mReusableSubscription.set(mBluetoothService.scan(mRegisteredFacilityIds, scanMode)
                .subscribe(
                        (AdvertisementData data) -> {
                            Util.verifyMainThread();
                            // The lookup happens before validation, but an advertisement without
                            // reader parameters or service UUID is ignored outright, so it neither
                            // creates nor refreshes a handle and cannot delay its expiry.
                            final PeripheralHandle handle = mPeripheralHandles.get(data.getPeripheral().getId());
                            if ((data.getBluetoothReaderParameters() == null) ||
                                    (data.getServiceUUID() == null)) {
                                LOG.error("AdvertisementData doesn't contain BluetoothReaderParameters - {} or ServiceUUID - {}", data.getBluetoothReaderParameters(), data.getServiceUUID());
                                return;
                            } else if (handle != null) {
                                String advertisementName = data.getDeviceName();
                                handle.setPathLoss(data.getPathLoss());
                                handle.setName(advertisementName == null ? "" : advertisementName);
                                handle.setRssi(data.getRssi());
                                handle.setBluetoothReaderParameters(data.getBluetoothReaderParameters());

                                final DefaultReader reader = new DefaultReader(handle);
                                long now = System.currentTimeMillis();
                                // Throttle example: last update at t=1000, advertisements at
                                // t=1200 and t=1350 give 200 and 350 ms; only the second exceeds
                                // 300, so it broadcasts and moves the time to 1350.
                                if (now - handle.getLastUpdatedTime() > ADVERTISEMENT_UPDATE_UI) {
                                    mBroadcastService.broadcastReaderUpdate(reader);
                                    handle.setLastUpdatedTime(now);
                                }

                                final BluetoothReaderParameters parameters = data.getBluetoothReaderParameters();
                                AuthenticationRequest authenticationRequest = new AuthenticationRequest(ConnectReason.AUTO, ReaderAction.requestAccess);
                                final double pathLoss = data.getPathLoss();
                                // Auto-connect is only considered for readers already in the map,
                                // so a newly seen reader needs a second advertisement before it
                                // can connect automatically.
                                if (mCurrentTransaction != null) { // if another transaction is in progress, do not proceed to find auto connection
                                    return;
                                }
                                // Path loss must be in the range (0, autoConnectPathLoss]: with a
                                // threshold of 70, a loss of 65 proceeds, while 75 or 0 returns.
                                if (pathLoss > parameters.getAutoConnectPathLoss() || pathLoss <= 0) {
                                    return;
                                }

                                // verify whether it is allowed to auto-connect to readers
                                if (!mApplicationState.isBleAutoConnectAllowed(parameters.isNfcEnabled())) {
                                    return;
                                }

                                // we will need to share the method to initiate the connection through the state machine
                                try {
                                    // The handle exists and no transaction is open, so
                                    // ReaderUnavailable and TransactionInProgress should not occur
                                    // here; a caught error becomes a FatalError.
                                    connectToDevice(reader.getId(), authenticationRequest);
                                } catch (ReaderConnectionError connectionError) {
                                    throw new FatalError("This should not happen because the reader has just been added", connectionError);
                                }
                            } else {
                                final BluetoothPeripheral peripheral = data.getPeripheral();
                                // The advertised name is preferred and the peripheral's own name
                                // is the fallback.
                                String deviceName = data.getDeviceName() != null ? data.getDeviceName() : peripheral.getName();
                                PeripheralHandle newHandle = new PeripheralHandle(data.getPathLoss(), deviceName, peripheral.getId(), data.getServiceUUID(), peripheral, data.getBluetoothReaderParameters());
                                final DefaultReader reader = new DefaultReader(newHandle);
                                mBroadcastService.broadcastReaderUpdate(reader);
                                mPeripheralHandles.put(newHandle.getId(), newHandle);
                                // Arms the expiry sweep now that the map holds at least one
                                // handle.
                                startReaderExpiryTimer();
                            }
                        },
                        e -> {
                            // A scan error is broadcast as SCAN_FAILED and internalDisable drops
                            // to Idle; scanning resumes only through a later restart trigger.
                            LOG.error(e.toString());
                            mBroadcastService.broadcastConnectionManagerState("SCAN_FAILED");
                            internalDisable();
                        }
                ));
    }

    /**
     * While in background scanning, restarts the scan every 28 minutes with the current mode, and
     * skips the restart if the mode is no longer a background one; the Connecting and Disconnected
     * handlers cancel it.
     */
    private void setBackgroundScanRestartTimer() {
        Util.verifyMainThread();

        // we will need to restart the scanning periodically in the background mode
        //noinspection unchecked
        mBackgroundScanRestartSubscription.set(Observable.interval(28, TimeUnit.MINUTES, Clock.wrap(AndroidMainThreadScheduler.instance())).subscribe(
                (unused) -> {
                    // Re-arming the sweep each interval covers handles left in place after the
                    // timer was stopped.
                    startReaderExpiryTimer();
                    if (!mScanMode.isBackgroundMode()) {
                        return;
                    }

                    LOG.info("Restarting scan");
                    scan(mScanMode);
                }
        ));
    }

    /**
     * Arms the sweep only when there are handles and it is not already armed, so the many callers
     * share one chain of ticks.
     */
    private void startReaderExpiryTimer() {
        Util.verifyMainThread();

        if (!mPeripheralHandles.isEmpty() && !mReaderExpiryTimerEnabled) {
            // This is designed to be called from more than one place, so we don't need a handler for each tick
            mReaderExpiryTimerEnabled = true;
            mMainLooperHandler.postDelayed(readerTimerTickHandler, EXPIRED_DEVICE_SWEEP_INTERVAL_MILLISECONDS);
        }
    }

    /**
     * Cancels the pending sweep and clears the flag; this removes every callback on
     * mMainLooperHandler, which in this code only carries the sweep.
     */
    private void stopReaderExpiryTimer() {
        Util.verifyMainThread();

        if (mReaderExpiryTimerEnabled) {
            mMainLooperHandler.removeCallbacksAndMessages(null);
            mReaderExpiryTimerEnabled = false;
        }
    }

    /**
     * Starts or stops the background service for the scan mode, then triggers a scan if the
     * machine is Idle or Disconnected. Returns false only when FOREGROUND_ONLY has no active
     * activity or the screen is off without background location permission; it returns true in
     * every other case, including when no scan is started because scanning is unavailable or
     * another state is active.
     */
    private boolean triggerScanBasedOnScreenState() {
        Util.verifyMainThread();
        LOG.debug("TriggerScanBasedOnScreenState. Current State - {}. inForeground - {}. mScanMode - {}. isBackgroundLocationPermissionsEnabled - {} isBluetoothScanningAvailable - {}",
                mStateMachine.getCurrentState(),
                mActivityMonitoringService.hasActiveActivity(),
                mScanMode,
                mEnvironment.isBackgroundLocationPermissionsEnabled(),
                mEnvironment.isBluetoothScanningAvailable()) ;

        // The background service runs only for background modes other than BACKGROUND_SCREEN_ON,
        // and only with scanning available and background location granted; otherwise it is
        // stopped.
        if (mScanMode.isBackgroundMode() && mScanMode != BluetoothScanMode.BACKGROUND_SCREEN_ON
                && mEnvironment.isBluetoothScanningAvailable() && mEnvironment.isBackgroundLocationPermissionsEnabled()) {
            mBleServiceWrapper.start();
        } else {
            mBleServiceWrapper.stop();
        }

        // FOREGROUND_ONLY means: do not scan except when we have at least one activity. We do want
        // to scan while scrolling between activities though, so a delay is involved before we stop.
        if (mScanMode.isForegroundMode() && !mActivityMonitoringService.hasActiveActivity()) {
            LOG.debug("skipping triggerScanBasedOnScreenState; FOREGROUND_ONLY scan mode but zero activities");
            return false;
        }

        State currentState = mStateMachine.getCurrentState();
        if (mEnvironment.isBluetoothScanningAvailable() && (currentState == State.Disconnected || currentState == State.Idle)) {
            mBroadcastService.broadcastConnectionManagerState("ENABLED");
            // A missing PowerManager is treated like a non-interactive screen, which selects a
            // background scan.
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

            // Short circuit `||` evaluation is utilized here for null pointer check.
            if (powerManager == null || !powerManager.isInteractive()) {
                if (!mEnvironment.isBackgroundLocationPermissionsEnabled()) {
                    return false;
                }

                mStateMachine.trigger(Event.ScanBackground);
            } else {
                mStateMachine.trigger(Event.ScanForeground);
            }
        }

        return true;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setBluetoothConnectionSensitivity(BluetoothConnectionSensitivity mode) {
        mBluetoothService.setBluetoothConnectionSensitivity(mode);
    }

    /**
     * @inheritDoc
     */
    @Override
    public BluetoothScanMode getBluetoothBackgroundScanMode() {
        return mScanMode;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setBluetoothBackgroundScanMode(BluetoothScanMode mode) {
        if (mScanMode != mode) {
            mScanMode = mode;
            restartScanning();
        }
    }

    @Override
    public void dispose() {
        disable();
        mLifetimeSubscriptions.unsubscribe();

        if (mDeviceUnlockedReceiverSubscription != null) {
            mDeviceUnlockedReceiverSubscription.unsubscribe();
            mDeviceUnlockedReceiverSubscription = null;
        }

        mStateMachine.dispose();
    }

    /**
     * Set by enable and cleared by disable; restartScanning checks it so outside triggers cannot
     * restart scanning while disabled.
     */
    private boolean mShouldBeEnabled = false;

    /**
     * @inheritDoc
     */
    @Override
    public void enable() {
        Util.verifyMainThread();
        mShouldBeEnabled = true;
        triggerScanBasedOnScreenState();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void disable() {
        Util.verifyMainThread();
        mShouldBeEnabled = false;
        internalDisable();
        mBleServiceWrapper.stop();
    }

    /**
     * Ends the current activity with a Disabled reason, which the Disconnected handler turns into
     * Stop and Idle, then forgets every known reader and broadcasts each as unavailable. It does
     * nothing when already Idle or Disconnected, and the handles are copied before clearing so
     * each can still be broadcast.
     */
    private void internalDisable() {
        State state = mStateMachine.getCurrentState();
        if (state != State.Idle && state != State.Disconnected) {
            mBroadcastService.broadcastConnectionManagerState("DISABLED");
            mStateMachine.triggerDisconnect(new DisconnectReason.Disabled(null));

            ArrayList<PeripheralHandle> handles = new ArrayList<>(mPeripheralHandles.values());

            mPeripheralHandles.clear();
            for (PeripheralHandle peripheralHandle : handles) {
                mBroadcastService.broadcastReaderUnavailable(new DefaultReader(peripheralHandle));
            }
        } else {
            LOG.debug("internalDisable but state {} so returning", state);
        }
    }

    /**
     * A Reader with only an id and an empty name, used for the INITIALISING broadcast; its parcel
     * form is the id followed by the name.
     */
    private static Reader createSkeletonReader(final String peripheralId) {
        return new Reader() {
            @Override
            public String getId() {
                return peripheralId;
            }

            @Override
            public String getName() {
                return "";
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(getId());
                dest.writeString(getName());
            }

        };
    }

    /**
     * @inheritDoc
     */
    @Override
    public void connectToDevice(final String deviceId, final AuthenticationRequest authenticationRequest) throws ReaderConnectionError {
        LOG.info("connectToDevice called");

        Reader skeletonReader = createSkeletonReader(deviceId);
        final PeripheralHandle handle = mPeripheralHandles.get(deviceId);

        if (handle == null) {
            throw new ReaderConnectionError.ReaderUnavailable(deviceId);
        }

        if (mCurrentTransaction != null) {
            throw new ReaderConnectionError.TransactionInProgress();
        }

        final ReaderAttributes reader = new DefaultReader(handle);

        //This code path is called when someone taps a reader in the foreground and may need screen unlock
        if (reader.isSecondFactorRequired() && mEnvironment.needNotificationToLaunchForTwoFactor(ConnectionType.BLE)) {
            //noinspection unchecked
            Observable.<Void>unsafeCreate(subscriber -> {
                        // The need for a notification is checked again when subscribing; if it has
                        // gone, the connection goes ahead straight away.
                        if (mEnvironment.needNotificationToLaunchForTwoFactor(ConnectionType.BLE)) {
                            mNotificationScheduler.scheduleUnlockNotification(reader, unlocked -> {
                                if (!unlocked) {
                                    subscriber.onError(new ReaderConnectionError.UnlockRequired());
                                } else {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            });
                        } else {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }
                    }
            ).subscribe(new NextErrorSubscriber<Void>() {
                @Override
                public void onNext(Void unused) {
                    try {
                        // The retry runs the checks again, so a reader that expired or a
                        // transaction begun meanwhile is logged and dropped instead of thrown to
                        // the caller.
                        connectToDevice(deviceId, authenticationRequest);
                    } catch (ReaderConnectionError re) {
                        LOG.error("connectToDevice failed after unlock", re);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Only UnlockRequired is expected here; it is broadcast as DISCONNECTED
                    // against the real reader with the request's connect reason.
                    if (!(e instanceof ReaderConnectionError.UnlockRequired)) {
                        throw new FatalError("unlockedSource received error of incorrect type!", e);
                    }
                    mBroadcastService.broadcastDeviceConnectionStateChanged(reader, authenticationRequest.getConnectReason(), ReaderConnectionState.DISCONNECTED, ((ReaderConnectionError) e));
                }
            });
        } else {
            // The skeleton reader carries only the id, so INITIALISING is reported before the
            // state machine takes over.
            mBroadcastService.broadcastDeviceConnectionStateChanged(skeletonReader, authenticationRequest.getConnectReason(), ReaderConnectionState.INITIALISING, null);

            // The transaction pairs the handle with the request; the Connecting transition accepts
            // it only from a scanning state.
            mStateMachine.triggerConnection(new BluetoothConnectionTransaction(
                    handle,
                    authenticationRequest
            ));
        }
    }
}
