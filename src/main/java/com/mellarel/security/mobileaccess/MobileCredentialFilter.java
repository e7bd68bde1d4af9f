/*
 * Selects which credentials the getMobileCredentials(filter) calls return.
 */
package com.mellarel.security.mobileaccess;

public enum MobileCredentialFilter {
    ACTIVE_ONLY,
    INCLUDE_REVOKED
}
