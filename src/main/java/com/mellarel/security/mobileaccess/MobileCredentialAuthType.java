/*
 * Kind of authentication passed to MobileAccessInternal.authenticateCredential.
 */
package com.mellarel.security.mobileaccess;

public enum MobileCredentialAuthType {
    UNSPECIFIED,
    MOBILE_CREDENTIAL
}
