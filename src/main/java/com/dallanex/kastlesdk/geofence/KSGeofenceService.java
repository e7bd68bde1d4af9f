package com.dallanex.kastlesdk.geofence;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * KSGeofenceService is used to handle geofence specific operations
 */

public class KSGeofenceService extends JobIntentService {

    // Tag values for logging purpose
    private static final String TAG = KSGeofenceService.class.getSimpleName();

    // Intent value to handle geofence operations
    public static final String CREATE_GEOFENCE = "create_geofence";
    public static final String REMOVE_GEOFENCE = "remove_geofence";
    public static final String INTENT_KEY_IS_GEOFENCE_CREATED = "is_geofence_created";

    // Geofence engine object
    private KSGeofenceEngine mGeofenceEngine;

    /**
     * To start this job service
     */
    public static void enqueueWork(Context context, Intent intent) {
        // Job id 1002 must stay fixed and distinct from other JobIntentService job ids in the app.
        enqueueWork(context, KSGeofenceService.class, 1002, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One engine per service instance, so its in-process flag lives only as long as this
        // service.
        mGeofenceEngine = new KSGeofenceEngine();
    }

    @Override
    protected void onHandleWork(Intent intent) {

        if (intent != null) {

            // Actions other than the two below are ignored.
            switch (intent.getAction()) {
                case CREATE_GEOFENCE:
                    createGeofence();
                    break;

                case REMOVE_GEOFENCE:
                    // A missing extra defaults to false, which skips removal.
                    removeGeofence(intent.getBooleanExtra(INTENT_KEY_IS_GEOFENCE_CREATED, false));
                    break;
            }
        }
    }

    /**
     * Method : createGeofence
     * Purpose : This method start the geofence creation process
     * Parameter : None
     * Return : None
     */
    private void createGeofence() {
        DallanexLogger.i(TAG, "Create geofence service started");

        /*
         * Geofence feature is only applicable if user provides location specific permissions. If it is
         * not provided just return.
         */
        if (!KSPermissionUtil.hasLocationFeaturePermissions(DallanexManager.getInstance().getAppContext())) {
            DallanexLogger.i(TAG, "Location permissions not provided");
            return;
        }

        /*
         * We need building location information(i.e. list of buildings with latitude, longitude and
         * radius). This information is provided by Dallanex back end service. If this information is not
         * available locally, do not create geofence
         */
        List<KSBuildingLocationNetworkData> buildingLocationList = KSBLEServiceDataModel.getInstance().getBuildingLocationList();

        // Only null aborts here; an empty location list falls through and ends with nothing to
        // monitor.
        if (buildingLocationList == null) {
            DallanexLogger.i(TAG, "Building location data is not available");
            return;
        }

        /*
         * Dallanex back end service also provide list of readers. This list consist information about
         * readers buildings. This information is used to create unique list of the buildings for
         * which geofence need to be monitored. If this information is not available locally or if it
         * is empty, do not create geofence
         */
        List<KSReaderNetworkData> readerDataList = KSBLEServiceDataModel.getInstance().getBLEReaderList();

        if (readerDataList == null || readerDataList.isEmpty()) {
            DallanexLogger.i(TAG, "Readers data is not available");
            return;
        }

        DallanexLogger.i(TAG, "Start create geofence processing");
        /*
         * Fetch previously added geofence location list from app preference. This list consist of
         * list of buildings for which geofence is added. This list is used to find if the new buildings
         * are already present or not in geofence list.
         */
        Set<String> existingGeofenceIds = KSAppPreference.getGeofenceId();

        /*
         * Get unique list of building ids from readerDataList.
         */
        List<Integer> buildingIds = getBuildingIds(readerDataList);

        List<KSBuildingLocationNetworkData> newBuildingLocationList = new ArrayList<>();

        // True only if geofences were created before; any matched building absent from the stored
        // ids flips it to false and forces a rebuild.
        boolean doCreateGeofence = KSAppPreference.isGeofenceCreated();

        DallanexLogger.d(TAG, "create building locations list");

        List<Integer> tempBuildingIdList = new ArrayList<>();

        if (!buildingIds.isEmpty()) {

            for (int buildingId : buildingIds) {

                for (KSBuildingLocationNetworkData location : buildingLocationList) {

                    // Only the first location per building is used; buildings without location
                    // data are left out of both lists, so the two lists stay index-aligned.
                    if (location.getBuildingId().equals(buildingId)) {
                        newBuildingLocationList.add(location);
                        tempBuildingIdList.add(buildingId);

                        if (doCreateGeofence && !existingGeofenceIds.contains("" + buildingId)) {
                            doCreateGeofence = false;
                        }
                        break;
                    }
                }
            }
        }

        // Example: stored {"3","5"} and matched buildings 3 and 5 -> nothing to do; matched 3 and
        // 7 -> old geofences removed and 3 and 7 registered.
        if (doCreateGeofence || newBuildingLocationList.isEmpty()) {
            DallanexLogger.d(TAG, "geofence already created for all building ids");
        } else {
            // Existing geofences are stopped before the new set is started.
            if (KSAppPreference.isGeofenceCreated()) {
                mGeofenceEngine.stopMonitoring();
                KSAppPreference.setGeofenceCreated(false);
            }

            mGeofenceEngine.startMonitoring(newBuildingLocationList, tempBuildingIdList);
        }
    }

    /**
     * Method : getBuildingIds
     * Purpose : This method return the first 9 unique building ids from the sorted readers list,
     * plus the default building id.
     * Parameter : readerDataList(List<KSReaderNetworkData>)
     * Return : List<Integer>
     */
    private List<Integer> getBuildingIds(List<KSReaderNetworkData> readerDataList) {
        // Sort list in ascending order of door open time
        List<KSReaderNetworkData> sortList = sortList(readerDataList);
        List<Integer> buildingIdList = new ArrayList<>();
        DallanexLogger.i(TAG, "get unique building ids");

        // Example: readers sorted to buildings 5, 3, 5, 7 with default building 4 give [5, 3, 7,
        // 4].
        for (KSReaderNetworkData reader : sortList) {

            // Add building id to list if it is not already present
            if (!buildingIdList.contains(reader.getBuildingId())) {
                buildingIdList.add(reader.getBuildingId());
            }

            // Break if building id list size reached to maximum. Here maximum is 9
            if (buildingIdList.size() == 9) {
                break;
            }
        }

        // Append default building id
        DallanexLogger.d(TAG, "adding default building id");
        int defaultBuildingID = KSAppPreference.getDefaultBuildingID();
        // 0 means no default building; the default is appended after the cap of 9, so the list
        // holds at most 10 ids.
        if (defaultBuildingID != 0 && (!buildingIdList.contains(defaultBuildingID))) {
            buildingIdList.add(defaultBuildingID);
        }

        return buildingIdList;
    }

    /**
     * Method : sortList
     * Purpose : This method will return a list of reader information in ascending order of door open time
     * Parameter :  List<KSReaderNetworkData> readerDataList
     * Return : List<KSReaderNetworkData> dataList
     */
    private List<KSReaderNetworkData> sortList(List<KSReaderNetworkData> readerDataList) {
        DallanexLogger.d(TAG, "Sort readers data");
        // Sorts a copy, so the caller's list keeps its order.
        List<KSReaderNetworkData> sortList = new ArrayList<>(readerDataList);

        // Collections.sort is stable, so readers with equal door open times keep their input
        // order.
        Collections.sort(sortList, (o1, o2) -> {
            if (o1.getDoorOpenTime() > o2.getDoorOpenTime()) {
                return 1;
            } else if (o1.getDoorOpenTime() < o2.getDoorOpenTime()) {
                return -1;
            }

            return 0;
        });

        return sortList;
    }

    /**
     * Method : removeGeofence
     * Purpose : This method start geofence removal process
     * Parameter : isGeofenceCreated(boolean)
     * Return : None
     */
    private void removeGeofence(boolean isGeofenceCreated) {
        DallanexLogger.i(TAG, "Remove Geofence");

        if (isGeofenceCreated) {
            mGeofenceEngine.stopMonitoring();
        } else {
            DallanexLogger.i(TAG, "Geofence not created");
        }
    }
}
