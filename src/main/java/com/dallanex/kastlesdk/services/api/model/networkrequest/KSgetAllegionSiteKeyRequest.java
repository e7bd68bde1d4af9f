/*
 * Holds a device manufacturer string and a signature string for a site key request, serialized by
 * Gson under the DeviceManufacturer and Signature keys.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSgetAllegionSiteKeyRequest {

    @SerializedName("DeviceManufacturer")
    private String DeviceManufacturer;

    /**
     * The signature is passed through as a string; nothing here creates or checks it.
     */
    @SerializedName("Signature")
    private String Signature;

    public String getDeviceManufacturer() {
        return DeviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        DeviceManufacturer = deviceManufacturer;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }
}
