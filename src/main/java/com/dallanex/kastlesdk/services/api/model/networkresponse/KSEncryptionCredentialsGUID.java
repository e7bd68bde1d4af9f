/*
 * Holds a pair of GUIDs together with an enterprise and a card holder, parsed from JSON. equals
 * and hashCode make instances usable as keys in hashed collections. Two records match when the
 * SourceGuid values are equal ignoring case and the card holder IDs are equal exactly.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class KSEncryptionCredentialsGUID {

    /**
     * id has no annotation and plays no part in equality, so records that differ only by id are
     * treated as the same credential.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @SerializedName("SourceGuid")
    @Expose
    private String sourceGuid;

    @SerializedName("ObfuscatedGuid")
    @Expose
    private String obfuscatedGuid;

    @SerializedName("Enterpriseid")
    @Expose
    private Integer enterpriseId;

    /**
     * The JSON key here is lower-camel "cardHolderId", unlike the capitalised keys used for the
     * other fields.
     */
    @SerializedName("cardHolderId")
    @Expose
    private String cardholderID;

    public String getSourceGuid() {
        return sourceGuid;
    }

    public void setSourceGuid(String sourceGuid) {
        this.sourceGuid = sourceGuid;
    }

    public String getObfuscatedGuid() {
        return obfuscatedGuid;
    }

    public void setObfuscatedGuid(String obfuscatedGuid) {
        this.obfuscatedGuid = obfuscatedGuid;
    }

    public Integer getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Integer enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    /**
     * Both fields on each side must be non-null. For example, "AB12" with holder "7" equals "ab12"
     * with holder "7", but not "ab12" with holder "07". A record with a null sourceGuid or
     * cardholderID is never equal to anything, itself included.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof KSEncryptionCredentialsGUID){
            KSEncryptionCredentialsGUID credentialsGUID = (KSEncryptionCredentialsGUID)o;
            if(credentialsGUID.getSourceGuid() != null &&
                    credentialsGUID.getCardholderID() != null && credentialsGUID.getSourceGuid().equalsIgnoreCase(this.sourceGuid)
                    && credentialsGUID.getCardholderID().equals(this.cardholderID)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Incomplete credentials never compare equal, so identity hash is consistent with equals
        if(this.sourceGuid == null || this.cardholderID == null){
            return super.hashCode();
        }
        // The source GUID is lowercased with Locale.ROOT so that case-only differences give the
        // same hash. Multiplying the two hashes may overflow, which simply wraps in int
        // arithmetic.
        return this.sourceGuid.toLowerCase(Locale.ROOT).hashCode() * this.cardholderID.hashCode();
    }
}
