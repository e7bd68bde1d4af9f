/*
 * Holds one default-floor record that Gson parses from a JSON response, linking a floor and
 * building to a default down floor for a card holder. Each field is bound to the capitalised JSON
 * key in its annotation. @Expose only has an effect when the Gson instance is built to exclude
 * fields without it.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSDefaultFloorNetworkData {

    /**
     * Every field is a boxed Integer, so a key missing from the response leaves null rather than
     * 0, and callers must check before unboxing.
     */
    @SerializedName("FloorId")
    @Expose
    private Integer FloorId;

    @SerializedName("BuildingId")
    @Expose
    private Integer BuildingId;

    @SerializedName("DefaultDownFloorId")
    @Expose
    private Integer DefaultDownFloorId;

    @SerializedName("CardHolderId")
    @Expose
    private Integer CardHolderId;

    public Integer getFloorId() {
        return FloorId;
    }

    public void setFloorId(Integer floorId) {
        this.FloorId = floorId;
    }

    public Integer getBuildingId() {
        return BuildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.BuildingId = buildingId;
    }

    public Integer getDefaultDownFloorId() {
        return DefaultDownFloorId;
    }

    public void setDefaultDownFloorId(Integer defaultDownFloorId) {
        this.DefaultDownFloorId = defaultDownFloorId;
    }

    public Integer getCardHolderId() {
        return CardHolderId;
    }

    public void setCardHolderId(Integer cardHolderId) {
        this.CardHolderId = cardHolderId;
    }
}
