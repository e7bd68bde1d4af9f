/*
 * Describes one card credential in a cardholder reply, filled by Gson from the keys named in each
 * @SerializedName. It only stores and returns values: no field is parsed, checked or derived, so
 * times, flags and codes stay as the server sent them. Every field is a boxed or String type, so
 * any key absent from the JSON comes back as null from its getter.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSCardDetailsNetworkData {

    @Expose
    @SerializedName("EnterpriseName")
    private String enterpriseName;

    @Expose
    @SerializedName("CardFormatID")
    private Integer cardFormatId;

    @Expose
    @SerializedName("BuildingAddress")
    private String buildingAddress;

    @Expose
    @SerializedName("InstitutionName")
    private String institutionName;

    /**
     * Stored as the raw text of the reply; nothing here parses it into a date or time.
     */
    @Expose
    @SerializedName("LastUpdatedTime")
    private String lastUpdatedTime;

    @Expose
    @SerializedName("CardFlag")
    private Integer cardFlag;

    /**
     * The JSON key is matched character for character, three p's included, so changing that
     * spelling stops Gson from filling this field.
     */
    @Expose
    @SerializedName("ExternalMapppingFlag")
    private Integer externalMapppingFlag;

    /**
     * Boolean, not boolean, so it can be null; isRevoked() hands back that null, and a caller
     * writing if (card.isRevoked()) would throw NullPointerException on unboxing.
     */
    @Expose
    @SerializedName("IsRevoked")
    private Boolean isRevoked;

    @Expose
    @SerializedName("BitCount")
    private Integer bitCount;

    @Expose
    @SerializedName("SourceGuid")
    private String sourceGuid;

    @Expose
    @SerializedName("ExternalNumber")
    private String ExternalNumber;

    @Expose
    @SerializedName("CardID")
    private String CardID;

    @Expose
    @SerializedName("VirtualCard")
    private String VirtualCard;

    @Expose
    @SerializedName("CityCode")
    private Integer cityCode;

    @Expose
    @SerializedName("OfflineCode")
    private Integer offlineCode;

    /**
     * A numeric field, unlike the String identifiers above, so Gson expects a JSON number that
     * fits an int here.
     */
    @Expose
    @SerializedName("CardNumber")
    private Integer cardNumber;

    @Expose
    @SerializedName("CardHolderId")
    private String cardholderID;

    @Expose
    @SerializedName("HexCredential")
    private String hexCredential;

    /**
     * Separate from cardFlag and read from the "Flags" key; this class gives no meaning to the
     * bits of either value.
     */
    @Expose
    @SerializedName("Flags")
    private Integer flags;

    @Expose
    @SerializedName("ProvisioningCredentialIdentifier")
    private String provisioningCredentialIdentifier;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public Integer getCardFlag() {
        return cardFlag;
    }

    public void setCardFlag(Integer cardFlag) {
        this.cardFlag = cardFlag;
    }

    public Integer getExternalMapppingFlag() {
        return externalMapppingFlag;
    }

    public void setExternalMapppingFlag(Integer externalMapppingFlag) {
        this.externalMapppingFlag = externalMapppingFlag;
    }

    public Boolean isRevoked() {
        return isRevoked;
    }

    public void setIsRevoked(Boolean revoked) {
        this.isRevoked = revoked;
    }

    public Integer getBitCount() {
        return bitCount;
    }

    public void setBitCount(Integer bitCount) {
        this.bitCount = bitCount;
    }

    public String getSourceGuid() {
        return sourceGuid;
    }

    public void setSourceGuid(String sourceGuid) {
        this.sourceGuid = sourceGuid;
    }

    public String getExternalNumber() {
        return ExternalNumber;
    }

    /**
     * Returns the CardID text as received; no format is checked here.
     */
    public String getCardID() {
        return CardID;
    }

    public String getVirtualCard() {
        return VirtualCard;
    }

    public void setExternalNumber(String externalNumber) {
        this.ExternalNumber = externalNumber;
    }

    public void setCardID(String cardID) {
        this.CardID = cardID;
    }

    public void setVirtualCard(String virtualCard) {
        this.VirtualCard = virtualCard;
    }

    public Integer getCardFormatId() {
        return cardFormatId;
    }

    public void setCardFormatId(Integer cardFormatId) {
        this.cardFormatId = cardFormatId;
    }

    public Integer getCityCode() {
        return cityCode;
    }

    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    public Integer getOfflineCode() {
        return offlineCode;
    }

    public void setOfflineCode(Integer offlineCode) {
        this.offlineCode = offlineCode;
    }

    public Integer getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(Integer cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    public String getHexCredential() {
        return hexCredential;
    }

    public void setHexCredential(String hexCredential) {
        this.hexCredential = hexCredential;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public String getProvisioningCredentialIdentifier() {
        return provisioningCredentialIdentifier;
    }

    public void setProvisioningCredentialIdentifier(String ProvisioningCredentialIdentifier) {
        this.provisioningCredentialIdentifier = ProvisioningCredentialIdentifier;
    }
}
