// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.actions;

import com.allegion.accesssdk.listeners.IAlListener;
import com.allegion.accesssdk.models.AlEnrollDeviceRequest;
import com.allegion.accesssdk.models.AlEnrollDeviceResponse;
import java.util.UUID;

/** Enrolls the phone: needs the SDK configured and an id token for an integration. */
public class AlEnrollmentManager {
    private IAlListener<AlEnrollDeviceResponse> listener;

    public void setEnrollDeviceListener(IAlListener<AlEnrollDeviceResponse> listener) {
        this.listener = listener;
    }

    public void enrollDevice(AlEnrollDeviceRequest request) {
        AlSdkConfiguration.post(() -> {
            if (AlSdkConfiguration.getConfig() == null || AlSdkConfiguration.getConfig().getSubscriptionKey() == null) {
                listener.onError(new IllegalStateException("SDK not configured"));
            } else {
                listener.onSuccess(new AlEnrollDeviceResponse(UUID.randomUUID().toString()));
            }
        });
    }
}
