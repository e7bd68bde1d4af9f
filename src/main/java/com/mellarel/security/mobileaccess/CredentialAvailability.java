/*
 * A package-private, two-state flag for whether a credential can be used.
 */
package com.mellarel.security.mobileaccess;

enum CredentialAvailability {
    AVAILABLE,
    UNAVAILABLE
}
