/*
 * Combines a credential string, a flag and two lists of GUID strings into one JSON body, each
 * under its @SerializedName key.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSNfcCredentialDataRequest {

    @SerializedName("NFCPKOCCredential")
    private String nfcPKOCCredential;
    /**
     * A primitive boolean is always written and defaults to false when never set.
     */
    @SerializedName("CreateNFCCredential")
    private boolean createNFCCredential;
    /**
     * Under Gson's default settings a null list is omitted, while an empty list is sent as an
     * empty array, so the two reach the server differently.
     */
    @SerializedName("DeleteCardGUIDs")
    private List<String> deleteCardGUIDs;
    @SerializedName("DeleteCardHolderGUIDs")
    private List<String> deleteCardHolderGUIDs;

    public String getNfcPKOCCredential() {
        return nfcPKOCCredential;
    }

    public void setNfcPKOCCredential(String nfcPKOCCredential) {
        this.nfcPKOCCredential = nfcPKOCCredential;
    }

    public boolean isCreateNFCCredential() {
        return createNFCCredential;
    }

    public void setCreateNFCCredential(boolean createNFCCredential) {
        this.createNFCCredential = createNFCCredential;
    }

    public List<String> getDeleteCardGUIDs() {
        return deleteCardGUIDs;
    }

    public void setDeleteCardGUIDs(List<String> deleteCardGUIDs) {
        this.deleteCardGUIDs = deleteCardGUIDs;
    }

    public List<String> getDeleteCardHolderGUIDs() {
        return deleteCardHolderGUIDs;
    }

    public void setDeleteCardHolderGUIDs(List<String> deleteCardHolderGUIDs) {
        this.deleteCardHolderGUIDs = deleteCardHolderGUIDs;
    }

}
