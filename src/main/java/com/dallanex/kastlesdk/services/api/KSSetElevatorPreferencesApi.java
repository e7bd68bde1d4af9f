/*
 * Sets a cardholder's default elevator building and floor after checking the choice against
 * building and floor rows stored in the local database. execute checks the primary security token,
 * builds the SetDefaultFloor POST and then validates on a new thread. A valid choice is sent to
 * the server when online. When offline it is saved locally and a unique periodic WorkManager job
 * is queued to send it later. Each success path writes the default floor to the database on
 * another thread, rebuilds the building for the response and refreshes the in-memory BLE building
 * cache, and results reach the callback on the main looper.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSSetElevatorPreferenceRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBaseNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidateUserNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUser;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;
import com.dallanex.kastlesdk.services.api.model.response.KSSetElevatorFloorPreferenceData;
import com.dallanex.kastlesdk.services.api.model.response.KSSetElevatorFloorPreferenceResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSElevatorBuildingData;
import com.dallanex.kastlesdk.storage.database.model.KSElevatorFloorData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.worker.KSSetElevatorPreferenceWorker;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This class provides utility to set the default elevator building and floor preference
 */
public class KSSetElevatorPreferencesApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSSetElevatorPreferencesApi.class.getSimpleName();

    /**
     * Assigned by createRequestInstance during execute and null until then.
     */
    private KSGsonRequest<KSValidateUserNetworkResponse, KSValidateUser> mGsonRequest;
    private KSServiceCallback mCallback;
    private KSElevatorBuilding mElevatorBuilding;
    private KSElevatorFloor mElevatorFloor;

    /**
     * Cardholder whose default floor is written and whose view of the building is returned: the
     * primary user's id for the first constructor, the caller's id for the second.
     */
    private final String cardHolderId;

    /**
     * Constructor for class
     *
     * @param mElevatorBuilding : Default Building Request
     * @param mElevatorFloor:   Default Floor Request
     */
    public KSSetElevatorPreferencesApi(KSElevatorBuilding mElevatorBuilding, KSElevatorFloor mElevatorFloor, KSServiceCallback callback) {
        // The primary cardholder id goes to the base class constructor and is also kept in
        // cardHolderId.
        super(KSAppPreference.getPrimaryUserCardHolderId());
        cardHolderId = KSAppPreference.getPrimaryUserCardHolderId();
        this.mElevatorBuilding = mElevatorBuilding;
        this.mElevatorFloor = mElevatorFloor;
        this.mCallback = callback;
    }

    public KSSetElevatorPreferencesApi(KSElevatorBuilding mElevatorBuilding, KSElevatorFloor mElevatorFloor, KSServiceCallback callback, String cardHolderId) {
        super(cardHolderId);
        this.mElevatorBuilding = mElevatorBuilding;
        this.mElevatorFloor = mElevatorFloor;
        this.cardHolderId = cardHolderId;
        this.mCallback = callback;
    }

    /**
     * This method executes request against defined API and returns response with asynchronous callback.
     */

    public void execute() {


        // The primary user's token is checked whichever constructor was used; an empty token
        // reports error 9003 and nothing else runs.
        if (KSAppPreference.getPrimaryUserSecurityToken().equals("")) {
            // security token is empty from  preference , so no user
            // Prepare error instance and send to client
            prepareAndSendResponse(Utils.prepareError(9003), null);

        } else {
            // The request is built on the calling thread before validation, and createRequest
            // reads both ids, leaving an id null when its building or floor is null.
            createRequestInstance();
            validateDataAndExecute();
        }
    }


    private void validateDataAndExecute() {
        // Validation reads the database, so it runs on a new thread instead of the caller's; every
        // result from here reaches the callback through sendResponse on the main looper.
        Runnable validationRunnable = () -> {
            if (validateData()) {

                // Offline, a valid choice is still accepted: it is saved locally, reported as a
                // success with the resource success message, and queued for the server.
                if (!Utils.isNetworkAvailable()) {//update data in local DB
                    updateDefaultFloorInLocalDb();
                } else {
                    // execute sets mGsonRequest before this thread starts, so it is normally
                    // non-null here.
                    if (mGsonRequest == null) {
                        return;
                    }

                    mGsonRequest.execute();
                }

            } else {
                // Prepare error instance and send response
                prepareAndSendResponse(Utils.prepareError(9004,
                        DallanexManager.getInstance().getAppContext().getString(R.string.error_validation_elevator_preference_invalid_data)), null);
            }

        };
        Thread thread = new Thread(validationRunnable);
        thread.start();
    }

    private void updateDefaultFloorInLocalDb() {
        final KSSetElevatorFloorPreferenceResponse floorPreferenceResponse = new KSSetElevatorFloorPreferenceResponse();
        // The saving thread fills and sends this response; with no server reply, the resource
        // success message is used.
        saveDefaultFloorPreferenceDataAsync(floorPreferenceResponse, DallanexManager.getInstance().getAppContext().getString(R.string.message_set_elevator_preference_success));
        //update server data, if internet comes up later
        updateFloorDataInBackground();
    }

    //update server data, if internet comes up later
    private void updateFloorDataInBackground() {
        // Building and floor go to the worker as JSON strings because WorkManager input Data holds
        // only primitive values and strings.
        Gson gson = new Gson();
        String strBuilding = gson.toJson(mElevatorBuilding);
        String strFloor = gson.toJson(mElevatorFloor);

        Data inputData = new Data.Builder()
                .putString("ElevatorBuilding", strBuilding)
                .putString("ElevatorFloor", strFloor)
                .build();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // WorkManager raises the zero interval to its minimum periodic interval, and the CONNECTED
        // constraint keeps each run waiting until a network is available.
        PeriodicWorkRequest setElevatorPreferenceWorker = new PeriodicWorkRequest.Builder(KSSetElevatorPreferenceWorker.class, 0, TimeUnit.SECONDS)
                .setInputData(inputData)
                .setConstraints(constraints)
                .build();
        // Enqueued under the unique name TAG with REPLACE, so a later offline call cancels the
        // pending job and only the newest building and floor stay queued.
        WorkManager.getInstance(DallanexManager.getInstance().getAppContext()).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.REPLACE, setElevatorPreferenceWorker);
    }

    /**
     * A choice is valid only when both objects and both ids are non-null, the building id matches
     * a stored building, and one stored floor has both that floor id and that building id. For
     * example, building B1 with floor F2 is rejected when the only F2 row belongs to building B2.
     * Empty or missing tables make it invalid.
     */
    private boolean validateData() {
        boolean isValid = false;
        if (mElevatorBuilding != null && mElevatorFloor != null
                && mElevatorBuilding.getBuildingId() != null
                && mElevatorFloor.getFloorId() != null) {
            KSAppDatabase database = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            if (database != null) {
                List<KSElevatorFloorData> floorData = KSDatabaseUtil.getElevatorFloorData(database);
                List<KSElevatorBuildingData> buildingData = KSDatabaseUtil.getElevatorBuildingData(database);
                if (buildingData != null && !buildingData.isEmpty() && floorData != null && !floorData.isEmpty()) {
                    boolean isBuildingFound = false;

                    for (KSElevatorBuildingData building : buildingData) {
                        if (building.getBuildingId().equals(mElevatorBuilding.getBuildingId())) {
                            isBuildingFound = true;
                            break;
                        }
                    }

                    if (isBuildingFound) {
                        boolean isFloorFound = false;
                        for (KSElevatorFloorData floor : floorData) {
                            if (floor.getFloorId().equals(mElevatorFloor.getFloorId()) && floor.getBuildingId().equals(mElevatorBuilding.getBuildingId())) {
                                isFloorFound = true;
                                break;
                            }
                        }

                        if (isFloorFound) {
                            isValid = true;
                        }

                    }

                }
            }

            // Close database connection
            KSDatabaseUtil.closeDatabase(database);
        }

        return isValid;
    }


    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSBaseNetworkResponse networkResponse = (KSBaseNetworkResponse) response;
        if (networkResponse.isSuccess()) {
            // On success the server's message is used when non-empty, otherwise the resource
            // success message, and it becomes the success text in the response data.
            String resultMsg = TextUtils.isEmpty(networkResponse.getMessage()) ? DallanexManager.getInstance().getAppContext().getString(R.string.message_set_elevator_preference_success) : networkResponse.getMessage();
            prepareAndSendResponse(null, resultMsg);
        } else {
            KSError error;
            // On failure the result is error 9002, with the server message attached and logged at
            // info level when there is one.
            if (!TextUtils.isEmpty(networkResponse.getMessage())) {
                error = Utils.prepareError(9002, networkResponse.getMessage());
                DallanexLogger.i(TAG, networkResponse.getMessage());
            } else {
                error = Utils.prepareError(9002);
            }
            prepareAndSendResponse(error, null);

        }
    }

    /**
     * Utility method to create request instance
     */
    @Override
    protected void createRequestInstance() {
        // Sends a POST to BASE_URL plus SetDefaultFloor and parses the reply as
        // KSBaseNetworkResponse, the type onResponse casts to.
        KSRequestProvider request = new KSRequestProvider<>();
        request.setUrl(KSNetworkConfig.BASE_URL + "SetDefaultFloor");
        request.setHeaders(getHeaders());
        request.setBody(createRequest(mElevatorBuilding, mElevatorFloor));
        request.setMethodType(KSServiceConstants.MethodType.POST);
        request.setResponseClass(KSBaseNetworkResponse.class);
        mGsonRequest = new KSGsonRequest<>(request, this, this);
    }

    /**
     * This method is used to create request object for set Default Floor
     *
     * @param mElevatorBuilding : Default Building Request
     * @param mElevatorFloor:   Default Floor Request
     * @return instance of KSSetElevatorPreferenceRequest class
     */
    private KSSetElevatorPreferenceRequest createRequest(KSElevatorBuilding mElevatorBuilding, KSElevatorFloor mElevatorFloor) {
        KSSetElevatorPreferenceRequest preferenceRequest = new KSSetElevatorPreferenceRequest();
        // validateData runs afterwards and rejects any null object or id, so a request holding a
        // null id is never executed.
        preferenceRequest.setBuildingId(mElevatorBuilding != null ? mElevatorBuilding.getBuildingId() : null);
        preferenceRequest.setFloorId(mElevatorFloor != null ? mElevatorFloor.getFloorId() : null);
        return preferenceRequest;
    }


    private void prepareAndSendResponse(KSError error, String resultMsg) {
        KSSetElevatorFloorPreferenceResponse setElevatorFloorPreferenceResponse = new KSSetElevatorFloorPreferenceResponse();
        // Errors go straight to the callback, but success first waits for the database write, so
        // the callback receives the building as stored.
        if (error == null) {
            saveDefaultFloorPreferenceDataAsync(setElevatorFloorPreferenceResponse, resultMsg);
        } else {
            setElevatorFloorPreferenceResponse.setError(error);
            sendResponse(setElevatorFloorPreferenceResponse);
        }

    }

    private void saveDefaultFloorPreferenceDataAsync(final KSSetElevatorFloorPreferenceResponse floorPreferenceResponse, final String resultMsg) {
        Runnable saveDefPreferenceRunnable = () -> {

            // This runs on its own thread, and the database is written before it is read back, so
            // the returned building already shows the new default floor.
            KSAppDatabase database = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            updateDatabase(database);
            // mElevatorBuilding is non-null here, because this runs only after validateData has
            // passed, either on server success or on the offline path.
            KSElevatorBuildingData building = KSDatabaseUtil.getElevatorBuildingDataByBuildingId(database, mElevatorBuilding.getBuildingId());
            List<KSElevatorFloorData> floors = KSDatabaseUtil.getElevatorFloorsByBuildingID(database, mElevatorBuilding.getBuildingId());
            KSElevatorBuilding mResultElevatorBuilding = KSBLEServiceHelper.getElevatorBuildingInstance(building, floors, cardHolderId);

            // The address is copied from the caller's building object onto the rebuilt building.
            mResultElevatorBuilding.setBuildingAddress(mElevatorBuilding.getBuildingAddress());

            // The database is closed before the callback is scheduled.
            KSDatabaseUtil.closeDatabase(database);
            KSSetElevatorFloorPreferenceData preferenceData = new KSSetElevatorFloorPreferenceData();

            preferenceData.setElevatorBuilding(mResultElevatorBuilding);
            preferenceData.setSuccessMessage(resultMsg);

            floorPreferenceResponse.setData(preferenceData);

            sendResponse(floorPreferenceResponse);
        };
        Thread saveDefPreferenceThread = new Thread(saveDefPreferenceRunnable);
        saveDefPreferenceThread.start();
    }

    private void sendResponse(KSSetElevatorFloorPreferenceResponse setElevatorFloorPreferenceResponse) {
        // Posting to the main looper runs the callback on the UI thread whatever worker thread
        // produced the result; with a null callback the result is dropped.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mCallback != null)
                mCallback.onResponse(setElevatorFloorPreferenceResponse);

        });
    }

    /**
     * This method updates database with the default floor and refreshes memory cache.
     *
     * @param database instance
     */
    private void updateDatabase(KSAppDatabase database) {


        // The default is written for cardHolderId first, because the cache refresh below reads
        // this write back.
        KSDatabaseUtil.updateDatabaseForDefaultFloor(database, mElevatorBuilding.getBuildingId(), mElevatorFloor.getFloorId(), cardHolderId);

        // The in-memory cache is rebuilt only after BLE initialisation is done; before that only
        // the database holds the change.
        if (KSBLEServiceDataModel.getInstance().isIsInitializationDone()) {
            List<KSElevatorBuilding> mElevatorBuildingList = KSBLEServiceHelper.getElevatorBuildings(KSDatabaseUtil.getReaderInstSubscriptions(database), KSDatabaseUtil.getElevatorBuildingData(database),
                    KSDatabaseUtil.getElevatorFloorData(database));
            KSBLEServiceDataModel.getInstance().setElevatorBuildingList(mElevatorBuildingList);
            // The rebuilt list is also applied to the model's BLE reader list through
            // setElevatorBuildingDataForReader.
            KSBLEServiceHelper.setElevatorBuildingDataForReader(KSBLEServiceDataModel.getInstance().getBLEReaderList(), mElevatorBuildingList);
        }
    }
}
