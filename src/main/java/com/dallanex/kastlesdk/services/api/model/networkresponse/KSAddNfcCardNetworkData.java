/*
 * Holds the "Data" part of an add-NFC-card reply as Gson maps it from JSON. A key missing from the
 * reply leaves its field null.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSAddNfcCardNetworkData {

    @SerializedName("CardholderDetails")
    private KSCardholderDetailsNetworkData cardholderDetails;
    @SerializedName("CardDetailsList")
    private List<KSCardDetailsNetworkData> cardDetailsList = null;
    /**
     * Typed as Object, so Gson builds whatever the JSON holds here, such as a map for an object or
     * a Double for a number; callers must check the type before casting.
     */
    @SerializedName("CompanyDetails")
    private Object companyDetails;

    public void setCardholderDetails(KSCardholderDetailsNetworkData cardholderDetails) {
        this.cardholderDetails = cardholderDetails;
    }

    public KSCardholderDetailsNetworkData getCardholderDetails() {
        return this.cardholderDetails;
    }

    public void setCardDetailsList(List<KSCardDetailsNetworkData> cardDetailsList) {
        this.cardDetailsList = cardDetailsList;
    }

    public List<KSCardDetailsNetworkData> getCardDetailsList() {
        return this.cardDetailsList;
    }

    public void setCompanyDetails(Object companyDetails) {
        this.companyDetails = companyDetails;
    }

    public Object getCompanyDetails() {
        return this.companyDetails;
    }
}
