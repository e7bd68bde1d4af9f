/*
 * Carries the "Beacons" array inside a reply's Data object; getBeacons returns the list Gson
 * built, or null when the key is absent.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSBeaconsResponseNetworkData {
    @Expose
    @SerializedName("Beacons")
    private List<KSBeaconNetworkData> beacons;

    public void setBeacons(List<KSBeaconNetworkData> beacons) {
        this.beacons = beacons;
    }

    public List<KSBeaconNetworkData> getBeacons() {
        return beacons;
    }
}
