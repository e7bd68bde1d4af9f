/*
 * Declares the operations exposed for the offline lock flow: state-callback registration, card
 * creation, backend registration and removal, synchronisation, key-file activation, RF interface
 * activation and reader connection tuning.
 */
package com.dallanex.kastlesdk.dormakaba.intractor;

import com.dallanex.kastlesdk.dormakaba.callbacks.KSOfflineStateCallback;

public interface DormakabaInteractor  {
    void startCardCreation();
    void registerDormkabaStateCallback(KSOfflineStateCallback intractorCallback);
    void unRegisterDormkabaStateCallback();
    void startRegistration();
    void startSync();
    void activateNeonFile();
    void deActivateNeonFile();
    void isRFInterfaceActive();
    void unregisterDormakaba();
    boolean isRegisterWithBackend();
    void setReaderTimeoutMillis(int millis);
    void setUnlockRssi(int rssi);
}
