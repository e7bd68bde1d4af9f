/*
 * Sends a batch of device logs to the server's DeviceLog endpoint, along with a snapshot of the
 * user, app and device state. The constructor does all the preparation. It starts a background
 * thread that loads the primary cardholder's building locations from the database, then builds the
 * request body. While building it, the constructor blocks on a CountDownLatch until the load
 * finishes, so the comma-joined building numbers can be included. executeRequest later sends the
 * prepared request only when the network is available, and both success and failure are only
 * logged.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Build;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSDeviceLog;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSDeviceLogNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

/**
 * Class to implement the reporting device log info to server.
 */
public class KSSendDeviceLogApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = KSSendDeviceLogApi.class.getSimpleName();
    /**
     * Written by the loader thread before latch.countDown and read only after latch.await, which
     * makes the write visible to the reading thread.
     */
    private List<KSBuildingLocationNetworkData> mBuildingLocations;
    /**
     * Stays null when the constructor returns early on an empty list, which turns execute into a
     * no-op.
     */
    private KSGsonRequest mGsonRequest;
    /**
     * Created by startLoadingData with a count of one and released once by the loader thread.
     */
    private CountDownLatch latch;

    public KSSendDeviceLogApi(List<KSDeviceLog> deviceLogList) {
        super(false);
        // An empty list skips both the data loading and the request creation.
        if (deviceLogList.isEmpty()) {
            DallanexLogger.i(TAG, "Device log list is empty");
            return;
        }
        // Must run before prepareRequest, which waits on the latch created here.
        startLoadingData();
        //Generating request
        KSRequestProvider requestProvider = new KSRequestProvider<>();
        requestProvider.setUrl(KSNetworkConfig.BASE_URL + "DeviceLog");
        requestProvider.setHeaders(getHeaders());
        requestProvider.setBody(prepareRequest(deviceLogList));
        requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
        requestProvider.setResponseClass(KSCommonNetworkResponse.class);
        mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
    }

    /**
     * Joins building numbers with commas, e.g. numbers 12 and 7 give "12,7"; a null or empty list
     * gives an empty string.
     */
    private String getBuildingLocation() {
        List<String> buildingLocationList = new ArrayList<>();
        if (mBuildingLocations != null && !mBuildingLocations.isEmpty()) {
            for (KSBuildingLocationNetworkData item : mBuildingLocations) {
                buildingLocationList.add(item.getBuildingNumber());
            }
            return StringUtils.join(buildingLocationList, ",");
        } else {
            return "";
        }
    }

    /**
     * Blocks the caller until the loader counts down; requires startLoadingData to have run first,
     * because the latch is created there.
     */
    public String getBuildingLocationsAfterLoading() throws InterruptedException {
        latch.await();
        return getBuildingLocation();
    }

    public void startLoadingData() {
        latch = new CountDownLatch(1);
        // The query runs on its own thread, but the constructor still waits for it through
        // prepareRequest, so the constructor returns only after the load completes.
        new Thread(this::loadBuildingDataFromDatabase).start();
    }

    private void loadBuildingDataFromDatabase() {

        KSAppDatabase database = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        mBuildingLocations = KSDatabaseUtil.getBuildingLocationsData(database, KSAppPreference.getPrimaryUserCardHolderId());
        KSDatabaseUtil.closeDatabase(database);
        // Released only after the database is closed, so the waiting thread resumes with
        // mBuildingLocations already set.
        latch.countDown();
    }

    /**
     * Method to prepare the request paramenters
     *
     * @param deviceLogList - the list of log files
     * @return - the request paramenters
     */
    private KSDeviceLogNetworkRequest prepareRequest(List<KSDeviceLog> deviceLogList) {

        KSBLEServiceDataModel dataModel = KSBLEServiceDataModel.getInstance();
        KSDeviceLogNetworkRequest networkRequest = new KSDeviceLogNetworkRequest();
        networkRequest.setAppName(KSBLEUtil.getApplicationName(DallanexManager.getInstance().getAppContext()));
        networkRequest.setDeviceManufacturer(Build.MANUFACTURER);
        // The user name joins first and last name with a single space.
        networkRequest.setUserName(KSAppPreference.getFirstName() + " " + KSAppPreference.getLastName());
        networkRequest.setEmailId(KSAppPreference.getEmailId());
        networkRequest.setCountryCode(KSAppPreference.getCountryCode());
        networkRequest.setMobileNumber(KSAppPreference.getMobileNumber());
        networkRequest.setAppRegistrationTime(Utils.formatDate(KSAppPreference.getDeviceRegistrationTime(), "yyyy-MM-dd HH:mm:ss"));
        networkRequest.setAppVersion(KSAppPreference.getAppVersion());
        networkRequest.setoSVersion(KSAppPreference.getDeviceOsVersion());
        networkRequest.setDeviceModel(Build.MODEL);
        networkRequest.setWhiteListUpdateTime(Utils.formatDate(dataModel.getLastKaslteReaderCredentialsWriteTime(), "yyyy-MM-dd HH:mm:ss"));
        // Sent as enterprise count and reader count separated by a slash.
        networkRequest.setAssignedEnterpriseAndReaders(getAuthorizedEnterprisesAndReader(dataModel));
        networkRequest.setLocationServiceOn(KSBLEUtil.isLocationProviderEnabled(DallanexManager.getInstance().getAppContext()));
        networkRequest.setLocationPermission(KSPermissionUtil.getLocationPermissionStatus());
        networkRequest.setBluetoothOn(KSBLEUtil.isBluetoothEnabled(DallanexManager.getInstance().getAppContext()));
        // If the wait is interrupted, the error is logged and building locations stay unset, while
        // the rest of the body is still sent.
        try {
            networkRequest.setBuildingLocations(getBuildingLocationsAfterLoading());
        } catch (InterruptedException e) {
            DallanexLogger.e(TAG, e.getMessage());
        }
        networkRequest.setDeviceLogs(deviceLogList);
        return networkRequest;
    }

    /**
     * Method to prepare the service UUID count and the assigned or overlay reader count.
     *
     * @param dataModel - the data model
     * @return - enterprise count and reader count
     */
    private String getAuthorizedEnterprisesAndReader(KSBLEServiceDataModel dataModel) {

        try {

            // Each count falls back to 0 when its source is null, e.g. 2 service UUIDs and 5
            // readers give "2/5".
            int readerCount = KSBLEServiceHelper.getAssignedOrOverlayReadersList() != null ? KSBLEServiceHelper.getAssignedOrOverlayReadersList().size() : 0;
            int enterpriseCount = dataModel.getServiceUUID() != null ? dataModel.getServiceUUID().length : 0;
            // MessageFormat applies locale number formatting, so a count such as 1234 can appear
            // with a grouping separator, as in "1,234".
            return MessageFormat.format("{0}/{1}", enterpriseCount, readerCount);
        } catch (Exception exception) {
            // Fall back to zero counts
        }

        // Reached only when an exception was thrown while counting.
        return "0/0";
    }

    /**
     * Method to execute the reporting of device log command.
     */
    public void executeRequest() {

        // With no network the logs are not sent: error 9000 is only logged, and nothing is queued
        // or retried here.
        if (!Utils.isNetworkAvailable()) {
            KSError error = Utils.prepareError(9000);
            DallanexLogger.i(TAG, error.getDescription());
        } else {
            execute();
        }
    }

    /**
     * Method to handle the request success response.
     *
     * @param response response from the request
     */
    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        // Success and failure are handled alike, by logging the server's message.
        KSCommonNetworkResponse commonNetworkResponse = (KSCommonNetworkResponse) response;
        if (commonNetworkResponse.isSuccess()) {
            DallanexLogger.i(TAG, commonNetworkResponse.getMessage());
        } else {
            DallanexLogger.i(TAG, commonNetworkResponse.getMessage());
        }
    }

    /**
     * Method to execute the request.
     */
    private void execute() {
        // Null when the constructor returned early for an empty log list.
        if (mGsonRequest != null) {
            mGsonRequest.execute();
        }
    }

    /**
     * Method to handle the error in request operation.
     *
     * @param error error object
     */
    @Override
    protected void onError(KSError error) {
        DallanexLogger.i(TAG, error.getDescription());
    }
}
