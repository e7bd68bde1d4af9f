/*
 * Describes the cardholder for a device-information request and is nested as CardholderDetails in
 * KSDeviceInformationRequest. Gson writes each field under the key in its @SerializedName, so
 * renaming a Java field leaves the JSON unchanged, while editing an annotation value changes the
 * wire format. Fields are set one at a time through setters, and nothing checks or links them.
 */
package com.dallanex.kastlesdk.services.api.model.request.deviceInformationRequest;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KSDeviceInformationCardholderDetailsRequest {

    /**
     * A primitive int, so it reads 0 until set and can never be null, unlike the boxed
     * EnterpriseID and BuildingId.
     */
    @SerializedName("CardholderInstId")
    private int CardholderInstId;

    @SerializedName("EnterpriseID")
    private Integer EnterpriseID;

    @SerializedName("FirstName")
    private String FirstName;

    @SerializedName("LastName")
    private String LastName;

    @SerializedName("EmailId")
    private String EmailId;

    /**
     * Public, unlike its neighbours, so it can be assigned directly as well as through
     * setEnterpriseName; both paths write the same field.
     */
    @SerializedName("EnterpriseName")
    public String EnterpriseName;

    /**
     * An Integer id, separate from the String BuildingNumber below; each is sent under its own
     * key.
     */
    @SerializedName("BuildingId")
    private Integer BuildingId;

    @SerializedName("MobileNumber")
    private String MobileNumber;

    @SerializedName("AppLatestVersion")
    private String AppLatestVersion;

    @SerializedName("BuildingNumber")
    private String BuildingNumber;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }


    public Integer getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(Integer enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public int getCardholderInstId() {
        return CardholderInstId;
    }

    public void setCardholderInstId(int cardholderInstId) {
        CardholderInstId = cardholderInstId;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }


    public Integer getBuildingId() {
        return BuildingId;
    }

    public void setBuildingId(Integer buildingId) {
        BuildingId = buildingId;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getAppLatestVersion() {
        return AppLatestVersion;
    }

    public void setAppLatestVersion(String appLatestVersion) {
        this.AppLatestVersion = appLatestVersion;
    }

    public String getBuildingNumber() {
        return BuildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        BuildingNumber = buildingNumber;
    }
}
