/*
 * Models one tour command as a Gson JSON object keyed by the short names in @SerializedName, plus
 * three local-only fields. readerId, expiryDtTM and activeDtTM have @Expose with both directions
 * off. A Gson built with excludeFieldsWithoutExposeAnnotation therefore neither writes nor reads
 * them, while a default Gson ignores @Expose entirely. Equality and hashing use readerId alone,
 * the same key as the credential record that holds a list of these.
 */
package com.dallanex.kastlesdk.storage.database.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KSAllegionLockTourData implements Serializable {
    /**
     * Key for equals and hashCode; under exposure filtering a parsed instance holds 0 here until
     * setReaderId is called.
     */
    @Expose(deserialize = false, serialize = false)
    private int readerId;

    @SerializedName("usrID")
    @Expose
    private int usrID;

    @SerializedName("adaEn")
    @Expose
    private int adaEn;

    @SerializedName("actDtTm")
    @Expose
    private String actDtTm;


    @SerializedName("expDtTm")
    @Expose
    private String expDtTm;


    @SerializedName("fnctn")
    @Expose
    private String fnctn;


    /**
     * Carried in JSON as an array of integers, the same shape KSCredentialScheduleConverter writes
     * and reads.
     */
    @SerializedName("crSch")
    @Expose
    private List<Integer> crSch;


    @SerializedName("primeCr")
    @Expose
    private String primeCr;

    @SerializedName("prCrTyp")
    @Expose
    private String prCrTyp;

    @SerializedName("scndCr")
    @Expose
    private String scndCr;

    @SerializedName("scndCrTyp")
    @Expose
    private String scndCrTyp;

    /**
     * These two date strings are separate from expDtTm and actDtTm; under exposure filtering they
     * hold only what their setters store.
     */
    @Expose(deserialize = false, serialize = false)
    private String expiryDtTM;

    @Expose(deserialize = false, serialize = false)
    private String activeDtTM;

    public int getUsrID() {
        return usrID;
    }

    public void setUsrID(int usrID) {
        this.usrID = usrID;
    }

    public int getReaderId() {
        return readerId;
    }

    public void setReaderId(int readerId) {
        this.readerId = readerId;
    }

    public int getAdaEn() {
        return adaEn;
    }

    public void setAdaEn(int adaEn) {
        this.adaEn = adaEn;
    }

    public String getActDtTm() {
        return actDtTm;
    }

    public void setActDtTm(String actDtTm) {
        this.actDtTm = actDtTm;
    }

    public String getExpDtTm() {
        return expDtTm;
    }

    public void setExpDtTm(String expDtTm) {
        this.expDtTm = expDtTm;
    }

    public String getFnctn() {
        return fnctn;
    }

    public void setFnctn(String fnctn) {
        this.fnctn = fnctn;
    }

    public List<Integer> getCrSch() {
        return crSch;
    }

    public void setCrSch(List<Integer> crSch) {
        this.crSch = crSch;
    }

    public String getPrimeCr() {
        return primeCr;
    }

    public void setPrimeCr(String primeCr) {
        this.primeCr = primeCr;
    }

    public String getPrCrTyp() {
        return prCrTyp;
    }

    public void setPrCrTyp(String prCrTyp) {
        this.prCrTyp = prCrTyp;
    }

    public String getScndCr() {
        return scndCr;
    }

    public void setScndCr(String scndCr) {
        this.scndCr = scndCr;
    }

    public String getScndCrTyp() {
        return scndCrTyp;
    }

    public void setScndCrTyp(String scndCrTyp) {
        this.scndCrTyp = scndCrTyp;
    }

    public String getActiveDtTM() {
        return activeDtTM;
    }

    public void setActiveDtTM(String activeDtTM) {
        this.activeDtTM = activeDtTM;
    }

    public String getExpiryDtTM() {
        return expiryDtTM;
    }

    public void setExpiryDtTM(String expiryDtTM) {
        this.expiryDtTM = expiryDtTM;
    }

    /**
     * Matches on readerId alone, so two tours for the same reader with different users or
     * schedules are equal, and list contains or remove treats them as one.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof KSAllegionLockTourData && ((KSAllegionLockTourData) obj).getReaderId() == this.readerId;
    }

    /**
     * An Integer's hash is its int value, so reader 7 hashes to 7, agreeing with equals.
     */
    @Override
    public int hashCode() {
        return new Integer(this.readerId).hashCode();
    }
}
