/*
 * Collects the readers that one card holder may unlock remotely and delivers them once, through
 * the callback, on the main thread. execute checks preconditions and reads the card holder
 * configuration to choose geofence mode, which may start a location lookup. It then fetches app
 * preferences for favourite doors and, whatever that returns, loads readers from the database, or
 * from the server when local data is insufficient. The location callback, a 10-second location
 * timer, the database load and the server reply in onResponse can each call sendResponse, which is
 * synchronized and guarded by mIsResponseSend. In geofence mode, delivery waits until a location
 * and valid reader data are both present, or until the location is marked undetermined.
 */
package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.location.KSLocationCallback;
import com.dallanex.kastlesdk.location.KSLocationManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReaderDataResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSGetAppPreferenceResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSReader;
import com.dallanex.kastlesdk.services.api.model.response.KSReaderFloor;
import com.dallanex.kastlesdk.services.api.model.response.KSReadersData;
import com.dallanex.kastlesdk.services.api.model.response.KSReadersResponse;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This Service class provides all remote unlock supported readers
 * for the given {@link KSCardHolderData}
 */
public class KSFetchRemoteReaders implements KSServiceCallback {

    private static final String TAG = KSFetchRemoteReaders.class.getSimpleName();

    /**
     * Receives exactly one KSReadersResponse, posted to the main looper by sendResponse.
     */
    private final KSServiceCallback mCallback;
    /**
     * Filled by sendResponse just before delivery and handed to the response as is; it stays empty
     * on the error path.
     */
    private final List<KSReader> mReaderList;
    private final String mCardHolderId;
    /**
     * Readers for mCardHolderId as read from the local database; null until loadDataFromDatabase
     * runs, and replaced on every reload.
     */
    private List<KSReaderNetworkData> mReaderNetworkList;
    /**
     * Loaded only in geofence mode, so it stays null otherwise; isValidData then ignores it.
     */
    private List<KSBuildingLocationNetworkData> mBuildingLocations;
    private List<KSReaderNetworkData> mGeofenceRemoteUnlockReaderList; // Readers unlockable within a building geofence
    /**
     * Both lists are created lazily by filterSupportedRemoteUnlockReaders and stay null when no
     * readers were filtered; prepareReaderList treats null as an empty list.
     */
    private List<KSReaderNetworkData>
            mNonGeofenceRemoteUnlockReaderList; // Readers unlockable without geofence
    /**
     * Taken from the card holder configuration in execute; it decides whether location, building
     * data and the geofence branches are used at all.
     */
    private boolean mIsGeofenceRemoteUnlockModeAtReaderLevel;
    /**
     * Once true, every later sendResponse call returns at once, so the callback fires at most one
     * time.
     */
    private boolean mIsResponseSend;
    /**
     * Holds the 10-second location timeout; it is cleared to null when a location arrives.
     */
    private Timer mLocationTimer;
    private KSLocationManager mLocationManager;
    /**
     * Set by the timeout when no location arrived in time; sendResponse then falls back to
     * non-geofence readers.
     */
    private boolean mIsLocationNotDetermined;
    /**
     * Makes filtering run only once, because filtering appends to the two lists and a second pass
     * would add every reader twice.
     */
    private boolean mIsReadersFiltered;
    /**
     * True only after a database load passed isValidData; geofence delivery and filtering both
     * wait for it.
     */
    private boolean mReadersDataLoaded;
    /**
     * Limits the location lookup to a single retry when no building is in range.
     */
    private boolean mIsLocationRetried;
    /**
     * This flag and the next are set only by fetchCurrentLocation, and
     * checkDataAvailableForRemoteUnlock uses them to choose the error message.
     */
    private boolean mIsLocationPermissionEnabled;
    private boolean mIsLocationServiceEnabled;
    /**
     * Reader ids marked as favourites in app preferences; stays null when the preference call
     * fails or returns an empty list.
     */
    private List<Integer> favouriteDoorList;

    /**
     * Set by the location callback and cleared to null before a retry, which holds the response
     * until a fresh location comes in.
     */
    private Location mCurrentLocation;

    /**
     * Uses the card holder id of the primary user stored in app preferences.
     */
    public KSFetchRemoteReaders(KSServiceCallback responseCallback) {
        mCallback = responseCallback;
        mReaderList = new ArrayList<>();
        mCardHolderId = KSAppPreference.getPrimaryUserCardHolderId();
    }

    public KSFetchRemoteReaders(String cardHolderId, KSServiceCallback responseCallback) {
        mCallback = responseCallback;
        mReaderList = new ArrayList<>();
        mCardHolderId = cardHolderId;
    }

    /**
     * This method initiates the procedure for fetching remote Unlock supported readers
     */
    public void execute() {

        // A failed check is delivered at once with an empty reader list, and nothing else starts.
        KSError invalidRequestError = validatePreRequestConditions();
        if (invalidRequestError != null) {
            sendResponse(invalidRequestError);
        } else {

            KSAPIServiceDataModel mDataManager = KSAPIServiceDataModel.getInstance();

            // Must be read before any loading, because loadDataFromDatabase, isValidData and
            // sendResponse all branch on this mode.
            mIsGeofenceRemoteUnlockModeAtReaderLevel =
                    mDataManager.getCardHolderConfigurationData(mCardHolderId)
                            .isGeofenceBasedRemoteUnlockSupportedOnReaderGroup();

            if (mIsGeofenceRemoteUnlockModeAtReaderLevel) {
                // The location lookup runs alongside the preference request, so either one may
                // finish first; sendResponse copes with both orders.
                fetchCurrentLocation();
            }

            // Preferences only feed the favourite flags: readers are fetched whether this request
            // succeeds or fails.
            KSGetAppPreferenceApi api =
                    new KSGetAppPreferenceApi((response) -> {
                        KSGetAppPreferenceResponse preferenceResponse =
                                (KSGetAppPreferenceResponse) response;
                        if (preferenceResponse.getError() == null) {
                            // success
                            if (!preferenceResponse.getData().getFavouriteDoor().isEmpty()) {
                                // Only a non-empty list is kept, so a failure and an empty result
                                // both leave favouriteDoorList null.
                                favouriteDoorList = preferenceResponse.getData().getFavouriteDoor();
                            }
                            fetchReadersData();
                        } else {
                            fetchReadersData();
                        }
                    }, true);
            api.executeRequest();
        }
    }

    /**
     * The lookup starts only when permission is granted and the provider is on. Otherwise the
     * flags stay false, sendResponse offers only non-geofence readers and
     * checkDataAvailableForRemoteUnlock picks the matching location error.
     */
    private void fetchCurrentLocation() {
        DallanexManager manager = DallanexManager.getInstance();
        Context context = manager.getAppContext();
        if (KSPermissionUtil.hasLocationFeaturePermissions(context)) {
            mIsLocationPermissionEnabled = true;
            if (KSBLEUtil.isLocationProviderEnabled(context)) {
                mIsLocationServiceEnabled = true;
                getCurrentLocation();
            }
        }
    }

    /**
     * This method creates an error with the given message and code
     *
     * @return error instance of {@link KSError}
     */
    private KSError getInvalidRequestError(String errorMessage, int errorCode) {
        KSError error = new KSError();
        error.setCode(errorCode);
        error.setDescription(errorMessage);
        return error;
    }

    /**
     * This method sends the success/failure response to client
     *
     * @param error If error occurred during processing
     */
    private synchronized void sendResponse(KSError error) {

        // Later callers, such as a timer firing after the location arrived, end here without
        // effect.
        if (mIsResponseSend) {
            return;
        }

        if (error == null) {

            // Readers are split into the geofence and non-geofence lists only after a valid load.
            // Without one, both lists stay null and the result is empty.
            if (mReadersDataLoaded && !mIsReadersFiltered) {
                filterSupportedRemoteUnlockReaders(mReaderNetworkList);
            }

            if (mIsGeofenceRemoteUnlockModeAtReaderLevel) {
                // When a location can be determined, the response is held until
                // shouldSendResponseInGeofenceRemoteUnlocking agrees. Returning leaves
                // mIsResponseSend false, so the next caller (location callback, timer or reader
                // load) can still deliver.
                if (isLocationServiceEnabled() && !mIsLocationNotDetermined) {
                    if (!shouldSendResponseInGeofenceRemoteUnlocking()) {
                        return;
                    }
                } else {
                    // No permission, provider off or timer expired: only readers that need no
                    // geofence are offered.
                    List<KSReader> nonGeofenceList =
                            prepareReaderList(mNonGeofenceRemoteUnlockReaderList);
                    mReaderList.addAll(nonGeofenceList);
                }
            } else {
                List<KSReader> nonGeofenceList =
                        prepareReaderList(mNonGeofenceRemoteUnlockReaderList);
                mReaderList.addAll(nonGeofenceList);
            }
        }

        // On an error the pending location request and its timeout are stopped, so they do not
        // keep running after delivery.
        if (null != error && mIsGeofenceRemoteUnlockModeAtReaderLevel) {
            cancelLocationUpdates();
        }

        // Set inside the synchronized method before posting, so a concurrent caller sees it and
        // returns at the guard.
        mIsResponseSend = true;
        // The callback always runs on the main thread, whatever thread (timer, worker or network)
        // reached this point.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(
                () -> {
                    KSReadersResponse dallanexResponse = new KSReadersResponse();
                    KSReadersData readersData = new KSReadersData();
                    readersData.setReadersDataList(mReaderList);
                    dallanexResponse.setData(readersData);
                    if (null != error) {
                        dallanexResponse.setError(error);
                    } else {
                        // A success with an empty reader list is still reported with an error from
                        // checkDataAvailableForRemoteUnlock.
                        dallanexResponse.setError(checkDataAvailableForRemoteUnlock());
                    }
                    mCallback.onResponse(dallanexResponse);
                });
    }

    /**
     * This method checks if reader list is empty or not to send an correct error message as a
     * response
     *
     * @return Dallanex error
     */
    private KSError checkDataAvailableForRemoteUnlock() {
        // Picks an error only when no reader was collected, always with code 9006. For example, in
        // geofence mode with permission and provider on but the timer expired, the message is
        // location_not_detected; with permission granted but the provider off, it is
        // location_not_enabled.
        KSError errorData = null;
        if (null == mReaderList || mReaderList.isEmpty()) {
            if (mIsGeofenceRemoteUnlockModeAtReaderLevel) {
                if (!isLocationServiceEnabled()) {
                    if (!mIsLocationPermissionEnabled) {
                        errorData =
                                getInvalidRequestError(
                                        DallanexManager.getInstance()
                                                .getAppContext()
                                                .getString(
                                                        R.string
                                                                .error_message_location_permission_not_granted),
                                        9006);
                    } else if (!mIsLocationServiceEnabled) {
                        errorData =
                                getInvalidRequestError(
                                        DallanexManager.getInstance()
                                                .getAppContext()
                                                .getString(
                                                        R.string
                                                                .error_message_location_not_enabled),
                                        9006);
                    }
                } else if (mIsLocationNotDetermined) {
                    errorData =
                            getInvalidRequestError(
                                    DallanexManager.getInstance()
                                            .getAppContext()
                                            .getString(
                                                    R.string.error_message_location_not_detected),
                                    9006);
                }
            }

            // Any empty result not explained by location state gets the generic "data not
            // available" message.
            if (null == errorData) {
                errorData =
                        getInvalidRequestError(
                                DallanexManager.getInstance()
                                        .getAppContext()
                                        .getString(R.string.error_message_remote_unlock_data_not_available),
                                9006);
            }
        }

        return errorData;
    }

    /**
     * This method initiates the process to fetch all readers data either from db or server
     */
    private void fetchReadersData() {
        // Runs on a worker thread because it reads the local database.
        new Thread(
                () -> {
                    boolean readersDataAvailableInDatabase = false;
                    boolean requestInitiated = false;

                    // The database is tried first, and the server is contacted only when local
                    // data fails isValidData.
                    loadDataFromDatabase();
                    KSCardHolderData cardHolderData;
                    // In geofence mode, missing building locations also count as invalid, so they
                    // too send the request to the server.
                    if (isValidData()) {
                        readersDataAvailableInDatabase = true;
                    } else {
                        KSAPIServiceDataModel dataModel = KSAPIServiceDataModel.getInstance();
                        cardHolderData = dataModel.getCardHolderData(mCardHolderId);
                        if (null != cardHolderData) {
                            // The reply comes back through onResponse, which reloads the database
                            // and sends the response, so nothing is sent here.
                            fetchReadersDataFromServer(cardHolderData);
                            requestInitiated = true;
                        }
                    }

                    if (readersDataAvailableInDatabase) {
                        mReadersDataLoaded = true;
                        sendResponse(null);
                    } else if (!requestInitiated) { // send error
                        // Neither local data nor card holder data exists, so error 9003 is
                        // delivered.
                        sendResponse(Utils.prepareError(9003));
                    }
                })
                .start();
    }

    /**
     * This method initiates the server call to fetch the readers data
     *
     * @param cardHolderData Instance of {@link KSCardHolderData} to include in the server call
     */
    private void fetchReadersDataFromServer(KSCardHolderData cardHolderData) {
        // This object is passed as the callback, so the server result arrives in onResponse.
        KSFetchReadersAPI apiService = new KSFetchReadersAPI(cardHolderData, this);
        apiService.executeRequest();
    }

    /**
     * This method loads the readers and building locations data from the local database
     */
    private void loadDataFromDatabase() {
        DallanexManager manager = DallanexManager.getInstance();
        Context context = manager.getAppContext();
        KSAppDatabase database = KSDatabaseUtil.getDatabaseInstance(context);
        // Overwrites any earlier list; this runs both at start and after a successful server
        // fetch.
        mReaderNetworkList = KSDatabaseUtil.getReaderDataByCardholderID(database, mCardHolderId);

        if (mIsGeofenceRemoteUnlockModeAtReaderLevel) {
            mBuildingLocations = KSDatabaseUtil.getBuildingLocationsData(database, mCardHolderId);
        }
        // The database is closed after every load, so each call opens its own instance.
        KSDatabaseUtil.closeDatabase(database);
    }

    /**
     * This method adds readers data in Dallanex ReaderList and returns the list
     *
     * @param readerNetworkList readers data from server
     */
    private List<KSReader> prepareReaderList(List<KSReaderNetworkData> readerNetworkList) {

        // A new list is built on each call, so callers can append it to mReaderList without
        // sharing.
        List<KSReader> readersList = new ArrayList<>();

        // Reader lists are not created when no readers were loaded
        if (readerNetworkList == null) {
            return readersList;
        }

        for (KSReaderNetworkData readerNetworkData : readerNetworkList) {

            // Readers for which shouldWriteOverlayCredentials returns true are left out of the
            // result.
            if (KSBLEServiceHelper.shouldWriteOverlayCredentials(readerNetworkData)) {
                continue;
            }

            KSReader reader = new KSReader();
            KSReaderFloor floor = new KSReaderFloor();
            reader.setReaderId(readerNetworkData.getReaderId());
            reader.setDescription(readerNetworkData.getDescription());
            reader.setReaderDesignator(readerNetworkData.getReaderDesignator());
            reader.setReaderType(readerNetworkData.getReaderType());
            reader.setReaderModeOfOperation(readerNetworkData.getReaderType());
            floor.setFloorId(readerNetworkData.getFloorId());
            floor.setFloorDescription(readerNetworkData.getFloorDescription());
            reader.setReaderFloor(floor);

            // For example, with favourites [12, 40], reader 40 is marked favourite and reader 7 is
            // not.
            if (favouriteDoorList != null && !favouriteDoorList.isEmpty()) {
                reader.setFavourite(favouriteDoorList.contains(readerNetworkData.getReaderId()));
            } else {
                reader.setFavourite(false);
            }

            DallanexLogger.i(
                    "prepareReaderList",
                    "KSReader Floor Description: " + reader.getReaderFloor().getFloorDescription());
            readersList.add(reader);
        }

        return readersList;
    }

    /** This method initiates the location update request */
    private void getCurrentLocation() {
        // On a location, the timeout is cancelled and cleared before sendResponse tries to deliver
        // with the new position.
        KSLocationCallback callback =
                location -> {
                    DallanexLogger.i(TAG, "Location Retrieved");
                    mCurrentLocation = location;
                    if (null != mLocationTimer) {
                        mLocationTimer.cancel();
                    }
                    mLocationManager = null;
                    mLocationTimer = null;
                    sendResponse(null);
                };

        // Each call makes a new manager, so a retry replaces the previous one.
        mLocationManager = new KSLocationManager(callback);
        mLocationManager.getLastLocation();

        // A new timer gives every attempt, including the retry, its own 10-second window.
        mLocationTimer = new Timer();
        TimerTask timerTask =
                new TimerTask() {
                    @Override
                    public void run() {
                        // stop timer
                        Timer timer = mLocationTimer;
                        if (null != timer) {
                            timer.cancel();
                        }
                        if (null != mLocationManager) {
                            mLocationManager.stopLocationUpdates();
                        }
                        // Marks the location as undetermined so sendResponse takes the fallback
                        // branch instead of waiting.
                        mIsLocationNotDetermined = true;
                        sendResponse(null);
                    }
                };

        // Fires after 10000 ms, that is 10 seconds, unless the location callback cancels it first.
        mLocationTimer.schedule(timerTask, 10000);
    }

    /** This method cancels the location updates */
    private void cancelLocationUpdates() {
        // Either field may be null when no lookup started or a location already arrived.
        if (mLocationManager != null) {
            mLocationManager.stopLocationUpdates();
        }
        if (mLocationTimer != null) {
            mLocationTimer.cancel();
        }
    }

    /**
     * This method prepares the Building List for which user's current/registered geofenced regions
     * match
     *
     * @return List of Building Data
     */
    private List<KSBuildingLocationNetworkData> getInLocationRangeBuildingLocationData() {
        DallanexLogger.d(TAG, "Getting Building List based on Geofence");
        // Returns null when the data fails isValidData and an empty list when no building is in
        // range; isGetLocationShouldBeRetried retries only in the empty case.
        List<KSBuildingLocationNetworkData> list = null;
        if (isValidData()) {
            list = new ArrayList<>();
            for (KSBuildingLocationNetworkData data : mBuildingLocations) {
                // Buildings without coordinates can never match and are skipped.
                if (null != data.getLatitude() && null != data.getLongitude()) {
                    // A building without an Android radius gets a default of 333 meters.
                    int radius =
                            null != data.getAndroidRadius()
                                    ? data.getAndroidRadius().intValue()
                                    : 333;
                    // The Location object is only used as a distance target, so its provider name
                    // is left empty.
                    Location buildingLocation = new Location("");
                    buildingLocation.setLatitude(data.getLatitude());
                    buildingLocation.setLongitude(data.getLongitude());
                    int distance = getRadiusBetweenLocations(mCurrentLocation, buildingLocation);
                    DallanexLogger.i(
                            TAG,
                            "Difference between current user location & Building Location "
                                    + data.getBuildingId()
                                    + " is - "
                                    + distance
                                    + " meters.");
                    // With radius 333, a building 200 meters away is kept and one 340 meters away
                    // is dropped.
                    if (distance <= radius) {
                        list.add(data);
                    }
                }
            }
            DallanexLogger.d(TAG, "Building List Size based on Geofence : " + list.size());
        }
        return list;
    }

    /**
     * This method checks if correct data are available for sending response in case of geofence
     * based remote unlocking
     *
     * @return true if response can be send, otherwise false
     */
    private boolean shouldSendResponseInGeofenceRemoteUnlocking() {
        // Both a location and valid readers are needed; whichever arrives last triggers the
        // response.
        if (mCurrentLocation == null || !mReadersDataLoaded) {
            return false;
        }

        List<KSBuildingLocationNetworkData> geofenceList = getInLocationRangeBuildingLocationData();
        // An empty in-range result triggers one fresh location attempt, and the response is held
        // for it.
        if (isGetLocationShouldBeRetried(geofenceList)) {
            return false;
        }

        // After the retry has been used, even an empty building list goes ahead, leaving only
        // non-geofence readers.
        List<KSReader> geoFenceReadersList = getGeofenceBasedReaders(geofenceList);
        mReaderList.addAll(geoFenceReadersList);
        return true;
    }

    /**
     * This method prepares a list of readers based on the map of buildings which lies in user's
     * current/registered geofenced regions
     *
     * @return list of Dallanex {@link KSReader}
     */
    private List<KSReader> getGeofenceBasedReaders(List<KSBuildingLocationNetworkData> list) {
        DallanexLogger.d(TAG, "Getting Readers List based on Geofence Building");
        // For example, buildings in range {5} and geofence readers in buildings 5 and 8 keep only
        // the building 5 reader.
        List<KSReaderNetworkData> readerList = new ArrayList<>();
        if (isValidData()) {
            if (!list.isEmpty()) {
                for (KSReaderNetworkData readerData : mGeofenceRemoteUnlockReaderList) {
                    int buildingId = readerData.getBuildingId();
                    for (KSBuildingLocationNetworkData buildingData : list) {
                        if (buildingData.getBuildingId().equals(buildingId)) {
                            readerList.add(readerData);
                            break;
                        }
                    }
                }
            }
            // Non-geofence readers are always added, whether or not any building is in range.
            readerList.addAll(mNonGeofenceRemoteUnlockReaderList);
        }
        return prepareReaderList(readerList);
    }

    /**
     * This method calculates the distance between given locations
     *
     * @return distance in meters
     */
    private int getRadiusBetweenLocations(Location userLocation, Location buildingLocation) {
        // distanceTo gives meters as a float; the cast truncates, so 332.9 becomes 332.
        return (int) userLocation.distanceTo(buildingLocation);
    }

    /**
     * This method checks if correct data is available for remote unlock
     *
     * @return true or false
     */
    private boolean isValidData() {
        // Needs at least one reader, and in geofence mode at least one building location as well;
        // for example, 3 readers but 0 buildings fails in geofence mode and passes otherwise.
        return null != mReaderNetworkList
                && !mReaderNetworkList.isEmpty()
                && (!mIsGeofenceRemoteUnlockModeAtReaderLevel
                || (null != mBuildingLocations && !mBuildingLocations.isEmpty()));
    }

    /**
     * This method checks if location should be re-try for update or not
     *
     * @param buildingLocations list of building locations
     * @return true or false
     */
    private boolean isGetLocationShouldBeRetried(List<KSBuildingLocationNetworkData> buildingLocations) {
        // Retries only when the building list exists but is empty, and only once; clearing
        // mCurrentLocation keeps shouldSendResponseInGeofenceRemoteUnlocking returning false until
        // the new lookup answers or times out.
        if (buildingLocations != null && buildingLocations.isEmpty() && !mIsLocationRetried) {
            DallanexLogger.i(TAG, "Retry for location validity as no buildings are in user location range.");
            mIsLocationRetried = true;
            mCurrentLocation = null;
            getCurrentLocation();
            return true;
        }
        return false;
    }

    /**
     * This method overrides the parent interface method to get the data from remote service
     *
     * @param response instance of {@link KSServiceResponse}
     */
    @Override
    public void onResponse(KSServiceResponse response) {
        // Responses of any other type are ignored.
        if (response instanceof KSFetchReaderDataResponse) {
            KSFetchReaderDataResponse responseData = (KSFetchReaderDataResponse) response;
            if (responseData.isSuccess() && responseData.getData() != null) {
                // Readers are read back from the database instead of from the response data, and
                // isValidData is checked on that reload.
                loadDataFromDatabase();
                if (isValidData()) {
                    mReadersDataLoaded = true;
                }
                // Called even when the reload is invalid; the lists then stay null and the empty
                // result turns into a "data not available" error.
                sendResponse(null);
            } else if (responseData.getError() != null) {
                sendResponse(responseData.getError());
            } else {
                // A failure without its own error is reported with generic code 9001.
                KSError error = new KSError();
                error.setCode(9001);
                error.setDescription("An error occurred, please try again.");
                sendResponse(error);
            }
        }
    }

    /**
     * This method filters supported remote unlock readers based on Geofence and Non-geofence
     * buildings
     *
     * @param readerNetworkList list of {@link KSReaderNetworkData}
     */
    private void filterSupportedRemoteUnlockReaders(List<KSReaderNetworkData> readerNetworkList) {
        if (null != readerNetworkList && !readerNetworkList.isEmpty()) {

            for (KSReaderNetworkData readerData : readerNetworkList) {

                // The lists are created inside the loop, so an empty input leaves them null.
                if (mGeofenceRemoteUnlockReaderList == null) {
                    mGeofenceRemoteUnlockReaderList = new ArrayList<>();
                }

                if (mNonGeofenceRemoteUnlockReaderList == null) {
                    mNonGeofenceRemoteUnlockReaderList = new ArrayList<>();
                }

                // Readers for which isOfflineReader returns true are never offered for remote
                // unlock.
                if (KSBLEServiceHelper.isOfflineReader(readerData)) {
                    continue;
                }

                // Remote unlock mode 2: without geofence
                if (Boolean.TRUE.equals(
                        (readerData.getRemoteUnlockMode() == 2
                                && readerData.getIsAssigned()))) {
                    mNonGeofenceRemoteUnlockReaderList.add(readerData);
                }

                // Remote unlock mode 1: with geofence
                if (Boolean.TRUE.equals(
                        readerData.getRemoteUnlockMode().intValue()
                                == 1
                                && readerData.getIsAssigned())) {
                    mGeofenceRemoteUnlockReaderList.add(readerData);
                }
            }
        }
        // Set even for an empty input, so filtering is not tried again on later calls.
        mIsReadersFiltered = true;
    }

    /**
     * This method checks if location permission is granted and location service is enabled in the
     * device settings
     *
     * @return true if both are enabled, otherwise false
     */
    private boolean isLocationServiceEnabled() {
        // Both are needed, and both stay false when the geofence mode never started a lookup.
        return mIsLocationPermissionEnabled && mIsLocationServiceEnabled;
    }

    /**
     * This method validates some of the important pre-conditions before processing the remote
     * unlocking flow - SDK Initialization check - Internet check - Card Holder Id validation -
     * Local card holder object check - token value validation
     *
     * @return error instance having information about the corresponding failed condition
     */
    private KSError validatePreRequestConditions() {
        // Checks run in order and stop at the first failure, so each later check assumes the
        // earlier ones passed.
        KSError error = null;

        // initialization check
        DallanexManager manager = DallanexManager.getInstance();
        // No app context gives error 9013, and every later check is skipped.
        if (manager.getAppContext() == null) {
            error = Utils.prepareError(9013);
        }

        if (error == null) {
            // Card holder validation checks
            if (TextUtils.isEmpty(mCardHolderId)) {
                error = Utils.prepareError(9003);
            } else if (null == KSAPIServiceDataModel.getInstance().getCardHolderData(mCardHolderId)) {
                error = Utils.prepareError(9003);
            } else {
                // token check
                KSAPIServiceDataModel sharedInstance = KSAPIServiceDataModel.getInstance();
                KSCardHolderData cardHolderData = sharedInstance.getCardHolderData(mCardHolderId);
                if (null != cardHolderData) {
                    String token = cardHolderData.getSecurityToken();
                    if (TextUtils.isEmpty(token)) {
                        error = Utils.prepareError(9003);
                    }
                } else {
                    DallanexLogger.i(
                            "validatePreRequestConditions",
                            "Card Holder Details not found against cardHolderId : " + mCardHolderId);
                }
            }
        }

        // The network is checked only after the card holder checks pass.
        if (error == null && !Utils.isNetworkAvailable()) {
            // Internet connection check
            error = Utils.prepareError(9000);
        }

        if (null == error) {
            KSAPIServiceDataModel dataModel = KSAPIServiceDataModel.getInstance();

            // sync is called before the configuration is read for the remote unlock check below.
            dataModel.sync();

            boolean isRemoteUnlockEnable =
                    Utils.isRemoteUnlockEnabled(
                            KSAPIServiceDataModel.getInstance()
                                    .getCardHolderConfigurationData(mCardHolderId));
            // Remote unlock disabled in the configuration gives error 9005 with a localized
            // message.
            if (!isRemoteUnlockEnable) {
                error =
                        getInvalidRequestError(
                                DallanexManager.getInstance()
                                        .getAppContext()
                                        .getString(R.string.remote_unlock_error_message),
                                9005);
            }
        }

        return error;
    }
}
