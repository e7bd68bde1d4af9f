/*
 * Static helpers for the BLE service layer. They test bits in a reader's type and config words,
 * choose one device from a scan, pick the day's BLE key, and convert network models into storage
 * and response models for elevators, zones, lock credentials and cardholders. Elevator data flows
 * from convertInElevatorBuildingData and convertInElevatorFloorData into getElevatorBuildings, and
 * setElevatorBuildingDataForReader then attaches that result to readers. State is shared through
 * the KSBLEServiceDataModel singleton, KSAppPreference and the app database. The reader checks at
 * the end fall back to the database when the in-memory reader list is empty, reading it on a
 * background thread.
 */
package com.dallanex.kastlesdk.ble.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.nfc.KSNFCUtils;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionCredentialNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionSecurityTokenNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionTourCredentialsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAllegionTourNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardholderDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDefaultFloorNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSElevatorDetailNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderInstSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSZoneBuildingInfoNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSZoneFloorInfoNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSZoneFloorNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSZoneInfoNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionTourCredentialsData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;
import com.dallanex.kastlesdk.services.api.model.response.KSZoneBuildingInfo;
import com.dallanex.kastlesdk.services.api.model.response.KSZoneFloorDescription;
import com.dallanex.kastlesdk.services.api.model.response.KSZoneFloorInfo;
import com.dallanex.kastlesdk.services.api.model.response.KSZoneInfo;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionCredentialData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionLockTourData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionSecurityTokenData;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.database.model.KSElevatorBuildingData;
import com.dallanex.kastlesdk.storage.database.model.KSElevatorFloorData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;

/**
 * Holds only static methods and a log tag, so it keeps no instance state; shared state lives in
 * the singleton model, the preferences or the database that single methods reach.
 */
public class KSBLEServiceHelper {
    private static final String TAG = KSBLEServiceHelper.class.getSimpleName();

    /**
     * The reader-type word holds a category in bits 5 to 8 (mask 0x1e0). Each category test below
     * compares that masked value with one distinct constant, so at most one of them holds for a
     * reader, and a masked value of 0 matches none. Example: type 0x2A masks to 0x20, so this
     * returns true; type 0x48 masks to 0x40 and is matched by isInteriorReader instead.
     */
    public static boolean isElevatorReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1e0) == 0x20;
    }

    /**
     * Category value 0x40 in the 0x1e0 field; bits outside the field, such as 0x8 or 0x80000, do
     * not change the result.
     */
    public static boolean isInteriorReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1e0) == 0x40;
    }

    /**
     * Category value 0x60. Example: type 0x80060 masks to 0x60 and is true here, while
     * isNonBLEReader is false for it because bit 0x80000 is set.
     */
    public static boolean isPerimeterReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1e0) == 0x60;
    }

    /**
     * Category value 0x80 in the same field.
     */
    public static boolean isOccupancyReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1e0) == 0x80;
    }

    /**
     * Category value 0xA0; isGarageReader groups this with the three other garage categories.
     */
    public static boolean isGarageEntryReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1e0) == 0xA0;
    }

    /**
     * Category value 0xC0; the loop variant 0x160 is tested separately and does not match here.
     */
    public static boolean isGarageExitReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1e0) == 0xC0;
    }

    /**
     * Category value 0xE0; this is also the first half of the turnstile route in
     * isDestinationDispatchHallwayReader.
     */
    public static boolean isTurnsTileReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1e0) == 0xE0;
    }

    /**
     * Unlike the category tests, this reads the config word, not the type word, and needs only the
     * single bit 16777216 (0x1000000); other config bits do not matter.
     */
    public static boolean isTurnsTileDDElevator(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderConfigType() & 16777216) == 16777216;
    }

    /**
     * The whole field must equal 0x100, so type 0x10A (masked 0x100) qualifies, but 0x120 does
     * not.
     */
    public static boolean isBathroomReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1E0) == 0x100; // Checking reader as bathroom type reader bits (=256)
    }

    /**
     * 0x120 is 0x100 plus 0x20, so such a type has bit 0x20 set, yet isElevatorReader is false for
     * it, because the whole field is compared, not single bits.
     */
    public static boolean isStairwayReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1E0) == 0x120;
    }

    /**
     * Category value 0x140, which is distinct from the plain entry value 0xA0; both count as
     * garage in isGarageReader.
     */
    public static boolean isGarageEntryReaderWithLoop(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1e0) == 0x140;
    }

    /**
     * Category value 0x160, the loop counterpart of 0xC0.
     */
    public static boolean isGarageExitReaderWithLoop(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1e0) == 0x160;
    }

    /**
     * Category value 0x180 in the 0x1e0 field.
     */
    public static boolean isWiredBeaconReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1e0) == 0x180;
    }
    /**
     * Category value 0x1a0 is the highest one tested; field values 0x1c0 and 0x1e0 match no
     * category method in this class.
     */
    public static boolean isAutomaticReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x1e0) == 0x1a0;
    }

    /**
     * Tests the single bit 67108864 (0x4000000) of the type word. shouldWriteOSDPV7Credentials
     * applies the same numeric mask to the config word, so the two results are independent.
     */
    public static boolean isApartmentReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 67108864) == 67108864;
    }

    /**
     * Single bit 0x40000 of the type word, independent of the category field.
     */
    public static boolean isWirelessReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x40000) == 0x40000;
    }

    /**
     * Single bit 0x2000000 of the type word; isOfflineTypeLock applies the identical test, so the
     * two always agree.
     */
    public static boolean isOfflineReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x2000000) == 0x2000000;
    }

    /**
     * Inverse sense to the other single-bit tests: true when bit 0x80000 is clear, so a type of 0
     * counts as non-BLE.
     */
    public static boolean isNonBLEReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x80000) == 0;
    }

    /**
     * Single bit 0x800 of the type word.
     */
    public static boolean isLEQReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x800) == 0x800;
    }

    /**
     * Same word and mask as isOfflineReader; it is the gate used by the lock-model check further
     * down.
     */
    public static boolean isOfflineTypeLock(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & 0x2000000) == 0x2000000;
    }

    /**
     * Config bit 0x10000000 lies inside 0x7c000000, so whenever this is true
     * shouldWriteDefaultPKOCCredentials is false.
     */
    public static boolean shouldWriteOpenDoorCredentials(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderConfigType() & 0x10000000) == 0x10000000;
    }

    /**
     * Needs both config bits 0x8000000 and 0x4000000; one alone fails. Example: config 0x8000000
     * masks to 0x8000000, not 0xc000000, so this is false while shouldWriteQUADCredentials is
     * true. Config 0xc000000 passes here and in both the QUAD and OSDPV7 tests, and fails the
     * default PKOC test.
     */
    public static boolean shouldWriteOverlayCredentials(@NonNull KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderConfigType() & 0xc000000) == 0xc000000;
    }

    /**
     * A null capabilities model counts as capabilities 0, so then only the config bit can make
     * this true. Either capability bit 0x400 or config bit 0x800000 is enough. Example: null model
     * with config 0x800000 gives true.
     */
    public static boolean isNfcSupportReader(@NonNull KSReaderNetworkData readerNetworkData) {
        int configType = readerNetworkData.getReaderConfigType();
        int capabilities = 0;
        if (readerNetworkData.getReaderCapabilitiesModel() != null) {
            capabilities = readerNetworkData.getReaderCapabilitiesModel().getCapabilities();
        }
        return (capabilities & 0x400) != 0 || (configType & 0x800000) == 0x800000;
    }

    /**
     * True for any of the garage categories 0xA0, 0xC0, 0x140 and 0x160; since the field holds one
     * value, at most one of the four calls is true.
     */
    public static boolean isGarageReader(@NonNull KSReaderNetworkData readerNetworkData) {
        return KSBLEServiceHelper.isGarageEntryReader(readerNetworkData) || KSBLEServiceHelper.isGarageExitReader(readerNetworkData)
                || KSBLEServiceHelper.isGarageEntryReaderWithLoop(readerNetworkData) || KSBLEServiceHelper.isGarageExitReaderWithLoop(readerNetworkData);
    }

    /**
     * Three conditions: bit 0x8 set, category not 0x20, and bits 0x600 both clear. Example: 0x48
     * gives true; 0x248 gives false because bit 0x200 is set; 0x28 gives false because its
     * category is 0x20.
     */
    public static boolean isTypeCIHallwayReader(@NonNull KSReaderNetworkData readerNetworkData) {
        int type = readerNetworkData.getReaderType();
        return (type & 0x8) == 0x8 && ((type & 0x1e0) != 0x20) && ((type & 0x600) == 0);
    }

    public static boolean isDestinationDispatchHallwayReader(@NonNull KSReaderNetworkData readerNetworkData) {
        int readerType = readerNetworkData.getReaderType();
        // Masking with 0x200 and then 0x600 leaves only bit 0x200, so this value is 0x200 exactly
        // when that bit is set, and bit 0x400 plays no part.
        int readerDestDisRelayConf = readerType & 0x200 & 0x600;
        // There are two routes. The first needs bit 0x8, a category other than 0x20, and bit
        // 0x200. The second needs the turnstile category 0xE0 with config bit 0x1000000, whatever
        // bit 0x8 is. Example: type 0x248 is true by the first route (0x248 & 0x1e0 = 0x40); type
        // 0xE0 with config 0x1000000 is true by the second.
        return (((readerType & 0x8) == 0x8) && ((readerType & 0x1e0) != 0x20) && (readerDestDisRelayConf == 0x200)) || (isTurnsTileReader(readerNetworkData) && isTurnsTileDDElevator(readerNetworkData));
    }

    public static boolean isTypeCIElevatorInCarReader(@NonNull KSReaderNetworkData readerNetworkData) {
        int type = readerNetworkData.getReaderType();
        // The 0x600 & 0x200 mask reduces to 0x200, so only that bit must be clear. Example: 0x28
        // gives true, 0x228 gives false, and 0x428 gives true because bit 0x400 is not examined.
        return (type & 0x8) == 0x8 && ((type & 0x1e0) == 0x20) && ((type & 0x600 & 0x200) == 0);
    }

    public static boolean shouldWriteDefaultPKOCCredentials(@NonNull KSReaderNetworkData readerNetworkData) {
        // True only when config bits 26 to 30 (0x7c000000) are all clear, so any of the open-door,
        // QUAD, OSDPV7 or overlay bits turns it off. Example: config 0x800000 with only the NFC
        // bit set gives true.
        return (readerNetworkData.getReaderConfigType() & 0x7c000000) == 0;
    }

    public static boolean shouldWriteQUADCredentials(@NonNull KSReaderNetworkData readerNetworkData) {
        // Single config bit 0x8000000; it is also half of the overlay pair tested above.
        return (readerNetworkData.getReaderConfigType() & 0x8000000) == 0x8000000;
    }

    public static boolean shouldWriteOSDPV7Credentials(@NonNull KSReaderNetworkData readerNetworkData) {
        // Single config bit 0x4000000, the other half of the overlay pair.
        return (readerNetworkData.getReaderConfigType() & 0x4000000) == 0x4000000;
    }

    /**
     * Takes a raw config int instead of a reader. It tests the same bit 0x02 as
     * isReaderBleDisabled, so for one config word both return the same value.
     */
    public static boolean shouldWriteIsDDEBeacon(int readerConfigType) {
        return (readerConfigType & 0x02) == 0x02;
    }

    public static boolean isReaderBleDisabled(@NonNull KSReaderNetworkData readerNetworkData){
        // Config bit 0x02; it shares this bit with shouldWriteIsDDEBeacon.
        return (readerNetworkData.getReaderConfigType() & 0x02) == 0x02;
    }

    public static boolean isAllegion2Lock(@NonNull KSReaderNetworkData readerNetworkData){
        // Only readers with type bit 0x2000000 go on to the lock-type check; any other reader
        // returns false before the lock type is read.
        if(KSBLEServiceHelper.isOfflineTypeLock(readerNetworkData)) {
            String lockType = readerNetworkData.getLockType();
            // A null or blank lock type returns false here, so the equals calls below never see
            // null.
            if(lockType == null || lockType.trim().isEmpty()){
                return false;
            }
            // The match is exact and case-sensitive on the untrimmed value, so a listed model with
            // a leading space fails even though the blank test above trims.
            return lockType.equals("BE367B") || lockType.equals("BE467B") ||
                    lockType.equals("OEMB");
        }
        return false;
    }

    public static KSBLEDevice selectReaderInfoFromList(ArrayList<KSBLEDevice> tempScannedReaderList) {
        // Precondition: a non-empty list, since get(0) throws IndexOutOfBoundsException on an
        // empty one. Both sorts reorder the caller's list in place, and afterwards it stays in
        // counter order. This first sort uses KSBLEDevice's natural ordering, whose head the code
        // treats as the strongest signal.
        Collections.sort(tempScannedReaderList);

        //Sort By Signal Power
        KSBLEDevice tempRssiBasisShortestDistant = tempScannedReaderList.get(0);

        //Now Reduce Only Signal Power Condition and add on top
        Collections.sort(tempScannedReaderList, new KSBLEDevice.KSScannedReaderCounterComparator());
        // Head of the list under the counter comparator, which is the candidate seen most by
        // count.
        KSBLEDevice tempCounterBasisMaxCount = tempScannedReaderList.get(0);

        // Prefers the counter pick unless its RSSI trails the RSSI pick by 5 or more. Example:
        // RSSI pick -60 and counter pick -63 gives -58 > -60, so the counter pick is returned. A
        // counter pick of -66 gives -61, not above -60, so the RSSI pick is returned. When both
        // heads are the same device, either branch returns it.
        if ((tempCounterBasisMaxCount.getRssi() + 5) > tempRssiBasisShortestDistant.getRssi()) {
            return tempCounterBasisMaxCount;
        } else {
            return tempRssiBasisShortestDistant;
        }
    }

    /**
     * Result order: the reader's cached key when its date string is today and the key is
     * non-empty; else the first valid key dated today, cached onto the reader; else the last valid
     * key. Returns null when none applies or the list is empty. The reader's key and key date may
     * be changed as a side effect.
     */
    public static String getBLEKeyFromAPIReaderInfo(@NonNull KSReaderNetworkData readerNetworkData) {
        String bleKeyStr = null;

        if (readerNetworkData != null) {
            Date bleKeyDate = null;

            // check if today's BLE Key is locally stored or not
            // if key is stored and it's date is same as of today then fetch it

            if (readerNetworkData.getReaderValidKeyDate() != null && isSameAsCurrentDate(readerNetworkData.getReaderValidKeyDate()) && !TextUtils.isEmpty(readerNetworkData.getReaderValidKey())) {
                bleKeyStr = readerNetworkData.getReaderValidKey();
            } else {
                // Valid dates are parsed with this pattern in the device's default time zone. An
                // entry whose text cannot be parsed is logged and skipped.
                SimpleDateFormat parsedFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                List<KSValidKeyNetworkData> readerValidKeys = readerNetworkData.getValidKeys();
                KSValidKeyNetworkData readerValidKeyNetworkData = null;
                for (KSValidKeyNetworkData inst : readerValidKeys) {
                    // Reset for each entry so a date parsed for an earlier entry cannot count for
                    // an entry whose parse fails.
                    bleKeyDate = null;
                    try {
                        bleKeyDate = parsedFormat.parse(inst.getValidDate());
                    } catch (ParseException e) {
                        DallanexLogger.e(TAG, "Error in parsing date instance");
                    }
                    if (bleKeyDate != null && isSameAsCurrentDate(bleKeyDate)) {
                        DallanexLogger.i(TAG, "Assigning today's BLE key to reader instance");
                        readerNetworkData.setReaderValidKeyDate(convertDateIntoString(bleKeyDate));
                        readerNetworkData.setReaderValidKey(inst.getBleKey());
                        readerValidKeyNetworkData = inst;
                        break;
                    }
                }
                if (readerValidKeyNetworkData != null) {
                    bleKeyStr = readerValidKeyNetworkData.getBleKey();
                }
                // No key dated today was found. The fallback takes the last element, which is the
                // latest key only when the list is ascending, as sortReaderKeysInDateOrder leaves
                // it; an empty list leaves null.
                if (bleKeyStr == null) {
                    DallanexLogger.i(TAG, "BLE Key does not exist for today");
                    if (readerValidKeys.size() > 0) {
                        KSValidKeyNetworkData readerInsDetails = readerValidKeys.get(readerValidKeys.size() - 1);
                        bleKeyStr = readerInsDetails.getBleKey();
                        DallanexLogger.i(TAG, "BLE Key does not exist for today, using most recent key for unlocking dallanex lock");
                    }
                }

            }
        }
        return bleKeyStr;
    }

    /**
     * Compares day of month, month and year in the default time zone of Calendar.getInstance and
     * ignores the time of day, so any instant on today's local date matches.
     */
    private static boolean isSameAsCurrentDate(Date date) {
        Calendar todayDate = Calendar.getInstance();
        todayDate.setTime(todayDate.getTime());
        Calendar bleKeyDate = Calendar.getInstance();
        bleKeyDate.setTime(date);
        if (todayDate.get(Calendar.DAY_OF_MONTH) == bleKeyDate.get(Calendar.DAY_OF_MONTH) &&
                todayDate.get(Calendar.MONTH) == bleKeyDate.get(Calendar.MONTH)
                && todayDate.get(Calendar.YEAR) == bleKeyDate.get(Calendar.YEAR)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats the current instant with convertDateIntoString and compares the strings exactly; a
     * null or empty string gives false without formatting.
     */
    private static boolean isSameAsCurrentDate(@NonNull String dateStr) {
        if (!TextUtils.isEmpty(dateStr)) {
            Date date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
            String todayInString = convertDateIntoString(date);
            return todayInString.equals(dateStr);
        } else {
            return false;
        }
    }

    private static String convertDateIntoString(Date result) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // The pattern and default time zone here define the form of every cached key date.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.format(result);
    }


    /**
     * Sorts the list in place, earliest date first; a null list is left alone. The comparator
     * holds its own formatter, created once per sort call.
     */
    public static void sortReaderKeysInDateOrder(List<KSValidKeyNetworkData> validKeyList){
        if (validKeyList != null) {
            Collections.sort(validKeyList, new Comparator<KSValidKeyNetworkData>() {

                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                public int compare(KSValidKeyNetworkData o1, KSValidKeyNetworkData o2) {
                    try {
                        return dateFormat.parse(o1.getValidDate()).compareTo(dateFormat.parse(o2.getValidDate()));
                    } catch (ParseException e) {
                        DallanexLogger.e(TAG, null, e);
                    }
                    // Reached only after a ParseException; the first argument is then ordered
                    // before the second.
                    return -1;
                }
            });
        }
    }

    /**
     * Builds one storage row per network entry, stamped with the cardholder id. The HashSet
     * collapses rows that are equal under KSElevatorBuildingData equals and hashCode, and the
     * result follows set iteration order, not input order.
     */
    public static List<KSElevatorBuildingData> convertInElevatorBuildingData(List<KSElevatorDetailNetworkData> elevatorDetailNetworkDataList, String cardHolderId) {
        HashSet<KSElevatorBuildingData> elevatorBuildingList = new HashSet<KSElevatorBuildingData>();

        for (KSElevatorDetailNetworkData elevatorDetailNetworkData : elevatorDetailNetworkDataList) {
            KSElevatorBuildingData inst = new KSElevatorBuildingData();
            inst.setCardholderID(cardHolderId);
            inst.setBuildingId(elevatorDetailNetworkData.getBuildingId());
            inst.setBuildingNumber(elevatorDetailNetworkData.getBuildingNumber());
            // Compared with the default building id read from KSAppPreference at call time; rows
            // that do not match keep whatever default flag a new object starts with.
            if (elevatorDetailNetworkData.getBuildingId() == KSAppPreference.getDefaultBuildingID()) {
                inst.setDefaultBuilding(true);
            }
            elevatorBuildingList.add(inst);

        }
        return new ArrayList<KSElevatorBuildingData>(elevatorBuildingList);
    }

    /**
     * Entries with null floor details are skipped, so the output can be shorter than the input;
     * the input order is kept. Each kept floor is checked against every default-floor entry for
     * the same building and cardholder, and one floor can end up both default and default-down.
     */
    public static List<KSElevatorFloorData> convertInElevatorFloorData(List<KSElevatorDetailNetworkData> elevatorDetailNetworkDataList, List<KSDefaultFloorNetworkData> defaultFloorList, String cardHolderId) {
        List<KSElevatorFloorData> elevatorFloorList = new ArrayList<KSElevatorFloorData>();

        for (KSElevatorDetailNetworkData elevatorDetailNetworkData : elevatorDetailNetworkDataList) {
            KSElevatorFloorData inst = new KSElevatorFloorData();
            if (elevatorDetailNetworkData.getFloorDetails() != null) {
                inst.setCardholderID(cardHolderId);
                inst.setBuildingId(elevatorDetailNetworkData.getBuildingId());
                inst.setFloorId(elevatorDetailNetworkData.getFloorDetails().getFloorId());
                inst.setFloorCode(elevatorDetailNetworkData.getFloorDetails().getFloorCode());
                inst.setFloorNumber(elevatorDetailNetworkData.getFloorDetails().getFloorNumber());
                inst.setButtonLabel(elevatorDetailNetworkData.getFloorDetails().getButtonLabel());
                inst.setElevatorType(elevatorDetailNetworkData.getFloorDetails().getElevatorType());

                if (defaultFloorList != null && defaultFloorList.size() > 0) {
                    for (KSDefaultFloorNetworkData defaultFloors : defaultFloorList) {
                        // cardHolderId is compared with the string form of the entry's cardholder
                        // id, so the text must match exactly. For example, "42" matches 42 but
                        // "042" does not. With a non-empty default list, cardHolderId must not be
                        // null.
                        if (inst.getBuildingId().equals(defaultFloors.getBuildingId()) && cardHolderId.equals(defaultFloors.getCardHolderId().toString())) {
                            if (inst.getFloorId().equals(defaultFloors.getFloorId())) {
                                inst.setDefaultFloor(true);
                            }
                            if (inst.getFloorId().equals(defaultFloors.getDefaultDownFloorId())) {
                                inst.setDefaultDownFloor(true);
                            }
                        }
                    }
                }
                elevatorFloorList.add(inst);
            }
        }
        return elevatorFloorList;
    }

    /**
     * Copies the floor fields one to one; the building and cardholder ids of the storage row are
     * not carried over.
     */
    public static KSElevatorFloor convertInElevatorFloor(KSElevatorFloorData elevatorFloorData) {
        KSElevatorFloor elevatorFloor = new KSElevatorFloor();
        elevatorFloor.setFloorId(elevatorFloorData.getFloorId());
        elevatorFloor.setFloorCode(elevatorFloorData.getFloorCode());
        elevatorFloor.setButtonLabel(elevatorFloorData.getButtonLabel());
        elevatorFloor.setFloorNumber(elevatorFloorData.getFloorNumber());
        elevatorFloor.setDefaultFloor(elevatorFloorData.isDefaultFloor());
        elevatorFloor.setDefaultDownFloor(elevatorFloorData.isDefaultDownFloor());
        return elevatorFloor;
    }

    /**
     * Copies id, number and default flag only; default floors and the floor list are filled in
     * later by getElevatorBuildings.
     */
    public static KSElevatorBuilding convertInElevatorBuilding(KSElevatorBuildingData elevatorBuildingData) {
        KSElevatorBuilding elevatorBuilding = new KSElevatorBuilding();
        elevatorBuilding.setBuildingId(elevatorBuildingData.getBuildingId());
        elevatorBuilding.setBuildingNumber(elevatorBuildingData.getBuildingNumber());
        elevatorBuilding.setDefaultBuilding(elevatorBuildingData.isDefaultBuilding());
        return elevatorBuilding;
    }

    /**
     * Returns an empty list unless all three lists are non-empty. It first removes from
     * elevatorBuildingsList, in place, each building that has no subscription with module id 73
     * for that building id, so the caller's list changes. It then groups floors under the
     * remaining buildings and drops floors of removed or unknown buildings. The result order
     * follows HashMap iteration.
     */
    public static List<KSElevatorBuilding> getElevatorBuildings(List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptionList, List<KSElevatorBuildingData> elevatorBuildingsList, List<KSElevatorFloorData> elevatorFloorsList) {
        List<KSElevatorBuilding> elevatorBuildings = new ArrayList<KSElevatorBuilding>();
        if (readerInstSubscriptionList != null && !readerInstSubscriptionList.isEmpty() && elevatorBuildingsList != null && elevatorBuildingsList.size() > 0 && elevatorFloorsList != null && elevatorFloorsList.size() > 0) {

            //Get buildings data which are mapped to the User
            for (int i = elevatorBuildingsList.size() - 1; i > -1; i--) {
                KSElevatorBuildingData elevatorBuildingData = elevatorBuildingsList.get(i);
                boolean buildingFound = false;
                for(KSReaderInstSubscriptionNetworkData instSub : readerInstSubscriptionList){
                    if(instSub.getBuildingId().equals(elevatorBuildingData.getBuildingId()) && instSub.getModuleId() == 73 ){
                        buildingFound = true;
                     break;
                    }
                }
                if(!buildingFound){
                    elevatorBuildingsList.remove(i);
                }
            }
            if (elevatorBuildingsList.size() > 0) {
                Map<KSElevatorBuilding, List<KSElevatorFloor>> elevatorBuildingFloorMap = new HashMap<KSElevatorBuilding, List<KSElevatorFloor>>();
                for (KSElevatorFloorData elevatorFloorData : elevatorFloorsList) {
                    KSElevatorBuilding building = new KSElevatorBuilding();
                    building.setBuildingId(elevatorFloorData.getBuildingId());

                    KSElevatorBuilding elevatorBuilding = null;

                    if (elevatorBuildingFloorMap.containsKey(building)) {
                        // Recovers the key object already in the map, so all floors of a building
                        // collect on one instance and the default-floor setters below reach the
                        // object that is returned. The key set is copied to a list twice per
                        // lookup, which is linear in the number of buildings.
                        elevatorBuilding = new ArrayList<KSElevatorBuilding>(elevatorBuildingFloorMap.keySet()).get(new ArrayList<KSElevatorBuilding>(elevatorBuildingFloorMap.keySet()).indexOf(building));
                    } else {
                        KSElevatorBuildingData elevatorBuildings1 = new KSElevatorBuildingData();
                        elevatorBuildings1.setBuildingId(elevatorFloorData.getBuildingId());
                        if (elevatorBuildingsList.contains(elevatorBuildings1)) {
                            int pos = elevatorBuildingsList.indexOf(elevatorBuildings1);
                            if (pos != -1) {
                                KSElevatorBuildingData elevatorBuildingData = elevatorBuildingsList.get(pos);
                                elevatorBuilding = convertInElevatorBuilding(elevatorBuildingData);
                            }
                        }
                    }

                    if (elevatorBuilding != null) {
                        KSElevatorFloor elevatorFloor = convertInElevatorFloor(elevatorFloorData);

                        // Defaults are set as floors are met; if several floors of one building
                        // are flagged, the last one in elevatorFloorsList wins.
                        if (elevatorFloor.isDefaultFloor()) {
                            elevatorBuilding.setDefaultFloor(elevatorFloor);
                        }
                        if (elevatorFloor.isDefaultDownFloor()) {
                            elevatorBuilding.setDefaultDownFloor(elevatorFloor);
                        }

                        if (elevatorBuildingFloorMap.containsKey(building)) {

                            List<KSElevatorFloor> list = elevatorBuildingFloorMap.get(elevatorBuilding);
                            // A floor equal to one already listed, by KSElevatorFloor equality, is
                            // added once.
                            if (!list.contains(elevatorFloor)) {
                                list.add(elevatorFloor);
                            }
                        } else {
                            List<KSElevatorFloor> list = new ArrayList<KSElevatorFloor>();
                            list.add(elevatorFloor);
                            elevatorBuildingFloorMap.put(elevatorBuilding, list);
                        }
                    }
                }

                for (Map.Entry<KSElevatorBuilding, List<KSElevatorFloor>> elevatorBuildingListEntry : elevatorBuildingFloorMap.entrySet()) {
                    KSElevatorBuilding elevatorBuilding = elevatorBuildingListEntry.getKey();
                    List<KSElevatorFloor> elevatorFloors = elevatorBuildingListEntry.getValue();
                    if (elevatorFloors.size() > 0) {
                        // The building receives the map's own list object, and only buildings with
                        // at least one floor reach the result.
                        elevatorBuilding.setElevatorFloorList(elevatorFloors);
                        elevatorBuildings.add(elevatorBuilding);
                    }
                }
            }
        }
        return elevatorBuildings;
    }

    public static KSElevatorBuilding getElevatorBuildingInstance(KSElevatorBuildingData elevatorBuilding, List<KSElevatorFloorData> elevatorFloorDataList, String cardHolderId) {
        // Returns null for a null building. Floors are kept only when both building id and
        // cardholder id match. A null or empty floor input leaves the response's floor list unset,
        // while a non-empty input with no matches sets an empty list. Each floor's building id and
        // cardholder id must be non-null, since equals is called on them.
        KSElevatorBuilding response = null;
        if (elevatorBuilding != null) {
            response = new KSElevatorBuilding();
            response.setBuildingId(elevatorBuilding.getBuildingId());
            response.setBuildingNumber(elevatorBuilding.getBuildingNumber());
            response.setDefaultBuilding(elevatorBuilding.isDefaultBuilding());

            List<KSElevatorFloor> elevatorFloorList = null;
            if (elevatorFloorDataList != null && elevatorFloorDataList.size() > 0) {
                elevatorFloorList = new ArrayList<>();
                for (KSElevatorFloorData elevatorFloorData : elevatorFloorDataList) {
                    KSElevatorFloor elevatorFloor = null;
                    if (elevatorFloorData.getBuildingId().equals(elevatorBuilding.getBuildingId()) && elevatorFloorData.getCardholderID().equals(cardHolderId)) {

                        elevatorFloor = new KSElevatorFloor();
                        elevatorFloor.setFloorId(elevatorFloorData.getFloorId());
                        elevatorFloor.setDefaultFloor(elevatorFloorData.isDefaultFloor());
                        elevatorFloor.setDefaultDownFloor(elevatorFloorData.isDefaultDownFloor());
                        elevatorFloor.setFloorNumber(elevatorFloorData.getFloorNumber());
                        elevatorFloor.setButtonLabel(elevatorFloorData.getButtonLabel());
                        elevatorFloor.setFloorCode(elevatorFloorData.getFloorCode());
                    }

                    if (elevatorFloor != null) {
                        elevatorFloorList.add(elevatorFloor);

                        // A later flagged floor overwrites an earlier one, so the last default in
                        // input order is kept.
                        if (elevatorFloor.isDefaultFloor()) {
                            response.setDefaultFloor(elevatorFloor);
                        }

                        if (elevatorFloor.isDefaultDownFloor()) {
                            response.setDefaultDownFloor(elevatorFloor);
                        }
                    }
                }
            }
            if (elevatorFloorList != null) {
                response.setElevatorFloorList(elevatorFloorList);
            }
        }
        return response;
    }

    public static void setTouchLessElevatorSupportedInReadersBuilding(List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptionNetworkDataList, List<KSReaderNetworkData> readerNetworkDataList) {
        // Sets the flag to true for a reader when any subscription has the same building id and
        // module id 73. It never sets false, so an earlier true stays, and a null or empty list
        // changes nothing.
        if (readerInstSubscriptionNetworkDataList != null && readerInstSubscriptionNetworkDataList.size() > 0 && readerNetworkDataList != null && readerNetworkDataList.size() > 0) {
            for (KSReaderNetworkData readerNetworkData : readerNetworkDataList) {
                for (KSReaderInstSubscriptionNetworkData instSub : readerInstSubscriptionNetworkDataList) {
                    if (instSub.getBuildingId().equals(readerNetworkData.getBuildingId()) && instSub.getModuleId() == 73) {
                        readerNetworkData.setTouchlessElevatorSupportedForBuilding(true);
                        break;
                    }
                }
            }
        }
    }

    public static void setElevatorBuildingDataForReader(List<KSReaderNetworkData> readerNetworkDataList, List<KSElevatorBuilding> elevatorBuildingList) {
        // Only readers for which isSmartElevatorReader is true are touched. The building is found
        // by a probe that carries only the building id, and a reader with no match keeps its
        // previous elevator building. The list expected is KSElevatorBuilding objects such as
        // getElevatorBuildings returns.
        if (readerNetworkDataList != null && readerNetworkDataList.size() > 0 && elevatorBuildingList != null && elevatorBuildingList.size() > 0) {
            for (KSReaderNetworkData reader : readerNetworkDataList) {
                if (reader.isSmartElevatorReader()) {
                    KSElevatorBuilding elevatorBuilding = new KSElevatorBuilding();
                    elevatorBuilding.setBuildingId(reader.getBuildingId());
                    int pos = elevatorBuildingList.indexOf(elevatorBuilding);
                    if (pos != -1) {
                        KSElevatorBuilding elevatorBuildingData = elevatorBuildingList.get(pos);
                        reader.setElevatorBuilding(elevatorBuildingData);
                    }
                }
            }
        }
    }

    /**
     * A null or empty input gives an empty list, never null. The output has one zone per entry in
     * input order, and floors are converted through getFloorDescriptionList, which likewise turns
     * null into an empty list.
     */
    public static List<KSZoneInfo> getZoneInfos(List<KSZoneInfoNetworkData> zoneInfoNetworkDataList){
        List<KSZoneInfo> zoneInfos = new ArrayList<>();
        if (zoneInfoNetworkDataList != null && zoneInfoNetworkDataList.size() > 0){
            for(KSZoneInfoNetworkData zoneInfoNetworkData : zoneInfoNetworkDataList){
                KSZoneInfo zoneInfo = new KSZoneInfo();
                zoneInfo.setZoneId(zoneInfoNetworkData.getZoneID());
                zoneInfo.setZoneName(zoneInfoNetworkData.getZoneName());
                zoneInfo.setBuildingId(zoneInfoNetworkData.getBuildingID());
                zoneInfo.setZoneBuildingDescription(zoneInfoNetworkData.getZoneBuildingDescription());
                zoneInfo.setIsFavorite(zoneInfoNetworkData.isFavorite());
                zoneInfo.setOccupancyCount(zoneInfoNetworkData.getZoneOccupancy());
                zoneInfo.setZoneFloorDescriptions(getFloorDescriptionList(zoneInfoNetworkData.getFloors()));
                zoneInfos.add(zoneInfo);
            }
        }
        return zoneInfos;
    }

    /**
     * Copies floor id and description per entry in order; null or empty input gives an empty list.
     */
    private static List<KSZoneFloorDescription> getFloorDescriptionList(List<KSZoneFloorNetworkData> zoneFloorNetworkDataList){
        List<KSZoneFloorDescription> zoneFloorDescriptions = new ArrayList<>();
        if (zoneFloorNetworkDataList != null && zoneFloorNetworkDataList.size() > 0){
            for(KSZoneFloorNetworkData zoneFloorNetworkData : zoneFloorNetworkDataList){
                KSZoneFloorDescription zoneFloorDescription = new KSZoneFloorDescription();
                zoneFloorDescription.setFloorId(zoneFloorNetworkData.getFloorID());
                zoneFloorDescription.setZoneFloorDescription(zoneFloorNetworkData.getZoneFloorDescription());
                zoneFloorDescriptions.add(zoneFloorDescription);
            }
        }
        return zoneFloorDescriptions;
    }

    /**
     * One building info per entry in input order; null or empty input gives an empty list, never
     * null.
     */
    public static List<KSZoneBuildingInfo> getZoneBuildings(List<KSZoneBuildingInfoNetworkData> zoneBuildingInfoNetworkDataList) {
        List<KSZoneBuildingInfo> zoneBuildingInfos = new ArrayList<>();
        if (zoneBuildingInfoNetworkDataList != null && zoneBuildingInfoNetworkDataList.size() > 0){
            for(KSZoneBuildingInfoNetworkData zoneBuildingInfoNetworkData : zoneBuildingInfoNetworkDataList){
                KSZoneBuildingInfo zoneBuildingInfo = new KSZoneBuildingInfo();
                zoneBuildingInfo.setBuildingId(zoneBuildingInfoNetworkData.getBuildingId());
                zoneBuildingInfo.setBuildingNumber(zoneBuildingInfoNetworkData.getBuildingNumber());
                zoneBuildingInfo.setBuildingAddress(zoneBuildingInfoNetworkData.getBuildingAddress());
                zoneBuildingInfos.add(zoneBuildingInfo);
            }
        }
        return zoneBuildingInfos;
    }

    /**
     * Same pattern for floors: input order kept, and null or empty input gives an empty list.
     */
    public static List<KSZoneFloorInfo> getZoneFloors(List<KSZoneFloorInfoNetworkData> zoneFloorInfoNetworkDataList){
        List<KSZoneFloorInfo> zoneFloorInfos = new ArrayList<>();
        if(zoneFloorInfoNetworkDataList != null && zoneFloorInfoNetworkDataList.size() > 0){
            for(KSZoneFloorInfoNetworkData zoneFloorInfoNetworkData : zoneFloorInfoNetworkDataList){
                KSZoneFloorInfo zoneFloorInfo = new KSZoneFloorInfo();
                zoneFloorInfo.setFloorId(zoneFloorInfoNetworkData.getFloorID());
                zoneFloorInfo.setBuildingId(zoneFloorInfoNetworkData.getBuildingId());
                zoneFloorInfo.setFloorDescription(zoneFloorInfoNetworkData.getFloorDesc());
                zoneFloorInfo.setFloorNumber(zoneFloorInfoNetworkData.getFloorNumber());
                zoneFloorInfos.add(zoneFloorInfo);
            }
        }
        return zoneFloorInfos;
    }

    /**
     * Copies the scalar fields, then converts each tour entry and each token entry. Every
     * converted entry is stamped with this credential's reader id. Null or empty source lists end
     * as empty lists on the result, never null.
     */
    public static KSAllegionCredentialData getAllegionCredentialData(
            KSAllegionCredentialNetworkData allegionCredentialNetworkData) {
        KSAllegionCredentialData credentialData = new KSAllegionCredentialData();
        credentialData.setReaderId(allegionCredentialNetworkData.getReaderId());
        credentialData.setAllegionSecurityToken(allegionCredentialNetworkData.getAllegionSecurityToken());
        credentialData.setLockSerialNumber(allegionCredentialNetworkData.getLockSerialNumber());
        credentialData.setTempKey(allegionCredentialNetworkData.getTempKey());
        credentialData.setTempKeyExpire(allegionCredentialNetworkData.getTempKeyExpire());
        List<KSAllegionTourNetworkData> tourNetworkDataList = allegionCredentialNetworkData.getLockTourNetworkDataList();

        List<KSAllegionLockTourData> commandsList = new ArrayList<>();

        if (tourNetworkDataList != null && tourNetworkDataList.size() > 0) {
            for (KSAllegionTourNetworkData tourNetworkData : tourNetworkDataList) {
                KSAllegionLockTourData tourData = getAllegionLockTourData(
                        tourNetworkData, allegionCredentialNetworkData.getReaderId());
                commandsList.add(tourData);
            }
        }

        List<KSAllegionSecurityTokenNetworkData> securityTokenNetworkDataList = allegionCredentialNetworkData.getAllegionSecurityTokenList();

        List<KSAllegionSecurityTokenData> securityTokenDataList = new ArrayList<>();

        if (securityTokenNetworkDataList != null && securityTokenNetworkDataList.size() > 0) {
            for (KSAllegionSecurityTokenNetworkData securityTokenNetworkData : securityTokenNetworkDataList) {
                KSAllegionSecurityTokenData securityTokenData = getAllegionSecurityTokenData(
                        securityTokenNetworkData, allegionCredentialNetworkData.getReaderId());
                securityTokenDataList.add(securityTokenData);
            }
        }
        credentialData.setTouringCommand(commandsList);
        credentialData.setSecurityTokenDataList(securityTokenDataList);

        return credentialData;
    }

    /**
     * The activation and expiry times arrive as longs and are stored as decimal strings through
     * Long.toString, so 1700 becomes "1700". The ActiveDtTM and ExpiryDtTM pair is copied
     * unchanged.
     */
    public static KSAllegionLockTourData getAllegionLockTourData(
            KSAllegionTourNetworkData tourNetworkData, int readerId) {
        KSAllegionLockTourData allegionLockTourData = new KSAllegionLockTourData();
        allegionLockTourData.setUsrID(tourNetworkData.getUsrID());
        allegionLockTourData.setReaderId(readerId);
        allegionLockTourData.setAdaEn(tourNetworkData.getAdaEn());
        allegionLockTourData.setActDtTm(Long.toString(tourNetworkData.getActDtTm()));
        allegionLockTourData.setExpDtTm(Long.toString(tourNetworkData.getExpDtTm()));
        allegionLockTourData.setFnctn(tourNetworkData.getFnctn());
        allegionLockTourData.setCrSch(tourNetworkData.getCrSch());
        allegionLockTourData.setPrimeCr(tourNetworkData.getPrimeCr());
        allegionLockTourData.setPrCrTyp(tourNetworkData.getPrCrTyp());
        allegionLockTourData.setScndCr(tourNetworkData.getScndCr());
        allegionLockTourData.setScndCrTyp(tourNetworkData.getScndCrTyp());
        allegionLockTourData.setActiveDtTM(tourNetworkData.getActiveDtTM());
        allegionLockTourData.setExpiryDtTM(tourNetworkData.getExpiryDtTM());
        return allegionLockTourData;
    }

    /**
     * The raw access time is always copied. It is also parsed in the default time zone into epoch
     * milliseconds. When it is null or fails to parse, the milliseconds field keeps whatever a new
     * object holds; a parse failure is also logged.
     */
    public static KSAllegionSecurityTokenData getAllegionSecurityTokenData(
            KSAllegionSecurityTokenNetworkData securityTokenNetworkData, int readerId) {
        KSAllegionSecurityTokenData securityTokenData = new KSAllegionSecurityTokenData();
        securityTokenData.setReaderId(readerId);
        securityTokenData.setAccessTime(securityTokenNetworkData.getAccessTime());
        securityTokenData.setAllegionSecurityToken(securityTokenNetworkData.getAllegionSecurityToken());
        SimpleDateFormat parsedFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        if (securityTokenNetworkData.getAccessTime() != null) {
            try {
                Date updatedAtDate = parsedFormat.parse(securityTokenNetworkData.getAccessTime());
                long timeInMilliseconds = updatedAtDate.getTime();
                securityTokenData.setAccessTimeInMilliseconds(timeInMilliseconds);

            } catch (ParseException e) {
                DallanexLogger.e(TAG, "Error in parsing date instance");
            }
        }
        return securityTokenData;
    }
    /**
     * A null input, or a null or empty credential list, returns a new object whose credential list
     * is left unset. Otherwise each credential goes through getAllegionCredentialData in order.
     */
    public static KSAllegionTourCredentialsData getAllegionTourDetailsData(KSAllegionTourCredentialsNetworkData tourNetworkData){
        KSAllegionTourCredentialsData allegionTourCredentialsData = new KSAllegionTourCredentialsData();
        if (tourNetworkData != null && tourNetworkData.getCredentialNetworkData() != null && tourNetworkData.getCredentialNetworkData().size() > 0){
            List<KSAllegionCredentialData> credentialDataList = new ArrayList<>();
            for (KSAllegionCredentialNetworkData credentialNetworkData : tourNetworkData.getCredentialNetworkData()){
                KSAllegionCredentialData credentialData = getAllegionCredentialData(credentialNetworkData);
                credentialDataList.add(credentialData);
            }
            allegionTourCredentialsData.setCredentialData(credentialDataList);
        }
        return allegionTourCredentialsData;
    }

    /**
     * Searches the singleton's beacon list with a probe that carries only the vObjectID and
     * returns the stored beacon. It returns null when the model or list is null or empty, or when
     * nothing matches.
     */
    public static KSBeaconNetworkData isFeasyBeaconAvailableForProcessing(int vObjectId){
        KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();
        KSBeaconNetworkData requiredFeasyBeacon = null;
        if(serviceDataModel != null && serviceDataModel.getBeacons() != null && !serviceDataModel.getBeacons().isEmpty()){
            KSBeaconNetworkData feasyBeacon = new KSBeaconNetworkData();
            feasyBeacon.setVObjectID(vObjectId);
            int pos = serviceDataModel.getBeacons().indexOf(feasyBeacon);
            if(pos != -1){
                requiredFeasyBeacon = serviceDataModel.getBeacons().get(pos);
                return requiredFeasyBeacon;
            }
        }
        return requiredFeasyBeacon;
    }

    public static boolean isInstSubscriptionAvailableForBeacon(int beaconInstId){
        // The database read runs on the calling thread, and the database is closed before the
        // scan. The method returns true at the first subscription whose building id equals
        // beaconInstId and whose module id is 73.
        KSAppDatabase databaseInstance = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptionList = KSDatabaseUtil.getReaderInstSubscriptions(databaseInstance);
        KSDatabaseUtil.closeDatabase(databaseInstance);

        boolean isIsAttSubscriptionAvailable = false;
        for(KSReaderInstSubscriptionNetworkData instSub : readerInstSubscriptionList){
            if(instSub.getBuildingId() == beaconInstId && instSub.getModuleId() == 73){
                isIsAttSubscriptionAvailable = true;
                return isIsAttSubscriptionAvailable;
            }
        }
        return isIsAttSubscriptionAvailable;
    }

    /**
     * Fills the given object, or a new one when it is null, and returns it. Most fields are
     * overwritten even with null, but inst id, IC flag and mobile verification flag change only
     * when the network value is non-null, so older values survive missing fields. The enterprise
     * flag is written into two fields.
     */
    public static KSCardHolderData convertCardHolderFromNetworkModel(KSCardHolderData cardHolderData, KSCardholderDetailsNetworkData userNetworkData){

        if(cardHolderData==null){
            cardHolderData = new KSCardHolderData();
        }
        cardHolderData.setCardholderID(userNetworkData.getCardholderId());
        cardHolderData.setFirstName(userNetworkData.getFirstName());
        cardHolderData.setLastName(userNetworkData.getLastName());
        cardHolderData.setProfileImageUrl(userNetworkData.getProfileImageUrl());
        cardHolderData.setBuildingNumber(userNetworkData.getBuildingNumber());
        if(userNetworkData.getCardholderInstId()!=null){
            cardHolderData.setCardholderInstId(userNetworkData.getCardholderInstId());
        }
        cardHolderData.setEnterpriseFlag(userNetworkData.getEnterpriseFlag());
        cardHolderData.setUserEnterpriseFlag(userNetworkData.getEnterpriseFlag());
        cardHolderData.setEmailId(userNetworkData.getEmailId());
        cardHolderData.setMobileNumber(userNetworkData.getMobileNumber());

        if(userNetworkData.getIsIc()!=null){
            cardHolderData.setICUser(userNetworkData.getIsIc());
        }

        if(userNetworkData.getMobileVerificationFlag()!=null){
            cardHolderData.setMobileVerificationFlag(userNetworkData.getMobileVerificationFlag());
        }
        cardHolderData.setAppLatestVersion(userNetworkData.getAppLatestVersion());
        cardHolderData.setEnterpriseID(userNetworkData.getEnterpriseID());
        cardHolderData.setEnterpriseName(userNetworkData.getEnterpriseName());
        cardHolderData.setInstID(userNetworkData.getInstId());
        cardHolderData.setUserType(userNetworkData.getUserType());
        cardHolderData.setUserFlag(userNetworkData.getUserFlag());
        cardHolderData.setPin(userNetworkData.getPin());
        cardHolderData.setInstAlertEnabled(userNetworkData.getInstAlertEnabled());
        cardHolderData.setSecurityToken(userNetworkData.getSecurityToken());
        cardHolderData.setVirtualCard(userNetworkData.getVirtualCard());
        cardHolderData.setCountryCode(userNetworkData.getCountryCode());
        return cardHolderData;
    }

    /**
     * Returns null, not an empty list, when the singleton's reader list is null or empty.
     * Otherwise it returns a new list, possibly empty, of readers that are assigned or that
     * isOverlayReader marks; the config-bit overlay test is not used here.
     */
    public  static List<KSReaderNetworkData> getAssignedOrOverlayReadersList(){

        KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();

        List<KSReaderNetworkData> readerList = null;
        if (serviceDataModel.getBLEReaderList() != null && !serviceDataModel.getBLEReaderList().isEmpty()) {
            readerList = new ArrayList<>();
            for (KSReaderNetworkData readerNetworkData : serviceDataModel.getBLEReaderList()) {
                if (readerNetworkData.getIsAssigned() || readerNetworkData.isOverlayReader()) {
                    readerList.add(readerNetworkData);
                }
            }
        }
        return readerList;
    }

    /**
     * The synchronized keyword covers only starting the thread. The body runs on the new thread
     * after this method returns, so two calls can run two checks at once. The thread reads readers
     * from the database with up to 3 attempts, decides whether any reader has both overlay config
     * bits, and stores that result. It then refreshes the NFC state and may start a provisioning
     * update.
     */
    public static synchronized void checkForOverlayOrNFCSupportExist() {
        DallanexLogger.i("checkForOverlayOrNFCSupportExist","checking for overlay reader.");
        new Thread(() -> {
            int attempt = 0;
            boolean isRetrying = true;
            boolean isExist = false;
            List<KSReaderNetworkData> cardReaders = null;
            KSAppDatabase database = null;
            while (isRetrying && attempt < 3) {
                try {
                    database = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
                    cardReaders = KSDatabaseUtil.getReadersData(database);
                    isRetrying = false; // Operation succeeded
                } catch (Exception e) {
                    attempt++;
                    DallanexLogger.e(TAG, "Handle the Exception", e);

                    // Calculate backoff time
                    long backoffTime = (long) (100 * Math.pow(2, attempt)); // 200ms, 400ms, 800ms, etc.
                    try {
                        Thread.sleep(backoffTime);
                    } catch (InterruptedException ex) {
                        DallanexLogger.e(TAG, "Handle the interruption Exception", ex);
                    }
                } finally {
                    // Runs on every attempt, closing that attempt's database whether the read
                    // succeeded or threw.
                    if (database != null) {
                        KSDatabaseUtil.closeDatabase(database);
                    }
                }
            }

                // If all attempts failed, isRetrying is still true and this block is skipped, so a
                // failed read is stored as no overlay reader.
                if (!isRetrying && cardReaders != null && !cardReaders.isEmpty()) {
                    DallanexLogger.i("checkOverlayExistOrNot", "Reader list is not empty.");
                    for (KSReaderNetworkData reader : cardReaders) {
                        boolean isOverlay = KSBLEServiceHelper.shouldWriteOverlayCredentials(reader);
                        if (isOverlay) {
                            isExist = true;
                            break;
                        }
                    }
                }
            DallanexLogger.i("checkOverlayExistOrNot", "isExist : " + isExist);
            // Order of effects: the overlay flag goes into preferences, then NFC status and NFC
            // module data are saved, then the touring utility decides on the provisioning update,
            // whose callback ignores the response.
            KSAppPreference.setOverlayReaderExists(isExist);
            KSNFCUtils.saveNfcStatus();
            KSNFCUtils.saveDataInNFCModule();
            if (KSAllegionTouringUtil.shouldUnlockWithServerCommand()) {
                Utils.updatePrepareDarkProvision(dallanexResponse -> {

                });
            }
        }).start();
    }

    /**
     * Checks if any reader is assigned or is an overlay reader.
     * @return true if an assigned or overlay reader exists.
     */
    public static boolean isAccessProfileAssigned() throws Exception {
        // Can block the calling thread while getReaderDataListFormLocal reads the database, and
        // exceptions from that read propagate. Overlay here means both overlay config bits through
        // shouldWriteOverlayCredentials, unlike getAssignedOrOverlayReadersList, which uses
        // isOverlayReader.
        boolean accessProfileAssigned = false;
        List<KSReaderNetworkData> bleReadersFromNetworkData = getReaderDataListFormLocal();
        if (bleReadersFromNetworkData != null && !bleReadersFromNetworkData.isEmpty()) {
            for (KSReaderNetworkData data : bleReadersFromNetworkData) {
                boolean isAssigned = data.getIsAssigned();
                boolean isOverlay = KSBLEServiceHelper.shouldWriteOverlayCredentials(data);
                if (isAssigned || isOverlay) {
                    DallanexLogger.i(TAG, "isAccessProfileAssigned :reader: " + data.getReaderId() + ": is assigned :" + isAssigned + ": is overlay :" + isOverlay);
                    accessProfileAssigned = true;
                    // No need to process further if one found
                    break;
                }
            }
        } else {
            DallanexLogger.i(TAG, "isAccessProfileAssigned :reader list is empty");
        }
        DallanexLogger.i(TAG, "isAccessProfileAssigned :reader access profile assigned RESULT: " + accessProfileAssigned);
        return accessProfileAssigned;
    }

    private static List<KSReaderNetworkData> getReaderDataListFormLocal() throws Exception {
        // The in-memory list from the singleton is preferred; the database is read only when that
        // list is null or empty.
        List<KSReaderNetworkData> readersFromServer = KSBLEServiceDataModel.getInstance().getBLEReaderList();
        CompletableFuture<List<KSReaderNetworkData>> future = new CompletableFuture<>();

        if(readersFromServer == null || readersFromServer.isEmpty()){
            // The read runs on a new thread, but the caller waits on future.get below, so the
            // calling thread stays blocked until it ends. The database result, even if null or
            // empty, is returned as is.
            new Thread(()->{
                KSAppDatabase database = null;
                try {
                    database = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
                    List<KSReaderNetworkData> bleReaders = KSDatabaseUtil.getReadersData(database);
                    DallanexLogger.i(TAG, "getReaderDataListFormLocal :" + "fetch reader from local data");
                    future.complete(bleReaders);
                } catch (Exception e) {
                    future.completeExceptionally(e);
                } finally {
                    if (database != null) {
                        database.close();
                    }
                }
            }).start();
            try {
                readersFromServer = future.get(); // Wait for the thread to complete and get the result
            } catch (InterruptedException e) {
                DallanexLogger.e(TAG, "getReaderDataListFormLocal :InterruptedException : " + e.getMessage());
                // The interrupt flag is restored before rethrowing, so callers further up can
                // still see that the thread was interrupted.
                Thread.currentThread().interrupt(); // Preserve the interrupted status
                throw e; // Rethrow the exception for further handling
            } catch (Exception e) {
                DallanexLogger.e(TAG, "getReaderDataListFormLocal :Exception : " + e.getMessage());
                throw e; // Rethrow the exception for further handling
            }
        }

        return readersFromServer;
    }

}
