/*
 * Reads only the "BuildingNumber" key of a company record; a default Gson skips any other keys in
 * that JSON object.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSCompanyDetailsNetworkData {
    @SerializedName("BuildingNumber")
    private String BuildingNumber;

    public String getBuildingNumber() {
        return BuildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        BuildingNumber = buildingNumber;
    }
}
