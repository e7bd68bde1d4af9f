// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api.listener;

import com.legic.mobile.sdk.api.types.AddressingMode;
import com.legic.mobile.sdk.api.types.ReaderFoundReport;
import com.legic.mobile.sdk.api.types.RfInterface;
import com.legic.mobile.sdk.api.types.SdkStatus;
import java.util.UUID;

public interface ReaderEventListener {
    void readerConnectEvent(long blePeripheralId, AddressingMode addressingMode, int peerMtu, UUID uuid, RfInterface rfInterface);

    void readerConnectFailedEvent(SdkStatus sdkStatus, UUID uuid, RfInterface rfInterface);

    void readerDisconnectEvent(UUID uuid, RfInterface rfInterface);

    void readerReceivedReaderFoundReportEvent(ReaderFoundReport readerFoundReport);
}
