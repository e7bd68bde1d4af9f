// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.actions;

import com.allegion.accesssdk.enums.AlPayloadType;
import com.allegion.accesssdk.listeners.IAlListener;
import com.allegion.accesssdk.models.AlPayload;
import com.allegion.accesssdk.models.AlPayloadsRequest;
import com.allegion.accesssdk.models.AlPullPayloadsRequest;
import com.allegion.accesssdk.models.AlPullPayloadsResponse;
import com.allegion.accesssdk.models.AlPullRightsRequest;
import com.allegion.accesssdk.models.AlPullRightsResponse;
import com.allegion.accesssdk.models.AlRight;

/**
 * Rights and payloads of the enrolled phone: one right for the configured subscription, and one
 * payload per payload request of a right.
 */
public class AlRightsManager {
    private IAlListener<AlPullRightsResponse> rightsListener;
    private IAlListener<AlPullPayloadsResponse> payloadsListener;

    public void setPullAccessRightsListener(IAlListener<AlPullRightsResponse> listener) {
        rightsListener = listener;
    }

    public void setPullAccessPayloadsListener(IAlListener<AlPullPayloadsResponse> listener) {
        payloadsListener = listener;
    }

    public void pullAccessRights(AlPullRightsRequest request) {
        AlSdkConfiguration.post(() -> {
            if (AlSdkConfiguration.getConfig() == null) {
                rightsListener.onError(new IllegalStateException("SDK not configured"));
            } else {
                String id = "right-" + AlSdkConfiguration.getConfig().getSubscriptionKey();
                rightsListener.onSuccess(new AlPullRightsResponse(new AlRight[] {new AlRight(id, new AlPayloadType[] {AlPayloadType.BLE_Platinum})}));
            }
        });
    }

    public void pullAccessPayloads(AlPullPayloadsRequest request) {
        AlSdkConfiguration.post(() -> {
            if (request.getAccessToken() == null || request.getRightId() == null) {
                payloadsListener.onError(new IllegalArgumentException("Access token and right required"));
                return;
            }
            AlPayload[] payloads = new AlPayload[request.getPayloadRequests().size()];
            for (int i = 0; i < payloads.length; i++) {
                payloads[i] = new AlPayload(AlPayloadType.BLE_Platinum, request.getRightId());
            }
            payloadsListener.onSuccess(new AlPullPayloadsResponse(payloads));
        });
    }
}
