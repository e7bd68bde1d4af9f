// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.models;

import java.util.ArrayList;
import java.util.List;

public class AlPullPayloadsRequest {
    String accessToken;
    boolean ignoreCache;
    String rightId;
    final List<AlPayloadsRequest> payloadRequests = new ArrayList<>();

    public AlPullPayloadsRequest setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public AlPullPayloadsRequest setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
        return this;
    }

    public AlPullPayloadsRequest setRightId(String rightId) {
        this.rightId = rightId;
        return this;
    }

    public AlPullPayloadsRequest addPayloadRequests(AlPayloadsRequest request) {
        payloadRequests.add(request);
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRightId() {
        return rightId;
    }

    public List<AlPayloadsRequest> getPayloadRequests() {
        return payloadRequests;
    }
}
