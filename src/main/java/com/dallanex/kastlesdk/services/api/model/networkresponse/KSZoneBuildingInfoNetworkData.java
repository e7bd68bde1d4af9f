/*
 * Describes a building by its Gson-filled id, number and address, and bases equality and hashing
 * on the building id alone.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSZoneBuildingInfoNetworkData {
    @Expose
    @SerializedName("BuildingId")
    private Integer mBuildingId;

    @Expose
    @SerializedName("BuildingNumber")
    private String mBuildingNumber;

    @Expose
    @SerializedName("BuildingAddress")
    private String mBuildingAddress;

    public Integer getBuildingId() {
        return mBuildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.mBuildingId = buildingId;
    }

    public String getBuildingNumber() {
        return mBuildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.mBuildingNumber = buildingNumber;
    }

    public String getBuildingAddress() {
        return mBuildingAddress;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.mBuildingAddress = buildingAddress;
    }

    @Override
    public boolean equals(Object obj) {
        // && binds tighter than ||, so this reads as: the same instance, or another building with
        // a non-null id equal to this one's. Number and address are ignored, so two entries with
        // id 7 but different addresses are equal. An entry with a null id equals only itself.
        return obj == this || obj instanceof KSZoneBuildingInfoNetworkData && this.mBuildingId != null && this.mBuildingId.equals(((KSZoneBuildingInfoNetworkData) obj).getBuildingId());
    }

    @Override
    public int hashCode() {
        // Equal objects share a non-null id and hence the same hash. A null id falls back to the
        // identity hash, which matches equals treating such an object as equal only to itself.
        return mBuildingId != null ? mBuildingId.hashCode() : super.hashCode();
    }
}
