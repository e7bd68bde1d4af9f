/*
 * Wraps the list of beacon network records in a single settable field. The list is stored and
 * returned as given, and stays null until set.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;

import java.util.List;

public class KSBeaconsDescriptionData {
    private List<KSBeaconNetworkData> beacons;

    public List<KSBeaconNetworkData> getBeacons() {
        return beacons;
    }

    public void setBeacons(List<KSBeaconNetworkData> beacons) {
        this.beacons = beacons;
    }

}
