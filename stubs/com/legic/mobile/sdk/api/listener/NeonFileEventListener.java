// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api.listener;

import com.legic.mobile.sdk.api.types.NeonFile;
import com.legic.mobile.sdk.api.types.NeonSubFile;
import com.legic.mobile.sdk.api.types.RfInterface;
import com.legic.mobile.sdk.api.types.SdkStatus;

public interface NeonFileEventListener {
    void backendNeonFileChangedEvent(NeonFile neonFile);

    void backendRequestAddNeonFileDoneEvent(SdkStatus sdkStatus);

    void backendRequestRemoveNeonFileDoneEvent(SdkStatus sdkStatus);

    void readerReadNeonFileEvent(NeonFile neonFile, RfInterface rfInterface);

    void readerWriteNeonFileEvent(NeonFile neonFile, RfInterface rfInterface);

    void readerReadNeonSubFileEvent(NeonSubFile neonSubFile, NeonFile neonFile, RfInterface rfInterface);

    void readerWriteNeonSubFileEvent(NeonSubFile neonSubFile, NeonFile neonFile, RfInterface rfInterface);
}
