/*
 * Holds the fields a client fills in to register a user with a temporary PIN, and Gson turns them
 * into a JSON object keyed by the @SerializedName values rather than by the Java field names. The
 * class has no logic: callers set each value through its setter, then hand the object to the
 * serializer, and no setter checks or changes its input. Device, app and contact details travel in
 * the same request as the PIN values.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSRegisterUserWithPinRequest {

    /**
     * UserType is a primitive int, so it always appears in the JSON and is sent as 0 when the
     * setter was never called.
     */
    @SerializedName("UserType")
    private int UserType;

    @SerializedName("TemporaryPin")
    private String TemporaryPin;

    @SerializedName("AppVersion")
    private String AppVersion;

    @SerializedName("DeviceOS")
    private String DeviceOS;

    @SerializedName("WebApiVersion")
    private String WebApiVersion;

    @SerializedName("DeviceRegistrationID")
    private String DeviceRegistrationID;

    @SerializedName("DeviceModel")
    private String DeviceModel;

    @SerializedName("DeviceManufacturer")
    private String DeviceManufacturer;

    @SerializedName("EmailId")
    private String EmailId;

    @SerializedName("MobileNumber")
    private String MobileNumber;

    @SerializedName("DeviceBuildId")
    private String DeviceBuildId;

    @SerializedName("SdkVersion")
    private String SdkVersion;

    /**
     * The field name starts lower case while the JSON key is DeviceTime. Gson goes by the
     * annotation, so renaming the field leaves the wire format alone, but changing the annotation
     * string changes the key the server receives.
     */
    @SerializedName("DeviceTime")
    private String deviceTime;

    @SerializedName("CountryCode")
    private String CountryCode;

    /**
     * Unlike UserType, countryId is a boxed Integer, so it can stay null. With Gson's default
     * settings a null field is left out of the JSON entirely instead of being sent as 0.
     */
    @SerializedName("CountryId")
    private Integer countryId;

    /**
     * The JSON key is PKOC even though the field and its accessors use PKOCHexString. The string
     * is passed through as given, with no hex check or conversion here.
     */
    @SerializedName("PKOC")
    private String PKOCHexString;

    @SerializedName("ApplicationName")
    private String ApplicationName;

    /**
     * Kept under a separate key from TemporaryPin. Nothing here ties the two values together or
     * requires both to be set.
     */
    @SerializedName("SecondaryTemporaryPin")
    private String SecondaryTemporaryPin;

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getTemporaryPin() {
        return TemporaryPin;
    }

    public void setTemporaryPin(String temporaryPin) {
        TemporaryPin = temporaryPin;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getDeviceOS() {
        return DeviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        DeviceOS = deviceOS;
    }

    public String getWebApiVersion() {
        return WebApiVersion;
    }

    public void setWebApiVersion(String webApiVersion) {
        WebApiVersion = webApiVersion;
    }

    public String getDeviceRegistrationID() {
        return DeviceRegistrationID;
    }

    public void setDeviceRegistrationID(String deviceRegistrationID) {
        DeviceRegistrationID = deviceRegistrationID;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public String getDeviceManufacturer() {
        return DeviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        DeviceManufacturer = deviceManufacturer;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getDeviceBuildId() {
        return DeviceBuildId;
    }

    public void setDeviceBuildId(String deviceBuildId) {
        DeviceBuildId = deviceBuildId;
    }

    public String getSdkVersion() {
        return SdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        SdkVersion = sdkVersion;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getPKOCHexString() {
        return PKOCHexString;
    }

    public void setPKOCHexString(String pKOCHexString) {
        PKOCHexString = pKOCHexString;
    }

    public String getApplicationName() {
        return ApplicationName;
    }

    public void setApplicationName(String applicationName) {
        ApplicationName = applicationName;
    }

    public String getSecondaryTemporaryPin() {
        return SecondaryTemporaryPin;
    }

    public void setSecondaryTemporaryPin(String secondaryTemporaryPin) {
        SecondaryTemporaryPin = secondaryTemporaryPin;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }
}
