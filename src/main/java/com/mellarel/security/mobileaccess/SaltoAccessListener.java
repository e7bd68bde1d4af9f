/*
 * Gets the key id back with a SaltoError; SaltoService always sends LockNotAvailable.
 */
package com.mellarel.security.mobileaccess;

public interface SaltoAccessListener {
    void onSaltoAccessCompleted(SaltoKeyIdentifier id, SaltoError error);
}
