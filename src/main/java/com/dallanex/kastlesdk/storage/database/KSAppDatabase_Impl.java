/*
 * Builds and checks the on-disk SQLite schema behind KSAppDatabase and hands out its one DAO.
 * createOpenHelper wraps a RoomOpenHelper delegate. On a new file the delegate creates the 34 data
 * tables and the room_master_table identity row. On a destructive migration it drops them, during
 * validation it compares each table with the live file in turn, and on open it binds the
 * connection to the base class and its invalidation tracker. createInvalidationTracker and
 * clearAllTables name the same 34 tables, so adding or renaming a table means changing all five
 * lists (create, drop, validate, tracker, delete) and the identity hash together. daoAccess builds
 * one KSReadersDao_Impl per database object on first use and returns that same instance to every
 * later caller.
 */
package com.dallanex.kastlesdk.storage.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Applies to every member of the class and affects only compile-time warnings; removing it changes
 * nothing at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KSAppDatabase_Impl extends KSAppDatabase {
  // Cached DAO, null until the first daoAccess call and never reset afterwards. It is volatile so
  // that a thread reading it outside the synchronized block in daoAccess sees a fully built
  // KSReadersDao_Impl, not a reference published before its construction finished.
  private volatile KSReadersDao _kSReadersDao;

  // Called by the base class while the database object is being initialised, with the
  // configuration collected by the builder. The helper it returns backs every later connection, so
  // the callback assembled here decides how the file is created, migrated, checked and opened.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 15, and RoomOpenHelper compares that number with
    // the version stored in the file to choose between create, migrate and plain open. The two
    // strings passed after the delegate are an identity hash and a legacy hash. On open they are
    // checked against the row in room_master_table, and the first one must stay identical to the
    // literal inserted by createAllTables, or a freshly created file would fail its own identity
    // check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      // Invoked when the file has no schema yet and after dropAllTables in a destructive
      // migration. Every statement uses IF NOT EXISTS, so a table that already exists is kept as
      // it is, columns included. Any difference between such a table and the expected shape
      // surfaces later in onValidateSchema, not here.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is the pair (cardholderID, readerId), so one readerId can appear once
        // for each cardholder, and both parts are NOT NULL. Apart from the key, only doorOpenTime
        // and nonBLEReaderFlag are NOT NULL, so those two are the only non-key columns that
        // onValidateSchema marks as notNull.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `readers` (`cardholderID` TEXT NOT NULL, `readerId` INTEGER NOT NULL, `readerType` INTEGER, `companyID` INTEGER, `isAssigned` INTEGER, `presenceRssi` INTEGER, `fastScanRssi` INTEGER, `actionRssi` INTEGER, `bLEOfflineGuid` TEXT, `nCBLEIntentRequired` INTEGER, `sensitivity` INTEGER, `vObjectID` INTEGER, `buildingId` INTEGER, `description` TEXT, `readerDesignator` TEXT, `floorDescription` TEXT, `lockType` TEXT, `serialNumber` TEXT, `readerNumber` TEXT, `remoteUnlockMode` INTEGER, `floorId` INTEGER, `ownerInstID` INTEGER, `tamperCredential` TEXT, `doorCredential` TEXT, `wiegandCredentialBits` INTEGER, `readerPublicKey` TEXT, `readerConfigType` INTEGER, `manufacturerNumber` TEXT, `doorOpenTime` INTEGER NOT NULL, `nonBLEReaderFlag` INTEGER NOT NULL, `remoteUnlockSupport` INTEGER, `startDate` TEXT, `endDate` TEXT, PRIMARY KEY(`cardholderID`, `readerId`))");
        // One row per (cardholderID, buildingId). latitude and longitude are nullable REAL here,
        // unlike the NOT NULL coordinates in `geofence_entry_exit`, so code reading this table has
        // to allow a building row without coordinates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geofence` (`cardholderID` TEXT NOT NULL, `buildingId` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `buildingAddress` TEXT, `buildingNumber` TEXT, `iosRadius` INTEGER, `androidRadius` INTEGER, `emergencyNumber` TEXT, PRIMARY KEY(`cardholderID`, `buildingId`))");
        // `id` is INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, so SQLite hands out ever-increasing
        // ids through sqlite_sequence and never reuses one, even after deletes. cardholderID and
        // readerId are nullable, so the schema does not tie a key row to any cardholder or reader.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `keys` (`cardholderID` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bleKey` TEXT, `validDate` TEXT, `readerId` INTEGER)");
        // `id` has AUTOINCREMENT but no NOT NULL; as an INTEGER PRIMARY KEY it still aliases the
        // rowid, so inserting null yields a generated id. The schema puts no uniqueness on
        // (cardholderID, buildingId), so it allows several rows for the same building and
        // cardholder.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `elevator_building` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cardholderID` TEXT NOT NULL, `buildingId` INTEGER NOT NULL, `buildingNumber` TEXT, `isDefaultBuilding` INTEGER NOT NULL)");
        // The key is (floorId, cardholderID) even though cardholderID is declared last. A column's
        // key position follows the PRIMARY KEY clause, not the column order, and the validation
        // block gives floorId position 1 and cardholderID position 2 to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `elevator_floor` (`floorId` INTEGER NOT NULL, `buildingId` INTEGER, `floorCode` TEXT, `buttonLabel` TEXT, `floorNumber` INTEGER, `elevatorType` INTEGER, `isDefaultFloor` INTEGER NOT NULL, `isDefaultDownFloor` INTEGER NOT NULL, `cardholderID` TEXT NOT NULL, PRIMARY KEY(`floorId`, `cardholderID`))");
        // Every column except the generated `id` is nullable, cardholderID included, so the schema
        // accepts rows tied to no cardholder. `id` lacks NOT NULL, which is why validation records
        // it as nullable with key position 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reader_inst_subscription` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `buildingId` INTEGER, `instId` INTEGER, `moduleId` INTEGER, `moduleName` TEXT, `cardholderID` TEXT, `moduleFlag` INTEGER, `displayText` TEXT)");
        // Keyed by readerId alone, so the table holds at most one row per reader, whichever
        // cardholder wrote it. isConfigurationRequired is the only NOT NULL column besides the
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `allegion_credential_details` (`readerId` INTEGER NOT NULL, `lockSerialNumber` TEXT, `tempKey` TEXT, `allegionSecurityToken` TEXT, `tempKeyExpire` TEXT, `isConfigurationRequired` INTEGER NOT NULL, PRIMARY KEY(`readerId`))");
        // Keyed by usrID alone. readerId is NOT NULL but outside the key, so a second row with the
        // same usrID for another reader collides on the key instead of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `allegion_lock_tour` (`usrID` INTEGER NOT NULL, `adaEn` INTEGER NOT NULL, `actDtTm` TEXT, `expDtTm` TEXT, `fnctn` TEXT, `crSch` TEXT, `primeCr` TEXT, `prCrTyp` TEXT, `scndCr` TEXT, `scndCrTyp` TEXT, `activeDtTM` TEXT, `expiryDtTM` TEXT, `readerId` INTEGER NOT NULL, PRIMARY KEY(`usrID`))");
        // Generated-id rows with no uniqueness on sourceGuid, enterpriseId or cardholderID, so
        // repeated inserts of the same values produce separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `encryption_guid` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceGuid` TEXT, `obfuscatedGuid` TEXT, `enterpriseId` INTEGER, `cardholderID` TEXT)");
        // cardId is TEXT and the only key column, so a card row is unique across all cardholders,
        // not per cardholder; cardholderID and cardFormatId are required as well. The column name
        // externalMapppingFlag has to be written exactly as spelled here in any query or
        // migration, because validation compares names literally.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card_details` (`externalNumber` TEXT, `cardId` TEXT NOT NULL, `virtualCard` TEXT, `cardFormatId` INTEGER NOT NULL, `cardholderID` TEXT NOT NULL, `cityCode` INTEGER, `offlineCode` INTEGER, `cardNumber` INTEGER, `bitCount` INTEGER, `sourceGuid` TEXT, `hexCredential` TEXT, `flags` INTEGER, `provisioningCredentialIdentifier` TEXT, `lastUpdatedTime` TEXT, `cardFlag` INTEGER, `externalMapppingFlag` INTEGER, `isRevoked` INTEGER, `enterpriseName` TEXT, `buildingAddress` TEXT, `institutionName` TEXT, PRIMARY KEY(`cardId`))");
        // accessTimeInMilliseconds and readerId are NOT NULL, while the textual accessTime is
        // nullable. Ids are generated and readerId is not a key, so several rows for one reader
        // can exist at once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `allegion_security_token` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accessTime` TEXT, `allegionSecurityToken` TEXT, `accessTimeInMilliseconds` INTEGER NOT NULL, `readerId` INTEGER NOT NULL)");
        // Keyed by buildingId only. cardholderID is nullable and outside the key, so the table
        // keeps one row per building across all cardholders, and a second row for the same
        // building collides on the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `elevator_reader_process_info` (`cardholderID` TEXT, `buildingId` INTEGER NOT NULL, `floorId` INTEGER, `readerId` INTEGER, `processTime` INTEGER NOT NULL, `floorButtonLabel` TEXT, PRIMARY KEY(`buildingId`))");
        // AttributeValue and AttributeID start with capital letters. SQLite itself matches column
        // names regardless of case, but the validation map compares them as plain strings, so a
        // rename has to keep this exact casing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_attribute` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `AttributeValue` TEXT, `AttributeID` INTEGER NOT NULL)");
        // Every numeric field (mMinor, mMajor, mRSSI, mTimeOffset, mLockoutCode, longitude,
        // latitude, time) is NOT NULL, so an insert has to supply each one. Only cardholderID,
        // mDeviceTime and mBuildingNumber may be null, besides the generated id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geofence_entry_exit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `mMinor` INTEGER NOT NULL, `mMajor` INTEGER NOT NULL, `mDeviceTime` TEXT, `mRSSI` INTEGER NOT NULL, `mTimeOffset` INTEGER NOT NULL, `mLockoutCode` INTEGER NOT NULL, `mBuildingNumber` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `time` INTEGER NOT NULL)");
        // Stores property id/value pairs per cardholder under a generated id. No key stops the
        // same propertyId from being stored twice for one cardholder.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `enterprise_configuration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `propertyId` INTEGER, `propertyValue` TEXT)");
        // Same module fields as `reader_inst_subscription`, but scoped by enterpriseId instead of
        // building and institution. `id` is NOT NULL here, unlike in that table, and validation
        // records notNull true for it accordingly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `enterprise_subscription` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `enterpriseId` INTEGER, `moduleId` INTEGER, `moduleName` TEXT, `displayText` TEXT, `moduleFlag` INTEGER)");
        // Keyed by moduleId, a nullable INTEGER. A single-column INTEGER primary key declared at
        // table level aliases the rowid in SQLite, so a row inserted with a null moduleId gets a
        // generated value instead of being rejected. There is no cardholderID column, so these
        // rows are shared by every cardholder.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `institution_subscription` (`moduleId` INTEGER, `instId` INTEGER, `moduleFlag` INTEGER, `moduleName` TEXT, `displayText` TEXT, `buildingId` INTEGER, PRIMARY KEY(`moduleId`))");
        // Generated-id rows in which instId, isConfigurationDone and lastAccessTime are NOT NULL.
        // The capitalised prefix of NCLastLockConfigurationDate is part of the name that
        // validation compares literally.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `allegion_tour_acknowledgement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `lockSerialNumber` TEXT, `instId` INTEGER NOT NULL, `isConfigurationDone` INTEGER NOT NULL, `NCLastLockConfigurationDate` TEXT, `lastAccessTime` INTEGER NOT NULL)");
        // One row per cardholder. Its three integer status flags are NOT NULL and must be set on
        // every insert, while the identifier, token and failure message columns are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `allegion_cms` (`cardholderID` TEXT NOT NULL, `credentialId` TEXT, `integrationId` TEXT, `subscriptionKey` TEXT, `allegionAccessToken` TEXT, `allegionIdToken` TEXT, `isAllegionCMSRegisterd` INTEGER NOT NULL, `failureMessage` TEXT, `isAllegionEnrollmentCompleted` INTEGER NOT NULL, `isAllegionPayloadFetched` INTEGER NOT NULL, PRIMARY KEY(`cardholderID`))");
        // One row per cardholder, with a nullable timestamp string and a required isUserConsent
        // integer that stores the boolean as 0 or 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attest_health_status` (`cardholderID` TEXT NOT NULL, `lastAttestHealthStatusTime` TEXT, `isUserConsent` INTEGER NOT NULL, PRIMARY KEY(`cardholderID`))");
        // Generated-id list of service UUID strings. The schema does not prevent the same UUID
        // from being stored more than once for a cardholder.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ble_service_uuid` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `serviceUUID` TEXT)");
        // One row per cardholder. All three version columns are nullable TEXT, so the row can
        // exist before any version is known.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cardholder_app_info` (`cardholderID` TEXT NOT NULL, `appVersion` TEXT, `deviceOSVersion` TEXT, `sdkVersion` TEXT, PRIMARY KEY(`cardholderID`))");
        // One row per cardholder with fourteen required INTEGER settings. deviceCalibration is the
        // only nullable column, so it is the only one an insert may leave out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cardholder_configuration` (`cardholderID` TEXT NOT NULL, `isAllegion2LocksSupported` INTEGER NOT NULL, `defaultBuildingId` INTEGER NOT NULL, `isInstAlertEnabled` INTEGER NOT NULL, `isEMCEnabled` INTEGER NOT NULL, `isRemoteUnlockWithGeofenceSupported` INTEGER NOT NULL, `isTouchLessElevatorSubscriptionExists` INTEGER NOT NULL, `isRemoteUnlockWithoutGeofenceSupported` INTEGER NOT NULL, `enterpriseModeOfOperation` INTEGER NOT NULL, `userModeOfOperation` INTEGER NOT NULL, `isEnterpriseTypeResidential` INTEGER NOT NULL, `isHandsFreeSupportedForResidential` INTEGER NOT NULL, `isGeofenceBasedRemoteUnlockSupportedOnReaderGroup` INTEGER NOT NULL, `isNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup` INTEGER NOT NULL, `isGlimpseEnabled` INTEGER NOT NULL, `deviceCalibration` INTEGER, PRIMARY KEY(`cardholderID`))");
        // The widest per-cardholder table, keyed by cardholderID. Profile and contact fields, pin
        // and securityToken are nullable TEXT, while userType, userFlag, instID, the enterprise
        // and verification flags, the reader major/minor/RSSI values and the alert and institution
        // ids are NOT NULL and must be supplied on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card_holder` (`cardholderID` TEXT NOT NULL, `userType` INTEGER NOT NULL, `userFlag` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `emailId` TEXT, `mobileNumber` TEXT, `countryCode` TEXT, `buildingNumber` TEXT, `ProfileImageUrl` TEXT, `instID` INTEGER NOT NULL, `cardID` TEXT, `externalNumber` TEXT, `virtualCard` TEXT, `enterpriseFlag` INTEGER NOT NULL, `isRegisteredUser` INTEGER NOT NULL, `isPinSet` INTEGER NOT NULL, `pin` TEXT, `isPKOCKeySyncPending` INTEGER NOT NULL, `securityToken` TEXT, `enterpriseName` TEXT, `enterpriseID` INTEGER, `mobileVerificationFlag` INTEGER NOT NULL, `isICUser` INTEGER NOT NULL, `userEnterpriseFlag` INTEGER NOT NULL, `readerMajor` INTEGER NOT NULL, `readerMinor` INTEGER NOT NULL, `readerRSSI` INTEGER NOT NULL, `appLatestVersion` TEXT, `instAlertEnabled` INTEGER NOT NULL, `cardholderInstId` INTEGER NOT NULL, PRIMARY KEY(`cardholderID`))");
        // lastReaderRefreshTime is required while lastTourSyncingTime is nullable, so a row can
        // record a reader refresh before any tour sync has happened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cardholder_local_data` (`cardholderID` TEXT NOT NULL, `lastReaderRefreshTime` INTEGER NOT NULL, `lastTourSyncingTime` INTEGER, PRIMARY KEY(`cardholderID`))");
        // Generated-id rows, each pairing a cardholder with one institution id. Both values are
        // nullable and the schema enforces no uniqueness on the pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hands_free_enabled_inst` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `handsFreeInstID` INTEGER)");
        // Has the same 33 columns and the same (cardholderID, readerId) key as `readers`, but it
        // is a separate table. Rows in one are not visible in the other, and a column change to
        // one has to be repeated in the other and in both validation blocks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `non_ble_readers` (`cardholderID` TEXT NOT NULL, `readerId` INTEGER NOT NULL, `readerType` INTEGER, `companyID` INTEGER, `isAssigned` INTEGER, `presenceRssi` INTEGER, `fastScanRssi` INTEGER, `actionRssi` INTEGER, `bLEOfflineGuid` TEXT, `nCBLEIntentRequired` INTEGER, `sensitivity` INTEGER, `vObjectID` INTEGER, `buildingId` INTEGER, `description` TEXT, `readerDesignator` TEXT, `floorDescription` TEXT, `lockType` TEXT, `serialNumber` TEXT, `readerNumber` TEXT, `remoteUnlockMode` INTEGER, `floorId` INTEGER, `ownerInstID` INTEGER, `tamperCredential` TEXT, `doorCredential` TEXT, `wiegandCredentialBits` INTEGER, `readerPublicKey` TEXT, `readerConfigType` INTEGER, `manufacturerNumber` TEXT, `doorOpenTime` INTEGER NOT NULL, `nonBLEReaderFlag` INTEGER NOT NULL, `remoteUnlockSupport` INTEGER, `startDate` TEXT, `endDate` TEXT, PRIMARY KEY(`cardholderID`, `readerId`))");
        // One row per cardholder. Every setting, including the isPreferenceDirtyState marker, is
        // NOT NULL, so a partial preference row cannot be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_preference` (`cardholderID` TEXT NOT NULL, `workingDays` INTEGER NOT NULL, `isSoundEnable` INTEGER NOT NULL, `isVibrateEnable` INTEGER NOT NULL, `modeOfOperation` INTEGER NOT NULL, `officeInTimeValue` INTEGER NOT NULL, `officeOutTimeValue` INTEGER NOT NULL, `unlockDoorDistance` INTEGER NOT NULL, `isPreferenceDirtyState` INTEGER NOT NULL, PRIMARY KEY(`cardholderID`))");
        // Generated-id rows holding one nullable text value each; nothing limits the table to a
        // single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `allegion_cipher` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` TEXT)");
        // Most columns here are NOT NULL, readerId included, while the text fields stay nullable.
        // ReaderFlag and ReaderConfig start with capitals and are matched literally by validation.
        // The table has no cardholderID column, so its rows are not scoped per cardholder.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `beacon_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vObjectID` INTEGER NOT NULL, `isBeacon` INTEGER NOT NULL, `floorNumber` INTEGER NOT NULL, `description` TEXT, `instID` INTEGER NOT NULL, `floorLabel` TEXT, `buildingNumber` TEXT, `beaconType` INTEGER NOT NULL, `floorDescription` TEXT, `floorId` INTEGER NOT NULL, `buildingId` INTEGER NOT NULL, `hotSpotId` TEXT, `readerId` INTEGER NOT NULL, `ReaderFlag` INTEGER NOT NULL, `ReaderConfig` INTEGER NOT NULL)");
        // credentialSourceGuid, institutionId and buildingId are required. The owner column is
        // spelled cardHolderId; SQLite would accept any casing in a query, but validation expects
        // this exact spelling. `id` aliases the rowid despite lacking NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `building_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `credentialSourceGuid` TEXT NOT NULL, `institutionId` INTEGER NOT NULL, `cardHolderId` TEXT, `institutionName` TEXT, `enterpriseName` TEXT, `buildingId` INTEGER NOT NULL, `buildingAddress` TEXT, `buildingNumber` TEXT)");
        // Keyed by a nullable INTEGER `id` that aliases the rowid, so a null id on insert becomes
        // a generated one. cardHolderId is nullable, so a row need not belong to a cardholder.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `site_configuration_details` (`id` INTEGER, `cardHolderId` TEXT, `publicKey` TEXT, `publicKeyIdentifier` TEXT, `dallanexKey` TEXT, `dallanexKeyIdentifier` TEXT, PRIMARY KEY(`id`))");
        // The only camel-case table name. The drop, validation, tracker and delete statements all
        // repeat `readerCapabilities` exactly. The key is (readerId, cardholderId) in that order,
        // even though both are declared after the capability columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `readerCapabilities` (`readerModelId` INTEGER NOT NULL, `readerModelDesc` TEXT, `capabilities` INTEGER NOT NULL, `commsType` INTEGER NOT NULL, `readerPlatformId` INTEGER NOT NULL, `readerId` INTEGER NOT NULL, `cardholderId` TEXT NOT NULL, PRIMARY KEY(`readerId`, `cardholderId`))");
        // Keyed by instId, INTEGER NOT NULL, so there is at most one siteKey per institution and
        // the key doubles as the rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `allegion_site_key` (`siteKey` TEXT, `instId` INTEGER NOT NULL, PRIMARY KEY(`instId`))");
        // Bookkeeping table that holds the schema identity. It is created here but absent from
        // dropAllTables, createInvalidationTracker and clearAllTables, so the stored identity
        // survives both a destructive drop and a full data wipe.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, because a repeated run
        // replaces that row instead of adding another. The hash literal has to stay identical to
        // the first hash passed to RoomOpenHelper, since the open-time identity check compares the
        // two.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c6a75fd33068eb1502aad1c2cd9a866f')");
      }

      // Used in a destructive migration. Each table is dropped with IF EXISTS, so a file missing
      // some tables does not make the drop fail, and the registered callbacks are told about the
      // loss of data afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Every validation block builds an empty foreign-key set, so no table depends on another
        // and the drops can run in any order.
        _db.execSQL("DROP TABLE IF EXISTS `readers`");
        _db.execSQL("DROP TABLE IF EXISTS `geofence`");
        _db.execSQL("DROP TABLE IF EXISTS `keys`");
        _db.execSQL("DROP TABLE IF EXISTS `elevator_building`");
        _db.execSQL("DROP TABLE IF EXISTS `elevator_floor`");
        _db.execSQL("DROP TABLE IF EXISTS `reader_inst_subscription`");
        _db.execSQL("DROP TABLE IF EXISTS `allegion_credential_details`");
        _db.execSQL("DROP TABLE IF EXISTS `allegion_lock_tour`");
        _db.execSQL("DROP TABLE IF EXISTS `encryption_guid`");
        _db.execSQL("DROP TABLE IF EXISTS `card_details`");
        _db.execSQL("DROP TABLE IF EXISTS `allegion_security_token`");
        _db.execSQL("DROP TABLE IF EXISTS `elevator_reader_process_info`");
        _db.execSQL("DROP TABLE IF EXISTS `device_attribute`");
        _db.execSQL("DROP TABLE IF EXISTS `geofence_entry_exit`");
        _db.execSQL("DROP TABLE IF EXISTS `enterprise_configuration`");
        _db.execSQL("DROP TABLE IF EXISTS `enterprise_subscription`");
        _db.execSQL("DROP TABLE IF EXISTS `institution_subscription`");
        _db.execSQL("DROP TABLE IF EXISTS `allegion_tour_acknowledgement`");
        _db.execSQL("DROP TABLE IF EXISTS `allegion_cms`");
        _db.execSQL("DROP TABLE IF EXISTS `attest_health_status`");
        _db.execSQL("DROP TABLE IF EXISTS `ble_service_uuid`");
        _db.execSQL("DROP TABLE IF EXISTS `cardholder_app_info`");
        _db.execSQL("DROP TABLE IF EXISTS `cardholder_configuration`");
        _db.execSQL("DROP TABLE IF EXISTS `card_holder`");
        _db.execSQL("DROP TABLE IF EXISTS `cardholder_local_data`");
        _db.execSQL("DROP TABLE IF EXISTS `hands_free_enabled_inst`");
        _db.execSQL("DROP TABLE IF EXISTS `non_ble_readers`");
        _db.execSQL("DROP TABLE IF EXISTS `user_preference`");
        _db.execSQL("DROP TABLE IF EXISTS `allegion_cipher`");
        _db.execSQL("DROP TABLE IF EXISTS `beacon_data`");
        _db.execSQL("DROP TABLE IF EXISTS `building_details`");
        _db.execSQL("DROP TABLE IF EXISTS `site_configuration_details`");
        _db.execSQL("DROP TABLE IF EXISTS `readerCapabilities`");
        _db.execSQL("DROP TABLE IF EXISTS `allegion_site_key`");
        // mCallbacks is the base class's list of callbacks added on the builder. It is null when
        // none were added, so every notification loop is guarded by this check.
        if (mCallbacks != null) {
          // The size is read once before iterating, and callbacks are called in the order they
          // were registered.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // This runs inside dropAllTables after all the drops above, so a callback sees a
            // database without any of the 34 data tables.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables and identity row exist in a newly created file. It only relays the
      // event to the builder callbacks, which can therefore rely on the full schema being present.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Same null guard and ordered loop as in dropAllTables; with no registered callbacks,
        // creation finishes without further work.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs every time a connection is opened, whether the file was just created, migrated or
      // already current. The order of the three steps matters.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the base class's mDatabase first. This way the tracker setup
        // and the callbacks below, which can reach the base class, already find an open database
        // there.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection before any open callback runs, so
        // the tracker is ready when a callback first touches the tables.
        internalInitInvalidationTracker(_db);
        // Callbacks come last, after the base class and tracker are set up, so a callback that
        // queries through the database object works on a fully opened instance.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs on a version change before the migration steps are applied.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS content-sync triggers found in the file. No table in this schema is an FTS
        // table, so there are no such triggers for onPostMigrate to rebuild.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected shape of each table from literals and compares it with what
      // TableInfo.read finds in the open file, one table at a time. It returns failure for the
      // first table that differs and skips the later ones, so one run reports at most one
      // mismatched table even if several have changed.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity argument equals this table's column count, 33 for `readers`. It only sizes
        // the map and puts no limit on how many columns are added.
        final HashMap<String, TableInfo.Column> _columnsReaders = new HashMap<String, TableInfo.Column>(33);
        // The TableInfo.Column arguments are name, SQL type, notNull, primary-key position and
        // default value. Positions 1 for cardholderID and 2 for readerId mirror PRIMARY
        // KEY(`cardholderID`, `readerId`), 0 marks a column outside the key, and a null default
        // means no DEFAULT clause is expected.
        _columnsReaders.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("readerId", new TableInfo.Column("readerId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // Columns declared without NOT NULL carry notNull false. If a column in the file gained or
        // lost NOT NULL, this flag would no longer match and the table would fail validation.
        _columnsReaders.put("readerType", new TableInfo.Column("readerType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("companyID", new TableInfo.Column("companyID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("isAssigned", new TableInfo.Column("isAssigned", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("presenceRssi", new TableInfo.Column("presenceRssi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("fastScanRssi", new TableInfo.Column("fastScanRssi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("actionRssi", new TableInfo.Column("actionRssi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("bLEOfflineGuid", new TableInfo.Column("bLEOfflineGuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("nCBLEIntentRequired", new TableInfo.Column("nCBLEIntentRequired", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("sensitivity", new TableInfo.Column("sensitivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("vObjectID", new TableInfo.Column("vObjectID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("buildingId", new TableInfo.Column("buildingId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("readerDesignator", new TableInfo.Column("readerDesignator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("floorDescription", new TableInfo.Column("floorDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("lockType", new TableInfo.Column("lockType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("readerNumber", new TableInfo.Column("readerNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("remoteUnlockMode", new TableInfo.Column("remoteUnlockMode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("floorId", new TableInfo.Column("floorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("ownerInstID", new TableInfo.Column("ownerInstID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("tamperCredential", new TableInfo.Column("tamperCredential", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("doorCredential", new TableInfo.Column("doorCredential", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("wiegandCredentialBits", new TableInfo.Column("wiegandCredentialBits", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("readerPublicKey", new TableInfo.Column("readerPublicKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("readerConfigType", new TableInfo.Column("readerConfigType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("manufacturerNumber", new TableInfo.Column("manufacturerNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // doorOpenTime is NOT NULL in the CREATE statement but not part of the key, hence notNull
        // true with position 0: the column is required but does not identify the row.
        _columnsReaders.put("doorOpenTime", new TableInfo.Column("doorOpenTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("nonBLEReaderFlag", new TableInfo.Column("nonBLEReaderFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("remoteUnlockSupport", new TableInfo.Column("remoteUnlockSupport", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaders.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `readers` declares no foreign keys and no indices, so the expected foreign-key and index
        // sets are both empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysReaders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReaders = new HashSet<TableInfo.Index>(0);
        // Assembles the expected description under the exact table name used in CREATE TABLE.
        // TableInfo.read below looks the table up by that same name.
        final TableInfo _infoReaders = new TableInfo("readers", _columnsReaders, _foreignKeysReaders, _indicesReaders);
        // Reads the columns, foreign keys and indices of `readers` from the open file. For a
        // missing table the read description has no columns, so it cannot equal the expected one
        // and validation fails here.
        final TableInfo _existingReaders = TableInfo.read(_db, "readers");
        // Equality covers the column map (name, type, nullability and key position of each column)
        // and the foreign-key and index sets, so a single differing column is enough to fail.
        if (!_infoReaders.equals(_existingReaders)) {
          // The invalid result carries a message naming the table, the mapped entity class, and
          // both the expected and the found description. RoomOpenHelper turns it into an exception
          // while opening, so a database with a mismatched table is never handed out.
          return new RoomOpenHelper.ValidationResult(false, "readers(com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData).\n"
                  + " Expected:\n" + _infoReaders + "\n"
                  + " Found:\n" + _existingReaders);
        }
        // Nine columns for `geofence`. cardholderID and buildingId take key positions 1 and 2 in
        // that order, and every other column, coordinates included, is expected to be nullable.
        final HashMap<String, TableInfo.Column> _columnsGeofence = new HashMap<String, TableInfo.Column>(9);
        _columnsGeofence.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofence.put("buildingId", new TableInfo.Column("buildingId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofence.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofence.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofence.put("buildingAddress", new TableInfo.Column("buildingAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofence.put("buildingNumber", new TableInfo.Column("buildingNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofence.put("iosRadius", new TableInfo.Column("iosRadius", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofence.put("androidRadius", new TableInfo.Column("androidRadius", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofence.put("emergencyNumber", new TableInfo.Column("emergencyNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeofence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeofence = new TableInfo("geofence", _columnsGeofence, _foreignKeysGeofence, _indicesGeofence);
        final TableInfo _existingGeofence = TableInfo.read(_db, "geofence");
        if (!_infoGeofence.equals(_existingGeofence)) {
          return new RoomOpenHelper.ValidationResult(false, "geofence(com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData).\n"
                  + " Expected:\n" + _infoGeofence + "\n"
                  + " Found:\n" + _existingGeofence);
        }
        // Five columns. The key is the generated `id`, while cardholderID, bleKey, validDate and
        // readerId are all nullable, as declared in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsKeys = new HashMap<String, TableInfo.Column>(5);
        _columnsKeys.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `id` is notNull true here because the CREATE statement spells out NOT NULL after
        // AUTOINCREMENT. The `elevator_building` block below differs on exactly this flag.
        _columnsKeys.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("bleKey", new TableInfo.Column("bleKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("validDate", new TableInfo.Column("validDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeys.put("readerId", new TableInfo.Column("readerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeys = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKeys = new TableInfo("keys", _columnsKeys, _foreignKeysKeys, _indicesKeys);
        final TableInfo _existingKeys = TableInfo.read(_db, "keys");
        if (!_infoKeys.equals(_existingKeys)) {
          return new RoomOpenHelper.ValidationResult(false, "keys(com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData).\n"
                  + " Expected:\n" + _infoKeys + "\n"
                  + " Found:\n" + _existingKeys);
        }
        // Five columns, of which cardholderID, buildingId and isDefaultBuilding are required.
        final HashMap<String, TableInfo.Column> _columnsElevatorBuilding = new HashMap<String, TableInfo.Column>(5);
        // notNull false because the CREATE statement omits NOT NULL on `id`. Validation reads the
        // declared constraint, not SQLite's rowid behaviour, so adding NOT NULL to the CREATE text
        // without also changing this flag would make the table fail validation.
        _columnsElevatorBuilding.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorBuilding.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorBuilding.put("buildingId", new TableInfo.Column("buildingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorBuilding.put("buildingNumber", new TableInfo.Column("buildingNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorBuilding.put("isDefaultBuilding", new TableInfo.Column("isDefaultBuilding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysElevatorBuilding = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesElevatorBuilding = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoElevatorBuilding = new TableInfo("elevator_building", _columnsElevatorBuilding, _foreignKeysElevatorBuilding, _indicesElevatorBuilding);
        final TableInfo _existingElevatorBuilding = TableInfo.read(_db, "elevator_building");
        if (!_infoElevatorBuilding.equals(_existingElevatorBuilding)) {
          return new RoomOpenHelper.ValidationResult(false, "elevator_building(com.dallanex.kastlesdk.storage.database.model.KSElevatorBuildingData).\n"
                  + " Expected:\n" + _infoElevatorBuilding + "\n"
                  + " Found:\n" + _existingElevatorBuilding);
        }
        // Nine columns for `elevator_floor`, in which the two default-floor flags and both key
        // columns are required.
        final HashMap<String, TableInfo.Column> _columnsElevatorFloor = new HashMap<String, TableInfo.Column>(9);
        // floorId takes key position 1 because it comes first in PRIMARY KEY(`floorId`,
        // `cardholderID`), not because it is the first column.
        _columnsElevatorFloor.put("floorId", new TableInfo.Column("floorId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorFloor.put("buildingId", new TableInfo.Column("buildingId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorFloor.put("floorCode", new TableInfo.Column("floorCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorFloor.put("buttonLabel", new TableInfo.Column("buttonLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorFloor.put("floorNumber", new TableInfo.Column("floorNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorFloor.put("elevatorType", new TableInfo.Column("elevatorType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorFloor.put("isDefaultFloor", new TableInfo.Column("isDefaultFloor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorFloor.put("isDefaultDownFloor", new TableInfo.Column("isDefaultDownFloor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // cardholderID is declared last but takes key position 2. Swapping the order in the
        // PRIMARY KEY clause without swapping these positions would fail validation.
        _columnsElevatorFloor.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysElevatorFloor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesElevatorFloor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoElevatorFloor = new TableInfo("elevator_floor", _columnsElevatorFloor, _foreignKeysElevatorFloor, _indicesElevatorFloor);
        final TableInfo _existingElevatorFloor = TableInfo.read(_db, "elevator_floor");
        if (!_infoElevatorFloor.equals(_existingElevatorFloor)) {
          return new RoomOpenHelper.ValidationResult(false, "elevator_floor(com.dallanex.kastlesdk.storage.database.model.KSElevatorFloorData).\n"
                  + " Expected:\n" + _infoElevatorFloor + "\n"
                  + " Found:\n" + _existingElevatorFloor);
        }
        // Eight columns, all nullable except the key flag on `id`; the capacity hint matches that
        // count.
        final HashMap<String, TableInfo.Column> _columnsReaderInstSubscription = new HashMap<String, TableInfo.Column>(8);
        // `id` is nullable with key position 1, matching its CREATE text, which has AUTOINCREMENT
        // but no NOT NULL.
        _columnsReaderInstSubscription.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInstSubscription.put("buildingId", new TableInfo.Column("buildingId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInstSubscription.put("instId", new TableInfo.Column("instId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInstSubscription.put("moduleId", new TableInfo.Column("moduleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInstSubscription.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInstSubscription.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInstSubscription.put("moduleFlag", new TableInfo.Column("moduleFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInstSubscription.put("displayText", new TableInfo.Column("displayText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReaderInstSubscription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReaderInstSubscription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReaderInstSubscription = new TableInfo("reader_inst_subscription", _columnsReaderInstSubscription, _foreignKeysReaderInstSubscription, _indicesReaderInstSubscription);
        final TableInfo _existingReaderInstSubscription = TableInfo.read(_db, "reader_inst_subscription");
        if (!_infoReaderInstSubscription.equals(_existingReaderInstSubscription)) {
          return new RoomOpenHelper.ValidationResult(false, "reader_inst_subscription(com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderInstSubscriptionNetworkData).\n"
                  + " Expected:\n" + _infoReaderInstSubscription + "\n"
                  + " Found:\n" + _existingReaderInstSubscription);
        }
        // Six columns for the per-reader credential table.
        final HashMap<String, TableInfo.Column> _columnsAllegionCredentialDetails = new HashMap<String, TableInfo.Column>(6);
        // readerId is the sole key, so it takes position 1 and notNull true; the other columns
        // keep position 0.
        _columnsAllegionCredentialDetails.put("readerId", new TableInfo.Column("readerId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCredentialDetails.put("lockSerialNumber", new TableInfo.Column("lockSerialNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCredentialDetails.put("tempKey", new TableInfo.Column("tempKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCredentialDetails.put("allegionSecurityToken", new TableInfo.Column("allegionSecurityToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCredentialDetails.put("tempKeyExpire", new TableInfo.Column("tempKeyExpire", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCredentialDetails.put("isConfigurationRequired", new TableInfo.Column("isConfigurationRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllegionCredentialDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllegionCredentialDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAllegionCredentialDetails = new TableInfo("allegion_credential_details", _columnsAllegionCredentialDetails, _foreignKeysAllegionCredentialDetails, _indicesAllegionCredentialDetails);
        final TableInfo _existingAllegionCredentialDetails = TableInfo.read(_db, "allegion_credential_details");
        if (!_infoAllegionCredentialDetails.equals(_existingAllegionCredentialDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "allegion_credential_details(com.dallanex.kastlesdk.storage.database.model.KSAllegionCredentialData).\n"
                  + " Expected:\n" + _infoAllegionCredentialDetails + "\n"
                  + " Found:\n" + _existingAllegionCredentialDetails);
        }
        // Thirteen columns, with usrID as the only key.
        final HashMap<String, TableInfo.Column> _columnsAllegionLockTour = new HashMap<String, TableInfo.Column>(13);
        // usrID is the sole key at position 1. adaEn and readerId are the other NOT NULL columns,
        // and all the date and credential text columns are nullable.
        _columnsAllegionLockTour.put("usrID", new TableInfo.Column("usrID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionLockTour.put("adaEn", new TableInfo.Column("adaEn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionLockTour.put("actDtTm", new TableInfo.Column("actDtTm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionLockTour.put("expDtTm", new TableInfo.Column("expDtTm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionLockTour.put("fnctn", new TableInfo.Column("fnctn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionLockTour.put("crSch", new TableInfo.Column("crSch", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionLockTour.put("primeCr", new TableInfo.Column("primeCr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionLockTour.put("prCrTyp", new TableInfo.Column("prCrTyp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionLockTour.put("scndCr", new TableInfo.Column("scndCr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionLockTour.put("scndCrTyp", new TableInfo.Column("scndCrTyp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionLockTour.put("activeDtTM", new TableInfo.Column("activeDtTM", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionLockTour.put("expiryDtTM", new TableInfo.Column("expiryDtTM", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionLockTour.put("readerId", new TableInfo.Column("readerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllegionLockTour = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllegionLockTour = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAllegionLockTour = new TableInfo("allegion_lock_tour", _columnsAllegionLockTour, _foreignKeysAllegionLockTour, _indicesAllegionLockTour);
        final TableInfo _existingAllegionLockTour = TableInfo.read(_db, "allegion_lock_tour");
        if (!_infoAllegionLockTour.equals(_existingAllegionLockTour)) {
          return new RoomOpenHelper.ValidationResult(false, "allegion_lock_tour(com.dallanex.kastlesdk.storage.database.model.KSAllegionLockTourData).\n"
                  + " Expected:\n" + _infoAllegionLockTour + "\n"
                  + " Found:\n" + _existingAllegionLockTour);
        }
        // Five columns. Only the generated `id` is required, which matches the absence of NOT NULL
        // on every other column in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsEncryptionGuid = new HashMap<String, TableInfo.Column>(5);
        _columnsEncryptionGuid.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncryptionGuid.put("sourceGuid", new TableInfo.Column("sourceGuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncryptionGuid.put("obfuscatedGuid", new TableInfo.Column("obfuscatedGuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncryptionGuid.put("enterpriseId", new TableInfo.Column("enterpriseId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncryptionGuid.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEncryptionGuid = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEncryptionGuid = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEncryptionGuid = new TableInfo("encryption_guid", _columnsEncryptionGuid, _foreignKeysEncryptionGuid, _indicesEncryptionGuid);
        final TableInfo _existingEncryptionGuid = TableInfo.read(_db, "encryption_guid");
        if (!_infoEncryptionGuid.equals(_existingEncryptionGuid)) {
          return new RoomOpenHelper.ValidationResult(false, "encryption_guid(com.dallanex.kastlesdk.services.api.model.networkresponse.KSEncryptionCredentialsGUID).\n"
                  + " Expected:\n" + _infoEncryptionGuid + "\n"
                  + " Found:\n" + _existingEncryptionGuid);
        }
        // Twenty columns for `card_details`, sized to match.
        final HashMap<String, TableInfo.Column> _columnsCardDetails = new HashMap<String, TableInfo.Column>(20);
        _columnsCardDetails.put("externalNumber", new TableInfo.Column("externalNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // cardId is the second declared column but the only key, so it takes position 1;
        // cardFormatId and cardholderID are the other required columns.
        _columnsCardDetails.put("cardId", new TableInfo.Column("cardId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("virtualCard", new TableInfo.Column("virtualCard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("cardFormatId", new TableInfo.Column("cardFormatId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("cityCode", new TableInfo.Column("cityCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("offlineCode", new TableInfo.Column("offlineCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("cardNumber", new TableInfo.Column("cardNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("bitCount", new TableInfo.Column("bitCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("sourceGuid", new TableInfo.Column("sourceGuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("hexCredential", new TableInfo.Column("hexCredential", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("flags", new TableInfo.Column("flags", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("provisioningCredentialIdentifier", new TableInfo.Column("provisioningCredentialIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("lastUpdatedTime", new TableInfo.Column("lastUpdatedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("cardFlag", new TableInfo.Column("cardFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("externalMapppingFlag", new TableInfo.Column("externalMapppingFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("isRevoked", new TableInfo.Column("isRevoked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("enterpriseName", new TableInfo.Column("enterpriseName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("buildingAddress", new TableInfo.Column("buildingAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardDetails.put("institutionName", new TableInfo.Column("institutionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardDetails = new TableInfo("card_details", _columnsCardDetails, _foreignKeysCardDetails, _indicesCardDetails);
        final TableInfo _existingCardDetails = TableInfo.read(_db, "card_details");
        if (!_infoCardDetails.equals(_existingCardDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "card_details(com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData).\n"
                  + " Expected:\n" + _infoCardDetails + "\n"
                  + " Found:\n" + _existingCardDetails);
        }
        // Five columns. `id`, accessTimeInMilliseconds and readerId are required, and the two text
        // columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsAllegionSecurityToken = new HashMap<String, TableInfo.Column>(5);
        _columnsAllegionSecurityToken.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionSecurityToken.put("accessTime", new TableInfo.Column("accessTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionSecurityToken.put("allegionSecurityToken", new TableInfo.Column("allegionSecurityToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionSecurityToken.put("accessTimeInMilliseconds", new TableInfo.Column("accessTimeInMilliseconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionSecurityToken.put("readerId", new TableInfo.Column("readerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllegionSecurityToken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllegionSecurityToken = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAllegionSecurityToken = new TableInfo("allegion_security_token", _columnsAllegionSecurityToken, _foreignKeysAllegionSecurityToken, _indicesAllegionSecurityToken);
        final TableInfo _existingAllegionSecurityToken = TableInfo.read(_db, "allegion_security_token");
        if (!_infoAllegionSecurityToken.equals(_existingAllegionSecurityToken)) {
          return new RoomOpenHelper.ValidationResult(false, "allegion_security_token(com.dallanex.kastlesdk.storage.database.model.KSAllegionSecurityTokenData).\n"
                  + " Expected:\n" + _infoAllegionSecurityToken + "\n"
                  + " Found:\n" + _existingAllegionSecurityToken);
        }
        // Six columns for `elevator_reader_process_info`.
        final HashMap<String, TableInfo.Column> _columnsElevatorReaderProcessInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsElevatorReaderProcessInfo.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // buildingId alone is the key at position 1, and cardholderID is nullable and outside it.
        // The table therefore validates as one row per building, not per cardholder.
        _columnsElevatorReaderProcessInfo.put("buildingId", new TableInfo.Column("buildingId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorReaderProcessInfo.put("floorId", new TableInfo.Column("floorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorReaderProcessInfo.put("readerId", new TableInfo.Column("readerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorReaderProcessInfo.put("processTime", new TableInfo.Column("processTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevatorReaderProcessInfo.put("floorButtonLabel", new TableInfo.Column("floorButtonLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysElevatorReaderProcessInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesElevatorReaderProcessInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoElevatorReaderProcessInfo = new TableInfo("elevator_reader_process_info", _columnsElevatorReaderProcessInfo, _foreignKeysElevatorReaderProcessInfo, _indicesElevatorReaderProcessInfo);
        final TableInfo _existingElevatorReaderProcessInfo = TableInfo.read(_db, "elevator_reader_process_info");
        if (!_infoElevatorReaderProcessInfo.equals(_existingElevatorReaderProcessInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "elevator_reader_process_info(com.dallanex.kastlesdk.ble.model.KSBLEElevatorReaderProcessInfo).\n"
                  + " Expected:\n" + _infoElevatorReaderProcessInfo + "\n"
                  + " Found:\n" + _existingElevatorReaderProcessInfo);
        }
        // Four columns; the capitalised names below are map keys and must match the stored names
        // character for character.
        final HashMap<String, TableInfo.Column> _columnsDeviceAttribute = new HashMap<String, TableInfo.Column>(4);
        _columnsDeviceAttribute.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAttribute.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAttribute.put("AttributeValue", new TableInfo.Column("AttributeValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAttribute.put("AttributeID", new TableInfo.Column("AttributeID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceAttribute = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceAttribute = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceAttribute = new TableInfo("device_attribute", _columnsDeviceAttribute, _foreignKeysDeviceAttribute, _indicesDeviceAttribute);
        final TableInfo _existingDeviceAttribute = TableInfo.read(_db, "device_attribute");
        if (!_infoDeviceAttribute.equals(_existingDeviceAttribute)) {
          return new RoomOpenHelper.ValidationResult(false, "device_attribute(com.dallanex.kastlesdk.services.api.model.networkresponse.KSDeviceAttribute).\n"
                  + " Expected:\n" + _infoDeviceAttribute + "\n"
                  + " Found:\n" + _existingDeviceAttribute);
        }
        // Twelve columns, all required except cardholderID, mDeviceTime and mBuildingNumber.
        final HashMap<String, TableInfo.Column> _columnsGeofenceEntryExit = new HashMap<String, TableInfo.Column>(12);
        _columnsGeofenceEntryExit.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntryExit.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntryExit.put("mMinor", new TableInfo.Column("mMinor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntryExit.put("mMajor", new TableInfo.Column("mMajor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntryExit.put("mDeviceTime", new TableInfo.Column("mDeviceTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntryExit.put("mRSSI", new TableInfo.Column("mRSSI", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntryExit.put("mTimeOffset", new TableInfo.Column("mTimeOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntryExit.put("mLockoutCode", new TableInfo.Column("mLockoutCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntryExit.put("mBuildingNumber", new TableInfo.Column("mBuildingNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL columns are expected with type "REAL" and notNull true here, whereas the `geofence`
        // block expects its coordinates as nullable REAL.
        _columnsGeofenceEntryExit.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntryExit.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofenceEntryExit.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofenceEntryExit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeofenceEntryExit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeofenceEntryExit = new TableInfo("geofence_entry_exit", _columnsGeofenceEntryExit, _foreignKeysGeofenceEntryExit, _indicesGeofenceEntryExit);
        final TableInfo _existingGeofenceEntryExit = TableInfo.read(_db, "geofence_entry_exit");
        if (!_infoGeofenceEntryExit.equals(_existingGeofenceEntryExit)) {
          return new RoomOpenHelper.ValidationResult(false, "geofence_entry_exit(com.dallanex.kastlesdk.geofence.KSGeofenceEntryExitModel).\n"
                  + " Expected:\n" + _infoGeofenceEntryExit + "\n"
                  + " Found:\n" + _existingGeofenceEntryExit);
        }
        // Four columns. Only `id` is required, so propertyId and propertyValue can both be missing
        // from a row.
        final HashMap<String, TableInfo.Column> _columnsEnterpriseConfiguration = new HashMap<String, TableInfo.Column>(4);
        _columnsEnterpriseConfiguration.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterpriseConfiguration.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterpriseConfiguration.put("propertyId", new TableInfo.Column("propertyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterpriseConfiguration.put("propertyValue", new TableInfo.Column("propertyValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnterpriseConfiguration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEnterpriseConfiguration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEnterpriseConfiguration = new TableInfo("enterprise_configuration", _columnsEnterpriseConfiguration, _foreignKeysEnterpriseConfiguration, _indicesEnterpriseConfiguration);
        final TableInfo _existingEnterpriseConfiguration = TableInfo.read(_db, "enterprise_configuration");
        if (!_infoEnterpriseConfiguration.equals(_existingEnterpriseConfiguration)) {
          return new RoomOpenHelper.ValidationResult(false, "enterprise_configuration(com.dallanex.kastlesdk.services.api.model.networkresponse.KSEnterpriseConfigurationNetworkData).\n"
                  + " Expected:\n" + _infoEnterpriseConfiguration + "\n"
                  + " Found:\n" + _existingEnterpriseConfiguration);
        }
        // Seven columns. `id` is required here, while enterpriseId, moduleId and the text fields
        // are nullable.
        final HashMap<String, TableInfo.Column> _columnsEnterpriseSubscription = new HashMap<String, TableInfo.Column>(7);
        _columnsEnterpriseSubscription.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterpriseSubscription.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterpriseSubscription.put("enterpriseId", new TableInfo.Column("enterpriseId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterpriseSubscription.put("moduleId", new TableInfo.Column("moduleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterpriseSubscription.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterpriseSubscription.put("displayText", new TableInfo.Column("displayText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnterpriseSubscription.put("moduleFlag", new TableInfo.Column("moduleFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnterpriseSubscription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEnterpriseSubscription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEnterpriseSubscription = new TableInfo("enterprise_subscription", _columnsEnterpriseSubscription, _foreignKeysEnterpriseSubscription, _indicesEnterpriseSubscription);
        final TableInfo _existingEnterpriseSubscription = TableInfo.read(_db, "enterprise_subscription");
        if (!_infoEnterpriseSubscription.equals(_existingEnterpriseSubscription)) {
          return new RoomOpenHelper.ValidationResult(false, "enterprise_subscription(com.dallanex.kastlesdk.services.api.model.networkresponse.KSEnterpriseSubscriptionNetworkData).\n"
                  + " Expected:\n" + _infoEnterpriseSubscription + "\n"
                  + " Found:\n" + _existingEnterpriseSubscription);
        }
        // Six columns, with no cardholderID among them.
        final HashMap<String, TableInfo.Column> _columnsInstitutionSubscription = new HashMap<String, TableInfo.Column>(6);
        // moduleId has notNull false yet key position 1, matching a nullable INTEGER named in a
        // table-level PRIMARY KEY clause.
        _columnsInstitutionSubscription.put("moduleId", new TableInfo.Column("moduleId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstitutionSubscription.put("instId", new TableInfo.Column("instId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstitutionSubscription.put("moduleFlag", new TableInfo.Column("moduleFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstitutionSubscription.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstitutionSubscription.put("displayText", new TableInfo.Column("displayText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstitutionSubscription.put("buildingId", new TableInfo.Column("buildingId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstitutionSubscription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstitutionSubscription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstitutionSubscription = new TableInfo("institution_subscription", _columnsInstitutionSubscription, _foreignKeysInstitutionSubscription, _indicesInstitutionSubscription);
        final TableInfo _existingInstitutionSubscription = TableInfo.read(_db, "institution_subscription");
        if (!_infoInstitutionSubscription.equals(_existingInstitutionSubscription)) {
          return new RoomOpenHelper.ValidationResult(false, "institution_subscription(com.dallanex.kastlesdk.services.api.model.networkresponse.KSInstitutionSubscriptionsNetworkData).\n"
                  + " Expected:\n" + _infoInstitutionSubscription + "\n"
                  + " Found:\n" + _existingInstitutionSubscription);
        }
        // Seven columns, of which `id`, instId, isConfigurationDone and lastAccessTime are
        // required.
        final HashMap<String, TableInfo.Column> _columnsAllegionTourAcknowledgement = new HashMap<String, TableInfo.Column>(7);
        _columnsAllegionTourAcknowledgement.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionTourAcknowledgement.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionTourAcknowledgement.put("lockSerialNumber", new TableInfo.Column("lockSerialNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionTourAcknowledgement.put("instId", new TableInfo.Column("instId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionTourAcknowledgement.put("isConfigurationDone", new TableInfo.Column("isConfigurationDone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionTourAcknowledgement.put("NCLastLockConfigurationDate", new TableInfo.Column("NCLastLockConfigurationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionTourAcknowledgement.put("lastAccessTime", new TableInfo.Column("lastAccessTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllegionTourAcknowledgement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllegionTourAcknowledgement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAllegionTourAcknowledgement = new TableInfo("allegion_tour_acknowledgement", _columnsAllegionTourAcknowledgement, _foreignKeysAllegionTourAcknowledgement, _indicesAllegionTourAcknowledgement);
        final TableInfo _existingAllegionTourAcknowledgement = TableInfo.read(_db, "allegion_tour_acknowledgement");
        if (!_infoAllegionTourAcknowledgement.equals(_existingAllegionTourAcknowledgement)) {
          return new RoomOpenHelper.ValidationResult(false, "allegion_tour_acknowledgement(com.dallanex.kastlesdk.services.api.model.request.KSAllegionTourAcknowledgementModel).\n"
                  + " Expected:\n" + _infoAllegionTourAcknowledgement + "\n"
                  + " Found:\n" + _existingAllegionTourAcknowledgement);
        }
        // Ten columns keyed by cardholderID, with three required status integers and nullable text
        // for everything else.
        final HashMap<String, TableInfo.Column> _columnsAllegionCms = new HashMap<String, TableInfo.Column>(10);
        _columnsAllegionCms.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCms.put("credentialId", new TableInfo.Column("credentialId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCms.put("integrationId", new TableInfo.Column("integrationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCms.put("subscriptionKey", new TableInfo.Column("subscriptionKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCms.put("allegionAccessToken", new TableInfo.Column("allegionAccessToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCms.put("allegionIdToken", new TableInfo.Column("allegionIdToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCms.put("isAllegionCMSRegisterd", new TableInfo.Column("isAllegionCMSRegisterd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCms.put("failureMessage", new TableInfo.Column("failureMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCms.put("isAllegionEnrollmentCompleted", new TableInfo.Column("isAllegionEnrollmentCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCms.put("isAllegionPayloadFetched", new TableInfo.Column("isAllegionPayloadFetched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllegionCms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllegionCms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAllegionCms = new TableInfo("allegion_cms", _columnsAllegionCms, _foreignKeysAllegionCms, _indicesAllegionCms);
        final TableInfo _existingAllegionCms = TableInfo.read(_db, "allegion_cms");
        if (!_infoAllegionCms.equals(_existingAllegionCms)) {
          return new RoomOpenHelper.ValidationResult(false, "allegion_cms(com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData).\n"
                  + " Expected:\n" + _infoAllegionCms + "\n"
                  + " Found:\n" + _existingAllegionCms);
        }
        // Three columns: the cardholderID key, a nullable timestamp string and the required
        // consent integer.
        final HashMap<String, TableInfo.Column> _columnsAttestHealthStatus = new HashMap<String, TableInfo.Column>(3);
        _columnsAttestHealthStatus.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttestHealthStatus.put("lastAttestHealthStatusTime", new TableInfo.Column("lastAttestHealthStatusTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttestHealthStatus.put("isUserConsent", new TableInfo.Column("isUserConsent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttestHealthStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttestHealthStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttestHealthStatus = new TableInfo("attest_health_status", _columnsAttestHealthStatus, _foreignKeysAttestHealthStatus, _indicesAttestHealthStatus);
        final TableInfo _existingAttestHealthStatus = TableInfo.read(_db, "attest_health_status");
        if (!_infoAttestHealthStatus.equals(_existingAttestHealthStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "attest_health_status(com.dallanex.kastlesdk.storage.database.model.KSAttestHealthStatusData).\n"
                  + " Expected:\n" + _infoAttestHealthStatus + "\n"
                  + " Found:\n" + _existingAttestHealthStatus);
        }
        // Three columns. Only the generated `id` is required, so a row may lack both cardholderID
        // and serviceUUID.
        final HashMap<String, TableInfo.Column> _columnsBleServiceUuid = new HashMap<String, TableInfo.Column>(3);
        _columnsBleServiceUuid.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBleServiceUuid.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBleServiceUuid.put("serviceUUID", new TableInfo.Column("serviceUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBleServiceUuid = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBleServiceUuid = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBleServiceUuid = new TableInfo("ble_service_uuid", _columnsBleServiceUuid, _foreignKeysBleServiceUuid, _indicesBleServiceUuid);
        final TableInfo _existingBleServiceUuid = TableInfo.read(_db, "ble_service_uuid");
        if (!_infoBleServiceUuid.equals(_existingBleServiceUuid)) {
          return new RoomOpenHelper.ValidationResult(false, "ble_service_uuid(com.dallanex.kastlesdk.storage.database.model.KSBLEServiceUUID).\n"
                  + " Expected:\n" + _infoBleServiceUuid + "\n"
                  + " Found:\n" + _existingBleServiceUuid);
        }
        // Four columns keyed by cardholderID, with every version string nullable.
        final HashMap<String, TableInfo.Column> _columnsCardholderAppInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsCardholderAppInfo.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderAppInfo.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderAppInfo.put("deviceOSVersion", new TableInfo.Column("deviceOSVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderAppInfo.put("sdkVersion", new TableInfo.Column("sdkVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardholderAppInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardholderAppInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardholderAppInfo = new TableInfo("cardholder_app_info", _columnsCardholderAppInfo, _foreignKeysCardholderAppInfo, _indicesCardholderAppInfo);
        final TableInfo _existingCardholderAppInfo = TableInfo.read(_db, "cardholder_app_info");
        if (!_infoCardholderAppInfo.equals(_existingCardholderAppInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "cardholder_app_info(com.dallanex.kastlesdk.storage.database.model.KSCardHolderAppInfo).\n"
                  + " Expected:\n" + _infoCardholderAppInfo + "\n"
                  + " Found:\n" + _existingCardholderAppInfo);
        }
        // Sixteen columns keyed by cardholderID.
        final HashMap<String, TableInfo.Column> _columnsCardholderConfiguration = new HashMap<String, TableInfo.Column>(16);
        _columnsCardholderConfiguration.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("isAllegion2LocksSupported", new TableInfo.Column("isAllegion2LocksSupported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("defaultBuildingId", new TableInfo.Column("defaultBuildingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("isInstAlertEnabled", new TableInfo.Column("isInstAlertEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("isEMCEnabled", new TableInfo.Column("isEMCEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("isRemoteUnlockWithGeofenceSupported", new TableInfo.Column("isRemoteUnlockWithGeofenceSupported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("isTouchLessElevatorSubscriptionExists", new TableInfo.Column("isTouchLessElevatorSubscriptionExists", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("isRemoteUnlockWithoutGeofenceSupported", new TableInfo.Column("isRemoteUnlockWithoutGeofenceSupported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("enterpriseModeOfOperation", new TableInfo.Column("enterpriseModeOfOperation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("userModeOfOperation", new TableInfo.Column("userModeOfOperation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("isEnterpriseTypeResidential", new TableInfo.Column("isEnterpriseTypeResidential", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("isHandsFreeSupportedForResidential", new TableInfo.Column("isHandsFreeSupportedForResidential", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("isGeofenceBasedRemoteUnlockSupportedOnReaderGroup", new TableInfo.Column("isGeofenceBasedRemoteUnlockSupportedOnReaderGroup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("isNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup", new TableInfo.Column("isNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderConfiguration.put("isGlimpseEnabled", new TableInfo.Column("isGlimpseEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // deviceCalibration is the one nullable column in this table; all other non-key settings
        // carry notNull true.
        _columnsCardholderConfiguration.put("deviceCalibration", new TableInfo.Column("deviceCalibration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardholderConfiguration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardholderConfiguration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardholderConfiguration = new TableInfo("cardholder_configuration", _columnsCardholderConfiguration, _foreignKeysCardholderConfiguration, _indicesCardholderConfiguration);
        final TableInfo _existingCardholderConfiguration = TableInfo.read(_db, "cardholder_configuration");
        if (!_infoCardholderConfiguration.equals(_existingCardholderConfiguration)) {
          return new RoomOpenHelper.ValidationResult(false, "cardholder_configuration(com.dallanex.kastlesdk.storage.database.model.KSCardHolderConfigurationData).\n"
                  + " Expected:\n" + _infoCardholderConfiguration + "\n"
                  + " Found:\n" + _existingCardholderConfiguration);
        }
        // Thirty-one columns, the largest per-cardholder map; the capacity hint matches that
        // count.
        final HashMap<String, TableInfo.Column> _columnsCardHolder = new HashMap<String, TableInfo.Column>(31);
        _columnsCardHolder.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("userFlag", new TableInfo.Column("userFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("emailId", new TableInfo.Column("emailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("mobileNumber", new TableInfo.Column("mobileNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("buildingNumber", new TableInfo.Column("buildingNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("ProfileImageUrl", new TableInfo.Column("ProfileImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("instID", new TableInfo.Column("instID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("cardID", new TableInfo.Column("cardID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("externalNumber", new TableInfo.Column("externalNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("virtualCard", new TableInfo.Column("virtualCard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("enterpriseFlag", new TableInfo.Column("enterpriseFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("isRegisteredUser", new TableInfo.Column("isRegisteredUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("isPinSet", new TableInfo.Column("isPinSet", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("pin", new TableInfo.Column("pin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("isPKOCKeySyncPending", new TableInfo.Column("isPKOCKeySyncPending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("securityToken", new TableInfo.Column("securityToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("enterpriseName", new TableInfo.Column("enterpriseName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("enterpriseID", new TableInfo.Column("enterpriseID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("mobileVerificationFlag", new TableInfo.Column("mobileVerificationFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("isICUser", new TableInfo.Column("isICUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("userEnterpriseFlag", new TableInfo.Column("userEnterpriseFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("readerMajor", new TableInfo.Column("readerMajor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("readerMinor", new TableInfo.Column("readerMinor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("readerRSSI", new TableInfo.Column("readerRSSI", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("appLatestVersion", new TableInfo.Column("appLatestVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("instAlertEnabled", new TableInfo.Column("instAlertEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardHolder.put("cardholderInstId", new TableInfo.Column("cardholderInstId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardHolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardHolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardHolder = new TableInfo("card_holder", _columnsCardHolder, _foreignKeysCardHolder, _indicesCardHolder);
        final TableInfo _existingCardHolder = TableInfo.read(_db, "card_holder");
        if (!_infoCardHolder.equals(_existingCardHolder)) {
          return new RoomOpenHelper.ValidationResult(false, "card_holder(com.dallanex.kastlesdk.storage.database.model.KSCardHolderData).\n"
                  + " Expected:\n" + _infoCardHolder + "\n"
                  + " Found:\n" + _existingCardHolder);
        }
        // Three columns. lastReaderRefreshTime is required and lastTourSyncingTime is optional.
        final HashMap<String, TableInfo.Column> _columnsCardholderLocalData = new HashMap<String, TableInfo.Column>(3);
        _columnsCardholderLocalData.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderLocalData.put("lastReaderRefreshTime", new TableInfo.Column("lastReaderRefreshTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardholderLocalData.put("lastTourSyncingTime", new TableInfo.Column("lastTourSyncingTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardholderLocalData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardholderLocalData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardholderLocalData = new TableInfo("cardholder_local_data", _columnsCardholderLocalData, _foreignKeysCardholderLocalData, _indicesCardholderLocalData);
        final TableInfo _existingCardholderLocalData = TableInfo.read(_db, "cardholder_local_data");
        if (!_infoCardholderLocalData.equals(_existingCardholderLocalData)) {
          return new RoomOpenHelper.ValidationResult(false, "cardholder_local_data(com.dallanex.kastlesdk.storage.database.model.KSCardholderLocalData).\n"
                  + " Expected:\n" + _infoCardholderLocalData + "\n"
                  + " Found:\n" + _existingCardholderLocalData);
        }
        // Three columns. Only the generated `id` is required.
        final HashMap<String, TableInfo.Column> _columnsHandsFreeEnabledInst = new HashMap<String, TableInfo.Column>(3);
        _columnsHandsFreeEnabledInst.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandsFreeEnabledInst.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandsFreeEnabledInst.put("handsFreeInstID", new TableInfo.Column("handsFreeInstID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHandsFreeEnabledInst = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHandsFreeEnabledInst = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHandsFreeEnabledInst = new TableInfo("hands_free_enabled_inst", _columnsHandsFreeEnabledInst, _foreignKeysHandsFreeEnabledInst, _indicesHandsFreeEnabledInst);
        final TableInfo _existingHandsFreeEnabledInst = TableInfo.read(_db, "hands_free_enabled_inst");
        if (!_infoHandsFreeEnabledInst.equals(_existingHandsFreeEnabledInst)) {
          return new RoomOpenHelper.ValidationResult(false, "hands_free_enabled_inst(com.dallanex.kastlesdk.storage.database.model.KSHandsFreeEnabledInstData).\n"
                  + " Expected:\n" + _infoHandsFreeEnabledInst + "\n"
                  + " Found:\n" + _existingHandsFreeEnabledInst);
        }
        // Repeats the 33-column layout of `readers` under the name `non_ble_readers`. The two
        // blocks are compared independently, so a change made to only one table fails validation
        // only for that table.
        final HashMap<String, TableInfo.Column> _columnsNonBleReaders = new HashMap<String, TableInfo.Column>(33);
        _columnsNonBleReaders.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("readerId", new TableInfo.Column("readerId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("readerType", new TableInfo.Column("readerType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("companyID", new TableInfo.Column("companyID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("isAssigned", new TableInfo.Column("isAssigned", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("presenceRssi", new TableInfo.Column("presenceRssi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("fastScanRssi", new TableInfo.Column("fastScanRssi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("actionRssi", new TableInfo.Column("actionRssi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("bLEOfflineGuid", new TableInfo.Column("bLEOfflineGuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("nCBLEIntentRequired", new TableInfo.Column("nCBLEIntentRequired", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("sensitivity", new TableInfo.Column("sensitivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("vObjectID", new TableInfo.Column("vObjectID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("buildingId", new TableInfo.Column("buildingId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("readerDesignator", new TableInfo.Column("readerDesignator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("floorDescription", new TableInfo.Column("floorDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("lockType", new TableInfo.Column("lockType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("readerNumber", new TableInfo.Column("readerNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("remoteUnlockMode", new TableInfo.Column("remoteUnlockMode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("floorId", new TableInfo.Column("floorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("ownerInstID", new TableInfo.Column("ownerInstID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("tamperCredential", new TableInfo.Column("tamperCredential", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("doorCredential", new TableInfo.Column("doorCredential", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("wiegandCredentialBits", new TableInfo.Column("wiegandCredentialBits", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("readerPublicKey", new TableInfo.Column("readerPublicKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("readerConfigType", new TableInfo.Column("readerConfigType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("manufacturerNumber", new TableInfo.Column("manufacturerNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("doorOpenTime", new TableInfo.Column("doorOpenTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("nonBLEReaderFlag", new TableInfo.Column("nonBLEReaderFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("remoteUnlockSupport", new TableInfo.Column("remoteUnlockSupport", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNonBleReaders.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNonBleReaders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNonBleReaders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNonBleReaders = new TableInfo("non_ble_readers", _columnsNonBleReaders, _foreignKeysNonBleReaders, _indicesNonBleReaders);
        final TableInfo _existingNonBleReaders = TableInfo.read(_db, "non_ble_readers");
        if (!_infoNonBleReaders.equals(_existingNonBleReaders)) {
          return new RoomOpenHelper.ValidationResult(false, "non_ble_readers(com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReaderNetworkData).\n"
                  + " Expected:\n" + _infoNonBleReaders + "\n"
                  + " Found:\n" + _existingNonBleReaders);
        }
        // Nine columns keyed by cardholderID, and every one of them is required.
        final HashMap<String, TableInfo.Column> _columnsUserPreference = new HashMap<String, TableInfo.Column>(9);
        _columnsUserPreference.put("cardholderID", new TableInfo.Column("cardholderID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreference.put("workingDays", new TableInfo.Column("workingDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreference.put("isSoundEnable", new TableInfo.Column("isSoundEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreference.put("isVibrateEnable", new TableInfo.Column("isVibrateEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreference.put("modeOfOperation", new TableInfo.Column("modeOfOperation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreference.put("officeInTimeValue", new TableInfo.Column("officeInTimeValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreference.put("officeOutTimeValue", new TableInfo.Column("officeOutTimeValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreference.put("unlockDoorDistance", new TableInfo.Column("unlockDoorDistance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreference.put("isPreferenceDirtyState", new TableInfo.Column("isPreferenceDirtyState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPreference = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPreference = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPreference = new TableInfo("user_preference", _columnsUserPreference, _foreignKeysUserPreference, _indicesUserPreference);
        final TableInfo _existingUserPreference = TableInfo.read(_db, "user_preference");
        if (!_infoUserPreference.equals(_existingUserPreference)) {
          return new RoomOpenHelper.ValidationResult(false, "user_preference(com.dallanex.kastlesdk.storage.database.model.KSUserPreferenceDataModel).\n"
                  + " Expected:\n" + _infoUserPreference + "\n"
                  + " Found:\n" + _existingUserPreference);
        }
        // Two columns: the generated `id` and one nullable text value.
        final HashMap<String, TableInfo.Column> _columnsAllegionCipher = new HashMap<String, TableInfo.Column>(2);
        _columnsAllegionCipher.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllegionCipher.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllegionCipher = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllegionCipher = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAllegionCipher = new TableInfo("allegion_cipher", _columnsAllegionCipher, _foreignKeysAllegionCipher, _indicesAllegionCipher);
        final TableInfo _existingAllegionCipher = TableInfo.read(_db, "allegion_cipher");
        if (!_infoAllegionCipher.equals(_existingAllegionCipher)) {
          return new RoomOpenHelper.ValidationResult(false, "allegion_cipher(com.dallanex.kastlesdk.storage.database.model.KSAllegionCipherData).\n"
                  + " Expected:\n" + _infoAllegionCipher + "\n"
                  + " Found:\n" + _existingAllegionCipher);
        }
        // Sixteen columns, most of them required integers, with no cardholder column.
        final HashMap<String, TableInfo.Column> _columnsBeaconData = new HashMap<String, TableInfo.Column>(16);
        _columnsBeaconData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("vObjectID", new TableInfo.Column("vObjectID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("isBeacon", new TableInfo.Column("isBeacon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("floorNumber", new TableInfo.Column("floorNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("instID", new TableInfo.Column("instID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("floorLabel", new TableInfo.Column("floorLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("buildingNumber", new TableInfo.Column("buildingNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("beaconType", new TableInfo.Column("beaconType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("floorDescription", new TableInfo.Column("floorDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("floorId", new TableInfo.Column("floorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("buildingId", new TableInfo.Column("buildingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("hotSpotId", new TableInfo.Column("hotSpotId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("readerId", new TableInfo.Column("readerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("ReaderFlag", new TableInfo.Column("ReaderFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconData.put("ReaderConfig", new TableInfo.Column("ReaderConfig", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeaconData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeaconData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeaconData = new TableInfo("beacon_data", _columnsBeaconData, _foreignKeysBeaconData, _indicesBeaconData);
        final TableInfo _existingBeaconData = TableInfo.read(_db, "beacon_data");
        if (!_infoBeaconData.equals(_existingBeaconData)) {
          return new RoomOpenHelper.ValidationResult(false, "beacon_data(com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData).\n"
                  + " Expected:\n" + _infoBeaconData + "\n"
                  + " Found:\n" + _existingBeaconData);
        }
        // Nine columns for `building_details`.
        final HashMap<String, TableInfo.Column> _columnsBuildingDetails = new HashMap<String, TableInfo.Column>(9);
        // `id` is nullable with key position 1, as in `elevator_building`, because its CREATE text
        // omits NOT NULL.
        _columnsBuildingDetails.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildingDetails.put("credentialSourceGuid", new TableInfo.Column("credentialSourceGuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildingDetails.put("institutionId", new TableInfo.Column("institutionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildingDetails.put("cardHolderId", new TableInfo.Column("cardHolderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildingDetails.put("institutionName", new TableInfo.Column("institutionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildingDetails.put("enterpriseName", new TableInfo.Column("enterpriseName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildingDetails.put("buildingId", new TableInfo.Column("buildingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildingDetails.put("buildingAddress", new TableInfo.Column("buildingAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildingDetails.put("buildingNumber", new TableInfo.Column("buildingNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBuildingDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBuildingDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBuildingDetails = new TableInfo("building_details", _columnsBuildingDetails, _foreignKeysBuildingDetails, _indicesBuildingDetails);
        final TableInfo _existingBuildingDetails = TableInfo.read(_db, "building_details");
        if (!_infoBuildingDetails.equals(_existingBuildingDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "building_details(com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingDetailsNetworkData).\n"
                  + " Expected:\n" + _infoBuildingDetails + "\n"
                  + " Found:\n" + _existingBuildingDetails);
        }
        // Six columns, every one of them nullable, the key included.
        final HashMap<String, TableInfo.Column> _columnsSiteConfigurationDetails = new HashMap<String, TableInfo.Column>(6);
        // `id` has notNull false and position 1. Its CREATE text declares `id` INTEGER without NOT
        // NULL and names it in PRIMARY KEY(`id`).
        _columnsSiteConfigurationDetails.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteConfigurationDetails.put("cardHolderId", new TableInfo.Column("cardHolderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteConfigurationDetails.put("publicKey", new TableInfo.Column("publicKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteConfigurationDetails.put("publicKeyIdentifier", new TableInfo.Column("publicKeyIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteConfigurationDetails.put("dallanexKey", new TableInfo.Column("dallanexKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteConfigurationDetails.put("dallanexKeyIdentifier", new TableInfo.Column("dallanexKeyIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSiteConfigurationDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSiteConfigurationDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSiteConfigurationDetails = new TableInfo("site_configuration_details", _columnsSiteConfigurationDetails, _foreignKeysSiteConfigurationDetails, _indicesSiteConfigurationDetails);
        final TableInfo _existingSiteConfigurationDetails = TableInfo.read(_db, "site_configuration_details");
        if (!_infoSiteConfigurationDetails.equals(_existingSiteConfigurationDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "site_configuration_details(com.dallanex.kastlesdk.services.api.model.networkresponse.KSSiteConfigurationDetailsNetworkData).\n"
                  + " Expected:\n" + _infoSiteConfigurationDetails + "\n"
                  + " Found:\n" + _existingSiteConfigurationDetails);
        }
        // Seven columns for `readerCapabilities`.
        final HashMap<String, TableInfo.Column> _columnsReaderCapabilities = new HashMap<String, TableInfo.Column>(7);
        // readerModelId is required but outside the key, so position 0 with notNull true.
        _columnsReaderCapabilities.put("readerModelId", new TableInfo.Column("readerModelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderCapabilities.put("readerModelDesc", new TableInfo.Column("readerModelDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderCapabilities.put("capabilities", new TableInfo.Column("capabilities", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderCapabilities.put("commsType", new TableInfo.Column("commsType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderCapabilities.put("readerPlatformId", new TableInfo.Column("readerPlatformId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // readerId takes key position 1 because it is first in PRIMARY KEY(`readerId`,
        // `cardholderId`), even though it is the sixth column declared.
        _columnsReaderCapabilities.put("readerId", new TableInfo.Column("readerId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderCapabilities.put("cardholderId", new TableInfo.Column("cardholderId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReaderCapabilities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReaderCapabilities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReaderCapabilities = new TableInfo("readerCapabilities", _columnsReaderCapabilities, _foreignKeysReaderCapabilities, _indicesReaderCapabilities);
        final TableInfo _existingReaderCapabilities = TableInfo.read(_db, "readerCapabilities");
        if (!_infoReaderCapabilities.equals(_existingReaderCapabilities)) {
          return new RoomOpenHelper.ValidationResult(false, "readerCapabilities(com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderCapabilitiesNetworkModel).\n"
                  + " Expected:\n" + _infoReaderCapabilities + "\n"
                  + " Found:\n" + _existingReaderCapabilities);
        }
        // Two columns, with instId as the key.
        final HashMap<String, TableInfo.Column> _columnsAllegionSiteKey = new HashMap<String, TableInfo.Column>(2);
        _columnsAllegionSiteKey.put("siteKey", new TableInfo.Column("siteKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // instId is declared second but is the only key column, so it takes position 1.
        _columnsAllegionSiteKey.put("instId", new TableInfo.Column("instId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllegionSiteKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllegionSiteKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAllegionSiteKey = new TableInfo("allegion_site_key", _columnsAllegionSiteKey, _foreignKeysAllegionSiteKey, _indicesAllegionSiteKey);
        final TableInfo _existingAllegionSiteKey = TableInfo.read(_db, "allegion_site_key");
        if (!_infoAllegionSiteKey.equals(_existingAllegionSiteKey)) {
          return new RoomOpenHelper.ValidationResult(false, "allegion_site_key(com.dallanex.kastlesdk.services.api.model.response.KSSiteKey).\n"
                  + " Expected:\n" + _infoAllegionSiteKey + "\n"
                  + " Found:\n" + _existingAllegionSiteKey);
        }
        // Reached only when all 34 comparisons have matched. A valid result with a null message
        // lets the open continue to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Empty: with no FTS tables in this schema, there are no sync triggers to restore after a
      // migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "c6a75fd33068eb1502aad1c2cd9a866f", "04f8fa33261f03b1ba6165956bfda89f");
    // The database name comes from the builder configuration. SupportSQLiteOpenHelper treats a
    // null name as an in-memory database that disappears when closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory also comes from the builder configuration, so the SQLite implementation behind
    // the helper is chosen there. The helper returned is the one the base class uses for every
    // connection.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Creates the tracker that observers use to learn which tables changed after a write.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is an FTS table whose content lives in shadow tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema defines no views; observers can only watch the base tables listed
    // below.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the CREATE statements exactly, `readerCapabilities` casing included.
    // The tracker rejects an observer that asks for a name missing from this list, so a new table
    // has to be added here before anything can observe it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "readers","geofence","keys","elevator_building","elevator_floor","reader_inst_subscription","allegion_credential_details","allegion_lock_tour","encryption_guid","card_details","allegion_security_token","elevator_reader_process_info","device_attribute","geofence_entry_exit","enterprise_configuration","enterprise_subscription","institution_subscription","allegion_tour_acknowledgement","allegion_cms","attest_health_status","ble_service_uuid","cardholder_app_info","cardholder_configuration","card_holder","cardholder_local_data","hands_free_enabled_inst","non_ble_readers","user_preference","allegion_cipher","beacon_data","building_details","site_configuration_details","readerCapabilities","allegion_site_key");
  }

  // Deletes every row from the 34 data tables in one transaction, then compacts the file. The
  // tables themselves and room_master_table are kept.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes, checkpoint and VACUUM can take a long time on a large file.
    super.assertNotMainThread();
    // Gets the writable connection from the helper; the transaction opened below covers this same
    // connection, so all deletes share it.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is opened through the base class rather than directly on _db, so the base
      // class and its invalidation tracker take part in it and can react when it ends.
      super.beginTransaction();
      // DELETE removes rows but not tables. AUTOINCREMENT counters kept in sqlite_sequence are not
      // reset, so if `keys` last issued id 57 before the clear, the next insert after it gets 58,
      // not 1.
      _db.execSQL("DELETE FROM `readers`");
      _db.execSQL("DELETE FROM `geofence`");
      _db.execSQL("DELETE FROM `keys`");
      _db.execSQL("DELETE FROM `elevator_building`");
      _db.execSQL("DELETE FROM `elevator_floor`");
      _db.execSQL("DELETE FROM `reader_inst_subscription`");
      _db.execSQL("DELETE FROM `allegion_credential_details`");
      _db.execSQL("DELETE FROM `allegion_lock_tour`");
      _db.execSQL("DELETE FROM `encryption_guid`");
      _db.execSQL("DELETE FROM `card_details`");
      _db.execSQL("DELETE FROM `allegion_security_token`");
      _db.execSQL("DELETE FROM `elevator_reader_process_info`");
      _db.execSQL("DELETE FROM `device_attribute`");
      _db.execSQL("DELETE FROM `geofence_entry_exit`");
      _db.execSQL("DELETE FROM `enterprise_configuration`");
      _db.execSQL("DELETE FROM `enterprise_subscription`");
      _db.execSQL("DELETE FROM `institution_subscription`");
      _db.execSQL("DELETE FROM `allegion_tour_acknowledgement`");
      _db.execSQL("DELETE FROM `allegion_cms`");
      _db.execSQL("DELETE FROM `attest_health_status`");
      _db.execSQL("DELETE FROM `ble_service_uuid`");
      _db.execSQL("DELETE FROM `cardholder_app_info`");
      _db.execSQL("DELETE FROM `cardholder_configuration`");
      _db.execSQL("DELETE FROM `card_holder`");
      _db.execSQL("DELETE FROM `cardholder_local_data`");
      _db.execSQL("DELETE FROM `hands_free_enabled_inst`");
      _db.execSQL("DELETE FROM `non_ble_readers`");
      _db.execSQL("DELETE FROM `user_preference`");
      _db.execSQL("DELETE FROM `allegion_cipher`");
      _db.execSQL("DELETE FROM `beacon_data`");
      _db.execSQL("DELETE FROM `building_details`");
      _db.execSQL("DELETE FROM `site_configuration_details`");
      _db.execSQL("DELETE FROM `readerCapabilities`");
      _db.execSQL("DELETE FROM `allegion_site_key`");
      // Marks success only after all 34 deletes. If any execSQL throws, this line is skipped and
      // endTransaction rolls every delete back, leaving all tables as they were.
      super.setTransactionSuccessful();
    } finally {
      // Runs in every case, committing when setTransactionSuccessful was reached and rolling back
      // otherwise. The exception from a failed delete still propagates after this block.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside an open transaction. If the caller had started an outer
      // transaction, the endTransaction above only closed a nested level, so VACUUM is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so that the space freed by the deletes is given back; without
        // it the file keeps its former size.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the only DAO of this database, building it on the first call.
  @Override
  public KSReadersDao daoAccess() {
    // Fast path without locking once the instance exists. It depends on the field being volatile
    // to see a fully constructed object.
    if (_kSReadersDao != null) {
      return _kSReadersDao;
    } else {
      // Locks on the database object, so two threads that both passed the unlocked check cannot
      // each build their own instance.
      synchronized(this) {
        // Checked again under the lock, because another thread may have built the DAO between the
        // unlocked check and this thread acquiring the lock.
        if(_kSReadersDao == null) {
          // The DAO receives this database object and so shares its open helper and invalidation
          // tracker.
          _kSReadersDao = new KSReadersDao_Impl(this);
        }
        // Returns the field while still holding the lock, so the caller gets the instance that was
        // written under this same lock.
        return _kSReadersDao;
      }
    }
  }
}
