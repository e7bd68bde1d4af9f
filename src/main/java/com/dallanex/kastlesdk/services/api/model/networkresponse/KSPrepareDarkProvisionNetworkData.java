/*
 * Holds the nonce returned by the dark-provision preparation call. With no annotation, Gson reads
 * it from the key "Nonce".
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

public class KSPrepareDarkProvisionNetworkData {

    private String Nonce;

    public String getNonce(){
        return this.Nonce;
    }

    public void setNonce(String nonce){
        this.Nonce = nonce;
    }
}
