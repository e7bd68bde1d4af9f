/*
 * Unlocks a door reader remotely by posting an UnlatchDoor request, optionally gated by a geofence
 * check against the reader's building. The constructor builds the request up front, or reports
 * error 9003 when the stored security token is empty. executeRequest checks the remote-unlock
 * preference and the network, then starts a worker thread in fetchReaderSpecificData. That thread
 * loads reader and building data from the local database and fetches readers through
 * KSFetchReadersAPI when that data is incomplete. It then calls the endpoint directly or, for
 * remote unlock mode 1, first obtains the device location with a 10 second timeout. Results reach
 * the caller on the main looper through prepareAndSendResponse or the once-only sendResponse.
 */
package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.location.KSLocationCallback;
import com.dallanex.kastlesdk.location.KSLocationManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSRemoteUnlockNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSRemoteUnlockNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSRemoteUnlock;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReaderDataResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSRemoteUnlockResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements KSServiceCallback so the KSFetchReadersAPI result arrives in
 * onResponse(KSServiceResponse), while onResponse(Object) handles the unlatch network reply.
 */
public class KSRemoteUnlockApi extends KSVolleyBaseNetworkAPI implements KSServiceCallback {

    private final static String TAG = KSRemoteUnlockApi.class.getSimpleName();
    private KSServiceCallback mCallback;
    private KSRemoteUnlock mRemoteUnlock;
    /**
     * Null when the constructor found no security token; executeRequest then sends nothing more,
     * because that error was already delivered.
     */
    private final KSGsonRequest<KSRemoteUnlockNetworkResponse, KSRemoteUnlockNetworkRequest> mGsonRequest;
    private Location mCurrentLocation;
    /**
     * Set by sendResponse so that its responses reach the callback at most once;
     * prepareAndSendResponse neither checks nor sets it.
     */
    private boolean mIsResponseSend;
    private KSLocationCallback mLocationCallback;
    private KSLocationManager mLocationManager;
    private Timer mLocationTimer;
    /**
     * Set inside checkOfUserLocationInRange so that the distance test and its outcome run only
     * once.
     */
    private boolean mIsGeofenceLocationHandled;
    private KSBuildingLocationNetworkData mBuildingLocationData;
    private KSReaderNetworkData mReaderData;

    /**
     * The request body, including the database lookup in prepareRequest, is built here on the
     * constructing thread.
     */
    public KSRemoteUnlockApi(KSRemoteUnlock KSRemoteUnlock, KSServiceCallback callback) {
        this.mCallback = callback;
        this.mRemoteUnlock = KSRemoteUnlock;
        String securityToken = Utils.getSecurityTokenFromPreference();
        if (!securityToken.equals("")) {
            KSRequestProvider gsonRequestProvider = new KSRequestProvider<>();
            gsonRequestProvider.setUrl(KSNetworkConfig.BASE_URL + "UnlatchDoor");
            gsonRequestProvider.setHeaders(getHeaders());
            gsonRequestProvider.setBody(prepareRequest(KSRemoteUnlock));
            gsonRequestProvider.setMethodType(KSServiceConstants.MethodType.POST);
            gsonRequestProvider.setResponseClass(KSRemoteUnlockNetworkResponse.class);
            mGsonRequest = new KSGsonRequest<>(gsonRequestProvider, this, this);
        } else {
            // Error 9003 is delivered right away, before executeRequest is ever called.
            KSError ksError = Utils.prepareError(9003);
            prepareAndSendResponse(ksError, null);
            mGsonRequest = null;
        }
    }

    public void executeRequest() {
        // Checks run in order: remote unlock enabled (else 9005 with a localized message), then
        // network available (else 9000), then the request exists.
        if (KSAppPreference.isRemoteUnlockEnabled()) {
            if (Utils.isNetworkAvailable()) {
                if (mGsonRequest != null) {
                    fetchReaderSpecificData();
                }
            } else {
                KSError ksError = Utils.prepareError(9000);
                prepareAndSendResponse(ksError, null);
            }
        } else {
            KSError ksError = new KSError();
            ksError.setCode(9005);
            ksError.setDescription(DallanexManager.getInstance().getAppContext().getString(R.string.remote_unlock_error_message));
            prepareAndSendResponse(ksError, null);
        }
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSRemoteUnlockNetworkResponse ksRemoteUnlockNetworkResponse = (KSRemoteUnlockNetworkResponse) response;
        if (ksRemoteUnlockNetworkResponse.isSuccess()) {
            prepareAndSendResponse(null, null);
        } else {
            // For server error code 10001 a background PKOC key resync is started before the
            // failure is reported.
            syncPKOCKeysOnValidationFailure(ksRemoteUnlockNetworkResponse.getErrorCode());
            // A non-empty server message goes into the 9002 error and is logged; otherwise 9002 is
            // sent without custom text.
            if (!TextUtils.isEmpty(ksRemoteUnlockNetworkResponse.getMessage())) {
                prepareAndSendResponse(Utils.prepareError(9002, ksRemoteUnlockNetworkResponse.getMessage()), null);
                DallanexLogger.i(TAG, ksRemoteUnlockNetworkResponse.getMessage());

            } else
                prepareAndSendResponse(Utils.prepareError(9002), null);
        }
    }

    /**
     * Posts to the main looper, so the callback runs on the main thread whatever thread produced
     * the result. It does not consult mIsResponseSend and does not stop location updates.
     */
    private void prepareAndSendResponse(KSError ksError, Object object) {
        final KSRemoteUnlockResponse ksRemoteUnlockResponse = new KSRemoteUnlockResponse();
        ksRemoteUnlockResponse.setData(object);
        ksRemoteUnlockResponse.setError(ksError);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onResponse(ksRemoteUnlockResponse);
            }
        });
    }

    /**
     * Finds the target reader in the BLE reader list to learn its card format. indexOf uses
     * KSReaderNetworkData.equals to compare against a probe object that holds only the reader id.
     * When a format id is found, that card's external number and card id are read from the
     * database and added. Otherwise the body carries only the reader id, the designator and the
     * stored first and last names.
     */
    private KSRemoteUnlockNetworkRequest prepareRequest(com.dallanex.kastlesdk.services.api.model.request.KSRemoteUnlock request) {
        KSReaderNetworkData readerData = new KSReaderNetworkData();
        readerData.setReaderId(request.getReaderId());
        List<KSReaderNetworkData> mBleReaderList = KSBLEServiceDataModel.getInstance().getBLEReaderList();
        Integer mCardFormatId = null;
        KSCardDetailsNetworkData cardDetails = null;
        if (mBleReaderList != null && !mBleReaderList.isEmpty()) {
            int index = mBleReaderList.indexOf(readerData);
            if (index != -1) {
                mCardFormatId = mBleReaderList.get(index).getCardFormatId();
            }
        }
        if (mCardFormatId != null) {
            KSAppDatabase ksAppDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            cardDetails = KSDatabaseUtil.getCardDetailsByCardFormatId(ksAppDatabase, mCardFormatId);
            KSDatabaseUtil.closeDatabase(ksAppDatabase);
        }
        KSRemoteUnlockNetworkRequest remoteUnlockNetworkRequest = new KSRemoteUnlockNetworkRequest();
        remoteUnlockNetworkRequest.setReaderId(request.getReaderId());
        remoteUnlockNetworkRequest.setReaderDesignator(request.getReaderDesignator());
        remoteUnlockNetworkRequest.setFirstName(KSAppPreference.getFirstName());
        remoteUnlockNetworkRequest.setLastName(KSAppPreference.getLastName());
        if (cardDetails != null) {
            remoteUnlockNetworkRequest.setExternalNumber(cardDetails.getExternalNumber());
            remoteUnlockNetworkRequest.setCardId(cardDetails.getCardID());
        }
        return remoteUnlockNetworkRequest;
    }

    /**
     * Synchronized and guarded by mIsResponseSend, so when the location timeout and the range
     * check both try to report, only the first posts. It also stops location updates and the
     * timer.
     */
    private synchronized void sendResponse(KSError error) {
        if (!mIsResponseSend) {
            cancelLocationUpdates();
            mIsResponseSend = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override

                public void run() {
                    KSRemoteUnlockResponse ksRemoteUnlockResponse = new KSRemoteUnlockResponse();
                    ksRemoteUnlockResponse.setData(null);
                    ksRemoteUnlockResponse.setError(error);
                    mCallback.onResponse(ksRemoteUnlockResponse);
                }
            });
        }

    }

    private KSError getInvalidRequestError(String message, int errorCode) {
        KSError error = new KSError();
        error.setCode(errorCode);
        error.setDescription(message);
        return error;
    }

    /**
     * Needs both the location permission and an enabled location provider; if either is missing,
     * error 9006 is sent with a matching message.
     */
    private void handleRemoteUnlockWithGeofence() {

        Context mContext = DallanexManager.getInstance().getAppContext();
        if (KSPermissionUtil.hasLocationFeaturePermissions(mContext)) {
            if (KSBLEUtil.isLocationProviderEnabled(mContext)) {
                getCurrentLocation();
            } else {
                sendResponse(getInvalidRequestError(mContext.getString(R.string.error_message_location_not_enabled), 9006));
            }
        } else {
            sendResponse(getInvalidRequestError(mContext.getString(R.string.error_message_location_permission_not_granted),
                    9006));
        }
    }

    /**
     * Requests the last known location and starts a 10000 ms timer. A location result cancels the
     * timer and runs the range check. A timeout stops location updates and sends 9006 with the
     * location-not-detected message.
     */
    private void getCurrentLocation() {
        mLocationCallback = new KSLocationCallback() {
            @Override
            public void onLocationUpdate(Location location) {
                DallanexLogger.i(TAG, "Location Retrieved");
                mCurrentLocation = location;
                if (mLocationTimer != null)
                    mLocationTimer.cancel();
                mLocationManager = null;
                mLocationTimer = null;
                checkOfUserLocationInRange();
            }
        };

        mLocationManager = new KSLocationManager(mLocationCallback);
        mLocationManager.getLastLocation();

        mLocationTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Reads the field once into a local, so the null check and the cancel use the same
                // reference.
                Timer timer = mLocationTimer;
                if (timer != null)
                    timer.cancel();
                if (mLocationManager != null) {
                    mLocationManager.stopLocationUpdates();
                }
                sendResponse(getInvalidRequestError(DallanexManager.getInstance().getAppContext().getString(R.string.error_message_location_not_detected),
                        9006));
            }
        };
        mLocationTimer.schedule(timerTask, 10000);
    }

    private void cancelLocationUpdates() {
        if (mLocationManager != null) {
            mLocationManager.stopLocationUpdates();
        }
        if (mLocationTimer != null) {
            mLocationTimer.cancel();
        }
    }

    /**
     * Runs on a new thread because it reads the database. With valid local data it goes to the
     * geofence path for mode 1 or calls the endpoint for any other mode. Otherwise it looks up the
     * cardholder from mCardHolderData in KSAPIServiceDataModel and fetches readers from the
     * server; the answer arrives in onResponse(KSServiceResponse). If no cached cardholder is
     * found, 9003 is sent.
     */
    private void fetchReaderSpecificData() {

        Thread ksAddCardNetworkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadDataFromDatabase();
                if (isValidData()) {
                    if (mReaderData.getRemoteUnlockMode() == 1)
                        handleRemoteUnlockWithGeofence();
                    else invokeAPI();
                } else {
                    KSCardHolderData mCardHolderDetail = KSAPIServiceDataModel.getInstance().getCardHolderData(mCardHolderData.getCardholderID());
                    if (mCardHolderDetail != null) {
                        fetchReadersDataFromServer(mCardHolderDetail);
                    } else {
                        KSError ksError = Utils.prepareError(9003);
                        sendResponse(ksError);
                    }
                }
            }
        });
        ksAddCardNetworkThread.start();
    }

    /**
     * Acts only if it has not run before and the reader data, building data and current location
     * are all present; otherwise it returns silently. The flag is set before any outcome, so later
     * calls do nothing.
     */
    private synchronized void checkOfUserLocationInRange() {
        DallanexLogger.d(TAG, "executing checkOfUserLocationInRange");
        if (!mIsGeofenceLocationHandled && mBuildingLocationData != null && mReaderData != null && mCurrentLocation != null) {

            DallanexLogger.d(TAG, "executing checkOfUserLocationInRange with valid data");
            mIsGeofenceLocationHandled = true;
            if (mBuildingLocationData.getLatitude() != null && mBuildingLocationData.getLongitude() != null) {
                // Default geofence radius in metres, used when the building has no
                // Android-specific radius.
                int radius = 333;
                if (mBuildingLocationData.getAndroidRadius() != null) {
                    radius = mBuildingLocationData.getAndroidRadius();
                }
                Location buildingLocation = new Location("");
                buildingLocation.setLatitude(mBuildingLocationData.getLatitude());
                buildingLocation.setLongitude(mBuildingLocationData.getLongitude());
                // distanceTo returns metres as a float and the cast truncates, so 333.9 m becomes
                // 333 and passes the default radius because the test is <=.
                int userLocationRadius = getRadiusBetweenLocations(mCurrentLocation, buildingLocation);
                DallanexLogger.i(TAG, "Difference between current user location & Building Location " + mBuildingLocationData.getBuildingId() + " is - " + userLocationRadius + " meters.");

                if (userLocationRadius <= radius) {
                    invokeAPI();
                } else {
                    sendResponse(getInvalidRequestError(DallanexManager.getInstance().getAppContext().
                            getString(R.string.error_message_remote_unlock_user_not_in_range_of_building), 9006));
                }
            } else {
                // A missing latitude or longitude is reported as data not found rather than out of
                // range.
                sendResponse(getInvalidRequestError(DallanexManager.getInstance().getAppContext().getString(R.string.error_message_remote_unlock_data_not_found),
                        9006));
            }
        }
    }

    /**
     * Runs the request built in the constructor; each caller is reached only after executeRequest
     * found it non-null.
     */
    private void invokeAPI() {
        mGsonRequest.execute();
    }

    private int getRadiusBetweenLocations(Location userLocation, Location buildingLocation) {
        return (int) userLocation.distanceTo(buildingLocation);
    }

    private void fetchReadersDataFromServer(KSCardHolderData mCardholderData) {
        KSFetchReadersAPI mKSFetchReadersAPI = new KSFetchReadersAPI(mCardholderData, this);
        mKSFetchReadersAPI.executeRequest();
    }

    /**
     * Handles only the KSFetchReadersAPI result; other response types are ignored. On success with
     * data it reloads from the database and makes the mode choice again, and data that is still
     * incomplete gives 9006 data not found. A failed fetch forwards its own error, or a generic
     * 9001 when it has none.
     */
    @Override
    public void onResponse(KSServiceResponse response) {
        if (response instanceof KSFetchReaderDataResponse) {
            KSFetchReaderDataResponse ksFetchReaderDataResponse = (KSFetchReaderDataResponse) response;
            if (ksFetchReaderDataResponse.isSuccess() && ksFetchReaderDataResponse.getData() != null) {
                loadDataFromDatabase();
                if (isValidData()) {
                    if (mReaderData.getRemoteUnlockMode() == 1)
                        handleRemoteUnlockWithGeofence();
                    else invokeAPI();
                } else {
                    sendResponse(getInvalidRequestError(DallanexManager.getInstance().getAppContext().getString(R.string.error_message_remote_unlock_data_not_found),
                            9006));
                }
            } else {
                if (ksFetchReaderDataResponse.getError() != null)
                    sendResponse(ksFetchReaderDataResponse.getError());
                else {
                    KSError ksError = new KSError();
                    ksError.setCode(9001);
                    ksError.setDescription("An error occurred, please try again.");
                    sendResponse(ksError);
                }
            }
        }
    }

    /**
     * Loads the reader by id, and loads its building location only for mode 1. Closes the database
     * before returning.
     */
    private void loadDataFromDatabase() {
        KSAppDatabase ksAppDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        mReaderData = KSDatabaseUtil.getReaderDataByReaderId(ksAppDatabase, mRemoteUnlock.getReaderId());
        if (mReaderData != null && mReaderData.getRemoteUnlockMode() == 1) {
            mBuildingLocationData = KSDatabaseUtil.getBuildingLocationByBuildingId(ksAppDatabase, mReaderData.getBuildingId());
        }
        ksAppDatabase.close();
    }

    private boolean isValidData() {
        // Remote unlock mode 1 uses a geofence, so it also needs the building location
        return mReaderData != null &&
                !(mReaderData.getRemoteUnlockMode() == 1 &&
                        mBuildingLocationData == null);
    }

    /**
     * Acts only on error code 10001; null and other codes do nothing. On a new thread it marks
     * PKOC key syncing as pending, resets the reader refresh time and schedules the credentials
     * update service.
     */
    private void syncPKOCKeysOnValidationFailure(Integer mErrorCode) {
        if (mErrorCode != null && mErrorCode == 10001) {
            Thread credentialsThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    KSAppPreference.setPKOCKeySyncingPending(true);
                    KSAppPreference.resetReaderRefreshTime();
                    KSBLEUtil.scheduleUpdatePKOCCredentialsService();
                }
            });
            credentialsThread.start();
        }
    }
}
