/*
 * Describes one card for Gson: external number, card id and virtual card as Strings, and city
 * code, offline code, card number and card format id as boxed integers. Each field is bound to its
 * exact JSON key through @SerializedName, so declaring VirtualCard below its accessors has no
 * effect on mapping.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSCardDetails {

    @SerializedName("ExternalNumber")
    private String ExternalNumber;
    @SerializedName("CardID")
    private String CardID;

    public String getExternalNumber() {
        return ExternalNumber;
    }

    public String getCardID() {
        return CardID;
    }

    public String getVirtualCard() {
        return VirtualCard;
    }

    public void setExternalNumber(String ExternalNumber) {
        this.ExternalNumber = ExternalNumber;
    }

    public void setCardID(String CardID) {
        this.CardID = CardID;
    }

    public void setVirtualCard(String VirtualCard) {
        this.VirtualCard = VirtualCard;
    }

    @SerializedName("VirtualCard")
    private String VirtualCard;

    @Expose
    @SerializedName("CityCode")
    private Integer cityCode;

    @Expose
    @SerializedName("OfflineCode")
    private Integer offlineCode;

    /**
     * Boxed Integer, so a missing CardNumber stays null, and unboxing it to an int throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("CardNumber")
    private Integer cardNumber;

    @Expose
    @SerializedName("CardFormatID")
    private Integer cardFormatId;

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
        return this.cardNumber;
    }

    public void setCardNumber(Integer cardNumber) {
        this.cardNumber = cardNumber;
    }

    public Integer getCardFormatId() {
        return cardFormatId;
    }

    public void setCardFormatId(Integer cardFormatID) {
        this.cardFormatId = cardFormatID;
    }
}
