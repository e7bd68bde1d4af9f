// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.models;

import com.allegion.accesssdk.enums.AlPayloadState;

public class AlAccessResponse {
    private final AlPayloadState state;

    public AlAccessResponse(AlPayloadState state) {
        this.state = state;
    }

    public AlPayloadState getState() {
        return state;
    }
}
