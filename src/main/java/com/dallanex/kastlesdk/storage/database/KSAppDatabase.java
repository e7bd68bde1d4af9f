/*
 * Defines the Room database for the SDK's stored data: an abstract accessor for the readers DAO
 * plus a chain of Migration constants, each moving the on-disk schema up by one version through
 * raw SQL on a SupportSQLiteDatabase. When these migrations are registered with a Room builder,
 * Room runs them in ascending order, one step at a time, from a device's stored version up to the
 * declared one. So a version 9 database runs 9→10, 10→11 and onward, and each step's statements
 * run in the order written. Steps 1→2 through 11→12 mostly append columns with ALTER TABLE ADD
 * COLUMN or create new tables, so existing rows are kept. Step 12→13 rebuilds every existing table
 * by creating, dropping and renaming, and adds many new tables; 13→14 changes nothing, and 14→15
 * adds a table, two reader columns and a rebuilt non_ble_readers.
 */
package com.dallanex.kastlesdk.storage.database;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Abstract because daoAccess has no body here, so a concrete subclass must supply the DAO; the
 * static Migration fields need no instance and can be passed to a database builder before the
 * database exists.
 */
public abstract class KSAppDatabase extends RoomDatabase {
    /**
     * The only DAO accessor declared on this class; all reader-table queries made through this
     * database go through the object it returns.
     */
    public abstract KSReadersDao daoAccess();

    /**
     * Appends three TEXT columns to readers. SQLite's ADD COLUMN fills existing rows with the
     * column default, and since none is given here, every reader already stored gets NULL in
     * lockType, serialNumber and readerNumber.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE readers  ADD COLUMN lockType TEXT ");
            database.execSQL("ALTER TABLE readers  ADD COLUMN  serialNumber TEXT ");
            database.execSQL("ALTER TABLE readers  ADD COLUMN  readerNumber TEXT ");
        }
    };

    /**
     * Both columns are NOT NULL, which SQLite only allows in ADD COLUMN when a non-null default is
     * supplied; DEFAULT (0) meets that rule and gives every existing reader 0 for both flags.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE readers  ADD COLUMN  nonBLEReaderFlag INTEGER NOT NULL DEFAULT (0) ");
            database.execSQL("ALTER TABLE readers  ADD COLUMN  remoteUnlockSupport INTEGER NOT NULL DEFAULT (0) ");
        }
    };

    /**
     * Unlike the flag columns added elsewhere, which default to 0, remoteUnlockMode defaults to 2,
     * so every reader stored before version 4 reads back as mode 2 until it is rewritten.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE readers  ADD COLUMN  remoteUnlockMode INTEGER NOT NULL DEFAULT (2)");
        }
    };

    /**
     * Creates the first three tables beyond readers and links readers to floors through a new
     * floorId column.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A single INTEGER column declared as PRIMARY KEY makes buildingId the SQLite rowid,
            // so one row per building id, and an insert with a NULL id gets a new id assigned.
            database.execSQL("CREATE TABLE elevator_building (buildingId INTEGER,  buildingNumber  TEXT, isDefaultBuilding INTEGER NOT NULL DEFAULT (0), PRIMARY KEY('buildingId'))");
            database.execSQL("CREATE TABLE elevator_floor (floorId INTEGER,  buildingId  INTEGER, floorCode TEXT, buttonLabel TEXT, floorNumber INTEGER, elevatorType INTEGER, isDefaultFloor INTEGER NOT NULL DEFAULT (0), PRIMARY KEY('floorId'))");
            // id is AUTOINCREMENT, so many subscription rows may share the same instId and
            // buildingId; nothing here stops duplicates of those columns.
            database.execSQL("CREATE TABLE reader_inst_subscription (id Integer PRIMARY KEY AUTOINCREMENT, instId INTEGER,  buildingId  INTEGER, moduleId INTEGER, moduleName TEXT)");
            // Existing readers get floorId 0 because the NOT NULL column needs a default during
            // ADD COLUMN.
            database.execSQL("ALTER TABLE readers  ADD COLUMN  floorId INTEGER NOT NULL DEFAULT (0)");
        }
    };

    /**
     * The largest additive step: two Allegion tables, nine new readers columns, one new
     * elevator_floor column, and the encryption_guid and card_details tables, all applied in one
     * migrate call.
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE allegion_credential_details (readerId INTEGER NOT NULL,  lockSerialNumber  TEXT, tempKey TEXT, allegionSecurityToken TEXT, tempKeyExpire TEXT,PRIMARY KEY('readerId'))");
            // usrID alone is the key, so a lock-tour row is unique per usrID across all readers; a
            // second row with the same usrID for another readerId would clash.
            database.execSQL("CREATE TABLE allegion_lock_tour (usrID INTEGER PRIMARY KEY NOT NULL, readerId INTEGER NOT NULL DEFAULT (0),  adaEn INTEGER NOT NULL DEFAULT (0),  actDtTm TEXT, expDtTm TEXT, fnctn TEXT, crSch TEXT, primeCr TEXT, prCrTyp TEXT, scndCr TEXT, scndCrTyp TEXT,activeDtTM TEXT,expiryDtTM TEXT)");
            database.execSQL("ALTER TABLE readers  ADD COLUMN  ownerInstID INTEGER NOT NULL DEFAULT (0)");
            database.execSQL("ALTER TABLE readers  ADD COLUMN tamperCredential TEXT");
            database.execSQL("ALTER TABLE readers  ADD COLUMN doorCredential TEXT");
            database.execSQL("ALTER TABLE readers  ADD COLUMN readerPublicKey TEXT");
            database.execSQL("ALTER TABLE readers  ADD COLUMN readerConfigType INTEGER NOT NULL DEFAULT (0)");
            database.execSQL("ALTER TABLE readers  ADD COLUMN manufacturerNumber TEXT");
            database.execSQL("ALTER TABLE readers  ADD COLUMN wiegandCredentialBits INTEGER NOT NULL DEFAULT (0)");
            // Existing floors get -999 here, while isDefaultFloor from the 4→5 step defaults to 0,
            // so the two columns start from different values on old rows.
            database.execSQL("ALTER TABLE elevator_floor  ADD COLUMN isDefaultDownFloor INTEGER NOT NULL DEFAULT (-999)");
            database.execSQL("CREATE TABLE encryption_guid (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, enterpriseId INTEGER, sourceGuid TEXT, obfuscatedGuid TEXT)");
            // At this version card_details is keyed by cardFormatId, so it holds at most one card
            // per format id; the 12→13 rebuild switches the key to cardId.
            database.execSQL("CREATE TABLE card_details (externalNumber TEXT, cardId TEXT, virtualCard TEXT, cardFormatId INTEGER, cityCode INTEGER, offlineCode INTEGER, cardNumber INTEGER, PRIMARY KEY('cardFormatId'))");
        }
    };

    /**
     * Because id is the autoincrement key and readerId is not unique, one reader can have many
     * token rows, each with its own accessTime and accessTimeInMilliseconds.
     */
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE allegion_security_token (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, readerId INTEGER NOT NULL,  allegionSecurityToken  TEXT, accessTimeInMilliseconds INTEGER NOT NULL DEFAULT (0), accessTime TEXT)");
        }
    };

    /**
     * A simple id-to-text table; the same layout is recreated unchanged during the 12→13 rebuild.
     */
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE allegion_cipher (id Integer PRIMARY KEY AUTOINCREMENT NOT NULL, value TEXT)");
        }
    };

    /**
     * Every integer column except the key is NOT NULL DEFAULT (0), so an insert that leaves any of
     * them out stores 0 rather than failing.
     */
    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE beacon_data (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, vObjectID INTEGER  NOT NULL DEFAULT (0), isBeacon INTEGER NOT NULL DEFAULT (0), floorNumber  INTEGER NOT NULL DEFAULT (0), description TEXT, floorLabel TEXT, buildingNumber TEXT, floorDescription TEXT, hotSpotId TEXT, instID INTEGER NOT NULL DEFAULT (0), beaconType INTEGER NOT NULL DEFAULT (0), floorId INTEGER NOT NULL DEFAULT (0), readerId INTEGER NOT NULL DEFAULT (0), buildingId INTEGER  NOT NULL DEFAULT (0))");
        }
    };

    /**
     * Adds building_details and extends card_details with two nullable columns that are NULL for
     * cards stored before version 10.
     */
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Keyed by the text credentialSourceGuid, so one building row per source guid; 12→13
            // replaces this with an autoincrement id key.
            database.execSQL("CREATE TABLE building_details (credentialSourceGuid TEXT PRIMARY KEY NOT NULL, institutionId INTEGER NOT NULL, institutionName TEXT, enterpriseName TEXT, buildingAddress TEXT, buildingNumber TEXT, buildingId INTEGER NOT NULL)");
            database.execSQL("ALTER TABLE card_details  ADD COLUMN bitCount INTEGER");
            database.execSQL("ALTER TABLE card_details  ADD COLUMN sourceGuid TEXT");
        }
    };

    /**
     * The two beacon_data columns are NOT NULL with default 0, while the two
     * reader_inst_subscription columns are nullable, so old subscription rows read back NULL for
     * both.
     */
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE beacon_data  ADD COLUMN ReaderFlag INTEGER NOT NULL DEFAULT (0)");
            database.execSQL("ALTER TABLE beacon_data  ADD COLUMN ReaderConfig INTEGER NOT NULL DEFAULT (0)");
            database.execSQL("ALTER TABLE reader_inst_subscription  ADD COLUMN moduleFlag INTEGER");
            database.execSQL("ALTER TABLE reader_inst_subscription  ADD COLUMN displayText TEXT");
        }
    };

    /**
     * Existing credential rows get 0 for isConfigurationRequired, which the NOT NULL ADD COLUMN
     * requires.
     */
    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE allegion_credential_details  ADD COLUMN isConfigurationRequired INTEGER NOT NULL DEFAULT (0)");
        }
    };

    /**
     * Rebuilds all fourteen existing tables in three passes: create each new_ table with the
     * version 13 layout, drop every old table, then rename each new_ table to the old name. No
     * statement copies rows from an old table into its new_ copy, so these fourteen tables hold no
     * rows once the step finishes. Several of them now carry cardholderID, and readers, geofence,
     * elevator_floor and card_details get new primary keys, for example readers is keyed on the
     * pair of cardholderID and readerId.
     */
    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        // The statements run in the written order and each must succeed for the step to finish; an
        // error from any execSQL propagates out of migrate.
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // EXISTING TABLES MIGRATION START****************************************************
            // READERS
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_readers` (`cardholderID` TEXT NOT NULL, `readerId` INTEGER NOT NULL, `readerType` INTEGER, `companyID` INTEGER, `isAssigned` INTEGER, `presenceRssi` INTEGER, `fastScanRssi` INTEGER, `actionRssi` INTEGER, `bLEOfflineGuid` TEXT, `nCBLEIntentRequired` INTEGER, `sensitivity` INTEGER, `vObjectID` INTEGER, `buildingId` INTEGER, `description` TEXT, `readerDesignator` TEXT, `floorDescription` TEXT, `lockType` TEXT, `serialNumber` TEXT, `readerNumber` TEXT, `remoteUnlockMode` INTEGER, `floorId` INTEGER, `ownerInstID` INTEGER, `tamperCredential` TEXT, `doorCredential` TEXT, `wiegandCredentialBits` INTEGER, `readerPublicKey` TEXT, `readerConfigType` INTEGER, `manufacturerNumber` TEXT, `doorOpenTime` INTEGER NOT NULL, `nonBLEReaderFlag` INTEGER NOT NULL, `remoteUnlockSupport` INTEGER, PRIMARY KEY(`cardholderID`, `readerId`))");
            // GEOFENCE TABLE MIGRATION
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_geofence` (`cardholderID` TEXT NOT NULL, `buildingId` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `buildingAddress` TEXT, `buildingNumber` TEXT, `iosRadius` INTEGER, `androidRadius` INTEGER, `emergencyNumber` TEXT, PRIMARY KEY(`cardholderID`, `buildingId`))");

            //KEYS
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_keys` (`cardholderID` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bleKey` TEXT, `validDate` TEXT, `readerId` INTEGER)");


            //ELEVATOR BUILDING
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_elevator_building` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cardholderID` TEXT NOT NULL, `buildingId` INTEGER NOT NULL, `buildingNumber` TEXT, `isDefaultBuilding` INTEGER NOT NULL)");

            //ELEVATOR FLOOR
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_elevator_floor` (`floorId` INTEGER NOT NULL, `buildingId` INTEGER, `floorCode` TEXT, `buttonLabel` TEXT, `floorNumber` INTEGER, `elevatorType` INTEGER, `isDefaultFloor` INTEGER NOT NULL, `isDefaultDownFloor` INTEGER NOT NULL, `cardholderID` TEXT NOT NULL, PRIMARY KEY(`floorId`, `cardholderID`))");

            //READER INSTITUTION SUBSCRIPTION
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_reader_inst_subscription` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `buildingId` INTEGER, `instId` INTEGER, `moduleId` INTEGER, `moduleName` TEXT, `cardholderID` TEXT, `moduleFlag` INTEGER, `displayText` TEXT)");

            //ALLEGION CREDENTIAL DETAILS
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_allegion_credential_details` (`readerId` INTEGER NOT NULL, `lockSerialNumber` TEXT, `tempKey` TEXT, `allegionSecurityToken` TEXT, `tempKeyExpire` TEXT, `isConfigurationRequired` INTEGER NOT NULL, PRIMARY KEY(`readerId`))");

            //ALLEGION LOCK TOUR
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_allegion_lock_tour` (`usrID` INTEGER NOT NULL, `adaEn` INTEGER NOT NULL, `actDtTm` TEXT, `expDtTm` TEXT, `fnctn` TEXT, `crSch` TEXT, `primeCr` TEXT, `prCrTyp` TEXT, `scndCr` TEXT, `scndCrTyp` TEXT, `activeDtTM` TEXT, `expiryDtTM` TEXT, `readerId` INTEGER NOT NULL, PRIMARY KEY(`usrID`))");

            //ENCRYPTION_GUID
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_encryption_guid` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceGuid` TEXT, `obfuscatedGuid` TEXT, `enterpriseId` INTEGER, `cardholderID` TEXT)");

            //CARD_DETAILS
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_card_details` (`externalNumber` TEXT, `cardId` TEXT NOT NULL, `virtualCard` TEXT, `cardFormatId` INTEGER NOT NULL, `cardholderID` TEXT NOT NULL, `cityCode` INTEGER, `offlineCode` INTEGER, `cardNumber` INTEGER, `bitCount` INTEGER, `sourceGuid` TEXT, `hexCredential` TEXT, `flags` INTEGER, `provisioningCredentialIdentifier` TEXT, `lastUpdatedTime` TEXT, `cardFlag` INTEGER, `externalMapppingFlag` INTEGER, `isRevoked` INTEGER, `enterpriseName` TEXT, `buildingAddress` TEXT, `institutionName` TEXT, PRIMARY KEY(`cardId`))");

            //ALLEGION SECURITY TOKEN MIGRATION
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_allegion_security_token` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accessTime` TEXT, `allegionSecurityToken` TEXT, `accessTimeInMilliseconds` INTEGER NOT NULL, `readerId` INTEGER NOT NULL)");
            // The version 13 layout of allegion_cipher matches the one created in the 7→8 step, so
            // for this table the rebuild changes no columns.
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_allegion_cipher` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` TEXT)");
            //BEACON DATA MIGRATION 
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_beacon_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vObjectID` INTEGER NOT NULL, `isBeacon` INTEGER NOT NULL, `floorNumber` INTEGER NOT NULL, `description` TEXT, `instID` INTEGER NOT NULL, `floorLabel` TEXT, `buildingNumber` TEXT, `beaconType` INTEGER NOT NULL, `floorDescription` TEXT, `floorId` INTEGER NOT NULL, `buildingId` INTEGER NOT NULL, `hotSpotId` TEXT, `readerId` INTEGER NOT NULL, `ReaderFlag` INTEGER NOT NULL, `ReaderConfig` INTEGER NOT NULL)");
            //BUILDING DETAILS MIGRATION
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_building_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `credentialSourceGuid` TEXT NOT NULL, `institutionId` INTEGER NOT NULL, `cardHolderId` TEXT, `institutionName` TEXT, `enterpriseName` TEXT, `buildingId` INTEGER NOT NULL, `buildingAddress` TEXT, `buildingNumber` TEXT)");
            // DROP TABLE is used without IF EXISTS, so each of these fourteen tables must be
            // present at version 12 or the drop throws. The drops must come before the renames,
            // because renaming new_readers to readers fails while a table named readers still
            // exists.
            database.execSQL("DROP TABLE readers");
            database.execSQL("DROP TABLE geofence");
            database.execSQL("DROP TABLE keys");
            database.execSQL("DROP TABLE elevator_building");
            database.execSQL("DROP TABLE elevator_floor");
            database.execSQL("DROP TABLE reader_inst_subscription");
            database.execSQL("DROP TABLE allegion_credential_details");
            database.execSQL("DROP TABLE allegion_lock_tour");
            database.execSQL("DROP TABLE encryption_guid");
            // Dropping the old card_details discards the cardFormatId key; the renamed table is
            // keyed by cardId and requires a non-null cardholderID.
            database.execSQL("DROP TABLE card_details");
            database.execSQL("DROP TABLE allegion_security_token");
            database.execSQL("DROP TABLE allegion_cipher");
            database.execSQL("DROP TABLE beacon_data");
            // After this drop no table from version 12 remains; only the new_ tables hold the
            // version 13 layouts.
            database.execSQL("DROP TABLE building_details");

            // Each rename gives a new_ table the name the rest of the code and Room's schema check
            // expect; the renames depend only on the drops above, not on each other.
            database.execSQL("ALTER TABLE new_readers RENAME TO readers");
            database.execSQL("ALTER TABLE new_geofence RENAME TO geofence");
            database.execSQL("ALTER TABLE new_keys RENAME TO keys");
            database.execSQL("ALTER TABLE new_elevator_building RENAME TO elevator_building");
            database.execSQL("ALTER TABLE new_elevator_floor RENAME TO elevator_floor");
            database.execSQL("ALTER TABLE new_reader_inst_subscription RENAME TO reader_inst_subscription");
            database.execSQL("ALTER TABLE new_allegion_credential_details RENAME TO allegion_credential_details");
            database.execSQL("ALTER TABLE new_allegion_lock_tour RENAME TO allegion_lock_tour");
            database.execSQL("ALTER TABLE new_encryption_guid RENAME TO encryption_guid");
            database.execSQL("ALTER TABLE new_card_details RENAME TO card_details");
            database.execSQL("ALTER TABLE new_allegion_security_token RENAME TO allegion_security_token");
            database.execSQL("ALTER TABLE new_allegion_cipher RENAME TO allegion_cipher");
            database.execSQL("ALTER TABLE new_beacon_data RENAME TO beacon_data");
            // The statements that follow create tables absent at version 12. With IF NOT EXISTS
            // each is skipped when a table of that name is already present, and in that case the
            // existing table keeps whatever layout it had. Among them, non_ble_readers is created
            // with exactly the same columns and composite key as the rebuilt readers.
            database.execSQL("ALTER TABLE new_building_details RENAME TO building_details");

            // EXISTING TABLES MIGRATION END**************************************************
            //CARD HOLDER MODEL MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `card_holder` (`cardholderID` TEXT NOT NULL, `userType` INTEGER NOT NULL, `userFlag` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `emailId` TEXT, `mobileNumber` TEXT, `countryCode` TEXT, `buildingNumber` TEXT, `ProfileImageUrl` TEXT, `instID` INTEGER NOT NULL, `cardID` TEXT, `externalNumber` TEXT, `virtualCard` TEXT, `enterpriseFlag` INTEGER NOT NULL, `isRegisteredUser` INTEGER NOT NULL, `isPinSet` INTEGER NOT NULL, `pin` TEXT, `isPKOCKeySyncPending` INTEGER NOT NULL, `securityToken` TEXT, `enterpriseName` TEXT, `enterpriseID` INTEGER, `mobileVerificationFlag` INTEGER NOT NULL, `isICUser` INTEGER NOT NULL, `userEnterpriseFlag` INTEGER NOT NULL, `readerMajor` INTEGER NOT NULL, `readerMinor` INTEGER NOT NULL, `readerRSSI` INTEGER NOT NULL, `appLatestVersion` TEXT, `instAlertEnabled` INTEGER NOT NULL, `cardholderInstId` INTEGER NOT NULL, PRIMARY KEY(`cardholderID`))");
            //CARD HOLDER MODEL MIGRATION END
            //ELEVATOR_READER_PROCESS_INFO_MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `elevator_reader_process_info` (`cardholderID` TEXT, `buildingId` INTEGER NOT NULL, `floorId` INTEGER, `readerId` INTEGER, `processTime` INTEGER NOT NULL, `floorButtonLabel` TEXT, PRIMARY KEY(`buildingId`))");
            //ELEVATOR_READER_PROCESS_INFO_ MIGRATION END
            //DEVICE ATTRIBUTE MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `device_attribute` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `AttributeValue` TEXT, `AttributeID` INTEGER NOT NULL)");
            //DEVICE ATTRIBUTE MIGRATION END
            //ENTRY EXIT EVENT MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `geofence_entry_exit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `mMinor` INTEGER NOT NULL, `mMajor` INTEGER NOT NULL, `mDeviceTime` TEXT, `mRSSI` INTEGER NOT NULL, `mTimeOffset` INTEGER NOT NULL, `mLockoutCode` INTEGER NOT NULL, `mBuildingNumber` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `time` INTEGER NOT NULL)");
            //ENTRY EXIT EVENT MIGRATION END
            //ENTERPRISE CONFIGURATION MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `enterprise_configuration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `propertyId` INTEGER, `propertyValue` TEXT)");
            //ENTERPRISE CONFIGURATION MIGRATION END
            //ENTERPRISE SUBSCRIPTION MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `enterprise_subscription` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `enterpriseId` INTEGER, `moduleId` INTEGER, `moduleName` TEXT, `displayText` TEXT, `moduleFlag` INTEGER)");
            //ENTERPRISE SUBSCRIPTION MIGRATION END
            //INSTITUTION SUBSCRIPTION MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `institution_subscription` (`moduleId` INTEGER, `instId` INTEGER, `moduleFlag` INTEGER, `moduleName` TEXT, `displayText` TEXT, `buildingId` INTEGER, PRIMARY KEY(`moduleId`))");
            //INSTITUTION SUBSCRIPTION MIGRATION END
            //ALLEGION TOUR ACKNOWLEDGEMENT MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `allegion_tour_acknowledgement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `lockSerialNumber` TEXT, `instId` INTEGER NOT NULL, `isConfigurationDone` INTEGER NOT NULL, `NCLastLockConfigurationDate` TEXT, `lastAccessTime` INTEGER NOT NULL)");
            //ALLEGION TOUR ACKNOWLEDGEMENT MIGRATION END
            //ALLEGION CMS MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `allegion_cms` (`cardholderID` TEXT NOT NULL, `credentialId` TEXT, `integrationId` TEXT, `subscriptionKey` TEXT, `allegionAccessToken` TEXT, `allegionIdToken` TEXT, `isAllegionCMSRegisterd` INTEGER NOT NULL, `failureMessage` TEXT, `isAllegionEnrollmentCompleted` INTEGER NOT NULL, `isAllegionPayloadFetched` INTEGER NOT NULL, PRIMARY KEY(`cardholderID`))");
            //ALLEGION CMS MIGRATION END
            //ATTEST HEALTH STATUS MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `attest_health_status` (`cardholderID` TEXT NOT NULL, `lastAttestHealthStatusTime` TEXT, `isUserConsent` INTEGER NOT NULL, PRIMARY KEY(`cardholderID`))");
            //ATTEST HEALTH STATUS MIGRATION END
            //BLE SERVICE UUID MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `ble_service_uuid` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `serviceUUID` TEXT)");
            //BLE SERVICE UUID END
            //CARD HOLDER APP INFO MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `cardholder_app_info` (`cardholderID` TEXT NOT NULL, `appVersion` TEXT, `deviceOSVersion` TEXT, `sdkVersion` TEXT, PRIMARY KEY(`cardholderID`))");
            //CARD HOLDER APP INFO END
            //CARD HOLDER CONFIGURATION MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `cardholder_configuration` (`cardholderID` TEXT NOT NULL, `isAllegion2LocksSupported` INTEGER NOT NULL, `defaultBuildingId` INTEGER NOT NULL, `isInstAlertEnabled` INTEGER NOT NULL, `isEMCEnabled` INTEGER NOT NULL, `isRemoteUnlockWithGeofenceSupported` INTEGER NOT NULL, `isTouchLessElevatorSubscriptionExists` INTEGER NOT NULL, `isRemoteUnlockWithoutGeofenceSupported` INTEGER NOT NULL, `enterpriseModeOfOperation` INTEGER NOT NULL, `userModeOfOperation` INTEGER NOT NULL, `isEnterpriseTypeResidential` INTEGER NOT NULL, `isHandsFreeSupportedForResidential` INTEGER NOT NULL, `isGeofenceBasedRemoteUnlockSupportedOnReaderGroup` INTEGER NOT NULL, `isNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup` INTEGER NOT NULL, `isGlimpseEnabled` INTEGER NOT NULL, `deviceCalibration` INTEGER, PRIMARY KEY(`cardholderID`))");
            //CARD HOLDER CONFIGURATION END
            //CARD HOLDER LOCAL DATA MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `cardholder_local_data` (`cardholderID` TEXT NOT NULL, `lastReaderRefreshTime` INTEGER NOT NULL, `lastTourSyncingTime` INTEGER, PRIMARY KEY(`cardholderID`))");
            //CARD HOLDER LOCAL DATA MIGRATION END
            //HANDS FREE ENABLED INST ID MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `hands_free_enabled_inst` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardholderID` TEXT, `handsFreeInstID` INTEGER)");
            //HANDS FREE ENABLED INST ID END
            //NON BLE READER MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `non_ble_readers` (`cardholderID` TEXT NOT NULL, `readerId` INTEGER NOT NULL, `readerType` INTEGER, `companyID` INTEGER, `isAssigned` INTEGER, `presenceRssi` INTEGER, `fastScanRssi` INTEGER, `actionRssi` INTEGER, `bLEOfflineGuid` TEXT, `nCBLEIntentRequired` INTEGER, `sensitivity` INTEGER, `vObjectID` INTEGER, `buildingId` INTEGER, `description` TEXT, `readerDesignator` TEXT, `floorDescription` TEXT, `lockType` TEXT, `serialNumber` TEXT, `readerNumber` TEXT, `remoteUnlockMode` INTEGER, `floorId` INTEGER, `ownerInstID` INTEGER, `tamperCredential` TEXT, `doorCredential` TEXT, `wiegandCredentialBits` INTEGER, `readerPublicKey` TEXT, `readerConfigType` INTEGER, `manufacturerNumber` TEXT, `doorOpenTime` INTEGER NOT NULL, `nonBLEReaderFlag` INTEGER NOT NULL, `remoteUnlockSupport` INTEGER, PRIMARY KEY(`cardholderID`, `readerId`))");

            //NON BLE READER MIGRATION END
            //USER PREFERENCE MIGRATION START
            database.execSQL("CREATE TABLE IF NOT EXISTS `user_preference` (`cardholderID` TEXT NOT NULL, `workingDays` INTEGER NOT NULL, `isSoundEnable` INTEGER NOT NULL, `isVibrateEnable` INTEGER NOT NULL, `modeOfOperation` INTEGER NOT NULL, `officeInTimeValue` INTEGER NOT NULL, `officeOutTimeValue` INTEGER NOT NULL, `unlockDoorDistance` INTEGER NOT NULL, `isPreferenceDirtyState` INTEGER NOT NULL, PRIMARY KEY(`cardholderID`))");
            //USER PREFERENCE MIGRATION END
            database.execSQL("CREATE TABLE IF NOT EXISTS `site_configuration_details` (`id` INTEGER, `cardHolderId` TEXT, `publicKey` TEXT, `publicKeyIdentifier` TEXT, `dallanexKey` TEXT, `dallanexKeyIdentifier` TEXT, PRIMARY KEY(`id`))");
            //READER CAPABILITIES
            database.execSQL("CREATE TABLE IF NOT EXISTS `readerCapabilities` (`readerModelId` INTEGER NOT NULL, `readerModelDesc` TEXT, `capabilities` INTEGER NOT NULL, `commsType` INTEGER NOT NULL, `readerId` INTEGER NOT NULL, `cardholderId` TEXT NOT NULL,`readerPlatformId` INTEGER NOT NULL, PRIMARY KEY(`readerId`, `cardholderId`))");
        }
    };

    /**
     * The body is empty, so version 13 and version 14 have the same tables. The object still
     * matters: Room needs a registered path covering 13 to 14, and without one it cannot upgrade a
     * version 13 database except through a destructive fallback.
     */
    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };
    /**
     * Adds allegion_site_key keyed by instId, adds startDate and endDate to readers, and gives
     * non_ble_readers the same two columns by rebuilding it.
     */
    public static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // instId is the primary key, so there is at most one site key per institution id.
            database.execSQL("CREATE TABLE IF NOT EXISTS `allegion_site_key` (`siteKey` TEXT, `instId` INTEGER NOT NULL, PRIMARY KEY(`instId`))");
            // readers keeps its rows here because ADD COLUMN only appends; the new date columns
            // are NULL for every existing reader.
            database.execSQL("ALTER TABLE readers  ADD COLUMN `startDate` TEXT");
            database.execSQL("ALTER TABLE readers  ADD COLUMN `endDate` TEXT");

            // In this layout startDate and endDate sit between manufacturerNumber and
            // doorOpenTime, whereas ADD COLUMN appended them after the last column of readers, so
            // the two reader tables now order their columns differently.
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_non_ble_readers` (`cardholderID` TEXT NOT NULL, `readerId` INTEGER NOT NULL, `readerType` INTEGER, `companyID` INTEGER, `isAssigned` INTEGER, `presenceRssi` INTEGER, `fastScanRssi` INTEGER, `actionRssi` INTEGER, `bLEOfflineGuid` TEXT, `nCBLEIntentRequired` INTEGER, `sensitivity` INTEGER, `vObjectID` INTEGER, `buildingId` INTEGER, `description` TEXT, `readerDesignator` TEXT, `floorDescription` TEXT, `lockType` TEXT, `serialNumber` TEXT, `readerNumber` TEXT, `remoteUnlockMode` INTEGER, `floorId` INTEGER, `ownerInstID` INTEGER, `tamperCredential` TEXT, `doorCredential` TEXT, `wiegandCredentialBits` INTEGER, `readerPublicKey` TEXT, `readerConfigType` INTEGER, `manufacturerNumber` TEXT,`startDate` TEXT,`endDate` TEXT, `doorOpenTime` INTEGER NOT NULL, `nonBLEReaderFlag` INTEGER NOT NULL, `remoteUnlockSupport` INTEGER, PRIMARY KEY(`cardholderID`, `readerId`))");

            //DROPPING TABLES
            database.execSQL("DROP TABLE non_ble_readers");
            // The rename has to follow the drop above, since the name non_ble_readers is free only
            // after the old table is gone; no rows are copied across, so the renamed table starts
            // empty.
            database.execSQL("ALTER TABLE new_non_ble_readers RENAME TO non_ble_readers");
        }
    };
}
