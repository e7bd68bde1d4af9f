// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.models;

import com.allegion.accesssdk.enums.AlPayloadType;

/** What a lock is sent to open: made for one right. */
public class AlPayload {
    private final AlPayloadType type;
    private final String rightId;

    public AlPayload(AlPayloadType type, String rightId) {
        this.type = type;
        this.rightId = rightId;
    }

    public AlPayloadType getType() {
        return type;
    }

    public String getRightId() {
        return rightId;
    }
}
