// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api.listener;

import com.legic.mobile.sdk.api.types.LcMessageMode;
import com.legic.mobile.sdk.api.types.RfInterface;

public interface LcMessageEventListener {
    void readerLcMessageEvent(byte[] message, LcMessageMode lcMessageMode, RfInterface rfInterface);

    void readerLcMessagePollingEvent(LcMessageMode lcMessageMode, RfInterface rfInterface);

    void readerAddedLcMessageEvent(int unsignedByte, RfInterface rfInterface);

    void readerPasswordRequestEvent(byte[] password, RfInterface rfInterface);
}
