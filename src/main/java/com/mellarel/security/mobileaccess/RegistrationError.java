/*
 * Describes why credential registration failed, as a checked Throwable whose subclasses each
 * return a fixed tag from stringValue; toString returns that tag in place of the message. Because
 * it is checked rather than a RuntimeException, code that throws it must declare it, and
 * RegistrationService catches it and hands it to the listener. Unlike the reader connection errors
 * it is not Parcelable. InvitationGone, UserNotEnrolled, UserCancelledRegistration and
 * InvalidResponse have package-private constructors, so only code in this package creates them;
 * Unexpected and NetworkFailure can be built anywhere.
 */
package com.mellarel.security.mobileaccess;

/**
 * This class is returned by the {@link RegistrationListener} interface call back
 * to describe any issues creating a credential
 */
public abstract class RegistrationError extends Throwable implements StringValueConvertible {
  RegistrationError(final String message) {
    super(message);
  }

  RegistrationError(final Throwable cause) {
    super(cause);
  }

  RegistrationError() {
  }

  /**
   * Makes the tag, not the message or cause, the string form; callers wanting details must read
   * getMessage or getCause.
   */
  @Override
  public String toString() {
    return stringValue();
  }

  public static class Unexpected extends RegistrationError {

    /**
     * Carries a free-text detail; the no-argument form leaves the message null.
     */
    public Unexpected(final String message) {
      super(message);
    }

    public Unexpected() {
    }

    @Override
    public String stringValue() {
      return "unexpected";
    }
  }

  public static class SecondFactorLockedOut extends RegistrationError {

    @Override
    public String stringValue() {
      return "secondFactorLockedOut";
    }
  }

  public static class InvitationNotFound extends RegistrationError {

    @Override
    public String stringValue() {
      return "invitationNotFound";
    }
  }

  public static class InvitationGone extends RegistrationError {

    InvitationGone() {
    }

    @Override
    public String stringValue() {
      return "invitationGone";
    }
  }

  public static class UserNotEnrolled extends RegistrationError {

    UserNotEnrolled() {
    }

    @Override
    public String stringValue() {
      return "userNotEnrolled";
    }
  }

  public static class UserCancelledRegistration extends RegistrationError {

    UserCancelledRegistration() {
    }

    @Override
    public String stringValue() {
      return "userCancelledRegistration";
    }
  }

  public static class InvalidResponse extends RegistrationError {

    InvalidResponse(final String message) {
      super(message);
    }

    @Override
    public String stringValue() {
      return "invalidResponse";
    }
  }

  public static class NetworkFailure extends RegistrationError {

    /**
     * Wraps the underlying exception, such as an UnknownHostException, SocketException or
     * SSLException, so it stays reachable through getCause.
     */
    public NetworkFailure(final Throwable cause) {
      super(cause);
    }

    @Override
    public String stringValue() {
      return "networkFailure";
    }
  }
}
