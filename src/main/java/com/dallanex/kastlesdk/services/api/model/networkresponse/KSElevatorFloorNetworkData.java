/*
 * Holds one elevator floor parsed from the FloorDetails object, giving identifiers, display text
 * and a type code for a card holder's floor. Each field binds to a capitalised JSON key and is
 * boxed, so any absent key is null rather than 0. Callers that unbox FloorNumber or ElevatorType
 * must check for null first.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSElevatorFloorNetworkData {

    @SerializedName("FloorId")
    @Expose
    private Integer FloorId;

    @SerializedName("FloorCode")
    @Expose
    private String FloorCode;

    /**
     * ButtonLabel and FloorCode are strings kept apart from the numeric FloorNumber, so nothing
     * here requires a label to match its number.
     */
    @SerializedName("ButtonLabel")
    @Expose
    private String ButtonLabel;

    @SerializedName("FloorNumber")
    @Expose
    private Integer FloorNumber;

    /**
     * This is a raw integer code, and this class gives no meaning to its values.
     */
    @SerializedName("ElevatorType")
    @Expose
    private Integer ElevatorType;

    @SerializedName("CardHolderId")
    @Expose
    private Integer CardHolderId;

    public Integer getFloorId() {
        return FloorId;
    }

    public void setFloorId(Integer floorId) {
        this.FloorId = floorId;
    }

    public String getFloorCode() {
        return FloorCode;
    }

    public void setFloorCode(String floorCode) {
        this.FloorCode = floorCode;
    }

    public String getButtonLabel() {
        return ButtonLabel;
    }

    public void setButtonLabel(String buttonLabel) {
        this.ButtonLabel = buttonLabel;
    }

    public Integer getFloorNumber() {
        return FloorNumber;
    }

    public void setFloorNumber(Integer floorNumber) {
        this.FloorNumber = floorNumber;
    }

    public Integer getElevatorType() {
        return ElevatorType;
    }

    public void setElevatorType(Integer elevatorType) {
        this.ElevatorType = elevatorType;
    }

    public Integer getCardHolderId() {
        return CardHolderId;
    }

    public void setCardHolderId(Integer cardHolderId) {
        this.CardHolderId = cardHolderId;
    }
}
