/*
 * Payload of the non-BLE readers response. It pairs the list of reader details with the list of
 * building locations, each filled by Gson from a JSON array.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSNonBleReadersNetworkData {

    /**
     * Both lists start as null and stay null when their keys are absent, so callers must
     * null-check before iterating.
     */
    @SerializedName("ReaderDetailsList")
    @Expose
    private List<KSNonBleReaderNetworkData> nonBleReadersList = null;

    @SerializedName("BuildingLocationList")
    @Expose
    private List<KSBuildingLocationNetworkData> buildingLocations = null;


    public List<KSNonBleReaderNetworkData> getNonBleReadersList() {
        return nonBleReadersList;
    }

    public void setNonBleReadersList(List<KSNonBleReaderNetworkData> nonBleReadersList) {
        this.nonBleReadersList = nonBleReadersList;
    }

    public List<KSBuildingLocationNetworkData> getBuildingLocations() {
        return buildingLocations;
    }

    public void setBuildingLocations(List<KSBuildingLocationNetworkData> buildingLocations) {
        this.buildingLocations = buildingLocations;
    }
}
