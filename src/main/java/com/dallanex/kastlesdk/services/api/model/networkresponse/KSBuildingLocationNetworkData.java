/*
 * Holds one building's location record from a server reply, with every field boxed so a key
 * missing from the JSON leaves null rather than 0. Identity rests on buildingId alone: equals and
 * hashCode both read only that field, so records for the same building collapse into one set entry
 * even when their coordinates or radii differ.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class KSBuildingLocationNetworkData {
    @Expose
    @SerializedName("BuildingId")
    private Integer buildingId;

    @Expose
    @SerializedName("Latitude")
    private Double latitude;

    @Expose
    @SerializedName("Longitude")
    private Double longitude;

    @Expose
    @SerializedName("BuildingAddress")
    private String buildingAddress;

    @Expose
    @SerializedName("BuildingNumber")
    private String buildingNumber;

    /**
     * Radii are kept per platform as the server sends them; unboxing getIosRadius or
     * getAndroidRadius into an int when the key was absent throws NullPointerException.
     */
    @Expose
    @SerializedName("IosRadius")
    private Integer iosRadius;

    @Expose
    @SerializedName("AndroidRadius")
    private Integer androidRadius;

    @Expose
    @SerializedName("EmergencyNumber")
    private String emergencyNumber;

    @Expose
    @SerializedName("CardHolderId")
    private String cardholderID;

    public Integer getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public Integer getIosRadius() {
        return iosRadius;
    }

    public void setIosRadius(Integer iosRadius) {
        this.iosRadius = iosRadius;
    }

    public Integer getAndroidRadius() {
        return androidRadius;
    }

    public void setAndroidRadius(Integer androidRadius) {
        this.androidRadius = androidRadius;
    }

    public String getEmergencyNumber() {
        return emergencyNumber;
    }

    public void setEmergencyNumber(String emergencyNumber) {
        this.emergencyNumber = emergencyNumber;
    }

    /**
     * Matches on building id only; two null building ids are equal.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument or one of another type yields false at the instanceof test, before any
        // cast is made.
        return (obj instanceof KSBuildingLocationNetworkData)
                ? Objects.equals(((KSBuildingLocationNetworkData) obj).getBuildingId(), this.getBuildingId())
                : false;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode is the value itself, so building 12 hashes to 12, and a null id hashes
        // to 0, the same bucket as building 0, which equals still tells apart.
        return buildingId == null ? 0 : buildingId.hashCode();
    }

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }
}
