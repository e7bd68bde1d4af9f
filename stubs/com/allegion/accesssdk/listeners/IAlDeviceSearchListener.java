// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.listeners;

import com.allegion.accesssdk.interfaces.IAlAccessDevice;

public interface IAlDeviceSearchListener {
    void onAccessDeviceFound(IAlAccessDevice accessDevice);

    void onScanStateChange(Boolean scanning);

    void onError(Throwable throwable);
}
