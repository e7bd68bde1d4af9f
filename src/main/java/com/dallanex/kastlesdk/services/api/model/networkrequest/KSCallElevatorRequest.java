/*
 * Holds the fields of an elevator call that Gson turns into a JSON body. Each field is written
 * under the key named in its @SerializedName annotation, not under its Java name. The caller fills
 * it through the setters, and any field it never sets stays null.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSCallElevatorRequest {
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * Floor and direction values are boxed Integer, so one left unset stays null and Gson's
     * default settings omit its key instead of sending 0.
     */
    @SerializedName("CurrentFloorID")
    @Expose
    private Integer currentFloorID;
    @SerializedName("CurrentFloorLabel")
    @Expose
    private String currentFloorLabel;
    @SerializedName("BuildingNumber")
    @Expose
    private String buildingNumber;
    @SerializedName("DestinationFloorID")
    @Expose
    private Integer destinationFloorID;
    /**
     * The JSON key comes only from this annotation, so renaming the field or its accessors does
     * not change what is sent.
     */
    @SerializedName("CallElavatorDirection")
    @Expose
    private Integer callElavatorDirection;

    /**
     * No args constructor for use in serialization
     */
    public KSCallElevatorRequest() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCurrentFloorLabel() {
        return currentFloorLabel;
    }

    public void setCurrentFloorLabel(String currentFloorLabel) {
        this.currentFloorLabel = currentFloorLabel;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public Integer getCallElavatorDirection() {
        return callElavatorDirection;
    }

    public void setCallElavatorDirection(Integer callElavatorDirection) {
        this.callElavatorDirection = callElavatorDirection;
    }

    public Integer getCurrentFloorID() {
        return currentFloorID;
    }

    public void setCurrentFloorID(Integer currentFloorID) {
        this.currentFloorID = currentFloorID;
    }

    public Integer getDestinationFloorID() {
        return destinationFloorID;
    }

    public void setDestinationFloorID(Integer destinationFloorID) {
        this.destinationFloorID = destinationFloorID;
    }

}
