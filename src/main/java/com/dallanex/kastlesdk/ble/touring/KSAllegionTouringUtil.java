package com.dallanex.kastlesdk.ble.touring;

import com.google.gson.Gson;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.enums.AllegionLockStatus;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.KSAllegionOfflineTourCredentialAPI;
import com.dallanex.kastlesdk.services.api.KSAllegionTourCredentialAPI;
import com.dallanex.kastlesdk.services.api.KSAllegionTourDataService;
import com.dallanex.kastlesdk.services.api.KSAllegionTouringAcknowledgementAPI;
import com.dallanex.kastlesdk.services.api.KSAllegionTouringAcknowledgementDataService;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSTempUnlocked;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSAllegionLockTourModel;
import com.dallanex.kastlesdk.services.api.model.request.KSAllegionTourAcknowledgementModel;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * class to manage allegion e-tour process
 */
public class KSAllegionTouringUtil {

    /**
     * Class.toString() prefixes the name with "class ", so log entries carry that prefix.
     */
    private final static String TAG = KSAllegionTouringUtil.class.toString();

    /**
     * method to schedule fetch touring data service when no valid tour data exists for today
     */
    public static void scheduleTourDataService() {

        // Compares calendar days, not elapsed hours, so data synced late yesterday counts as stale
        // just after midnight.
        if (!isValidTouringDataExists()) {

            DallanexLogger.i(TAG, "Valid Tour data does not fetched for today");

            // With no network the job waits for connectivity instead of failing now.
            if (Utils.isNetworkAvailable()) {
                // start fetching tour data
                KSAllegionTourDataService.scheduleGetTouringDataJob();
            } else {
                // don't have network
                // wait for network connection and start fetch tour data
                KSAllegionTourDataService.scheduleGetTouringDataJobOnNetworkAvailable();
            }
        } else {
            DallanexLogger.i(TAG, "Valid Tour already fetched for today.");
        }
    }

    /**
     * intiate fetch tour data API
     *
     * @param allegionLockTourModel request param
     * @param callback              service callback
     */
    public static void fetchTouringDataFromServer(final KSAllegionLockTourModel allegionLockTourModel, final KSServiceCallback callback) {
        DallanexLogger.i(TAG, "start fetch Touring Data From Server");
        // Each call starts a new background thread, so the caller is never blocked by the request.
        new Thread(() ->
                new KSAllegionTourCredentialAPI(allegionLockTourModel, callback).execute()
        ).start();
    }

    /**
     * save request params for touring acknowledgement data to push into network when network is available
     *
     * @param acknowledgementParams request params
     */
    public static void saveTouringAcknowledgementData(final KSAllegionTourAcknowledgementModel acknowledgementParams) {

        // The JSON string is the stored form and the duplicate key; two models that serialize
        // identically are stored once.
        String value = new Gson().toJson(acknowledgementParams);

        // Nothing saved yet may come back as null; start from an empty set.
        Set<String> currentSavedSet = KSAppPreference.getTouringAcknowledgementRequestParams();

        if (currentSavedSet == null) {
            currentSavedSet = new HashSet<>();
        }

        // Preference is written only when the entry is new; duplicates leave storage untouched.
        if (!currentSavedSet.contains(value)) {
            currentSavedSet.add(value);
            DallanexLogger.i(TAG, "Saved Touring Acknowledgement data in preference : " + value);
            KSAppPreference.setTouringAcknowledgementRequestParams(currentSavedSet);
        }
    }

    /**
     * Initiate tour acknowledgement API immediately
     *
     * @param allegionTouringAcknowledgement request params
     * @param callback                       success/failure callback
     */
    public static void invokeTouringAcknowledgementAPI(final KSAllegionTourAcknowledgementModel allegionTouringAcknowledgement, final KSServiceCallback callback) {
        // Unlike fetchTouringDataFromServer, no thread is started here; the request runs from the
        // calling thread.
        new KSAllegionTouringAcknowledgementAPI(allegionTouringAcknowledgement, callback).executeRequest();
    }

    /**
     * fetch offline tour credentials for a reader
     *
     * @param readerId     reader identifier
     * @param pendingUnlockServiceCallback success /failure callback
     */
    public static void getTourDataFromDatabase(int readerId, KSServiceCallback pendingUnlockServiceCallback) {

        new KSAllegionOfflineTourCredentialAPI(pendingUnlockServiceCallback, readerId).execute();

    }

    /**
     * check is touring acknowledgement data to update into server
     *
     * @return available pending touring acknowledgement data
     */
    public static boolean isTouringAcknowledgementPending() {
        Set<String> savedData = KSAppPreference.getTouringAcknowledgementRequestParams();
        // True when at least one saved acknowledgement request is waiting.
        return savedData.size() > 0;
    }

    /**
     * check is tour is required for physical lock/apartment reader
     *
     * @param isApartmentReader reader type
     * @param isOfflineTourRequired offline type or not
     * @return true if need to start e-tour process, otherwise false.
     */
    public static boolean isTouringRequired(boolean isApartmentReader, boolean isOfflineTourRequired){
        // apply e-tour flow for prospect user in offline lock
        // apply e-tour flow for residential user in offline apartment lock
        return (isProspectLeaseHolder() && isOfflineTourRequired)
                || (isResidentialHolder() && isApartmentReader && isOfflineTourRequired);
    }

    /**
     * check is prospect lease holder user
     *
     * @return isProspectUser
     */
    public static boolean isProspectLeaseHolder() {

        int user_flag = KSAppPreference.getUserFlag();

        // Only flag value 4 matches; any other value, including an unset one, gives false.
        return user_flag == 4;
    }

    /**
     * check is resident user
     *
     * @return isResidentialHolder
     */
    public static boolean isResidentialHolder() {

        int user_flag = KSAppPreference.getUserFlag();

        // Only flag value 1 matches.
        return user_flag == 1;
    }

    /**
     * check is property manager user
     *
     * @return isPropertyManager
     */
    public static boolean isPropertyManager() {

        int user_flag = KSAppPreference.getUserFlag();

        // Two flag values count here; the three user checks test disjoint values, so at most one
        // is true.
        return (user_flag == 2 || user_flag == 3);
    }

    /**
     * check valid touring data for today
     *
     * @return isTouringDataExistsForToday
     */
    public static boolean isValidTouringDataExists() {

        // The stored sync time is in epoch milliseconds.
        Date lastSyncDate = new Date(KSAppPreference.getLastTouringSyncingTime());

        return isDatesAreEqual(lastSyncDate, new Date()); //current date time
    }

    /**
     * check existing date and current date is equal or not
     *
     * @param existingDate saved date
     * @param currentDate  current fetched date
     * @return is dates equal or not
     */
    private static boolean isDatesAreEqual(Date existingDate, Date currentDate) {

        // A new formatter per call, since SimpleDateFormat is not thread-safe; days follow the
        // default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        return dateFormat.format(existingDate).equals(dateFormat.format(currentDate));

    }

    /**
     * fetch saved virtual card identifier
     *
     * @return current identifier without dashes, or null if none is saved
     */
    public static String getVirtualCardId() {

        String current = KSAppPreference.getVirtualCard();
        // UUID.fromString throws IllegalArgumentException on a malformed value; the canonical
        // lowercase form minus its four dashes leaves 32 hex characters.
        return current != null ? UUID.fromString(current).toString().replace("-", "") : null;
    }

    /**
     * schedule service to initiate touring acknowledgement data
     */
    public static void scheduleAcknowledgementDataService() {

        // Nothing is scheduled when the saved set is empty.
        if (isTouringAcknowledgementPending()) {
            DallanexLogger.i(TAG, "There are pending touring acknowledgement requests - scheduling service.");
            KSAllegionTouringAcknowledgementDataService.startTouringAcknowledgementDataJob();
        }
    }

    /**
     * update touring status for individual locks in shared preference
     * track toured lock status
     * @param readerId - lock identifier
     * @param isTouringCompleted - touring completed status
     */
    public static void updateTouringStatusForReader(int readerId, boolean isTouringCompleted){
        // Runs off the calling thread; when the app context is null the status update is dropped.
        new Thread(() -> {

            if (DallanexManager.getInstance().getAppContext() != null)
                KSAllegionTouringUtil.addOrRemoveTouringCompletedReaderIds(String.valueOf(readerId),isTouringCompleted);

        }).start();
    }

    /**
     * save touring completed status for each reader identifier in local storage
     * save - toured reader id is added
     * delete - toured reader id is removed when its unlock attempt failed, and the attempt is marked as success
     *
     * @param readerId              reader identifier
     * @param isTouringCompleted    tour status
     */
    public static synchronized void addOrRemoveTouringCompletedReaderIds(String readerId, boolean isTouringCompleted) {

        DallanexLogger.i("addOrRemoveTouringCompletedReaderIds", "ReaderId : "+ readerId + "Save - Touring Completed : "+isTouringCompleted);
        // Missing saved set is treated as empty.
        Set<String> touredReaderIds = KSAppPreference.getTouredReaderIds();

        if(touredReaderIds == null){
            touredReaderIds = new HashSet<>();
        }

        if(isTouringCompleted){
            //save in shared preference
            touredReaderIds.add(readerId);
            DallanexLogger.i("addOrRemoveTouringCompletedReaderIds", "Saving Toured ReaderId : " + readerId);

        }else{

            // Probe holding only the reader id; the lookup depends on KSTempUnlocked.equals
            // matching on that id.
            KSTempUnlocked unlocked = new KSTempUnlocked();
            // Throws NumberFormatException when readerId is not numeric; only this branch parses
            // it.
            unlocked.setReaderId(Integer.parseInt(readerId));

            ArrayList<KSTempUnlocked> unlockedLocks = KSBLEServiceDataModel.getInstance().getUnlockedList();

            if(unlockedLocks.indexOf(unlocked) != -1){

                KSTempUnlocked data = unlockedLocks.get(unlockedLocks.indexOf(unlocked));

                // The id is removed only after a failed unlock attempt; marking it SUCCESS means a
                // repeat call for the same reader removes nothing further.
                if(data.getStatus() == AllegionLockStatus.FAILURE){

                    touredReaderIds.remove(readerId);
                    KSBLEServiceDataModel.getInstance().updateTempList(Integer.parseInt(readerId),AllegionLockStatus.SUCCESS);
                }
            }

            //remove in shared preference
            DallanexLogger.i("addOrRemoveTouringCompletedReaderIds", "Removing Toured ReaderId : " + readerId);

        }

        // Written back in both branches, even when the set did not change.
        KSAppPreference.saveTouredReaderIds(touredReaderIds);
    }


    /**
     * verify is tour is completed for Prospect lease holders e-tour process
     *
     * @param readerId reader identifier
     * @return tour completed status
     */
    public static synchronized boolean isTouringCompletedForReader(String readerId) {

        Set<String> touredReaderIds = KSAppPreference.getTouredReaderIds();

        // A missing set means no reader has been toured.
        return touredReaderIds != null && touredReaderIds.contains(readerId);
    }

    /**
     * get toured reader Ids set
     *
     * @return readerIds
     */
    public static synchronized Set<String> getTouringReadersIds() {

        Set<String> touredReaderIds = KSAppPreference.getTouredReaderIds();

        if(touredReaderIds == null){
            // This empty set is not stored, so adding to it changes nothing persisted.
            return new HashSet<>();
        }

        return touredReaderIds;
    }

    /**
     * A null reader never starts a tour.
     */
    public static synchronized boolean shouldStartTouringProcess(KSReaderNetworkData readerData) {

        if(readerData != null) {

            DallanexLogger.i(TAG, "shouldStartTouringProcess :PL User : " + isProspectLeaseHolder() +" - Residential User : " + isResidentialHolder());
            DallanexLogger.i(TAG, "shouldStartTouringProcess :is Apartment Reader : " + KSBLEServiceHelper.isApartmentReader(readerData) +" - is Offline Reader : " + readerData.isOfflineTypeLock());
            // Prospect users tour any offline lock; residents only offline apartment readers.
            return isTouringRequired(KSBLEServiceHelper.isApartmentReader(readerData), KSBLEServiceHelper.isOfflineTypeLock(readerData));
        }else{
            return false;
        }
    }

    public static boolean shouldUnlockWithServerCommand() {
        // Server-command unlock is used only when Allegion 2 locks are unsupported and server
        // commands are supported.
        return !KSAppPreference.isAllegion2LocksSupported() && KSAppPreference.isAllegionServerCommandSupport();
    }
}
