/*
 * Decides which elevator floor to request for a user and keeps the small amount of state that
 * decision needs. A list of first-seen floor entries is stored as JSON in app preferences, and
 * each change reads the whole list and writes it back. A user-chosen destination floor id is kept
 * separately in preferences. getCurrentDestinationFloor tries that saved choice first and
 * otherwise calls getDefaultFloorNumber, which weighs the reader's floor, the building's default
 * and default-down floors, and today's first-seen entry. Building, reader and
 * last-discovered-floor data come from the KSBLEServiceDataModel singleton, and the lookup helpers
 * search those cached lists by id.
 */
package com.dallanex.kastlesdk.ble.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.beacon.model.KSLastFloorDiscovered;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEElevatorReaderProcessInfo;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Holds no instance state: every method is static. The only persistent state lives in
 * KSAppPreference, and the live building data comes from KSBLEServiceDataModel.
 */
public class KSBLEElevatorUtil {
    private static final String TAG = KSBLEElevatorUtil.class.getSimpleName();

    /**
     * Returns an empty list when nothing is stored. Otherwise it returns the Gson-decoded list,
     * which is a fresh copy each time, so changes to it are lost unless they are passed to
     * saveBLEElevatorReaderProcessInfoList. Callers still guard against a null result.
     */
    private static ArrayList<KSBLEElevatorReaderProcessInfo> getBLEElevatorReaderProcessInfoList() {
        ArrayList<KSBLEElevatorReaderProcessInfo> list = new ArrayList<>();
        String blesJSONString = KSAppPreference.getElevatorReaderProcessingListContent();
        if (!TextUtils.isEmpty(blesJSONString)) {
            list = new Gson().fromJson(blesJSONString, new TypeToken<ArrayList<KSBLEElevatorReaderProcessInfo>>() {
            }.getType());
        }
        return list;
    }

    /**
     * Replaces the whole stored JSON with the given list. A null list is ignored, so the previous
     * content stays in preferences.
     */
    private static void saveBLEElevatorReaderProcessInfoList(ArrayList<KSBLEElevatorReaderProcessInfo> list) {
        if (list != null) {
            KSAppPreference.setElevatorReaderProcessingListContent(new Gson().toJson(list));
        }
    }

    /**
     * Records an entry unless an equal one was already processed on the same calendar day.
     * Equality is whatever KSBLEElevatorReaderProcessInfo.equals compares, since contains and
     * indexOf rely on it. For example, an entry stored at 09:00 today blocks a new one at 17:00
     * today, but an entry from yesterday is swapped for the new one.
     */
    public static void addBLEElevatorReaderProcessInfoList(KSBLEElevatorReaderProcessInfo kSBLEElevatorReaderProcessInfo) {
        ArrayList<KSBLEElevatorReaderProcessInfo> list = getBLEElevatorReaderProcessInfoList();
        boolean addElevatorProcessInfo;
        //If list contains floor and date is not changed, then don't add this into list, otherwise replace existing one
        if (list != null && list.contains(kSBLEElevatorReaderProcessInfo)) {
            // indexOf returns the first equal element, so only that one entry is compared and
            // replaced even if the list somehow holds more.
            int indexOfElevatorProcessInfo = list.indexOf(kSBLEElevatorReaderProcessInfo);
            KSBLEElevatorReaderProcessInfo existingElevatorProcessInfo = list.get(indexOfElevatorProcessInfo);
            //If both dates are the same day, don't add into list
            if (isDatesAreEqual(new Date(existingElevatorProcessInfo.getProcessTime()), new Date(kSBLEElevatorReaderProcessInfo.getProcessTime()))) {
                //Already first seen floor entry exists for same day
                DallanexLogger.i(TAG, "Already first seen floor entry exists for same day: Building : " + kSBLEElevatorReaderProcessInfo.getBuildingId() + " Floor : " + kSBLEElevatorReaderProcessInfo.getFloorId());
                // The existing entry keeps its earlier timestamp, so the first sighting of the day
                // is what persists.
                addElevatorProcessInfo = false;
            } else {
                //Second date is different day, we need to replace.
                //for example,if any one floor seen two consecutive days, then we have to replace it, otherwise it will be garbage.
                list.remove(indexOfElevatorProcessInfo);
                DallanexLogger.i(TAG, "Already first seen floor entry exists for previous day: Building : " + kSBLEElevatorReaderProcessInfo.getBuildingId() + " Floor : " + kSBLEElevatorReaderProcessInfo.getFloorId());
                // Removing before adding moves the replacement to the end of the list instead of
                // keeping the old position.
                addElevatorProcessInfo = true;
            }
        } else {
            //Not exists first seen floor entry for the day
            DallanexLogger.i(TAG, "Not exists first seen floor entry for the day: Building : " + kSBLEElevatorReaderProcessInfo.getBuildingId() + " Floor : " + kSBLEElevatorReaderProcessInfo.getFloorId());
            addElevatorProcessInfo = true;
        }
        // Reached when the stored JSON decoded to null. A new list keeps the add and the save
        // below from failing.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (addElevatorProcessInfo) {
            list.add(kSBLEElevatorReaderProcessInfo);
        }
        // The list is saved even when nothing was added, which simply rewrites the same content.
        saveBLEElevatorReaderProcessInfoList(list);
    }

    /**
     * Returns the stored entry equal to the probe, or null when none is stored.
     * getDefaultFloorNumber passes a probe with only the building id set, so which entry matches
     * depends entirely on the equals implementation of the info class.
     */
    private static KSBLEElevatorReaderProcessInfo getElevatorReaderProcessingInfoInstance(KSBLEElevatorReaderProcessInfo kSBLEElevatorReaderProcessInfo) {
        KSBLEElevatorReaderProcessInfo ksBLEElevatorReaderProcessInfo = null;
        final ArrayList<KSBLEElevatorReaderProcessInfo> list = getBLEElevatorReaderProcessInfoList();
        if (list != null && list.contains(kSBLEElevatorReaderProcessInfo)) {
            ksBLEElevatorReaderProcessInfo = list.get(list.indexOf(kSBLEElevatorReaderProcessInfo));
            //Already first seen floor entry exists in shared preference
            DallanexLogger.i(TAG, "Get already first seen floor entry instance: Building : " + ksBLEElevatorReaderProcessInfo.getBuildingId() + " Floor : " + ksBLEElevatorReaderProcessInfo.getFloorId());
        }
        return ksBLEElevatorReaderProcessInfo;
    }

    /**
     * @return If destination floor found, then return that floor otherwise null.
     * 1. Find target floor to execute lift call
     * 2. Get floor's default number
     * 3. If current floor is same as default floor then it means that user is on default floor, so we have to find the first seen floor or the default down floor
     * 4. If the first seen floor is the default floor itself, the default down floor is used.
     */
    public static KSElevatorFloor getDefaultFloorNumber(KSReaderNetworkData readerNetworkData, KSElevatorBuilding targetElevatorBuilding) {
        // Stays null when the building or its default floor is missing, or when the building id
        // differs from the reader's. Callers treat null as no floor found.
        KSElevatorFloor destinationFloor = null;
        //1. Find target floor to execute lift call
        //2. Get floor's default number
        if (targetElevatorBuilding != null && targetElevatorBuilding.getDefaultFloor() != null) {
            // readerNetworkData must be non-null with a building id and a floor id, because both
            // are dereferenced with equals below.
            if (targetElevatorBuilding.getBuildingId().equals(readerNetworkData.getBuildingId())) {
                DallanexLogger.i("getDefaultFloorNumber", "For Building ID: " + targetElevatorBuilding.getBuildingId() + " - Default Floor : Exists " + targetElevatorBuilding.getDefaultFloor().getButtonLabel()
                        + " Floor ID : " + targetElevatorBuilding.getDefaultFloor().getFloorId());
                KSBLEElevatorReaderProcessInfo kSBLEElevatorReaderProcessInfo = new KSBLEElevatorReaderProcessInfo();
                kSBLEElevatorReaderProcessInfo.setBuildingId(targetElevatorBuilding.getBuildingId());
                // The probe is replaced by the stored instance or by null, so the branches below
                // test the persisted entry and never the probe.
                kSBLEElevatorReaderProcessInfo = getElevatorReaderProcessingInfoInstance(kSBLEElevatorReaderProcessInfo);
                if (kSBLEElevatorReaderProcessInfo != null) {
                    DallanexLogger.i("getDefaultFloorNumber", "Get Existed ElevatorReaderProcessInfo instance load from shared preference :"+" First Seen Floor ID : "+kSBLEElevatorReaderProcessInfo.getFloorId() + " First Seen Floor Button Label : "+ kSBLEElevatorReaderProcessInfo.getFloorButtonLabel());

                    // Today means the same local calendar day, computed by isDatesAreEqual. An
                    // entry stored at 23:59 counts as a previous day at 00:01.
                    if (isDatesAreEqual(new Date(kSBLEElevatorReaderProcessInfo.getProcessTime()), new Date(System.currentTimeMillis()))) {
                        DallanexLogger.i("getDefaultFloorNumber", "Elevator Reader Process Info found for same day");
                        // Worked case: default floor id 5, reader on floor 5, today's first-seen
                        // floor 12 gives floor 12. If the first-seen floor is 5 itself, the
                        // default down floor is used. A reader on floor 8 gets the default floor
                        // 5.
                        if (readerNetworkData.getFloorId().equals(targetElevatorBuilding.getDefaultFloor().getFloorId())) {
                            // If the first-seen floor id is not in this building's floor list, the
                            // lookup returns null and the result stays null. It does not fall back
                            // to the default down floor.
                            destinationFloor = getFloorNumberForFloorID(targetElevatorBuilding, kSBLEElevatorReaderProcessInfo.getFloorId());
                            if (destinationFloor != null) {
                                if (destinationFloor.getFloorId().equals(targetElevatorBuilding.getDefaultFloor().getFloorId())) {
                                    destinationFloor = targetElevatorBuilding.getDefaultDownFloor();
                                    DallanexLogger.i("getDefaultFloorNumber", "User is on Default Floor and user default floor and first seen floor is same, so destination floor would be default down floor.");
                                } else {
                                    DallanexLogger.i("getDefaultFloorNumber", "User is on Default Floor, so destination floor would be first seen floor - Target Floor ID: "+destinationFloor.getFloorId() + " Target Floor Button Label : "+destinationFloor.getButtonLabel());
                                }
                            }
                        } else {
                            //User is not on default Floor, Select default floor number
                            destinationFloor = targetElevatorBuilding.getDefaultFloor();
                            DallanexLogger.i("getDefaultFloorNumber", "User is not on default Floor, so destination floor would be default floor floor - Target Floor ID: "+destinationFloor.getFloorId() + " Target Floor Button Label : "+destinationFloor.getButtonLabel());
                        }
                    } else {
                        //We have first seen floor but not same day
                        DallanexLogger.i("getDefaultFloorNumber", "elevatorReaderProcessInfo is not same day");
                        if (readerNetworkData.getFloorId().equals(targetElevatorBuilding.getDefaultFloor().getFloorId())) {
                            // A stale first-seen entry from a previous day is ignored and handled
                            // exactly like having no entry at all.
                            destinationFloor = targetElevatorBuilding.getDefaultDownFloor();
                        } else {
                            //User is not on default Floor, Select default floor number
                            destinationFloor = targetElevatorBuilding.getDefaultFloor();
                            DallanexLogger.i("getDefaultFloorNumber", "User is not on default Floor, so destination floor would be default floor floor - Target Floor ID: "+destinationFloor.getFloorId() + " Target Floor Button Label : "+destinationFloor.getButtonLabel());
                        }
                    }
                } else {
                    //Not any Elevator Reader Processed entry found
                    DallanexLogger.i("getDefaultFloorNumber", "No Any Elevator Reader Processed found.");
                    if (readerNetworkData.getFloorId().equals(targetElevatorBuilding.getDefaultFloor().getFloorId())) {
                        destinationFloor = targetElevatorBuilding.getDefaultDownFloor();
                    } else {
                        //User is not on default Floor, Select default floor number
                        destinationFloor = targetElevatorBuilding.getDefaultFloor();
                        DallanexLogger.i("getDefaultFloorNumber", "User is not on default Floor, so destination floor would be default floor floor - Target Floor ID: "+destinationFloor.getFloorId() + " Target Floor Button Label : "+destinationFloor.getButtonLabel());
                    }
                }

                // Only logs. The null result is returned unchanged to the caller.
                if (readerNetworkData.getFloorId().equals(targetElevatorBuilding.getDefaultFloor().getFloorId()) && destinationFloor == null) {
                    DallanexLogger.i("getDefaultFloorNumber", "Both First Seen Floor and Default Down Floor does not exist.");
                }
            }
        }
        return destinationFloor;
    }


    /**
     * Linear search that returns the first floor whose Integer id equals floorID. It returns null
     * for a null building, a null id, a missing floor list or no match.
     */
    public static KSElevatorFloor getFloorNumberForFloorID(KSElevatorBuilding elevatorBuilding, Integer floorID) {
        KSElevatorFloor elevatorFloor = null;
        if (elevatorBuilding != null && floorID != null) {
            List<KSElevatorFloor> elevatorFloorList = elevatorBuilding.getElevatorFloorList();
            if (elevatorFloorList != null) {
                for (KSElevatorFloor elevatorFloor1 : elevatorFloorList) {
                    if (elevatorFloor1.getFloorId().equals(floorID)) {
                        elevatorFloor = elevatorFloor1;
                        break;
                    }
                }
            }
        }
        return elevatorFloor;
    }

    /**
     * Compares only the year, month and day in the default time zone, discarding the time of day.
     * For example, 08:00 and 22:30 on the same date give the same yyyyMMdd string and count as
     * equal.
     */
    private static boolean isDatesAreEqual(Date existingDate, Date currentDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String strFirstDate = sdf.format(existingDate);
        String strSecondDate = sdf.format(currentDate);
        return strFirstDate.equals(strSecondDate);
    }

    /**
     * synchronized on the class, together with getSelectedDestinationFloor and
     * removeSelectedDestinationFloorId, so the saved floor id is read, written and cleared one
     * call at a time. A floor whose id is not in any cached building is silently ignored.
     */
    public synchronized static void saveSelectedDestinationFloor(KSElevatorFloor ksElevatorFloor) {

        if (ksElevatorFloor != null && ksElevatorFloor.getFloorId() != null) {
            DallanexLogger.i(TAG, "Saving User Selected floor - " + ksElevatorFloor.getButtonLabel() + " - " + ksElevatorFloor.getFloorId());
            boolean isFloorExists = false;
            // buildingList is expected to be non-null here, since size() is called on it directly.
            List<KSElevatorBuilding> buildingList = KSBLEServiceDataModel.getInstance().getElevatorBuildingList();
            DallanexLogger.d(TAG, "Buildings List Size : " + buildingList.size());
            if (buildingList.size() > 0) {
                for (KSElevatorBuilding elevatorBuilding : buildingList) {
                    List<KSElevatorFloor> elevatorFloorList = elevatorBuilding.getElevatorFloorList();
                    if (elevatorFloorList != null && elevatorFloorList.size() > 0) {
                        for (KSElevatorFloor elevatorFloor : elevatorFloorList) {
                            if (elevatorFloor.getFloorId().equals(ksElevatorFloor.getFloorId())) {
                                DallanexLogger.d(TAG, "Saving User Selected floor - Floor Matched");
                                isFloorExists = true;
                                break;
                            }
                        }
                    }
                    // Stops scanning further buildings once the inner loop has found the floor.
                    if (isFloorExists) {
                        break;
                    }
                }
            }
            if (isFloorExists) {
                DallanexLogger.i(TAG, "Saved User Selected floor - " + ksElevatorFloor.getButtonLabel() + " - " + ksElevatorFloor.getFloorId());
                // The id is persisted first, and only then is KSBLEManager told about the new
                // destination, so a listener that reads the preference sees the new value.
                KSAppPreference.saveSelectedDestinationFloorId(ksElevatorFloor.getFloorId());
                KSBLEManager.getInstance().onCurrentDestinationFloorFetched(ksElevatorFloor);
            }
        }
    }

    /**
     * Resolves the saved floor id against the target reader's own building only. A floor saved
     * while in a different building yields null, so getCurrentDestinationFloor falls back to the
     * default logic.
     */
    public synchronized static KSElevatorFloor getSelectedDestinationFloor(KSReaderNetworkData targetReaderNetworkData) {
        KSElevatorFloor elevatorFloor = null;
        int selectedDestinationFloorId = KSAppPreference.getSelectedDestinationFloorId();
        DallanexLogger.i("getSelectedDestinationFloor", "Got User Selected Floor id from preference - " + selectedDestinationFloorId);
        // A stored id of 0 is treated as no selection, which is why the lookup is skipped.
        if (selectedDestinationFloorId != 0) {
            KSElevatorBuilding targetElevatorBuilding = targetReaderNetworkData.getElevatorBuilding();
            if (targetElevatorBuilding != null) {
                List<KSElevatorFloor> elevatorFloorList = targetElevatorBuilding.getElevatorFloorList();
                if (elevatorFloorList != null && elevatorFloorList.size() > 0) {
                    for (KSElevatorFloor elevatorFloor1 : elevatorFloorList) {
                        // getFloorId() is compared with equals against the autoboxed int, so a
                        // null floor id in the list would fail here.
                        if (elevatorFloor1.getFloorId().equals(selectedDestinationFloorId)) {
                            DallanexLogger.i("getSelectedDestinationFloor", "Got matching elevator floor with save floor id");
                            elevatorFloor = elevatorFloor1;
                            break;
                        }
                    }
                }
            }
        }
        return elevatorFloor;
    }

    /**
     * After clearing, getSelectedDestinationFloor returns null, and getCurrentDestinationFloor
     * then uses the default floor logic.
     */
    public static synchronized void removeSelectedDestinationFloorId() {
        KSAppPreference.clearSelectedDestinationFloorId();
        DallanexLogger.i(TAG, "Clear user selected floor");
    }

    /**
     * A user-selected floor always takes precedence. The default floor rules run only when no
     * valid selection exists for this reader's building.
     */
    public static KSElevatorFloor getCurrentDestinationFloor(KSReaderNetworkData targetReaderNetworkData) {
        KSElevatorFloor elevatorFloor = KSBLEElevatorUtil.getSelectedDestinationFloor(targetReaderNetworkData);
        if (elevatorFloor != null) {
            DallanexLogger.i("getCurrentDestinationFloor", "Selected Destination Floor - "+elevatorFloor.getButtonLabel());
        }
        if (elevatorFloor == null) {
            KSElevatorBuilding targetElevatorBuilding = targetReaderNetworkData.getElevatorBuilding();
            // The reader's own elevator building is passed, so the building-id check inside
            // getDefaultFloorNumber compares the reader with its own building data.
            elevatorFloor = KSBLEElevatorUtil.getDefaultFloorNumber(targetReaderNetworkData, targetElevatorBuilding);
            if (elevatorFloor != null) {
                DallanexLogger.i("getCurrentDestinationFloor", "Possible Destination Floor - "+elevatorFloor.getButtonLabel());
            }
        }
        return elevatorFloor;
    }

    /**
     * Requires both flags on the authorize reader. A device without an authorize reader gives
     * false instead of failing.
     */
    public static boolean isReaderTouchLessElevatorAndSmartElevatorReader(KSBLEDallanexDevice result) {
        return result.getAuthorizeReader() != null && result.getAuthorizeReader().isTouchlessElevatorSupportedForBuilding() && result.getAuthorizeReader().isSmartElevatorReader();
    }

    /**
     * Builds a probe with only the building id and relies on KSElevatorBuilding.equals for
     * indexOf. It returns null when the cached list is null or empty or has no match.
     */
    public static KSElevatorBuilding getElevatorBuildingMapWithBuildingID(int buildingId) {
        KSBLEServiceDataModel kSBLEServiceDataModel = KSBLEServiceDataModel.getInstance();
        if ((kSBLEServiceDataModel.getElevatorBuildingList() != null) && (!kSBLEServiceDataModel.getElevatorBuildingList().isEmpty())) {
            KSElevatorBuilding elevatorBuilding = new KSElevatorBuilding();
            elevatorBuilding.setBuildingId(buildingId);
            int index = kSBLEServiceDataModel.getElevatorBuildingList().indexOf(elevatorBuilding);
            if (index != -1) {
                return kSBLEServiceDataModel.getElevatorBuildingList().get(index);
            }
        }
        return null;
    }

    /**
     * elevatorBuilding must be non-null. The == comparison works on the unboxed floor id value,
     * and the first match is returned.
     */
    public static KSElevatorFloor getElevatorFloorMapWithFloorID(KSElevatorBuilding elevatorBuilding, int floorID) {
        List<KSElevatorFloor> floorList = elevatorBuilding.getElevatorFloorList();
        if ((floorList != null) && (!floorList.isEmpty())) {
            for (KSElevatorFloor elevatorFloor : floorList) {
                if (elevatorFloor.getFloorId() == floorID) {
                    return elevatorFloor;
                }
            }
        }
        return null;
    }

    /**
     * Picks one building and returns its floor list. It tries the building of the given reader id
     * first, then the building from whichever of the last beacon floor or last reader scan is more
     * recent, and finally a building flagged as default.
     */
    public static List<KSElevatorFloor> getElevatorFloorsList(int readerId) {
        // This empty list is what the caller gets when a building id is resolved but that building
        // is not in the cached elevator list. It does not fall through to the default building.
        List<KSElevatorFloor> elevatorFloorsList = new ArrayList<>();

        KSBLEServiceDataModel kSBLEServiceDataModel = KSBLEServiceDataModel.getInstance();
        List<KSElevatorBuilding> elevatorBuildingList = kSBLEServiceDataModel.getElevatorBuildingList();
        int buildingId = 0;
        if (readerId != 0) {
            DallanexLogger.i(TAG,"getElevatorFloorsList : Reader Id passed by client: "+readerId);
            List<KSReaderNetworkData> readerList = kSBLEServiceDataModel.getBLEReaderList();
            if ((readerList != null) && (!readerList.isEmpty())) {
                KSReaderNetworkData reader = new KSReaderNetworkData();
                reader.setReaderId(readerId);
                int index = readerList.indexOf(reader);
                // A reader id that is not in a non-empty reader list leaves buildingId at 0
                // without logging, so the fallback below applies.
                if (index != -1) {
                    buildingId = readerList.get(index).getBuildingId();
                }
            } else {
                DallanexLogger.i(TAG,"getElevatorFloorsList : Reader not found for readerID : "+readerId);
            }
        }

        //buildingId is not found, either no reader found or no readerId passed
        if (buildingId == 0) {
            //Get last floor discovered
            KSLastFloorDiscovered kSLastFloorDiscovered = kSBLEServiceDataModel.getLastFloorDiscovered();
            Integer buildingID = kSBLEServiceDataModel.getLastScanReaderBuildingId();
            long lastReaderScanTime = kSBLEServiceDataModel.getLastReaderScanTime();

            if ((kSLastFloorDiscovered != null) && (buildingID != null)) {
                long currentTime = System.currentTimeMillis();
                // Elapsed times since each detection: a larger duration means an older event.
                long beaconFloorDiscoveredDuration = currentTime - kSLastFloorDiscovered.getDetectedTime();
                long readerFloorDiscoveredDuration = currentTime - lastReaderScanTime;

                // Worked case: at time 100 s, a beacon floor seen at 40 s (60 s ago) and a reader
                // scan at 90 s (10 s ago) give 60 > 10, so the newer reader building wins. Equal
                // ages favour the beacon building.
                if (beaconFloorDiscoveredDuration > readerFloorDiscoveredDuration) {
                    buildingId = buildingID;
                } else {
                    buildingId = kSLastFloorDiscovered.getBuildingID();
                }
            } else if (buildingID != null) {
                buildingId = buildingID;
            } else if (kSLastFloorDiscovered != null) {
                buildingId = kSLastFloorDiscovered.getBuildingID();
            }
        }

        if (buildingId != 0) {
            DallanexLogger.i(TAG, "getElevatorFloorsList : Building Id : "+buildingId);

            KSElevatorBuilding elevatorBuilding = getElevatorBuildingMapWithBuildingID(buildingId);
            if (elevatorBuilding != null) {
                elevatorFloorsList = elevatorBuilding.getElevatorFloorList();
            }
        } else {
            DallanexLogger.i(TAG, "getElevatorFloorsList : buildingId not found for beacon nor reader.");
            DallanexLogger.i(TAG, "getElevatorFloorsList : Looking for Default building data.");
            if ((elevatorBuildingList != null) && (!elevatorBuildingList.isEmpty())) {
                // The loop does not break, so if several buildings are flagged as default, the
                // last one in the list supplies the floors.
                for (KSElevatorBuilding elevatorBuilding : elevatorBuildingList) {
                    if (elevatorBuilding.isDefaultBuilding()) {
                        elevatorFloorsList = elevatorBuilding.getElevatorFloorList();
                    }
                }
            } else {
                DallanexLogger.i(TAG, "getElevatorFloorsList : Default building data not found.");
            }
        }

        // A building found with no floor list makes the result null instead of empty, so callers
        // must handle both.
        if (elevatorFloorsList == null) {
            DallanexLogger.i(TAG, "getElevatorFloorsList : Elevator Floors data not found.");
        }
        return elevatorFloorsList;
    }

    /**
     * buildingID must be non-null, because it is unboxed when passed to
     * getElevatorBuildingMapWithBuildingID. The entry is stamped with the current time, which
     * addBLEElevatorReaderProcessInfoList uses for its same-day rule.
     */
    public static void saveSmartElevatorProcessReaderInfo(Integer buildingID, Integer floorID, Integer readerID) {

        KSBLEElevatorReaderProcessInfo elevatorReaderProcessInfo = new KSBLEElevatorReaderProcessInfo();
        elevatorReaderProcessInfo.setBuildingId(buildingID);
        elevatorReaderProcessInfo.setFloorId(floorID);
        elevatorReaderProcessInfo.setReaderId(readerID);
        elevatorReaderProcessInfo.setProcessTime(System.currentTimeMillis());
        KSElevatorBuilding elevatorBuilding = KSBLEElevatorUtil.getElevatorBuildingMapWithBuildingID(buildingID);
        KSElevatorFloor elevatorFloor = KSBLEElevatorUtil.getFloorNumberForFloorID(elevatorBuilding, floorID);
        // When the building or floor is not cached, the entry is still stored, only without a
        // button label.
        if (elevatorFloor != null) {
            elevatorReaderProcessInfo.setFloorButtonLabel(elevatorFloor.getButtonLabel());
        }
        KSBLEElevatorUtil.addBLEElevatorReaderProcessInfoList(elevatorReaderProcessInfo);
    }

    /**
     * Mutates the passed reader data in place. Its floor id, building id and possibly its elevator
     * building are overwritten with the recently discovered floor before the default floor rules
     * run on it.
     */
    public static KSElevatorFloor getDestinationFloorForInCarReader(final KSReaderNetworkData currentReaderNetworkData) {
        KSElevatorFloor destinationFloor = null;
        KSLastFloorDiscovered lastfloorDiscovered = KSBLEServiceDataModel.getInstance().getLastFloorDiscovered();
        KSLastFloorDiscovered lastReaderFloorDiscovered = KSBLEServiceDataModel.getInstance().getLastReaderFloorDiscovered();

        // A discovered floor is only used within 60 seconds of detection
        if(lastReaderFloorDiscovered != null && ((lastReaderFloorDiscovered.getDetectedTime() + 60000L) > System.currentTimeMillis())) {
            lastfloorDiscovered = lastReaderFloorDiscovered;
            DallanexLogger.i("getDestinationFloorForInCarReader", MessageFormat.format("Last discovered reader floor is - {0} -({1})", lastfloorDiscovered.getFloorID(), lastfloorDiscovered.getDetectedTime()));
        }else if(lastfloorDiscovered != null && ((lastfloorDiscovered.getDetectedTime() + 60000L) > System.currentTimeMillis())) {
            DallanexLogger.i("getDestinationFloorForInCarReader", MessageFormat.format("Last discovered Beacon floor is - {0} -({1})", lastfloorDiscovered.getFloorID(), lastfloorDiscovered.getDetectedTime()));
        } else {
            lastfloorDiscovered = null;
        }

        // A floor id of 0 or less is treated as no usable discovery, and the method returns null
        // without touching the reader data.
        if (lastfloorDiscovered != null && lastfloorDiscovered.getFloorID() > 0) {
            DallanexLogger.i("getDestinationFloorForInCarReader", "last floor found , replacing floor id and building id.");
            //Assign target floor
            currentReaderNetworkData.setFloorId(lastfloorDiscovered.getFloorID());
            //Assign target reader building id
            currentReaderNetworkData.setBuildingId(lastfloorDiscovered.getBuildingID());

            KSElevatorBuilding targetElevatorBuilding = KSBLEElevatorUtil.getElevatorBuildingMapWithBuildingID(lastfloorDiscovered.getBuildingID());
            // If the discovered building is not cached, the reader keeps its previous elevator
            // building. getDefaultFloorNumber then yields a floor only if that building's id
            // matches the discovered building id.
            if (targetElevatorBuilding != null) {
                currentReaderNetworkData.setElevatorBuilding(targetElevatorBuilding);
            }
            // Because the reader's floor id is now the discovered floor, the default floor
            // comparison inside getDefaultFloorNumber is made against the floor the user was last
            // detected on.
            destinationFloor = KSBLEElevatorUtil.getDefaultFloorNumber(currentReaderNetworkData, currentReaderNetworkData.getElevatorBuilding());
        }

        if (destinationFloor != null) {
            DallanexLogger.i("getDestinationFloorForInCarReader", "Default Floor For In Car Reader is - destination floor number: " + destinationFloor.getFloorNumber()
                    + " destination Floor Button Label : " + destinationFloor.getButtonLabel());
        } else {
            DallanexLogger.i("getDestinationFloorForInCarReader", "Default Floor For In Car Reader found null.");
        }
        return destinationFloor;
    }
    /**
     * Opens the database, loads every building location row and closes the database before
     * searching, so the loop works only on the loaded list. Objects.equals matches the first row
     * with an equal id, and a null buildingId matches a row whose id is also null.
     */
    public static KSBuildingLocationNetworkData getBuildingLocationDetailByBuildingId(Integer buildingId) {
        KSBuildingLocationNetworkData buildingLocationNetworkData = null;
        KSAppDatabase kSAppDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        List<KSBuildingLocationNetworkData> listBuildingsLocationData = KSDatabaseUtil.getBuildingLocationsData(kSAppDatabase);
        KSDatabaseUtil.closeDatabase(kSAppDatabase);
        if (listBuildingsLocationData != null && !listBuildingsLocationData.isEmpty()) {
            for (KSBuildingLocationNetworkData locationNetworkData : listBuildingsLocationData) {
                if (Objects.equals(locationNetworkData.getBuildingId(), buildingId)) {
                    buildingLocationNetworkData = locationNetworkData;
                    break;
                }
            }
        }
        return buildingLocationNetworkData;
    }

    /**
     * Method to check if the user is moving up or down the elevator.
     * Returns 1 when moving down, 2 when moving up.
     */
    public static int getElevatorDirection(int currentFloorNumber, int destinationFloorNumber) {
        // Equal floor numbers fall to the else branch and return 2. For example, floor 3 to 7
        // gives 2 and floor 7 to 3 gives 1.
        if (currentFloorNumber > destinationFloorNumber) {
            return 1;
        } else {
            return 2;
        }
    }
}
