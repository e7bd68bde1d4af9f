/*
 * Runs credential registration from an invitation URI. start fetches the invitation: a register
 * href leads to transitionToRegistration, while a confirm href leads to SMS verification, which
 * re-enters transitionToRegistration with the confirmed code after a 200. transitionToRegistration
 * picks the second-factor type (none, one chosen by the user through a selector, or PIN) and calls
 * registerFidoCredentials. That method first deletes any stored credential for the same facility
 * and then posts the registration. Registration results reach the listener through
 * onRegistrationCompleted with either a credential or an error. SMS outcomes go to the inner
 * SmsVerificationListener instead.
 */
package com.mellarel.security.mobileaccess;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.mellarel.security.fidoauthenticators.FidoUAFException;

import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.functions.Action1;

/**
 * Registration Service.
 */
class RegistrationService {
  /**
   * All dependencies are fixed here. smsRetrieverHash may be null; it is added only to the
   * invitation GET and only when non-null.
   */
  RegistrationService(final NetworkService networkService,
                      final MobileCredentialService mobileCredentialService,
                      final Environment environment,
                      final String smsRetrieverHash,
                      final E2eEncryptionService e2eEncryptionService) {
    mNetwork = networkService;
    mMobileCredentialService = mobileCredentialService;
    mEnvironment = environment;
    mSmsRetrieverHash = smsRetrieverHash;
    mE2eEncryptionService = e2eEncryptionService;
  }

  /**
   * The user invites a new credential.
   *
   * @param href the href for the invitation
   * @param listener listens to important state transitions and the eventual result of the invitation
   */
  void start(final URI href, final RegistrationListener listener) {
    // A 410 is handled as a response in onNext below, not as an error; other failures of the GET
    // arrive in onError.
    getInvitation(href)
        .subscribe(new NextErrorSubscriber<JsonHttpResponse>() {
          @Override
          public void onError(final Throwable e) {
            // A 404 means the invitation was not found. Any other rejected status becomes
            // Unexpected with the code in the text, for example "Unexpected status code returned
            // 500".
            if (e instanceof InvalidHttpStatusCodeException) {
              final int statusCode = ((InvalidHttpStatusCodeException) e).getStatusCode();

              if (statusCode == 404) {
                listener.onRegistrationCompleted(null, new RegistrationError.InvitationNotFound());
              } else {
                listener.onRegistrationCompleted(
                    null,
                    new RegistrationError.Unexpected("Unexpected status code returned " + statusCode)
                );
              }
            } else if (e instanceof UnknownHostException ||
                e instanceof SocketException ||
                e instanceof SSLException) {
              // Host lookup, socket and TLS failures are reported as NetworkFailure with the
              // original exception kept as the cause.
              listener.onRegistrationCompleted(null, new RegistrationError.NetworkFailure(e));
            } else {
              // Any other throwable is reduced to a fixed message, and the original exception is
              // not passed on.
              listener.onRegistrationCompleted(null, new RegistrationError.Unexpected("Unexpected"));
            }
          }

          @Override
          public void onNext(final JsonHttpResponse httpResponse) {
            Util.verifyMainThread();

            // Checked before the body is parsed, because a 410 response need not carry usable
            // JSON.
            if (httpResponse.getStatusCode() == 410) {
              listener.onRegistrationCompleted(null, new RegistrationError.InvitationGone());
              return;
            }

            final JSONObject json = httpResponse.getJson();
            // With no body there is nothing to route on, so this is reported as Unexpected with a
            // null message.
            if (json == null) {
              listener.onRegistrationCompleted(null, new RegistrationError.Unexpected());
              return;
            }

            final JSONWrapper jsonWrapper = new JSONWrapper(json);

            // A string register href takes priority. The confirm branch is tried only when it is
            // absent, and it only requires the confirm href to exist; transitionToSmsVerification
            // reads it as a string later.
            if (jsonWrapper.get("register").get("href").asString() != null) {
              // Null code, because this path skipped SMS verification, so no confirmationCode is
              // appended to the register POST.
              transitionToRegistration(json, null, listener);
            } else if (jsonWrapper.get("confirm").get("href").get() != null) {
              // The SMS flow needs the extra callback of SmsRegistrationListener; a plain
              // RegistrationListener cannot supply a code, so the invitation is failed.
              if (listener instanceof SmsRegistrationListener) {
                transitionToSmsVerification(json, (SmsRegistrationListener) listener);
              } else {
                listener.onRegistrationCompleted(
                    null, new RegistrationError.Unexpected("No SmsRegistrationListener")
                );
              }
            } else {
              listener.onRegistrationCompleted(
                  null, new RegistrationError.Unexpected("Gallagher Cloud returned an unexpected response")
              );
            }
          }
        });
  }

  /* This method can be called either immediately after start() or after a successful response to
     confirm(). Prior to calling this method, we must have the invitation ID.
     The key steps in this method are:
     1. Check if this credential is second factor capable.
     2. Check that the user has enrolled for biometrics on their device.
     3. If above is true, ask the user to select a type of second factor to use. If the user did
        not enroll for biometrics, PIN is used.
     4. Register the credential
     5. Report the success or failure of registering the credential, and return the saved
     credential information. (Or any errors.)

     Note this is also called as a result of a successful "confirm" from SMS verification.
  */
  private void transitionToRegistration(final JSONObject invitationResponseBody,
                                        final Integer smsVerificationCode,
                                        final RegistrationListener listener) {
    // RegistrationError is checked, so the catch at the end covers whatever in this block declares
    // it and reports it as the result. It does not cover the selector callback, which may run
    // after this method has returned.
    try {
      final InvitationResponse invitationResponse = new InvitationResponse(invitationResponseBody);

      // Step 1
      if (!invitationResponse.isSecondFactor()) {
        // An invitation that is not second factor registers with a null type, and no selection is
        // asked for.
        registerFidoCredentials(invitationResponse, smsVerificationCode, listener, null);
      } else if (mEnvironment.isBiometricsEnrolled()) {
        // Step 2: this just delegates to the next step. See step 3.
        final SecondFactorAuthenticationTypeSelector selector =
                (final boolean completed, final SecondFactorAuthenticationType selectedType) -> {
                  // The selector reports a cancelled selection as UserCancelledRegistration; a
                  // completed selection without a type is treated as Unexpected rather than
                  // falling back to a default.
                  if (!completed) {
                    listener.onRegistrationCompleted(null, new RegistrationError.UserCancelledRegistration());
                  } else {
                    if (selectedType == null) {
                      listener.onRegistrationCompleted(
                          null,
                          new RegistrationError.Unexpected(
                              "Expecting a SecondFactorAuthenticationType when selection completes"
                          )
                      );
                    } else {
                      // Step 3
                      registerFidoCredentials(invitationResponse, smsVerificationCode, listener, selectedType);
                    }
                  }
                };

        // Registration pauses here until the listener invokes the selector; nothing in this class
        // calls it.
        listener.onAuthenticationTypeSelectionRequested(selector);
      } else {
        // Step 4
        registerFidoCredentials(invitationResponse, smsVerificationCode, listener, SecondFactorAuthenticationType.PIN);
      }
    } catch (final RegistrationError e) {
      // Step 5
      listener.onRegistrationCompleted(null, e);
    }
  }

  // Step 4 above.
  // Registers the credential and reports the result to the listener.
  private void registerFidoCredentials(final InvitationResponse invitationResponse,
                                       final Integer smsVerificationCode,
                                       final RegistrationListener listener,
                                       final SecondFactorAuthenticationType type) {
    // On success, builds the credential from the invitation's id and facility and from the session
    // URI and extra data in the response, stamped with the current time.
    final Action1<JsonHttpResponse> success = httpResponse -> {
      // Step 5, success.
      final JSONWrapper jsonWrapper = new JSONWrapper(httpResponse.getJson());
      final RegistrationResponse registrationResponse = new RegistrationResponse(jsonWrapper);
      // registerCredentials only logs a missing session href and passes the response on; this
      // check is where that case becomes an error for the caller.
      if (registrationResponse.getSessionUri() == null) {
        listener.onRegistrationCompleted(
            null,
            new RegistrationError.Unexpected("registrationResponse did not return session href")
        );
      } else {
        listener.onRegistrationCompleted(
            new DefaultMobileCredential(
                invitationResponse.getId(),
                invitationResponse.getFacilityId(),
                invitationResponse.getFacilityName(),
                registrationResponse.getSessionUri(),
                new Date(),
                invitationResponse.isSecondFactor(),
                registrationResponse.getExtraData(),
                false,
                new ArrayList<>()
            ),
            null
        );
      }
    };
    // Else failure.
    final Action1<Throwable> error = e ->
      // Step 5, failure.
      listener.onRegistrationCompleted(null, mapFidoCredentialError(e));

    // An existing credential for the same facility (revoked ones included) is deleted before
    // registering the new one.
    Optional<MobileCredential> credential = Stream.of(mMobileCredentialService.getMobileCredentials(MobileCredentialFilter.INCLUDE_REVOKED))
            .filter(value -> value.getFacilityId() == invitationResponse.getFacilityId())
            .findFirst();

    // findFirst means only the first credential whose facility id matches is deleted; without a
    // match, registration starts immediately at the else branch.
    if (credential.isPresent()) {
      // Deletion is asynchronous through the provider singleton. Registration starts only inside
      // this callback and only if deletion succeeded, so a failed delete stops registration.
      MobileAccessProvider.getInstance().deleteMobileCredential(credential.get(), DeleteOption.DEFAULT, (deletedCredential, actionError) -> {
        if (actionError == null) {
          registerCredentials(invitationResponse.getRegisterHref(), smsVerificationCode, invitationResponse, type)
              .subscribe(success, error);
        } else {
          LOG.error("Failed to delete duplicate credential (site = {}) on the cloud.", credential.get().getFacilityName(), actionError);

          // A cloud network failure keeps its network meaning; any other failure becomes
          // Unexpected. The cause's message is preferred, so an error wrapping an exception with
          // the message "timeout" reports "timeout".
          if (actionError instanceof CloudNetworkConnectionError.NetworkFailure) {
            listener.onRegistrationCompleted(null, new RegistrationError.NetworkFailure(actionError));
          } else {
            final Throwable actionErrorCause = actionError.getCause();
            listener.onRegistrationCompleted(null, new RegistrationError.Unexpected(
                actionErrorCause != null ? actionErrorCause.getMessage() : actionError.getMessage()));
          }
        }
      });
    } else {
      registerCredentials(invitationResponse.getRegisterHref(), smsVerificationCode, invitationResponse, type)
          .subscribe(success, error);
    }
  }

  /**
   * Gives the listener a callback to submit a code. Each call re-reads the confirm href from the
   * saved invitation JSON and posts that code, and nothing here limits the callback to a single
   * call, so it can be retried after an incorrect code.
   */
  private void transitionToSmsVerification(final JSONObject jsonResponseExpectingConfirmHref,
                                           final SmsRegistrationListener listener) {
    listener.onSmsVerificationCodeRequested(
        (final int verificationCode, final SmsVerificationListener innerListener) -> {
          final JSONWrapper jsonWrapper = new JSONWrapper(jsonResponseExpectingConfirmHref);
          final String confirmSmsHref = jsonWrapper.get("confirm").get("href").asString();
          // Without a string href no request is sent; the error goes to the inner listener, not to
          // onRegistrationCompleted.
          if (confirmSmsHref == null) {
            innerListener.onSmsVerificationError(new SmsVerificationError.Unexpected("confirmSmsHref is null"));
            return;
          }

          try {
            // A malformed href throws URISyntaxException, which the catch below turns into an SMS
            // verification error.
            final URI uri = new URI(confirmSmsHref);
            respondWithConfirmationCode(uri, verificationCode)
                .subscribe(new NextErrorSubscriber<JsonHttpResponse>() {
                  @Override
                  public void onError(final Throwable e) {
                    // Failures other than the passed-through status codes, including network
                    // failures, are wrapped whole as Unexpected.
                    innerListener.onSmsVerificationError(new SmsVerificationError.Unexpected(e));
                  }

                  @Override
                  public void onNext(final JsonHttpResponse httpResponse) {
                    final SmsVerificationError error;
                    // Only 200 counts as success; 404, 409 and 410 map to specific errors. Any
                    // other code, for example 201, falls to default and gives "Unhandled HTTP
                    // status code 201".
                    switch (httpResponse.getStatusCode()) {
                      case 200:
                        error = null;
                        break;
                      case 404:
                        error = new SmsVerificationError.InvitationExpired();
                        break;
                      case 409:
                        error = new SmsVerificationError.VerificationCodeIncorrect();
                        break;
                      case 410:
                        error = new SmsVerificationError.TooManySmsMessagesSent();
                        break;
                      default:
                        error = new SmsVerificationError.Unexpected(
                            "Unhandled HTTP status code " + httpResponse.getStatusCode()
                        );
                        break;
                    }

                    if (error == null) {
                      // Success is reported before the body is checked, so a 200 with no JSON
                      // produces a success callback followed by an error callback.
                      innerListener.onSmsVerificationSucceeded();

                      final JSONObject json = httpResponse.getJson();
                      if (json == null) {
                        innerListener.onSmsVerificationError(
                            new SmsVerificationError.Unexpected("Confirmation response returned null JSON")
                        );
                      } else {
                        // The confirmation response body is treated as the invitation body, and
                        // the verified code is carried on so that it is appended as
                        // confirmationCode to the register POST.
                        transitionToRegistration(json, verificationCode, listener);
                      }
                    } else {
                      innerListener.onSmsVerificationError(error);
                    }
                  }
                });
          } catch (final URISyntaxException e) {
            innerListener.onSmsVerificationError(
                new SmsVerificationError.Unexpected("confirmSmsHref was not a valid URI")
            );
          }
        }
    );
  }

  /*
    Maps FIDO errors to internal errors.
   */
  private static RegistrationError mapFidoCredentialError(final Throwable error) {
    // Checks run in order and the first match wins. Cancellation during either FIDO registration
    // or FIDO authentication is reported to the user as a cancelled registration.
    if (error instanceof FidoRegistrationException
            && ((FidoRegistrationException) error).getResult() == FidoResult.CANCELED) {
      return new RegistrationError.UserCancelledRegistration();
    }

    if (error instanceof FidoRegistrationException
            && ((FidoRegistrationException) error).getResult() == FidoResult.USER_NOT_ENROLLED) {
      return new RegistrationError.UserNotEnrolled();
    }

    if (error instanceof FidoAuthenticationException
            && ((FidoAuthenticationException) error).getResult() == FidoResult.CANCELED) {
      return new RegistrationError.UserCancelledRegistration();
    }

    // For UAF errors only USER_CANCELLED and USER_LOCKOUT get their own types; other codes fall
    // through to Unexpected.
    if (error instanceof FidoUAFException) {
      switch (((FidoUAFException) error).getErrorCode()) {
        case USER_CANCELLED:
          return new RegistrationError.UserCancelledRegistration();
        case USER_LOCKOUT:
          return new RegistrationError.SecondFactorLockedOut();
        default:
          break;
      }
    }

    // The message may be null if the throwable had none.
    return new RegistrationError.Unexpected(error.getMessage());
  }

  /**
   * Rebuilds the URI text from scheme, host, optional port, path and existing query, then appends
   * the optional parameters. The user-info and fragment are not copied, and the path and query
   * come from the decoded getters. For path /inv with query a=1, code 1234 and hash "x y", the
   * result ends in /inv?a=1&confirmationCode=1234&smsAppHash=x+y.
   */
  private static URI appendQueryParams(final URI uri,
                                       final Integer smsVerificationCode,
                                       final String smsRetrieverHash) {
    final StringBuilder uriBuilder = new StringBuilder();
    uriBuilder
        .append(uri.getScheme())
        .append("://")
        .append(uri.getHost());
    // getPort returns -1 when the URI has no explicit port, so the port is written only when one
    // was given.
    if (uri.getPort() > 0) {
      uriBuilder.append(":").append(uri.getPort());
    }
    if (uri.getPath() != null && !uri.getPath().isEmpty()) {
      uriBuilder.append(uri.getPath());
    }
    // Starts as "?" and becomes "&" once any parameter has been written, so each later parameter
    // joins correctly.
    String separator = "?";
    if (uri.getQuery() != null && !uri.getQuery().isEmpty()) {
      uriBuilder.append("?").append(uri.getQuery());
      separator = "&";
    }
    if (smsVerificationCode != null) {
      uriBuilder
          .append(separator)
          .append("confirmationCode=")
          .append(smsVerificationCode);
      separator = "&";
    }
    if (smsRetrieverHash != null) {
      uriBuilder
          .append(separator)
          .append("smsAppHash=");
      try {
        // URLEncoder uses form encoding, so spaces become "+" and reserved characters are
        // percent-escaped.
        uriBuilder.append(URLEncoder.encode(smsRetrieverHash, "UTF-8"));
      } catch (final UnsupportedEncodingException e) {
        // Java requires every platform to support UTF-8, so this branch only guards the checked
        // exception.
        throw new FatalError("Can't URLEncode smsAppHash of " + smsRetrieverHash);
      }
    }

    final String uriAsString = uriBuilder.toString();
    try {
      // Only the hash is encoded; the other pieces are re-joined as returned by the URI getters,
      // and text that no longer parses stops the flow with a FatalError.
      return new URI(uriAsString);
    } catch (final URISyntaxException e) {
      throw new FatalError("Can't append confirmationCode to URI", e);
    }
  }

  /**
   * Get a new invitation
   */
  private Observable<JsonHttpResponse> getInvitation(final URI invitationUri) {
    // Only the SMS retriever hash is added, never a code. The lifted operator lets a 410 through
    // as a response for start to handle.
    return mNetwork
        .get(appendQueryParams(invitationUri, null, mSmsRetrieverHash), 256)
        .lift(new ExpectSuccessStatusCodeOr<>(410));
  }

  /**
   * Register the credential.
   */
  private Observable<JsonHttpResponse> registerCredentials(final URI invitationUri,
                                                           final Integer smsVerificationCode,
                                                           final InvitationResponse invitationResponse,
                                                           final SecondFactorAuthenticationType type) {
    // The decoded invitation id identifies the local credential, both for saving the session URI
    // and for deleting it when any later step fails.
    final byte[] mobileCredentialId = Util.decodeBase64(invitationResponse.getId());

    final byte[] e2ePublicKey;
    try {
      // The key is fetched synchronously, before the request chain is built, so a failure here
      // throws a FatalError from this call rather than emitting an error to subscribers.
      e2ePublicKey = mE2eEncryptionService.getOurPublicKey();
    } catch (final EncryptionError e) {
      throw new FatalError("e2eEncryptionService.getOurPublicKeyForTransport should never " +
          "fail at this point");
    }

    // The credential service builds the request body; the base64 public key is added and the body
    // is posted to the register href with the SMS code, if any, but no hash. Any error in the
    // chain triggers a fire-and-forget delete of the local credential by id, and results are
    // delivered on the Android main thread.
    return mMobileCredentialService
        .registerCredential(invitationResponse, type)
        .flatMap(requestBody -> {
          try {
            requestBody.put("e2eKey", Util.encodeBase64(e2ePublicKey));
          } catch (final JSONException e) {
            throw new FatalError("can't append e2eKey to json response", e);
          }

          return mNetwork
              .post(appendQueryParams(invitationUri, smsVerificationCode, null), requestBody, 256)
              .lift(new ExpectSuccessStatusCode<>());
        })
        .flatMap(httpResponse -> {
          final JSONWrapper jsonWrapper = new JSONWrapper(httpResponse.getJson());
          final URI sessionUri = jsonWrapper.get("session").get("href").asURI();
          // With no session href the response is passed on unchanged after a warning, and nothing
          // is stored locally.
          if (sessionUri == null) {
            LOG.warn("The Gallagher Command Centre Cloud did not respond with a session.href property");
            return Observable.just(httpResponse);
          }
          // The session URI is saved on the local credential first, and the original HTTP response
          // is emitted only after that, so the success callback sees a stored session.
          return mMobileCredentialService
              .setSessionUriById(mobileCredentialId, sessionUri)
              .map(ignored -> httpResponse);
        })
        .doOnError(e -> mMobileCredentialService
            .deleteMobileCredential(mobileCredentialId)
            .subscribe())
        .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()));
  }

  /**
   * Respond to the SMS verification code "challenge".
   */
  private Observable<JsonHttpResponse> respondWithConfirmationCode(final URI confirmUri,
                                                                   final int smsVerificationCode) {
    // Posts with no body and only the confirmation code. 404, 409 and 410 are let through as
    // responses so that transitionToSmsVerification can map them to specific SMS errors.
    return mNetwork
        .post(appendQueryParams(confirmUri, smsVerificationCode, null), null, 256)
        .lift(new ExpectSuccessStatusCodeOr<>(404, 409, 410));
  }

  private static final Logger LOG = LoggerFactory.getLogger(RegistrationService.class);

  /**
   * Used only to check whether biometrics are enrolled, which decides between asking for a type
   * and defaulting to PIN.
   */
  private final Environment mEnvironment;
  private final NetworkService mNetwork;
  private final MobileCredentialService mMobileCredentialService;
  /**
   * Nullable; sent only on the invitation GET, never on the confirm or register POSTs.
   */
  private final String mSmsRetrieverHash;
  /**
   * Supplies the public key attached to each registration request as e2eKey.
   */
  private final E2eEncryptionService mE2eEncryptionService;
}
