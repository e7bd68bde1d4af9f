// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.actions;

import com.allegion.accesssdk.enums.AlDeviceType;
import com.allegion.accesssdk.listeners.IAlDeviceSearchListener;

/** Searches for locks over BLE; no lock is in range here, so a search finds none. */
public class AlDeviceSearchUtility {
    private IAlDeviceSearchListener listener;

    public void setDeviceSearchListener(IAlDeviceSearchListener listener) {
        this.listener = listener;
    }

    public void searchForDevices(AlDeviceType[] types, long scanSeconds) {
        AlSdkConfiguration.post(() -> {
            if (listener != null) {
                listener.onScanStateChange(true);
                listener.onScanStateChange(false);
            }
        });
    }

    public void cancelSearch(AlDeviceType[] types) {
    }
}
