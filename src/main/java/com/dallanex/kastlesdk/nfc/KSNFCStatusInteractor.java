/*
 * Registers an NFC status callback; unregistering takes no argument naming which one.
 */
package com.dallanex.kastlesdk.nfc;

public interface KSNFCStatusInteractor {
    void registerCallback(KSNFCStatusCallback callback);

    void unregisterCallback();
}
