/*
 * Holds one Allegion lock tour entry as Gson maps it from short JSON keys, and each
 * @SerializedName must match its key exactly. Values are stored and returned without conversion.
 * The mix of primitive, boxed and text types decides what a missing key yields.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSAllegionTourNetworkData {
    /**
     * Stored as an int, so a missing key reads as 0 and cannot be told apart from a real 0.
     */
    @SerializedName("UsrID")
    private int UsrID;

    /**
     * A boxed Long, so null means the key was absent; unlike ActiveDtTM below, this value is a
     * number rather than text.
     */
    @SerializedName("ActDtTm")
    private Long ActDtTm;

    @SerializedName("ExpDtTm")
    private Long ExpDtTm;

    @SerializedName("Fnctn")
    private String Fnctn;

    @SerializedName("CrSch")
    private List<Integer> CrSch;

    /**
     * Like UsrID, this is an int that reads as 0 when the key is missing.
     */
    @SerializedName("AdaEn")
    private  int AdaEn;

    @SerializedName("PrimeCr")
    private  String PrimeCr;

    @SerializedName("PrCrTyp")
    private  String PrCrTyp;

    @SerializedName("ScndCr")
    private  String ScndCr;

    @SerializedName("ScndCrTyp")
    private  String ScndCrTyp;

    /**
     * Kept as unparsed text, next to the numeric ActDtTm and ExpDtTm.
     */
    @SerializedName("ActiveDtTM")
    private  String ActiveDtTM;

    @SerializedName("ExpiryDtTM")
    private  String ExpiryDtTM;

    public int getUsrID() {
        return UsrID;
    }

    public void setUsrID(int usrID) {
        UsrID = usrID;
    }

    public int getAdaEn() {
        return AdaEn;
    }

    public void setAdaEn(int adaEn) {
        AdaEn = adaEn;
    }

    public Long getActDtTm() {
        return ActDtTm;
    }

    public void setActDtTm(Long actDtTm) {
        ActDtTm = actDtTm;
    }

    public Long getExpDtTm() {
        return ExpDtTm;
    }

    public void setExpDtTm(Long expDtTm) {
        ExpDtTm = expDtTm;
    }

    public String getFnctn() {
        return Fnctn;
    }

    public void setFnctn(String fnctn) {
        Fnctn = fnctn;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<Integer> getCrSch() {
        return CrSch;
    }

    public void setCrSch(List<Integer> crSch) {
        CrSch = crSch;
    }

    public String getPrimeCr() {
        return PrimeCr;
    }

    public void setPrimeCr(String primeCr) {
        PrimeCr = primeCr;
    }

    public String getPrCrTyp() {
        return PrCrTyp;
    }

    public void setPrCrTyp(String prCrTyp) {
        PrCrTyp = prCrTyp;
    }

    public String getScndCr() {
        return ScndCr;
    }

    public void setScndCr(String scndCr) {
        ScndCr = scndCr;
    }

    public String getScndCrTyp() {
        return ScndCrTyp;
    }

    public void setScndCrTyp(String scndCrTyp) {
        ScndCrTyp = scndCrTyp;
    }

    public String getActiveDtTM() {
        return ActiveDtTM;
    }

    public void setActiveDtTM(String activeDtTM) {
        ActiveDtTM = activeDtTM;
    }

    public String getExpiryDtTM() {
        return ExpiryDtTM;
    }

    public void setExpiryDtTM(String expiryDtTM) {
        ExpiryDtTM = expiryDtTM;
    }
}
