/*
 * Holds the data object of the register-user reply as Gson fills it from JSON. Each field takes
 * the value under the key named in its @SerializedName, with nested model objects and lists for
 * card, cardholder, company, subscription and key data. Gson writes the fields directly by
 * reflection, so the getters and setters only read and replace references, with no copying or
 * checks. Keys missing from the JSON leave object, list and boxed fields null and primitive fields
 * at their default, so callers must null-check before use.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;

import java.util.List;

public class KSRegisterUserNetworkData {

    /**
     * Nested object under the key RegisterUserResponseDormakaba, parsed into
     * KSRegisterUserResponseDormakaba; null when the reply omits that key.
     */
    @Expose
    @SerializedName("RegisterUserResponseDormakaba")
    private KSRegisterUserResponseDormakaba registerUserResponseDormakaba;

    @SerializedName("CardholderDetails")
    private KSCardholderDetails CardholderDetails;

    @SerializedName("CardDetails")
    private KSCardDetailsNetworkData CardDetails;

    @SerializedName("VirtualCard")
    private String VirtualCard;

    @SerializedName("SecurityToken")
    private String SecurityToken;

    @SerializedName("CardDetailsList")
    private List<KSCardDetailsNetworkData> CardDetailsList;

    @SerializedName("CompanyDetails")
    private KSCompanyDetailsNetworkData CompanyDetails;

    /**
     * The explicit null initializer is also what Gson leaves when the EnterpriseSubscriptions key
     * is absent. A missing key therefore gives null, while an empty JSON array gives an empty
     * list.
     */
    @Expose
    @SerializedName("EnterpriseSubscriptions")
    private List<KSEnterpriseSubscriptionNetworkData> enterpriseSubscriptions = null;

    @Expose
    @SerializedName("InstitutionSubscriptions")
    private List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptions;

    @SerializedName("AlertPin")
    private String alertPin;

    @Expose
    @SerializedName("AllegionCms")
    private KSAllegionCMSData AllegionCms;

    /**
     * Boxed Integer, so an absent EnterpriseFlag stays null rather than 0; unboxing the getter's
     * result without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("EnterpriseFlag")
    private Integer EnterpriseFlag;

    /**
     * Primitive boolean, so a missing Allegion2Locks key and an explicit false both read back as
     * false.
     */
    @Expose
    @SerializedName("Allegion2Locks")
    private boolean Allegion2Locks;

    @SerializedName("DecyptedKeyValues")
    private List<KSDecryptedKeyValueData> decryptedKeyValues;

    public KSRegisterUserResponseDormakaba getRegisterUserResponseDormakaba() {
        return registerUserResponseDormakaba;
    }

    public void setRegisterUserResponseDormakaba(KSRegisterUserResponseDormakaba registerUserResponseDormakaba) {
        this.registerUserResponseDormakaba = registerUserResponseDormakaba;
    }

    public KSCardholderDetails getCardholderDetails() {
        return CardholderDetails;
    }

    public void setCardholderDetails(KSCardholderDetails CardholderDetails) {
        this.CardholderDetails = CardholderDetails;
    }

    public KSCardDetailsNetworkData getCardDetails() {
        return CardDetails;
    }

    public void setCardDetails(KSCardDetailsNetworkData CardDetails) {
        this.CardDetails = CardDetails;
    }

    public String getVirtualCard() {
        return VirtualCard;
    }

    public void setVirtualCard(String VirtualCard) {
        this.VirtualCard = VirtualCard;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }

    public KSAllegionCMSData getAllegionCms() {
        return AllegionCms;
    }

    public void setAllegionCms(KSAllegionCMSData allegionCms) {
        this.AllegionCms = allegionCms;
    }

    public Integer getEnterpriseFlag() {
        return EnterpriseFlag;
    }

    public void setEnterpriseFlag(Integer enterpriseFlag) {
        this.EnterpriseFlag = enterpriseFlag;
    }

    public boolean isAllegion2Locks() {
        return Allegion2Locks;
    }

    public void setAllegion2Locks(boolean allegion2Locks) {
        this.Allegion2Locks = allegion2Locks;
    }

    public List<KSCardDetailsNetworkData> getCardDetailsList() {
        return CardDetailsList;
    }

    public void setCardDetailsList(List<KSCardDetailsNetworkData> cardDetailsList) {
        this.CardDetailsList = cardDetailsList;
    }

    public KSCompanyDetailsNetworkData getCompanyDetails() {
        return CompanyDetails;
    }

    public void setCompanyDetails(KSCompanyDetailsNetworkData companyDetails) {
        this.CompanyDetails = companyDetails;
    }

    public List<KSEnterpriseSubscriptionNetworkData> getEnterpriseSubscriptions() {
        return enterpriseSubscriptions;
    }

    public void setEnterpriseSubscriptions(List<KSEnterpriseSubscriptionNetworkData> enterpriseSubscriptions) {
        this.enterpriseSubscriptions = enterpriseSubscriptions;
    }

    public List<KSReaderInstSubscriptionNetworkData> getReaderInstSubscriptions() {
        return readerInstSubscriptions;
    }

    public void setReaderInstSubscriptions(List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptions) {
        this.readerInstSubscriptions = readerInstSubscriptions;
    }

    public String getAlertPin() {
        return alertPin;
    }

    public void setAlertPin(String alertPin) {
        this.alertPin = alertPin;
    }

    public void setDecryptedKeyValues (List<KSDecryptedKeyValueData> decryptedKeyValues) {
        this.decryptedKeyValues = decryptedKeyValues;
    }

    public List<KSDecryptedKeyValueData> getDecryptedKeyValues () {
        return decryptedKeyValues;
    }
}
