package com.dallanex.kastlesdk.services.api.common;

import com.dallanex.kastlesdk.services.api.model.networkrequest.KSOfflineLockNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.request.KSBuildingEntryExit;
import com.dallanex.kastlesdk.services.api.model.request.KSReportOfflineAccessData;

import java.util.List;

/**
 * Server operations the SDK makes for itself: geofence entry and exit, offline access reports,
 * the BLE heartbeat, offline lock data and the push-notification device id.
 */
public interface KSServiceManagerInternalInteractor {

    void buildingEntryExit(KSBuildingEntryExit request, KSServiceCallback callback);

    void buildingEntryExitList(List<KSBuildingEntryExit> request, KSServiceCallback callback);

    void reportOfflineAccess(KSReportOfflineAccessData reportOfflineAccessData, KSServiceCallback callback);

    void bleHeartBeat(KSServiceCallback callback);

    void offlineLockInfo(KSOfflineLockNetworkRequest request, KSServiceCallback callback);

    void updateDeviceId(KSServiceCallback callback);

    void setAppAwake(KSServiceCallback callback);
}
