package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.location.KSLocationCallback;
import com.dallanex.kastlesdk.location.KSLocationManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCommonNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.deviceInformationRequest.KSDeviceInformationCardDetailsRequest;
import com.dallanex.kastlesdk.services.api.model.request.deviceInformationRequest.KSDeviceInformationCardholderDetailsRequest;
import com.dallanex.kastlesdk.services.api.model.request.deviceInformationRequest.KSDeviceInformationRequest;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/***
 * KSDeviceInformationAPI - contains the information of cardholder's device information data
 */
public class KSDeviceInformationAPI extends KSVolleyBaseNetworkAPI {

   private static final String TAG = KSDeviceInformationAPI.class.getSimpleName();
   private final KSServiceCallback mCallback;
   private KSGsonRequest mGsonRequest;
   private List<KSBuildingLocationNetworkData> mBuildingLocations;
   private KSLocationManager mLocationManager;
   private Location mCurrentLocation;

   /**
    * Getting an instance to execute the DeviceInformationRequest API,
    * With the help of this instance, we execute the API and deliver the response on Callback.
    * @param callback - the response of the api will come here.
    */
   public KSDeviceInformationAPI(KSServiceCallback callback) {
      // The request body is built once, here in the constructor. executeRequest never rebuilds it,
      // so its values reflect the state at construction time.
      mCallback = callback;
      fetchCurrentLocation();
      Thread thread = new Thread(KSDeviceInformationAPI.this::loadDataFromDatabase);
      thread.start();
      try {
         thread.join();
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
      String securityTokenFromPreference = Utils.getSecurityTokenFromPreference();
      DallanexLogger.d(TAG, "Security token available : " + !"".equals(securityTokenFromPreference));
      // Without a stored security token no request object is created. The error reaches the
      // callback during construction, and a later executeRequest with network available then does
      // nothing.
      if (!securityTokenFromPreference.equals("")) {
         KSRequestProvider<KSCommonNetworkResponse, KSDeviceInformationRequest> requestProvider = new KSRequestProvider<>();
         requestProvider.setUrl(KSNetworkConfig.BASE_URL + "DeviceInformation");
         requestProvider.setHeaders(getHeaders());
         requestProvider.setBody(prepareRequest());
         requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
         requestProvider.setResponseClass(KSCommonNetworkResponse.class);
         mGsonRequest = new KSGsonRequest<>(requestProvider, this, this);
      } else {
         prepareAndSendResponse(Utils.prepareError(9003), null);
      }
   }

   /***
    * If the network is available, calling the KSGsonRequest execute method.
    */
   public void executeRequest() {
      if (Utils.isNetworkAvailable()) {
         if (mGsonRequest != null) {
            mGsonRequest.execute();
         }
      } else {
         prepareAndSendResponse(Utils.prepareError(9000), null);
      }
   }

   /***
    * onError method:
    * If any error occurred during the call then, the error will be delivered here.
    */
   @Override
   protected void onError(KSError error) {
      // The incoming error is not passed on. Callers always receive a 9002 error instead.
      prepareAndSendResponse(Utils.prepareError(9002), null);
   }

   /***
    * onResponse method:
    * If the API executed successfully then, the response will comes on onResponse
    */
   @Override
   public void onResponse(Object o) {
      super.onResponse(o);
      KSCommonNetworkResponse response = (KSCommonNetworkResponse) o;
      if (response.isSuccess()) {
         prepareAndSendResponse(null, response.getData());
      } else {
         if (!TextUtils.isEmpty(response.getMessage())) {
            prepareAndSendResponse(Utils.prepareError(9002, response.getMessage()), null);
            DallanexLogger.i(TAG, response.getMessage());
         } else {
            prepareAndSendResponse(Utils.prepareError(9002), null);
         }
      }
   }

   /***
    * Preparing final response for:
    * 1. usecase met with success/failure
    * 2. error occurred during the flow.
    * @param error - the error or null
    * @param response - the success message or null
    */
   private void prepareAndSendResponse(KSError error, String response) {
      KSCommonResponse commonResponse = new KSCommonResponse();
      commonResponse.setData(response);
      commonResponse.setError(error);
      // The callback runs on the calling thread; nothing is posted to the main thread here.
      mCallback.onResponse(commonResponse);
   }

   /***
    * Prepare the request instance for the network api,
    * for calling the inputs of api should pass into the KSDeviceInformationRequest model object.
    * @return KSDeviceInformationRequest - the model object for giving the inputs for device information api.
    */
   private KSDeviceInformationRequest prepareRequest() {
      KSDeviceInformationRequest request = new KSDeviceInformationRequest();

      KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();
      KSDeviceInformationCardholderDetailsRequest cardHolder = new KSDeviceInformationCardholderDetailsRequest();
      // When no building is resolved, building ID 0 and a placeholder number are sent.
      KSBuildingLocationNetworkData buildingLocationNetworkData = getBuildingLocationData();
      if (buildingLocationNetworkData != null) {
         cardHolder.setBuildingId(buildingLocationNetworkData.getBuildingId());
         cardHolder.setBuildingNumber(buildingLocationNetworkData.getBuildingNumber());
      } else {
         cardHolder.setBuildingId(0);
         cardHolder.setBuildingNumber("Building not detected");
      }
      cardHolder.setEnterpriseName(KSAppPreference.getEnterpriseName());
      cardHolder.setEnterpriseID(KSAppPreference.getEnterpriseID());
      cardHolder.setEmailId(KSAppPreference.getEmailId());
      cardHolder.setMobileNumber(KSAppPreference.getMobileNumber());
      cardHolder.setFirstName(KSAppPreference.getFirstName());
      cardHolder.setLastName(KSAppPreference.getLastName());
      cardHolder.setCardholderInstId(KSAppPreference.getInstId());
      cardHolder.setAppLatestVersion(KSAppPreference.getAppVersion());

      KSDeviceInformationCardDetailsRequest cardDetailsRequest = new KSDeviceInformationCardDetailsRequest();
      cardDetailsRequest.setCardID(KSAppPreference.getCardId());
      cardDetailsRequest.setVirtualCard(KSAppPreference.getVirtualCard());
      cardDetailsRequest.setExternalNumber(KSAppPreference.getExternalNumber());

      request.setOsVersion(Build.VERSION.RELEASE);
      // Manufacturer, brand and model are joined with no separator.
      request.setDevice(Build.MANUFACTURER + Build.BRAND + Build.MODEL);
      request.setLastWhiteListUpdate(Utils.formatDate(KSAppPreference.getReadersRefreshTime(), "yyyy-MM-dd HH:mm:ss"));
      String networkOperatorName = Utils.getNetworkOperatorName(DallanexManager.getInstance().getAppContext());
      request.setCarrier(TextUtils.isEmpty(networkOperatorName) ? "No Carrier Found" : networkOperatorName);
      // Booleans are sent as the strings "true" or "false".
      request.setWiFiStatus("" + Utils.isWifiNetworkAvailable(DallanexManager.getInstance().getAppContext()));
      request.setLastReaderName(serviceDataModel.getLastScanReaderName() == null ? "No Reader Found" : serviceDataModel.getLastScanReaderName());
      request.setReaderId(serviceDataModel.getLastScanReaderId());
      request.setRssi(KSAppPreference.getReaderRSSI());
      request.setMajor(KSAppPreference.getReaderMajor());
      request.setMinor(KSAppPreference.getReaderMinor());
      request.setLastReaderUsedTime(Utils.formatDate(serviceDataModel.getLastKaslteReaderCredentialsWriteTime(), "yyyy-MM-dd HH:mm:ss"));
      request.setAssignedEnterprisesAndReaders(getAuthorizedEnterprisesAndReader(serviceDataModel));
      request.setBldgLocations(getBuildingLocation());
      request.setBuildingIds(getBuildingId());
      request.setLocationServices(KSBLEUtil.isLocationProviderEnabled(DallanexManager.getInstance().getAppContext()) + "");
      request.setDeviceTime(KSBLEUtil.getCurrentDeviceTime());
      request.setTimezoneOffset(KSBLEUtil.getCurrentTimezoneOffset());
      request.setAllowLocationAccess(KSPermissionUtil.getLocationPermissionStatus());
      request.setLowPowerModeEnabled(KSUserPreferenceUtil.isLowPowerAccessMode() + "");
      request.setBackgroundRefresh(KSUserPreferenceUtil.isForegroundAccessMode() + "");
      request.setAppLaunchTime(Utils.formatDate(KSAppPreference.getAppLaunchTime(), "yyyy-MM-dd HH:mm:ss"));
      request.setAppRegistrationTime(Utils.formatDate(KSAppPreference.getDeviceRegistrationTime(), "yyyy-MM-dd HH:mm:ss"));
      request.setCardholderDetails(cardHolder);
      request.setCardDetails(cardDetailsRequest);
      // Coordinates come from the device location if the location callback has already run.
      // Otherwise they come from the chosen building, and if neither exists they are left unset.
      if (mCurrentLocation != null) {
         request.setLatitude(mCurrentLocation.getLatitude());
         request.setLongitude(mCurrentLocation.getLongitude());
      } else if (buildingLocationNetworkData != null) {
         request.setLatitude(buildingLocationNetworkData.getLatitude());
         request.setLongitude(buildingLocationNetworkData.getLongitude());
      }
      return request;
   }

   /***
    * Prepare the BuildingId list as comma separated String:
    * @return String - the BuildingId list as comma separated String
    */
   private String getBuildingId() {
      // Built in the same order as getBuildingLocation, so position i in both strings refers to
      // the same building. For example, IDs 12 and 40 give "12,40". With no building data the
      // result is an empty string.
      List<String> raw = new ArrayList<>();
      if (isValidData()) {
         for (KSBuildingLocationNetworkData network : mBuildingLocations) {
            raw.add(network.getBuildingId().toString());
         }
      }
      return StringUtils.join(raw, ",");
   }

   /***
    * Prepare the BuildingNumber list as comma separated String:
    * @return String - the BuildingNumber list as comma separated String
    */
   private String getBuildingLocation() {
      // The order matches getBuildingId, and the result is an empty string when there is no
      // building data.
      List<String> raw = new ArrayList<>();
      if (isValidData()) {
         for (KSBuildingLocationNetworkData network : mBuildingLocations) {
            raw.add(network.getBuildingNumber());
         }
      }
      return StringUtils.join(raw, ",");
   }

   /***
    * Prepare valid building location data, if available.
    * @return KSBuildingLocationNetworkData - valid KSBuildingLocationNetworkData object
    */
   private KSBuildingLocationNetworkData getBuildingLocationData() {
      // Precedence is: first the first building inside its geofence; then the last scanned
      // reader's building; then the default building ID if it is non-zero; then the default
      // building number, matched case-insensitively. Null is returned if none of these match.
      KSBuildingLocationNetworkData buildingLocationNetworkData = null;

      List<KSBuildingLocationNetworkData> inLocationRangeList = getInLocationRangeBuildingLocationData();
      if (inLocationRangeList != null && !inLocationRangeList.isEmpty()) {
         buildingLocationNetworkData = inLocationRangeList.get(0);
      } else {
         KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();
         if (serviceDataModel.getLastScanReaderBuildingId() != null) {
            buildingLocationNetworkData = getBuildingLocationMapByBuildingId(serviceDataModel.getLastScanReaderBuildingId());
         } else if (KSAppPreference.getDefaultBuildingID() != 0) {
            buildingLocationNetworkData = getBuildingLocationMapByBuildingId(KSAppPreference.getDefaultBuildingID());
         } else {
            String defaultBuildingNumber = KSAppPreference.getBuildingNumber();
            if (defaultBuildingNumber != null && !TextUtils.isEmpty(defaultBuildingNumber) && isValidData()) {
               for (KSBuildingLocationNetworkData item : mBuildingLocations) {
                  if (defaultBuildingNumber.equalsIgnoreCase(item.getBuildingNumber())) {
                     buildingLocationNetworkData = item;
                     break;
                  }
               }
            }
         }
      }

      return buildingLocationNetworkData;
   }

   /***
    * Prepare building location data based on building id,
    * if valid location data exists.
    * @param defaultBuildingID - building id
    * @return KSBuildingLocationNetworkData object
    */
   private KSBuildingLocationNetworkData getBuildingLocationMapByBuildingId(Integer defaultBuildingID) {
      int indexOf;
      KSBuildingLocationNetworkData inputNetworkData = new KSBuildingLocationNetworkData();
      inputNetworkData.setBuildingId(defaultBuildingID);
      if (mBuildingLocations != null && !mBuildingLocations.isEmpty()) {
         // The probe object carries only the building ID, so whether it matches depends on the
         // equals method of KSBuildingLocationNetworkData.
         indexOf = mBuildingLocations.indexOf(inputNetworkData);
         if (indexOf != -1) {
            return mBuildingLocations.get(indexOf); //NOSONAR
         }
      }

      return null;
   }

   /***
    * Method to format the number of service UUIDs
    * against the count of assigned or overlaid readers
    * @param serviceDataModel - KSBLEServiceDataModel object
    * @return String - service UUID count and assigned or overlaid reader count as "x/y", "0/0" on failure
    */
   private String getAuthorizedEnterprisesAndReader(KSBLEServiceDataModel serviceDataModel) {
      try {
         int totalReaders = 0;
         if (KSBLEServiceHelper.getAssignedOrOverlayReadersList() != null) {
            totalReaders = KSBLEServiceHelper.getAssignedOrOverlayReadersList().size();
         }
         // For example, 3 service UUIDs and 5 readers give "3/5". MessageFormat applies locale
         // number grouping, so 1234 readers can appear as "1,234". Any exception yields "0/0".
         return MessageFormat.format("{0}/{1}", serviceDataModel.getServiceUUID() != null ? serviceDataModel.getServiceUUID().length : 0, totalReaders);
      } catch (Exception e) {
         return "0/0";
      }
   }

   /***
    * Method to fetch and store current location
    */
   private void fetchCurrentLocation() {
      final Context context = DallanexManager.getInstance().getAppContext();
      // Location is requested only with location permission and an enabled provider. Otherwise
      // mCurrentLocation stays null.
      if (KSPermissionUtil.hasLocationFeaturePermissions(context) &&
         KSBLEUtil.isLocationProviderEnabled(context)) {
         getCurrentLocation();
      }
   }

   /***
    * Method to get current location
    */
   private void getCurrentLocation() {
      // The first location received is stored and updates are stopped. The manager reference is
      // then cleared, so a later call skips the stop.
      KSLocationCallback locationCallback = location -> {
         DallanexLogger.i(TAG, "Location Retrieved");
         mCurrentLocation = location;
         if (mLocationManager != null) {
            mLocationManager.stopLocationUpdates();
         }
         mLocationManager = null;
      };
      mLocationManager = new KSLocationManager(locationCallback);
      mLocationManager.getLastLocation();
   }

   /***
    * Method to get building location list who's on-site
    * @return List of KSBuildingLocationNetworkData object containing
    * id, number, location info of the building
    */
   private List<KSBuildingLocationNetworkData> getInLocationRangeBuildingLocationData() {
      DallanexLogger.d(TAG, "Getting Building List based on Geofence");
      List<KSBuildingLocationNetworkData> buildingLocationsInLocationRange = null;

      if (isValidData()) {
         buildingLocationsInLocationRange = new ArrayList<>();

         for (KSBuildingLocationNetworkData item : mBuildingLocations) {
            if (item.getLatitude() == null || item.getLongitude() == null) {
               continue;
            }
            // Default radius in meters, used when the building has no Android-specific radius.
            int radius = 333; //Building Radius default
            if (item.getAndroidRadius() != null) {
               radius = item.getAndroidRadius();
            }
            int distance = 0;
            Location buildingLocation = new Location("");
            buildingLocation.setLatitude(item.getLatitude());
            buildingLocation.setLongitude(item.getLongitude());

            // Without a current location no building counts as in range, so getBuildingLocationData
            // falls back to the last scanned reader's building or the default building.
            if (mCurrentLocation != null) {
               distance = getRadiusBetweenLocations(mCurrentLocation, buildingLocation);
            }
            DallanexLogger.i(TAG, "Difference between current user location & Building Location " +
               item.getBuildingId() + " is - " + distance + " meters.");
            if (mCurrentLocation != null && distance <= radius) {
               buildingLocationsInLocationRange.add(item);
            }
         }
         DallanexLogger.d(TAG, "Building List Size based on Geofence : " + buildingLocationsInLocationRange.size());
      }

      // Returns null when no building data is loaded, and an empty list when none is in range; the
      // caller treats both the same way.
      return buildingLocationsInLocationRange;

   }

   /***
    * Helper method to check if the building list is valid or not
    * @return true if building list isn't empty, false otherwise
    */
   private boolean isValidData() {
      return mBuildingLocations != null && mBuildingLocations.size() > 0;
   }

   /**
    * Runs on the worker thread started by the constructor, and closes the database after reading.
    */
   private void loadDataFromDatabase() {
      KSAppDatabase appDatabase = KSDatabaseUtil.
         getDatabaseInstance(DallanexManager.getInstance().getAppContext());
      mBuildingLocations = KSDatabaseUtil.
         getBuildingLocationsData(appDatabase, KSAppPreference.getPrimaryUserCardHolderId());
      KSDatabaseUtil.closeDatabase(appDatabase);
   }

   /***
    * Method to get distance between user & building location
    * @param userLocation - user location
    * @param buildingLocation - building location
    * @return the distance between user location & building location in meters
    */
   private int getRadiusBetweenLocations(Location userLocation, Location buildingLocation) {
      // distanceTo returns meters as a float, and the cast truncates. For example, 333.9 becomes
      // 333, which still falls within a 333 m radius.
      return (int) userLocation.distanceTo(buildingLocation);
   }

}
