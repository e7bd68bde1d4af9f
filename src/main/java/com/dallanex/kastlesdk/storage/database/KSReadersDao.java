package com.dallanex.kastlesdk.storage.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dallanex.kastlesdk.ble.model.KSBLEElevatorReaderProcessInfo;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDeviceAttribute;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSEncryptionCredentialsGUID;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSEnterpriseConfigurationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSEnterpriseSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSInstitutionSubscriptionsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderCapabilitiesNetworkModel;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderInstSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSSiteConfigurationDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;
import com.dallanex.kastlesdk.services.api.model.response.KSSiteKey;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionCipherData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionCredentialData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionLockTourData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionSecurityTokenData;
import com.dallanex.kastlesdk.storage.database.model.KSBLEServiceUUID;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderAppInfo;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderConfigurationData;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.database.model.KSCardholderLocalData;
import com.dallanex.kastlesdk.storage.database.model.KSElevatorBuildingData;
import com.dallanex.kastlesdk.storage.database.model.KSElevatorFloorData;
import com.dallanex.kastlesdk.storage.database.model.KSHandsFreeEnabledInstData;
import com.dallanex.kastlesdk.storage.database.model.KSUserPreferenceDataModel;

import java.util.List;

/**
 * This is a DAO interface to manage different CRUD operations on room entity.
 */
@Dao
public interface KSReadersDao {

    //region CardHolder APP INFO

    /**
     * add new Cardholders APP data into database
     *
     * @param appLogData APP data
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHolderAppInfo(KSCardHolderAppInfo appLogData);

    /**
     * read Cardholders APP data from database
     *
     * @return list of Cardholders APP data
     */
    @Query("SELECT * FROM CardHolderAppInfo WHERE isActive = 1")
    List<KSCardHolderAppInfo> getCardHoldersAppInfo();

    /**
     * read Cardholder APP data from database
     *
     * @param cardholderID cardholder ID
     * @return Cardholder APP data
     */
    @Query("SELECT * FROM CardHolderAppInfo WHERE cardholderID = :cardholderID AND isActive = 1")
    KSCardHolderAppInfo getCardHolderAppInfoByCardholderID(String cardholderID);

    /**
     * delete Cardholders APP info by cardholder ID
     *
     * @param cardholderID cardholder ID
     * @return count of deleted rows
     */
    @Query("DELETE FROM CardHolderAppInfo WHERE cardholderID = :cardholderID")
    int deleteCardHolderAppInfoByCardholderID(String cardholderID);

    /**
     * Delete All Cardholders APP data from database
     *
     * @return count of deleted rows
     */
    @Query("DELETE FROM CardHolderAppInfo")
    int deleteCardHoldersAppInfo();

    /**
     * REPLACE makes SQLite delete the conflicting row before inserting, so stored values are not
     * kept for fields left unset on the new object. A list insert runs in one transaction, so a
     * failure stores none of the rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHoldersAppInfo(List<KSCardHolderAppInfo> appInfoData);

    //endregion

    /**
     * Method to get the list of cardDetails saved in DB.
     *
     * @return KSCardDetailsData.
     */
    @Query("SELECT * FROM CardDetail WHERE isActive = 1")
    List<KSCardDetailsNetworkData> getCardDetailsList();

    /**
     * Method to insert the list of cardDetails to DB.
     *
     * @param data KSCardDetailsNetworkData.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardDetails(List<KSCardDetailsNetworkData> data);

    /**
     * Method to delete all CardDetails from DB.
     */
    @Query("DELETE FROM CardDetail")
    void deleteCardDetails();

    /**
     * Method to get the list of reader data saved in DB.
     *
     * @return KSReaderNetworkData.
     */
    @Query("SELECT * FROM Reader WHERE isActive = 1")
    List<KSReaderNetworkData> getReadersData();

    /**
     * Method to get the list of Dormakaba readers.
     * @return list of Dormakaba readers.
     */
    @Query("SELECT * FROM ReaderCapability WHERE Vendor = 'Dormakaba'")
    List<KSReaderCapabilitiesNetworkModel> getDormakabaReadersData();
    
    /**
     * Method to get the list of non BLE reader data saved in DB.
     *
     * @return KSReaderNetworkData.
     */
    @Query("SELECT * FROM NonBLEReader")
    List<KSReaderNetworkData> getNonBLEReadersData();

    /**
     * Method to insert a reader data to DB.
     *
     * @param data KSReaderNetworkData.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(KSReaderNetworkData data);

    /**
     * Method to insert the list of reader data to DB.
     *
     * @param data KSReaderNetworkData.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertReaders(List<KSReaderNetworkData> data);

    /**
     * Method to insert the list of reader data to DB.
     *
     * @param data KSReaderNetworkData.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<KSReaderNetworkData> data);

    /**
     * Method to insert the list of non BLE readers  to DB.
     *
     * @param data KSNonBLEReaderNetworkData.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNonBLEReaders(List<KSNonBleReaderNetworkData> data);
    
    /**
     * Method to insert the list of service uuid data to DB.
     *
     * @param data KSBLEServiceUUIDData.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertServiceUUIDs(List<KSBLEServiceUUID> data);

    /**
     * Method to get the list of BLE Service UUIDs saved in DB.
     *
     * @return List<KSBLEServiceUUIDData>.
     */
    @Query("SELECT * from ServiceUUIDs WHERE isActive = 1")
    List<KSBLEServiceUUID> getBLEServiceUUIDs();

    /**
     * Returns active UUIDs of one cardholder. A null cardholderID matches no row, since "= NULL"
     * is never true in SQL.
     */
    @Query("SELECT * from ServiceUUIDs WHERE cardholderID = :cardholderID AND isActive = 1")
    List<KSBLEServiceUUID> getBLEServiceUUIDsByCardholderID(String cardholderID);


    /**
     * Method to get the reader data for the given reader ID from DB.
     *
     * @param readerID reader ID.
     * @return KSReaderNetworkData - reader data.
     */
    @Query("SELECT Reader.* from Reader WHERE Reader.ReaderId =:readerID AND Reader.isActive = 1")
    KSReaderNetworkData getReaderDataByReaderId(int readerID);

    /**
     * Get the reader data for the given non BLE reader ID from DB.
     *
     * @param readerID non BLE reader ID.
     * @return KSReaderNetworkData reader data for given non BLE reader ID.
     */
    @Query("SELECT NonBLEReader.* from NonBLEReader WHERE NonBLEReader.ReaderId =:readerID AND NonBLEReader.isActive = 1")
    KSReaderNetworkData getNonBLEReaderDataByReaderId(int readerID);

    /**
     * Method to delete reader data from DB.
     */
    @Query("DELETE FROM Reader")
    int deleteReaders();

    /**
     * Same statement as deleteReaders. Both clear the readers of every cardholder and return the
     * number removed.
     */
    @Query("DELETE FROM Reader")
    int deleteAll();

    /**
     * Method to delete all non BLE reader data from DB.
     */
    @Query("DELETE FROM NonBLEReader")
    int deleteNonBLEReaders();

    /**
     * Clears the floors of all cardholders. To remove only one cardholder's floors, use
     * deleteElevatorFloorDetailsByCardholderID.
     */
    @Query("DELETE FROM ElevatorFloor")
    int deleteAllElevatorFloorsData();

    /**
     * isActive is not tested, so inactive readers are removed as well. Returns 0 when the
     * cardholder has no readers.
     */
    @Query("DELETE FROM Reader WHERE cardholderID = :cardholderID")
    int deleteReadersByCardholderID(String cardholderID);

    /**
     * Removes every non-BLE reader of the cardholder, active or not, and returns the count.
     */
    @Query("DELETE FROM NonBLEReader WHERE cardholderID = :cardholderID")
    int deleteNonBLEReadersByCardholderID(String cardholderID);

    /**
     * Method to delete UUID data from DB.
     */
    @Query("DELETE FROM ServiceUUIDs")
    int deleteServiceUUIDs();

    /**
     * Removes the cardholder's UUIDs whatever their isActive value.
     */
    @Query("DELETE FROM ServiceUUIDs WHERE cardholderID = :cardholderID")
    int deleteServiceUUIDsByCardholderID(String cardholderID);

    /**
     * Includes inactive readers, unlike getReadersDataByCardholderID below.
     */
    @Query("SELECT * FROM Reader WHERE cardholderID = :cardholderID")
    List<KSReaderNetworkData> getReaderDataByCardholderID(String cardholderID);

    /**
     * Returns active readers only. The query above returns the same rows without the isActive
     * filter.
     */
    @Query("SELECT * FROM Reader WHERE cardholderID = :cardholderID AND isActive = 1")
    List<KSReaderNetworkData> getReadersDataByCardholderID(String cardholderID);

    /**
     * Matches by primary key and overwrites every column. If the key is not stored, nothing
     * changes and no row is inserted.
     */
    @Update
    void updateReaderInstance(KSReaderNetworkData readerData);

    /**
     * Method to get building data by cardholder ID.
     *
     * @param cardholderID - ID of the cardholder.
     * @return - List of building data.
     */
    @Query("SELECT * FROM KSBuildingLocationData WHERE isActive = 1 AND Buildings_CardholderId = :cardholderID LIMIT 1")
    List<KSBuildingLocationNetworkData> getBuildingDataByCardholderID(String cardholderID);

    /**
     * Method to insert the list of KSBuildingLocationNetworkData data to DB.
     *
     * @param data KSBuildingLocationNetworkData.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBuildingsData(List<KSBuildingLocationNetworkData> data);

    /**
     * Method to get the list of KSBuildingLocationNetworkData saved in DB.
     *.
     * @return KSBuildingLocationNetworkData.
     */
    @Query("SELECT * FROM KSBuildingLocationData WHERE isActive = 1")
    List<KSBuildingLocationNetworkData> getBuildingData();

    /**
     * Method to get KSBuildingLocationNetworkData saved in DB.
     *
     * @param buildingId - building auto ID.
     * @return KSBuildingLocationNetworkData.
     */
    @Query("SELECT * FROM KSBuildingLocationData WHERE buildingId = :buildingId AND isActive = 1")
    KSBuildingLocationNetworkData getBuildingDataForBuildingId(int buildingId);

    /**
     * Method to delete all KSBuildingLocationNetworkData data from DB.
     */
    @Query("DELETE FROM KSBuildingLocationData")
    int deleteAllBuildingData();

    /**
     * Matches the Buildings_CardholderId column and returns the number of buildings removed.
     */
    @Query("DELETE FROM KSBuildingLocationData WHERE Buildings_CardholderId = :cardholderID")
    int deleteBuildingsByCardholderID(String cardholderID);

    /**
     * The WHERE tests on aliases c and f discard the NULL-padded rows the LEFT JOINs would add, so
     * both joins behave as inner joins. LIMIT 1 caps the result at one element. An empty list
     * means no active building row for the cardholder is linked to a building listed in
     * ElevatorBuilding.
     */
    @Query("SELECT * FROM KSBuildingLocationData p LEFT JOIN KSBuildingLocationData c ON p.Buildings_CardholderId = c.CardHolderID LEFT JOIN KSBuildingLocationData f On c.Buildings_BuildingID = f.Buildings_ID WHERE c.Buildings_CardholderId = :cardholderID AND f.Buildings_Id IN (SELECT BuildingId from ElevatorBuilding) AND p.isActive = 1 AND c.isActive = 1 LIMIT 1")
    List<KSBuildingLocationNetworkData> getBuildingsByCardholderID(String cardholderID);

    /**
     * Method to get the list of KSBuildingLocationNetworkData(Geo Fencing) saved in DB.
     *.
     * @return KSBuildingLocationNetworkData.
     */
    @Query("SELECT * FROM KSBuildingLocationData WHERE isActive = 1")
    List<KSBuildingLocationNetworkData> getGeoFenceData();

    /**
     * Overload of getGeoFenceData that returns only the given cardholder's active buildings.
     */
    @Query("SELECT * FROM KSBuildingLocationData WHERE Buildings_CardholderId = :cardholderID AND isActive = 1")
    List<KSBuildingLocationNetworkData> getGeoFenceData(String cardholderID);

    /**
     * Method to get KSBuildingLocationNetworkData(Geo Fencing) saved in DB.
     *
     * @param buildingId - building auto ID.
     * @return KSBuildingLocationNetworkData.
     */
    @Query("SELECT * FROM KSBuildingLocationData WHERE buildingId = :buildingId AND isActive = 1")
    KSBuildingLocationNetworkData getGeoFenceDataForBuildingId(int buildingId);

    /**
     * Method to delete all KSBuildingLocationNetworkData (Geo fencing) data from DB.
     */
    @Query("DELETE FROM KSBuildingLocationData")
    int deleteAllGeoFencedata();

    @Query("DELETE FROM KSBuildingLocationData WHERE CardHolderID = :buildingId")
    void deleteGeofenceBuildingData(String buildingId);


    /**
     * Method to insert the access key and site id to DB.
     *
     * @param data of the KSValidKeyNetworkData.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertKeysData(List<KSValidKeyNetworkData> data);

    /**
     * Method to delete all access keys and site id from DB.
     */
    @Query("DELETE FROM Keys")
    int deleteAllKeys();

    /**
     * Returns the number of keys removed for the cardholder, or 0 when none were stored.
     */
    @Query("DELETE FROM Keys WHERE cardholderID = :cardholderID")
    int deleteKeysByCardholderID(String cardholderID);

    /**
     * Has no cardholder or isActive filter, so keys of every cardholder are returned.
     */
    @Query("SELECT * FROM Keys")
    List<KSValidKeyNetworkData> getKeysData();

    /**
     * Has no isActive test, so every stored key of the cardholder is returned.
     */
    @Query("SELECT * FROM Keys WHERE cardholderID = :cardholderID")
    List<KSValidKeyNetworkData> getKeysDataByCardholderID(String cardholderID);

    /**
     * Matches on ReaderId only, so keys belonging to different cardholders for the same reader are
     * all returned.
     */
    @Query("SELECT * FROM Keys WHERE ReaderId = :readerId")
    List<KSValidKeyNetworkData> getKeysByReaderId(int readerId);

    /**
     * Deletes every key row carrying this attestHealthId, across all cardholders.
     */
    @Query("DELETE FROM Keys WHERE attestHealthId = :attestHealthId")
    void deleteAttestHealthData(String attestHealthId);

    /**
     * Includes inactive rows, unlike getNonBLEReaderDataByReaderId, which filters on isActive.
     */
    @Query("SELECT * FROM NonBLEReader WHERE cardholderID = :cardholderID")
    List<KSReaderNetworkData> getNonBLEReadersDataByCardholderID(String cardholderID);

    /**
     * Method to insert the building details data to DB.
     *
     * @param data List<KSBuildingDetailsNetworkData>.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBuildingDetails(List<KSBuildingDetailsNetworkData> data);

    /**
     * Method to delete old building details from the DB.
     *
     * @param buildingId buildingId.
     */
    @Query("DELETE FROM BuildingDetails WHERE BuildingID=:buildingId")
    void deleteBuildingDetails(String buildingId);

    /**
     * Method to get the list of Building details for the given building Id.
     *
     * @param buildingId of building.
     * @Return List<KSBuildingDetailsNetworkData> list of Building details of the given building Id.
     */
    @Query("SELECT * FROM BuildingDetails WHERE BuildingID=:buildingId")
    List<KSBuildingDetailsNetworkData> getBuildingDetails(String buildingId);


    /**
     * Method to save list of beacons
     *
     * @param beaconsDataList
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBeaconsData(List<KSBeaconNetworkData> beaconsDataList);

    /**
     * Method to get the list of beacons.
     *
     * @return List<KSBeaconsData>
     */
    @Query("SELECT * from Beacons")
    List<KSBeaconNetworkData> getBeaconDataList();

    /**
     * Method to delete all beacons.
     */
    @Query("DELETE from Beacons")
    void deleteBeaconsData();


    /**
     * Insert one or many reader institution subscriptions into ReaderInstSubscription table.
     *
     * @param data of type KSReaderInstSubscriptionNetworkData containing the reader institution subscription data to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertReaderInstSubscription(List<KSReaderInstSubscriptionNetworkData> data);

    /**
     * Retrieves a list of reader institution subscription data from the database.
     *
     * @return a List of KSReaderInstSubscriptionNetworkData objects containing the reader institution subscription data.
     */
    @Query("SELECT * from ReaderInstSubscription WHERE isActive = 1")
    List<KSReaderInstSubscriptionNetworkData> getReaderInstSubscriptions();

    /**
     * Retrieves a list of KSReaderInstSubscriptionNetworkData objects from the database for a given card holder ID.
     *
     * @param cardHolderId of card holder to retrieve data for.
     * @return a list of KSReaderInstSubscriptionNetworkData objects containing the institution subscription data for the given card holder ID.
     */
    @Query("SELECT * from ReaderInstSubscription WHERE PublicUserId = :cardHolderId AND isActive = 1 Limit 1")
    List<KSReaderInstSubscriptionNetworkData> getReaderInstSubscriptionsByCardHolderId(String cardHolderId);

    /**
     * Deletes all instance subscription data from the ReaderInstSubscription table.
     */
    @Query("DELETE From ReaderInstSubscription")
    int deleteAllReaderInstSubscriptionsData();

    /**
     * The cardholder ID is matched against the PublicUserId column, the same column used by
     * getReaderInstSubscriptionsByCardHolderId.
     */
    @Query("DELETE From ReaderInstSubscription WHERE PublicUserId = :cardholderID")
    int deleteReaderInstSubscriptionsByCardholderID(String cardholderID);

    /**
     * Insert one or many institution subscription items into InstitutionSubscriptions table.
     *
     * @param data of type KSInstitutionSubscriptionsNetworkData containing the institution subscription data to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInstitutionSubscriptions(List<KSInstitutionSubscriptionsNetworkData> data);

    /**
     * Fetches all Institution Subscription items.
     */
    @Query("SELECT * FROM InstitutionSubscriptions WHERE isActive = 1")
    List<KSInstitutionSubscriptionsNetworkData> getInstitutionSubscriptions();

    /**
     * Deletes all Institute Subscription items
     */
    @Query("DELETE FROM InstitutionSubscriptions")
    int deleteInstituteSubscription();

    /**
     * REPLACE overwrites any stored subscription that has the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEnterpriseSubscriptions(List<KSEnterpriseSubscriptionNetworkData> enterpriseSubscriptionList);

    /**
     * Clears the subscriptions of every cardholder and returns the number removed.
     */
    @Query("DELETE FROM `EnterpriseSubscription`")
    int deleteEnterpriseSubscriptions();

    /**
     * Includes inactive subscriptions, unlike getEnterpriseSubscription.
     */
    @Query("SELECT * FROM EnterpriseSubscription WHERE `cardholderID` = :cardholderID")
    List<KSEnterpriseSubscriptionNetworkData> getEnterpriseSubscriptionByCardholderID(String cardholderID);

    /**
     * Returns active rows of all cardholders.
     */
    @Query("SELECT * FROM `EnterpriseSubscription` WHERE isActive = 1")
    List<KSEnterpriseSubscriptionNetworkData> getEnterpriseSubscription();

    @Query("DELETE FROM `EnterpriseSubscription` WHERE cardholderID = :cardholderID")
    int deleteEnterpriseSubscriptionsByCardholderID(String cardholderID);

    /**
     * Returns at most one element: the row with the highest enterPriceSubID, across all
     * cardholders and regardless of isActive.
     */
    @Query("SELECT * FROM `EnterpriseSubscription` ORDER BY `enterPriceSubID` DESC LIMIT 1")
    List<KSEnterpriseSubscriptionNetworkData> getEnterPriseSubscriptions();


    /**
     * REPLACE overwrites stored rows that have the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSiteConfigurationData(List<KSSiteConfigurationDetailsNetworkData> siteConfigurationDetailsList);

    /**
     * Has no filter, so every stored row is returned regardless of cardholder or isActive.
     */
    @Query("SELECT * FROM `SiteConfigurationDetails`")
    List<KSSiteConfigurationDetailsNetworkData> getSiteConfigurationDetailsList();

    /**
     * REPLACE overwrites stored configurations that have the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEnterpriseConfigurations(List<KSEnterpriseConfigurationNetworkData> enterpriseConfigurationsList);

    /**
     * Returns only active rows for the given cardholder.
     */
    @Query("SELECT * FROM `EnterpriseConfiguration` WHERE cardholderID = :cardholderId AND isActive = 1")
    List<KSEnterpriseConfigurationNetworkData> getEnterpriseConfigurationsByCardholderID(String cardholderId);

    /**
     * Removes both active and inactive rows of the cardholder.
     */
    @Query("DELETE FROM `EnterpriseConfiguration` WHERE cardholderID = :cardholderID")
    int deleteEnterpriseConfigurationsByCardholderID(String cardholderID);

    /**
     * Returns at most one element: the row with the highest entConfigID, across all cardholders
     * and regardless of isActive.
     */
    @Query("SELECT * FROM `EnterpriseConfiguration` ORDER BY `entConfigID` DESC LIMIT 1")
    List<KSEnterpriseConfigurationNetworkData> getEnterpriseConfigurations();

    /**
     * Clears the configurations of all cardholders.
     */
    @Query("DELETE FROM `EnterpriseConfiguration`")
    int deleteEnterpriseConfigurations();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertHandsFreeEnabledInstIds(List<KSHandsFreeEnabledInstData> handsFreeEnabledInstIdList);

    /**
     * Returns active rows across all cardholders.
     */
    @Query("SELECT * FROM `HandsFreeEnabledInstIds` WHERE isActive = 1")
    List<KSHandsFreeEnabledInstData> getHandsFreeEnabledInstIds();

    /**
     * Includes inactive rows, unlike getHandsFreeEnabledInstIds.
     */
    @Query("SELECT * FROM `HandsFreeEnabledInstIds` WHERE cardholderID = :cardholderID")
    List<KSHandsFreeEnabledInstData> getHandsFreeEnabledInstIdsByCardholderID(String cardholderID);

    @Query("DELETE FROM `HandsFreeEnabledInstIds`")
    int deleteHandsFreeEnabledInstIdsInfo();

    /**
     * Removes the cardholder's rows whatever their isActive value.
     */
    @Query("DELETE FROM `HandsFreeEnabledInstIds` WHERE cardholderID = :cardholderID")
    int deleteHandsFreeEnabledInstIdsInfoByCardholderID(String cardholderID);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDeviceAttributes(List<KSDeviceAttribute> deviceAttributesList);

    /**
     * Returns active attributes of every cardholder.
     */
    @Query("SELECT * FROM `DeviceAttributes` WHERE isActive = 1")
    List<KSDeviceAttribute> getDeviceAttributes();

    /**
     * The column is written cardHolderID. SQLite column names are case-insensitive, so this
     * matches a column declared as cardholderID too.
     */
    @Query("SELECT * FROM `DeviceAttributes` WHERE cardHolderID = :cardholderID")
    List<KSDeviceAttribute> getDeviceAttributesByCardholderID(String cardholderID);

    @Query("DELETE FROM `DeviceAttributes`")
    int deleteDeviceAttributes();

    /**
     * Removes active and inactive attributes of the cardholder.
     */
    @Query("DELETE FROM `DeviceAttributes` WHERE cardHolderID = :cardholderID")
    int deleteDeviceAttributesByCardHolderID(String cardholderID);

    //region BLE model Reader Capabilities

    /**
     * Inserts readerCapabilities data.
     *
     * @param ReaderCapabilitiesList to be inserted into the database.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertReaderCapabilities(List<KSReaderCapabilitiesNetworkModel> ReaderCapabilitiesList);

    /**
     * Retrieves the BLE reader capabilities from the database for the specified card holder ID.
     *
     * @return a KSReaderCapabilitiesNetworkModel object representing the readerCapabilities data.
     */
    @Query("SELECT * FROM `ReaderCapability` WHERE cardholderID =:cardholderID AND readerCapabilitySet = 'BLE'")
    KSReaderCapabilitiesNetworkModel getReaderCapabilitiesByCardholderIDAndreaderId(String cardholderID, int readerId);

    /**
     * Deletes every capability set of the cardholder, not only the 'BLE' rows that the read above
     * selects.
     */
    @Query("DELETE FROM `ReaderCapability` WHERE cardholderID = :cardholderID")
    void deleteReaderCapabilitiesByCardholderID(String cardholderID);

    @Query("DELETE FROM `SiteConfigurationDetails`")
    void deleteSiteConfigurationByCardholderID(String cardholderID);

    //endregion

    //region Card details

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardDetail(KSCardDetailsNetworkData cardDetail);

    /**
     * Same statement as deleteCardDetails, but returns the number of rows removed.
     */
    @Query("DELETE FROM CardDetail")
    int deleteAllCardDetailsData();

    /**
     * Removes all card details of the cardholder, whatever their format.
     */
    @Query("DELETE FROM CardDetail WHERE cardholderID = :cardholderID")
    int deleteCardDetailsByCardholderID(String cardholderID);

    /**
     * Returns a row count, not a flag, so callers compare it with zero. It counts rows of every
     * cardholder; for example, two cardholders sharing format 5 give 2.
     */
    @Query("SELECT COUNT(*) FROM CardDetail WHERE CardFormatId = :cardFormatId")
    int isCardFormatIdExist(int cardFormatId);

    /**
     * Ignores the cardholder. When several rows share the format ID, LIMIT 1 without ORDER BY
     * returns one of them in no defined order. Returns null when none match.
     */
    @Query("SELECT * FROM CardDetail WHERE CardFormatId = :cardFormatId LIMIT 1")
    KSCardDetailsNetworkData getCardDetailsByCardFormatId(int cardFormatId);

    /**
     * Returns null unless a row matches both the format ID and the cardholder.
     */
    @Query("SELECT * FROM CardDetail WHERE CardFormatId = :cardFormatId AND cardholderID = :cardholderID LIMIT 1")
    KSCardDetailsNetworkData getCardDetailsByCardHolderAndFormatId(int cardFormatId, String cardholderID);

    /**
     * Returns null when no row matches. Among duplicates the row returned is unspecified, since
     * there is no ORDER BY.
     */
    @Query("SELECT * FROM CardDetail WHERE CardProvisionIdentifier = :cardProvisionIdentifier LIMIT 1")
    KSCardDetailsNetworkData getCardDetailsByCardProvisionIdentifier(String cardProvisionIdentifier);

    /**
     * Room expands the list into one placeholder per element. SQLite treats NOT IN () as true, so
     * an empty list deletes every row for that format and cardholder. A null element makes NOT IN
     * yield NULL for every row, which deletes nothing. A very long list can exceed SQLite's limit
     * on bound variables.
     */
    @Query("DELETE FROM CardDetail WHERE CardFormatId = :cardFormatId AND cardholderID = :cardholderID AND CardProvisionIdentifier NOT IN (:cardProvisionIdentifiers)")
    void deleteNFCCardDetailsByCardholderID(Integer cardFormatId, String cardholderID, List<String> cardProvisionIdentifiers);

    //endregion

    //region Encryption credentials GUID

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEncryptionCredentialsGUID(List<KSEncryptionCredentialsGUID> encryptionCredentialsGUIDs);

    /**
     * Returns rows of all cardholders, with no isActive filter.
     */
    @Query("SELECT * FROM EncryptionCredentialsGUID")
    List<KSEncryptionCredentialsGUID> getEncryptionCredentialsGUID();

    @Query("DELETE FROM EncryptionCredentialsGUID")
    int deleteAllEncryptionCredentialsGUIDsData();

    @Query("DELETE FROM EncryptionCredentialsGUID WHERE cardholderID = :cardholderID")
    int deleteEncryptionCredentialsGUIDByCardholderID(String cardholderID);

    //endregion

    //region Elevator Floor

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertElevatorFloorDetails(List<KSElevatorFloorData> elevatorFloorDetails);

    /**
     * Returns the floors of every cardholder.
     */
    @Query("SELECT * FROM ElevatorFloor")
    List<KSElevatorFloorData> getElevatorFloorDetails();

    /**
     * Same query as getElevatorFloorDetailsByCardholderID.
     */
    @Query("SELECT * FROM ElevatorFloor WHERE cardholderID = :cardholderID")
    List<KSElevatorFloorData> getElevatorFloorByCardHolderId(String cardholderID);

    /**
     * Returns an empty list, never null, when the cardholder has no floors.
     */
    @Query("SELECT * FROM ElevatorFloor WHERE cardholderID = :cardholderID")
    List<KSElevatorFloorData> getElevatorFloorDetailsByCardholderID(String cardholderID);

    /**
     * A null buildingId binds NULL, which matches no row and yields an empty list.
     */
    @Query("SELECT * FROM ElevatorFloor WHERE BuildingId = :buildingId")
    List<KSElevatorFloorData> getElevatorFloorDetailsByBuildingId(Integer buildingId);

    /**
     * Returns null when no floor has this ID.
     */
    @Query("SELECT * FROM ElevatorFloor WHERE FloorId = :floorId")
    KSElevatorFloorData getElevatorFloorByFloorID(int floorId);

    @Query("DELETE FROM ElevatorFloor WHERE cardholderID = :cardholderID")
    int deleteElevatorFloorDetailsByCardholderID(String cardholderID);

    /**
     * Matches the row by primary key and writes every column, not only isDefault. Returns the
     * number of rows changed, which is 0 when that key is not stored.
     */
    @Update
    int updateDefaultFloor(KSElevatorFloorData elevatorFloorData);

    /**
     * If several floors of the building are flagged isDefault, LIMIT 1 returns one of them.
     * Returns null when none is flagged.
     */
    @Query("SELECT * FROM ElevatorFloor WHERE BuildingId = :buildingId AND isDefault = 1 LIMIT 1")
    KSElevatorFloorData getPreviousDefaultFloorForBuildingID(int buildingId);

    //endregion

    //region Elevator Building

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertElevatorBuildingDetails(List<KSElevatorBuildingData> elevatorBuildingDetails);

    /**
     * Returns null when the building is absent or buildingId is null. If several rows match, Room
     * returns the first row read.
     */
    @Query("SELECT * FROM ElevatorBuilding WHERE BuildingId = :buildingId")
    KSElevatorBuildingData getElevatorBuildingDetailByBuildingId(Integer buildingId);

    @Query("SELECT * FROM ElevatorBuilding")
    List<KSElevatorBuildingData> getElevatorBuildingDetails();

    /**
     * Same query as getElevatorBuildingDetailsForCardHolderId and
     * getElevatorBuildingsByCardholderID.
     */
    @Query("SELECT * FROM ElevatorBuilding WHERE cardholderID = :cardholderID")
    List<KSElevatorBuildingData> getElevatorBuildingDetailsByCardholderID(String cardholderID);

    /**
     * Same query as getElevatorBuildingDetailsByCardholderID.
     */
    @Query("SELECT * FROM ElevatorBuilding WHERE cardholderID = :cardholderID")
    List<KSElevatorBuildingData> getElevatorBuildingDetailsForCardHolderId(String cardholderID);

    /**
     * Same query as getElevatorBuildingDetailsByCardholderID.
     */
    @Query("SELECT * FROM ElevatorBuilding WHERE cardholderID = :cardholderID")
    List<KSElevatorBuildingData> getElevatorBuildingsByCardholderID(String cardholderID);

    /**
     * Clears the elevator buildings of all cardholders.
     */
    @Query("DELETE FROM ElevatorBuilding")
    int deleteAllElevatorBuildingData();

    @Query("DELETE FROM ElevatorBuilding WHERE cardholderID = :cardholderID")
    int deleteElevatorBuildingsByCardholderID(String cardholderID);

    //endregion

    //region Elevator ReaderProcess

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertElevatorReaderProcessInfo(KSBLEElevatorReaderProcessInfo elevatorReaderProcessInfo);

    /**
     * List form of insertElevatorReaderProcessInfo, run in one transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertElevatorReaderProcessInfoList(List<KSBLEElevatorReaderProcessInfo> readerProcessInfoList);

    @Query("SELECT * FROM ElevatorReaderProcessInfo")
    List<KSBLEElevatorReaderProcessInfo> getElevatorReaderProcessInfoList();

    /**
     * Ignores readerID. When the cardholder has entries for several readers, LIMIT 1 returns one
     * of them in no defined order.
     */
    @Query("SELECT * FROM ElevatorReaderProcessInfo WHERE cardholderID = :cardholderID LIMIT 1")
    KSBLEElevatorReaderProcessInfo getElevatorReaderProcessInfoByCardholderID(String cardholderID);

    /**
     * Returns null when the cardholder has no entry for this reader.
     */
    @Query("SELECT * FROM ElevatorReaderProcessInfo WHERE cardholderID = :cardholderID AND readerID = :readerID LIMIT 1")
    KSBLEElevatorReaderProcessInfo getElevatorReaderProcessInfo(String cardholderID, String readerID);

    @Query("DELETE FROM ElevatorReaderProcessInfo WHERE cardholderID = :cardholderID")
    void deleteElevatorReaderProcessInfoByCardholderID(String cardholderID);

    //endregion

    //region Allegion Access

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllegionTouringCredentialData(List<KSAllegionCredentialData> allegionCredentialData);

    /**
     * Single-row overload of the list insert above. REPLACE overwrites the row that has the same
     * key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllegionTouringCredentialData(KSAllegionCredentialData allegionCredentialData);

    /**
     * Changes only the flag column. A reader with no stored credential is left untouched, and no
     * row is created for it.
     */
    @Query("UPDATE AllegionCredential SET isNeedTokenRefresh = :isNeedTokenRefresh WHERE readerId = :readerId")
    void updateAllegionTouringCredentialData(int readerId, boolean isNeedTokenRefresh);

    /**
     * Returns credentials of every reader.
     */
    @Query("SELECT * FROM AllegionCredential")
    List<KSAllegionCredentialData> getAllegionCredentialData();

    /**
     * Returns null when no credential is stored for the reader or when readerId is null.
     */
    @Query("SELECT * FROM AllegionCredential WHERE readerId = :readerId LIMIT 1")
    KSAllegionCredentialData getAllegionCredentialDataByReaderId(Integer readerId);

    /**
     * Clears the credentials of every reader.
     */
    @Query("DELETE FROM AllegionCredential")
    void deleteAllegionCredentialData();

    @Query("DELETE FROM AllegionCredential WHERE readerId = :readerId")
    void deleteAllegionCredentialDataByReaderId(int readerId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllegionLockTourData(List<KSAllegionLockTourData> allegionLockTourData);

    @Query("SELECT * FROM AllegionLockTour")
    List<KSAllegionLockTourData> getAllegionTourData();

    /**
     * Returns every tour row of the reader. A null readerId yields an empty list.
     */
    @Query("SELECT * FROM AllegionLockTour WHERE readerId = :readerId")
    List<KSAllegionLockTourData> getAllegionTourDataByReaderId(Integer readerId);

    /**
     * Clears the tour data of all readers.
     */
    @Query("DELETE FROM AllegionLockTour")
    void deleteAllegionLockTourData();

    @Query("DELETE FROM AllegionLockTour WHERE readerId = :readerId")
    void deleteAllegionLockTourDataByReaderId(int readerId);

    /**
     * REPLACE overwrites a stored cipher row that has the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllegionCipherData(KSAllegionCipherData cipherData);

    @Query("SELECT * FROM AllegionCipher")
    List<KSAllegionCipherData> getAllegionCipherData();

    /**
     * Removes every cipher row carrying this acknowledgementKey.
     */
    @Query("DELETE FROM AllegionCipher WHERE acknowledgementKey = :acknowledgementKey")
    void deleteAllegionAcknowledgement(String acknowledgementKey);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllegionSecurityTokenData(List<KSAllegionSecurityTokenData> allegionSecurityTokenData);

    /**
     * A null readerId yields an empty list.
     */
    @Query("SELECT * FROM AllegionSecurityToken WHERE readerId = :readerId")
    List<KSAllegionSecurityTokenData> getAllegionSecurityTokensByReaderId(Integer readerId);

    /**
     * Clears the tokens of all readers. No per-reader delete exists for this table.
     */
    @Query("DELETE FROM AllegionSecurityToken")
    void deleteAllegionSecurityTokenData();

    /**
     * REPLACE overwrites stored site keys that have the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllegionSiteKeys(List<KSSiteKey> siteKeys);

    @Query("SELECT * FROM AllegionSiteKey")
    List<KSSiteKey> getAllegionSiteKeys();

    /**
     * Clears every stored site key.
     */
    @Query("DELETE FROM AllegionSiteKey")
    void deleteAllAllegionSiteKeys();

    //endregion

    //region Cardholder Allegion CMS

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHolderAllegionCMSData(KSAllegionCMSData data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHoldersAllegionCMSData(List<KSAllegionCMSData> data);

    /**
     * Returns rows of all cardholders.
     */
    @Query("SELECT * FROM AllegionCMSData")
    List<KSAllegionCMSData> getCardHoldersAllegionCMSData();

    /**
     * Returns null when the cardholder has no row.
     */
    @Query("SELECT * FROM AllegionCMSData WHERE cardholderID = :cardholderID LIMIT 1")
    KSAllegionCMSData getCardHolderAllegionCMSByCardholderID(String cardholderID);

    @Query("DELETE FROM AllegionCMSData WHERE cardholderID = :cardholderID")
    int deleteCardholderAllegionCMSByCardholderID(String cardholderID);

    /**
     * Clears the data of every cardholder and returns the number of rows removed.
     */
    @Query("DELETE FROM AllegionCMSData")
    int deleteCardHoldersAllegionCMSData();

    //endregion

    //region Cardholder

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHolder(KSCardHolderData cardHolderData);

    /**
     * List overload with the same effect as insertCardHolders.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHolder(List<KSCardHolderData> cardHolderData);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHolders(List<KSCardHolderData> cardHolderData);

    /**
     * Despite the name, all columns of the matching cardholder row are written. When the primary
     * key is absent, nothing is stored.
     */
    @Update
    void updatePKOCPendingStatus(KSCardHolderData cardHolderData);

    @Query("SELECT * FROM CardHolder")
    List<KSCardHolderData> getCardHolders();

    /**
     * Returns null when the cardholder is not stored.
     */
    @Query("SELECT * FROM CardHolder WHERE cardholderID = :cardholderID LIMIT 1")
    KSCardHolderData getCardHolderByCardholderID(String cardholderID);

    /**
     * Clears every cardholder row and returns the count.
     */
    @Query("DELETE FROM CardHolder")
    int deleteCardHolders();

    @Query("DELETE FROM CardHolder WHERE cardholderID = :cardholderID")
    int deleteCardHolderByCardholderID(String cardholderID);

    //endregion

    //region Cardholder local data

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHolderLocalData(KSCardholderLocalData localData);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHoldersLocalData(List<KSCardholderLocalData> localData);

    @Query("SELECT * FROM CardHolderLocalData")
    List<KSCardholderLocalData> getCardHoldersLocalData();

    /**
     * Returns null when the cardholder has no local data row.
     */
    @Query("SELECT * FROM CardHolderLocalData WHERE cardholderID = :cardholderID LIMIT 1")
    KSCardholderLocalData getCardholderLocalDataByCardholderID(String cardholderID);

    @Query("DELETE FROM CardHolderLocalData")
    int deleteCardHoldersLocalData();

    @Query("DELETE FROM CardHolderLocalData WHERE cardholderID = :cardholderID")
    int deleteCardHolderLocalDataByCardholderID(String cardholderID);

    //endregion

    //region Cardholder user preference

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHolderUserPreference(KSUserPreferenceDataModel userPreference);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHoldersUserPreference(List<KSUserPreferenceDataModel> userPreferences);

    @Query("SELECT * FROM CardHolderUserPreference")
    List<KSUserPreferenceDataModel> getCardHoldersUserPreference();

    /**
     * Returns null when the cardholder has no stored preference.
     */
    @Query("SELECT * FROM CardHolderUserPreference WHERE cardholderID = :cardholderID LIMIT 1")
    KSUserPreferenceDataModel getCardHolderUserPreferenceByCardholderID(String cardholderID);

    /**
     * Room binds the boolean as 1 or 0, so true selects rows whose isDirty column is 1.
     */
    @Query("SELECT * FROM CardHolderUserPreference WHERE isDirty = :isDirty")
    List<KSUserPreferenceDataModel> getCardholdersUserPreferencesInDirtyState(boolean isDirty);

    /**
     * Changes only isDirty. A cardholder with no stored preference row still has none afterwards.
     */
    @Query("UPDATE CardHolderUserPreference SET isDirty = :isDirty WHERE cardholderID = :cardholderID")
    void updateUserPreferenceDirtyStateForCardholder(String cardholderID, boolean isDirty);

    @Query("DELETE FROM CardHolderUserPreference")
    int deleteCardHoldersUserPreference();

    /**
     * Returns 0 when the cardholder has no stored preference.
     */
    @Query("DELETE FROM CardHolderUserPreference WHERE cardholderID = :cardholderID")
    int deleteCardHolderUserPreferenceByCardholderID(String cardholderID);

    //endregion

    //region Cardholder configuration

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHolderConfiguration(KSCardHolderConfigurationData configurationData);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCardHolderConfigurations(List<KSCardHolderConfigurationData> configurationData);

    @Query("SELECT * FROM CardHolderConfiguration")
    List<KSCardHolderConfigurationData> getCardHoldersConfiguration();

    /**
     * Returns null when the cardholder has no stored configuration.
     */
    @Query("SELECT * FROM CardHolderConfiguration WHERE cardholderID = :cardholderID LIMIT 1")
    KSCardHolderConfigurationData getCardHolderConfigurationByCardholderID(String cardholderID);

    /**
     * Clears the configurations of every cardholder and returns the number removed.
     */
    @Query("DELETE FROM CardHolderConfiguration")
    int deleteCardHoldersConfigurations();

    @Query("DELETE FROM CardHolderConfiguration WHERE cardholderID = :cardholderID")
    int deleteCardHolderConfigurationByCardholderID(String cardholderID);

    //endregion
}
