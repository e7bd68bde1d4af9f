/*
 * Request body carrying an NFC PKOC credential and the device manufacturer, serialized by Gson
 * under the keys given below.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSAddNfcCardNetworkRequest {
    /**
     * SerializedName sets the JSON key that Gson writes, independent of the Java field name.
     */
    @SerializedName("NFCPKOCCredential")
    private String nFCPKOCCredential ;
    @SerializedName("DeviceManufacturer")
    private String deviceManufacturer ;

    public void setNFCPKOCCredential(String nFCPKOCCredential) {
        this.nFCPKOCCredential = nFCPKOCCredential;
    }

    public String getNFCPKOCCredential() {
        return nFCPKOCCredential;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }
}
