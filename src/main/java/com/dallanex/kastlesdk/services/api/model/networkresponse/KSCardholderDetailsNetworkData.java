/*
 * Holds a cardholder's profile and credential data as Gson reads it from a server reply, including
 * a nested list of KSCardDetailsNetworkData card records. Fields mix primitive and boxed types,
 * which matters when keys are missing: primitive booleans and ints fall back to false and 0, while
 * Boolean, Integer, String and the list fall back to null. Accessors only store and return values,
 * and some getter names differ from their fields, such as getCardDetails for CardDetailsList and
 * getBleEnabledInst for isBleEnabledInst.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSCardholderDetailsNetworkData {
    @Expose
    @SerializedName("SecurityToken")
    private String SecurityToken;
    @Expose
    @SerializedName("CardHolderId")
    private String CardholderId;
    @Expose
    @SerializedName("CountryCode")
    private String CountryCode;
    /**
     * Has no access modifier, so other classes in this package can read or replace the list
     * directly, bypassing the accessors.
     */
    @Expose
    @SerializedName("CardDetailsList")
    List<KSCardDetailsNetworkData> CardDetailsList;

    /**
     * A primitive, so a reply without this key reads as false, which cannot be told apart from an
     * explicit false.
     */
    @Expose
    @SerializedName("InstAlertEnabled")
    private boolean InstAlertEnabled;

    @Expose
    @SerializedName("Pin")
    private String Pin;

    /**
     * Read from "InstId" and separate from cardholderInstId below, which is an Integer and so can
     * be null when its key is missing.
     */
    @Expose
    @SerializedName("InstId")
    private int InstId;

    @Expose
    @SerializedName("VirtualCard")
    private String VirtualCard;

    @Expose
    @SerializedName("FirstName")
    private String firstName;

    @Expose
    @SerializedName("LastName")
    private String lastName;

    @Expose
    @SerializedName("ProfileImageUrl")
    private String profileImageUrl;

    @Expose
    @SerializedName("BuildingNumber")
    private String buildingNumber;

    @Expose
    @SerializedName("CardholderInstId")
    private Integer cardholderInstId;

    @Expose
    @SerializedName("EnterpriseFlag")
    private Integer enterpriseFlag;

    @Expose
    @SerializedName("EmailId")
    private String emailId;

    @Expose
    @SerializedName("MobileNumber")
    private String mobileNumber;

    /**
     * Boolean rather than boolean, so getIsIc may return null and callers must check before
     * unboxing.
     */
    @Expose
    @SerializedName("IsIc")
    private Boolean isIc;

    @Expose
    @SerializedName("MobileVerificationFlag")
    private Integer mobileVerificationFlag;

    @Expose
    @SerializedName("EnterpriseID")
    private Integer enterpriseID;

    @Expose
    @SerializedName("AppLatestVersion")
    private String appLatestVersion;

    @Expose
    @SerializedName("EnterpriseName")
    private String enterpriseName;

    @Expose
    @SerializedName("HasNFCCredential")
    private boolean hasNFCCredential;

    /**
     * userType and userFlag default to 0 when absent; no meanings for their values are defined in
     * this class.
     */
    @Expose
    @SerializedName("UserType")
    private int userType;

    @Expose
    @SerializedName("UserFlag")
    private int userFlag;

    @Expose
    @SerializedName("Allegion2Locks")
    private boolean Allegion2Locks;

    @Expose
    @SerializedName("ServiceUUID")
    private String serviceUUID;

    @SerializedName("IsBleEnabledInst")
    private Boolean isBleEnabledInst;

    @Expose
    @SerializedName("CardHolderGUID")
    private String CardHolderGUID;

    @Expose
    @SerializedName("SharingInstanceIdentifier")
    private String sharingInstanceIdentifier;

    /**
     * Returns the boxed field directly, null when the key was missing.
     */
    public Boolean getBleEnabledInst() {
        return isBleEnabledInst;
    }

    public void setBleEnabledInst(Boolean bleEnabledInst) {
        isBleEnabledInst = bleEnabledInst;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public Integer getCardholderInstId() {
        return cardholderInstId;
    }

    public void setCardholderInstId(Integer cardholderInstId) {
        this.cardholderInstId = cardholderInstId;
    }

    public Integer getEnterpriseFlag() {
        return enterpriseFlag;
    }

    public void setEnterpriseFlag(Integer enterpriseFlag) {
        this.enterpriseFlag = enterpriseFlag;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Boolean getIsIc() {
        return isIc;
    }

    public void setIsIc(Boolean ic) {
        this.isIc = ic;
    }

    public Integer getMobileVerificationFlag() {
        return mobileVerificationFlag;
    }

    public void setMobileVerificationFlag(Integer mobileVerificationFlag) {
        this.mobileVerificationFlag = mobileVerificationFlag;
    }

    public String getAppLatestVersion() {
        return appLatestVersion;
    }

    public void setAppLatestVersion(String appLatestVersion) {
        this.appLatestVersion = appLatestVersion;
    }

    public Integer getEnterpriseID() {
        return enterpriseID;
    }

    public void setEnterpriseID(Integer enterpriseID) {
        this.enterpriseID = enterpriseID;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }


    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.SecurityToken = securityToken;
    }

    public String getCardholderId() {
        return CardholderId;
    }

    public void setCardholderId(String cardholderId) {
        this.CardholderId = cardholderId;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.CountryCode = countryCode;
    }

    /**
     * The matching read accessor is getInstAlertEnabled further down.
     */
    public void setInstAlertEnabled(boolean enabled) {
        this.InstAlertEnabled = enabled;
    }

    public String getPin() {
        return Pin;
    }

    public void setPin(String pin) {
        this.Pin = pin;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public int getInstId() {
        return InstId;
    }

    public void setInstId(int instId) {
        this.InstId = instId;
    }

    public String getVirtualCard() {
        return VirtualCard;
    }

    public void setVirtualCard(String virtualCard) {
        this.VirtualCard = virtualCard;
    }

    /**
     * Returns the same list object Gson built, not a copy, so changes made through it show up in
     * this record; it is null when CardDetailsList was absent.
     */
    public List<KSCardDetailsNetworkData> getCardDetails() {
        return CardDetailsList;
    }

    public void setCardDetails(List<KSCardDetailsNetworkData> cardDetails) {
        this.CardDetailsList = cardDetails;
    }

    /**
     * Named with get rather than is, unlike isAllegion2Locks and isHasNFCCredential; all three
     * return primitives that default to false.
     */
    public boolean getInstAlertEnabled () { return InstAlertEnabled; }

    public boolean isAllegion2Locks() {
        return Allegion2Locks;
    }

    public void setAllegion2Locks(boolean allegion2Locks) {
        Allegion2Locks = allegion2Locks;
    }

    public String getCardHolderGUID() { return CardHolderGUID; }

    public void setCardHolderGUID(String cardHolderGUID) { CardHolderGUID = cardHolderGUID; }

    public String getSharingInstanceIdentifier() {
        return sharingInstanceIdentifier;
    }

    public void setSharingInstanceIdentifier(String sharingInstanceIdentifier) {
        this.sharingInstanceIdentifier = sharingInstanceIdentifier;
    }

    public boolean isHasNFCCredential() {
        return hasNFCCredential;
    }

    public void setHasNFCCredential(boolean hasNFCCredential) {
        this.hasNFCCredential = hasNFCCredential;
    }
}
