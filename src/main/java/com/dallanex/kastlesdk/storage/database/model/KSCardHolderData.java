/*
 * Holds a cardholder's profile and account state: name, contact details, enterprise membership,
 * card and token strings, PIN, several integer flags and reader major, minor and RSSI numbers.
 * Identity is cardholderID alone through equals and hashCode. mapCardHolder copies a network
 * details record onto a target, creating one when none is given, and marks it registered with a
 * PIN set. Fields it does not copy, such as the card, token, PIN, country code and reader values,
 * keep whatever the target already held.
 */
package com.dallanex.kastlesdk.storage.database.model;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardholderDetailsNetworkData;

public class KSCardHolderData {

    /**
     * Has no default, so hashCode and equals throw NullPointerException on a record whose
     * cardholderID was never set.
     */
    private String cardholderID;

    private int userType;

    private int userFlag;

    private int userEnterpriseFlag;

    private String firstName;

    private String lastName;

    private String buildingNumber;

    private String ProfileImageUrl;

    /**
     * instID and cardholderInstId are separate fields; mapCardHolder fills only cardholderInstId
     * and leaves instID as it was.
     */
    private int instID;

    private String cardID;

    private String externalNumber;

    /**
     * mapCardHolder touches neither securityToken nor pin, so a remapped record keeps both. A new
     * record created there leaves them null even though isPinSet is forced true.
     */
    private String securityToken;

    private String pin;

    private String virtualCard;

    private int enterpriseFlag;

    private boolean isRegisteredUser;

    private boolean isPinSet;

    private String enterpriseName;

    /**
     * Boxed, so getEnterpriseID can return null where the int fields would read 0.
     */
    private Integer enterpriseID;

    private int mobileVerificationFlag;

    private boolean isICUser;

    private String emailId;

    private String mobileNumber;

    private String countryCode;

    private int cardholderInstId;

    private String appLatestVersion;

    private boolean instAlertEnabled;

    private boolean isPKOCKeySyncPending;

    private int readerMajor;

    private int readerMinor;

    private int readerRSSI;

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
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

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getProfileImageUrl() {
        return ProfileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        ProfileImageUrl = profileImageUrl;
    }

    public int getInstID() {
        return instID;
    }

    public void setInstID(int instID) {
        this.instID = instID;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getExternalNumber() {
        return externalNumber;
    }

    public void setExternalNumber(String externalNumber) {
        this.externalNumber = externalNumber;
    }

    public String getVirtualCard() {
        return virtualCard;
    }

    public void setVirtualCard(String virtualCard) {
        this.virtualCard = virtualCard;
    }

    public int getEnterpriseFlag() {
        return enterpriseFlag;
    }

    public void setEnterpriseFlag(int enterpriseFlag) {
        this.enterpriseFlag = enterpriseFlag;
    }

    public boolean isRegisteredUser() {
        return isRegisteredUser;
    }

    public void setRegisteredUser(boolean registeredUser) {
        isRegisteredUser = registeredUser;
    }

    public boolean isPinSet() {
        return isPinSet;
    }

    public void setPinSet(boolean pinSet) {
        isPinSet = pinSet;
    }

    public boolean isPKOCKeySyncPending() {
        return isPKOCKeySyncPending;
    }

    public void setPKOCKeySyncPending(boolean PKOCKeySyncPending) {
        isPKOCKeySyncPending = PKOCKeySyncPending;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public Integer getEnterpriseID() {
        return enterpriseID;
    }

    public void setEnterpriseID(Integer enterpriseID) {
        this.enterpriseID = enterpriseID;
    }

    public int getMobileVerificationFlag() {
        return mobileVerificationFlag;
    }

    public void setMobileVerificationFlag(int mobileVerificationFlag) {
        this.mobileVerificationFlag = mobileVerificationFlag;
    }

    public boolean isICUser() {
        return isICUser;
    }

    public void setICUser(boolean ICUser) {
        isICUser = ICUser;
    }

    public void setUserEnterpriseFlag(int userEnterpriseFlag) {
        this.userEnterpriseFlag = userEnterpriseFlag;
    }

    public int getReaderMajor() {
        return readerMajor;
    }

    public void setReaderMajor(int readerMajor) {
        this.readerMajor = readerMajor;
    }

    public int getReaderMinor() {
        return readerMinor;
    }

    public void setReaderMinor(int readerMinor) {
        this.readerMinor = readerMinor;
    }

    public int getReaderRSSI() {
        return readerRSSI;
    }

    public void setReaderRSSI(int readerRSSI) {
        this.readerRSSI = readerRSSI;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public int getUserFlag() {
        return userFlag;
    }

    public int getUserEnterpriseFlag() {
        return userEnterpriseFlag;
    }

    /**
     * Hashes cardholderID only, consistent with equals; changing cardholderID after adding the
     * record to a HashSet leaves it under the old hash, where lookups miss it.
     */
    @Override
    public int hashCode() {
        return this.cardholderID.hashCode();
    }

    /**
     * Matches on cardholderID alone, so a freshly mapped record equals the stored one for the same
     * cardholder even when names or flags differ.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof KSCardHolderData && this.cardholderID.equals(((KSCardHolderData) obj).getCardholderID());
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

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAppLatestVersion() {
        return appLatestVersion;
    }

    public void setAppLatestVersion(String appLatestVersion) {
        this.appLatestVersion = appLatestVersion;
    }

    public boolean isInstAlertEnabled() {
        return instAlertEnabled;
    }

    public void setInstAlertEnabled(boolean instAlertEnabled) {
        this.instAlertEnabled = instAlertEnabled;
    }

    public int getCardholderInstId() {
        return cardholderInstId;
    }

    public void setCardholderInstId(int cardholderInstId) {
        this.cardholderInstId = cardholderInstId;
    }


    /**
     * Fills the dallanexCardHolder argument, or a new record when it is null, from network details
     * and returns it; this instance itself is never changed. cardholderDetails must be non-null
     * because it is read without a check.
     */
    public KSCardHolderData mapCardHolder(KSCardHolderData dallanexCardHolder, KSCardholderDetailsNetworkData cardholderDetails){
        // With a null target, a new record is built and returned, so the returned reference is the
        // one callers must keep.
        if(dallanexCardHolder == null){
            dallanexCardHolder = new KSCardHolderData();
        }
        // cardholderID is the identity used by equals and hashCode, so mapping details for another
        // cardholder onto an existing record changes that record's identity.
        dallanexCardHolder.setCardholderID(cardholderDetails.getCardholderId());
        dallanexCardHolder.setEnterpriseName(cardholderDetails.getEnterpriseName());
        dallanexCardHolder.setEnterpriseID(cardholderDetails.getEnterpriseID());
        dallanexCardHolder.setProfileImageUrl(cardholderDetails.getProfileImageUrl());
        // Sets userEnterpriseFlag to its own current value, so it keeps whatever the target held,
        // or 0 on a new record. The network's enterpriseFlag goes only to enterpriseFlag on the
        // next line.
        dallanexCardHolder.setUserEnterpriseFlag(dallanexCardHolder.getUserEnterpriseFlag());
        dallanexCardHolder.setEnterpriseFlag(cardholderDetails.getEnterpriseFlag());
        dallanexCardHolder.setFirstName(cardholderDetails.getFirstName());
        dallanexCardHolder.setLastName(cardholderDetails.getLastName());
        dallanexCardHolder.setEmailId(cardholderDetails.getEmailId());
        dallanexCardHolder.setMobileNumber(cardholderDetails.getMobileNumber());
        dallanexCardHolder.setMobileVerificationFlag(cardholderDetails.getMobileVerificationFlag());
        dallanexCardHolder.setCardholderInstId(cardholderDetails.getCardholderInstId());
        dallanexCardHolder.setICUser(cardholderDetails.getIsIc());
        dallanexCardHolder.setAppLatestVersion((cardholderDetails.getAppLatestVersion()));
        dallanexCardHolder.setBuildingNumber(cardholderDetails.getBuildingNumber());
        dallanexCardHolder.setInstAlertEnabled(cardholderDetails.getInstAlertEnabled());
        // Both flags are set true whatever the network data says. For example, a new record from a
        // null target reports isPinSet() true while getPin() still returns null.
        dallanexCardHolder.setRegisteredUser(true);
        dallanexCardHolder.setPinSet(true);
        return dallanexCardHolder;
    }

}
