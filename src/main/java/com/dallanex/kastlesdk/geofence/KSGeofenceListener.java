/*
 * Declares the geofence lifecycle KSGeofenceEngine implements: client setup, start and stop
 * monitoring, and add or remove success callbacks.
 */
package com.dallanex.kastlesdk.geofence;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;

import java.util.List;

public interface KSGeofenceListener {

    void initializeGeofence();

    void startMonitoring(List<KSBuildingLocationNetworkData> buildingLocationList, List<Integer> buildingIds);

    void stopMonitoring();

    void onGeofenceAdded();

    void onGeofenceRemoved();
}
