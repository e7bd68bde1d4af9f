/*
 * Holds the data object of the validate-user reply, with NFC card entries and the user's codes,
 * token, alert and PIN settings. No field here carries @Expose, so all of them are filled only
 * when the Gson instance does not exclude unexposed fields. Boxed Boolean fields stay null when
 * their key is absent, while the int fields fall back to 0.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSValidateUserNetworkData {

    @SerializedName("NfcCards")
    private List<KSNFCCardData> nfcCardDataList;

    /**
     * Boxed, so a missing IsBleEnabledInst stays null; getBleEnabledInst returns that null, and
     * unboxing it into a boolean throws NullPointerException.
     */
    @SerializedName("IsBleEnabledInst")
    private Boolean isBleEnabledInst;

    @SerializedName("UserType")
    private int UserType;

    @SerializedName("SecurityToken")
    private String SecurityToken;

    @SerializedName("UserStatus")
    private int UserStatus;

    @SerializedName("InstAlertEnabled")
    private String InstAlertEnabled;

    @SerializedName("UserFlag")
    private int UserFlag;

    @SerializedName("IsDualPinSubscribed")
    private Boolean IsDualPinSubscribed;

    @SerializedName("CardHolderId")
    private String CardholderId;

    /**
     * A missing PinValidationTime reads as 0, indistinguishable from an explicit 0; the same holds
     * for UserType, UserStatus and UserFlag.
     */
    @SerializedName("PinValidationTime")
    private int pinValidationTime;

    public Boolean getBleEnabledInst() {
        return isBleEnabledInst;
    }

    public void setBleEnabledInst(Boolean bleEnabledInst) {
        isBleEnabledInst = bleEnabledInst;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }

    public int getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(int UserStatus) {
        this.UserStatus = UserStatus;
    }

    public String getInstAlertEnabled() {
        return InstAlertEnabled;
    }

    public void setInstAlertEnabled(String InstAlertEnabled) {
        this.InstAlertEnabled = InstAlertEnabled;
    }

    public int getUserFlag() {
        return UserFlag;
    }

    public void setUserFlag(int userFlag) {
        UserFlag = userFlag;
    }

    public Boolean getDualPinSubscribed() {
        return IsDualPinSubscribed;
    }

    /**
     * Returns the value it just stored as a primitive boolean, false when it is null.
     */
    public boolean setDualPinSubscribed(Boolean dualPinSubscribed) {
        IsDualPinSubscribed = dualPinSubscribed;
        // Boolean.TRUE.equals avoids unboxing the argument, which would throw NullPointerException
        // for null. For example, null stores null and returns false, Boolean.FALSE returns false,
        // and Boolean.TRUE returns true.
        return Boolean.TRUE.equals(dualPinSubscribed);
    }

    public String getCardholderId() {
        return CardholderId;
    }

    public void setCardholderId(String cardholderId) {
        CardholderId = cardholderId;
    }

    public int getPinValidationTime() {
        return pinValidationTime;
    }

    public void setPinValidationTime(int pinValidationTime) {
        this.pinValidationTime = pinValidationTime;
    }

    public List<KSNFCCardData> getNfcCardDataList() {
        return nfcCardDataList;
    }

    public void setNfcCardDataList(List<KSNFCCardData> nfcCardDataList) {
        this.nfcCardDataList = nfcCardDataList;
    }
}
