/*
 * Builds a nested JSON body for an elevator request from five parts: source and destination floors
 * as KSFloorDetailsRequest objects, card details, cardholder details and a reader id. Gson
 * serializes each nested object using that class's own annotations, so the keys inside them come
 * from those classes.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;

public class KSDDElevatorRequest {
    @SerializedName("SourceFloorDetails")
    @Expose
    private KSFloorDetailsRequest currentSourceFloor;

    @SerializedName("DestinationFloorDetails")
    @Expose
    private KSFloorDetailsRequest destinationFloor;

    /**
     * The key here is lower camel case as written, and the name sent comes only from this
     * annotation.
     */
    @SerializedName("cardDetails")
    @Expose
    private KSCardDetailsNetworkData cardDetailsNetworkData;

    @SerializedName("CardholderDetails")
    @Expose
    private KSCardholderDetails cardholderDetails;

    /**
     * Because the reader id is a boxed Integer, an unset one stays null and Gson's default null
     * handling leaves it out of the JSON.
     */
    @SerializedName("ReaderId")
    @Expose
    private Integer readerID;

    public Integer getReaderID() {
        return readerID;
    }

    public void setReaderID(Integer readerID) {
        this.readerID = readerID;
    }

    public KSCardholderDetails getCardholderDetails() {
        return cardholderDetails;
    }

    public void setCardholderDetails(KSCardholderDetails cardholderDetails) {
        this.cardholderDetails = cardholderDetails;
    }

    public KSCardDetailsNetworkData getCardDetailsNetworkData() {
        return cardDetailsNetworkData;
    }

    public void setCardDetailsNetworkData(KSCardDetailsNetworkData cardDetailsNetworkData) {
        this.cardDetailsNetworkData = cardDetailsNetworkData;
    }

    public KSFloorDetailsRequest getDestinationFloor() {
        return destinationFloor;
    }

    /**
     * Stores the given object itself, so changes made to it before serialization show in the body.
     */
    public void setDestinationFloor(KSFloorDetailsRequest destinationFloor) {
        this.destinationFloor = destinationFloor;
    }

    public KSFloorDetailsRequest getCurrentSourceFloor() {
        return currentSourceFloor;
    }

    public void setCurrentSourceFloor(KSFloorDetailsRequest currentSourceFloor) {
        this.currentSourceFloor = currentSourceFloor;
    }
}
