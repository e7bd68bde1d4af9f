/*
 * Runs one credential exchange with an Aperio lock over a GenericConnection, acting as a simulated
 * DESFire card, and emits a single AuthenticationResult or an error. A StateMachine drives the
 * flow. authenticate() fires CONNECTION_REQUEST, and each incoming packet is routed by the current
 * state to AperioDataHandler. The handler looks up a key from the facility id, answers card
 * commands through the simulated card, may ask for a biometric or device-credential second factor,
 * and waits for the closing empty packet. Every result reaches the subscriber only through the
 * DISCONNECT handler, which first tears down subscriptions, the timer, the prompt activity and the
 * connection. Each send arms a data timeout, and any received data cancels it.
 */
package com.mellarel.security.mobileaccess;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.mellarel.security.libtlv.ByteArrayReader;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Aperio authentication implementation of {@link AuthenticationProcess}
 */
@SuppressWarnings("WeakerAccess")
@SuppressLint("CheckResult")
class AperioAuthenticationProcess implements AuthenticationProcess {
    private static final Logger LOG = LoggerFactory.getLogger(AperioAuthenticationProcess.class);

    private static final String UNEXPECTED_DATA = "Unexpected data";
    /**
     * Log format whose placeholders are, in order, the new state, the old state and the event.
     */
    private static final String TRANSITION = "Transition: {} from {}, Event: {}";

    /**
     * Starts in DISCONNECTED. The constructor registers every transition and its handler, so the
     * handlers below are the only places where state-driven work happens.
     */
    private final StateMachine<State, Event> mStateMachine = new StateMachine<>(State.DISCONNECTED);

    /**
     * Each SerialSubscription holds at most one live subscription, and setting a new one
     * unsubscribes the old. set(Subscriptions.empty()) is therefore used throughout to cancel.
     * This one watches connection state changes and is set once in the constructor.
     */
    private final SerialSubscription mConnectionSubscription = new SerialSubscription();
    /**
     * Holds the subscription to incoming connection data, created anew on each CONNECTION_REQUEST.
     */
    private final SerialSubscription mDefragmenterSubscription = new SerialSubscription();
    /**
     * Holds the pending data-timeout timer from sendAperioData. It is replaced on every send and
     * emptied on receive, error or disconnect.
     */
    private final SerialSubscription mDataTimeoutSubscription = new SerialSubscription();

    private final Context mContext;
    /**
     * Subscriber of the current authenticate() call. It is nulled before any result is delivered,
     * so a subscriber gets at most one terminal signal, and null means nobody is listening.
     */
    private Subscriber<? super AuthenticationResult> mAuthenticationResultSubscriber;
    private final GenericConnection mConnection;
    private final AperioSecondFactor mSecondFactor;
    /**
     * Activity hosting the biometric prompt. It is set once the second factor starts, and the
     * DISCONNECT handler finishes and clears it.
     */
    private AperioBiometricUiHostActivity mSecondFactorActivity = null;
    /**
     * Simulated card built from the key found for the facility id. It is null before
     * FOUND_APERIO_KEY and again after disconnect.
     */
    private AperioSimulatedDesfireCard mSelectedCard = null;
    /**
     * Last command byte of each card exchange, appended in order. It is compared against
     * DESFIRE_COMMAND_SEQUENCE to detect completion and is cleared on each CONNECTION_REQUEST.
     */
    private final ArrayList<Byte> mReceivedDesfireCommands = new ArrayList<>();
    private final AperioDataHandler mAperioDataHandler = new AperioDataHandler();

    private final AperioKeyService mAperioKeyService;
    private final DesfireTransport mTransport;
    /**
     * Seconds a sent message may wait for any reply before the session is dropped. A value of zero
     * or less disables the timer in sendAperioData.
     */
    private final int mDataTimeoutSeconds;

    // Command bytes expected from the device, in order, for a complete credential exchange
    private static final List<Byte> DESFIRE_COMMAND_SEQUENCE = Arrays.asList((byte) 0x5A, (byte) 0xBD, (byte) 0x5A, (byte) 0xAA, (byte) 0xAF, (byte) 0xBD);
    /**
     * Exact payload that, arriving as the second message in SEND_CREDENTIALS, switches the flow to
     * the second factor.
     */
    private static final byte[] SECOND_FACTOR_REQUIRED = Util.hexStringToByteArray("2FA2FA2FA2FA");
    /**
     * Sent back to the device after a successful second factor.
     */
    private static final byte[] SECOND_FACTOR_SUCCESS = Util.hexStringToByteArray("AA");
    /**
     * Identifies the card application that exposes the key's diversification input.
     */
    private static final byte[] DIVERSIFICATION_APP_ID = Util.hexStringToByteArray("2F80F4");
    /**
     * Identifies the payload application guarded by the regular diversified key.
     */
    private static final byte[] PAYLOAD_APP_ID = Util.hexStringToByteArray("2080F4");
    /**
     * Identifies the payload application guarded by the 2FA diversified key; it holds the same
     * credential payload.
     */
    private static final byte[] PAYLOAD_APP_ID_2FA = Util.hexStringToByteArray("2180F4");
    /**
     * Key number, key version and file number are shared by every application of the simulated
     * card.
     */
    private static final byte KEY_NUMBER = 0x00;
    private static final int DESFIRE_KEY_VERSION = 0;
    private static final int DESFIRE_FILE_NUMBER = 0;
    public static final int DATA_TIMEOUT_SECONDS = 10;

    /**
     * Either a weak biometric or the device PIN, pattern or password satisfies the second factor.
     */
    private static final int ALLOWED_SECOND_FACTOR_AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL;


    /**
     * Wraps the vendor options. Key service and transport must be non-null, or
     * Objects.requireNonNull throws here and no process is built.
     */
    AperioAuthenticationProcess(Context context, GenericConnection connection, VendorAuthenticationProcessOptions options) {
        mContext = context;
        mConnection = connection;
        mSecondFactor = new AperioSecondFactorCompat(mContext);
        AperioAuthenticationProcessOptions opts = new AperioAuthenticationProcessOptions(options);
        mAperioKeyService = Objects.requireNonNull(opts.getAperioKeyService());
        mTransport = Objects.requireNonNull(opts.getTransport());
        mDataTimeoutSeconds = opts.getDataTimeoutSeconds();

        // The first watch times connection to key lookup. The second times key lookup to the final
        // result and runs only if a key was found.
        StopWatch connectionStopWatch = new StopWatch(false);
        StopWatch desFireInstructionSequenceStopWatch = new StopWatch(false);

        // Opening a session clears the previous command trace and subscribes to connection data.
        // Each subscription gets a fresh subscriber, so message numbering restarts per session.
        mStateMachine.transitionTo(State.WAITING_FOR_FACILITY_ID)
                .from(State.DISCONNECTED).withEvent(Event.CONNECTION_REQUEST)
                .handler((payload, oldState) -> {
                    LOG.info(TRANSITION, State.WAITING_FOR_FACILITY_ID, State.DISCONNECTED, Event.CONNECTION_REQUEST);
                    mReceivedDesfireCommands.clear();
                    connectionStopWatch.start();
                    mDefragmenterSubscription.set(
                            mConnection.data().subscribe(new NextErrorSubscriber<byte[]>() {

                                // Counts packets of this session only. The first packet is
                                // numbered 1, which waitingForFacilityId requires for the facility
                                // id.
                                private int messageCount = 0;

                                @Override
                                public void onNext(byte[] data) {
                                    // Any received data cancels the pending data timeout
                                    mDataTimeoutSubscription.set(Subscriptions.empty());
                                    // Pre-increment makes the first packet 1 and the second 2,
                                    // matching the checks in AperioDataHandler.
                                    handleAperioData(data, ++messageCount);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    LOG.error("Aperio transaction error", throwable);
                                    // The timer is cancelled here too, so it cannot fire a second
                                    // DISCONNECT after this one.
                                    mDataTimeoutSubscription.set(Subscriptions.empty());
                                    // Throwable.getMessage may be null, so a fixed text takes its
                                    // place.
                                    String errorMsg = throwable.getMessage() == null ? "Unknown" : throwable.getMessage();
                                    if (throwable instanceof AperioBleStatusException) {
                                        AperioBleStatusException aperioBleStatusException = (AperioBleStatusException) throwable;
                                        // Rejections are real access decisions and arrive as
                                        // Result.Ok with a denied AccessResult. The three timeout
                                        // statuses become a RemoteClose error, and every other
                                        // status becomes a DeviceCommunicationError.
                                        switch (aperioBleStatusException.getStatus()) {
                                            case REJECTED:
                                                mStateMachine.trigger(Event.DISCONNECT, new Result.Ok(
                                                        new AuthenticationResult.AccessDecision(
                                                                new AccessResult(AccessDecision.DENIED_AUTH, AccessMode.ACCESS))));
                                                break;
                                            case ANTI_PASSBACK_REJECTED:
                                                mStateMachine.trigger(Event.DISCONNECT, new Result.Ok(
                                                        new AuthenticationResult.AccessDecision(
                                                                new AccessResult(AccessDecision.DENIED_PASSBACK, AccessMode.ACCESS))));
                                                break;
                                            case MESSAGE_TIMEOUT:
                                            case FRAGMENT_TIMEOUT:
                                            case CONNECTION_TIMEOUT:
                                                mStateMachine.trigger(Event.DISCONNECT, new DisconnectError.RemoteClose());
                                                break;
                                            default:
                                                mStateMachine.trigger(Event.DISCONNECT, new Result.Fail(new AperioAuthenticationException.DeviceCommunicationError(errorMsg)));
                                        }
                                    } else {
                                        mStateMachine.trigger(Event.DISCONNECT, new Result.Fail(new AperioAuthenticationException.DeviceCommunicationError(errorMsg)));
                                    }
                                }
                            })
                    );
                })
                .transitionTo(State.SEND_CREDENTIALS)
                .from(State.WAITING_FOR_FACILITY_ID).withEvent(Event.FOUND_APERIO_KEY)
                .handler((payload, oldState) -> {
                    LOG.info(TRANSITION, State.SEND_CREDENTIALS, State.WAITING_FOR_FACILITY_ID, Event.FOUND_APERIO_KEY);
                    // The payload is the AperioKey passed by waitingForFacilityId. A trigger
                    // without a payload yields null and is handled below.
                    AperioKey aperioKey = (AperioKey) payload;
                    LOG.info("Read broadcast facility ID and got Aperio key in: {} ms",
                            connectionStopWatch.finish());
                    // The state is already SEND_CREDENTIALS here, and DISCONNECT is registered
                    // from that state, so failing inside the handler is allowed.
                    if (aperioKey == null) {
                        mStateMachine.trigger(Event.DISCONNECT, new Result.Fail(new AperioAuthenticationException.CredentialNotFound("Aperio key not presented with event")));
                        return;
                    }
                    // The card is built before any command arrives, because the next packets in
                    // SEND_CREDENTIALS go straight to mSelectedCard.
                    mSelectedCard = createDesfireCard(aperioKey);
                    desFireInstructionSequenceStopWatch.start();
                })
                .transitionTo(State.WAITING_FOR_SECOND_FACTOR)
                .from(State.SEND_CREDENTIALS).withEvent(Event.SECOND_FACTOR_REQUESTED)
                .handler((payload, oldState) -> {
                    LOG.info(TRANSITION, State.WAITING_FOR_SECOND_FACTOR, State.SEND_CREDENTIALS, Event.SECOND_FACTOR_REQUESTED);
                    // The state is WAITING_FOR_SECOND_FACTOR while the prompt runs, so any packet
                    // arriving then ends the session in waitingForSecondFactor.
                    performSecondFactorAuthentication();
                })
                .transitionTo(State.SEND_CREDENTIALS)
                .from(State.WAITING_FOR_SECOND_FACTOR).withEvent(Event.SECOND_FACTOR_RESULT_RECEIVED)
                .handler((payload, oldState) -> {
                    LOG.info(TRANSITION, State.SEND_CREDENTIALS, State.WAITING_FOR_SECOND_FACTOR, Event.SECOND_FACTOR_RESULT_RECEIVED);
                    // Send one more response with AA hex payload
                    sendAperioData(SECOND_FACTOR_SUCCESS);
                })
                .transitionTo(State.WAITING_FOR_TRANSACTION_END)
                .from(State.SEND_CREDENTIALS).withEvent(Event.SEND_CREDENTIALS_COMPLETE)
                .handler((payload, oldState) -> {
                    // Only logs; the state change alone routes later packets to
                    // waitingForTransactionEnd.
                    LOG.info(TRANSITION, State.WAITING_FOR_TRANSACTION_END, State.SEND_CREDENTIALS, Event.SEND_CREDENTIALS_COMPLETE);
                })
                .transitionTo(State.DISCONNECTED)
                .from(State.WAITING_FOR_FACILITY_ID, State.SEND_CREDENTIALS,
                        State.WAITING_FOR_SECOND_FACTOR, State.WAITING_FOR_TRANSACTION_END).withEvent(Event.DISCONNECT)
                .handler((payload, oldState) -> {
                    LOG.info(TRANSITION, State.DISCONNECTED, oldState, Event.DISCONNECT);
                    // The watch runs only if FOUND_APERIO_KEY started it.
                    if (desFireInstructionSequenceStopWatch.isRunning()) {
                        LOG.info("Sent Aperio key and arrived at authentication result in: {} ms",
                                desFireInstructionSequenceStopWatch.finish());
                    }
                    // All three listeners are cancelled before the connection is closed, so no
                    // data, state-change or timer event from this session reaches the machine
                    // afterwards.
                    mConnectionSubscription.set(Subscriptions.empty());
                    mDefragmenterSubscription.set(Subscriptions.empty());
                    mDataTimeoutSubscription.set(Subscriptions.empty());
                    if (mSecondFactorActivity != null) {
                        mSecondFactorActivity.finish(200);
                        mSecondFactorActivity = null;
                    }
                    // Dropping the card means a late packet cannot be answered with this session's
                    // key.
                    mSelectedCard = null;
                    mConnection.close();

                    // Ok payloads become onNext plus onCompleted. Fail, DisconnectError and
                    // SecureAuthenticatorRequired become onError. Anything else, including null
                    // from a trigger without a payload such as the connection-state watcher or an
                    // unsubscribe, becomes an Unknown error. instanceof is false for null, so null
                    // falls to the last branch.
                    if (payload instanceof Result.Ok) {
                        // mStateMachine links result Ok -> AuthenticationResult, we just have to pass this along
                        LOG.debug("Disconnected with ok result");
                        signalAuthenticationResultToSubscriber(((Result.Ok) payload).authenticationResult);
                    } else if (payload instanceof Result.Fail) {
                        // mStateMachine links result Fail -> throwable (normally an AuthenticationException), we just have to pass this along
                        LOG.debug("Disconnected with fail result");
                        signalErrorResultToSubscriber(((Result.Fail) payload).authenticationError);
                    } else if (payload instanceof DisconnectError) {
                        LOG.debug("Disconnected with disconnect error");
                        signalErrorResultToSubscriber((Throwable) payload);
                    } else if (payload instanceof SecondFactorError.SecureAuthenticatorRequired) {
                        LOG.debug("Disconnected with 2FA secure authenticator required result");
                        signalErrorResultToSubscriber((Throwable) payload);
                    } else {
                        LOG.debug("Disconnected with unknown result: {}", payload);
                        signalErrorResultToSubscriber(new AperioAuthenticationException.Unknown("Unknown error"));
                    }
                });

        // Connection states are observed on the main-thread scheduler. Disconnecting triggers
        // DISCONNECT without a payload, which reaches a still-listening subscriber as an Unknown
        // error.
        mConnectionSubscription.set(
                mConnection.getStateChanges().observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()))
                        .subscribe(state -> {
                            if (state == GenericConnection.State.Disconnecting) {
                                mStateMachine.trigger(Event.DISCONNECT);
                            }
                        })

        );
    }

    /**
     * The body runs on each subscribe. It stores the subscriber and starts a session only from
     * DISCONNECTED. A subscriber arriving mid-session replaces the stored one without restarting,
     * so the earlier subscriber receives no result.
     */
    @Override
    public Observable<AuthenticationResult> authenticate() {
        // Save states in a StateMachine
        //  Send first message and wait for response
        //  Follow calls to SimulatedDesfireCard until they are complete
        //   Reply with responses from SimulatedDesfireCard
        //  Send key service response back to server
        //  Wait for a None / Data Received / Close
        return Observable.unsafeCreate(authenticationSubscriber -> {
            mAuthenticationResultSubscriber = authenticationSubscriber;

            if (mStateMachine.getCurrentState() == State.DISCONNECTED) {
                mStateMachine.trigger(Event.CONNECTION_REQUEST);
            }

            // Unsubscribing ends the session.
            authenticationSubscriber.add(Subscriptions.create(() -> {
                // The field is cleared before DISCONNECT, so the resulting Unknown error is not
                // delivered to a subscriber that has left.
                mAuthenticationResultSubscriber = null;
                // Disconnect is allowed from any state. This does nothing if already in disconnected state
                if (mStateMachine.getCurrentState() != State.DISCONNECTED) {
                    mStateMachine.trigger(Event.DISCONNECT);
                }
            }));
        });
    }

    /**
     * Emits the machine's state changes, for observers outside the result stream.
     */
    Observable<AperioAuthenticationProcess.State> getStateChanges() {
        return mStateMachine.getStateChanges();
    }

    /**
     * The field is copied and nulled before the callbacks. Callbacks that reenter this class
     * therefore find no subscriber and cannot signal twice.
     */
    private void signalAuthenticationResultToSubscriber(AuthenticationResult authenticationResult) {
        final Subscriber<? super AuthenticationResult> subscriber = mAuthenticationResultSubscriber;
        if (subscriber != null) {
            mAuthenticationResultSubscriber = null;
            subscriber.onNext(authenticationResult);
            subscriber.onCompleted();
        }
    }

    /**
     * Same once-only hand-off as signalAuthenticationResultToSubscriber, ending with onError
     * instead.
     */
    private void signalErrorResultToSubscriber(Throwable throwable) {
        final Subscriber<? super AuthenticationResult> subscriber = mAuthenticationResultSubscriber;
        if (subscriber != null) {
            mAuthenticationResultSubscriber = null;
            subscriber.onError(throwable);
        }
    }

    /**
     * The timer is armed before the send, so a reply arriving during send still cancels it. Each
     * call replaces the previous timer. For example, with a 10-second setting and no reply,
     * DISCONNECT fires with a Timeout 10 seconds after the last send.
     */
    private void sendAperioData(byte[] payload) {
        if (mDataTimeoutSeconds > 0) {
            mDataTimeoutSubscription.set(
                    Observable.timer(mDataTimeoutSeconds, TimeUnit.SECONDS, Clock.wrap(AndroidMainThreadScheduler.instance()))
                            .subscribe(new NextErrorSubscriber<Long>() {
                                @Override
                                public void onNext(Long time) {
                                    LOG.error("Timeout reached on Aperio data");
                                    mStateMachine.trigger(Event.DISCONNECT, new AperioDisconnectError.Timeout());
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LOG.error("Data timeout timer error", e);
                                }
                            })
            );
        }
        mConnection.send(payload);
    }

    /**
     * Routes a packet by the current state. The default branch can only be DISCONNECTED, because
     * the other four states are listed, and data there fails the session.
     */
    private void handleAperioData(byte[] payload, int messageCount) {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Aperio state {} - received data [{}] {}", mStateMachine.getCurrentState().name(), messageCount, Util.byteArrayToHexString(payload));
        }
        switch (mStateMachine.getCurrentState()) {
            case WAITING_FOR_FACILITY_ID:
                mAperioDataHandler.waitingForFacilityId(payload, messageCount);
                return;
            case SEND_CREDENTIALS:
                mAperioDataHandler.sendCredentials(payload, messageCount);
                return;
            case WAITING_FOR_TRANSACTION_END:
                mAperioDataHandler.waitingForTransactionEnd(payload);
                return;
            case WAITING_FOR_SECOND_FACTOR:
                mAperioDataHandler.waitingForSecondFactor(payload);
                return;
            default:
                mStateMachine.trigger(Event.DISCONNECT, new Result.Fail(new AperioAuthenticationException.DeviceCommunicationError(UNEXPECTED_DATA)));
        }
    }

    /**
     * Opens the host activity, then runs the prompt inside it. Success triggers
     * SECOND_FACTOR_RESULT_RECEIVED, and a prompt error fails with SecondFactorFailed.
     */
    private void performSecondFactorAuthentication() {
        AperioBiometricUiHostActivity.start(mContext).flatMap(new Func1<AperioBiometricUiHostActivity, Observable<Void>>() {
            @Override
            public Observable<Void> call(AperioBiometricUiHostActivity activity) {
                AperioAuthenticationProcess.this.mSecondFactorActivity = activity;
                // NOT_SUPPORTED is the default, so an exception thrown by authenticate also leads
                // to the SecureAuthenticatorRequired disconnect below.
                AperioSecondFactor.AuthenticatorStatus status = AperioSecondFactor.AuthenticatorStatus.NOT_SUPPORTED;
                try {
                    status = mSecondFactor.authenticate(ALLOWED_SECOND_FACTOR_AUTHENTICATORS, activity, new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                            activity.finish(200);
                            // Skips the trigger if the session has already ended, for example
                            // through a timeout or a device packet.
                            if (mStateMachine.getCurrentState() != State.DISCONNECTED) {
                                mStateMachine.trigger(Event.DISCONNECT, new Result.Fail(new AperioAuthenticationException.SecondFactorFailed("Second factor authentication failed on authenticate")));
                            }
                            super.onAuthenticationError(errorCode, errString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            activity.finish(200);
                            mStateMachine.trigger(Event.SECOND_FACTOR_RESULT_RECEIVED);
                        }
                    });
                } catch (Exception ex) {
                    LOG.error("Authenticating with Biometric Prompt failed", ex);
                }
                // The status is checked after the call returns. A device with no allowed
                // authenticator ends the session, unless it has already ended.
                if (status == AperioSecondFactor.AuthenticatorStatus.NOT_SUPPORTED && mStateMachine.getCurrentState() != State.DISCONNECTED) {
                    mStateMachine.trigger(Event.DISCONNECT, new SecondFactorError.SecureAuthenticatorRequired());
                }
                // The emitted value is not used; it only completes the flatMap.
                return Observable.just(null);
            }
        }).subscribe();
    }

    /**
     * Builds a card with three applications. The diversification application holds the key's
     * diversification input in a plain file with no key. The two payload applications hold the
     * same credential payload in full-mode files, one guarded by the regular diversified key and
     * one by the 2FA key.
     */
    private AperioSimulatedDesfireCard createDesfireCard(AperioKey aperioKey) {
        return new AperioSimulatedDesfireCard(mTransport)
                .addApplication(new DesfireAppId(DIVERSIFICATION_APP_ID),
                        new DesfireFile(DESFIRE_FILE_NUMBER, aperioKey.getDiversificationInput(), Desfire.CommunicationMode.PLAIN,
                                DesfireAccessRights.readOnly(14)), null)
                .addApplication(new DesfireAppId(PAYLOAD_APP_ID),
                        new DesfireFile(DESFIRE_FILE_NUMBER, aperioKey.getCredentialPayload(), Desfire.CommunicationMode.FULL,
                                DesfireAccessRights.readOnly(0)),
                        new DesfireKey(KEY_NUMBER, aperioKey.getDiversifiedKey(), DESFIRE_KEY_VERSION))
                .addApplication(new DesfireAppId(PAYLOAD_APP_ID_2FA),
                        new DesfireFile(DESFIRE_FILE_NUMBER, aperioKey.getCredentialPayload(), Desfire.CommunicationMode.FULL,
                                DesfireAccessRights.readOnly(0)),
                        new DesfireKey(KEY_NUMBER, aperioKey.getDiversifiedKey2FA(), DESFIRE_KEY_VERSION));
    }

    /**
     * States of one session. DISCONNECTED is both the start and the end state, and authenticate
     * only starts a session from it.
     */
    public enum State {
        WAITING_FOR_FACILITY_ID,
        WAITING_FOR_SECOND_FACTOR,
        SEND_CREDENTIALS,
        WAITING_FOR_TRANSACTION_END,
        DISCONNECTED
    }

    /**
     * Events fired by the data handlers, the prompt callbacks, the timeout and the watchers.
     * DISCONNECT carries the final result as its payload.
     */
    public enum Event {
        CONNECTION_REQUEST,
        FOUND_APERIO_KEY,
        SECOND_FACTOR_REQUESTED,
        SECOND_FACTOR_RESULT_RECEIVED,
        SEND_CREDENTIALS_COMPLETE,
        DISCONNECT
    }

    /**
     * Holds one method per receiving state. Every unexpected packet ends in DISCONNECT with a
     * payload describing the outcome.
     */
    private class AperioDataHandler {

        private void waitingForFacilityId(byte[] payload, int messageCount) {
            // An empty packet here is a remote close.
            if (payload.length == 0) {
                // Zero length data while waiting for the facility id means disconnect now.
                LOG.error("Transaction cannot be concluded in this state");
                mStateMachine.trigger(Event.DISCONNECT, new DisconnectError.RemoteClose());
            } else if (messageCount == 1 && payload.length == 4) {
                // The facility id must be exactly 4 bytes, read little-endian. For example, bytes
                // 01 00 00 00 give facility 1. A 4-byte packet that is not message 1 falls to the
                // else branch.
                int facilityId = ByteArrayReader.getInt32(payload, 0, ByteOrder.LITTLE_ENDIAN);
                AperioKey aperioKey = mAperioKeyService.getKeyForFacility(facilityId);
                if (aperioKey == null) {
                    LOG.error("No Aperio key found for facility id {}", facilityId);
                    mStateMachine.trigger(Event.DISCONNECT, new Result.Fail(new AperioAuthenticationException.CredentialNotFound("Aperio key not found for facility id: " + facilityId)));
                    return;
                }
                // Passes the key as payload; the SEND_CREDENTIALS handler uses it to build the
                // card.
                mStateMachine.trigger(Event.FOUND_APERIO_KEY, aperioKey);
            } else {
                // Fail if anything is missing
                LOG.error("Expecting device to send facility id, but got data packet [{}] of length {}", messageCount, payload.length);
                mStateMachine.trigger(Event.DISCONNECT, new Result.Fail(new AperioAuthenticationException.FacilityIdNotFound("Could not find facility id in transaction")));
            }
        }

        private void sendCredentials(byte[] payload, int messageCount) {
            // An empty packet here is a DENIED_UNEXPECTED decision, delivered as a result rather
            // than an error.
            if (payload.length == 0) {
                // Zero data packets in sendCredentials mean access denied.
                LOG.error("Transaction cannot be concluded in this state");
                mStateMachine.trigger(Event.DISCONNECT, new Result.Ok(
                    new AuthenticationResult.AccessDecision(
                            new AccessResult(AccessDecision.DENIED_UNEXPECTED,
                                    AccessMode.ACCESS))));
            } else if (messageCount == 2 && Arrays.equals(payload, SECOND_FACTOR_REQUIRED)) {
                mStateMachine.trigger(Event.SECOND_FACTOR_REQUESTED);
            } else {
                if (mSelectedCard == null) {
                    LOG.error("Card does not exist");
                    mStateMachine.trigger(Event.DISCONNECT, new Result.Fail(new AperioAuthenticationException.CredentialNotFound("Credential missing when exchanging with device")));
                    return;
                }

                try {
                    byte[] exchangeResult = mSelectedCard.exchangeDesfire(payload);
                    // Records the last byte of the card's command trace, with 0 when it is absent,
                    // so the list grows by one per exchange.
                    mReceivedDesfireCommands.add(Util.unwrap(ArrayUtils.last(mSelectedCard.getCommandTrace()), (byte) 0));
                    // The card's response is sent back, arming the data timeout. A transport
                    // failure skips the send and fails the session.
                    sendAperioData(exchangeResult);
                } catch (DesfireTransportException ex) {
                    LOG.error("Error while exchanging desfire commands", ex);
                    mStateMachine.trigger(Event.DISCONNECT, new Result.Fail(new AperioAuthenticationException.DeviceCommunicationError("Failed to generate response")));
                    return;
                }
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Received instructions currently: {}", Util.byteArrayToHexString(Util.byteListToByteArray(mReceivedDesfireCommands, (byte) 0)));
                }
                // Element-wise equality with the six expected bytes. It matches only when exactly
                // those commands arrived in that order. Any extra or different command keeps the
                // lists unequal, so the session then ends only through an empty packet, an error
                // or the timeout.
                if (mReceivedDesfireCommands.equals(DESFIRE_COMMAND_SEQUENCE)) {
                    // The response above has already gone out, so the device's closing empty
                    // packet is handled in WAITING_FOR_TRANSACTION_END.
                    mStateMachine.trigger(Event.SEND_CREDENTIALS_COMPLETE);
                }
            }
        }

        private void waitingForTransactionEnd(byte[] payload) {
            // An empty packet ends the session as a result with decision UNKNOWN; any other packet
            // is a communication error.
            if (payload.length == 0) {
                // Zero length data in waitingForTransactionEnd completes the transaction.
                LOG.info("Transaction completed");
                mStateMachine.trigger(Event.DISCONNECT, new Result.Ok(
                    new AuthenticationResult.AccessDecision(
                            new AccessResult(AccessDecision.UNKNOWN,
                                    AccessMode.ACCESS))));
            } else {
                // Data sent in waitingForTransactionEnd is unexpected
                mStateMachine.trigger(Event.DISCONNECT, new Result.Fail(new AperioAuthenticationException.DeviceCommunicationError(UNEXPECTED_DATA)));
            }
        }

        private void waitingForSecondFactor(byte[] payload) {
            // While the prompt runs, no data is expected. An empty packet is a remote close, and
            // anything else fails the session.
            if (payload.length == 0) {
                // Zero length data in waitingForSecondFactor means the device stopped waiting
                LOG.error("Timeout waiting for second factor");
                mStateMachine.trigger(Event.DISCONNECT, new DisconnectError.RemoteClose());
            } else {
                // Data sent in waitingForSecondFactor is unexpected
                mStateMachine.trigger(Event.DISCONNECT, new Result.Fail(new AperioAuthenticationException.DeviceCommunicationError(UNEXPECTED_DATA)));
            }
        }
    }
}
