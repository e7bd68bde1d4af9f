/*
 * Moves the SDK's stored reader, building, card, key, subscription, elevator and cardholder
 * records between SQLite tables and model objects, using the RoomDatabase it is built with. Each
 * public method hands fixed SQL or a table name to a small set of private helpers. list, one and
 * count run SELECTs through query(), which binds arguments and expands collections. execute runs
 * DELETE and UPDATE statements and returns the rows changed. insert, insertAll and update write
 * ContentValues through the writable database. Per-type read methods turn one cursor row into a
 * model, and values overloads turn a model back into columns; a read method and its values
 * overload are paired by model type.
 */
package com.dallanex.kastlesdk.storage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dallanex.kastlesdk.storage.database.converters.KSCredentialScheduleConverter;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * The DAO on the schema that KSAppDatabase_Impl creates (version 15): each query runs on its
 * tables and columns, rows map to the entities' fields by column name, and list parameters expand
 * to one placeholder per element.
 */
public final class KSReadersDao_Impl implements KSReadersDao {
    /**
     * A single static converter is shared by all calls. It turns the lock-tour crSch schedule list
     * into a stored string on write and parses it back on read, so both directions must use this
     * same instance's format.
     */
    private static final KSCredentialScheduleConverter CONVERTER = new KSCredentialScheduleConverter();
    /**
     * Every helper goes through this Room database. Reads use its query(), raw statements use
     * compileStatement, and writes use its open helper's writable database and runInTransaction.
     */
    private final RoomDatabase db;

    /**
     * Only keeps the reference. Nothing is opened or queried until a DAO method runs, so
     * construction does no I/O and needs no background thread.
     */
    public KSReadersDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    /**
     * REPLACE conflict handling makes this an upsert: if the new row clashes with a primary or
     * unique key, SQLite deletes the old row before inserting. The single-row form runs without a
     * surrounding transaction, unlike the list form.
     */
    @Override
    public void insertCardHolderAppInfo(KSCardHolderAppInfo appLogData) {
        insert("cardholder_app_info", SQLiteDatabase.CONFLICT_REPLACE, values(appLogData));
    }

    /**
     * Maps every row in the order the cursor yields them. An empty table gives an empty list,
     * never null, because list() always returns the ArrayList it builds.
     */
    @Override
    public List<KSCardHolderAppInfo> getCardHoldersAppInfo() {
        return list("SELECT * FROM `cardholder_app_info`", KSReadersDao_Impl::readKSCardHolderAppInfo);
    }

    /**
     * Returns null when no row matches. If several rows match, one() maps all of them and keeps
     * the first the cursor gave, because this SQL has no LIMIT.
     */
    @Override
    public KSCardHolderAppInfo getCardHolderAppInfoByCardholderID(String cardholderID) {
        return one("SELECT * FROM `cardholder_app_info` WHERE cardholderID = ?", KSReadersDao_Impl::readKSCardHolderAppInfo, cardholderID);
    }

    /**
     * The int is executeUpdateDelete's count of rows removed, so 0 means this cardholder had no
     * app-info row.
     */
    @Override
    public int deleteCardHolderAppInfoByCardholderID(String cardholderID) {
        return execute("DELETE FROM `cardholder_app_info` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Has no WHERE clause, so app-info rows of every cardholder are removed. The returned count
     * covers all of them.
     */
    @Override
    public int deleteCardHoldersAppInfo() {
        return execute("DELETE FROM `cardholder_app_info`");
    }

    /**
     * Batch writes go through insertAll, so all rows commit in one transaction or none do if an
     * insert throws. A null list returns at once without opening a transaction.
     */
    @Override
    public void insertCardHoldersAppInfo(List<KSCardHolderAppInfo> appInfoData) {
        insertAll("cardholder_app_info", SQLiteDatabase.CONFLICT_REPLACE, appInfoData, KSReadersDao_Impl::values);
    }

    /**
     * Card rows of all cardholders, mapped field by field. A column that is NULL leaves that field
     * at the model's default.
     */
    @Override
    public List<KSCardDetailsNetworkData> getCardDetailsList() {
        return list("SELECT * FROM `card_details`", KSReadersDao_Impl::readKSCardDetailsNetworkData);
    }

    /**
     * Uses the same transactional REPLACE batch as the other list writers. An item that conflicts
     * on a key replaces the stored row rather than failing the batch.
     */
    @Override
    public void insertCardDetails(List<KSCardDetailsNetworkData> data) {
        insertAll("card_details", SQLiteDatabase.CONFLICT_REPLACE, data, KSReadersDao_Impl::values);
    }

    /**
     * The deleted-row count from execute is dropped here. deleteAllCardDetailsData runs the same
     * DELETE and returns that count.
     */
    @Override
    public void deleteCardDetails() {
        execute("DELETE FROM `card_details`");
    }

    /**
     * Returns the whole readers table across all cardholders. Use the cardholderID-filtered
     * queries for one user.
     */
    @Override
    public List<KSReaderNetworkData> getReadersData() {
        return list("SELECT * FROM `readers`", KSReadersDao_Impl::readKSReaderNetworkData);
    }

    /**
     * Selects readerCapabilities rows whose readerPlatformId equals the fixed value 64. The int
     * goes through query() and SimpleSQLiteQuery binds it as a long.
     */
    @Override
    public List<KSReaderCapabilitiesNetworkModel> getDormakabaReadersData() {
        return list("SELECT * FROM `readerCapabilities` WHERE readerPlatformId = ?", KSReadersDao_Impl::readKSReaderCapabilitiesNetworkModel, 64);
    }

    /**
     * Rows come from non_ble_readers but are mapped by readKSReaderNetworkData. The list therefore
     * holds KSReaderNetworkData objects; that mapper reads the same column names as the non-BLE
     * one.
     */
    @Override
    public List<KSReaderNetworkData> getNonBLEReadersData() {
        return list("SELECT * FROM `non_ble_readers`", KSReadersDao_Impl::readKSReaderNetworkData);
    }

    /**
     * A single-row REPLACE into readers that is committed on its own, outside any transaction.
     */
    @Override
    public void insert(KSReaderNetworkData data) {
        insert("readers", SQLiteDatabase.CONFLICT_REPLACE, values(data));
    }

    /**
     * Same table, conflict rule and mapper as the public insertAll(List) below. Both batch through
     * the private four-argument helper.
     */
    @Override
    public void insertReaders(List<KSReaderNetworkData> data) {
        insertAll("readers", SQLiteDatabase.CONFLICT_REPLACE, data, KSReadersDao_Impl::values);
    }

    /**
     * This public one-argument insertAll overloads the private four-argument helper. Java chooses
     * by argument count, so the call inside reaches the helper and does not recurse into this
     * method.
     */
    @Override
    public void insertAll(List<KSReaderNetworkData> data) {
        insertAll("readers", SQLiteDatabase.CONFLICT_REPLACE, data, KSReadersDao_Impl::values);
    }

    /**
     * Converts each item with values(KSNonBleReaderNetworkData), which writes the same columns as
     * the reader overload, inside one transaction.
     */
    @Override
    public void insertNonBLEReaders(List<KSNonBleReaderNetworkData> data) {
        insertAll("non_ble_readers", SQLiteDatabase.CONFLICT_REPLACE, data, KSReadersDao_Impl::values);
    }

    /**
     * values(KSBLEServiceUUID) includes the id column, so each row is stored under the id the
     * object carries. A repeated id replaces the earlier row.
     */
    @Override
    public void insertServiceUUIDs(List<KSBLEServiceUUID> data) {
        insertAll("ble_service_uuid", SQLiteDatabase.CONFLICT_REPLACE, data, KSReadersDao_Impl::values);
    }

    /**
     * Returns every stored service UUID row for all cardholders, with id, cardholderID and
     * serviceUUID filled.
     */
    @Override
    public List<KSBLEServiceUUID> getBLEServiceUUIDs() {
        return list("SELECT * from `ble_service_uuid`", KSReadersDao_Impl::readKSBLEServiceUUID);
    }

    /**
     * Filters on cardholderID. An unknown or null id matches nothing and gives an empty list.
     */
    @Override
    public List<KSBLEServiceUUID> getBLEServiceUUIDsByCardholderID(String cardholderID) {
        return list("SELECT * from `ble_service_uuid` WHERE cardholderID = ?", KSReadersDao_Impl::readKSBLEServiceUUID, cardholderID);
    }

    /**
     * Returns null when no reader has this id. With no LIMIT, every row for the id across
     * cardholders is mapped, and one() keeps the first. Without ORDER BY, SQLite does not define
     * which row comes first.
     */
    @Override
    public KSReaderNetworkData getReaderDataByReaderId(int readerID) {
        return one("SELECT readers.* from `readers` WHERE readers.ReaderId =?", KSReadersDao_Impl::readKSReaderNetworkData, readerID);
    }

    /**
     * Works like getReaderDataByReaderId but on non_ble_readers. The row is read into
     * KSReaderNetworkData, not the non-BLE model.
     */
    @Override
    public KSReaderNetworkData getNonBLEReaderDataByReaderId(int readerID) {
        return one("SELECT non_ble_readers.* from `non_ble_readers` WHERE non_ble_readers.ReaderId =?", KSReadersDao_Impl::readKSReaderNetworkData, readerID);
    }

    /**
     * Removes every reader row for all cardholders and returns how many went.
     */
    @Override
    public int deleteReaders() {
        return execute("DELETE FROM `readers`");
    }

    /**
     * Runs exactly the same DELETE as deleteReaders, so the two are interchangeable.
     */
    @Override
    public int deleteAll() {
        return execute("DELETE FROM `readers`");
    }

    /**
     * Clears non_ble_readers for all cardholders and returns the number of rows removed.
     */
    @Override
    public int deleteNonBLEReaders() {
        return execute("DELETE FROM `non_ble_readers`");
    }

    /**
     * Clears elevator floors for every cardholder. deleteElevatorFloorDetailsByCardholderID limits
     * the delete to one user.
     */
    @Override
    public int deleteAllElevatorFloorsData() {
        return execute("DELETE FROM `elevator_floor`");
    }

    /**
     * Deletes one cardholder's readers. Rows in keys, readerCapabilities and the other tables are
     * left alone and need their own deletes.
     */
    @Override
    public int deleteReadersByCardholderID(String cardholderID) {
        return execute("DELETE FROM `readers` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Works like deleteReadersByCardholderID on the non-BLE table and returns the row count.
     */
    @Override
    public int deleteNonBLEReadersByCardholderID(String cardholderID) {
        return execute("DELETE FROM `non_ble_readers` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Removes every service UUID row and returns the number removed.
     */
    @Override
    public int deleteServiceUUIDs() {
        return execute("DELETE FROM `ble_service_uuid`");
    }

    /**
     * Removes one cardholder's UUID rows. 0 means none were stored for that id.
     */
    @Override
    public int deleteServiceUUIDsByCardholderID(String cardholderID) {
        return execute("DELETE FROM `ble_service_uuid` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * The SQL is identical to getReadersDataByCardholderID, so both return the same list.
     */
    @Override
    public List<KSReaderNetworkData> getReaderDataByCardholderID(String cardholderID) {
        return list("SELECT * FROM `readers` WHERE cardholderID = ?", KSReadersDao_Impl::readKSReaderNetworkData, cardholderID);
    }

    /**
     * Returns every reader row of one cardholder, possibly empty and never null.
     */
    @Override
    public List<KSReaderNetworkData> getReadersDataByCardholderID(String cardholderID) {
        return list("SELECT * FROM `readers` WHERE cardholderID = ?", KSReadersDao_Impl::readKSReaderNetworkData, cardholderID);
    }

    /**
     * Overwrites every column from values(readerData), not a subset, on the row whose cardholderID
     * and readerId both match the object. A missing row is not inserted, and the matched count is
     * discarded. CONFLICT_ABORT makes a constraint clash throw and undo only this statement.
     */
    @Override
    public void updateReaderInstance(KSReaderNetworkData readerData) {
        update("readers", SQLiteDatabase.CONFLICT_ABORT, values(readerData), "cardholderID = ? AND readerId = ?", readerData.getCardholderID(), readerData.getReaderId());
    }

    /**
     * Returns a list, but LIMIT 1 caps it at one building, so the caller gets zero or one element.
     */
    @Override
    public List<KSBuildingLocationNetworkData> getBuildingDataByCardholderID(String cardholderID) {
        return list("SELECT * FROM `geofence` WHERE cardholderID = ? LIMIT 1", KSReadersDao_Impl::readKSBuildingLocationNetworkData, cardholderID);
    }

    /**
     * Batch REPLACE into geofence in one transaction. Latitude and longitude are written as
     * doubles.
     */
    @Override
    public void insertBuildingsData(List<KSBuildingLocationNetworkData> data) {
        insertAll("geofence", SQLiteDatabase.CONFLICT_REPLACE, data, KSReadersDao_Impl::values);
    }

    /**
     * Returns every geofence row for all cardholders; the SQL matches getGeoFenceData().
     */
    @Override
    public List<KSBuildingLocationNetworkData> getBuildingData() {
        return list("SELECT * FROM `geofence`", KSReadersDao_Impl::readKSBuildingLocationNetworkData);
    }

    /**
     * Returns null when the building id is absent. With several cardholders sharing a building,
     * one() returns the first row the cursor yields.
     */
    @Override
    public KSBuildingLocationNetworkData getBuildingDataForBuildingId(int buildingId) {
        return one("SELECT * FROM `geofence` WHERE buildingId = ?", KSReadersDao_Impl::readKSBuildingLocationNetworkData, buildingId);
    }

    /**
     * Clears the whole geofence table and returns the rows removed. deleteAllGeoFencedata does the
     * same.
     */
    @Override
    public int deleteAllBuildingData() {
        return execute("DELETE FROM `geofence`");
    }

    /**
     * Removes one cardholder's geofence rows and reports how many.
     */
    @Override
    public int deleteBuildingsByCardholderID(String cardholderID) {
        return execute("DELETE FROM `geofence` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Keeps only geofence buildings whose buildingId also appears in elevator_building, through
     * the IN subquery, then applies LIMIT 1. A cardholder with geofences but no elevator building
     * gets an empty list.
     */
    @Override
    public List<KSBuildingLocationNetworkData> getBuildingsByCardholderID(String cardholderID) {
        return list("SELECT * FROM `geofence` WHERE cardholderID = ? AND buildingId IN (SELECT buildingId FROM `elevator_building`) LIMIT 1", KSReadersDao_Impl::readKSBuildingLocationNetworkData, cardholderID);
    }

    /**
     * Same query as getBuildingData: every geofence row, unfiltered.
     */
    @Override
    public List<KSBuildingLocationNetworkData> getGeoFenceData() {
        return list("SELECT * FROM `geofence`", KSReadersDao_Impl::readKSBuildingLocationNetworkData);
    }

    /**
     * Cardholder-filtered overload. Unlike getBuildingDataByCardholderID it has no LIMIT, so all
     * of that user's buildings come back.
     */
    @Override
    public List<KSBuildingLocationNetworkData> getGeoFenceData(String cardholderID) {
        return list("SELECT * FROM `geofence` WHERE cardholderID = ?", KSReadersDao_Impl::readKSBuildingLocationNetworkData, cardholderID);
    }

    /**
     * Same SQL as getBuildingDataForBuildingId, and also null when nothing matches.
     */
    @Override
    public KSBuildingLocationNetworkData getGeoFenceDataForBuildingId(int buildingId) {
        return one("SELECT * FROM `geofence` WHERE buildingId = ?", KSReadersDao_Impl::readKSBuildingLocationNetworkData, buildingId);
    }

    /**
     * Runs the same DELETE as deleteAllBuildingData.
     */
    @Override
    public int deleteAllGeoFencedata() {
        return execute("DELETE FROM `geofence`");
    }

    @Override
    public void deleteGeofenceBuildingData(String buildingId) {
        execute("DELETE FROM `geofence` WHERE CardHolderID = ?", buildingId);
    }

    /**
     * Batch REPLACE into keys. values() writes the id column, so a repeated id overwrites the
     * stored key row.
     */
    @Override
    public void insertKeysData(List<KSValidKeyNetworkData> data) {
        insertAll("keys", SQLiteDatabase.CONFLICT_REPLACE, data, KSReadersDao_Impl::values);
    }

    /**
     * Drops all stored keys for all cardholders and returns the count.
     */
    @Override
    public int deleteAllKeys() {
        return execute("DELETE FROM `keys`");
    }

    /**
     * Removes one cardholder's keys and returns the rows deleted.
     */
    @Override
    public int deleteKeysByCardholderID(String cardholderID) {
        return execute("DELETE FROM `keys` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Returns all key rows, each with cardholderID, id, bleKey, validDate and readerId.
     */
    @Override
    public List<KSValidKeyNetworkData> getKeysData() {
        return list("SELECT * FROM `keys`", KSReadersDao_Impl::readKSValidKeyNetworkData);
    }

    /**
     * Returns one cardholder's keys, empty when none.
     */
    @Override
    public List<KSValidKeyNetworkData> getKeysDataByCardholderID(String cardholderID) {
        return list("SELECT * FROM `keys` WHERE cardholderID = ?", KSReadersDao_Impl::readKSValidKeyNetworkData, cardholderID);
    }

    /**
     * The SQL names the column ReaderId. SQLite identifiers ignore case, so it matches the
     * readerId column that values() writes.
     */
    @Override
    public List<KSValidKeyNetworkData> getKeysByReaderId(int readerId) {
        return list("SELECT * FROM `keys` WHERE ReaderId = ?", KSReadersDao_Impl::readKSValidKeyNetworkData, readerId);
    }

    @Override
    public void deleteAttestHealthData(String attestHealthId) {
        // The argument is bound to cardholderID in attest_health_status; the deleted count is not
        // returned.
        execute("DELETE FROM `attest_health_status` WHERE cardholderID = ?", attestHealthId);
    }

    /**
     * Reads non-BLE rows of one cardholder into KSReaderNetworkData through the shared reader
     * mapper.
     */
    @Override
    public List<KSReaderNetworkData> getNonBLEReadersDataByCardholderID(String cardholderID) {
        return list("SELECT * FROM `non_ble_readers` WHERE cardholderID = ?", KSReadersDao_Impl::readKSReaderNetworkData, cardholderID);
    }

    /**
     * Each item passes through values(KSBuildingDetailsNetworkData), which sets only four columns,
     * before the transactional batch insert.
     */
    @Override
    public void insertBuildingDetails(List<KSBuildingDetailsNetworkData> data) {
        insertAll("building_details", SQLiteDatabase.CONFLICT_REPLACE, data, KSReadersDao_Impl::values);
    }

    @Override
    public void deleteBuildingDetails(String buildingId) {
        // The String argument is bound as text against BuildingID, and the delete count is
        // dropped.
        execute("DELETE FROM `building_details` WHERE BuildingID=?", buildingId);
    }

    /**
     * readKSBuildingDetailsNetworkData fills only cardHolderId, so the other fields of the
     * returned objects keep their defaults.
     */
    @Override
    public List<KSBuildingDetailsNetworkData> getBuildingDetails(String buildingId) {
        return list("SELECT * FROM `building_details` WHERE BuildingID=?", KSReadersDao_Impl::readKSBuildingDetailsNetworkData, buildingId);
    }

    /**
     * Stores all beacons in one transaction with REPLACE on key conflicts.
     */
    @Override
    public void insertBeaconsData(List<KSBeaconNetworkData> beaconsDataList) {
        insertAll("beacon_data", SQLiteDatabase.CONFLICT_REPLACE, beaconsDataList, KSReadersDao_Impl::values);
    }

    /**
     * Returns every beacon row, mapped with its floor, building and reader fields.
     */
    @Override
    public List<KSBeaconNetworkData> getBeaconDataList() {
        return list("SELECT * from `beacon_data`", KSReadersDao_Impl::readKSBeaconNetworkData);
    }

    /**
     * Clears beacon_data completely; no count is returned.
     */
    @Override
    public void deleteBeaconsData() {
        execute("DELETE from `beacon_data`");
    }

    /**
     * Batch REPLACE into reader_inst_subscription inside one transaction.
     */
    @Override
    public void insertReaderInstSubscription(List<KSReaderInstSubscriptionNetworkData> data) {
        insertAll("reader_inst_subscription", SQLiteDatabase.CONFLICT_REPLACE, data, KSReadersDao_Impl::values);
    }

    /**
     * Returns every reader-institution subscription for all cardholders.
     */
    @Override
    public List<KSReaderInstSubscriptionNetworkData> getReaderInstSubscriptions() {
        return list("SELECT * from `reader_inst_subscription`", KSReadersDao_Impl::readKSReaderInstSubscriptionNetworkData);
    }

    /**
     * The lower-case 'Limit 1' works the same, since SQL keywords ignore case. The list holds at
     * most one subscription.
     */
    @Override
    public List<KSReaderInstSubscriptionNetworkData> getReaderInstSubscriptionsByCardHolderId(String cardHolderId) {
        return list("SELECT * from `reader_inst_subscription` WHERE cardholderID = ? Limit 1", KSReadersDao_Impl::readKSReaderInstSubscriptionNetworkData, cardHolderId);
    }

    /**
     * Empties reader_inst_subscription and returns the number of rows removed.
     */
    @Override
    public int deleteAllReaderInstSubscriptionsData() {
        return execute("DELETE From `reader_inst_subscription`");
    }

    /**
     * Deletes one cardholder's reader-institution subscriptions and returns the count.
     */
    @Override
    public int deleteReaderInstSubscriptionsByCardholderID(String cardholderID) {
        return execute("DELETE From `reader_inst_subscription` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Writes institution subscriptions in one transaction. The mapper has no cardholderID column,
     * so these rows are not tied to a user.
     */
    @Override
    public void insertInstitutionSubscriptions(List<KSInstitutionSubscriptionsNetworkData> data) {
        insertAll("institution_subscription", SQLiteDatabase.CONFLICT_REPLACE, data, KSReadersDao_Impl::values);
    }

    /**
     * Returns all institution subscriptions, with module, institution and building ids.
     */
    @Override
    public List<KSInstitutionSubscriptionsNetworkData> getInstitutionSubscriptions() {
        return list("SELECT * FROM `institution_subscription`", KSReadersDao_Impl::readKSInstitutionSubscriptionsNetworkData);
    }

    /**
     * Clears institution_subscription and returns the rows deleted.
     */
    @Override
    public int deleteInstituteSubscription() {
        return execute("DELETE FROM `institution_subscription`");
    }

    /**
     * Batch REPLACE of enterprise subscriptions. values() does not write an id column, so any id
     * comes from the table itself.
     */
    @Override
    public void insertEnterpriseSubscriptions(List<KSEnterpriseSubscriptionNetworkData> enterpriseSubscriptionList) {
        insertAll("enterprise_subscription", SQLiteDatabase.CONFLICT_REPLACE, enterpriseSubscriptionList, KSReadersDao_Impl::values);
    }

    /**
     * Removes every enterprise subscription row and returns how many.
     */
    @Override
    public int deleteEnterpriseSubscriptions() {
        return execute("DELETE FROM `enterprise_subscription`");
    }

    /**
     * Filters on the back-quoted cardholderID column; an empty list means no subscriptions for
     * that user.
     */
    @Override
    public List<KSEnterpriseSubscriptionNetworkData> getEnterpriseSubscriptionByCardholderID(String cardholderID) {
        return list("SELECT * FROM `enterprise_subscription` WHERE `cardholderID` = ?", KSReadersDao_Impl::readKSEnterpriseSubscriptionNetworkData, cardholderID);
    }

    /**
     * Returns all enterprise subscriptions, in the cursor's order.
     */
    @Override
    public List<KSEnterpriseSubscriptionNetworkData> getEnterpriseSubscription() {
        return list("SELECT * FROM `enterprise_subscription`", KSReadersDao_Impl::readKSEnterpriseSubscriptionNetworkData);
    }

    /**
     * Deletes one cardholder's enterprise subscriptions and returns the count.
     */
    @Override
    public int deleteEnterpriseSubscriptionsByCardholderID(String cardholderID) {
        return execute("DELETE FROM `enterprise_subscription` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * ORDER BY id DESC LIMIT 1 returns only the row with the highest id. For ids 3, 7 and 5 the
     * list holds just the id-7 row; an empty table gives an empty list.
     */
    @Override
    public List<KSEnterpriseSubscriptionNetworkData> getEnterPriseSubscriptions() {
        return list("SELECT * FROM `enterprise_subscription` ORDER BY id DESC LIMIT 1", KSReadersDao_Impl::readKSEnterpriseSubscriptionNetworkData);
    }

    /**
     * Stores site configuration rows in one transaction. The id column is written from each
     * object.
     */
    @Override
    public void insertSiteConfigurationData(List<KSSiteConfigurationDetailsNetworkData> siteConfigurationDetailsList) {
        insertAll("site_configuration_details", SQLiteDatabase.CONFLICT_REPLACE, siteConfigurationDetailsList, KSReadersDao_Impl::values);
    }

    /**
     * Returns every site configuration row for all cardholders.
     */
    @Override
    public List<KSSiteConfigurationDetailsNetworkData> getSiteConfigurationDetailsList() {
        return list("SELECT * FROM `site_configuration_details`", KSReadersDao_Impl::readKSSiteConfigurationDetailsNetworkData);
    }

    /**
     * Batch REPLACE of enterprise property id/value pairs.
     */
    @Override
    public void insertEnterpriseConfigurations(List<KSEnterpriseConfigurationNetworkData> enterpriseConfigurationsList) {
        insertAll("enterprise_configuration", SQLiteDatabase.CONFLICT_REPLACE, enterpriseConfigurationsList, KSReadersDao_Impl::values);
    }

    /**
     * Returns all property rows of one cardholder. The parameter is named cardholderId but is
     * bound to cardholderID.
     */
    @Override
    public List<KSEnterpriseConfigurationNetworkData> getEnterpriseConfigurationsByCardholderID(String cardholderId) {
        return list("SELECT * FROM `enterprise_configuration` WHERE cardholderID = ?", KSReadersDao_Impl::readKSEnterpriseConfigurationNetworkData, cardholderId);
    }

    /**
     * Removes one cardholder's enterprise configuration and returns the rows deleted.
     */
    @Override
    public int deleteEnterpriseConfigurationsByCardholderID(String cardholderID) {
        return execute("DELETE FROM `enterprise_configuration` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Like getEnterPriseSubscriptions, returns at most the single row with the largest id, across
     * all cardholders.
     */
    @Override
    public List<KSEnterpriseConfigurationNetworkData> getEnterpriseConfigurations() {
        return list("SELECT * FROM `enterprise_configuration` ORDER BY id DESC LIMIT 1", KSReadersDao_Impl::readKSEnterpriseConfigurationNetworkData);
    }

    /**
     * Clears enterprise_configuration entirely and returns the count.
     */
    @Override
    public int deleteEnterpriseConfigurations() {
        return execute("DELETE FROM `enterprise_configuration`");
    }

    /**
     * Stores hands-free institution ids in one transaction; each row carries its own id.
     */
    @Override
    public void insertHandsFreeEnabledInstIds(List<KSHandsFreeEnabledInstData> handsFreeEnabledInstIdList) {
        insertAll("hands_free_enabled_inst", SQLiteDatabase.CONFLICT_REPLACE, handsFreeEnabledInstIdList, KSReadersDao_Impl::values);
    }

    /**
     * Returns every hands-free institution row for all cardholders.
     */
    @Override
    public List<KSHandsFreeEnabledInstData> getHandsFreeEnabledInstIds() {
        return list("SELECT * FROM `hands_free_enabled_inst`", KSReadersDao_Impl::readKSHandsFreeEnabledInstData);
    }

    /**
     * Returns one cardholder's hands-free institution ids, empty when none.
     */
    @Override
    public List<KSHandsFreeEnabledInstData> getHandsFreeEnabledInstIdsByCardholderID(String cardholderID) {
        return list("SELECT * FROM `hands_free_enabled_inst` WHERE cardholderID = ?", KSReadersDao_Impl::readKSHandsFreeEnabledInstData, cardholderID);
    }

    /**
     * Removes all hands-free rows and returns how many.
     */
    @Override
    public int deleteHandsFreeEnabledInstIdsInfo() {
        return execute("DELETE FROM `hands_free_enabled_inst`");
    }

    /**
     * Deletes one cardholder's hands-free rows and returns the count.
     */
    @Override
    public int deleteHandsFreeEnabledInstIdsInfoByCardholderID(String cardholderID) {
        return execute("DELETE FROM `hands_free_enabled_inst` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Stores device attributes in one transaction, writing each item's id.
     */
    @Override
    public void insertDeviceAttributes(List<KSDeviceAttribute> deviceAttributesList) {
        insertAll("device_attribute", SQLiteDatabase.CONFLICT_REPLACE, deviceAttributesList, KSReadersDao_Impl::values);
    }

    /**
     * Returns all device attribute rows.
     */
    @Override
    public List<KSDeviceAttribute> getDeviceAttributes() {
        return list("SELECT * FROM `device_attribute`", KSReadersDao_Impl::readKSDeviceAttribute);
    }

    /**
     * The SQL spells the column cardHolderID; SQLite ignores identifier case, so it matches the
     * cardholderID column the mapper uses.
     */
    @Override
    public List<KSDeviceAttribute> getDeviceAttributesByCardholderID(String cardholderID) {
        return list("SELECT * FROM `device_attribute` WHERE cardHolderID = ?", KSReadersDao_Impl::readKSDeviceAttribute, cardholderID);
    }

    /**
     * Clears device_attribute and returns the rows removed.
     */
    @Override
    public int deleteDeviceAttributes() {
        return execute("DELETE FROM `device_attribute`");
    }

    /**
     * Deletes one cardholder's attributes and returns the count.
     */
    @Override
    public int deleteDeviceAttributesByCardHolderID(String cardholderID) {
        return execute("DELETE FROM `device_attribute` WHERE cardHolderID = ?", cardholderID);
    }

    /**
     * Stores reader capability rows in one transaction. The parameter's capital-R name is only a
     * local name.
     */
    @Override
    public void insertReaderCapabilities(List<KSReaderCapabilitiesNetworkModel> ReaderCapabilitiesList) {
        insertAll("readerCapabilities", SQLiteDatabase.CONFLICT_REPLACE, ReaderCapabilitiesList, KSReadersDao_Impl::values);
    }

    /**
     * Binds the String then the int in the order of the two '?' marks. Returns null when no
     * capability row matches this pair.
     */
    @Override
    public KSReaderCapabilitiesNetworkModel getReaderCapabilitiesByCardholderIDAndreaderId(String cardholderID, int readerId) {
        return one("SELECT * FROM `readerCapabilities` WHERE cardholderId = ? AND readerId = ?", KSReadersDao_Impl::readKSReaderCapabilitiesNetworkModel, cardholderID, readerId);
    }

    /**
     * Removes one cardholder's capability rows; no count is returned.
     */
    @Override
    public void deleteReaderCapabilitiesByCardholderID(String cardholderID) {
        execute("DELETE FROM `readerCapabilities` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Deletes one cardholder's site configuration through the cardHolderId column and drops the
     * count.
     */
    @Override
    public void deleteSiteConfigurationByCardholderID(String cardholderID) {
        execute("DELETE FROM `site_configuration_details` WHERE cardHolderId = ?", cardholderID);
    }

    /**
     * A single-row REPLACE into card_details, committed on its own.
     */
    @Override
    public void insertCardDetail(KSCardDetailsNetworkData cardDetail) {
        insert("card_details", SQLiteDatabase.CONFLICT_REPLACE, values(cardDetail));
    }

    /**
     * Runs the same DELETE as deleteCardDetails but returns the row count.
     */
    @Override
    public int deleteAllCardDetailsData() {
        return execute("DELETE FROM `card_details`");
    }

    /**
     * Removes one cardholder's cards and returns how many.
     */
    @Override
    public int deleteCardDetailsByCardholderID(String cardholderID) {
        return execute("DELETE FROM `card_details` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Returns the COUNT(*) result cast to int, not a 0/1 flag. Three cards with this format give
     * 3, so callers must test for a value greater than zero.
     */
    @Override
    public int isCardFormatIdExist(int cardFormatId) {
        return (int) count("SELECT COUNT(*) FROM `card_details` WHERE CardFormatId = ?", cardFormatId);
    }

    /**
     * LIMIT 1 in the SQL means one() maps a single row. Returns null when no card has this format.
     */
    @Override
    public KSCardDetailsNetworkData getCardDetailsByCardFormatId(int cardFormatId) {
        return one("SELECT * FROM `card_details` WHERE CardFormatId = ? LIMIT 1", KSReadersDao_Impl::readKSCardDetailsNetworkData, cardFormatId);
    }

    /**
     * Arguments follow the '?' order: format id first, then cardholderID. Returns null when the
     * pair has no card.
     */
    @Override
    public KSCardDetailsNetworkData getCardDetailsByCardHolderAndFormatId(int cardFormatId, String cardholderID) {
        return one("SELECT * FROM `card_details` WHERE CardFormatId = ? AND cardholderID = ? LIMIT 1", KSReadersDao_Impl::readKSCardDetailsNetworkData, cardFormatId, cardholderID);
    }

    /**
     * Looks a card up by provisioning identifier; returns null when none matches.
     */
    @Override
    public KSCardDetailsNetworkData getCardDetailsByCardProvisionIdentifier(String cardProvisionIdentifier) {
        return one("SELECT * FROM `card_details` WHERE provisioningCredentialIdentifier = ? LIMIT 1", KSReadersDao_Impl::readKSCardDetailsNetworkData, cardProvisionIdentifier);
    }

    /**
     * Example: (5, "c1", ["p1", "p2"]) becomes "... NOT IN (?, ?)" bound to 5, "c1", "p1", "p2".
     * That deletes c1's format-5 cards except p1 and p2. An empty list emits no placeholder, so
     * the SQL becomes "NOT IN ()".
     */
    @Override
    public void deleteNFCCardDetailsByCardholderID(Integer cardFormatId, String cardholderID, List<String> cardProvisionIdentifiers) {
        execute("DELETE FROM `card_details` WHERE CardFormatId = ? AND cardholderID = ? AND provisioningCredentialIdentifier NOT IN (?)", cardFormatId, cardholderID, cardProvisionIdentifiers);
    }

    /**
     * Batch REPLACE of GUID rows; each keeps the id it carries.
     */
    @Override
    public void insertEncryptionCredentialsGUID(List<KSEncryptionCredentialsGUID> encryptionCredentialsGUIDs) {
        insertAll("encryption_guid", SQLiteDatabase.CONFLICT_REPLACE, encryptionCredentialsGUIDs, KSReadersDao_Impl::values);
    }

    @Override
    public List<KSEncryptionCredentialsGUID> getEncryptionCredentialsGUID() {
        return list("SELECT * FROM `encryption_guid`", KSReadersDao_Impl::readKSEncryptionCredentialsGUID);
    }

    /**
     * Clears encryption_guid and returns the count.
     */
    @Override
    public int deleteAllEncryptionCredentialsGUIDsData() {
        return execute("DELETE FROM `encryption_guid`");
    }

    /**
     * Deletes one cardholder's GUID rows and returns how many.
     */
    @Override
    public int deleteEncryptionCredentialsGUIDByCardholderID(String cardholderID) {
        return execute("DELETE FROM `encryption_guid` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Stores floors in one transaction. The isDefaultFloor and isDefaultDownFloor flags are
     * written as 1 or 0.
     */
    @Override
    public void insertElevatorFloorDetails(List<KSElevatorFloorData> elevatorFloorDetails) {
        insertAll("elevator_floor", SQLiteDatabase.CONFLICT_REPLACE, elevatorFloorDetails, KSReadersDao_Impl::values);
    }

    /**
     * Returns every elevator floor for all cardholders.
     */
    @Override
    public List<KSElevatorFloorData> getElevatorFloorDetails() {
        return list("SELECT * FROM `elevator_floor`", KSReadersDao_Impl::readKSElevatorFloorData);
    }

    /**
     * The SQL is identical to getElevatorFloorDetailsByCardholderID.
     */
    @Override
    public List<KSElevatorFloorData> getElevatorFloorByCardHolderId(String cardholderID) {
        return list("SELECT * FROM `elevator_floor` WHERE cardholderID = ?", KSReadersDao_Impl::readKSElevatorFloorData, cardholderID);
    }

    /**
     * Returns one cardholder's floors, empty when none.
     */
    @Override
    public List<KSElevatorFloorData> getElevatorFloorDetailsByCardholderID(String cardholderID) {
        return list("SELECT * FROM `elevator_floor` WHERE cardholderID = ?", KSReadersDao_Impl::readKSElevatorFloorData, cardholderID);
    }

    /**
     * Takes a boxed Integer. A null is bound as SQL NULL, and '= NULL' matches no row, so the
     * result is empty.
     */
    @Override
    public List<KSElevatorFloorData> getElevatorFloorDetailsByBuildingId(Integer buildingId) {
        return list("SELECT * FROM `elevator_floor` WHERE BuildingId = ?", KSReadersDao_Impl::readKSElevatorFloorData, buildingId);
    }

    /**
     * Returns null for an unknown floor id. If cardholders share a floor id, the first row the
     * cursor yields is returned.
     */
    @Override
    public KSElevatorFloorData getElevatorFloorByFloorID(int floorId) {
        return one("SELECT * FROM `elevator_floor` WHERE FloorId = ?", KSReadersDao_Impl::readKSElevatorFloorData, floorId);
    }

    /**
     * Removes one cardholder's floors and returns the rows deleted.
     */
    @Override
    public int deleteElevatorFloorDetailsByCardholderID(String cardholderID) {
        return execute("DELETE FROM `elevator_floor` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Rewrites every floor column from the object on the row matching floorId and cardholderID.
     * Returns the rows changed: 0 if none matched, and no insert happens then.
     */
    @Override
    public int updateDefaultFloor(KSElevatorFloorData elevatorFloorData) {
        return update("elevator_floor", SQLiteDatabase.CONFLICT_ABORT, values(elevatorFloorData), "floorId = ? AND cardholderID = ?", elevatorFloorData.getFloorId(), elevatorFloorData.getCardholderID());
    }

    /**
     * isDefaultFloor = 1 matches rows written with the flag true, because values() stores it as 1
     * or 0. Returns null when the building has no default floor.
     */
    @Override
    public KSElevatorFloorData getPreviousDefaultFloorForBuildingID(int buildingId) {
        return one("SELECT * FROM `elevator_floor` WHERE BuildingId = ? AND isDefaultFloor = 1 LIMIT 1", KSReadersDao_Impl::readKSElevatorFloorData, buildingId);
    }

    /**
     * Stores elevator buildings in one transaction, with isDefaultBuilding written as 1 or 0.
     */
    @Override
    public void insertElevatorBuildingDetails(List<KSElevatorBuildingData> elevatorBuildingDetails) {
        insertAll("elevator_building", SQLiteDatabase.CONFLICT_REPLACE, elevatorBuildingDetails, KSReadersDao_Impl::values);
    }

    /**
     * Returns null when the building is absent. The Integer argument is bound as a long, or as
     * NULL if null.
     */
    @Override
    public KSElevatorBuildingData getElevatorBuildingDetailByBuildingId(Integer buildingId) {
        return one("SELECT * FROM `elevator_building` WHERE BuildingId = ?", KSReadersDao_Impl::readKSElevatorBuildingData, buildingId);
    }

    /**
     * Returns every elevator building row.
     */
    @Override
    public List<KSElevatorBuildingData> getElevatorBuildingDetails() {
        return list("SELECT * FROM `elevator_building`", KSReadersDao_Impl::readKSElevatorBuildingData);
    }

    /**
     * The SQL is shared with the next two methods; all three return one cardholder's buildings.
     */
    @Override
    public List<KSElevatorBuildingData> getElevatorBuildingDetailsByCardholderID(String cardholderID) {
        return list("SELECT * FROM `elevator_building` WHERE cardholderID = ?", KSReadersDao_Impl::readKSElevatorBuildingData, cardholderID);
    }

    /**
     * Same query as getElevatorBuildingDetailsByCardholderID.
     */
    @Override
    public List<KSElevatorBuildingData> getElevatorBuildingDetailsForCardHolderId(String cardholderID) {
        return list("SELECT * FROM `elevator_building` WHERE cardholderID = ?", KSReadersDao_Impl::readKSElevatorBuildingData, cardholderID);
    }

    /**
     * Same query again, so results match the two methods above.
     */
    @Override
    public List<KSElevatorBuildingData> getElevatorBuildingsByCardholderID(String cardholderID) {
        return list("SELECT * FROM `elevator_building` WHERE cardholderID = ?", KSReadersDao_Impl::readKSElevatorBuildingData, cardholderID);
    }

    /**
     * Clears elevator_building and returns the count.
     */
    @Override
    public int deleteAllElevatorBuildingData() {
        return execute("DELETE FROM `elevator_building`");
    }

    /**
     * Removes one cardholder's elevator buildings and returns how many.
     */
    @Override
    public int deleteElevatorBuildingsByCardholderID(String cardholderID) {
        return execute("DELETE FROM `elevator_building` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * A single-row REPLACE of elevator processing info; processTime is stored as a long.
     */
    @Override
    public void insertElevatorReaderProcessInfo(KSBLEElevatorReaderProcessInfo elevatorReaderProcessInfo) {
        insert("elevator_reader_process_info", SQLiteDatabase.CONFLICT_REPLACE, values(elevatorReaderProcessInfo));
    }

    /**
     * Batch form in one transaction with the same mapper.
     */
    @Override
    public void insertElevatorReaderProcessInfoList(List<KSBLEElevatorReaderProcessInfo> readerProcessInfoList) {
        insertAll("elevator_reader_process_info", SQLiteDatabase.CONFLICT_REPLACE, readerProcessInfoList, KSReadersDao_Impl::values);
    }

    /**
     * Returns every elevator process record.
     */
    @Override
    public List<KSBLEElevatorReaderProcessInfo> getElevatorReaderProcessInfoList() {
        return list("SELECT * FROM `elevator_reader_process_info`", KSReadersDao_Impl::readKSBLEElevatorReaderProcessInfo);
    }

    /**
     * LIMIT 1 returns at most one record for the cardholder, or null.
     */
    @Override
    public KSBLEElevatorReaderProcessInfo getElevatorReaderProcessInfoByCardholderID(String cardholderID) {
        return one("SELECT * FROM `elevator_reader_process_info` WHERE cardholderID = ? LIMIT 1", KSReadersDao_Impl::readKSBLEElevatorReaderProcessInfo, cardholderID);
    }

    /**
     * Here readerID is a String and is bound as text, while the other reader lookups bind int ids.
     * Returns null when no record matches both values.
     */
    @Override
    public KSBLEElevatorReaderProcessInfo getElevatorReaderProcessInfo(String cardholderID, String readerID) {
        return one("SELECT * FROM `elevator_reader_process_info` WHERE cardholderID = ? AND readerID = ? LIMIT 1", KSReadersDao_Impl::readKSBLEElevatorReaderProcessInfo, cardholderID, readerID);
    }

    /**
     * Deletes one cardholder's process records; no count is returned.
     */
    @Override
    public void deleteElevatorReaderProcessInfoByCardholderID(String cardholderID) {
        execute("DELETE FROM `elevator_reader_process_info` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Batch REPLACE of lock credential rows in one transaction.
     */
    @Override
    public void insertAllegionTouringCredentialData(List<KSAllegionCredentialData> allegionCredentialData) {
        insertAll("allegion_credential_details", SQLiteDatabase.CONFLICT_REPLACE, allegionCredentialData, KSReadersDao_Impl::values);
    }

    /**
     * Single-object overload of the same insert, committed on its own.
     */
    @Override
    public void insertAllegionTouringCredentialData(KSAllegionCredentialData allegionCredentialData) {
        insert("allegion_credential_details", SQLiteDatabase.CONFLICT_REPLACE, values(allegionCredentialData));
    }

    /**
     * SimpleSQLiteQuery binds the boolean as 1 or 0, matching how values() stores
     * isConfigurationRequired. Arguments follow the '?' order: flag first, then readerId. The
     * changed-row count is dropped.
     */
    @Override
    public void updateAllegionTouringCredentialData(int readerId, boolean isNeedTokenRefresh) {
        execute("UPDATE `allegion_credential_details` SET isConfigurationRequired = ? WHERE readerId = ?", isNeedTokenRefresh, readerId);
    }

    /**
     * Returns every lock credential row.
     */
    @Override
    public List<KSAllegionCredentialData> getAllegionCredentialData() {
        return list("SELECT * FROM `allegion_credential_details`", KSReadersDao_Impl::readKSAllegionCredentialData);
    }

    /**
     * With LIMIT 1, returns at most one credential for the reader, or null.
     */
    @Override
    public KSAllegionCredentialData getAllegionCredentialDataByReaderId(Integer readerId) {
        return one("SELECT * FROM `allegion_credential_details` WHERE readerId = ? LIMIT 1", KSReadersDao_Impl::readKSAllegionCredentialData, readerId);
    }

    /**
     * Clears the lock credential table.
     */
    @Override
    public void deleteAllegionCredentialData() {
        execute("DELETE FROM `allegion_credential_details`");
    }

    /**
     * Removes one reader's credential rows.
     */
    @Override
    public void deleteAllegionCredentialDataByReaderId(int readerId) {
        execute("DELETE FROM `allegion_credential_details` WHERE readerId = ?", readerId);
    }

    /**
     * Stores tour rows in one transaction. Each crSch list is serialised through CONVERTER.
     */
    @Override
    public void insertAllegionLockTourData(List<KSAllegionLockTourData> allegionLockTourData) {
        insertAll("allegion_lock_tour", SQLiteDatabase.CONFLICT_REPLACE, allegionLockTourData, KSReadersDao_Impl::values);
    }

    /**
     * Returns every tour row, with crSch parsed back into its list.
     */
    @Override
    public List<KSAllegionLockTourData> getAllegionTourData() {
        return list("SELECT * FROM `allegion_lock_tour`", KSReadersDao_Impl::readKSAllegionLockTourData);
    }

    /**
     * Returns one reader's tour rows, empty when none.
     */
    @Override
    public List<KSAllegionLockTourData> getAllegionTourDataByReaderId(Integer readerId) {
        return list("SELECT * FROM `allegion_lock_tour` WHERE readerId = ?", KSReadersDao_Impl::readKSAllegionLockTourData, readerId);
    }

    /**
     * Clears the tour table.
     */
    @Override
    public void deleteAllegionLockTourData() {
        execute("DELETE FROM `allegion_lock_tour`");
    }

    /**
     * Removes one reader's tour rows.
     */
    @Override
    public void deleteAllegionLockTourDataByReaderId(int readerId) {
        execute("DELETE FROM `allegion_lock_tour` WHERE readerId = ?", readerId);
    }

    /**
     * A single-row REPLACE of a cipher value keyed by its id.
     */
    @Override
    public void insertAllegionCipherData(KSAllegionCipherData cipherData) {
        insert("allegion_cipher", SQLiteDatabase.CONFLICT_REPLACE, values(cipherData));
    }

    /**
     * Returns every stored cipher row.
     */
    @Override
    public List<KSAllegionCipherData> getAllegionCipherData() {
        return list("SELECT * FROM `allegion_cipher`", KSReadersDao_Impl::readKSAllegionCipherData);
    }

    /**
     * The argument is bound to the cardholderID column of the acknowledgement table; no count is
     * returned.
     */
    @Override
    public void deleteAllegionAcknowledgement(String acknowledgementKey) {
        execute("DELETE FROM `allegion_tour_acknowledgement` WHERE cardholderID = ?", acknowledgementKey);
    }

    /**
     * Stores security tokens in one transaction; accessTimeInMilliseconds is written as a long.
     */
    @Override
    public void insertAllegionSecurityTokenData(List<KSAllegionSecurityTokenData> allegionSecurityTokenData) {
        insertAll("allegion_security_token", SQLiteDatabase.CONFLICT_REPLACE, allegionSecurityTokenData, KSReadersDao_Impl::values);
    }

    /**
     * Returns all tokens for one reader, in the cursor's order.
     */
    @Override
    public List<KSAllegionSecurityTokenData> getAllegionSecurityTokensByReaderId(Integer readerId) {
        return list("SELECT * FROM `allegion_security_token` WHERE readerId = ?", KSReadersDao_Impl::readKSAllegionSecurityTokenData, readerId);
    }

    /**
     * Clears every stored security token.
     */
    @Override
    public void deleteAllegionSecurityTokenData() {
        execute("DELETE FROM `allegion_security_token`");
    }

    /**
     * Batch REPLACE of site keys with their institution ids.
     */
    @Override
    public void insertAllegionSiteKeys(List<KSSiteKey> siteKeys) {
        insertAll("allegion_site_key", SQLiteDatabase.CONFLICT_REPLACE, siteKeys, KSReadersDao_Impl::values);
    }

    /**
     * Returns every stored site key.
     */
    @Override
    public List<KSSiteKey> getAllegionSiteKeys() {
        return list("SELECT * FROM `allegion_site_key`", KSReadersDao_Impl::readKSSiteKey);
    }

    /**
     * Removes all site keys.
     */
    @Override
    public void deleteAllAllegionSiteKeys() {
        execute("DELETE FROM `allegion_site_key`");
    }

    /**
     * A single-row REPLACE of one cardholder's CMS record; its three status flags are stored as 1
     * or 0.
     */
    @Override
    public void insertCardHolderAllegionCMSData(KSAllegionCMSData data) {
        insert("allegion_cms", SQLiteDatabase.CONFLICT_REPLACE, values(data));
    }

    /**
     * Batch form of the CMS insert, all in one transaction.
     */
    @Override
    public void insertCardHoldersAllegionCMSData(List<KSAllegionCMSData> data) {
        insertAll("allegion_cms", SQLiteDatabase.CONFLICT_REPLACE, data, KSReadersDao_Impl::values);
    }

    /**
     * Returns all CMS records.
     */
    @Override
    public List<KSAllegionCMSData> getCardHoldersAllegionCMSData() {
        return list("SELECT * FROM `allegion_cms`", KSReadersDao_Impl::readKSAllegionCMSData);
    }

    /**
     * Returns null when the cardholder has no CMS record.
     */
    @Override
    public KSAllegionCMSData getCardHolderAllegionCMSByCardholderID(String cardholderID) {
        return one("SELECT * FROM `allegion_cms` WHERE cardholderID = ? LIMIT 1", KSReadersDao_Impl::readKSAllegionCMSData, cardholderID);
    }

    /**
     * Deletes one cardholder's CMS record and returns the count.
     */
    @Override
    public int deleteCardholderAllegionCMSByCardholderID(String cardholderID) {
        return execute("DELETE FROM `allegion_cms` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * Clears the CMS table and returns the rows removed.
     */
    @Override
    public int deleteCardHoldersAllegionCMSData() {
        return execute("DELETE FROM `allegion_cms`");
    }

    /**
     * A single-row REPLACE of a cardholder.
     */
    @Override
    public void insertCardHolder(KSCardHolderData cardHolderData) {
        insert("card_holder", SQLiteDatabase.CONFLICT_REPLACE, values(cardHolderData));
    }

    /**
     * List overload with the same behaviour as insertCardHolders.
     */
    @Override
    public void insertCardHolder(List<KSCardHolderData> cardHolderData) {
        insertAll("card_holder", SQLiteDatabase.CONFLICT_REPLACE, cardHolderData, KSReadersDao_Impl::values);
    }

    /**
     * Batch REPLACE of cardholders in one transaction.
     */
    @Override
    public void insertCardHolders(List<KSCardHolderData> cardHolderData) {
        insertAll("card_holder", SQLiteDatabase.CONFLICT_REPLACE, cardHolderData, KSReadersDao_Impl::values);
    }

    /**
     * values() supplies every card_holder column, so the whole row matching cardholderID is
     * rewritten from the object, not only the sync-pending flag. A missing row is not inserted.
     */
    @Override
    public void updatePKOCPendingStatus(KSCardHolderData cardHolderData) {
        update("card_holder", SQLiteDatabase.CONFLICT_ABORT, values(cardHolderData), "cardholderID = ?", cardHolderData.getCardholderID());
    }

    /**
     * Returns every stored cardholder.
     */
    @Override
    public List<KSCardHolderData> getCardHolders() {
        return list("SELECT * FROM `card_holder`", KSReadersDao_Impl::readKSCardHolderData);
    }

    /**
     * Returns null when the id is not stored.
     */
    @Override
    public KSCardHolderData getCardHolderByCardholderID(String cardholderID) {
        return one("SELECT * FROM `card_holder` WHERE cardholderID = ? LIMIT 1", KSReadersDao_Impl::readKSCardHolderData, cardholderID);
    }

    /**
     * Empties card_holder and returns how many rows went.
     */
    @Override
    public int deleteCardHolders() {
        return execute("DELETE FROM `card_holder`");
    }

    /**
     * Deletes one cardholder row and returns 0 or the number removed.
     */
    @Override
    public int deleteCardHolderByCardholderID(String cardholderID) {
        return execute("DELETE FROM `card_holder` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * A single-row REPLACE of local timestamps, stored as longs.
     */
    @Override
    public void insertCardHolderLocalData(KSCardholderLocalData localData) {
        insert("cardholder_local_data", SQLiteDatabase.CONFLICT_REPLACE, values(localData));
    }

    /**
     * Batch REPLACE of local data in one transaction.
     */
    @Override
    public void insertCardHoldersLocalData(List<KSCardholderLocalData> localData) {
        insertAll("cardholder_local_data", SQLiteDatabase.CONFLICT_REPLACE, localData, KSReadersDao_Impl::values);
    }

    /**
     * Returns every cardholder's local timestamps.
     */
    @Override
    public List<KSCardholderLocalData> getCardHoldersLocalData() {
        return list("SELECT * FROM `cardholder_local_data`", KSReadersDao_Impl::readKSCardholderLocalData);
    }

    /**
     * Returns null when the cardholder has no local data.
     */
    @Override
    public KSCardholderLocalData getCardholderLocalDataByCardholderID(String cardholderID) {
        return one("SELECT * FROM `cardholder_local_data` WHERE cardholderID = ? LIMIT 1", KSReadersDao_Impl::readKSCardholderLocalData, cardholderID);
    }

    /**
     * Clears cardholder_local_data and returns the count.
     */
    @Override
    public int deleteCardHoldersLocalData() {
        return execute("DELETE FROM `cardholder_local_data`");
    }

    /**
     * Deletes one cardholder's local data and returns the count.
     */
    @Override
    public int deleteCardHolderLocalDataByCardholderID(String cardholderID) {
        return execute("DELETE FROM `cardholder_local_data` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * A single-row REPLACE of preferences, with flags written as 1 or 0.
     */
    @Override
    public void insertCardHolderUserPreference(KSUserPreferenceDataModel userPreference) {
        insert("user_preference", SQLiteDatabase.CONFLICT_REPLACE, values(userPreference));
    }

    /**
     * Batch REPLACE of preferences in one transaction.
     */
    @Override
    public void insertCardHoldersUserPreference(List<KSUserPreferenceDataModel> userPreferences) {
        insertAll("user_preference", SQLiteDatabase.CONFLICT_REPLACE, userPreferences, KSReadersDao_Impl::values);
    }

    /**
     * Returns every cardholder's preferences.
     */
    @Override
    public List<KSUserPreferenceDataModel> getCardHoldersUserPreference() {
        return list("SELECT * FROM `user_preference`", KSReadersDao_Impl::readKSUserPreferenceDataModel);
    }

    /**
     * Returns null when no preference row exists for the id.
     */
    @Override
    public KSUserPreferenceDataModel getCardHolderUserPreferenceByCardholderID(String cardholderID) {
        return one("SELECT * FROM `user_preference` WHERE cardholderID = ? LIMIT 1", KSReadersDao_Impl::readKSUserPreferenceDataModel, cardholderID);
    }

    /**
     * The boolean is bound as 1 or 0, matching values(): passing true returns the rows saved with
     * isPreferenceDirtyState true.
     */
    @Override
    public List<KSUserPreferenceDataModel> getCardholdersUserPreferencesInDirtyState(boolean isDirty) {
        return list("SELECT * FROM `user_preference` WHERE isPreferenceDirtyState = ?", KSReadersDao_Impl::readKSUserPreferenceDataModel, isDirty);
    }

    /**
     * Sets the dirty flag as 1 or 0 on the cardholder's row without touching other columns; no
     * count is returned.
     */
    @Override
    public void updateUserPreferenceDirtyStateForCardholder(String cardholderID, boolean isDirty) {
        execute("UPDATE `user_preference` SET isPreferenceDirtyState = ? WHERE cardholderID = ?", isDirty, cardholderID);
    }

    /**
     * Clears user_preference and returns the rows removed.
     */
    @Override
    public int deleteCardHoldersUserPreference() {
        return execute("DELETE FROM `user_preference`");
    }

    /**
     * Deletes one cardholder's preferences and returns the count.
     */
    @Override
    public int deleteCardHolderUserPreferenceByCardholderID(String cardholderID) {
        return execute("DELETE FROM `user_preference` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * A single-row REPLACE of a cardholder's configuration flags.
     */
    @Override
    public void insertCardHolderConfiguration(KSCardHolderConfigurationData configurationData) {
        insert("cardholder_configuration", SQLiteDatabase.CONFLICT_REPLACE, values(configurationData));
    }

    /**
     * Batch REPLACE of configurations in one transaction.
     */
    @Override
    public void insertCardHolderConfigurations(List<KSCardHolderConfigurationData> configurationData) {
        insertAll("cardholder_configuration", SQLiteDatabase.CONFLICT_REPLACE, configurationData, KSReadersDao_Impl::values);
    }

    /**
     * Returns every stored configuration.
     */
    @Override
    public List<KSCardHolderConfigurationData> getCardHoldersConfiguration() {
        return list("SELECT * FROM `cardholder_configuration`", KSReadersDao_Impl::readKSCardHolderConfigurationData);
    }

    /**
     * Returns null when the cardholder has no configuration row.
     */
    @Override
    public KSCardHolderConfigurationData getCardHolderConfigurationByCardholderID(String cardholderID) {
        return one("SELECT * FROM `cardholder_configuration` WHERE cardholderID = ? LIMIT 1", KSReadersDao_Impl::readKSCardHolderConfigurationData, cardholderID);
    }

    /**
     * Clears cardholder_configuration and returns the count.
     */
    @Override
    public int deleteCardHoldersConfigurations() {
        return execute("DELETE FROM `cardholder_configuration`");
    }

    /**
     * Deletes one cardholder's configuration and returns how many rows went.
     */
    @Override
    public int deleteCardHolderConfigurationByCardholderID(String cardholderID) {
        return execute("DELETE FROM `cardholder_configuration` WHERE cardholderID = ?", cardholderID);
    }

    /**
     * A one-method mapper that the read methods match as method references, so list() and one()
     * stay generic over the model type.
     */
    private interface Row<T> {
        /**
         * Reads only the current row; the caller moves the cursor.
         */
        T read(Cursor cursor);
    }

    /** The SQL with each collection argument's "?" repeated once per element, and the flat arguments. */
    private static SimpleSQLiteQuery query(String sql, Object... args) {
        // Holds the rewritten SQL text, built one character at a time.
        StringBuilder expanded = new StringBuilder();
        // Holds the arguments in final placeholder order, with collections flattened into single
        // values.
        List<Object> flat = new ArrayList<>();
        // Index of the next unused entry in args. It moves forward once per '?' met, whatever the
        // argument's type.
        int arg = 0;
        // Every '?' character is treated as a placeholder, including one inside a quoted literal;
        // none of the SQL in this class has such a literal.
        for (char ch : sql.toCharArray()) {
            // The arg < args.length guard keeps the instanceof test from indexing past the array.
            // A null argument is not a Collection, so it takes the single-value branch and is
            // bound as NULL.
            if (ch == '?' && arg < args.length && args[arg] instanceof Collection) {
                Collection<?> values = (Collection<?>) args[arg++];
                // k == 0 writes the first '?' without a comma. Three elements give "?, ?, ?"; an
                // empty collection writes nothing.
                for (int k = 0; k < values.size(); k++) expanded.append(k == 0 ? "?" : ", ?");
                // Elements are added in iteration order, so each lines up with its placeholder.
                // They must be types SimpleSQLiteQuery can bind, such as strings and numbers.
                flat.addAll(values);
            } else {
                // A '?' with no argument left throws ArrayIndexOutOfBoundsException here. Extra
                // arguments are never read.
                if (ch == '?') flat.add(args[arg++]);
                expanded.append(ch);
            }
        }
        // Example: "a = ? AND b IN (?)" with (1, [x, y]) returns "a = ? AND b IN (?, ?)" with
        // arguments 1, x, y.
        return new SimpleSQLiteQuery(expanded.toString(), flat.toArray());
    }

    /**
     * Returns a new list even when no row matches, so callers never get null from it.
     */
    private <T> List<T> list(String sql, Row<T> row, Object... args) {
        List<T> result = new ArrayList<>();
        // try-with-resources closes the cursor even if a row mapper throws; the partial list is
        // then discarded.
        try (Cursor cursor = db.query(query(sql, args))) {
            while (cursor.moveToNext()) result.add(row.read(cursor));
        }
        return result;
    }

    /**
     * Maps every matching row before taking the first, so the SQL adds LIMIT 1 where only one row
     * is wanted. An empty result gives null.
     */
    private <T> T one(String sql, Row<T> row, Object... args) {
        List<T> result = list(sql, row, args);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Returns the first column of the first row as a long, or 0 when the cursor is empty. A
     * COUNT(*) query yields one row, so in practice its value is returned.
     */
    private long count(String sql, Object... args) {
        try (Cursor cursor = db.query(query(sql, args))) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /**
     * Runs DELETE or UPDATE SQL and returns executeUpdateDelete's affected-row count. Void callers
     * drop it.
     */
    private int execute(String sql, Object... args) {
        // Expansion happens before compiling, so collection arguments already have their
        // placeholders in the SQL text.
        SimpleSQLiteQuery query = query(sql, args);
        // Room throws IllegalStateException here on the main thread unless the database allows
        // main-thread queries.
        db.assertNotMainThread();
        SupportSQLiteStatement statement = db.compileStatement(query.getSql());
        try {
            // Binds the flattened arguments by position, in the order query() collected them.
            query.bindTo(statement);
            return statement.executeUpdateDelete();
        } finally {
            // The statement is closed in finally, whether or not execution threw. An IOException
            // from close is swallowed so it cannot hide the result or an earlier exception.
            try {
                statement.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The main-thread check runs before every write, since each insert and update calls this.
     */
    private SupportSQLiteDatabase writable() {
        db.assertNotMainThread();
        return db.getOpenHelper().getWritableDatabase();
    }

    /**
     * The new row id returned by SupportSQLiteDatabase.insert is dropped. A failed insert throws
     * instead of returning -1.
     */
    private void insert(String table, int conflict, ContentValues values) {
        writable().insert(table, conflict, values);
    }

    /**
     * A null list returns before any database work. An empty list opens and commits an empty
     * transaction.
     */
    private <T> void insertAll(String table, int conflict, List<T> items, Function<T, ContentValues> values) {
        if (items == null) return;
        // runInTransaction commits only if every insert succeeds. An exception rolls back all rows
        // of the batch and is rethrown to the caller.
        db.runInTransaction(() -> {
            for (T item : items) insert(table, conflict, values.apply(item));
        });
    }

    /**
     * The where clause's '?' marks are bound from keys in order. Returns the number of rows
     * changed.
     */
    private int update(String table, int conflict, ContentValues values, String where, Object... keys) {
        return writable().update(table, conflict, values, where, keys);
    }

    /**
     * Each column is looked up by name. getColumnIndex gives -1 for a column the cursor lacks, and
     * isNull catches SQL NULL; in both cases the setter is skipped and the field keeps its
     * constructor default. Integer flags read true for any nonzero value.
     */
    private static KSAllegionCMSData readKSAllegionCMSData(Cursor c) {
        KSAllegionCMSData e = new KSAllegionCMSData();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("credentialId")) >= 0 && !c.isNull(i)) e.setCredentialId(c.getString(i));
        if ((i = c.getColumnIndex("integrationId")) >= 0 && !c.isNull(i)) e.setIntegrationId(c.getString(i));
        if ((i = c.getColumnIndex("subscriptionKey")) >= 0 && !c.isNull(i)) e.setSubscriptionKey(c.getString(i));
        if ((i = c.getColumnIndex("allegionAccessToken")) >= 0 && !c.isNull(i)) e.setAllegionAccessToken(c.getString(i));
        if ((i = c.getColumnIndex("allegionIdToken")) >= 0 && !c.isNull(i)) e.setAllegionIdToken(c.getString(i));
        if ((i = c.getColumnIndex("isAllegionCMSRegisterd")) >= 0 && !c.isNull(i)) e.setAllegionCMSRegisterd(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("failureMessage")) >= 0 && !c.isNull(i)) e.setFailureMessage(c.getString(i));
        if ((i = c.getColumnIndex("isAllegionEnrollmentCompleted")) >= 0 && !c.isNull(i)) e.setAllegionEnrollmentCompleted(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("isAllegionPayloadFetched")) >= 0 && !c.isNull(i)) e.setAllegionPayloadFetched(c.getInt(i) != 0);
        return e;
    }

    /**
     * Booleans are written as 1 or 0, so the readers' != 0 test and WHERE flag = 1 queries agree.
     * A null String goes in as SQL NULL, which the reader then skips.
     */
    private static ContentValues values(KSAllegionCMSData e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("credentialId", e.getCredentialId());
        v.put("integrationId", e.getIntegrationId());
        v.put("subscriptionKey", e.getSubscriptionKey());
        v.put("allegionAccessToken", e.getAllegionAccessToken());
        v.put("allegionIdToken", e.getAllegionIdToken());
        v.put("isAllegionCMSRegisterd", e.getIsAllegionCMSRegisterd() ? 1 : 0);
        v.put("failureMessage", e.getFailureMessage());
        v.put("isAllegionEnrollmentCompleted", e.isAllegionEnrollmentCompleted() ? 1 : 0);
        v.put("isAllegionPayloadFetched", e.isAllegionPayloadFetched() ? 1 : 0);
        return v;
    }

    /**
     * Reads the integer id and string value of one cipher row.
     */
    private static KSAllegionCipherData readKSAllegionCipherData(Cursor c) {
        KSAllegionCipherData e = new KSAllegionCipherData();
        int i;
        if ((i = c.getColumnIndex("id")) >= 0 && !c.isNull(i)) e.setId(c.getInt(i));
        if ((i = c.getColumnIndex("value")) >= 0 && !c.isNull(i)) e.setValue(c.getString(i));
        return e;
    }

    /**
     * Writes the id as well, so REPLACE targets the row with that id.
     */
    private static ContentValues values(KSAllegionCipherData e) {
        ContentValues v = new ContentValues();
        v.put("id", e.getId());
        v.put("value", e.getValue());
        return v;
    }

    /**
     * Maps one credential row; isConfigurationRequired is read as nonzero-means-true.
     */
    private static KSAllegionCredentialData readKSAllegionCredentialData(Cursor c) {
        KSAllegionCredentialData e = new KSAllegionCredentialData();
        int i;
        if ((i = c.getColumnIndex("readerId")) >= 0 && !c.isNull(i)) e.setReaderId(c.getInt(i));
        if ((i = c.getColumnIndex("lockSerialNumber")) >= 0 && !c.isNull(i)) e.setLockSerialNumber(c.getString(i));
        if ((i = c.getColumnIndex("tempKey")) >= 0 && !c.isNull(i)) e.setTempKey(c.getString(i));
        if ((i = c.getColumnIndex("allegionSecurityToken")) >= 0 && !c.isNull(i)) e.setAllegionSecurityToken(c.getString(i));
        if ((i = c.getColumnIndex("tempKeyExpire")) >= 0 && !c.isNull(i)) e.setTempKeyExpire(c.getString(i));
        if ((i = c.getColumnIndex("isConfigurationRequired")) >= 0 && !c.isNull(i)) e.setConfigurationRequired(c.getInt(i) != 0);
        return e;
    }

    /**
     * The configuration flag is stored as 1 or 0, the same encoding the UPDATE in
     * updateAllegionTouringCredentialData binds.
     */
    private static ContentValues values(KSAllegionCredentialData e) {
        ContentValues v = new ContentValues();
        v.put("readerId", e.getReaderId());
        v.put("lockSerialNumber", e.getLockSerialNumber());
        v.put("tempKey", e.getTempKey());
        v.put("allegionSecurityToken", e.getAllegionSecurityToken());
        v.put("tempKeyExpire", e.getTempKeyExpire());
        v.put("isConfigurationRequired", e.isConfigurationRequired() ? 1 : 0);
        return v;
    }

    /**
     * Maps one tour row. Most fields are short strings and ints taken straight from their columns.
     */
    private static KSAllegionLockTourData readKSAllegionLockTourData(Cursor c) {
        KSAllegionLockTourData e = new KSAllegionLockTourData();
        int i;
        if ((i = c.getColumnIndex("usrID")) >= 0 && !c.isNull(i)) e.setUsrID(c.getInt(i));
        if ((i = c.getColumnIndex("adaEn")) >= 0 && !c.isNull(i)) e.setAdaEn(c.getInt(i));
        if ((i = c.getColumnIndex("actDtTm")) >= 0 && !c.isNull(i)) e.setActDtTm(c.getString(i));
        if ((i = c.getColumnIndex("expDtTm")) >= 0 && !c.isNull(i)) e.setExpDtTm(c.getString(i));
        if ((i = c.getColumnIndex("fnctn")) >= 0 && !c.isNull(i)) e.setFnctn(c.getString(i));
        // The stored crSch string is parsed back into a schedule list by the shared converter; a
        // NULL column skips the call.
        if ((i = c.getColumnIndex("crSch")) >= 0 && !c.isNull(i)) e.setCrSch(CONVERTER.toAllegionLockTourList(c.getString(i)));
        if ((i = c.getColumnIndex("primeCr")) >= 0 && !c.isNull(i)) e.setPrimeCr(c.getString(i));
        if ((i = c.getColumnIndex("prCrTyp")) >= 0 && !c.isNull(i)) e.setPrCrTyp(c.getString(i));
        if ((i = c.getColumnIndex("scndCr")) >= 0 && !c.isNull(i)) e.setScndCr(c.getString(i));
        if ((i = c.getColumnIndex("scndCrTyp")) >= 0 && !c.isNull(i)) e.setScndCrTyp(c.getString(i));
        if ((i = c.getColumnIndex("activeDtTM")) >= 0 && !c.isNull(i)) e.setActiveDtTM(c.getString(i));
        if ((i = c.getColumnIndex("expiryDtTM")) >= 0 && !c.isNull(i)) e.setExpiryDtTM(c.getString(i));
        if ((i = c.getColumnIndex("readerId")) >= 0 && !c.isNull(i)) e.setReaderId(c.getInt(i));
        return e;
    }

    /**
     * Writes each tour field under its column name, with readerId last.
     */
    private static ContentValues values(KSAllegionLockTourData e) {
        ContentValues v = new ContentValues();
        v.put("usrID", e.getUsrID());
        v.put("adaEn", e.getAdaEn());
        v.put("actDtTm", e.getActDtTm());
        v.put("expDtTm", e.getExpDtTm());
        v.put("fnctn", e.getFnctn());
        // The schedule list is serialised to one string column; reading it back depends on the
        // converter's matching parse.
        v.put("crSch", CONVERTER.fromCredentialScheduleList(e.getCrSch()));
        v.put("primeCr", e.getPrimeCr());
        v.put("prCrTyp", e.getPrCrTyp());
        v.put("scndCr", e.getScndCr());
        v.put("scndCrTyp", e.getScndCrTyp());
        v.put("activeDtTM", e.getActiveDtTM());
        v.put("expiryDtTM", e.getExpiryDtTM());
        v.put("readerId", e.getReaderId());
        return v;
    }

    /**
     * Reads accessTimeInMilliseconds with getLong. A value like 1,700,000,000,000 is larger than
     * the int maximum of 2,147,483,647, so getInt could not hold it.
     */
    private static KSAllegionSecurityTokenData readKSAllegionSecurityTokenData(Cursor c) {
        KSAllegionSecurityTokenData e = new KSAllegionSecurityTokenData();
        int i;
        if ((i = c.getColumnIndex("id")) >= 0 && !c.isNull(i)) e.setId(c.getInt(i));
        if ((i = c.getColumnIndex("accessTime")) >= 0 && !c.isNull(i)) e.setAccessTime(c.getString(i));
        if ((i = c.getColumnIndex("allegionSecurityToken")) >= 0 && !c.isNull(i)) e.setAllegionSecurityToken(c.getString(i));
        if ((i = c.getColumnIndex("accessTimeInMilliseconds")) >= 0 && !c.isNull(i)) e.setAccessTimeInMilliseconds(c.getLong(i));
        if ((i = c.getColumnIndex("readerId")) >= 0 && !c.isNull(i)) e.setReaderId(c.getInt(i));
        return e;
    }

    /**
     * Keeps the id, so a token with an existing id replaces that row under REPLACE.
     */
    private static ContentValues values(KSAllegionSecurityTokenData e) {
        ContentValues v = new ContentValues();
        v.put("id", e.getId());
        v.put("accessTime", e.getAccessTime());
        v.put("allegionSecurityToken", e.getAllegionSecurityToken());
        v.put("accessTimeInMilliseconds", e.getAccessTimeInMilliseconds());
        v.put("readerId", e.getReaderId());
        return v;
    }

    /**
     * processTime is read as a long, like the other millisecond-style fields.
     */
    private static KSBLEElevatorReaderProcessInfo readKSBLEElevatorReaderProcessInfo(Cursor c) {
        KSBLEElevatorReaderProcessInfo e = new KSBLEElevatorReaderProcessInfo();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("buildingId")) >= 0 && !c.isNull(i)) e.setBuildingId(c.getInt(i));
        if ((i = c.getColumnIndex("floorId")) >= 0 && !c.isNull(i)) e.setFloorId(c.getInt(i));
        if ((i = c.getColumnIndex("readerId")) >= 0 && !c.isNull(i)) e.setReaderId(c.getInt(i));
        if ((i = c.getColumnIndex("processTime")) >= 0 && !c.isNull(i)) e.setProcessTime(c.getLong(i));
        if ((i = c.getColumnIndex("floorButtonLabel")) >= 0 && !c.isNull(i)) e.setFloorButtonLabel(c.getString(i));
        return e;
    }

    /**
     * Writes the cardholder, building, floor and reader ids along with the label and time.
     */
    private static ContentValues values(KSBLEElevatorReaderProcessInfo e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("buildingId", e.getBuildingId());
        v.put("floorId", e.getFloorId());
        v.put("readerId", e.getReaderId());
        v.put("processTime", e.getProcessTime());
        v.put("floorButtonLabel", e.getFloorButtonLabel());
        return v;
    }

    /**
     * Maps the three columns of a service UUID row.
     */
    private static KSBLEServiceUUID readKSBLEServiceUUID(Cursor c) {
        KSBLEServiceUUID e = new KSBLEServiceUUID();
        int i;
        if ((i = c.getColumnIndex("id")) >= 0 && !c.isNull(i)) e.setId(c.getInt(i));
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("serviceUUID")) >= 0 && !c.isNull(i)) e.setServiceUUID(c.getString(i));
        return e;
    }

    /**
     * Includes id, so stored ids survive a write and read cycle.
     */
    private static ContentValues values(KSBLEServiceUUID e) {
        ContentValues v = new ContentValues();
        v.put("id", e.getId());
        v.put("cardholderID", e.getCardholderID());
        v.put("serviceUUID", e.getServiceUUID());
        return v;
    }

    /**
     * isBeacon, beaconType, ReaderFlag and ReaderConfig are read as plain ints, not converted to
     * booleans.
     */
    private static KSBeaconNetworkData readKSBeaconNetworkData(Cursor c) {
        KSBeaconNetworkData e = new KSBeaconNetworkData();
        int i;
        if ((i = c.getColumnIndex("id")) >= 0 && !c.isNull(i)) e.setId(c.getInt(i));
        if ((i = c.getColumnIndex("vObjectID")) >= 0 && !c.isNull(i)) e.setVObjectID(c.getInt(i));
        if ((i = c.getColumnIndex("isBeacon")) >= 0 && !c.isNull(i)) e.setIsBeacon(c.getInt(i));
        if ((i = c.getColumnIndex("floorNumber")) >= 0 && !c.isNull(i)) e.setFloorNumber(c.getInt(i));
        if ((i = c.getColumnIndex("description")) >= 0 && !c.isNull(i)) e.setDescription(c.getString(i));
        if ((i = c.getColumnIndex("instID")) >= 0 && !c.isNull(i)) e.setInstID(c.getInt(i));
        if ((i = c.getColumnIndex("floorLabel")) >= 0 && !c.isNull(i)) e.setFloorLabel(c.getString(i));
        if ((i = c.getColumnIndex("buildingNumber")) >= 0 && !c.isNull(i)) e.setBuildingNumber(c.getString(i));
        if ((i = c.getColumnIndex("beaconType")) >= 0 && !c.isNull(i)) e.setBeaconType(c.getInt(i));
        if ((i = c.getColumnIndex("floorDescription")) >= 0 && !c.isNull(i)) e.setFloorDescription(c.getString(i));
        if ((i = c.getColumnIndex("floorId")) >= 0 && !c.isNull(i)) e.setFloorId(c.getInt(i));
        if ((i = c.getColumnIndex("buildingId")) >= 0 && !c.isNull(i)) e.setBuildingId(c.getInt(i));
        if ((i = c.getColumnIndex("hotSpotId")) >= 0 && !c.isNull(i)) e.setHotSpotId(c.getString(i));
        if ((i = c.getColumnIndex("readerId")) >= 0 && !c.isNull(i)) e.setReaderId(c.getInt(i));
        if ((i = c.getColumnIndex("ReaderFlag")) >= 0 && !c.isNull(i)) e.setReaderFlag(c.getInt(i));
        if ((i = c.getColumnIndex("ReaderConfig")) >= 0 && !c.isNull(i)) e.setReaderConfig(c.getInt(i));
        return e;
    }

    /**
     * Writes each beacon field under its column name. ReaderFlag and ReaderConfig keep their
     * capitalised column names.
     */
    private static ContentValues values(KSBeaconNetworkData e) {
        ContentValues v = new ContentValues();
        v.put("id", e.getId());
        v.put("vObjectID", e.getVObjectID());
        v.put("isBeacon", e.getIsBeacon());
        v.put("floorNumber", e.getFloorNumber());
        v.put("description", e.getDescription());
        v.put("instID", e.getInstID());
        v.put("floorLabel", e.getFloorLabel());
        v.put("buildingNumber", e.getBuildingNumber());
        v.put("beaconType", e.getBeaconType());
        v.put("floorDescription", e.getFloorDescription());
        v.put("floorId", e.getFloorId());
        v.put("buildingId", e.getBuildingId());
        v.put("hotSpotId", e.getHotSpotId());
        v.put("readerId", e.getReaderId());
        v.put("ReaderFlag", e.getReaderFlag());
        v.put("ReaderConfig", e.getReaderConfig());
        return v;
    }

    /**
     * Fills only cardHolderId; any other columns of the row are not read.
     */
    private static KSBuildingDetailsNetworkData readKSBuildingDetailsNetworkData(Cursor c) {
        KSBuildingDetailsNetworkData e = new KSBuildingDetailsNetworkData();
        int i;
        if ((i = c.getColumnIndex("cardHolderId")) >= 0 && !c.isNull(i)) e.setCardHolderId(c.getString(i));
        return e;
    }

    /**
     * Sets four columns, of which only cardHolderId comes from the object.
     */
    private static ContentValues values(KSBuildingDetailsNetworkData e) {
        ContentValues v = new ContentValues();
        v.put("cardHolderId", e.getCardHolderId());
        v.put("credentialSourceGuid", "");
        v.put("institutionId", 0);
        v.put("buildingId", 0);
        return v;
    }

    /**
     * latitude and longitude are read with getDouble, so fractional coordinates keep their
     * precision.
     */
    private static KSBuildingLocationNetworkData readKSBuildingLocationNetworkData(Cursor c) {
        KSBuildingLocationNetworkData e = new KSBuildingLocationNetworkData();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("buildingId")) >= 0 && !c.isNull(i)) e.setBuildingId(c.getInt(i));
        if ((i = c.getColumnIndex("latitude")) >= 0 && !c.isNull(i)) e.setLatitude(c.getDouble(i));
        if ((i = c.getColumnIndex("longitude")) >= 0 && !c.isNull(i)) e.setLongitude(c.getDouble(i));
        if ((i = c.getColumnIndex("buildingAddress")) >= 0 && !c.isNull(i)) e.setBuildingAddress(c.getString(i));
        if ((i = c.getColumnIndex("buildingNumber")) >= 0 && !c.isNull(i)) e.setBuildingNumber(c.getString(i));
        if ((i = c.getColumnIndex("iosRadius")) >= 0 && !c.isNull(i)) e.setIosRadius(c.getInt(i));
        if ((i = c.getColumnIndex("androidRadius")) >= 0 && !c.isNull(i)) e.setAndroidRadius(c.getInt(i));
        if ((i = c.getColumnIndex("emergencyNumber")) >= 0 && !c.isNull(i)) e.setEmergencyNumber(c.getString(i));
        return e;
    }

    /**
     * Coordinates are written as doubles; both radius values are written as ints.
     */
    private static ContentValues values(KSBuildingLocationNetworkData e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("buildingId", e.getBuildingId());
        v.put("latitude", e.getLatitude());
        v.put("longitude", e.getLongitude());
        v.put("buildingAddress", e.getBuildingAddress());
        v.put("buildingNumber", e.getBuildingNumber());
        v.put("iosRadius", e.getIosRadius());
        v.put("androidRadius", e.getAndroidRadius());
        v.put("emergencyNumber", e.getEmergencyNumber());
        return v;
    }

    /**
     * Maps a card row. The isRevoked column is the only one turned into a boolean, by the nonzero
     * test.
     */
    private static KSCardDetailsNetworkData readKSCardDetailsNetworkData(Cursor c) {
        KSCardDetailsNetworkData e = new KSCardDetailsNetworkData();
        int i;
        if ((i = c.getColumnIndex("externalNumber")) >= 0 && !c.isNull(i)) e.setExternalNumber(c.getString(i));
        if ((i = c.getColumnIndex("cardId")) >= 0 && !c.isNull(i)) e.setCardID(c.getString(i));
        if ((i = c.getColumnIndex("virtualCard")) >= 0 && !c.isNull(i)) e.setVirtualCard(c.getString(i));
        if ((i = c.getColumnIndex("cardFormatId")) >= 0 && !c.isNull(i)) e.setCardFormatId(c.getInt(i));
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("cityCode")) >= 0 && !c.isNull(i)) e.setCityCode(c.getInt(i));
        if ((i = c.getColumnIndex("offlineCode")) >= 0 && !c.isNull(i)) e.setOfflineCode(c.getInt(i));
        if ((i = c.getColumnIndex("cardNumber")) >= 0 && !c.isNull(i)) e.setCardNumber(c.getInt(i));
        if ((i = c.getColumnIndex("bitCount")) >= 0 && !c.isNull(i)) e.setBitCount(c.getInt(i));
        if ((i = c.getColumnIndex("sourceGuid")) >= 0 && !c.isNull(i)) e.setSourceGuid(c.getString(i));
        if ((i = c.getColumnIndex("hexCredential")) >= 0 && !c.isNull(i)) e.setHexCredential(c.getString(i));
        if ((i = c.getColumnIndex("flags")) >= 0 && !c.isNull(i)) e.setFlags(c.getInt(i));
        if ((i = c.getColumnIndex("provisioningCredentialIdentifier")) >= 0 && !c.isNull(i)) e.setProvisioningCredentialIdentifier(c.getString(i));
        if ((i = c.getColumnIndex("lastUpdatedTime")) >= 0 && !c.isNull(i)) e.setLastUpdatedTime(c.getString(i));
        if ((i = c.getColumnIndex("cardFlag")) >= 0 && !c.isNull(i)) e.setCardFlag(c.getInt(i));
        if ((i = c.getColumnIndex("externalMapppingFlag")) >= 0 && !c.isNull(i)) e.setExternalMapppingFlag(c.getInt(i));
        if ((i = c.getColumnIndex("isRevoked")) >= 0 && !c.isNull(i)) e.setIsRevoked(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("enterpriseName")) >= 0 && !c.isNull(i)) e.setEnterpriseName(c.getString(i));
        if ((i = c.getColumnIndex("buildingAddress")) >= 0 && !c.isNull(i)) e.setBuildingAddress(c.getString(i));
        if ((i = c.getColumnIndex("institutionName")) >= 0 && !c.isNull(i)) e.setInstitutionName(c.getString(i));
        return e;
    }

    /**
     * isRevoked is put as a boolean value rather than the 1/0 int the other mappers use.
     */
    private static ContentValues values(KSCardDetailsNetworkData e) {
        ContentValues v = new ContentValues();
        v.put("externalNumber", e.getExternalNumber());
        v.put("cardId", e.getCardID());
        v.put("virtualCard", e.getVirtualCard());
        v.put("cardFormatId", e.getCardFormatId());
        v.put("cardholderID", e.getCardholderID());
        v.put("cityCode", e.getCityCode());
        v.put("offlineCode", e.getOfflineCode());
        v.put("cardNumber", e.getCardNumber());
        v.put("bitCount", e.getBitCount());
        v.put("sourceGuid", e.getSourceGuid());
        v.put("hexCredential", e.getHexCredential());
        v.put("flags", e.getFlags());
        v.put("provisioningCredentialIdentifier", e.getProvisioningCredentialIdentifier());
        v.put("lastUpdatedTime", e.getLastUpdatedTime());
        v.put("cardFlag", e.getCardFlag());
        v.put("externalMapppingFlag", e.getExternalMapppingFlag());
        v.put("isRevoked", e.isRevoked());
        v.put("enterpriseName", e.getEnterpriseName());
        v.put("buildingAddress", e.getBuildingAddress());
        v.put("institutionName", e.getInstitutionName());
        return v;
    }

    /**
     * Maps the four string columns of an app-info row.
     */
    private static KSCardHolderAppInfo readKSCardHolderAppInfo(Cursor c) {
        KSCardHolderAppInfo e = new KSCardHolderAppInfo();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("appVersion")) >= 0 && !c.isNull(i)) e.setAppVersion(c.getString(i));
        if ((i = c.getColumnIndex("deviceOSVersion")) >= 0 && !c.isNull(i)) e.setDeviceOSVersion(c.getString(i));
        if ((i = c.getColumnIndex("sdkVersion")) >= 0 && !c.isNull(i)) e.setSdkVersion(c.getString(i));
        return e;
    }

    /**
     * Writes cardholderID and the three version strings.
     */
    private static ContentValues values(KSCardHolderAppInfo e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("appVersion", e.getAppVersion());
        v.put("deviceOSVersion", e.getDeviceOSVersion());
        v.put("sdkVersion", e.getSdkVersion());
        return v;
    }

    /**
     * Maps the configuration flags by the nonzero test. defaultBuildingId, both modes of operation
     * and deviceCalibration stay ints.
     */
    private static KSCardHolderConfigurationData readKSCardHolderConfigurationData(Cursor c) {
        KSCardHolderConfigurationData e = new KSCardHolderConfigurationData();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("isAllegion2LocksSupported")) >= 0 && !c.isNull(i)) e.setAllegion2LocksSupported(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("defaultBuildingId")) >= 0 && !c.isNull(i)) e.setDefaultBuildingId(c.getInt(i));
        if ((i = c.getColumnIndex("isInstAlertEnabled")) >= 0 && !c.isNull(i)) e.setInstAlertEnabled(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("isEMCEnabled")) >= 0 && !c.isNull(i)) e.setEMCEnabled(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("isRemoteUnlockWithGeofenceSupported")) >= 0 && !c.isNull(i)) e.setRemoteUnlockWithGeofenceSupported(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("isTouchLessElevatorSubscriptionExists")) >= 0 && !c.isNull(i)) e.setTouchLessElevatorSubscriptionExists(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("isRemoteUnlockWithoutGeofenceSupported")) >= 0 && !c.isNull(i)) e.setRemoteUnlockWithoutGeofenceSupported(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("enterpriseModeOfOperation")) >= 0 && !c.isNull(i)) e.setEnterpriseModeOfOperation(c.getInt(i));
        if ((i = c.getColumnIndex("userModeOfOperation")) >= 0 && !c.isNull(i)) e.setUserModeOfOperation(c.getInt(i));
        if ((i = c.getColumnIndex("isEnterpriseTypeResidential")) >= 0 && !c.isNull(i)) e.setEnterpriseTypeResidential(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("isHandsFreeSupportedForResidential")) >= 0 && !c.isNull(i)) e.setHandsFreeSupportedForResidential(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("isGeofenceBasedRemoteUnlockSupportedOnReaderGroup")) >= 0 && !c.isNull(i)) e.setGeofenceBasedRemoteUnlockSupportedOnReaderGroup(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("isNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup")) >= 0 && !c.isNull(i)) e.setNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("isGlimpseEnabled")) >= 0 && !c.isNull(i)) e.setGlimpseEnabled(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("deviceCalibration")) >= 0 && !c.isNull(i)) e.setDeviceCalibration(c.getInt(i));
        return e;
    }

    /**
     * Flags are written as 1 or 0, and the ints are written unchanged.
     */
    private static ContentValues values(KSCardHolderConfigurationData e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("isAllegion2LocksSupported", e.isAllegion2LocksSupported() ? 1 : 0);
        v.put("defaultBuildingId", e.getDefaultBuildingId());
        v.put("isInstAlertEnabled", e.isInstAlertEnabled() ? 1 : 0);
        v.put("isEMCEnabled", e.isEMCEnabled() ? 1 : 0);
        v.put("isRemoteUnlockWithGeofenceSupported", e.isRemoteUnlockWithGeofenceSupported() ? 1 : 0);
        v.put("isTouchLessElevatorSubscriptionExists", e.isTouchLessElevatorSubscriptionExists() ? 1 : 0);
        v.put("isRemoteUnlockWithoutGeofenceSupported", e.isRemoteUnlockWithoutGeofenceSupported() ? 1 : 0);
        v.put("enterpriseModeOfOperation", e.getEnterpriseModeOfOperation());
        v.put("userModeOfOperation", e.getUserModeOfOperation());
        v.put("isEnterpriseTypeResidential", e.isEnterpriseTypeResidential() ? 1 : 0);
        v.put("isHandsFreeSupportedForResidential", e.isHandsFreeSupportedForResidential() ? 1 : 0);
        v.put("isGeofenceBasedRemoteUnlockSupportedOnReaderGroup", e.isGeofenceBasedRemoteUnlockSupportedOnReaderGroup() ? 1 : 0);
        v.put("isNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup", e.isNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup() ? 1 : 0);
        v.put("isGlimpseEnabled", e.isGlimpseEnabled() ? 1 : 0);
        v.put("deviceCalibration", e.getDeviceCalibration());
        return v;
    }

    /**
     * Maps a cardholder row. Six flag columns become booleans by the nonzero test; the *Flag
     * columns stay ints.
     */
    private static KSCardHolderData readKSCardHolderData(Cursor c) {
        KSCardHolderData e = new KSCardHolderData();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("userType")) >= 0 && !c.isNull(i)) e.setUserType(c.getInt(i));
        if ((i = c.getColumnIndex("userFlag")) >= 0 && !c.isNull(i)) e.setUserFlag(c.getInt(i));
        if ((i = c.getColumnIndex("firstName")) >= 0 && !c.isNull(i)) e.setFirstName(c.getString(i));
        if ((i = c.getColumnIndex("lastName")) >= 0 && !c.isNull(i)) e.setLastName(c.getString(i));
        if ((i = c.getColumnIndex("emailId")) >= 0 && !c.isNull(i)) e.setEmailId(c.getString(i));
        if ((i = c.getColumnIndex("mobileNumber")) >= 0 && !c.isNull(i)) e.setMobileNumber(c.getString(i));
        if ((i = c.getColumnIndex("countryCode")) >= 0 && !c.isNull(i)) e.setCountryCode(c.getString(i));
        if ((i = c.getColumnIndex("buildingNumber")) >= 0 && !c.isNull(i)) e.setBuildingNumber(c.getString(i));
        if ((i = c.getColumnIndex("ProfileImageUrl")) >= 0 && !c.isNull(i)) e.setProfileImageUrl(c.getString(i));
        if ((i = c.getColumnIndex("instID")) >= 0 && !c.isNull(i)) e.setInstID(c.getInt(i));
        if ((i = c.getColumnIndex("cardID")) >= 0 && !c.isNull(i)) e.setCardID(c.getString(i));
        if ((i = c.getColumnIndex("externalNumber")) >= 0 && !c.isNull(i)) e.setExternalNumber(c.getString(i));
        if ((i = c.getColumnIndex("virtualCard")) >= 0 && !c.isNull(i)) e.setVirtualCard(c.getString(i));
        if ((i = c.getColumnIndex("enterpriseFlag")) >= 0 && !c.isNull(i)) e.setEnterpriseFlag(c.getInt(i));
        if ((i = c.getColumnIndex("isRegisteredUser")) >= 0 && !c.isNull(i)) e.setRegisteredUser(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("isPinSet")) >= 0 && !c.isNull(i)) e.setPinSet(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("pin")) >= 0 && !c.isNull(i)) e.setPin(c.getString(i));
        if ((i = c.getColumnIndex("isPKOCKeySyncPending")) >= 0 && !c.isNull(i)) e.setPKOCKeySyncPending(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("securityToken")) >= 0 && !c.isNull(i)) e.setSecurityToken(c.getString(i));
        if ((i = c.getColumnIndex("enterpriseName")) >= 0 && !c.isNull(i)) e.setEnterpriseName(c.getString(i));
        if ((i = c.getColumnIndex("enterpriseID")) >= 0 && !c.isNull(i)) e.setEnterpriseID(c.getInt(i));
        if ((i = c.getColumnIndex("mobileVerificationFlag")) >= 0 && !c.isNull(i)) e.setMobileVerificationFlag(c.getInt(i));
        if ((i = c.getColumnIndex("isICUser")) >= 0 && !c.isNull(i)) e.setICUser(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("userEnterpriseFlag")) >= 0 && !c.isNull(i)) e.setUserEnterpriseFlag(c.getInt(i));
        if ((i = c.getColumnIndex("readerMajor")) >= 0 && !c.isNull(i)) e.setReaderMajor(c.getInt(i));
        if ((i = c.getColumnIndex("readerMinor")) >= 0 && !c.isNull(i)) e.setReaderMinor(c.getInt(i));
        if ((i = c.getColumnIndex("readerRSSI")) >= 0 && !c.isNull(i)) e.setReaderRSSI(c.getInt(i));
        if ((i = c.getColumnIndex("appLatestVersion")) >= 0 && !c.isNull(i)) e.setAppLatestVersion(c.getString(i));
        if ((i = c.getColumnIndex("instAlertEnabled")) >= 0 && !c.isNull(i)) e.setInstAlertEnabled(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("cardholderInstId")) >= 0 && !c.isNull(i)) e.setCardholderInstId(c.getInt(i));
        return e;
    }

    /**
     * Writes every cardholder column, which is why updatePKOCPendingStatus rewrites the whole row.
     */
    private static ContentValues values(KSCardHolderData e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("userType", e.getUserType());
        v.put("userFlag", e.getUserFlag());
        v.put("firstName", e.getFirstName());
        v.put("lastName", e.getLastName());
        v.put("emailId", e.getEmailId());
        v.put("mobileNumber", e.getMobileNumber());
        v.put("countryCode", e.getCountryCode());
        v.put("buildingNumber", e.getBuildingNumber());
        v.put("ProfileImageUrl", e.getProfileImageUrl());
        v.put("instID", e.getInstID());
        v.put("cardID", e.getCardID());
        v.put("externalNumber", e.getExternalNumber());
        v.put("virtualCard", e.getVirtualCard());
        v.put("enterpriseFlag", e.getEnterpriseFlag());
        v.put("isRegisteredUser", e.isRegisteredUser() ? 1 : 0);
        v.put("isPinSet", e.isPinSet() ? 1 : 0);
        v.put("pin", e.getPin());
        v.put("isPKOCKeySyncPending", e.isPKOCKeySyncPending() ? 1 : 0);
        v.put("securityToken", e.getSecurityToken());
        v.put("enterpriseName", e.getEnterpriseName());
        v.put("enterpriseID", e.getEnterpriseID());
        v.put("mobileVerificationFlag", e.getMobileVerificationFlag());
        v.put("isICUser", e.isICUser() ? 1 : 0);
        v.put("userEnterpriseFlag", e.getUserEnterpriseFlag());
        v.put("readerMajor", e.getReaderMajor());
        v.put("readerMinor", e.getReaderMinor());
        v.put("readerRSSI", e.getReaderRSSI());
        v.put("appLatestVersion", e.getAppLatestVersion());
        v.put("instAlertEnabled", e.isInstAlertEnabled() ? 1 : 0);
        v.put("cardholderInstId", e.getCardholderInstId());
        return v;
    }

    /**
     * Both refresh and sync times are read as longs.
     */
    private static KSCardholderLocalData readKSCardholderLocalData(Cursor c) {
        KSCardholderLocalData e = new KSCardholderLocalData();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("lastReaderRefreshTime")) >= 0 && !c.isNull(i)) e.setLastReaderRefreshTime(c.getLong(i));
        if ((i = c.getColumnIndex("lastTourSyncingTime")) >= 0 && !c.isNull(i)) e.setLastTourSyncingTime(c.getLong(i));
        return e;
    }

    /**
     * Writes the cardholder id and the two long timestamps.
     */
    private static ContentValues values(KSCardholderLocalData e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("lastReaderRefreshTime", e.getLastReaderRefreshTime());
        v.put("lastTourSyncingTime", e.getLastTourSyncingTime());
        return v;
    }

    /**
     * Maps an attribute row. AttributeValue and AttributeID keep their capitalised column names.
     */
    private static KSDeviceAttribute readKSDeviceAttribute(Cursor c) {
        KSDeviceAttribute e = new KSDeviceAttribute();
        int i;
        if ((i = c.getColumnIndex("id")) >= 0 && !c.isNull(i)) e.setId(c.getInt(i));
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("AttributeValue")) >= 0 && !c.isNull(i)) e.setAttributeValue(c.getString(i));
        if ((i = c.getColumnIndex("AttributeID")) >= 0 && !c.isNull(i)) e.setAttributeID(c.getInt(i));
        return e;
    }

    /**
     * Writes the id, so REPLACE overwrites the attribute stored under that id.
     */
    private static ContentValues values(KSDeviceAttribute e) {
        ContentValues v = new ContentValues();
        v.put("id", e.getId());
        v.put("cardholderID", e.getCardholderID());
        v.put("AttributeValue", e.getAttributeValue());
        v.put("AttributeID", e.getAttributeID());
        return v;
    }

    /**
     * isDefaultBuilding becomes true for any nonzero stored value.
     */
    private static KSElevatorBuildingData readKSElevatorBuildingData(Cursor c) {
        KSElevatorBuildingData e = new KSElevatorBuildingData();
        int i;
        if ((i = c.getColumnIndex("id")) >= 0 && !c.isNull(i)) e.setId(c.getInt(i));
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("buildingId")) >= 0 && !c.isNull(i)) e.setBuildingId(c.getInt(i));
        if ((i = c.getColumnIndex("buildingNumber")) >= 0 && !c.isNull(i)) e.setBuildingNumber(c.getString(i));
        if ((i = c.getColumnIndex("isDefaultBuilding")) >= 0 && !c.isNull(i)) e.setDefaultBuilding(c.getInt(i) != 0);
        return e;
    }

    /**
     * The default-building flag is stored as 1 or 0.
     */
    private static ContentValues values(KSElevatorBuildingData e) {
        ContentValues v = new ContentValues();
        v.put("id", e.getId());
        v.put("cardholderID", e.getCardholderID());
        v.put("buildingId", e.getBuildingId());
        v.put("buildingNumber", e.getBuildingNumber());
        v.put("isDefaultBuilding", e.isDefaultBuilding() ? 1 : 0);
        return v;
    }

    /**
     * Both default-floor flags use the nonzero test, matching the isDefaultFloor = 1 query.
     */
    private static KSElevatorFloorData readKSElevatorFloorData(Cursor c) {
        KSElevatorFloorData e = new KSElevatorFloorData();
        int i;
        if ((i = c.getColumnIndex("floorId")) >= 0 && !c.isNull(i)) e.setFloorId(c.getInt(i));
        if ((i = c.getColumnIndex("buildingId")) >= 0 && !c.isNull(i)) e.setBuildingId(c.getInt(i));
        if ((i = c.getColumnIndex("floorCode")) >= 0 && !c.isNull(i)) e.setFloorCode(c.getString(i));
        if ((i = c.getColumnIndex("buttonLabel")) >= 0 && !c.isNull(i)) e.setButtonLabel(c.getString(i));
        if ((i = c.getColumnIndex("floorNumber")) >= 0 && !c.isNull(i)) e.setFloorNumber(c.getInt(i));
        if ((i = c.getColumnIndex("elevatorType")) >= 0 && !c.isNull(i)) e.setElevatorType(c.getInt(i));
        if ((i = c.getColumnIndex("isDefaultFloor")) >= 0 && !c.isNull(i)) e.setDefaultFloor(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("isDefaultDownFloor")) >= 0 && !c.isNull(i)) e.setDefaultDownFloor(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        return e;
    }

    /**
     * Writes both default flags as 1 or 0, which updateDefaultFloor relies on when it rewrites a
     * row.
     */
    private static ContentValues values(KSElevatorFloorData e) {
        ContentValues v = new ContentValues();
        v.put("floorId", e.getFloorId());
        v.put("buildingId", e.getBuildingId());
        v.put("floorCode", e.getFloorCode());
        v.put("buttonLabel", e.getButtonLabel());
        v.put("floorNumber", e.getFloorNumber());
        v.put("elevatorType", e.getElevatorType());
        v.put("isDefaultFloor", e.isDefaultFloor() ? 1 : 0);
        v.put("isDefaultDownFloor", e.isDefaultDownFloor() ? 1 : 0);
        v.put("cardholderID", e.getCardholderID());
        return v;
    }

    /**
     * Maps a GUID row with its enterprise id and cardholder.
     */
    private static KSEncryptionCredentialsGUID readKSEncryptionCredentialsGUID(Cursor c) {
        KSEncryptionCredentialsGUID e = new KSEncryptionCredentialsGUID();
        int i;
        if ((i = c.getColumnIndex("id")) >= 0 && !c.isNull(i)) e.setId(c.getInt(i));
        if ((i = c.getColumnIndex("sourceGuid")) >= 0 && !c.isNull(i)) e.setSourceGuid(c.getString(i));
        if ((i = c.getColumnIndex("obfuscatedGuid")) >= 0 && !c.isNull(i)) e.setObfuscatedGuid(c.getString(i));
        if ((i = c.getColumnIndex("enterpriseId")) >= 0 && !c.isNull(i)) e.setEnterpriseId(c.getInt(i));
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        return e;
    }

    /**
     * Writes the id, so a repeated id replaces the earlier GUID row.
     */
    private static ContentValues values(KSEncryptionCredentialsGUID e) {
        ContentValues v = new ContentValues();
        v.put("id", e.getId());
        v.put("sourceGuid", e.getSourceGuid());
        v.put("obfuscatedGuid", e.getObfuscatedGuid());
        v.put("enterpriseId", e.getEnterpriseId());
        v.put("cardholderID", e.getCardholderID());
        return v;
    }

    /**
     * Maps one enterprise property as an id/value pair for a cardholder.
     */
    private static KSEnterpriseConfigurationNetworkData readKSEnterpriseConfigurationNetworkData(Cursor c) {
        KSEnterpriseConfigurationNetworkData e = new KSEnterpriseConfigurationNetworkData();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("propertyId")) >= 0 && !c.isNull(i)) e.setPropertyId(c.getInt(i));
        if ((i = c.getColumnIndex("propertyValue")) >= 0 && !c.isNull(i)) e.setPropertyValue(c.getString(i));
        return e;
    }

    /**
     * No id column is written, so row identity comes from the table.
     */
    private static ContentValues values(KSEnterpriseConfigurationNetworkData e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("propertyId", e.getPropertyId());
        v.put("propertyValue", e.getPropertyValue());
        return v;
    }

    /**
     * Maps a module subscription; moduleFlag stays an int.
     */
    private static KSEnterpriseSubscriptionNetworkData readKSEnterpriseSubscriptionNetworkData(Cursor c) {
        KSEnterpriseSubscriptionNetworkData e = new KSEnterpriseSubscriptionNetworkData();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("moduleId")) >= 0 && !c.isNull(i)) e.setModuleId(c.getInt(i));
        if ((i = c.getColumnIndex("moduleName")) >= 0 && !c.isNull(i)) e.setModuleName(c.getString(i));
        if ((i = c.getColumnIndex("displayText")) >= 0 && !c.isNull(i)) e.setDisplayText(c.getString(i));
        if ((i = c.getColumnIndex("moduleFlag")) >= 0 && !c.isNull(i)) e.setModuleFlag(c.getInt(i));
        return e;
    }

    /**
     * Writes the five subscription columns; the id is not part of them.
     */
    private static ContentValues values(KSEnterpriseSubscriptionNetworkData e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("moduleId", e.getModuleId());
        v.put("moduleName", e.getModuleName());
        v.put("displayText", e.getDisplayText());
        v.put("moduleFlag", e.getModuleFlag());
        return v;
    }

    /**
     * Maps the id, cardholder and hands-free institution id.
     */
    private static KSHandsFreeEnabledInstData readKSHandsFreeEnabledInstData(Cursor c) {
        KSHandsFreeEnabledInstData e = new KSHandsFreeEnabledInstData();
        int i;
        if ((i = c.getColumnIndex("id")) >= 0 && !c.isNull(i)) e.setId(c.getInt(i));
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("handsFreeInstID")) >= 0 && !c.isNull(i)) e.setHandsFreeInstID(c.getInt(i));
        return e;
    }

    /**
     * Includes the id under which the row is stored.
     */
    private static ContentValues values(KSHandsFreeEnabledInstData e) {
        ContentValues v = new ContentValues();
        v.put("id", e.getId());
        v.put("cardholderID", e.getCardholderID());
        v.put("handsFreeInstID", e.getHandsFreeInstID());
        return v;
    }

    /**
     * Maps an institution subscription, which has no cardholder column.
     */
    private static KSInstitutionSubscriptionsNetworkData readKSInstitutionSubscriptionsNetworkData(Cursor c) {
        KSInstitutionSubscriptionsNetworkData e = new KSInstitutionSubscriptionsNetworkData();
        int i;
        if ((i = c.getColumnIndex("moduleId")) >= 0 && !c.isNull(i)) e.setModuleId(c.getInt(i));
        if ((i = c.getColumnIndex("instId")) >= 0 && !c.isNull(i)) e.setInstId(c.getInt(i));
        if ((i = c.getColumnIndex("moduleFlag")) >= 0 && !c.isNull(i)) e.setModuleFlag(c.getInt(i));
        if ((i = c.getColumnIndex("moduleName")) >= 0 && !c.isNull(i)) e.setModuleName(c.getString(i));
        if ((i = c.getColumnIndex("displayText")) >= 0 && !c.isNull(i)) e.setDisplayText(c.getString(i));
        if ((i = c.getColumnIndex("buildingId")) >= 0 && !c.isNull(i)) e.setBuildingId(c.getInt(i));
        return e;
    }

    /**
     * Writes module, institution and building ids with their display text.
     */
    private static ContentValues values(KSInstitutionSubscriptionsNetworkData e) {
        ContentValues v = new ContentValues();
        v.put("moduleId", e.getModuleId());
        v.put("instId", e.getInstId());
        v.put("moduleFlag", e.getModuleFlag());
        v.put("moduleName", e.getModuleName());
        v.put("displayText", e.getDisplayText());
        v.put("buildingId", e.getBuildingId());
        return v;
    }

    /**
     * Reads the same column names as readKSReaderNetworkData. isAssigned and nCBLEIntentRequired
     * become booleans; doorOpenTime is read as a long.
     */
    private static KSNonBleReaderNetworkData readKSNonBleReaderNetworkData(Cursor c) {
        KSNonBleReaderNetworkData e = new KSNonBleReaderNetworkData();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("readerId")) >= 0 && !c.isNull(i)) e.setReaderId(c.getInt(i));
        if ((i = c.getColumnIndex("readerType")) >= 0 && !c.isNull(i)) e.setReaderType(c.getInt(i));
        if ((i = c.getColumnIndex("companyID")) >= 0 && !c.isNull(i)) e.setCompanyID(c.getInt(i));
        if ((i = c.getColumnIndex("isAssigned")) >= 0 && !c.isNull(i)) e.setIsAssigned(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("presenceRssi")) >= 0 && !c.isNull(i)) e.setPresenceRssi(c.getInt(i));
        if ((i = c.getColumnIndex("fastScanRssi")) >= 0 && !c.isNull(i)) e.setFastScanRssi(c.getInt(i));
        if ((i = c.getColumnIndex("actionRssi")) >= 0 && !c.isNull(i)) e.setActionRssi(c.getInt(i));
        if ((i = c.getColumnIndex("bLEOfflineGuid")) >= 0 && !c.isNull(i)) e.setBLEOfflineGuid(c.getString(i));
        if ((i = c.getColumnIndex("nCBLEIntentRequired")) >= 0 && !c.isNull(i)) e.setNCBLEIntentRequired(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("sensitivity")) >= 0 && !c.isNull(i)) e.setSensitivity(c.getInt(i));
        if ((i = c.getColumnIndex("vObjectID")) >= 0 && !c.isNull(i)) e.setVObjectID(c.getInt(i));
        if ((i = c.getColumnIndex("buildingId")) >= 0 && !c.isNull(i)) e.setBuildingId(c.getInt(i));
        if ((i = c.getColumnIndex("description")) >= 0 && !c.isNull(i)) e.setDescription(c.getString(i));
        if ((i = c.getColumnIndex("readerDesignator")) >= 0 && !c.isNull(i)) e.setReaderDesignator(c.getString(i));
        if ((i = c.getColumnIndex("floorDescription")) >= 0 && !c.isNull(i)) e.setFloorDescription(c.getString(i));
        if ((i = c.getColumnIndex("lockType")) >= 0 && !c.isNull(i)) e.setLockType(c.getString(i));
        if ((i = c.getColumnIndex("serialNumber")) >= 0 && !c.isNull(i)) e.setSerialNumber(c.getString(i));
        if ((i = c.getColumnIndex("readerNumber")) >= 0 && !c.isNull(i)) e.setReaderNumber(c.getString(i));
        if ((i = c.getColumnIndex("remoteUnlockMode")) >= 0 && !c.isNull(i)) e.setRemoteUnlockMode(c.getInt(i));
        if ((i = c.getColumnIndex("floorId")) >= 0 && !c.isNull(i)) e.setFloorId(c.getInt(i));
        if ((i = c.getColumnIndex("ownerInstID")) >= 0 && !c.isNull(i)) e.setOwnerInstID(c.getInt(i));
        if ((i = c.getColumnIndex("tamperCredential")) >= 0 && !c.isNull(i)) e.setTamperCredential(c.getString(i));
        if ((i = c.getColumnIndex("doorCredential")) >= 0 && !c.isNull(i)) e.setDoorCredential(c.getString(i));
        if ((i = c.getColumnIndex("wiegandCredentialBits")) >= 0 && !c.isNull(i)) e.setWiegandCredentialBits(c.getInt(i));
        if ((i = c.getColumnIndex("readerPublicKey")) >= 0 && !c.isNull(i)) e.setReaderPublicKey(c.getString(i));
        if ((i = c.getColumnIndex("readerConfigType")) >= 0 && !c.isNull(i)) e.setReaderConfigType(c.getInt(i));
        if ((i = c.getColumnIndex("manufacturerNumber")) >= 0 && !c.isNull(i)) e.setManufacturerNumber(c.getString(i));
        if ((i = c.getColumnIndex("doorOpenTime")) >= 0 && !c.isNull(i)) e.setDoorOpenTime(c.getLong(i));
        if ((i = c.getColumnIndex("nonBLEReaderFlag")) >= 0 && !c.isNull(i)) e.setNonBLEReaderFlag(c.getInt(i));
        if ((i = c.getColumnIndex("remoteUnlockSupport")) >= 0 && !c.isNull(i)) e.setRemoteUnlockSupport(c.getInt(i));
        if ((i = c.getColumnIndex("startDate")) >= 0 && !c.isNull(i)) e.setStartDate(c.getString(i));
        if ((i = c.getColumnIndex("endDate")) >= 0 && !c.isNull(i)) e.setEndDate(c.getString(i));
        return e;
    }

    /**
     * Writes the same column set as values(KSReaderNetworkData), so rows from either model fit the
     * same schema.
     */
    private static ContentValues values(KSNonBleReaderNetworkData e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("readerId", e.getReaderId());
        v.put("readerType", e.getReaderType());
        v.put("companyID", e.getCompanyID());
        v.put("isAssigned", e.getIsAssigned());
        v.put("presenceRssi", e.getPresenceRssi());
        v.put("fastScanRssi", e.getFastScanRssi());
        v.put("actionRssi", e.getActionRssi());
        v.put("bLEOfflineGuid", e.getBLEOfflineGuid());
        v.put("nCBLEIntentRequired", e.getNCBLEIntentRequired());
        v.put("sensitivity", e.getSensitivity());
        v.put("vObjectID", e.getVObjectID());
        v.put("buildingId", e.getBuildingId());
        v.put("description", e.getDescription());
        v.put("readerDesignator", e.getReaderDesignator());
        v.put("floorDescription", e.getFloorDescription());
        v.put("lockType", e.getLockType());
        v.put("serialNumber", e.getSerialNumber());
        v.put("readerNumber", e.getReaderNumber());
        v.put("remoteUnlockMode", e.getRemoteUnlockMode());
        v.put("floorId", e.getFloorId());
        v.put("ownerInstID", e.getOwnerInstID());
        v.put("tamperCredential", e.getTamperCredential());
        v.put("doorCredential", e.getDoorCredential());
        v.put("wiegandCredentialBits", e.getWiegandCredentialBits());
        v.put("readerPublicKey", e.getReaderPublicKey());
        v.put("readerConfigType", e.getReaderConfigType());
        v.put("manufacturerNumber", e.getManufacturerNumber());
        v.put("doorOpenTime", e.getDoorOpenTime());
        v.put("nonBLEReaderFlag", e.getNonBLEReaderFlag());
        v.put("remoteUnlockSupport", e.getRemoteUnlockSupport());
        v.put("startDate", e.getStartDate());
        v.put("endDate", e.getEndDate());
        return v;
    }

    /**
     * Maps a capability row. readerPlatformId is the column that getDormakabaReadersData filters
     * on.
     */
    private static KSReaderCapabilitiesNetworkModel readKSReaderCapabilitiesNetworkModel(Cursor c) {
        KSReaderCapabilitiesNetworkModel e = new KSReaderCapabilitiesNetworkModel();
        int i;
        if ((i = c.getColumnIndex("readerModelId")) >= 0 && !c.isNull(i)) e.setReaderModelId(c.getInt(i));
        if ((i = c.getColumnIndex("readerModelDesc")) >= 0 && !c.isNull(i)) e.setReaderModelDesc(c.getString(i));
        if ((i = c.getColumnIndex("capabilities")) >= 0 && !c.isNull(i)) e.setCapabilities(c.getInt(i));
        if ((i = c.getColumnIndex("commsType")) >= 0 && !c.isNull(i)) e.setCommsType(c.getInt(i));
        if ((i = c.getColumnIndex("readerPlatformId")) >= 0 && !c.isNull(i)) e.setReaderPlatformId(c.getInt(i));
        if ((i = c.getColumnIndex("readerId")) >= 0 && !c.isNull(i)) e.setReaderId(c.getInt(i));
        if ((i = c.getColumnIndex("cardholderId")) >= 0 && !c.isNull(i)) e.setCardholderId(c.getString(i));
        return e;
    }

    /**
     * The cardholderId and readerId columns written here are the pair
     * getReaderCapabilitiesByCardholderIDAndreaderId looks up by.
     */
    private static ContentValues values(KSReaderCapabilitiesNetworkModel e) {
        ContentValues v = new ContentValues();
        v.put("readerModelId", e.getReaderModelId());
        v.put("readerModelDesc", e.getReaderModelDesc());
        v.put("capabilities", e.getCapabilities());
        v.put("commsType", e.getCommsType());
        v.put("readerPlatformId", e.getReaderPlatformId());
        v.put("readerId", e.getReaderId());
        v.put("cardholderId", e.getCardholderId());
        return v;
    }

    /**
     * Maps a reader-institution subscription, including its cardholder.
     */
    private static KSReaderInstSubscriptionNetworkData readKSReaderInstSubscriptionNetworkData(Cursor c) {
        KSReaderInstSubscriptionNetworkData e = new KSReaderInstSubscriptionNetworkData();
        int i;
        if ((i = c.getColumnIndex("buildingId")) >= 0 && !c.isNull(i)) e.setBuildingId(c.getInt(i));
        if ((i = c.getColumnIndex("instId")) >= 0 && !c.isNull(i)) e.setInstId(c.getInt(i));
        if ((i = c.getColumnIndex("moduleId")) >= 0 && !c.isNull(i)) e.setModuleId(c.getInt(i));
        if ((i = c.getColumnIndex("moduleName")) >= 0 && !c.isNull(i)) e.setModuleName(c.getString(i));
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("moduleFlag")) >= 0 && !c.isNull(i)) e.setModuleFlag(c.getInt(i));
        if ((i = c.getColumnIndex("displayText")) >= 0 && !c.isNull(i)) e.setDisplayText(c.getString(i));
        return e;
    }

    /**
     * Writes the seven subscription columns, with cardholderID among them for the filtered
     * queries.
     */
    private static ContentValues values(KSReaderInstSubscriptionNetworkData e) {
        ContentValues v = new ContentValues();
        v.put("buildingId", e.getBuildingId());
        v.put("instId", e.getInstId());
        v.put("moduleId", e.getModuleId());
        v.put("moduleName", e.getModuleName());
        v.put("cardholderID", e.getCardholderID());
        v.put("moduleFlag", e.getModuleFlag());
        v.put("displayText", e.getDisplayText());
        return v;
    }

    /**
     * Used for both readers and non_ble_readers rows. A partial select such as "readers.*" still
     * maps, because missing columns are skipped.
     */
    private static KSReaderNetworkData readKSReaderNetworkData(Cursor c) {
        KSReaderNetworkData e = new KSReaderNetworkData();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("readerId")) >= 0 && !c.isNull(i)) e.setReaderId(c.getInt(i));
        if ((i = c.getColumnIndex("readerType")) >= 0 && !c.isNull(i)) e.setReaderType(c.getInt(i));
        if ((i = c.getColumnIndex("companyID")) >= 0 && !c.isNull(i)) e.setCompanyID(c.getInt(i));
        if ((i = c.getColumnIndex("isAssigned")) >= 0 && !c.isNull(i)) e.setIsAssigned(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("presenceRssi")) >= 0 && !c.isNull(i)) e.setPresenceRssi(c.getInt(i));
        if ((i = c.getColumnIndex("fastScanRssi")) >= 0 && !c.isNull(i)) e.setFastScanRssi(c.getInt(i));
        if ((i = c.getColumnIndex("actionRssi")) >= 0 && !c.isNull(i)) e.setActionRssi(c.getInt(i));
        if ((i = c.getColumnIndex("bLEOfflineGuid")) >= 0 && !c.isNull(i)) e.setBLEOfflineGuid(c.getString(i));
        if ((i = c.getColumnIndex("nCBLEIntentRequired")) >= 0 && !c.isNull(i)) e.setNCBLEIntentRequired(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("sensitivity")) >= 0 && !c.isNull(i)) e.setSensitivity(c.getInt(i));
        if ((i = c.getColumnIndex("vObjectID")) >= 0 && !c.isNull(i)) e.setVObjectID(c.getInt(i));
        if ((i = c.getColumnIndex("buildingId")) >= 0 && !c.isNull(i)) e.setBuildingId(c.getInt(i));
        if ((i = c.getColumnIndex("description")) >= 0 && !c.isNull(i)) e.setDescription(c.getString(i));
        if ((i = c.getColumnIndex("readerDesignator")) >= 0 && !c.isNull(i)) e.setReaderDesignator(c.getString(i));
        if ((i = c.getColumnIndex("floorDescription")) >= 0 && !c.isNull(i)) e.setFloorDescription(c.getString(i));
        if ((i = c.getColumnIndex("lockType")) >= 0 && !c.isNull(i)) e.setLockType(c.getString(i));
        if ((i = c.getColumnIndex("serialNumber")) >= 0 && !c.isNull(i)) e.setSerialNumber(c.getString(i));
        if ((i = c.getColumnIndex("readerNumber")) >= 0 && !c.isNull(i)) e.setReaderNumber(c.getString(i));
        if ((i = c.getColumnIndex("remoteUnlockMode")) >= 0 && !c.isNull(i)) e.setRemoteUnlockMode(c.getInt(i));
        if ((i = c.getColumnIndex("floorId")) >= 0 && !c.isNull(i)) e.setFloorId(c.getInt(i));
        if ((i = c.getColumnIndex("ownerInstID")) >= 0 && !c.isNull(i)) e.setOwnerInstID(c.getInt(i));
        if ((i = c.getColumnIndex("tamperCredential")) >= 0 && !c.isNull(i)) e.setTamperCredential(c.getString(i));
        if ((i = c.getColumnIndex("doorCredential")) >= 0 && !c.isNull(i)) e.setDoorCredential(c.getString(i));
        if ((i = c.getColumnIndex("wiegandCredentialBits")) >= 0 && !c.isNull(i)) e.setWiegandCredentialBits(c.getInt(i));
        if ((i = c.getColumnIndex("readerPublicKey")) >= 0 && !c.isNull(i)) e.setReaderPublicKey(c.getString(i));
        if ((i = c.getColumnIndex("readerConfigType")) >= 0 && !c.isNull(i)) e.setReaderConfigType(c.getInt(i));
        if ((i = c.getColumnIndex("manufacturerNumber")) >= 0 && !c.isNull(i)) e.setManufacturerNumber(c.getString(i));
        if ((i = c.getColumnIndex("doorOpenTime")) >= 0 && !c.isNull(i)) e.setDoorOpenTime(c.getLong(i));
        if ((i = c.getColumnIndex("nonBLEReaderFlag")) >= 0 && !c.isNull(i)) e.setNonBLEReaderFlag(c.getInt(i));
        if ((i = c.getColumnIndex("remoteUnlockSupport")) >= 0 && !c.isNull(i)) e.setRemoteUnlockSupport(c.getInt(i));
        if ((i = c.getColumnIndex("startDate")) >= 0 && !c.isNull(i)) e.setStartDate(c.getString(i));
        if ((i = c.getColumnIndex("endDate")) >= 0 && !c.isNull(i)) e.setEndDate(c.getString(i));
        return e;
    }

    /**
     * Writes every reader column, including the cardholderID and readerId that
     * updateReaderInstance also uses as its WHERE keys.
     */
    private static ContentValues values(KSReaderNetworkData e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("readerId", e.getReaderId());
        v.put("readerType", e.getReaderType());
        v.put("companyID", e.getCompanyID());
        v.put("isAssigned", e.getIsAssigned());
        v.put("presenceRssi", e.getPresenceRssi());
        v.put("fastScanRssi", e.getFastScanRssi());
        v.put("actionRssi", e.getActionRssi());
        v.put("bLEOfflineGuid", e.getBLEOfflineGuid());
        v.put("nCBLEIntentRequired", e.getNCBLEIntentRequired());
        v.put("sensitivity", e.getSensitivity());
        v.put("vObjectID", e.getVObjectID());
        v.put("buildingId", e.getBuildingId());
        v.put("description", e.getDescription());
        v.put("readerDesignator", e.getReaderDesignator());
        v.put("floorDescription", e.getFloorDescription());
        v.put("lockType", e.getLockType());
        v.put("serialNumber", e.getSerialNumber());
        v.put("readerNumber", e.getReaderNumber());
        v.put("remoteUnlockMode", e.getRemoteUnlockMode());
        v.put("floorId", e.getFloorId());
        v.put("ownerInstID", e.getOwnerInstID());
        v.put("tamperCredential", e.getTamperCredential());
        v.put("doorCredential", e.getDoorCredential());
        v.put("wiegandCredentialBits", e.getWiegandCredentialBits());
        v.put("readerPublicKey", e.getReaderPublicKey());
        v.put("readerConfigType", e.getReaderConfigType());
        v.put("manufacturerNumber", e.getManufacturerNumber());
        v.put("doorOpenTime", e.getDoorOpenTime());
        v.put("nonBLEReaderFlag", e.getNonBLEReaderFlag());
        v.put("remoteUnlockSupport", e.getRemoteUnlockSupport());
        v.put("startDate", e.getStartDate());
        v.put("endDate", e.getEndDate());
        return v;
    }

    /**
     * Maps a site configuration row, with its id and key strings.
     */
    private static KSSiteConfigurationDetailsNetworkData readKSSiteConfigurationDetailsNetworkData(Cursor c) {
        KSSiteConfigurationDetailsNetworkData e = new KSSiteConfigurationDetailsNetworkData();
        int i;
        if ((i = c.getColumnIndex("id")) >= 0 && !c.isNull(i)) e.setId(c.getInt(i));
        if ((i = c.getColumnIndex("cardHolderId")) >= 0 && !c.isNull(i)) e.setCardHolderId(c.getString(i));
        if ((i = c.getColumnIndex("publicKey")) >= 0 && !c.isNull(i)) e.setPublicKey(c.getString(i));
        if ((i = c.getColumnIndex("publicKeyIdentifier")) >= 0 && !c.isNull(i)) e.setPublicKeyIdentifier(c.getString(i));
        if ((i = c.getColumnIndex("dallanexKey")) >= 0 && !c.isNull(i)) e.setDallanexKey(c.getString(i));
        if ((i = c.getColumnIndex("dallanexKeyIdentifier")) >= 0 && !c.isNull(i)) e.setDallanexKeyIdentifier(c.getString(i));
        return e;
    }

    /**
     * Writes the id, so REPLACE overwrites an existing configuration with that id.
     */
    private static ContentValues values(KSSiteConfigurationDetailsNetworkData e) {
        ContentValues v = new ContentValues();
        v.put("id", e.getId());
        v.put("cardHolderId", e.getCardHolderId());
        v.put("publicKey", e.getPublicKey());
        v.put("publicKeyIdentifier", e.getPublicKeyIdentifier());
        v.put("dallanexKey", e.getDallanexKey());
        v.put("dallanexKeyIdentifier", e.getDallanexKeyIdentifier());
        return v;
    }

    /**
     * Maps a site key and its institution id.
     */
    private static KSSiteKey readKSSiteKey(Cursor c) {
        KSSiteKey e = new KSSiteKey();
        int i;
        if ((i = c.getColumnIndex("siteKey")) >= 0 && !c.isNull(i)) e.setSiteKey(c.getString(i));
        if ((i = c.getColumnIndex("instId")) >= 0 && !c.isNull(i)) e.setInstId(c.getInt(i));
        return e;
    }

    /**
     * Writes the two site key columns.
     */
    private static ContentValues values(KSSiteKey e) {
        ContentValues v = new ContentValues();
        v.put("siteKey", e.getSiteKey());
        v.put("instId", e.getInstId());
        return v;
    }

    /**
     * Sound, vibrate and dirty-state flags become booleans; the day and time values stay ints.
     */
    private static KSUserPreferenceDataModel readKSUserPreferenceDataModel(Cursor c) {
        KSUserPreferenceDataModel e = new KSUserPreferenceDataModel();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("workingDays")) >= 0 && !c.isNull(i)) e.setWorkingDays(c.getInt(i));
        if ((i = c.getColumnIndex("isSoundEnable")) >= 0 && !c.isNull(i)) e.setIsSoundEnable(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("isVibrateEnable")) >= 0 && !c.isNull(i)) e.setIsVibrateEnable(c.getInt(i) != 0);
        if ((i = c.getColumnIndex("modeOfOperation")) >= 0 && !c.isNull(i)) e.setModeOfOperation(c.getInt(i));
        if ((i = c.getColumnIndex("officeInTimeValue")) >= 0 && !c.isNull(i)) e.setOfficeInTimeValue(c.getInt(i));
        if ((i = c.getColumnIndex("officeOutTimeValue")) >= 0 && !c.isNull(i)) e.setOfficeOutTimeValue(c.getInt(i));
        if ((i = c.getColumnIndex("unlockDoorDistance")) >= 0 && !c.isNull(i)) e.setUnlockDoorDistance(c.getInt(i));
        if ((i = c.getColumnIndex("isPreferenceDirtyState")) >= 0 && !c.isNull(i)) e.setIsPreferenceDirtyState(c.getInt(i) != 0);
        return e;
    }

    /**
     * The dirty flag is written as 1 or 0, matching the binding in the dirty-state query and
     * update.
     */
    private static ContentValues values(KSUserPreferenceDataModel e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("workingDays", e.getWorkingDays());
        v.put("isSoundEnable", e.isIsSoundEnable() ? 1 : 0);
        v.put("isVibrateEnable", e.isIsVibrateEnable() ? 1 : 0);
        v.put("modeOfOperation", e.getModeOfOperation());
        v.put("officeInTimeValue", e.getOfficeInTimeValue());
        v.put("officeOutTimeValue", e.getOfficeOutTimeValue());
        v.put("unlockDoorDistance", e.getUnlockDoorDistance());
        v.put("isPreferenceDirtyState", e.isPreferenceDirtyState() ? 1 : 0);
        return v;
    }

    /**
     * Maps a key row; validDate stays a string, exactly as stored.
     */
    private static KSValidKeyNetworkData readKSValidKeyNetworkData(Cursor c) {
        KSValidKeyNetworkData e = new KSValidKeyNetworkData();
        int i;
        if ((i = c.getColumnIndex("cardholderID")) >= 0 && !c.isNull(i)) e.setCardholderID(c.getString(i));
        if ((i = c.getColumnIndex("id")) >= 0 && !c.isNull(i)) e.setId(c.getInt(i));
        if ((i = c.getColumnIndex("bleKey")) >= 0 && !c.isNull(i)) e.setBleKey(c.getString(i));
        if ((i = c.getColumnIndex("validDate")) >= 0 && !c.isNull(i)) e.setValidDate(c.getString(i));
        if ((i = c.getColumnIndex("readerId")) >= 0 && !c.isNull(i)) e.setReaderId(c.getInt(i));
        return e;
    }

    /**
     * Writes the id as well, so REPLACE keeps one row per key id.
     */
    private static ContentValues values(KSValidKeyNetworkData e) {
        ContentValues v = new ContentValues();
        v.put("cardholderID", e.getCardholderID());
        v.put("id", e.getId());
        v.put("bleKey", e.getBleKey());
        v.put("validDate", e.getValidDate());
        v.put("readerId", e.getReaderId());
        return v;
    }
}
