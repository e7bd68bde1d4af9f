/*
 * Sends a list of KSEncryptedKeyValuesItem entries under the EncryptedKeyValues key as a
 * Gson-serialized request.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSValidateUpgradeUserNetworkRequest {
    @SerializedName("EncryptedKeyValues")
    private List<KSEncryptedKeyValuesItem> encryptedKeyValues;

    /**
     * Keeps the caller's list by reference, so items added to it later still end up in the
     * request.
     */
    public void setEncryptedKeyValues(List<KSEncryptedKeyValuesItem> encryptedKeyValues) {
        this.encryptedKeyValues = encryptedKeyValues;
    }

    public List<KSEncryptedKeyValuesItem> getEncryptedKeyValues() {
        return encryptedKeyValues;
    }
}
