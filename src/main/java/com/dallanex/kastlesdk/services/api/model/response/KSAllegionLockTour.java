/*
 * Holds one lock tour entry that Gson reads or writes under abbreviated JSON keys; the class is
 * marked @Deprecated. Each field has a plain getter and setter with no checks. The two time values
 * are stored as int but returned as long.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
@Keep
public class KSAllegionLockTour {

    @SerializedName("UsrID")
    private int UsrID;

    /**
     * Stored as a 32-bit int. The long getter widens it, but setActDtTm and JSON parsing still
     * accept only int-range values, so nothing above 2147483647 can be held.
     */
    @SerializedName("ActDtTm")
    private int ActDtTm;

    @SerializedName("ExpDtTm")
    private int ExpDtTm;

    @SerializedName("AdaEn")
    private String AdaEn;

    /**
     * A list of Integers as received; it stays null when not set.
     */
    @SerializedName("CrSch")
    private List<Integer> CrSch;

    @SerializedName("Fnctn")
    private String Fnctn;

    @SerializedName("PrCrTyp")
    private String PrCrTyp;

    @SerializedName("PrimeCr")
    private String PrimeCr;

    @SerializedName("ScndCr")
    private String ScndCr;

    @SerializedName("ScndCrTyp")
    private String ScndCrTyp;

    public int getUsrID() {
        return UsrID;
    }

    /**
     * Widens the int field to long without changing it; for example, a stored 1700 comes back as
     * 1700L.
     */
    public long getActDtTm() {
        return ActDtTm;
    }

    public long getExpDtTm() {
        return ExpDtTm;
    }

    public String getAdaEn() {
        return AdaEn;
    }

    public List<Integer> getCrSch() {
        return CrSch;
    }

    public String getFnctn() {
        return Fnctn;
    }

    public String getPrCrTyp() {
        return PrCrTyp;
    }

    public String getPrimeCr() {
        return PrimeCr;
    }

    public String getScndCr() {
        return ScndCr;
    }

    public String getScndCrTyp() {
        return ScndCrTyp;
    }

    public void setActDtTm(int actDtTm) {
        ActDtTm = actDtTm;
    }

    public void setAdaEn(String adaEn) {
        AdaEn = adaEn;
    }

    public void setCrSch(List<Integer> crSch) {
        CrSch = crSch;
    }

    public void setExpDtTm(int expDtTm) {
        ExpDtTm = expDtTm;
    }

    public void setFnctn(String fnctn) {
        Fnctn = fnctn;
    }

    public void setPrCrTyp(String prCrTyp) {
        PrCrTyp = prCrTyp;
    }

    public void setPrimeCr(String primeCr) {
        PrimeCr = primeCr;
    }

    public void setScndCr(String scndCr) {
        ScndCr = scndCr;
    }

    public void setScndCrTyp(String scndCrTyp) {
        ScndCrTyp = scndCrTyp;
    }

    public void setUsrID(int usrID) {
        UsrID = usrID;
    }

}
