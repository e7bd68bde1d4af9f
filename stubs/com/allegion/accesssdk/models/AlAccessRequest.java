// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.models;

public class AlAccessRequest {
    private AlPayload payload;

    public AlAccessRequest setPayload(AlPayload payload) {
        this.payload = payload;
        return this;
    }

    public AlPayload getPayload() {
        return payload;
    }
}
