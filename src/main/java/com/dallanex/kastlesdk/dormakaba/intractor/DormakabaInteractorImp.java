/*
 * Implements the interactor by forwarding each call. Callback-related methods go to the BLE
 * manager, and the rest go to the interactor fetched from the offline lock SDK singleton on every
 * call instead of being cached. No state is held here.
 */
package com.dallanex.kastlesdk.dormakaba.intractor;

import com.dallanex.dormakabaSDK.OfflineLockManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.dormakaba.callbacks.KSOfflineStateCallback;

public class DormakabaInteractorImp implements DormakabaInteractor {

    @Override
    public void registerDormkabaStateCallback(KSOfflineStateCallback intractorCallback) {
        KSBLEManager.getInstance().registerDormaStateCallback(intractorCallback);
    }

    @Override
    public void startCardCreation() {
        // Card creation here only registers the card state callback with the BLE manager.
        KSBLEManager.getInstance().registerCardDormaStateCallback();
    }

    @Override
    public void unRegisterDormkabaStateCallback() {
        // Clears the state callback through the manager, so no callback argument is needed.
        KSBLEManager.getInstance().unregisterStateCallback();
    }

    @Override
    public void startRegistration() {
        OfflineLockManager.INSTANCE.fetchOFSInteractor().startRegistration();
    }

    @Override
    public void startSync() {
        OfflineLockManager.INSTANCE.fetchOFSInteractor().startSynchronization();
    }

    @Override
    public void activateNeonFile() {
        OfflineLockManager.INSTANCE.fetchOFSInteractor().markFileActive();
    }

    @Override
    public void deActivateNeonFile() {
        OfflineLockManager.INSTANCE.fetchOFSInteractor().markKeyFileDeActive();
    }

    @Override
    public void isRFInterfaceActive() {
        // Calls the SDK setter that activates the RF interface; nothing is returned to the caller.
        OfflineLockManager.INSTANCE.fetchOFSInteractor().setRFInterfaceActive();
    }

    @Override
    public void unregisterDormakaba(){
        OfflineLockManager.INSTANCE.fetchOFSInteractor().unRegisterWithBackend();
    }

    @Override
    public boolean isRegisterWithBackend(){
        // Reads the registration state from the SDK on each call.
        return OfflineLockManager.INSTANCE.fetchOFSInteractor().isRegisteredWithBackend();
    }

    @Override
    public void setReaderTimeoutMillis(int millis) {
        // The value is passed through in milliseconds unchanged; no range check happens here.
        OfflineLockManager.INSTANCE.fetchOFSInteractor().setReaderConnectionTimeout(millis);
    }

    @Override
    public void setUnlockRssi(int rssi) {
        // The RSSI threshold is passed through unchanged; no range check happens here.
        OfflineLockManager.INSTANCE.fetchOFSInteractor().setReaderUnlockRssi(rssi);
    }
}
