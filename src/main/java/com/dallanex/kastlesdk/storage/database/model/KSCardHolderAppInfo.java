/*
 * Plain holder of four strings for one card holder: its id and the app, device OS and SDK
 * versions. Each field has a getter and a setter, and none is checked or defaulted, so a field
 * reads as null until its setter runs.
 */
package com.dallanex.kastlesdk.storage.database.model;

/**
 * App, OS and SDK versions last seen for a card holder (Room table cardholder_app_info).
 */
public class KSCardHolderAppInfo {

    /**
     * The key that ties the three version strings to one card holder.
     */
    private String cardholderID;

    private String appVersion;

    private String deviceOSVersion;

    private String sdkVersion;

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
