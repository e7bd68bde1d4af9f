/*
 * Room entity for the ElevatorFloorData table, describing one floor for a cardholder: its code,
 * button label, floor number, elevator type, and whether it is a default up or down choice. Rows
 * relate to KSElevatorBuildingData only by holding the same buildingId value, and no foreign key
 * is declared here. It does not override equals or hashCode, so instances compare by identity.
 */
package com.dallanex.kastlesdk.storage.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ElevatorFloorData")
public class KSElevatorFloorData {

    @PrimaryKey(autoGenerate = true)
    private Integer floorId;
    private Integer buildingId;
    private String floorCode;
    private String buttonLabel;
    private Integer floorNumber;
    /**
     * Both default flags start false, so a floor counts as a default only once a setter marks it.
     */
    private boolean isDefaultFloor = false;
    private boolean isDefaultDownFloor = false;
    private Integer elevatorType;
    private String cardholderID;

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public String getFloorCode() {
        return floorCode;
    }

    public void setFloorCode(String floorCode) {
        this.floorCode = floorCode;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public Integer getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(Integer floorNumber) {
        this.floorNumber = floorNumber;
    }

    public boolean isDefaultFloor() {
        return isDefaultFloor;
    }

    public void setDefaultFloor(boolean defaultFloor) {
        isDefaultFloor = defaultFloor;
    }

    public Integer getElevatorType() {
        return elevatorType;
    }

    public void setElevatorType(Integer elevatorType) {
        this.elevatorType = elevatorType;
    }

    public boolean isDefaultDownFloor() {
        return isDefaultDownFloor;
    }

    public void setDefaultDownFloor(boolean defaultDownFloor) {
        isDefaultDownFloor = defaultDownFloor;
    }

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }
}
