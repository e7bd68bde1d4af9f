/*
 * Room entity for the ElevatorBuildingData table, one row per building entry tied to a cardholder
 * ID. Equality and hashing use only buildingId, so collections treat entries for the same building
 * as one.
 */
package com.dallanex.kastlesdk.storage.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ElevatorBuildingData")
public class KSElevatorBuildingData {

    /**
     * Integer rather than int so a new, unsaved entity can carry null and let Room generate the
     * key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private Integer buildingId;
    private String buildingNumber;
    private boolean isDefaultBuilding = false;
    private String cardholderID;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public boolean isDefaultBuilding() {
        return isDefaultBuilding;
    }

    public void setDefaultBuilding(boolean defaultBuilding) {
        isDefaultBuilding = defaultBuilding;
    }

    /**
     * Agrees with equals: objects with the same buildingId hash alike, and without one it falls
     * back to identity hashing.
     */
    @Override
    public int hashCode() {
        if (buildingId != null ) {
            return this.buildingId.hashCode();
        }
        return super.hashCode();
    }

    /**
     * Compares buildingId only, ignoring id and cardholderID; it returns false whenever the other
     * object's buildingId is null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof KSElevatorBuildingData) {
            Integer searchBuildingId = ((KSElevatorBuildingData) obj).buildingId;
            if (searchBuildingId != null)
                return searchBuildingId.equals(this.buildingId);
        }
        return false;
    }

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }
}
