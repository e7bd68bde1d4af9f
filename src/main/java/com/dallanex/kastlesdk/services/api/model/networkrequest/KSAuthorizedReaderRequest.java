/*
 * Request body for the authorized-reader call, carrying the IPK and PKOC values as hex strings
 * together with device, app, SDK and web API version details. Gson writes each field under the
 * capitalized key named in its annotation.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSAuthorizedReaderRequest {

    /**
     * The JSON keys are just IPK and PKOC, while the fields and accessors add HexString. The
     * explicit null initializers match Java's default, so unset strings are left out by a default
     * Gson.
     */
    @SerializedName("IPK")
    private String IPKHexString = null;

    @SerializedName("PKOC")
    private String PKOCHexString = null;

    @SerializedName("DeviceOS")
    private String DeviceOS = null;

    @SerializedName("AppVersion")
    private String AppVersion = null;

    @SerializedName("WebApiVersion")
    private String WebApiVersion = null;

    @SerializedName("DeviceManufacturer")
    private String DeviceManufacturer = null;

    @SerializedName("DeviceModel")
    private String DeviceModel = null;

    /**
     * A primitive boolean, so it is always sent and reads false unless setAppUpdated(true) is
     * called. Its accessors are isAppUpdated and setAppUpdated.
     */
    @SerializedName("IsAppUpdated")
    private boolean IsAppUpdated;

    @SerializedName("SdkVersion")
    private String SdkVersion;

    /**
     * Kept as a string, so its date and time format is whatever the caller supplies.
     */
    @SerializedName("LastUpdateDateTime")
    private String LastUpdateDateTime;

    public String getLastUpdateDateTime() {
        return LastUpdateDateTime;
    }

    public void setLastUpdateDateTime(String lastUpdateDateTime) {
        LastUpdateDateTime = lastUpdateDateTime;
    }

    public String getDeviceOS() {
        return DeviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        DeviceOS = deviceOS;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getWebApiVersion() {
        return WebApiVersion;
    }

    public void setWebApiVersion(String webApiVersion) {
        WebApiVersion = webApiVersion;
    }

    public String getDeviceManufacturer() {
        return DeviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        DeviceManufacturer = deviceManufacturer;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public boolean isAppUpdated() {
        return IsAppUpdated;
    }

    public void setAppUpdated(boolean appUpdated) {
        IsAppUpdated = appUpdated;
    }

    public String getSdkVersion() {
        return SdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        SdkVersion = sdkVersion;
    }

    public String getPKOCHexString() {
        return PKOCHexString;
    }

    public void setPKOCHexString(String PKOCHexString) {
        this.PKOCHexString = PKOCHexString;
    }

    public String getIPKHexString() {
        return IPKHexString;
    }

    public void setIPKHexString(String IPKHexString) {
        this.IPKHexString = IPKHexString;
    }
}
