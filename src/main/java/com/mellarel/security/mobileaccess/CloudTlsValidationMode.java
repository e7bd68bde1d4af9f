package com.mellarel.security.mobileaccess;

/** How the cloud's TLS certificate is checked. */
public enum CloudTlsValidationMode {
    ANY_VALID_CERTIFICATE_REQUIRED,
    ALLOW_INVALID_CERTIFICATE
}
