/*
 * Forwards NFC status callback registration and removal to the shared KSBLEManager instance,
 * keeping no state of its own.
 */
package com.dallanex.kastlesdk.nfc;

import com.dallanex.kastlesdk.ble.KSBLEManager;

public class KSNFCStatusInteractorImp implements KSNFCStatusInteractor {
    @Override
    public void registerCallback(KSNFCStatusCallback callback) {
        KSBLEManager.getInstance().registerNFCStatusCallback(callback);
    }

    @Override
    public void unregisterCallback() {
        KSBLEManager.getInstance().unregisterNFCStatusCallback();
    }

}
