/*
 * Turns a geofence event for a building into a building entry/exit report, sends it through the
 * internal service manager, and keeps failed reports for a later batch retry. The String entry
 * point builds a KSGeofenceEntryExitModel. It then processes the model at once if BLE setup data
 * in KSBLEServiceDataModel is ready; otherwise it queues the model and building id as work for
 * KSReadersDatabaseService. Processing matches a reader and a building location by id, fills in
 * distance and building number, and sends only when a reader matched. Failed reports are kept as a
 * JSON list in KSAppPreference and sent again as one batch, at most once per 20 minutes. Creating
 * and removing the geofence are handed to KSGeofenceService as queued intents.
 */
package com.dallanex.kastlesdk.geofence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardholderDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSBuildingEntryExit;
import com.dallanex.kastlesdk.storage.database.KSReadersDatabaseService;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * All members are static; the shared state lives in KSAppPreference and KSBLEServiceDataModel, not
 * in this class.
 */
public class KSGeofenceUtil {
    private static final String TAG = KSGeofenceUtil.class.getSimpleName();

    /**
     * The key must parse as a decimal int building id: "1042" gives 1042, while a non-numeric key
     * is logged and the event is dropped without any report.
     */
    public static void invokeBuildingEntryExit(String key, Location location, int lockoutCode) {
        int buildingId = 0;

        try {
            buildingId = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            DallanexLogger.e(TAG, null, e);
            return;
        }

        KSGeofenceEntryExitModel KsGeofenceEntryExitModel = new KSGeofenceEntryExitModel();
        KsGeofenceEntryExitModel.setBuildingNumber(buildingId + "");

        // Only lockout code 52 maps to minor 65534; every other code, including 0, maps to 65535.
        if (lockoutCode == 52) {
            KsGeofenceEntryExitModel.setMinor(65534);
        } else {
            KsGeofenceEntryExitModel.setMinor(65535);
        }

        // Major
        KsGeofenceEntryExitModel.setMajor(32767);
        // Lockout Code
        KsGeofenceEntryExitModel.setLockoutCode(lockoutCode);

        // time offset
        KsGeofenceEntryExitModel.setTimeOffset(getCurrentTimezoneOffset());

        // device time
        KsGeofenceEntryExitModel.setDeviceTime(getCurrentDeviceTime());

        // Without a location, latitude and longitude keep whatever the model starts with, and the
        // distance computed later uses those values.
        if (location != null) {
            KsGeofenceEntryExitModel.setLatitude(location.getLatitude());
            KsGeofenceEntryExitModel.setLongitude(location.getLongitude());
        }

        boolean isBLEServicesAlreadyInitialzedAtAppStart = false;
        // The model is processed here only when BLE setup is complete and the reader list is
        // loaded; otherwise the same model and building id are queued for KSReadersDatabaseService
        // instead of being dropped.
        if (KSBLEServiceDataModel.getInstance().isSetupCompleted() && KSBLEServiceDataModel.getInstance().getBLEReaderList() != null) {
            isBLEServicesAlreadyInitialzedAtAppStart = true;
            processAndInvokeBuildingEntry(buildingId, KsGeofenceEntryExitModel);
        }

        if (!isBLEServicesAlreadyInitialzedAtAppStart) {
            Intent buildingEntryExitIntent = new Intent("INITIALIZE_FOR_ENTRYEXIT_FROM_DATABASE");
            buildingEntryExitIntent.putExtra("BUILDING_ID", buildingId);
            // Putting the model into the intent compiles only because KSGeofenceEntryExitModel is
            // Serializable or Parcelable, so any new field must stay compatible with that.
            buildingEntryExitIntent.putExtra("EXIT_ENTRY_API_DATA", KsGeofenceEntryExitModel);
            KSReadersDatabaseService.enqueueWork(DallanexManager.getInstance().getAppContext(), buildingEntryExitIntent);
        }
    }

    /**
     * Does nothing if the reader list is null, and sends the report only when some reader has this
     * building id, taking the first such reader in list order.
     */
    public static void processAndInvokeBuildingEntry(int buildingId, KSGeofenceEntryExitModel KsGeofenceEntryExitModel) {

        List<KSReaderNetworkData> bleReaderNetworkDataList = KSBLEServiceDataModel.getInstance().getBLEReaderList();

        if (bleReaderNetworkDataList != null) {


            // Get the BLE Reader on the basis of the building id
            KSReaderNetworkData bleReaderNetworkData = null;
            for (KSReaderNetworkData readerNetworkData : bleReaderNetworkDataList) {
                if (buildingId == readerNetworkData.getBuildingId()) {
                    bleReaderNetworkData = readerNetworkData;
                    break;
                }
            }

            // Get Building location on the basis of the building id
            List<KSBuildingLocationNetworkData> buildingLocationNetworkDataList = KSBLEServiceDataModel.getInstance().getBuildingLocationList();
            KSBuildingLocationNetworkData buildingLocationNetworkData = null;
            if (buildingLocationNetworkDataList != null) {
                // The first location with the matching id wins, and the loop stops there. Its
                // coordinates and the model's position give a straight-line distance in metres,
                // which is truncated to int and stored in the RSSI field; for example, 123.9 m
                // becomes 123.
                for (KSBuildingLocationNetworkData networkData : buildingLocationNetworkDataList) {
                    if (networkData.getBuildingId() == buildingId) {
                        buildingLocationNetworkData = networkData;

                        // fill latitude and longitude in model
                        Location modelLocation = new Location("gps");
                        modelLocation.setLatitude(KsGeofenceEntryExitModel.getLatitude());
                        modelLocation.setLongitude(KsGeofenceEntryExitModel.getLongitude());

                        Location providedBuildingLocation = new Location("gps");
                        providedBuildingLocation.setLatitude(buildingLocationNetworkData.getLatitude());
                        providedBuildingLocation.setLongitude(buildingLocationNetworkData.getLongitude());

                        double distance = getDistanceFromBuildingLocation(modelLocation, providedBuildingLocation);
                        KsGeofenceEntryExitModel.setRSSI((int) distance);


                        // fill building number
                        KsGeofenceEntryExitModel.setBuildingNumber(networkData.getBuildingNumber());

                        break;
                    }
                }
            }

            // The building number comes either from the id string or from the location entry,
            // which may supply null; an empty string is sent in place of null.
            if (KsGeofenceEntryExitModel.getBuildingNumber() == null) {
                KsGeofenceEntryExitModel.setBuildingNumber("");
            }

            if (bleReaderNetworkData != null) {
                // save the major and minor values before invoking the building entry
                KSBLEUtil.saveMajorMinorValue(bleReaderNetworkData.getVObjectID(), bleReaderNetworkData.getPresenceRssi());
                invokeBuildingEntryExit(KsGeofenceEntryExitModel);
            }

        }
    }

    /**
     * Sends one report; the callback handles both a null response and an error response as
     * failure.
     */
    private static void invokeBuildingEntryExit(final KSGeofenceEntryExitModel KsGeofenceEntryExitModel) {
        DallanexLogger.i(TAG, "Geofence: BuildingEntryExit API invoke");
        DallanexManager.getInstance().fetchInternalServiceManagerInteractor().buildingEntryExit(createEntryExitRequest(KsGeofenceEntryExitModel),
                new KSServiceCallback() {
                    @Override
                    public void onResponse(KSServiceResponse response) {
                        // These two preferences are written before the outcome is checked. A
                        // failed call therefore still marks the device as inside the geofence and
                        // sets the entry time to now plus five minutes (300000 ms).
                        KSAppPreference.setAlreadyInGeoFence(true);
                        long futureTime = Calendar.getInstance().getTimeInMillis() + 5 * 60 * 1000;
                        KSAppPreference.setGeofenceEntryTime(futureTime);

                        if (response == null || response.getError() != null) {
                            //Add entryexit api into the list to retry later
                            addBuildingEntryExitFailureItem(KsGeofenceEntryExitModel);

                            if (response != null) {
                                DallanexLogger.i(TAG, response.getError().getDescription());
                            } else {
                                DallanexLogger.i(TAG, "BuildingEntryExit API - Null Response");
                            }
                        } else {
                            DallanexLogger.i(TAG, "Geofence: BuildingEntryExit API called successfully ");
                        }
                    }
                });

    }

    /**
     * Throttled by the stored last retry time plus 20 minutes (1200000 ms); for example, a retry
     * at 10:00 allows the next attempt only after 10:20. Reading and sending run on a new
     * background thread, so this returns at once.
     */
    public static void retryFailureBuildingEntryExitAPIsIfExist() {
        long lastRetryTime = KSAppPreference.getLastRetryTimeOfBuildingEntryExitListAPI();
        long currentSystemTime = System.currentTimeMillis();
        long bufferingTimeForRetryFailureBuildingEntryExitAPI = 20 * 60 * 1000;

        if ((lastRetryTime + bufferingTimeForRetryFailureBuildingEntryExitAPI) < currentSystemTime) {
            Thread threadToLoadBuildingEntryExitFailureList = new Thread(new Runnable() {
                public void run() {
                    List<KSGeofenceEntryExitModel> buildingEntryExitList =
                            getBuildingEntryExitFailureList();
                    if (buildingEntryExitList != null && buildingEntryExitList.size() > 0) {
                        // The retry time is stored only when there is something to send, so an
                        // empty list does not start a new 20-minute wait.
                        KSAppPreference.saveLastRetryTimeOfBuildingEntryExitListAPI(System.currentTimeMillis());
                        invokeBuildingEntryExitList(buildingEntryExitList);
                    }
                }
            });
            threadToLoadBuildingEntryExitFailureList.start();
        }

    }

    /**
     * Sends every stored report in one batch call; on failure the stored list is left untouched
     * for the next retry.
     */
    private static void invokeBuildingEntryExitList(List<KSGeofenceEntryExitModel> buildingEntryExitFailureList) {
        DallanexLogger.i(TAG, "Geofence: BuildingEntryExitList API invoke");
        // sentCount marks how many leading entries went out. For example, if 3 were sent and 5 are
        // stored when the response arrives, entries 3 and 4 are kept. This relies on new failures
        // being appended at the end of the list.
        final int sentCount = buildingEntryExitFailureList.size();

        DallanexManager.getInstance().fetchInternalServiceManagerInteractor().buildingEntryExitList(createEntryExitListRequest(buildingEntryExitFailureList), new KSServiceCallback() {
            @Override
            public void onResponse(KSServiceResponse response) {
                if (response == null || response.getError() != null) {

                    if (response != null) {
                        DallanexLogger.i(TAG, response.getError().getDescription());
                    } else {
                        DallanexLogger.i(TAG, "BuildingEntryExitList API : Null Response");
                    }
                } else {
                    // On success only the items that were sent are removed; failures stored while
                    // the request was in flight stay for a later retry.
                    ArrayList<KSGeofenceEntryExitModel> remainingList = getBuildingEntryExitFailureList();
                    if (remainingList != null && remainingList.size() > sentCount) {
                        saveBuildingEntryExitFailureList(new ArrayList<>(remainingList.subList(sentCount, remainingList.size())));
                    } else {
                        clearBuildingEntryExitFailureList();
                    }
                    DallanexLogger.i(TAG, "Geofence: BuildingEntryExitList API called successfully ");
                }
            }
        });
    }

    /**
     * Geofence creation runs as queued work in KSGeofenceService under the action create_geofence.
     */
    public static void createGeofence(Context context) {
        Intent createServiceIntent = new Intent("create_geofence");
        KSGeofenceService.enqueueWork(context, createServiceIntent);
    }

    public static void removeGeofence(Context context, boolean isGeofenceCreated) {
        Intent removeServiceIntent = new Intent("remove_geofence");
        // The flag travels with the remove request, so the service can tell whether a geofence was
        // registered.
        removeServiceIntent.putExtra("is_geofence_created", isGeofenceCreated);
        KSGeofenceService.enqueueWork(context, removeServiceIntent);
    }

    /**
     * Marks the geofence as not created and replaces the stored geofence ids with an empty set.
     */
    public static void resetGeofenceSpecificData() {
        KSAppPreference.setGeofenceCreated(false);
        KSAppPreference.setGeofenceId(new LinkedHashSet<>());
    }


    /**
     * Local wall-clock time in the default zone, formatted as yyyy-MM-dd HH:mm:ss without any
     * zone; the zone is sent separately as timeOffset.
     */
    private static String getCurrentDeviceTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = Calendar.getInstance().getTime();
        return dateFormat.format(date);
    }


    /**
     * Distance in metres via Location.distanceTo; if either location is null the result is 0.
     */
    private static double getDistanceFromBuildingLocation(Location locationA, Location locationB) {
        double distance = 0;
        if (locationA != null && locationB != null) {
            distance = locationB.distanceTo(locationA);
        } else {
            distance = (double) 0;
        }
        return distance;
    }

    /**
     * Combines cardholder and card identity from KSAppPreference with the model's fields. Latitude
     * and longitude are not copied into the request; only the derived distance in RSSI is sent.
     */
    private static KSBuildingEntryExit createEntryExitRequest(KSGeofenceEntryExitModel entryExitModel) {
        KSBuildingEntryExit entryExit = new KSBuildingEntryExit();
        KSCardholderDetailsNetworkData cardHolderDetailsData = new KSCardholderDetailsNetworkData();
        KSCardDetailsNetworkData cardDetailsData = new KSCardDetailsNetworkData();

        cardHolderDetailsData.setFirstName(KSAppPreference.getFirstName());
        cardHolderDetailsData.setLastName(KSAppPreference.getLastName());
        cardHolderDetailsData.setEmailId(KSAppPreference.getEmailId());
        cardHolderDetailsData.setBuildingNumber(entryExitModel.getBuildingNumber());
        cardHolderDetailsData.setCardholderInstId(KSAppPreference.getInstId());
        cardDetailsData.setCardID(KSAppPreference.getCardId());
        cardDetailsData.setVirtualCard(KSAppPreference.getVirtualCard());
        cardDetailsData.setExternalNumber(KSAppPreference.getExternalNumber());

        entryExit.setCardHolderDetails(cardHolderDetailsData);
        entryExit.setCardDetails(cardDetailsData);
        entryExit.setMajor(entryExitModel.getMajor());
        entryExit.setMinor(entryExitModel.getMinor());
        entryExit.setRSSI(entryExitModel.getRSSI());
        entryExit.setEntryLockoutCode(entryExitModel.getLockoutCode());
        entryExit.setTimeOffset(entryExitModel.getTimeOffset());
        entryExit.setDeviceTime(entryExitModel.getDeviceTime());

        return entryExit;
    }

    /**
     * Each stored model becomes one request in the same order; a null list yields an empty request
     * list.
     */
    private static List<KSBuildingEntryExit> createEntryExitListRequest(List<KSGeofenceEntryExitModel> failureList) {
        List<KSBuildingEntryExit> entryExitList = new ArrayList<>();
        if (failureList != null) {
            for (KSGeofenceEntryExitModel entryExitModelItem : failureList) {
                KSBuildingEntryExit entryExitItem = createEntryExitRequest(entryExitModelItem);
                entryExitList.add(entryExitItem);
            }
        }
        return entryExitList;
    }

    /**
     * Returns minutes from UTC with the sign reversed; for example, UTC+5:30 gives 330 and then
     * -330. getOffset is taken at the current instant, so daylight saving time is included.
     */
    private static long getCurrentTimezoneOffset() {

        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);

        long timeStamp = cal.getTimeInMillis();
        int offsetInMillis = tz.getOffset(timeStamp);
        long timeOffset = TimeUnit.MILLISECONDS.toMinutes(offsetInMillis);
        // Pacific Standard time is equal to -480

        timeOffset = timeOffset * (-1);

        return timeOffset;
    }

    /**
     * Returns null when nothing is stored, otherwise the Gson-decoded list, so every caller checks
     * for null.
     */
    private static ArrayList<KSGeofenceEntryExitModel> getBuildingEntryExitFailureList() {
        ArrayList<KSGeofenceEntryExitModel> buildingEntryExitList = null;
        String buildingEntryExitListPersistedInPref = KSAppPreference.getBuildingEntryExitAPIFailureListContent();
        if (!TextUtils.isEmpty(buildingEntryExitListPersistedInPref)) {
            buildingEntryExitList = new Gson().fromJson(buildingEntryExitListPersistedInPref,
                    new TypeToken<ArrayList<KSGeofenceEntryExitModel>>() {
                    }.getType());

        }
        return buildingEntryExitList;
    }

    /**
     * A null list is ignored and leaves the stored JSON unchanged.
     */
    private static void saveBuildingEntryExitFailureList(ArrayList<KSGeofenceEntryExitModel> buildingEntryExitList) {
        if (buildingEntryExitList != null) {
            String buildingEntryExitListPersistedInPref = new Gson().toJson(buildingEntryExitList);
            KSAppPreference.setBuildingEntryExitAPIFailureListContent(buildingEntryExitListPersistedInPref);
        }
    }

    /**
     * Read, append, then write back the stored JSON, with the new item always at the end, which
     * the trim after a successful batch depends on. A null item writes nothing.
     */
    private static void addBuildingEntryExitFailureItem(KSGeofenceEntryExitModel buildingEntryExitItem) {
        ArrayList<KSGeofenceEntryExitModel> buildingEntryExitList = null;
        if (buildingEntryExitItem != null) {
            buildingEntryExitList = getBuildingEntryExitFailureList();
            if (buildingEntryExitList == null) {
                buildingEntryExitList = new ArrayList<>();
            }
            buildingEntryExitList.add(buildingEntryExitItem);
        }
        if (buildingEntryExitList != null && buildingEntryExitList.size() > 0) {
            saveBuildingEntryExitFailureList(buildingEntryExitList);
        }
    }

    /**
     * Used after a successful batch when no entries beyond the sent ones are stored.
     */
    private static void clearBuildingEntryExitFailureList() {
        KSAppPreference.clearBuildingEntryExitAPIFailureListContent();
    }
}
