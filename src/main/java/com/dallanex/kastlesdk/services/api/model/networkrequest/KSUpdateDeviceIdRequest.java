/*
 * Wraps a single device registration ID for Gson serialization under the DeviceRegistrationID key.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSUpdateDeviceIdRequest {
    @SerializedName("DeviceRegistrationID")
    private String DeviceRegistrationID;

    /**
     * The accessors are named DeviceId but map to the DeviceRegistrationID key.
     */
    public String getDeviceId() {
        return DeviceRegistrationID;
    }

    public void setDeviceId(String deviceId) {
        this.DeviceRegistrationID = deviceId;
    }
}
