/*
 * Bundles PKOC and NFC PKOC credential strings with a pass flag and the device maker and model
 * into a plain Gson-serialized request, with no logic in its accessors.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSUpdatePKOCCredentialsRequest {

    @SerializedName("PKOC")
    private String mPKOCCredentials;

    @SerializedName("NFCPKOC")
    private String mNfcPKOC;

    /**
     * A primitive boolean, so IsPassExist is always sent and is false until setIsPassExist is
     * called.
     */
    @SerializedName("IsPassExist")
    private boolean mIsPassExist;

    @SerializedName("DeviceManufacturer")
    private String mDeviceManufacturer;

    @SerializedName("DeviceModel")
    private String mDeviceModel;

    public String getPKOCCredentials() {
        return mPKOCCredentials;
    }

    public void setPKOCCredentials(String PKOCCredentials) {
        this.mPKOCCredentials = PKOCCredentials;
    }

    public String getNFCPKOC() {
        return mNfcPKOC;
    }

    public void setNFCPKOC(String mNFCPKOC) {
        this.mNfcPKOC = mNFCPKOC;
    }

    /**
     * The getter is isPassExist while the setter is setIsPassExist. The JSON key comes from the
     * field annotation, not from either accessor name.
     */
    public boolean isPassExist() {
        return mIsPassExist;
    }

    public void setIsPassExist(boolean isPassExist) {
        this.mIsPassExist = isPassExist;
    }

    public String getDeviceManufacturer() {
        return mDeviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.mDeviceManufacturer = deviceManufacturer;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.mDeviceModel = deviceModel;
    }
}
