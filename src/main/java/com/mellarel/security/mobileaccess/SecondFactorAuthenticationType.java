/*
 * Second factor chosen through SecondFactorAuthenticationTypeSelector during registration.
 */
package com.mellarel.security.mobileaccess;

public enum SecondFactorAuthenticationType {
    FINGERPRINT,
    PIN
}
