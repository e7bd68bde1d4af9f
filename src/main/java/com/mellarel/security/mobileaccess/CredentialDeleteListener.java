/*
 * A callback run when deleting a mobile credential finishes, receiving that credential and a
 * Throwable.
 */
package com.mellarel.security.mobileaccess;

public interface CredentialDeleteListener {
    void onCredentialDeleteCompleted(MobileCredential deletedCredential, Throwable error);
}
