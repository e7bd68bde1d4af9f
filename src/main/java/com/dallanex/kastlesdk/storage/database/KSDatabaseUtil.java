/*
 * Wraps Room database access for the SDK. getDatabaseInstance opens the database with its chain of
 * schema migrations, and nearly every other method forwards one read, write or delete to the DAO
 * returned by daoAccess(). Almost all methods treat a null database handle as a no-op, or return
 * null, so a caller whose Context was null gets silent empty results instead of exceptions.
 * Per-cardholder save methods follow a delete-by-cardholder, then bulk-insert pattern, but they
 * differ on whether an empty new list clears the old rows or keeps them. A few methods compose
 * data across tables: touring credentials are split into lock-tour and token rows and reassembled
 * on read, and site configuration keys are encrypted with the facility key before storage.
 */
package com.dallanex.kastlesdk.storage.database;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;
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
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stateless holder of static methods. Callers obtain a KSAppDatabase from getDatabaseInstance and
 * pass it into the other calls, which share no fields apart from the log tag.
 */
public class KSDatabaseUtil {
    /**
     * Log tag used by the touring-credential and cardholder save paths; saveSiteConfigurationData
     * logs under its own method name instead.
     */
    private static final String TAG = KSDatabaseUtil.class.getSimpleName();

    /**
     * Builds the Room database backed by the file named dallanexSdk-db and registers the numbered
     * migrations so Room can step an older on-disk schema forward one version at a time. For
     * example, a file at version 12 is moved through 12_13, then 13_14, and so on. Returns null
     * when context is null, which the other methods here then treat as "do nothing".
     */
    public static KSAppDatabase getDatabaseInstance(Context context) {
        KSAppDatabase appDatabase = null;
        if (context != null) {
            RoomDatabase.Builder<KSAppDatabase> builder = Room.databaseBuilder(context, KSAppDatabase.class, "dallanexSdk-db")
                    .addMigrations(KSAppDatabase.MIGRATION_1_2,
                            KSAppDatabase.MIGRATION_2_3,
                            KSAppDatabase.MIGRATION_3_4,
                            KSAppDatabase.MIGRATION_4_5,
                            KSAppDatabase.MIGRATION_5_6,
                            KSAppDatabase.MIGRATION_6_7,
                            KSAppDatabase.MIGRATION_7_8,
                            KSAppDatabase.MIGRATION_8_9,
                            KSAppDatabase.MIGRATION_9_10,
                            KSAppDatabase.MIGRATION_10_11,
                            KSAppDatabase.MIGRATION_11_12,
                            KSAppDatabase.MIGRATION_12_13,
                            KSAppDatabase.MIGRATION_13_14,
                            KSAppDatabase.MIGRATION_14_15);
            // build() runs on every call and nothing is cached here, so each caller owns the
            // instance it gets back and should release it with closeDatabase.
            appDatabase = builder.build();
        }
        return appDatabase;
    }

    /**
     * Null-tolerant close that pairs with getDatabaseInstance, for callers that may be holding the
     * null it returns when no Context was given.
     */
    public static void closeDatabase(KSAppDatabase appDatabase) {
        if (appDatabase != null) {
            appDatabase.close();
        }
    }

    /**
     * Returns the DAO's reader rows with no cardholder filter; compare
     * getReaderDataByCardholderID. The result is null, not an empty list, when db is null.
     */
    public static List<KSReaderNetworkData> getReadersData(KSAppDatabase db) {
        List<KSReaderNetworkData> readerNetworkDataList = null;
        if (db != null) {
            readerNetworkDataList = db.daoAccess().getReadersData();
        }
        return readerNetworkDataList;
    }

    /**
     * Returns the reader capability models from the DAO query getDormakabaReadersData; the
     * elements are full capability rows, not bare ids.
     */
    public static List<KSReaderCapabilitiesNetworkModel> getDormakabaReadersId(KSAppDatabase db) {
        List<KSReaderCapabilitiesNetworkModel> readerIdList = null;
        if (db != null) {
            readerIdList = db.daoAccess().getDormakabaReadersData();
        }
        return readerIdList;
    }

    /**
     * Building location rows from the DAO's geofence query, with no cardholder filter. The
     * two-argument overload filters by cardholder instead.
     */
    public static List<KSBuildingLocationNetworkData> getBuildingLocationsData(KSAppDatabase db) {
        List<KSBuildingLocationNetworkData> geoFenceNetworkModels = null;
        if (db != null) {
            geoFenceNetworkModels = db.daoAccess().getGeoFenceData();
        }
        return geoFenceNetworkModels;
    }

    /**
     * Cardholder-filtered building locations. This method runs the same DAO query,
     * getBuildingDataByCardholderID, as the two-argument getBuildingLocationsData, so the two give
     * the same result for the same id.
     */
    public static List<KSBuildingLocationNetworkData> getBuildingLocationsDataByCardholderId(KSAppDatabase db,
                                                                                             String cardholderID) {
        List<KSBuildingLocationNetworkData> geoFenceNetworkModels = null;
        if (db != null) {
            geoFenceNetworkModels = db.daoAccess().getBuildingDataByCardholderID(cardholderID);
        }
        return geoFenceNetworkModels;
    }


    /**
     * Overload that differs from the unfiltered version only by passing cardHolderId to
     * getBuildingDataByCardholderID.
     */
    public static List<KSBuildingLocationNetworkData> getBuildingLocationsData(KSAppDatabase db, String cardHolderId) {
        List<KSBuildingLocationNetworkData> geoFenceNetworkModels = null;
        if (db != null) {
            geoFenceNetworkModels = db.daoAccess().getBuildingDataByCardholderID(cardHolderId);
        }
        return geoFenceNetworkModels;
    }

    /**
     * Single building location looked up by building id. Whatever the DAO yields for the id is
     * returned, and null when db is null.
     */
    public static KSBuildingLocationNetworkData getBuildingLocationByBuildingId(KSAppDatabase db, int buildingId) {
        KSBuildingLocationNetworkData geoFenceNetworkModels = null;
        if (db != null) {
            geoFenceNetworkModels = db.daoAccess().getGeoFenceDataForBuildingId(buildingId);
        }
        return geoFenceNetworkModels;
    }

    /**
     * Single reader looked up by its numeric id. Returns null when db is null.
     */
    public static KSReaderNetworkData getReaderDataByReaderId(KSAppDatabase db, int readerId) {
        KSReaderNetworkData readerNetworkData = null;
        if (db != null) {
            readerNetworkData = db.daoAccess().getReaderDataByReaderId(readerId);
        }
        return readerNetworkData;
    }

    /**
     * Reader rows scoped to one cardholder. This is the read side of saveReadersNetworkData and
     * deleteAuthorisedReaderData, which use the same cardholder scoping.
     */
    public static List<KSReaderNetworkData> getReaderDataByCardholderID(KSAppDatabase db, String cardholderID) {
        List<KSReaderNetworkData> readerNetworkDataList = null;
        if (db != null) {
            readerNetworkDataList = db.daoAccess().getReaderDataByCardholderID(cardholderID);
        }
        return readerNetworkDataList;
    }

    /**
     * Elevator building rows for all cardholders. The next method narrows the same data to one
     * cardholder.
     */
    public static List<KSElevatorBuildingData> getElevatorBuildingData(KSAppDatabase db) {
        List<KSElevatorBuildingData> eBuildingDataList = null;
        if (db != null) {
            eBuildingDataList = db.daoAccess().getElevatorBuildingDetails();
        }
        return eBuildingDataList;
    }

    public static List<KSElevatorBuildingData> getElevatorBuildingDataForCardHolderId(KSAppDatabase db, String cardHolderId) {
        List<KSElevatorBuildingData> eBuildingDataList = null;
        if (db != null) {
            eBuildingDataList = db.daoAccess().getElevatorBuildingDetailsForCardHolderId(cardHolderId);
        }
        return eBuildingDataList;
    }

    /**
     * Elevator floor rows without a cardholder filter. The next method runs the cardholder-scoped
     * DAO query.
     */
    public static List<KSElevatorFloorData> getElevatorFloorData(KSAppDatabase db) {
        List<KSElevatorFloorData> eFloorDataList = null;
        if (db != null) {
            eFloorDataList = db.daoAccess().getElevatorFloorDetails();
        }
        return eFloorDataList;
    }

    public static List<KSElevatorFloorData> getElevatorFloorDataCardHolderId(KSAppDatabase db, String cardHolderId) {
        List<KSElevatorFloorData> eFloorDataList = null;
        if (db != null) {
            eFloorDataList = db.daoAccess().getElevatorFloorDetailsByCardholderID(cardHolderId);
        }
        return eFloorDataList;
    }

    /**
     * Boxed Integer id passed straight to the DAO, so a null buildingId reaches the query
     * unchanged.
     */
    public static KSElevatorBuildingData getElevatorBuildingDataByBuildingId(KSAppDatabase db, Integer buildingId) {
        KSElevatorBuildingData eBuildingData = null;
        if (db != null) {
            eBuildingData = db.daoAccess().getElevatorBuildingDetailByBuildingId(buildingId);
        }
        return eBuildingData;
    }

    /**
     * Floors of one elevator building, fetched by building id rather than by cardholder.
     */
    public static List<KSElevatorFloorData> getElevatorFloorsByBuildingID(KSAppDatabase db, Integer buildingID) {
        List<KSElevatorFloorData> eFloorDataList = null;
        if (db != null) {
            eFloorDataList = db.daoAccess().getElevatorFloorDetailsByBuildingId(buildingID);
        }
        return eFloorDataList;
    }

    /**
     * Reader-to-institution subscription rows with no filter. The next method scopes them to one
     * cardholder.
     */
    public static List<KSReaderInstSubscriptionNetworkData> getReaderInstSubscriptions(KSAppDatabase db) {
        List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptionNetworkDataList = null;
        if (db != null) {
            readerInstSubscriptionNetworkDataList = db.daoAccess().getReaderInstSubscriptions();
        }
        return readerInstSubscriptionNetworkDataList;
    }

    public static List<KSReaderInstSubscriptionNetworkData> getReaderInstSubscriptionsByCardHolderId(KSAppDatabase db,
                                                                                                     String cardHolderId) {
        List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptionNetworkDataList = null;
        if (db != null) {
            readerInstSubscriptionNetworkDataList = db.daoAccess().getReaderInstSubscriptionsByCardHolderId(cardHolderId);
        }
        return readerInstSubscriptionNetworkDataList;
    }

    /**
     * Enterprise subscription rows across cardholders. saveCardholderEnterpriseSubscriptions
     * replaces them per cardholder.
     */
    public static List<KSEnterpriseSubscriptionNetworkData> getEnterPriseSubscriptions(KSAppDatabase db) {
        List<KSEnterpriseSubscriptionNetworkData> enterpriseSubscriptionNetworkDataList = null;
        if (db != null) {
            enterpriseSubscriptionNetworkDataList = db.daoAccess().getEnterPriseSubscriptions();
        }
        return enterpriseSubscriptionNetworkDataList;
    }

    /**
     * Institution subscription rows. saveInstitutionSubscription replaces them as one whole table.
     */
    public static List<KSInstitutionSubscriptionsNetworkData> getInstitutionSubscriptions(KSAppDatabase db) {
        List<KSInstitutionSubscriptionsNetworkData> subscriptionNetworkData = null;
        if (db != null) {
            subscriptionNetworkData = db.daoAccess().getInstitutionSubscriptions();
        }
        return subscriptionNetworkData;
    }

    /**
     * Moves the default-floor flag in two separate DAO updates. First it clears the building's
     * current default, then it sets the flag on the matching floor among all of the cardholder's
     * floors. Example: building 7 has floor 3 as default and the user picks floor 5. Floor 3 is
     * written back with false, then the loop finds floor 5 and writes it with true.
     */
    public static void updateDatabaseForDefaultFloor(KSAppDatabase db, Integer buildingId, Integer floorId,
                                                     String cardHolderId) {
        if (db != null) {
            // clear the previous default floor of the provided building
            KSElevatorFloorData currentFloorData = db.daoAccess().getPreviousDefaultFloorForBuildingID(buildingId);
            if (currentFloorData != null) {
                currentFloorData.setDefaultFloor(false);
                db.daoAccess().updateDefaultFloor(currentFloorData);
            }

            // mark the user selected floor as the new default floor
            List<KSElevatorFloorData> elevatorFloorDataList = db.daoAccess().getElevatorFloorByCardHolderId(cardHolderId);
            if (elevatorFloorDataList != null) {
                for (KSElevatorFloorData elevatorFloorData : elevatorFloorDataList) {
                    // A null floorId ends the method after the clearing step, leaving that
                    // building with no default floor.
                    if (floorId == null) {
                        return;
                    }
                    // Objects.equals compares the boxed Integer ids by value. Matching is by floor
                    // id across the cardholder's whole floor list, so the first floor with that id
                    // in the list is the one marked.
                    if (Objects.equals(elevatorFloorData.getFloorId(), floorId)) {
                        elevatorFloorData.setDefaultFloor(true);
                        db.daoAccess().updateDefaultFloor(elevatorFloorData);
                        // Returning on the first match means at most one floor receives the
                        // default flag per call.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Replaces all touring data with the given credentials. Child rows are gathered in memory
     * first, then the three touring tables are emptied, then credentials, lock-tour rows and
     * security tokens are inserted as three batches. The method is static synchronized, so it
     * shares the class lock with getCardholderAllegionCMSData, and two replacements through this
     * class cannot interleave. The list is iterated before any check, so callers pass a non-null
     * list.
     */
    public static synchronized void insertTouringCredentials(KSAppDatabase db, List<KSAllegionCredentialData> allegionCredentialDataList) {
        if (db != null) {
            List<KSAllegionLockTourData> touringData = new ArrayList<>();
            List<KSAllegionSecurityTokenData> tokenDataList = new ArrayList<>();
            for (KSAllegionCredentialData allegionCredentialData : allegionCredentialDataList) {
                if (allegionCredentialData != null) {
                    // A credential contributes child rows only when it has both a non-empty
                    // touring command list and a non-empty token list. A credential with just one
                    // of the two still gets its own row inserted below, but none of its children.
                    if (allegionCredentialData.getTouringCommand() != null && !allegionCredentialData.getTouringCommand().isEmpty()
                            && allegionCredentialData.getSecurityTokenDataList() != null && !allegionCredentialData.getSecurityTokenDataList().isEmpty()) {
                        touringData.addAll(allegionCredentialData.getTouringCommand());
                        tokenDataList.addAll(allegionCredentialData.getSecurityTokenDataList());
                    }
                }
            }
            // All three tables are cleared before the emptiness checks below, so an empty input
            // list leaves no touring data stored.
            db.daoAccess().deleteAllegionCredentialData();
            db.daoAccess().deleteAllegionLockTourData();
            db.daoAccess().deleteAllegionSecurityTokenData();
            // Worked example: two credentials, one with 2 touring commands and 3 tokens and one
            // with no tokens, produce 2 credential rows, 2 lock-tour rows and 3 token rows.
            if (!allegionCredentialDataList.isEmpty()) {
                db.daoAccess().insertAllegionTouringCredentialData(allegionCredentialDataList);
            } else {
                DallanexLogger.i(TAG, "insertTouringCredentials : Allegion Credential List is empty");
            }
            if (!touringData.isEmpty()) {
                db.daoAccess().insertAllegionLockTourData(touringData);
            } else {
                DallanexLogger.i(TAG, "insertTouringCredentials : Allegion Lock tour data List is empty");
            }

            if (!tokenDataList.isEmpty()) {
                db.daoAccess().insertAllegionSecurityTokenData(tokenDataList);
            } else {
                DallanexLogger.i(TAG, "insertTouringCredentials : lock Tour Security Token List is empty");
            }
        }
    }

    /**
     * Removes the credential row and the lock-tour rows for one reader. Afterwards
     * getAllegionTouringDataByReaderId finds no credential for that reader, because it starts from
     * the credential row.
     */
    public static void deleteAllegionTouringDataByReaderId(KSAppDatabase db, int readerId) {
        if (db != null) {

            db.daoAccess().deleteAllegionCredentialDataByReaderId(readerId);
            db.daoAccess().deleteAllegionLockTourDataByReaderId(readerId);
        }
    }

    /**
     * Credential rows as stored, without their touring commands or tokens attached. Use
     * getAllegionTouringDataByReaderId for an assembled credential.
     */
    public static List<KSAllegionCredentialData> getAllegionTouringCredentialsDataList(KSAppDatabase db) {
        List<KSAllegionCredentialData> credentialsDataList = null;
        if (db != null) {
            credentialsDataList = db.daoAccess().getAllegionCredentialData();
        }
        return credentialsDataList;
    }

    /**
     * Every lock-tour row regardless of reader, as split out by insertTouringCredentials.
     */
    public static List<KSAllegionLockTourData> getAllegionTouringDataList(KSAppDatabase db) {
        List<KSAllegionLockTourData> tourDataList = null;
        if (db != null) {
            tourDataList = db.daoAccess().getAllegionTourData();
        }
        return tourDataList;
    }

    /**
     * Reassembles one reader's credential by loading the credential row, then attaching its
     * lock-tour commands and security tokens from their own tables. This reverses the split done
     * in insertTouringCredentials. The two child queries run only when the credential row exists.
     */
    public static KSAllegionCredentialData getAllegionTouringDataByReaderId(KSAppDatabase db, int readerId) {
        KSAllegionCredentialData credentialData = null;
        if (db != null) {
            credentialData = db.daoAccess().getAllegionCredentialDataByReaderId(readerId);
            if (credentialData != null) {
                List<KSAllegionLockTourData> tourDataList = db.daoAccess().getAllegionTourDataByReaderId(readerId);
                List<KSAllegionSecurityTokenData> tokens = db.daoAccess().getAllegionSecurityTokensByReaderId(readerId);
                credentialData.setTouringCommand(tourDataList);
                credentialData.setSecurityTokenDataList(tokens);
            }
        }
        return credentialData;
    }

    /**
     * Inserts one card row without deleting anything first. A null card is ignored.
     */
    public static void insertCardDetail(KSAppDatabase db, KSCardDetailsNetworkData cardDetailsNetworkData) {
        if (db != null && cardDetailsNetworkData != null) {
            db.daoAccess().insertCardDetail(cardDetailsNetworkData);
        }
    }

    /**
     * Writes the configured flag on the touring credential for one reader id.
     */
    public static void updateAllegionTouringCredentialData(KSAppDatabase db, int readerID, boolean isConfigured) {
        if (db != null) {
            db.daoAccess().updateAllegionTouringCredentialData(readerID, isConfigured);
        }
    }

    /**
     * Clears the card details table without regard to cardholder, then inserts the new list, so a
     * null or empty list leaves the table empty. deleteAndSaveCardDetailsData instead scopes the
     * delete to one cardholder and does nothing on empty input.
     */
    public static void insertCardDetails(KSAppDatabase db, List<KSCardDetailsNetworkData> cardDetailsNetworkDataList) {
        if (db != null) {
            db.daoAccess().deleteCardDetails();
            if (cardDetailsNetworkDataList != null && !cardDetailsNetworkDataList.isEmpty())
                db.daoAccess().insertCardDetails(cardDetailsNetworkDataList);
        }
    }

    public static List<KSCardDetailsNetworkData> getCardDetailsList(KSAppDatabase db) {
        List<KSCardDetailsNetworkData> cardDetailsNetworkDataList = null;
        if (db != null) {
            cardDetailsNetworkDataList = db.daoAccess().getCardDetailsList();
        }
        return cardDetailsNetworkDataList;
    }

    /**
     * Lookup by card format id alone. When several cardholders hold that format, the DAO decides
     * which row comes back; the next method narrows the lookup by cardholder.
     */
    public static KSCardDetailsNetworkData getCardDetailsByCardFormatId(KSAppDatabase db, int cardFormatId) {
        KSCardDetailsNetworkData cardDetailsNetworkData = null;
        if (db != null) {
            cardDetailsNetworkData = db.daoAccess().getCardDetailsByCardFormatId(cardFormatId);
        }
        return cardDetailsNetworkData;
    }

    public static KSCardDetailsNetworkData getCardDetailsByCardHolderAndFormatId(KSAppDatabase db, int cardFormatId, String cardHolderIDStr) {
        KSCardDetailsNetworkData cardDetailsNetworkData = null;
        if (db != null) {
            cardDetailsNetworkData = db.daoAccess().getCardDetailsByCardHolderAndFormatId(cardFormatId, cardHolderIDStr);
        }
        return cardDetailsNetworkData;
    }

    /**
     * Returns the first row of the cipher table, or null when the table is empty or db is null.
     * Any further rows are ignored.
     */
    public static KSAllegionCipherData getAllegionCipherData(KSAppDatabase db) {
        KSAllegionCipherData cipherData = null;
        if (db != null) {
            List<KSAllegionCipherData> cipherDataList = db.daoAccess().getAllegionCipherData();
            if (cipherDataList != null && cipherDataList.size() > 0) {
                cipherData = cipherDataList.get(0);
            }
        }
        return cipherData;
    }

    /**
     * Inserts one cipher row. getAllegionCipherData reads back only the first row of that table.
     */
    public static void insertAllegionCipherDetails(KSAppDatabase db, KSAllegionCipherData cipherData) {
        if (db != null && cipherData != null) {
            db.daoAccess().insertAllegionCipherData(cipherData);
        }
    }

    /**
     * Builds cipher data from the first device attribute whose id equals -999, copying only its
     * value. Returns null when no attribute matches. The list and its elements are dereferenced
     * without checks, so both must be non-null.
     */
    private static KSAllegionCipherData getAllegionCipherData(List<KSDeviceAttribute> deviceAttributeList) {

        KSAllegionCipherData allegionCipherData = null;

        for (KSDeviceAttribute deviceAttribute : deviceAttributeList) {
            if (deviceAttribute.getAttributeID() == -999) {
                allegionCipherData = new KSAllegionCipherData();
                allegionCipherData.setValue(deviceAttribute.getAttributeValue());
                break;
            }
        }
        return allegionCipherData;
    }

    /**
     * Appends beacons without clearing the table. A caller that wants a replacement calls
     * deleteBeaconsData first. A null or empty list does nothing.
     */
    public static void insertBeaconItems(KSAppDatabase db, List<KSBeaconNetworkData> beaconNetworkDataList) {
        if (db != null && beaconNetworkDataList != null && !beaconNetworkDataList.isEmpty()) {
            db.daoAccess().insertBeaconsData(beaconNetworkDataList);
        }
    }

    public static void deleteBeaconsData(KSAppDatabase db) {
        if (db != null) {
            db.daoAccess().deleteBeaconsData();
        }
    }

    /**
     * The delete runs before the null checks, so a null list clears that cardholder's building
     * details and inserts nothing.
     */
    public static void insertBuildingDetails(KSAppDatabase db, List<KSBuildingDetailsNetworkData> buildingDetailsNetworkDataList, String cardHolderId) {
        deleteBuildingDetails(db, cardHolderId);
        if (db != null && buildingDetailsNetworkDataList != null) {
            List<KSBuildingDetailsNetworkData> buildingDetailsList = new ArrayList<>();
            for (KSBuildingDetailsNetworkData buildingDetailsNetworkData : buildingDetailsNetworkDataList) {
                // Stamps each incoming row with cardHolderId, mutating the caller's objects, so
                // the rows are stored under the id that the scoped delete on the next call will
                // match.
                buildingDetailsNetworkData.setCardHolderId(cardHolderId);
                buildingDetailsList.add(buildingDetailsNetworkData);
            }
            db.daoAccess().insertBuildingDetails(buildingDetailsList);
        }
    }


    /**
     * Deletes the cardholder's capability rows, then inserts the new list. A null list keeps the
     * old rows, while an empty list clears them. Rows are not stamped with cardholderID here, so
     * they must already carry it for the next scoped delete to find them.
     */
    public static void deleteAndInsertReaderCapabilities(KSAppDatabase db,
                                                         List<KSReaderCapabilitiesNetworkModel> readerCapabilitiesList, String cardholderID) {
        if (db != null && readerCapabilitiesList != null) {
            db.daoAccess().deleteReaderCapabilitiesByCardholderID(cardholderID);
            db.daoAccess().insertReaderCapabilities(readerCapabilitiesList);
        }
    }

    /**
     * Looks up one capability row by both cardholder and reader id.
     */
    public static KSReaderCapabilitiesNetworkModel getReaderCapabilities(KSAppDatabase db,
                                                                         String cardholderID, int readerId) {
        KSReaderCapabilitiesNetworkModel readerCapabilitiesNetworkModel = null;
        if (db != null) {
            readerCapabilitiesNetworkModel =
                    db.daoAccess().getReaderCapabilitiesByCardholderIDAndreaderId(cardholderID, readerId);
        }
        return readerCapabilitiesNetworkModel;
    }

    public static void deleteBuildingDetails(KSAppDatabase db, String cardHolderId) {
        if (db != null) {
            db.daoAccess().deleteBuildingDetails(cardHolderId);
        }
    }

    /**
     * Takes the cardholder id from KSAppPreference's primary user rather than from a parameter, so
     * the result follows whichever cardholder preferences currently mark as primary.
     */
    public static List<KSBuildingDetailsNetworkData> getSubscribedBuildingDetailsList(KSAppDatabase db) {
        List<KSBuildingDetailsNetworkData> buildingDetailsNetworkDataList = null;
        if (db != null) {
            buildingDetailsNetworkDataList = db.daoAccess().getBuildingDetails(KSAppPreference.getPrimaryUserCardHolderId());
        }
        return buildingDetailsNetworkDataList;
    }

    /**
     * Replaces the cardholder's BLE service UUIDs only when the new list has entries; a null or
     * empty list keeps the previous UUIDs. cardHolderData is read only inside the guard, so it may
     * be null when the list is empty.
     */
    public static void saveCardholderServiceUUIDs(KSAppDatabase db,
                                                  KSCardHolderData cardHolderData,
                                                  List<KSBLEServiceUUID> serviceUUIDs) {
        if (serviceUUIDs != null && serviceUUIDs.size() > 0 && db != null) {
            db.daoAccess().deleteServiceUUIDsByCardholderID(cardHolderData.getCardholderID());
            db.daoAccess().insertServiceUUIDs(serviceUUIDs);
        }
    }

    /**
     * Deletes the cardholder's enterprise subscriptions whenever db is set, before the list check.
     * An empty list therefore clears them, unlike saveCardholderServiceUUIDs.
     */
    public static void saveCardholderEnterpriseSubscriptions(KSAppDatabase db,
                                                             KSCardHolderData cardHolderData,
                                                             List<KSEnterpriseSubscriptionNetworkData>
                                                                     enterpriseSubscriptions) {
        if (db != null) {
            db.daoAccess().deleteEnterpriseSubscriptionsByCardholderID(cardHolderData.getCardholderID());
            if (enterpriseSubscriptions != null && enterpriseSubscriptions.size() > 0) {
                db.daoAccess().insertEnterpriseSubscriptions(enterpriseSubscriptions);
            }
        }
    }

    /**
     * Both the delete and the insert depend on a non-empty list, so empty input keeps the existing
     * enterprise configurations.
     */
    public static void saveCardholderEnterpriseConfigurations(KSAppDatabase db,
                                                              KSCardHolderData cardHolderData,
                                                              List<KSEnterpriseConfigurationNetworkData> enterpriseConfigurations) {
        if (enterpriseConfigurations != null && !enterpriseConfigurations.isEmpty() && db != null) {
            db.daoAccess().deleteEnterpriseConfigurationsByCardholderID(cardHolderData.getCardholderID());
            db.daoAccess().insertEnterpriseConfigurations(enterpriseConfigurations);
        }
    }

    /**
     * Device attributes follow the keep-on-empty rule: the old rows are removed only when a
     * non-empty replacement arrives.
     */
    public static void saveCardholderDeviceAttributes(KSAppDatabase db,
                                                      KSCardHolderData cardHolderData,
                                                      List<KSDeviceAttribute> deviceAttributes) {
        if (deviceAttributes != null && !deviceAttributes.isEmpty() && db != null) {
            db.daoAccess().deleteDeviceAttributesByCardHolderID(cardHolderData.getCardholderID());
            db.daoAccess().insertDeviceAttributes(deviceAttributes);
        }
    }

    /**
     * Routes the scoped delete through deleteFreeHandsInstIdData. Empty input keeps the existing
     * hands-free rows.
     */
    public static void saveHandsFreeEnabledInstIDsInfo(KSAppDatabase db,
                                                       KSCardHolderData cardHolderData,
                                                       List<KSHandsFreeEnabledInstData>
                                                               handsFreeEnabledInstData) {
        if (handsFreeEnabledInstData != null && !handsFreeEnabledInstData.isEmpty() && db != null) {
            deleteFreeHandsInstIdData(db, cardHolderData.getCardholderID());
            db.daoAccess().insertHandsFreeEnabledInstIds(handsFreeEnabledInstData);
        }
    }

    /**
     * Deletes before checking the list, so an empty or null subscription list clears the
     * cardholder's reader subscriptions.
     */
    public static void saveReaderInstSubscriptionsData(KSAppDatabase db,
                                                       KSCardHolderData cardHolderData,
                                                       List<KSReaderInstSubscriptionNetworkData>
                                                               readerInstSubscriptionNetworkDataList) {
        if (db != null) {
            db.daoAccess().deleteReaderInstSubscriptionsByCardholderID(cardHolderData.getCardholderID());
            if (readerInstSubscriptionNetworkDataList != null && !readerInstSubscriptionNetworkDataList.isEmpty()) {
                db.daoAccess().insertReaderInstSubscription(readerInstSubscriptionNetworkDataList);
            }
        }
    }

    /**
     * Clear-on-empty: the cardholder's readers are deleted whenever db is set, and new rows are
     * inserted only if present.
     */
    public static void saveReadersNetworkData(KSAppDatabase db,
                                              KSCardHolderData cardHolderData,
                                              List<KSReaderNetworkData> readerNetworkDataList) {
        if (db != null) {
            db.daoAccess().deleteReadersByCardholderID(cardHolderData.getCardholderID());
            if (readerNetworkDataList != null && !readerNetworkDataList.isEmpty()) {
                db.daoAccess().insertReaders(readerNetworkDataList);
            }
        }
    }

    /**
     * Keep-on-empty, unlike saveReadersNetworkData: non-BLE readers are replaced only when the new
     * list has entries.
     */
    public static void saveNonBLEReadersNetworkData(KSAppDatabase db,
                                                    KSCardHolderData cardHolderData,
                                                    List<KSNonBleReaderNetworkData> nonBLEReaderNetworkDataList) {
        if (nonBLEReaderNetworkDataList != null && !nonBLEReaderNetworkDataList.isEmpty() && db != null) {
            db.daoAccess().deleteNonBLEReadersByCardholderID(cardHolderData.getCardholderID());
            db.daoAccess().insertNonBLEReaders(nonBLEReaderNetworkDataList);
        }
    }

    /**
     * Clear-on-empty for building locations, which uses the same delete as
     * deleteBuildingLocationData.
     */
    public static void saveBuildingLocations(KSAppDatabase db,
                                             KSCardHolderData cardHolderData,
                                             List<KSBuildingLocationNetworkData> buildingLocationNetworkDataList) {
        if (db != null) {
            db.daoAccess().deleteBuildingsByCardholderID(cardHolderData.getCardholderID());
            if (buildingLocationNetworkDataList != null && !buildingLocationNetworkDataList.isEmpty()) {
                db.daoAccess().insertBuildingsData(buildingLocationNetworkDataList);
            }
        }
    }

    /**
     * Not scoped by cardholder. The whole institution subscription table is cleared, then
     * refilled, so empty input leaves it empty.
     */
    public static void saveInstitutionSubscription(KSAppDatabase db,
                                                   List<KSInstitutionSubscriptionsNetworkData> institutionNetworkData) {
        if (db != null) {
            db.daoAccess().deleteInstituteSubscription();
            if (institutionNetworkData != null && !institutionNetworkData.isEmpty()) {
                db.daoAccess().insertInstitutionSubscriptions(institutionNetworkData);
            }
        }
    }

    /**
     * Card details scoped to one cardholder, replaced only when the new list is non-empty. A null
     * or empty list leaves the existing cards untouched.
     */
    public static void deleteAndSaveCardDetailsData(KSAppDatabase db,
                                                    String cardholderID,
                                                    List<KSCardDetailsNetworkData> cardDetailsNetworkData) {
        if (cardDetailsNetworkData != null && cardDetailsNetworkData.size() > 0 && db != null) {
            db.daoAccess().deleteCardDetailsByCardholderID(cardholderID);
            db.daoAccess().insertCardDetails(cardDetailsNetworkData);
        }
    }

    /**
     * Encryption credential GUIDs follow keep-on-empty: nothing is deleted unless replacements are
     * supplied.
     */
    public static void saveEncryptionGUIDsData(KSAppDatabase db,
                                               KSCardHolderData cardHolderData,
                                               List<KSEncryptionCredentialsGUID> encryptionCredentialsGUIDS) {
        if (encryptionCredentialsGUIDS != null && encryptionCredentialsGUIDS.size() > 0 && db != null) {
            db.daoAccess().deleteEncryptionCredentialsGUIDByCardholderID(cardHolderData.getCardholderID());
            db.daoAccess().insertEncryptionCredentialsGUID(encryptionCredentialsGUIDS);
        }
    }

    /**
     * Clear-on-empty for elevator buildings, while saveElevatorFloors keeps floors on empty input.
     * A caller that passes an empty building list and an empty floor list therefore ends with no
     * buildings but the old floors.
     */
    public static void saveElevatorBuildings(KSAppDatabase db,
                                             KSCardHolderData cardHolderData,
                                             List<KSElevatorBuildingData> elevatorBuildingDataList) {
        if (db != null) {
            db.daoAccess().deleteElevatorBuildingsByCardholderID(cardHolderData.getCardholderID());
            if (elevatorBuildingDataList != null && !elevatorBuildingDataList.isEmpty()) {
                db.daoAccess().insertElevatorBuildingDetails(elevatorBuildingDataList);
            }
        }
    }

    public static void saveElevatorFloors(KSAppDatabase db,
                                          KSCardHolderData cardHolderData,
                                          List<KSElevatorFloorData> elevatorFloorDataList) {
        if (elevatorFloorDataList != null && elevatorFloorDataList.size() > 0 && db != null) {
            db.daoAccess().deleteElevatorFloorDetailsByCardholderID(cardHolderData.getCardholderID());
            db.daoAccess().insertElevatorFloorDetails(elevatorFloorDataList);
        }
    }

    /**
     * Valid keys are replaced only when the new list has at least one entry.
     */
    public static void saveValidKeysData(KSAppDatabase db,
                                         KSCardHolderData cardHolderData,
                                         List<KSValidKeyNetworkData> validKeyNetworkDataList) {
        if (validKeyNetworkDataList != null && validKeyNetworkDataList.size() > 0 && db != null) {
            db.daoAccess().deleteKeysByCardholderID(cardHolderData.getCardholderID());
            db.daoAccess().insertKeysData(validKeyNetworkDataList);
        }
    }

    /**
     * Single-row insert of the cardholder's local data, with no prior delete.
     */
    public static void saveCardholderLocalData(KSAppDatabase db, KSCardholderLocalData cardholderLocalData) {
        if (cardholderLocalData != null && db != null) {
            db.daoAccess().insertCardHolderLocalData(cardholderLocalData);
        }
    }

    public static KSCardholderLocalData getCardholderLocalData(KSAppDatabase db, String cardholderId) {
        KSCardholderLocalData cardholderLocalData = null;
        if (db != null) {
            cardholderLocalData = db.daoAccess().getCardholderLocalDataByCardholderID(cardholderId);
        }
        return cardholderLocalData;
    }

    /**
     * Sets the pin-set and registered flags to true on the caller's object before inserting, so a
     * cardholder saved through here is stored with both flags true. A null db is logged; a null
     * cardHolderData is skipped after the opening log line.
     */
    public static void saveCardholderData(KSAppDatabase db, KSCardHolderData cardHolderData) {
        DallanexLogger.i(TAG, "saveCardholderData: to save card holder data into database");
        if (cardHolderData != null) {
            if (db != null) {
                cardHolderData.setPinSet(true);
                cardHolderData.setRegisteredUser(true);
                db.daoAccess().insertCardHolder(cardHolderData);
            } else {
                DallanexLogger.i(TAG, "saveCardholderData: app database might be null");
            }
        }
    }

    /**
     * Inserts the list as given, without touching the pin or registered flags that
     * saveCardholderData sets. An empty list is still passed to the DAO.
     */
    public static void saveCardholdersData(KSAppDatabase db, List<KSCardHolderData> cardHoldersData) {
        if (cardHoldersData != null && db != null) {
            db.daoAccess().insertCardHolder(cardHoldersData);
        }
    }

    public static KSCardHolderData getCardholderData(KSAppDatabase db, String cardholderID) {
        KSCardHolderData cardHolderData = null;
        if (db != null) {
            cardHolderData = db.daoAccess().getCardHolderByCardholderID(cardholderID);
        }
        return cardHolderData;
    }

    /**
     * All stored cardholders; null when db is null.
     */
    public static List<KSCardHolderData> getCardholdersData(KSAppDatabase db) {
        List<KSCardHolderData> cardHolderData = null;
        if (db != null) {
            cardHolderData = db.daoAccess().getCardHolders();
        }
        return cardHolderData;
    }

    public static void saveCardholderConfigurationData(KSAppDatabase db,
                                                       KSCardHolderConfigurationData cardHolderConfigurationData) {
        if (cardHolderConfigurationData != null && db != null) {
            db.daoAccess().insertCardHolderConfiguration(cardHolderConfigurationData);
        }
    }

    public static void saveCardholderAppInfo(KSAppDatabase db, KSCardHolderAppInfo cardHolderAppInfo) {
        if (cardHolderAppInfo != null && db != null) {
            db.daoAccess().insertCardHolderAppInfo(cardHolderAppInfo);
        }
    }

    /**
     * App info for one cardholder; the overload below returns the rows for all cardholders.
     */
    public static KSCardHolderAppInfo getCardholderAppInfo(KSAppDatabase db, String cardholderId) {
        KSCardHolderAppInfo cardHolderAppInfo = null;
        if (db != null) {
            cardHolderAppInfo = db.daoAccess().getCardHolderAppInfoByCardholderID(cardholderId);
        }
        return cardHolderAppInfo;
    }

    public static List<KSCardHolderAppInfo> getCardholderAppInfo(KSAppDatabase db) {
        List<KSCardHolderAppInfo> cardHolderAppInfoList = null;
        if (db != null) {
            cardHolderAppInfoList = db.daoAccess().getCardHoldersAppInfo();
        }
        return cardHolderAppInfoList;
    }

    public static KSCardHolderConfigurationData getCardholderConfigurationData(KSAppDatabase db, String cardholderID) {
        KSCardHolderConfigurationData cardHolderConfigurationData = null;
        if (db != null) {
            cardHolderConfigurationData = db.daoAccess().getCardHolderConfigurationByCardholderID(cardholderID);
        }
        return cardHolderConfigurationData;
    }

    /**
     * Configuration rows for all cardholders, the list form of getCardholderConfigurationData.
     */
    public static List<KSCardHolderConfigurationData> getCardholdersConfigurationData(KSAppDatabase db) {
        List<KSCardHolderConfigurationData> cardHolderConfigurationData = null;
        if (db != null) {
            cardHolderConfigurationData = db.daoAccess().getCardHoldersConfiguration();
        }
        return cardHolderConfigurationData;
    }

    public static List<KSAllegionCMSData> getCardholdersAllegionCMSData(KSAppDatabase db) {
        List<KSAllegionCMSData> allegionCMSDataList = null;
        if (db != null) {
            allegionCMSDataList = db.daoAccess().getCardHoldersAllegionCMSData();
        }
        return allegionCMSDataList;
    }

    /**
     * static synchronized, so this read shares the class lock with insertTouringCredentials and
     * cannot run while that method holds it.
     */
    public static synchronized KSAllegionCMSData getCardholderAllegionCMSData(KSAppDatabase db, String cardholderId) {
        KSAllegionCMSData allegionCMSData = null;
        if (db != null) {
            allegionCMSData = db.daoAccess().getCardHolderAllegionCMSByCardholderID(cardholderId);
        }
        return allegionCMSData;
    }

    public static void saveAllegionCMSData(KSAppDatabase db, KSAllegionCMSData allegionCMSData) {
        if (allegionCMSData != null && db != null) {
            db.daoAccess().insertCardHolderAllegionCMSData(allegionCMSData);
        }
    }

    /**
     * List form of the CMS save. Unlike saveCardholdersData, an empty list is skipped here instead
     * of being passed to the DAO.
     */
    public static void saveAllegionCMSData(KSAppDatabase db, List<KSAllegionCMSData> allegionCMSDataList) {
        if (allegionCMSDataList != null && allegionCMSDataList.size() > 0 && db != null) {
            db.daoAccess().insertCardHoldersAllegionCMSData(allegionCMSDataList);
        }
    }

    /**
     * Cardholder-scoped card delete. insertCardDetails by contrast empties the whole card table.
     */
    public static void deleteCardDetails(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteCardDetailsByCardholderID(cardholderID);
        }
    }

    public static void deleteCardholderConfiguration(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteCardHolderConfigurationByCardholderID(cardholderID);
        }
    }

    public static void deleteCardholdersAppInfo(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteCardHolderAppInfoByCardholderID(cardholderID);
        }
    }

    public static void deleteCardholdersLocalData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteCardHolderLocalDataByCardholderID(cardholderID);
        }
    }

    public static void deleteAllegionCMSData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteCardholderAllegionCMSByCardholderID(cardholderID);
        }
    }

    /**
     * Starts from an empty list, so a null db yields an empty list rather than null, unlike the
     * other getters here. When db is set, the DAO result replaces it as-is.
     */
    public static List<KSCardholderLocalData> getCardholdersLocalData(KSAppDatabase db) {
        List<KSCardholderLocalData> cardholderLocalDataList = new ArrayList<>();
        if (db != null) {
            cardholderLocalDataList = db.daoAccess().getCardHoldersLocalData();
        }
        return cardholderLocalDataList;
    }

    public static void deleteCardHolderData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteCardHolderByCardholderID(cardholderID);
        }
    }

    /**
     * Removes the attest health rows keyed by this cardholder id through the DAO's delete.
     */
    public static void deleteAttestHealthData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteAttestHealthData(cardholderID);
        }
    }

    /**
     * Uses the same reader delete as saveReadersNetworkData, without inserting anything
     * afterwards.
     */
    public static void deleteAuthorisedReaderData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteReadersByCardholderID(cardholderID);
        }
    }

    public static void deleteBuildingLocationData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteBuildingsByCardholderID(cardholderID);
        }
    }

    public static void deleteElevatorBuildingData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteElevatorBuildingsByCardholderID(cardholderID);
        }
    }

    /**
     * Elevator floor delete scoped by cardholder; deleteElevatorReaderProcessInfo below issues
     * this same DAO call.
     */
    public static void deleteElevatorFloorData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteElevatorFloorDetailsByCardholderID(cardholderID);
        }
    }

    public static void deleteEncryptionGuidData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteEncryptionCredentialsGUIDByCardholderID(cardholderID);
        }
    }

    public static void deleteEnterpriseSubscriptionData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteEnterpriseSubscriptionsByCardholderID(cardholderID);
        }
    }

    /**
     * Uses the DAO's geofence-building delete, a different call from the buildings delete in
     * deleteBuildingLocationData.
     */
    public static void deleteGeofenceBuildingData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteGeofenceBuildingData(cardholderID);
        }
    }

    /**
     * Also serves as the delete step inside saveHandsFreeEnabledInstIDsInfo.
     */
    public static void deleteFreeHandsInstIdData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteHandsFreeEnabledInstIdsInfoByCardholderID(cardholderID);
        }
    }

    public static void deleteNonBleReaderData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteNonBLEReadersByCardholderID(cardholderID);
        }
    }

    public static void deleteReaderInstSubscriptionData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteReaderInstSubscriptionsByCardholderID(cardholderID);
        }
    }

    public static void deleteValidKeysData(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteKeysByCardholderID(cardholderID);
        }
    }

    /**
     * Runs deleteElevatorFloorDetailsByCardholderID, the same DAO call as deleteElevatorFloorData.
     */
    public static void deleteElevatorReaderProcessInfo(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteElevatorFloorDetailsByCardholderID(cardholderID);
        }
    }

    public static void deleteEnterpriseConfiguration(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteEnterpriseConfigurationsByCardholderID(cardholderID);
        }
    }

    public static void deleteAllegionAcknowledgement(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteAllegionAcknowledgement(cardholderID);
        }
    }

    /**
     * Removes the service UUID rows written by saveCardholderServiceUUIDs for this cardholder.
     */
    public static void deleteBleServiceGuid(KSAppDatabase db, String cardholderID) {
        if (db != null) {
            db.daoAccess().deleteServiceUUIDsByCardholderID(cardholderID);
        }
    }

    public static List<KSUserPreferenceDataModel> getCardholdersUserPreferences(KSAppDatabase db) {
        List<KSUserPreferenceDataModel> userPreferenceDataModels = null;
        if (db != null) {
            userPreferenceDataModels = db.daoAccess().getCardHoldersUserPreference();
        }
        return userPreferenceDataModels;
    }

    /**
     * Passes true to the DAO, so the query is asked for rows whose dirty flag is set.
     * updateUserPreferenceDirtyStateForCardholder resets the flag per cardholder.
     */
    public static List<KSUserPreferenceDataModel> getCardholdersUserPreferencesInDirtyState(KSAppDatabase db) {
        List<KSUserPreferenceDataModel> userPreferenceDataModels = null;
        if (db != null) {
            userPreferenceDataModels = db.daoAccess().getCardholdersUserPreferencesInDirtyState(true);
        }
        return userPreferenceDataModels;
    }

    public static KSUserPreferenceDataModel getCardholderUserPreferenceData(KSAppDatabase db, String cardholderId) {
        KSUserPreferenceDataModel userPreferenceDataModel = null;
        if (db != null) {
            userPreferenceDataModel = db.daoAccess().getCardHolderUserPreferenceByCardholderID(cardholderId);
        }
        return userPreferenceDataModel;
    }

    /**
     * Single preference insert; the list form below skips empty input.
     */
    public static void saveUserPreferenceData(KSAppDatabase db, KSUserPreferenceDataModel userPreferenceDataModel) {
        if (userPreferenceDataModel != null && db != null) {
            db.daoAccess().insertCardHolderUserPreference(userPreferenceDataModel);
        }
    }

    public static void saveUserPreferencesData(KSAppDatabase db, List<KSUserPreferenceDataModel> userPreferenceDataModels) {
        if (userPreferenceDataModels != null && !userPreferenceDataModels.isEmpty() && db != null) {
            db.daoAccess().insertCardHoldersUserPreference(userPreferenceDataModels);
        }
    }

    /**
     * Takes db as the last argument, unlike the rest of this class; a null db does nothing.
     */
    public static void updateUserPreferenceDirtyStateForCardholder(String cardholderId, boolean isDirty, KSAppDatabase db) {
        if (db != null) {
            db.daoAccess().updateUserPreferenceDirtyStateForCardholder(cardholderId, isDirty);
        }
    }

    public static List<KSSiteConfigurationDetailsNetworkData> getSiteConfigurationData(KSAppDatabase db) {
        List<KSSiteConfigurationDetailsNetworkData> siteConfigurationDetailsNetworkData = null;
        if (db != null) {
            siteConfigurationDetailsNetworkData = db.daoAccess().getSiteConfigurationDetailsList();
        }
        return siteConfigurationDetailsNetworkData;
    }

    /**
     * Checks inputs, then, if the facility hex key is available and db is set, encrypts each
     * entry's non-empty key in place and replaces the cardholder's site configuration rows with
     * the whole list. A null configuration list or a null cardholder is logged and returns before
     * the database is touched.
     */
    public static void saveSiteConfigurationData(KSAppDatabase db, KSCardHolderData cardHolderData, List<KSSiteConfigurationDetailsNetworkData> siteConfigurationDetails) {
        if (siteConfigurationDetails == null) {
            DallanexLogger.e("saveSiteConfigurationData", "Site Configuration Data is found null.");
            return;
        }

        if (cardHolderData == null) {
            DallanexLogger.e("saveSiteConfigurationData", "Card holder Data is found null.");
            return;
        }

        // When no facility key is returned, nothing is written, not even the delete, so the
        // previously stored configuration stays as it was.
        String hexString = Utils.getFacilityHexString();
        if (hexString != null) {
            if (db != null) {
                for (KSSiteConfigurationDetailsNetworkData siteConfigurationDetailsNetworkData : siteConfigurationDetails) {
                    // Entries with an empty key skip this block and are inserted without their
                    // cardholder id being set here.
                    if (!TextUtils.isEmpty(siteConfigurationDetailsNetworkData.getDallanexKey())) {
                        // encrypt the dallanex key with the first 32 bytes of the facility key before storing it
                        byte[] encryptedBytes = KSPKOCCredentialsHelper.getAESEncryptedSecureDataBytes(KSPKOCCredentialsHelper.hexStringToByteArray(siteConfigurationDetailsNetworkData.getDallanexKey()),
                                KSPKOCCredentialsHelper.truncateBytes(KSPKOCCredentialsHelper.hexStringToByteArray(hexString), 32));

                        String dallanexKey = null;
                        // A null result from the encryption helper is logged, and the loop moves
                        // to the next entry without setting this entry's cardholder id or key.
                        if (encryptedBytes != null){
                           dallanexKey = KSReaderScanHelper.bytesToHexString(encryptedBytes);
                        } else {
                            DallanexLogger.e("saveSiteConfigurationData", "Dallanex key bytes not found. Data Not saved in DB for card Holder Id : " + cardHolderData.getCardholderID());
                            continue;
                        }

                        // The encrypted bytes, rendered as hex, overwrite the key on the caller's
                        // object, so the caller's list holds the stored form after this returns.
                        siteConfigurationDetailsNetworkData.setCardHolderId(cardHolderData.getCardholderID());
                        siteConfigurationDetailsNetworkData.setDallanexKey(dallanexKey);
                    }

                }
                // Deleting by this cardholder before the insert makes the call a replacement, so
                // an empty input list clears the cardholder's site configuration.
                db.daoAccess().deleteSiteConfigurationByCardholderID(cardHolderData.getCardholderID());
                db.daoAccess().insertSiteConfigurationData(siteConfigurationDetails);
            }
        } else {
            DallanexLogger.e("saveSiteConfigurationData", "Secret key not found. Data Not saved in DB for card Holder Id : " + cardHolderData.getCardholderID());
        }

    }

    /**
     * Passes card format 59, the primary cardholder id from KSAppPreference and cardIdList to the
     * DAO delete. The cardholder is not a parameter.
     */
    public static void deleteNFCCardDetails(KSAppDatabase db, List<String> cardIdList) {
        if (db != null) {
            int cardFormatId = 59;
            db.daoAccess().deleteNFCCardDetailsByCardholderID(cardFormatId,
                    KSAppPreference.getPrimaryUserCardHolderId(), cardIdList);
        }
    }

    /**
     * Stamps every incoming card with the primary cardholder id and collects its card id, then
     * calls the same format-59 delete with exactly those ids before inserting. Example: cards A
     * and B yield cardIds [A, B] for the delete, followed by one batch insert of both. A null or
     * empty list does nothing.
     */
    public static void insertCardDetailsWithRemovingPreviousCards(KSAppDatabase db, List<KSCardDetailsNetworkData> cardDetailsNetworkDataList) {
        if (db != null && cardDetailsNetworkDataList != null && cardDetailsNetworkDataList.size() > 0) {
            List<String> cardIds = new ArrayList<>();
            String cardholderId = KSAppPreference.getPrimaryUserCardHolderId();
            for (KSCardDetailsNetworkData cardDetailsNetworkData : cardDetailsNetworkDataList) {
                cardDetailsNetworkData.setCardholderID(cardholderId);
                cardIds.add(cardDetailsNetworkData.getCardID());
            }
            int cardFormatId = 59;
            db.daoAccess().deleteNFCCardDetailsByCardholderID(cardFormatId, cardholderId, cardIds);
            db.daoAccess().insertCardDetails(cardDetailsNetworkDataList);
        }
    }

    /**
     * An empty or null GUID returns null without querying.
     */
    public static KSCardDetailsNetworkData getCardCredentialProvisionByCardGuid(KSAppDatabase db, String cardProvisionGuid) {
        KSCardDetailsNetworkData cardDetailsNetworkData = null;
        if (db != null && !TextUtils.isEmpty(cardProvisionGuid)) {
            cardDetailsNetworkData = db.daoAccess().getCardDetailsByCardProvisionIdentifier(cardProvisionGuid);
        }
        return cardDetailsNetworkData;
    }

    /**
     * Clears every stored site key, then inserts listSiteKeys. No null or empty check is made on
     * the list here.
     */
    public static void insertAllegionSiteKeys(KSAppDatabase db, List<KSSiteKey> listSiteKeys) {
        if (db != null) {
            db.daoAccess().deleteAllAllegionSiteKeys();
            db.daoAccess().insertAllegionSiteKeys(listSiteKeys);
        }
    }

    public static List<KSSiteKey> getAllegionSiteKeys(KSAppDatabase db) {
        List<KSSiteKey> listSiteKeys = null;
        if (db != null) {
            listSiteKeys = db.daoAccess().getAllegionSiteKeys();
        }
        return listSiteKeys;
    }

    /**
     * Clears card details, cardholders and readers for all cardholders in three separate DAO
     * calls. The other cardholder tables touched elsewhere in this class are left as they are.
     */
    public static void cleanCardReaderAndCardHolderTable(KSAppDatabase db) {
        if (db != null) {
            db.daoAccess().deleteCardDetails();
            db.daoAccess().deleteCardHolders();
            db.daoAccess().deleteReaders();
        }
    }
}
