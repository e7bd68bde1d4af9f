/*
 * Runs one mobile-credential authentication with a reader over a GenericConnection, as a state
 * machine whose transitions are all registered in the constructor. On connection it sends the
 * user's command and facet ID. The reader's FIDO challenge becomes a request to the FIDO service,
 * the signed response goes back to the reader, and the reader's final TLV reply becomes the
 * result. Every path ends in Disconnected, whose handler cancels the pending subscriptions, closes
 * the connection and gives at most one result or error to the subscriber stored by authenticate().
 * Callbacks are moved to the Android main thread scheduler, and the unlock wait is used only if
 * enablePauseBeforeFidoAuth was called before the challenge arrives.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;

import com.mellarel.security.libtlv.Tlv;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

class DefaultAuthenticationProcess implements AuthenticationProcess {

  static final int NFC_RESPONSE_AFTER_FIDO_TIMEOUT_MILLISECONDS = 10000;
  static final int BLE_RESPONSE_AFTER_FIDO_TIMEOUT_MILLISECONDS = 5000;

  private static final Logger LOG = LoggerFactory.getLogger(DefaultAuthenticationProcess.class);

  /**
   * Time allowed between sending the first command and the reader's first reply; when it expires
   * the data stream errors and the run ends with ErrorAfterSendingUserId.
   */
  private static final int WAITING_FOR_DATA_TIMEOUT_MILLISECONDS = 5000;

  /**
   * How long the unlock source may take to emit after the challenge arrives before the run fails
   * with ErrorWaitingForDeviceUnlock.
   */
  private static final int WAITING_FOR_UNLOCK_TIMEOUT_MILLISECONDS = 10_000;

  /**
   * Passed with mPingAdjustment to PingHelper.ping, which is called only when the connection
   * reason is AUTO.
   */
  private static final int PING_MAX_THRESHOLD = 120;
  private static final int PING_TIMEOUT = 3000;

  /**
   * Disconnected is both the starting and the final state, so authenticate() only starts a new run
   * from there.
   */
  public enum State {
    WaitingForFidoResponse,
    WaitingForUnlockBeforeChallengeResponse,
    WaitingForChallengeResponse,
    WaitingForAuthenticationResult,
    Disconnected
  }

  /**
   * FidoChallengeReceivedWaitForUnlock replaces FidoChallengeReceived when an unlock source is
   * set; Disconnect may carry a Result, and the Disconnected handler acts on it.
   */
  public enum Event {
    ConnectionReceived,
    FidoChallengeReceived,
    FidoChallengeReceivedWaitForUnlock,
    FidoChallengeResponseReceived,
    Disconnect,
  }

  /**
   * Each transitionTo/from/withEvent/handler chain in the constructor says which event moves the
   * machine from which states, and its handler receives the data passed to trigger.
   */
  private final StateMachine<State, Event> mStateMachine = new StateMachine<>(State.Disconnected);

  /**
   * This disposable is shared amongst Wait states, where only one pending action is required.
   * The disposable should always be reset on the next Wait state.
   */
  private final SerialSubscription mReusableDisposable = new SerialSubscription();

  /**
   * This disposable represents the subscription to the connection state, and it should only be
   * disposed when the Disconnected state is entered, when the connection is permanently closed
   * or when the process is abandoned.
   */
  private final SerialSubscription mDisconnectSubscription = new SerialSubscription();

  /**
   * This source is used if device unlock is required before the challenge response is sent.
   */
  private Observable<Void> mDeviceUnlockedSource;

  /**
   * This disposable manages the callback for device unlock
   */
  private final SerialSubscription mDeviceUnlockedSubscription = new SerialSubscription();

  /**
   * Set by authenticate() and set to null before a result is delivered or on unsubscription, so
   * one subscriber gets at most one terminal signal.
   */
  private Subscriber<? super AuthenticationResult> mAuthenticationResultSubscriber;
  private final GenericConnection mConnection;
  private final FidoService mFidoService;
  private final Reader mReader;
  /**
   * Wait for the reader's final reply after the FIDO response is sent; it comes from the options
   * rather than a constant.
   */
  private final int mReceiveReplyAfterFidoAuthenticationTimeoutMilliseconds;
  /**
   * Taken from the generated FIDO request; when true, a successful final reply is turned into a
   * FidoSecondFactorRequired error instead of a result.
   */
  private boolean mIsMissingRequiredSecondFactor;

  private final int mPingAdjustment;

  DefaultAuthenticationProcess(Context context,
                               GenericConnection connection,
                               VendorAuthenticationProcessOptions options) {

    mConnection = connection;
    GallagherAuthenticationProcessOptions gallagherOptions =
        new GallagherAuthenticationProcessOptions(options);
    // Construction fails at once with a NullPointerException if the options lack a FIDO service or
    // reader, rather than failing later inside a handler.
    mFidoService = Objects.requireNonNull(gallagherOptions.getFidoService());
    mReader = Objects.requireNonNull(gallagherOptions.getReader());
    mReceiveReplyAfterFidoAuthenticationTimeoutMilliseconds = gallagherOptions.getFidoTimeoutMilliseconds();
    mPingAdjustment = gallagherOptions.getPingAdjustment();

    // One stopwatch times credential-sent to challenge-received, the other FIDO-response-sent to
    // final result; the second is logged only if it was started.
    final StopWatch firstResponse = new StopWatch(false);
    final StopWatch secondResponse = new StopWatch(false);

    // Entered on ConnectionReceived: finds the credential for the reader's facility, sets up the
    // reply and disconnect listeners, then sends the command and facet ID.
    mStateMachine.transitionTo(State.WaitingForFidoResponse)
        .from(State.Disconnected)
        .withEvent(Event.ConnectionReceived)
        .handler((data, toState) -> {
          LOG.debug("WaitingForFidoResponse");

          final AssociatedConnectionData associatedConnectionData
              = mConnection.getAssociatedConnectionData();
          final BluetoothReaderParameters manufacturerData
              = associatedConnectionData.getManufacturerSpecificData();
          final ReaderAction readerAction = associatedConnectionData.getConnectAction();

          final int facilityId = manufacturerData.getFacilityId();
          final byte[] userId = mFidoService.findCredentialToUse(facilityId);
          // With no credential for this facility nothing is sent, and the run ends with
          // CouldNotFindUserId.
          if (userId == null) {
            LOG.error("fidoService.findCredentialToUse for facility id {} returned no results", facilityId);
            mStateMachine.trigger(Event.Disconnect, new Result.Fail(new AuthenticationException.CouldNotFindUserId()));
            return;
          }

          // The listener for the first reply is set before anything is sent. Its timeout runs on
          // the computation scheduler, and the callback is moved to the main thread, where the
          // state machine is driven.
          mReusableDisposable.set(mConnection.data()
              .timeout(WAITING_FOR_DATA_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS, Clock.wrap(Schedulers.computation()))
              .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()))
              .subscribe(new NextErrorSubscriber<byte[]>() {
                @Override
                public void onError(Throwable e) {
                  mStateMachine.trigger(
                      Event.Disconnect,
                      new Result.Fail(new AuthenticationException.ErrorAfterSendingUserId(e))
                  );
                }

                @Override
                public void onNext(byte[] bytes) {
                  // Only the first message is handled: replacing the subscription cancels the data
                  // stream and its timeout, so later bytes are not seen by this listener.
                  mReusableDisposable.set(Subscriptions.empty());

                  final Tlv<FidoTag> tlv = FidoTag.parse(bytes);
                  // A null parse or an unknown tag ends the run as an invalid response.
                  if (tlv == null || tlv.getTag() == null) {
                    LOG.error("Error parsing TLV data or unknown tag");
                    mStateMachine.trigger(
                        Event.Disconnect,
                        new Result.Fail(new AuthenticationException.InvalidResponseReceived("Buffer of incorrect size"))
                    );
                    return;
                  }

                  switch (tlv.getTag()) {
                    // The reader may decide access at once without a FIDO exchange; that decision
                    // becomes the final result.
                    case CUSTOM_MOBILE_READER_ACCESS_DECISION:
                    case CUSTOM_ACCESS_DECISION:
                      mStateMachine.trigger(Event.Disconnect, getAccessDecisionResult(tlv));
                      break;
                    case CUSTOM_FIDO_AUTH_REQUEST:
                      final CredentialAndResponse credentialAndResponse;
                      // A challenge must have child TLVs; it is paired with the credential ID so
                      // the next state knows which user it belongs to.
                      if (tlv.getChildren() != null) {
                        credentialAndResponse = new CredentialAndResponse(userId, tlv);
                      } else {
                        mStateMachine.trigger(
                            Event.Disconnect,
                            new Result.Fail(new AuthenticationException.InvalidResponseReceived("Expected FIDO response")));
                        break;
                      }

                      // The route depends on mDeviceUnlockedSource at the moment the challenge
                      // arrives, so enablePauseBeforeFidoAuth must be called before then to take
                      // effect.
                      if (mDeviceUnlockedSource != null) {
                        mStateMachine.trigger(Event.FidoChallengeReceivedWaitForUnlock, credentialAndResponse);
                      } else {
                        mStateMachine.trigger(Event.FidoChallengeReceived, credentialAndResponse);
                      }
                      break;
                    default:
                      mStateMachine.trigger(
                          Event.Disconnect,
                          new Result.Fail(new AuthenticationException.InvalidResponseReceived("Expected FIDO response"))
                      );
                  }
                }
              }));

          // Finish the process as soon as the connection starts disconnecting
          mDisconnectSubscription.set(mConnection
              .getStateChanges()
              .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()))
              .subscribe(state -> {
                // Only the Disconnecting state ends the run here, and no Result is passed, so the
                // Disconnected handler delivers nothing to the subscriber.
                if (state == GenericConnection.State.Disconnecting) {
                  mStateMachine.trigger(Event.Disconnect);
                }
              }));

          // Started just before the first send, so the logged time covers the reader's round trip
          // up to the challenge.
          firstResponse.start();

          // Send the first command before a FIDO response is sent
          mConnection.send(readerAction.resolveCommandBytes(userId));

          // Send the application's facet ID to the reader
          final byte[] facetIdBytes = Util.getApplicationFacetId(context).getBytes();
          // The facet ID is wrapped in a CUSTOM_FIDO_FACET_ID_NO_NEWLINE TLV and sent right after
          // the command bytes.
          final Tlv<FidoTag> facetIdTlv = FidoTag.create(FidoTag.CUSTOM_FIDO_FACET_ID_NO_NEWLINE, facetIdBytes);
          mConnection.send(facetIdTlv.serialize());
        })
        .transitionTo(State.WaitingForUnlockBeforeChallengeResponse)
        .from(State.WaitingForFidoResponse)
        .withEvent(Event.FidoChallengeReceivedWaitForUnlock)
        .handler((data, toState) -> {
          // Guards the rule that this state is reached only through
          // FidoChallengeReceivedWaitForUnlock, which is triggered only when the unlock source is
          // set.
          if (mDeviceUnlockedSource == null) {
            // this Fault should never happen, this state should never be entered if the unlock
            // observable was not initialised
            throw new FatalError("Entered state WaitingForUnlockBeforeChallengeResponse without an unlockSource!");
          }

          // Waits for the first unlock emission; a timeout or error ends the run, and on unlock
          // the stored CredentialAndResponse is passed on unchanged.
          mDeviceUnlockedSubscription.set(mDeviceUnlockedSource
              .timeout(WAITING_FOR_UNLOCK_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS, Clock.wrap(AndroidMainThreadScheduler.instance()))
              .subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                  mStateMachine.trigger(Event.Disconnect, new Result.Fail(
                      new AuthenticationException.ErrorWaitingForDeviceUnlock(e)
                  ));
                }

                @Override
                public void onNext(Void aVoid) {
                  // Cancelling the subscription stops the unlock timeout before the next state
                  // starts.
                  mDeviceUnlockedSubscription.set(Subscriptions.empty());
                  mStateMachine.trigger(Event.FidoChallengeReceived, data);
                }
              }));
        })
        .transitionTo(State.WaitingForChallengeResponse)
        .from(State.WaitingForFidoResponse, State.WaitingForUnlockBeforeChallengeResponse)
        .withEvent(Event.FidoChallengeReceived)
        .handler((data, toState) -> {
          LOG.debug("WaitingForChallenge");

          // Reached from either the first reply or the unlock wait; both pass a
          // CredentialAndResponse, and anything else is a fatal error.
          if (!(data instanceof CredentialAndResponse))
            throw new FatalError("Incorrect data passed to the WaitingForChallengeResponse State");

          CredentialAndResponse credentialAndResponse = (CredentialAndResponse) data;

          final byte[] userId = credentialAndResponse.credentialId;
          final Tlv<FidoTag> tlv = credentialAndResponse.response;

          // Finishing here means the time includes any unlock wait as well as the reader's reply.
          LOG.info("Sent credential and received FIDO challenge in: {} ms", firstResponse.finish());

          final AssociatedConnectionData associatedConnectionData = mConnection.getAssociatedConnectionData();
          final BluetoothReaderParameters manufacturerData = associatedConnectionData.getManufacturerSpecificData();
          final int facilityId = manufacturerData.getFacilityId();
          final ReaderAction readerAction = associatedConnectionData.getConnectAction();

          // Challenge bytes derived from the connect action and credential are combined with the
          // serialized challenge TLV and the stored credentials to build the FIDO request JSON.
          final byte[] reusableChallengeBytes = readerAction.resolveChallengeBytes(userId);

          List<FidoCredential> fidoCredentials = mFidoService.getCredentials(userId);

          try {
            FidoJsonResult result = DefaultFidoService.generateAuthenticationRequest(
                tlv.serialize(),
                reusableChallengeBytes,
                fidoCredentials);

            mIsMissingRequiredSecondFactor = result.isMissingRequiredSecondFactor();

            // If the connection was triggered automatically, ping the reader with the ping adjustment
            final Observable<Long> pingEstimation = associatedConnectionData.getConnectReason() == ConnectReason.AUTO ?
                PingHelper
                    .ping(mConnection, Clock.wrap(AndroidMainThreadScheduler.instance()), new SecureRandom(),
                        mPingAdjustment,
                        PING_MAX_THRESHOLD, PING_TIMEOUT) :
                Observable.just(0L);

            // combineLatest emits only once both sources have emitted and keeps only the service's
            // string. For non-AUTO connections the ping side is just(0L), so the FIDO service
            // alone decides when to continue; for AUTO ones the ping must also finish.
            Observable<String> pingHttpObservable = Observable.combineLatest(
                pingEstimation,
                mFidoService.authenticateForReader(
                    result.getJsonString(),
                    facilityId,
                    mReader),
                (t1, t2) -> t2);

            mReusableDisposable.set(pingHttpObservable
                .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()))
                .subscribe(new NextErrorSubscriber<String>() {
                  @Override
                  public void onError(Throwable e) {
                    mStateMachine.trigger(Event.Disconnect,
                        new Result.Fail(new AuthenticationException.InvalidFidoResponse(e)));
                  }

                  @Override
                  public void onNext(String s) {
                    // Checks that the observeOn above really moved delivery to the main thread
                    // before the state machine is triggered.
                    Util.verifyMainThread();
                    // Cancelling the subscription before the transition keeps its error path from
                    // firing as well.
                    mReusableDisposable.set(Subscriptions.empty());
                    mStateMachine.trigger(Event.FidoChallengeResponseReceived, s);
                  }
                }));
          } catch (FidoParsingError fidoParsingError) {
            mStateMachine.trigger(Event.Disconnect,
                new Result.Fail(new AuthenticationException.InvalidFidoResponse(fidoParsingError)));
          }
        })
        .transitionTo(State.WaitingForAuthenticationResult)
        .from(State.WaitingForChallengeResponse)
        .withEvent(Event.FidoChallengeResponseReceived)
        .handler((data, toState) -> {
          LOG.debug("WaitingForAccessDecision");

          // Only a FidoChallengeResponseReceived event carrying the service's JSON string should
          // get here.
          if (!(data instanceof String))
            throw new FatalError("Incorrect data passed to the WaitingForAccessDecision State");

          // The listener for the final reply is set before the FIDO response is sent, with the
          // configurable timeout on the main thread scheduler.
          mReusableDisposable.set(mConnection.data()
              // customizable timeout
              .timeout(mReceiveReplyAfterFidoAuthenticationTimeoutMilliseconds, TimeUnit.MILLISECONDS, Clock.wrap(AndroidMainThreadScheduler.instance()))
              .subscribe(new Subscriber<byte[]>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                  mStateMachine.trigger(
                      Event.Disconnect,
                      new Result.Fail(new AuthenticationException.ErrorWaitingForAccessDecision(e))
                  );
                }

                @Override
                public void onNext(byte[] bytes) {
                  // The first reply is final, so the stream and its timeout are cancelled before
                  // it is parsed.
                  mReusableDisposable.set(Subscriptions.empty());

                  Tlv<FidoTag> tlv = FidoTag.parse(bytes);
                  // Only a failed parse is handled here; an empty TLV or unknown tag is turned
                  // into a failure by getResult.
                  if (tlv == null) {
                    LOG.error("Error parsing TLV data");
                    mStateMachine.trigger(
                        Event.Disconnect,
                        new Result.Fail(new AuthenticationException.InvalidResponseReceived("Buffer of incorrect size"))
                    );
                  } else {
                    mStateMachine.trigger(Event.Disconnect, getResult(tlv));
                  }
                }
              }));

          // Started before the send so the logged time includes sending the FIDO response.
          secondResponse.start();

          try {
            String responseJson = (String) data;
            // Any exception thrown while converting the JSON or sending the TLV ends the run with
            // InvalidFidoResponse, and the pending reply listener is cancelled by the Disconnected
            // handler.
            byte[] firstResponseBuffer = DefaultFidoService.authenticationResponseJsonToByteArray(responseJson);
            Util.Assert(firstResponseBuffer.length != 0, "Invalid JSON Authentication Response byte array");

            Tlv<FidoTag> fidoTlv = FidoTag.create(FidoTag.CUSTOM_FIDO_AUTH_RESPONSE, firstResponseBuffer);
            mConnection.send(fidoTlv.serialize());
          } catch (Exception e) {
            mStateMachine.trigger(
                    Event.Disconnect,
                    new Result.Fail(new AuthenticationException.InvalidFidoResponse(e))
            );
          }

        })
        .transitionTo(State.Disconnected)
        .from(
            State.WaitingForFidoResponse,
            State.WaitingForUnlockBeforeChallengeResponse,
            State.WaitingForChallengeResponse,
            State.WaitingForAuthenticationResult,
            State.Disconnected)
        .withEvent(Event.Disconnect)
        .handler((data, toState) -> {
          // Listing Disconnected among the source states lets a Disconnect event arrive in any
          // state, including a repeated one.
          LOG.trace("Entering Disconnected State");

          // All three pending waits are cancelled before the connection is closed, so their
          // timeouts and streams stop with the run.
          mDisconnectSubscription.set(Subscriptions.empty());
          mReusableDisposable.set(Subscriptions.empty());
          mDeviceUnlockedSubscription.set(Subscriptions.empty());

          mConnection.close();

          // Data is a Result only when the run produced one; a bare Disconnect from a state change
          // or unsubscription signals nothing.
          if (data instanceof Result.Ok) {
            final Result.Ok ok = (Result.Ok) data;
            LOG.debug("Disconnected with success result");
            if (secondResponse.isRunning()) {
              LOG.info("Sent FIDO response and received authentication result in: {} ms", secondResponse.finish());
            }

            // A reply accepted by the reader is still reported as an error when the FIDO request
            // said a required second factor was missing.
            if (mIsMissingRequiredSecondFactor) {
              signalErrorResultToSubscriber(new SecondFactorError.FidoSecondFactorRequired());
            } else {
              signalAuthenticationResultToSubscriber(ok.authenticationResult);
            }

          } else if (data instanceof Result.Fail) {
            final Result.Fail fail = (Result.Fail) data;
            signalErrorResultToSubscriber(fail.authenticationError);
          }
        });
  }

  /**
   * Must be called before the reader's challenge arrives, since that is when the first reply
   * handler checks this field.
   */
  void enablePauseBeforeFidoAuth(Observable<Void> deviceUnlockedObservable) {
    mDeviceUnlockedSource = deviceUnlockedObservable;
  }

  @Override
  public Observable<AuthenticationResult> authenticate() {
    // Each subscription stores its subscriber, replacing any earlier one, and starts the machine
    // only when it is idle.
    return Observable.unsafeCreate(subscriber -> {
      mAuthenticationResultSubscriber = subscriber;
      if (mStateMachine.getCurrentState() == State.Disconnected) {
        mStateMachine.trigger(Event.ConnectionReceived);
      }
      // Unsubscribing drops the subscriber first, so the forced Disconnect cannot deliver anything
      // to it, and ends a run that is still in progress.
      subscriber.add(Subscriptions.create(() -> {
        mAuthenticationResultSubscriber = null;
        if (mStateMachine.getCurrentState() != State.Disconnected)
          mStateMachine.trigger(Event.Disconnect);
      }));
    });
  }

  /**
   * Turns a 1- or 2-byte access decision body into a result; a missing body or any other length is
   * a failure.
   */
  private Result getAccessDecisionResult(Tlv<FidoTag> tlv) {
    final byte[] body = tlv.getValue();
    if (body == null) {
      return new Result.Fail(new AuthenticationException.InvalidResponseReceived("No response body on final FIDO response"));
    } else if (body.length != 1 && body.length != 2) {
      return new Result.Fail(new AuthenticationException.InvalidAccessDecision(Util.byteArrayToHexString(body)));
    }

    // Default to access when no access mode byte is supplied
    int accessMode = body.length == 2 ? body[1] : AccessMode.ACCESS.getValue();
    // Example: body {d} is parsed with the ACCESS mode value, while body {d, m} uses m,
    // sign-extended from byte to int. A combination that AccessResult.parse does not know yields a
    // failure carrying the whole TLV as hex.
    AccessResult accessResult = AccessResult.parse(body[0], accessMode);
    if (accessResult == null) {
      LOG.debug("Unknown access decision returned with value: {}", body[0]);
      return new Result.Fail(new AuthenticationException.InvalidResponseReceived(Util.byteArrayToHexString(tlv.serialize())));
    } else {
      LOG.debug(accessResult.getAccessDecision().toString());
      return new Result.Ok(new AuthenticationResult.AccessDecision(accessResult));
    }
  }

  /**
   * Maps the reader's final TLV to a result: access decisions go to getAccessDecisionResult,
   * override responses become Override or Enumerate, and any other tag is a failure.
   */
  private Result getResult(Tlv<FidoTag> tlv) {
    if (tlv.isEmpty() || tlv.getTag() == null) {
      return new Result.Fail(new AuthenticationException.InvalidResponseReceived("No response body on final FIDO response"));
    }
    switch (tlv.getTag()) {
      case CUSTOM_MOBILE_READER_ACCESS_DECISION:
      case CUSTOM_ACCESS_DECISION:
        return getAccessDecisionResult(tlv);
      case CUSTOM_OVERRIDE_RESPONSE:
        final byte[] succeededValue = tlv.get(FidoTag.CUSTOM_OVERRIDE_SUCCEEDED).getValue();
        // Example: a value {1} means succeeded; {0}, an empty value or null means not succeeded.
        final boolean succeeded = succeededValue != null && succeededValue.length > 0 && succeededValue[0] == 1;
        // Only an ENUMERATE connect action with child TLVs returns the reader's list of actions;
        // CUSTOM_OVERRIDE_DETAIL children that ReaderAction.create cannot build are skipped, and
        // other children are ignored.
        if (mConnection.getAssociatedConnectionData().getConnectAction().getType() == ReaderActionType.ENUMERATE &&
            tlv.getChildren() != null) {
          // Deserialize the manifest
          List<ReaderAction> actions = new ArrayList<>();
          for (Tlv<FidoTag> child : tlv.getChildren()) {
            if (FidoTag.CUSTOM_OVERRIDE_DETAIL.equals(child.getTag())) {
              ReaderAction action = ReaderAction.create(child);
              if (action != null) actions.add(action);
            }
          }

          return new Result.Ok(new AuthenticationResult.Enumerate(succeeded, actions));
        } else {
          return new Result.Ok(new AuthenticationResult.Override(succeeded));
        }
      default:
        return new Result.Fail(new AuthenticationException.InvalidResponseReceived(Util.byteArrayToHexString(tlv.serialize())));
    }
  }

  /**
   * Clears the field before calling onError, so a later signal cannot reach the same subscriber.
   */
  private void signalErrorResultToSubscriber(Throwable throwable) {
    final Subscriber<? super AuthenticationResult> subscriber = mAuthenticationResultSubscriber;
    if (subscriber != null) {
      mAuthenticationResultSubscriber = null;
      subscriber.onError(throwable);
    }
  }

  /**
   * Clears the field first, then sends one onNext followed by onCompleted, so the result is
   * delivered at most once.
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
   * Carries the credential ID found for the facility, with the challenge TLV, from
   * WaitingForFidoResponse through the optional unlock wait into WaitingForChallengeResponse.
   */
  private static class CredentialAndResponse {
    final byte[] credentialId;
    final Tlv<FidoTag> response;

    CredentialAndResponse(byte[] credentialId, Tlv<FidoTag> response) {
      this.credentialId = credentialId;
      this.response = response;
    }
  }
}
