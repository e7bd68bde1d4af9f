/*
 * Holds a cardholder's profile as Gson reads or writes it: enterprise name, id and flag, first and
 * last name, email, mobile number, building number, profile image url, cardholder id and inst id,
 * latest app version, a sharing instance identifier and two Boolean flags. Every field is bound by
 * @SerializedName to a fixed JSON key, so the scattered order of declarations does not change the
 * mapping. Several flag-named values, EnterpriseFlag, MobileVerificationFlag and IsIc, are
 * Strings, so any test on them is a text comparison rather than a boolean check.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

public class KSCardholderDetails {

    @SerializedName("EnterpriseName")
    private String EnterpriseName;
    @SerializedName("EnterpriseID")
    private String EnterpriseID;
    @SerializedName("ProfileImageUrl")
    private String ProfileImageUrl;
    @SerializedName("EnterpriseFlag")
    private String EnterpriseFlag;

    /**
     * Returns the boxed value unchanged, which is null when IsBleEnabledInst was absent; using
     * that result in an if or unboxing it to a boolean throws NullPointerException.
     */
    public Boolean getBleEnabledInst() {
        return isBleEnabledInst;
    }

    public void setBleEnabledInst(Boolean bleEnabledInst) {
        isBleEnabledInst = bleEnabledInst;
    }

    /**
     * Boxed like isBleEnabledInst, so a missing HasNFCCredential key yields null rather than
     * false.
     */
    @SerializedName("HasNFCCredential")
    private Boolean hasNFCCredential;

    @SerializedName("IsBleEnabledInst")
    private Boolean isBleEnabledInst;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String EnterpriseID) {
        this.EnterpriseID = EnterpriseID;
    }

    public String getProfileImageUrl() {
        return ProfileImageUrl;
    }

    public void setProfileImageUrl(String ProfileImageUrl) {
        this.ProfileImageUrl = ProfileImageUrl;
    }

    public String getEnterpriseFlag() {
        return EnterpriseFlag;
    }

    public void setEnterpriseFlag(String EnterpriseFlag) {
        this.EnterpriseFlag = EnterpriseFlag;
    }

    /**
     * The JSON key is CardHolderId; Gson matches on that key, not on the lower-case field name.
     */
    @SerializedName("CardHolderId")
    private String cardHolderId;
    @SerializedName("AppLatestVersion")
    private String AppLatestVersion;
    /**
     * A primitive int, so a missing CardholderInstId reads as 0, which cannot be told apart from a
     * real value of 0.
     */
    @SerializedName("CardholderInstId")
    private int CardholderInstId;
    @SerializedName("MobileVerificationFlag")
    private String MobileVerificationFlag;
    @SerializedName("IsIc")
    private String IsIc;
    /**
     * Stored as a String, so leading zeros or a plus sign in the number are kept.
     */
    @SerializedName("MobileNumber")
    private String MobileNumber;

    @SerializedName("BuildingNumber")
    private String BuildingNumber;

    @SerializedName("SharingInstanceIdentifier")
    private String sharingInstanceIdentifier;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getMobileVerificationFlag() {
        return MobileVerificationFlag;
    }

    public void setMobileVerificationFlag(String MobileVerificationFlag) {
        this.MobileVerificationFlag = MobileVerificationFlag;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String EmailId) {
        this.EmailId = EmailId;
    }

    @SerializedName("EmailId")
    private String EmailId;
    @SerializedName("FirstName")
    private String FirstName;

    public int getCardholderInstId() {
        return CardholderInstId;
    }

    public void setCardholderInstId(int CardholderInstId) {
        this.CardholderInstId = CardholderInstId;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }


    public String getIsIc() {
        return IsIc;
    }

    public void setIsIc(String IsIc) {
        this.IsIc = IsIc;
    }


    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String MobileNumber) {
        this.MobileNumber = MobileNumber;
    }

    @SerializedName("LastName")
    private String LastName;

    public String getAppLatestVersion() {
        return AppLatestVersion;
    }

    public void setAppLatestVersion(String AppLatestVersion) {
        this.AppLatestVersion = AppLatestVersion;
    }

    public String getBuildingNumber() {
        return BuildingNumber;
    }

    public void setBuildingNumber(String BuildingNumber) {
        this.BuildingNumber = BuildingNumber;
    }

    /**
     * Returns the String read from CardHolderId, separate from and of a different type than the
     * int returned by getCardholderInstId.
     */
    public String getCardHolderId() {
        return cardHolderId;
    }

    public void setCardHolderId(String CardHolderId) {
        this.cardHolderId = CardHolderId;
    }

    public String getSharingInstanceIdentifier() {
        return sharingInstanceIdentifier;
    }

    public void setSharingInstanceIdentifier(String sharingInstanceIdentifier) {
        this.sharingInstanceIdentifier = sharingInstanceIdentifier;
    }

    public Boolean getHasNFCCredential() {
        return hasNFCCredential;
    }

    public void setHasNFCCredential(Boolean hasNFCCredential) {
        this.hasNFCCredential = hasNFCCredential;
    }
}
