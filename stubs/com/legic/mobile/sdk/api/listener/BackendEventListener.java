// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api.listener;

import com.legic.mobile.sdk.api.types.SdkStatus;

public interface BackendEventListener {
    void backendRegistrationInitializedEvent(SdkStatus sdkStatus);

    void backendRegistrationFinishedEvent(SdkStatus sdkStatus);

    void backendUnregisteredEvent(SdkStatus sdkStatus);

    void backendSynchronizeStartEvent();

    void backendSynchronizeDoneEvent(SdkStatus sdkStatus);
}
