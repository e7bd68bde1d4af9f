/*
 * Implements both the public and the internal service interfaces. Each call becomes a new API
 * object for that operation, which is started at once and handed the caller's callback unchanged.
 * The class has no fields, so calls are independent and nothing is shared or cached between
 * requests. Results reach the caller only through KSServiceCallback, at whatever time the API
 * class delivers them. Two methods do no network work: isBLEUser reads a stored flag, and
 * callOperationCenter answers at once with an error.
 */
package com.dallanex.kastlesdk.services.api.common;

import com.dallanex.kastlesdk.KSServiceManagerInteractor;
import com.dallanex.kastlesdk.services.api.KSAdvanceSettingApi;
import com.dallanex.kastlesdk.services.api.KSAttestHealthStatusAPI;
import com.dallanex.kastlesdk.services.api.KSBLEHeartbeatApi;
import com.dallanex.kastlesdk.services.api.KSBuildingEntryExitApi;
import com.dallanex.kastlesdk.services.api.KSBuildingEntryExitListApi;
import com.dallanex.kastlesdk.services.api.KSCreateDigitalCardApi;
import com.dallanex.kastlesdk.services.api.KSDeleteDigitalCardsAPI;
import com.dallanex.kastlesdk.services.api.KSFetchDigitalKeysApi;
import com.dallanex.kastlesdk.services.api.KSFetchRemoteReaders;
import com.dallanex.kastlesdk.services.api.KSFetchSubscriptionDataAPI;
import com.dallanex.kastlesdk.services.api.KSFetchZoneDetailsAPI;
import com.dallanex.kastlesdk.services.api.KSGenerateTempPinApi;
import com.dallanex.kastlesdk.services.api.KSGetAddedKeysAPI;
import com.dallanex.kastlesdk.services.api.KSGetAppPreferenceApi;
import com.dallanex.kastlesdk.services.api.KSGetAvailableKeysApi;
import com.dallanex.kastlesdk.services.api.KSGetElevatorPreferencesApi;
import com.dallanex.kastlesdk.services.api.KSGetRegisteredCardHoldersApi;
import com.dallanex.kastlesdk.services.api.KSOfflineLockInfoApi;
import com.dallanex.kastlesdk.services.api.KSRefreshReadersAPI;
import com.dallanex.kastlesdk.services.api.KSRegisterUserWithPinApi;
import com.dallanex.kastlesdk.services.api.KSRemoteSettingPreferenceAPI;
import com.dallanex.kastlesdk.services.api.KSRemoteUnlockApi;
import com.dallanex.kastlesdk.services.api.KSReportOfflineAccessApi;
import com.dallanex.kastlesdk.services.api.KSSetAwakeAppApi;
import com.dallanex.kastlesdk.services.api.KSSetElevatorPreferencesApi;
import com.dallanex.kastlesdk.services.api.KSSetUserSettingApi;
import com.dallanex.kastlesdk.services.api.KSUnregisterUserAPI;
import com.dallanex.kastlesdk.services.api.KSUpdateDeviceIdApi;
import com.dallanex.kastlesdk.services.api.KSValidateUpgradeUserApi;
import com.dallanex.kastlesdk.services.api.KSValidateUserApi;
import com.dallanex.kastlesdk.services.api.KSValidateUserTokenAPI;
import com.dallanex.kastlesdk.services.api.KSZoneSettingPreferenceAPI;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSCreateDigitalCardNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSOfflineLockNetworkRequest;
import com.dallanex.kastlesdk.services.api.model.request.KSAttestHealthModel;
import com.dallanex.kastlesdk.services.api.model.request.KSBuildingEntryExit;
import com.dallanex.kastlesdk.services.api.model.request.KSDeleteDigitalCardRequest;
import com.dallanex.kastlesdk.services.api.model.request.KSRegisterUserWithPin;
import com.dallanex.kastlesdk.services.api.model.request.KSRemoteSettingsModel;
import com.dallanex.kastlesdk.services.api.model.request.KSRemoteUnlock;
import com.dallanex.kastlesdk.services.api.model.request.KSReportOfflineAccessData;
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUpgradeUserRequest;
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUser;
import com.dallanex.kastlesdk.services.api.model.request.KSZoneSettingsModel;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserSettingModel;

import java.util.List;

/**
 * Runs each server operation through its API class.
 */
public class KSServiceManagerImplementor implements KSServiceManagerInteractor, KSServiceManagerInternalInteractor {

    @Override
    public void validateUser(KSValidateUser validateUser, KSServiceCallback callback) {
        // The request object and callback pass through untouched; this class does no validation of
        // its own.
        new KSValidateUserApi(validateUser, callback).executeRequest();
    }

    @Override
    public void validateUpgradeUserRequest(KSValidateUpgradeUserRequest validateUser, KSServiceCallback callback) {
        // Same pattern as validateUser, with the upgrade request.
        new KSValidateUpgradeUserApi(validateUser, callback).executeRequest();
    }

    @Override
    public void registerUserWithPin(KSRegisterUserWithPin callback, KSServiceCallback serviceCallback) {
        // The first parameter, though named callback, is the registration request given to the
        // API; serviceCallback receives the response.
        new KSRegisterUserWithPinApi(callback, serviceCallback).executeRequest();
    }

    @Override
    public void getAppPreferences(KSServiceCallback callback) {
        // The fixed true goes to the API constructor; this overload sends no reader id.
        new KSGetAppPreferenceApi(callback, true).executeRequest();
    }

    @Override
    public void getAppPreferences(String readerId, KSServiceCallback callback) {
        // Same request as the overload above, with readerId passed as a third constructor
        // argument.
        new KSGetAppPreferenceApi(callback, true, readerId).executeRequest();
    }

    @Override
    public void unregisterUser(KSServiceCallback callback) {
        new KSUnregisterUserAPI(callback).executeRequest();
    }

    @Override
    public void saveUserSetting(KSUserSettingModel userSettingModel, KSServiceCallback callback) {
        new KSSetUserSettingApi(userSettingModel, callback).executeRequest();
    }

    @Override
    public void fetchDigitalKeysList(KSServiceCallback callback) {
        new KSFetchDigitalKeysApi(callback).executeRequest();
    }

    @Override
    public void createDigitalCard(KSServiceCallback callback) {
        // The request body is a freshly built KSCreateDigitalCardNetworkRequest, so the caller
        // supplies no data and its contents come from that class's constructor.
        new KSCreateDigitalCardApi(new KSCreateDigitalCardNetworkRequest(), callback).executeRequest();
    }

    @Override
    public void validateAuthorizedUser(KSServiceCallback callback) {
        new KSValidateUserTokenAPI(callback).executeRequest();
    }

    @Override
    public void remoteUnlock(KSRemoteUnlock request, KSServiceCallback callback) {
        new KSRemoteUnlockApi(request, callback).executeRequest();
    }

    @Override
    public boolean isBLEUser() {
        // Answered from stored preferences with no server call and returned synchronously; no
        // callback is involved.
        return KSAppPreference.getIsBLEEnabled();
    }

    @Override
    public void refreshReaderData(KSServiceCallback callback) {
        new KSRefreshReadersAPI(callback).executeRequest();
    }

    @Override
    public void fetchRemoteReader(KSServiceCallback callback) {
        // This API class is started with execute(), not executeRequest(), and so are the other
        // execute() calls below; changing which one is called changes which method of the API
        // class runs.
        new KSFetchRemoteReaders(callback).execute();
    }

    @Override
    public void fetchRemoteReader(String readerId, KSServiceCallback callback) {
        // The reader id goes to the API constructor ahead of the callback.
        new KSFetchRemoteReaders(readerId, callback).execute();
    }

    @Override
    public void makeRemoteReaderFavorite(KSRemoteSettingsModel remoteSettingsModel, KSServiceCallback callback) {
        new KSRemoteSettingPreferenceAPI(remoteSettingsModel, callback).executeRequest();
    }

    @Override
    public void makeRemoteReaderFavorite(KSRemoteSettingsModel remoteSettingsModel, KSServiceCallback callback, String registrationId) {
        // registrationId goes to the API constructor as a third argument; the other overload omits
        // it.
        new KSRemoteSettingPreferenceAPI(remoteSettingsModel, callback, registrationId).executeRequest();
    }

    @Override
    public void makeZoneAsFavorite(KSZoneSettingsModel zoneSettingsModel, KSServiceCallback callback) {
        new KSZoneSettingPreferenceAPI(zoneSettingsModel, callback).executeRequest();
    }

    @Override
    public void fetchZoneDetails(KSServiceCallback callback) {
        new KSFetchZoneDetailsAPI(callback).execute();
    }

    @Override
    public void saveElevatorFloorPreferences(KSElevatorBuilding selectedElevatorBuilding, KSElevatorFloor selectedFloor, KSServiceCallback callback) {
        // Building and floor are passed as separate objects, both from the caller's current
        // selection.
        new KSSetElevatorPreferencesApi(selectedElevatorBuilding, selectedFloor, callback).execute();
    }

    @Override
    public void saveElevatorFloorPreferences(KSElevatorBuilding selectedElevatorBuilding, KSElevatorFloor selectedFloor, KSServiceCallback callback, String key) {
        // Same as the overload above, with key added as a fourth constructor argument.
        new KSSetElevatorPreferencesApi(selectedElevatorBuilding, selectedFloor, callback, key).execute();
    }

    @Override
    public void getElevatorFloorPreferences(KSServiceCallback callback) {
        new KSGetElevatorPreferencesApi(callback).execute();
    }

    @Override
    public void getElevatorFloorPreferences(KSServiceCallback callback, String key) {
        // key is passed after the callback, the reverse of fetchRemoteReader's reader-id overload.
        new KSGetElevatorPreferencesApi(callback, key).execute();
    }

    @Override
    public void attestHealthStatus(KSAttestHealthModel attestHealthModel, KSServiceCallback callback) {
        new KSAttestHealthStatusAPI(attestHealthModel, callback).executeRequest();
    }

    @Override
    public void deleteDigitalCards(KSServiceCallback callback, KSDeleteDigitalCardRequest ksDeleteDigitalCardRequest) {
        // The API constructor takes the callback before the request, the reverse of this interface
        // method's own order after the callback.
        new KSDeleteDigitalCardsAPI(callback, ksDeleteDigitalCardRequest).executeRequest();
    }

    @Override
    public void saveAdvanceSetting(KSAdvanceSettingModel KSAdvanceSettingModel, KSServiceCallback serviceCallback) {
        // The parameter is named like its type; it is the settings model passed to the API.
        new KSAdvanceSettingApi(KSAdvanceSettingModel, serviceCallback).executeRequest();
    }

    @Override
    public void generateTempPin(KSServiceCallback serviceCallback) {
        new KSGenerateTempPinApi(serviceCallback).executeRequest();
    }

    @Override
    public void getAddedKeys(KSServiceCallback serviceCallback) {
        new KSGetAddedKeysAPI(serviceCallback).executeRequest();
    }

    @Override
    public void getRegisteredCardHolders(KSServiceCallback serviceCallback) {
        new KSGetRegisteredCardHoldersApi(serviceCallback).execute();
    }

    /**
     * No server call of the SDK serves this: the caller gets error 9002.
     */
    @Override
    public void callOperationCenter(KSServiceCallback callback) {
        KSServiceResponse response = new KSServiceResponse();
        // The response carries only this error, with no data set.
        response.setError(Utils.prepareError(9002, "Operation center is not available."));
        // The callback must be non-null, as it is called directly, and it runs on the caller's
        // thread before this method returns.
        callback.onResponse(response);
    }

    @Override
    public void fetchSubscriptionList(KSServiceCallback callback) {
        new KSFetchSubscriptionDataAPI(callback).executeRequest();
    }

    @Override
    public void getAvailableKeys(KSServiceCallback callback) {
        new KSGetAvailableKeysApi(callback).executeRequest();
    }

    @Override
    public void buildingEntryExit(KSBuildingEntryExit request, KSServiceCallback callback) {
        // One record per call; batches go through buildingEntryExitList and its own API class.
        new KSBuildingEntryExitApi(request, callback).executeRequest();
    }

    @Override
    public void buildingEntryExitList(List<KSBuildingEntryExit> request, KSServiceCallback callback) {
        // The whole list is sent through a separate API class, not as one single-record call per
        // element.
        new KSBuildingEntryExitListApi(request, callback).executeRequest();
    }

    @Override
    public void reportOfflineAccess(KSReportOfflineAccessData reportOfflineAccessData, KSServiceCallback callback) {
        // The API constructor takes the callback first, the reverse of this method's parameter
        // order.
        new KSReportOfflineAccessApi(callback, reportOfflineAccessData).executeRequest();
    }

    @Override
    public void bleHeartBeat(KSServiceCallback callback) {
        // The heartbeat, device-id and awake calls take only the callback, so nothing from the
        // caller goes into their requests.
        new KSBLEHeartbeatApi(callback).executeRequest();
    }

    @Override
    public void offlineLockInfo(KSOfflineLockNetworkRequest request, KSServiceCallback callback) {
        // The request object is passed through as built by the caller.
        new KSOfflineLockInfoApi(request, callback).executeRequest();
    }

    @Override
    public void updateDeviceId(KSServiceCallback callback) {
        new KSUpdateDeviceIdApi(callback).executeRequest();
    }

    @Override
    public void setAppAwake(KSServiceCallback callback) {
        new KSSetAwakeAppApi(callback).executeRequest();
    }
}
