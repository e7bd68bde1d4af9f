package com.mellarel.security.mobileaccess;

/**
 * Receives the result of a credential registration.
 */
public interface RegistrationListener {

  /**
   * RegistrationService passes either a credential or an error in each call, never both.
   */
  void onRegistrationCompleted(MobileCredential newCredential, RegistrationError error);

  void onAuthenticationTypeSelectionRequested(SecondFactorAuthenticationTypeSelector selector);
}
