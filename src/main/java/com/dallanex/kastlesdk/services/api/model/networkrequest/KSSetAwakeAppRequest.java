package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.request.KSCardDetails;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;

/**
 * Sets an Awake app on device
 */
public class KSSetAwakeAppRequest {
    /**
     * Both objects are held by reference, so changing them after the setter call changes what gets
     * serialized. A null one is left out under Gson's default settings.
     */
    @SerializedName("CardholderDetails")
    private KSCardholderDetails mCardholderDetails;

    /**
     * The field is spelled mcardDetails with a lowercase c, but the JSON key is "CardDetails";
     * only the annotation matters on the wire.
     */
    @SerializedName("CardDetails")
    private KSCardDetails mcardDetails;

    /**
     * Gets the cardholderDetails property: Cardholder user details
     * @return the cardholderDetails value.
     */
    public KSCardholderDetails getCardholderDetails() {
        return mCardholderDetails;
    }
    /**
     * Sets the cardholderDetails property: Cardholder user details
     * @param cardholderDetails to be set
     */
    public void setCardholderDetails(KSCardholderDetails cardholderDetails) {
        this.mCardholderDetails = cardholderDetails;
    }

    /**
     * Gets the CardDetails property: Card details
     * @return the cardDetails value.
     */
    public KSCardDetails getCardDetails() {
        return mcardDetails;
    }
    /**
     * Sets the CardDetails property: Card details
     * @param cardDetails to be set
     */
    public void setCardDetails(KSCardDetails cardDetails) {
        this.mcardDetails = cardDetails;
    }
}
