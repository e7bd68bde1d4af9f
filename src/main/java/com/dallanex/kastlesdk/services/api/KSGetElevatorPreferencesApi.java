/*
 * Builds the touchless elevator floor preferences for one card holder from data already stored on
 * the device and hands them to the callback on the main thread. execute runs the authentication
 * and subscription checks in order, and the first one that fails sends its error at once. When all
 * checks pass, a new thread runs loadDataFromDatabase, which reads four tables, converts them into
 * KSElevatorBuilding objects, copies matching building addresses onto them and then calls
 * sendResponse. mElevatorBuildings is written on that worker thread and read later inside the
 * runnable posted to the main looper.
 */
package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderInstSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloorPreferences;
import com.dallanex.kastlesdk.services.api.model.response.KSGetElevatorFloorPreferenceResponse;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSElevatorBuildingData;
import com.dallanex.kastlesdk.storage.database.model.KSElevatorFloorData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.List;
import java.util.Objects;

public class KSGetElevatorPreferencesApi {

    /**
     * The card holder whose rows are read; the one-argument constructor takes the primary user's
     * id from preferences.
     */
    private final String cardHolderId;
    private final KSServiceCallback mCallback;
    /**
     * Set only by loadDataFromDatabase, so it is still null on every error path; sendResponse then
     * replaces the data with null anyway.
     */
    private List<KSElevatorBuilding> mElevatorBuildings;

    public KSGetElevatorPreferencesApi(KSServiceCallback callback) {
        cardHolderId = KSAppPreference.getPrimaryUserCardHolderId();
        mCallback = callback;
    }

    /**
     * Lets a caller read the preferences of a card holder other than the primary one.
     */
    public KSGetElevatorPreferencesApi(KSServiceCallback callback, String cardHolderId) {
        this.cardHolderId = cardHolderId;
        mCallback = callback;
    }

    /**
     * The checks run in order and the first failure decides the error: 9003 for authentication,
     * 9005 for a missing touchless subscription. Only when every check passes is the database
     * read.
     */
    public void execute() {
//      no card holder id means the user is not authenticated.
        if (TextUtils.isEmpty(cardHolderId)) {
            KSError dallanexError = new KSError();
            dallanexError.setCode(9003);
            dallanexError.setDescription("Authentication failed.");
            sendResponse(dallanexError);
            return;
        }

        // After the early return above, this branch is decided by the card holder data lookup, its
        // security token and KSBLEUtil.isValidUser(). Missing data, an empty token or an invalid
        // user all give the same 9003 error.
        if (!TextUtils.isEmpty(cardHolderId) && (KSAPIServiceDataModel.getInstance().getCardHolderData(cardHolderId) == null ||
                TextUtils.isEmpty(KSAPIServiceDataModel.getInstance().getCardHolderData(cardHolderId).getSecurityToken())) || !KSBLEUtil.isValidUser()) {
            KSError dallanexError = new KSError();
            dallanexError.setCode(9003);
            dallanexError.setDescription("Authentication failed.");
            sendResponse(dallanexError);
        } else if (!KSAppPreference.isTouchlessSubscriptionEnabled()) {
            KSError dallanexError = new KSError();
            dallanexError.setCode(9005);
            // Without an application context the description stays unset, but the 9005 code is
            // still sent.
            Context context = DallanexManager.getInstance().getAppContext();
            if (context != null) {
                dallanexError.setDescription(context.getString(R.string.touchless_elevator_subscription_error_message));
            }
            sendResponse(dallanexError);
        } else {
            // Database reads happen off the calling thread, so execute returns before the callback
            // fires.
            new Thread(this::loadDataFromDatabase).start();
        }
    }

    /**
     * Runs on the worker thread. All four lists are read before the database is closed, and only
     * in-memory objects are used after that.
     */
    private void loadDataFromDatabase() {
        final KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        final List<KSElevatorBuildingData> elevatorBuildingsDataList = KSDatabaseUtil.getElevatorBuildingDataForCardHolderId(appDatabase, cardHolderId);
        final List<KSElevatorFloorData> elevatorFloorDataList = KSDatabaseUtil.getElevatorFloorDataCardHolderId(appDatabase, cardHolderId);
        final List<KSReaderInstSubscriptionNetworkData> readerInstDataList = KSDatabaseUtil.getReaderInstSubscriptionsByCardHolderId(appDatabase, cardHolderId);
        final List<KSBuildingLocationNetworkData> buildingLocationData = KSDatabaseUtil.getBuildingLocationsDataByCardholderId(appDatabase, cardHolderId);
//      closing the database connection after reading process is done.
        KSDatabaseUtil.closeDatabase(appDatabase);

//      getting the elevator buildings data after the building data conversion.
        mElevatorBuildings = KSBLEServiceHelper.getElevatorBuildings(
                readerInstDataList, elevatorBuildingsDataList, elevatorFloorDataList);

        // When no location data is found, the buildings keep the addresses that
        // getElevatorBuildings gave them.
        if (buildingLocationData != null) {
            DallanexLogger.e("ElevatorPreference", "building list size : " + buildingLocationData.size());

//          match the building location list by building id and update the building address.
            for (int i = 0; i < mElevatorBuildings.size(); i++) {
                // Objects.equals compares building ids and also treats two null ids as a match.
                KSElevatorBuilding buildingObj = mElevatorBuildings.get(i);
                boolean isBuildingMatched = false;

                for (KSBuildingLocationNetworkData buildingLocationObj : buildingLocationData) {
                    if (Objects.equals(buildingLocationObj.getBuildingId(), buildingObj.getBuildingId())) {
                        DallanexLogger.e("ElevatorPreference", "building matched : " + buildingLocationObj.getBuildingAddress());
                        isBuildingMatched = true;
                        buildingObj.setBuildingAddress(buildingLocationObj.getBuildingAddress());
                        // buildingObj is already the element at index i, so this put leaves the
                        // list the same and the setter above has already done the update.
                        mElevatorBuildings.set(i, buildingObj);
                        DallanexLogger.e("ElevatorPreference", "building set index : " + i);
                    }

                    // This check is inside the inner loop, so the scan stops at the first matching
                    // location. For example, with two location entries for building id 5, only the
                    // first entry's address is used.
                    if (isBuildingMatched) {
                        DallanexLogger.e("ElevatorPreference", "break statement called at : " + i);
                        break;
                    }
                }
            }
        } else
            DallanexLogger.e("ElevatorPreference", "building location found null");

//        return success response
        sendResponse(null);
    }

    /**
     * The response is built inside the posted runnable, so the callback always runs on the main
     * thread. On error the data is cleared and only the error is delivered.
     */
    private void sendResponse(final KSError error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            KSGetElevatorFloorPreferenceResponse elevatorPreferenceDataModel = new KSGetElevatorFloorPreferenceResponse();
            KSElevatorFloorPreferences dallanexFloorPreferences = new KSElevatorFloorPreferences();
            dallanexFloorPreferences.setElevatorBuildings(mElevatorBuildings);
            elevatorPreferenceDataModel.setData(dallanexFloorPreferences);
            if (error != null) {
                elevatorPreferenceDataModel.setError(error);
                elevatorPreferenceDataModel.setData(null);
            }

            // With a null callback the result is dropped without notice.
            if (mCallback != null) {
                mCallback.onResponse(elevatorPreferenceDataModel);
            }
        });
    }
}
