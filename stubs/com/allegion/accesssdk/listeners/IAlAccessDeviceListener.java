// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.listeners;

import com.allegion.accesssdk.models.AlAccessResponse;

public interface IAlAccessDeviceListener {
    void onPayloadTimeout(AlAccessResponse response);

    void onPayloadStateChange(AlAccessResponse response);

    void onPayloadError(Throwable throwable);
}
