// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.models;

import com.allegion.accesssdk.enums.AlPayloadType;

/** A right to open locks, and the kinds of payload it can be turned into. */
public class AlRight {
    private final String id;
    private final AlPayloadType[] payloadTypes;

    public AlRight(String id, AlPayloadType[] payloadTypes) {
        this.id = id;
        this.payloadTypes = payloadTypes;
    }

    public String getId() {
        return id;
    }

    public AlPayloadType[] getPayloadTypes() {
        return payloadTypes;
    }
}
