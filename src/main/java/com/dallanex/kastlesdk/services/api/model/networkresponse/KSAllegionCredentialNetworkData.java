/*
 * Describes one reader's Allegion credential as Gson maps it from a reply: reader id, lock serial,
 * a temporary key with its expiry, a security token, a tour list and a list of timed tokens. Gson
 * fills it through the no-argument constructor, while code that builds one by hand uses the
 * five-argument one. Nothing is validated, so a missing key gives 0 for readerId and null for
 * every other field.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSAllegionCredentialNetworkData {
    @SerializedName("ReaderId")
    private int readerId;

    @SerializedName("LockSerialNumber")
    private String lockSerialNumber;

    @SerializedName("TempKey")
    private String tempKey;

    @SerializedName("TempKeyExpire")
    private String tempKeyExpire;

    @SerializedName("AllegionSecurityToken")
    private String allegionSecurityToken;

    @SerializedName("AllegionLockTourList")
    private List<KSAllegionTourNetworkData> lockTourList;

    @SerializedName("AllegionSecurityTokenList")
    private List<KSAllegionSecurityTokenNetworkData> allegionSecurityTokenList = null;

    @SerializedName("IsConfigurationRequired")
    private String isConfigurationRequired;

    /**
     * This no-argument constructor sits beside the one below so Gson can create the object through
     * it; without it, Gson would allocate the object without running any constructor.
     */
    public KSAllegionCredentialNetworkData() {
    }

    /**
     * Sets only these five fields; tempKeyExpire, the security-token list and the configuration
     * flag stay null until their setters run.
     */
    public KSAllegionCredentialNetworkData(int readerId, String lockSerialNumber,
                                           String tempKey, String allegionSecurityToken, List<KSAllegionTourNetworkData> lockTourDataList) {
        this.readerId = readerId;
        this.lockSerialNumber = lockSerialNumber;
        this.tempKey = tempKey;
        this.allegionSecurityToken = allegionSecurityToken;
        this.lockTourList = lockTourDataList;
    }

    public int getReaderId() {
        return readerId;
    }

    public void setReaderId(int readerId) {
        this.readerId = readerId;
    }

    public String getLockSerialNumber() {
        return lockSerialNumber;
    }

    public void setLockSerialNumber(String lockSerialNumber) {
        this.lockSerialNumber = lockSerialNumber;
    }

    public String getTempKey() {
        return tempKey;
    }

    public void setTempKey(String tempKey) {
        this.tempKey = tempKey;
    }

    public String getAllegionSecurityToken() {
        return allegionSecurityToken;
    }

    public void setAllegionSecurityToken(String allegionSecurityToken) {
        this.allegionSecurityToken = allegionSecurityToken;
    }

    public List<KSAllegionTourNetworkData> getLockTourNetworkDataList() {
        return lockTourList;
    }

    public void setLockTourNetworkDataList(List<KSAllegionTourNetworkData> lockTourNetworkDataList) {
        this.lockTourList = lockTourNetworkDataList;
    }

    public String getTempKeyExpire() {
        return tempKeyExpire;
    }

    public void setTempKeyExpire(String tempKeyExpire) {
        this.tempKeyExpire = tempKeyExpire;
    }

    public List<KSAllegionSecurityTokenNetworkData> getAllegionSecurityTokenList() {
        return allegionSecurityTokenList;
    }

    public void setAllegionSecurityTokenList(List<KSAllegionSecurityTokenNetworkData> allegionSecurityTokenList) {
        this.allegionSecurityTokenList = allegionSecurityTokenList;
    }

    /**
     * Returns the raw text of "IsConfigurationRequired" rather than a boolean, so callers must
     * compare strings, and they get null when the key is absent.
     */
    public String isConfigurationRequired() {
        return isConfigurationRequired;
    }

    public void setConfigurationRequired(String configurationRequired) {
        isConfigurationRequired = configurationRequired;
    }
}
