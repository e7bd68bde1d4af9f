/*
 * Holds the single CardDetail object returned by the PKOC-credential update, parsed into
 * KSCardDetailsNetworkData; null when the reply has no CardDetail key.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSUpdatePKOCCredentialsNetworkData {

    @Expose
    @SerializedName("CardDetail")
    private KSCardDetailsNetworkData CardDetail;

    public KSCardDetailsNetworkData getCardDetail() {
        return CardDetail;
    }

    public void setCardDetail(KSCardDetailsNetworkData cardDetail) {
        CardDetail = cardDetail;
    }

}
