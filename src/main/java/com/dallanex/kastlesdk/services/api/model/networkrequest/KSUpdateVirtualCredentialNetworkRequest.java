/*
 * Extends KSNfcCredentialDataRequest with device, app, user and cardholder fields for a virtual
 * credential update. When Gson serializes an instance it also writes the fields declared in the
 * superclass, so the JSON combines both sets of keys. Every field here carries @Expose, which only
 * matters if the Gson instance is built with excludeFieldsWithoutExposeAnnotation. With that
 * setting, a field added later without @Expose would be silently dropped from the request. The
 * accessors only store and return values.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSUpdateVirtualCredentialNetworkRequest extends KSNfcCredentialDataRequest {

    /**
     * UserType is a String here, whereas KSRegisterUserWithPinRequest sends its UserType as an
     * int, so the server receives a JSON string for this key.
     */
    @Expose
    @SerializedName("UserType")
    private String userType;

    @Expose
    @SerializedName("MobileNumber")
    private String mobileNumber;

    @Expose
    @SerializedName("DeviceModel")
    private String deviceModel;

    @Expose
    @SerializedName("DeviceBuildId")
    private String deviceBuildId;

    @Expose
    @SerializedName("DeviceManufacturer")
    private String deviceManufacturer;

    @Expose
    @SerializedName("AppVersion")
    private String appVersion;

    @Expose
    @SerializedName("WebApiVersion")
    private String webApiVersion;

    @Expose
    @SerializedName("DeviceRegistrationID")
    private String deviceRegistrationID;

    @Expose
    @SerializedName("DeviceOS")
    private String deviceOS;

    @Expose
    @SerializedName("MobileCarrier")
    private String mobileCarrier;

    /**
     * A boxed Boolean, so it has three states: true, false or null. A null is omitted from the
     * JSON under Gson's default settings instead of being sent as false.
     */
    @Expose
    @SerializedName("IsAppStoreBuild")
    private Boolean isAppStoreBuild;

    @Expose
    @SerializedName("VoIPDeviceRegistrationID")
    private String voIPDeviceRegistrationID;

    @Expose
    @SerializedName("SdkVersion")
    private String sdkVersion;

    /**
     * The Java field is pkoc and the accessors are getPkoc and setPkoc, but the JSON key is PKOC.
     * This matches the key used by the registration and PKOC credential update requests.
     */
    @Expose
    @SerializedName("PKOC")
    private String pkoc;

    @Expose
    @SerializedName("CountryCode")
    private String countryCode;

    @Expose
    @SerializedName("ApplicationName")
    private String applicationName;

    /**
     * The field name is capitalized, unlike its neighbours. Gson still uses the annotation, so the
     * key is CardHolderSecurityToken either way.
     */
    @Expose
    @SerializedName("CardHolderSecurityToken")
    private String CardHolderSecurityToken;

    /**
     * CardHolderId is a primitive int, so it is always serialized and is 0 until set.
     */
    @Expose
    @SerializedName("CardHolderId")
    private int CardHolderId;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceBuildId() {
        return deviceBuildId;
    }

    public void setDeviceBuildId(String deviceBuildId) {
        this.deviceBuildId = deviceBuildId;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getWebApiVersion() {
        return webApiVersion;
    }

    public void setWebApiVersion(String webApiVersion) {
        this.webApiVersion = webApiVersion;
    }

    public String getDeviceRegistrationID() {
        return deviceRegistrationID;
    }

    public void setDeviceRegistrationID(String deviceRegistrationID) {
        this.deviceRegistrationID = deviceRegistrationID;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getMobileCarrier() {
        return mobileCarrier;
    }

    public void setMobileCarrier(String mobileCarrier) {
        this.mobileCarrier = mobileCarrier;
    }

    /**
     * Named getIsAppStoreBuild because the field is a Boolean object, and it may return null.
     */
    public Boolean getIsAppStoreBuild() {
        return isAppStoreBuild;
    }

    public void setIsAppStoreBuild(Boolean isAppStoreBuild) {
        this.isAppStoreBuild = isAppStoreBuild;
    }

    public String getVoIPDeviceRegistrationID() {
        return voIPDeviceRegistrationID;
    }

    public void setVoIPDeviceRegistrationID(String voIPDeviceRegistrationID) {
        this.voIPDeviceRegistrationID = voIPDeviceRegistrationID;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPkoc() {
        return pkoc;
    }

    public void setPkoc(String pkoc) {
        this.pkoc = pkoc;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getCardHolderSecurityToken() {
        return CardHolderSecurityToken;
    }

    public void setCardHolderSecurityToken(String cardHolderSecurityToken) {
        CardHolderSecurityToken = cardHolderSecurityToken;
    }

    public int getCardHolderId() {
        return CardHolderId;
    }

    public void setCardHolderId(int cardHolderId) {
        CardHolderId = cardHolderId;
    }
}
