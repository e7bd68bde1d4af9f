/*
 * Collects app, device, user and key details into one JSON body, each field written under the key
 * from its @SerializedName. Every field is a reference type. Under Gson's default settings, any
 * field the caller leaves unset is therefore omitted rather than sent as null or a default value.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSRegisterUserWithOutPinRequest {

    /**
     * The field names start with capitals while the accessors use the usual get and set form. Gson
     * reads the fields directly, so only the annotation value decides each key.
     */
    @SerializedName("AppVersion")
    private String AppVersion;
    @SerializedName("MobileNumber")
    private String MobileNumber;
    @SerializedName("DeviceRegistrationID")
    private String DeviceRegistrationID;
    @SerializedName("DeviceModel")
    private String DeviceModel;
    @SerializedName("DeviceOS")
    private String DeviceOS;
    @SerializedName("WebApiVersion")
    private String WebApiVersion;
    @SerializedName("DeviceManufacturer")
    private String DeviceManufacturer;
    @SerializedName("EmailId")
    private String EmailId;
    /**
     * Sent as UserIdentityGUID even though the field and its accessors spell it Guid.
     */
    @SerializedName("UserIdentityGUID")
    private String UserIdentityGuid;
    @SerializedName("DeviceBuildId")
    private String DeviceBuildId;
    @SerializedName("SdkVersion")
    private String SdkVersion;
    @SerializedName("CountryCode")
    private String CountryCode;
    /**
     * The field named PKOCHexString is written under the shorter key PKOC, and setPKOCHexString
     * stores the given string as is, with no hex check.
     */
    @SerializedName("PKOC")
    private String PKOCHexString;
    @SerializedName("UserType")
    private String UserType;
    /**
     * Held and sent as a plain string under TemporaryPin, and nothing in this class changes its
     * value.
     */
    @SerializedName("TemporaryPin")
    private String TemporaryPin;
    /**
     * This is the only non-String field: a null Integer is omitted, and a set value is sent as a
     * JSON number, not a string.
     */
    @SerializedName("CountryId")
    private Integer countryId;
    @SerializedName("ApplicationName")
    private String ApplicationName;
    /**
     * A plain string, so the caller sets the time format.
     */
    @SerializedName("DeviceTime")
    private String deviceTime;

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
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

    /**
     * The parameter is spelled Id but fills DeviceRegistrationID, which is sent under the same
     * key.
     */
    public void setDeviceRegistrationID(String deviceRegistrationId) {
        DeviceRegistrationID = deviceRegistrationId;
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
        this.MobileNumber = mobileNumber;
    }

    public String getDeviceBuildId() {
        return DeviceBuildId;
    }

    public void setDeviceBuildId(String deviceBuildId) {
        DeviceBuildId = deviceBuildId;
    }

    public String getUserIdentityGuid() {
        return UserIdentityGuid;
    }

    public void setUserIdentityGuid(String userIdentityGuid) {
        UserIdentityGuid = userIdentityGuid;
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

    /**
     * Assigns the argument directly, so passing null here removes the PKOC key from the serialized
     * output.
     */
    public void setPKOCHexString(String pkoc) {
        this.PKOCHexString = pkoc;
    }

    public String getApplicationName() {
        return ApplicationName;
    }

    public void setApplicationName(String applicationName) {
        ApplicationName = applicationName;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }
}
