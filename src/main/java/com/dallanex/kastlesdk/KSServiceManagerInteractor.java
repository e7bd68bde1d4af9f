/*
 * Declares the SDK's server-backed operations: user validation and registration, preferences,
 * digital cards and keys, remote readers, zones, elevator floor choices and health attestation.
 * Every method except isBLEUser returns void and reports its outcome through a KSServiceCallback;
 * isBLEUser answers directly. DallanexManager.fetchServiceManagerInteractor returns a new
 * KSServiceManagerImplementor on each call. Several operations come as overload pairs, where the
 * extra string argument names a reader or registration.
 */
package com.dallanex.kastlesdk;

import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.request.KSAttestHealthModel;
import com.dallanex.kastlesdk.services.api.model.request.KSDeleteDigitalCardRequest;
import com.dallanex.kastlesdk.services.api.model.request.KSRegisterUserWithPin;
import com.dallanex.kastlesdk.services.api.model.request.KSRemoteSettingsModel;
import com.dallanex.kastlesdk.services.api.model.request.KSRemoteUnlock;
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUpgradeUserRequest;
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUser;
import com.dallanex.kastlesdk.services.api.model.request.KSZoneSettingsModel;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSUserSettingModel;

public interface KSServiceManagerInteractor {

    void validateUser(KSValidateUser validateUser, KSServiceCallback callback);

    void validateUpgradeUserRequest(KSValidateUpgradeUserRequest validateUser, KSServiceCallback callback);

    /**
     * Despite its name, the first parameter is the PIN registration request; the outcome arrives
     * on serviceCallback.
     */
    void registerUserWithPin(KSRegisterUserWithPin callback, KSServiceCallback serviceCallback);

    void getAppPreferences(KSServiceCallback callback);

    void getAppPreferences(String readerId, KSServiceCallback callback);

    void unregisterUser(KSServiceCallback callback);

    void saveUserSetting(KSUserSettingModel userSettingModel, KSServiceCallback callback);

    @Deprecated
    void fetchDigitalKeysList(KSServiceCallback callback);

    void createDigitalCard(KSServiceCallback callback);

    void validateAuthorizedUser(KSServiceCallback callback);

    //RemoteReader unlock with Reader Id
    void remoteUnlock(KSRemoteUnlock request, KSServiceCallback callback);

    /**
     * This is the only synchronous member: it returns its answer instead of using a callback.
     */
    boolean isBLEUser();

    /**
     * Callback form of the reader refresh; DallanexManager's own refreshReaderData is deprecated
     * and gives no result back.
     */
    void refreshReaderData(KSServiceCallback callback);

    //All Readers
    void fetchRemoteReader(KSServiceCallback callback);

    //Remote Reader specific
    void fetchRemoteReader(String readerId, KSServiceCallback callback);

    void makeRemoteReaderFavorite(KSRemoteSettingsModel remoteSettingsModel, KSServiceCallback callback);

    /**
     * Adds a registration id to the two-argument form, placed after the callback.
     */
    void makeRemoteReaderFavorite(KSRemoteSettingsModel remoteSettingsModel, KSServiceCallback callback, String registrationId);

    void makeZoneAsFavorite(KSZoneSettingsModel zoneSettingsModel, KSServiceCallback callback);

    void fetchZoneDetails(KSServiceCallback callback);

    void saveElevatorFloorPreferences(KSElevatorBuilding selectedElevatorBuilding, KSElevatorFloor selectedFloor, KSServiceCallback callback);

    //key: Registration Id
    void saveElevatorFloorPreferences(KSElevatorBuilding selectedElevatorBuilding, KSElevatorFloor selectedFloor, KSServiceCallback callback, String key);

    void getElevatorFloorPreferences(KSServiceCallback callback);

    //For Specific Reader
    void getElevatorFloorPreferences(KSServiceCallback callback, String key);

    void attestHealthStatus(KSAttestHealthModel attestHealthModel, KSServiceCallback callback);

    /**
     * The argument order is reversed compared with most methods here: the callback comes first and
     * the request second.
     */
    void deleteDigitalCards(KSServiceCallback callback, KSDeleteDigitalCardRequest ksDeleteDigitalCardRequest);

    void saveAdvanceSetting(KSAdvanceSettingModel KSAdvanceSettingModel, KSServiceCallback serviceCallback);

    void generateTempPin(KSServiceCallback serviceCallback);

    void getAddedKeys(KSServiceCallback serviceCallback);

    void getRegisteredCardHolders(KSServiceCallback serviceCallback);

    void callOperationCenter(KSServiceCallback callback);

    void fetchSubscriptionList(KSServiceCallback callback);

    void getAvailableKeys(KSServiceCallback callback);
}
