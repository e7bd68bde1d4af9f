/*
 * Gathers app, device and user details, together with a list of KSDeviceLog entries, into one JSON
 * body. Each field is written under the key from its @SerializedName. The caller sets what it has
 * through the setters, and under Gson's default settings any field left null is omitted, so a
 * partly filled object still serializes.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSDeviceLogNetworkRequest {

    @SerializedName("AppName")
    private String appName;
    @SerializedName("DeviceManufacturer")
    private String deviceManufacturer;
    @SerializedName("MobileNumber")
    private String mobileNumber;
    /**
     * Times are kept as strings, so their format is whatever the caller passes, and nothing here
     * parses or checks it.
     */
    @SerializedName("AppRegistrationTime")
    private String appRegistrationTime;
    @SerializedName("AppVersion")
    private String appVersion;
    /**
     * Sent under OSVersion, while the accessors keep the field's spelling as getoSVersion and
     * setoSVersion.
     */
    @SerializedName("OSVersion")
    private String oSVersion;
    /**
     * Serialized as a JSON array, with Gson writing each element according to the annotations of
     * KSDeviceLog.
     */
    @SerializedName("DeviceLogs")
    private List<KSDeviceLog> deviceLogs;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("EmailId")
    private String emailId;
    @SerializedName("CountryCode")
    private String countryCode;
    @SerializedName("DeviceModel")
    private String deviceModel;
    @SerializedName("WhiteListUpdateTime")
    private String whiteListUpdateTime;
    /**
     * A single string rather than a structured object, so any structure inside it is up to the
     * caller to encode.
     */
    @SerializedName("AssignedEnterpriseAndReaders")
    private String assignedEnterpriseAndReaders;
    /**
     * A boxed Boolean has three states: true, false, or null, and null drops the key entirely
     * instead of sending false.
     */
    @SerializedName("IsLocationServiceOn")
    private Boolean isLocationServiceOn;
    @SerializedName("LocationPermission")
    private String locationPermission;
    @SerializedName("IsBluetoothOn")
    private Boolean isBluetoothOn;
    @SerializedName("BuildingLocations")
    private String buildingLocations;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAppRegistrationTime() {
        return appRegistrationTime;
    }

    public void setAppRegistrationTime(String appRegistrationTime) {
        this.appRegistrationTime = appRegistrationTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getoSVersion() {
        return oSVersion;
    }

    public void setoSVersion(String oSVersion) {
        this.oSVersion = oSVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getWhiteListUpdateTime() {
        return whiteListUpdateTime;
    }

    public void setWhiteListUpdateTime(String whiteListUpdateTime) {
        this.whiteListUpdateTime = whiteListUpdateTime;
    }

    public String getAssignedEnterpriseAndReaders() {
        return assignedEnterpriseAndReaders;
    }

    public void setAssignedEnterpriseAndReaders(String assignedEnterpriseAndReaders) {
        this.assignedEnterpriseAndReaders = assignedEnterpriseAndReaders;
    }

    /**
     * The accessor drops the field's is prefix, while the JSON key stays IsLocationServiceOn.
     */
    public Boolean getLocationServiceOn() {
        return isLocationServiceOn;
    }

    public void setLocationServiceOn(Boolean locationServiceOn) {
        isLocationServiceOn = locationServiceOn;
    }

    public String getLocationPermission() {
        return locationPermission;
    }

    public void setLocationPermission(String locationPermission) {
        this.locationPermission = locationPermission;
    }

    /**
     * Named the same way as the location flag: getBluetoothOn and setBluetoothOn read and write
     * isBluetoothOn, which is sent as IsBluetoothOn.
     */
    public Boolean getBluetoothOn() {
        return isBluetoothOn;
    }

    public void setBluetoothOn(Boolean bluetoothOn) {
        isBluetoothOn = bluetoothOn;
    }

    public String getBuildingLocations() {
        return buildingLocations;
    }

    public void setBuildingLocations(String buildingLocations) {
        this.buildingLocations = buildingLocations;
    }

    public List<KSDeviceLog> getDeviceLogs() {
        return deviceLogs;
    }

    /**
     * Stores the caller's list itself, so entries added to it afterwards are included when the
     * body is serialized.
     */
    public void setDeviceLogs(List<KSDeviceLog> deviceLogs) {
        this.deviceLogs = deviceLogs;
    }

}
