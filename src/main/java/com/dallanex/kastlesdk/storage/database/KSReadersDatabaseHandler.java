/*
 * Merges a cardholder's authorized-readers and non-BLE-readers server responses into the local
 * database. process() opens the database and loads the cardholder's stored record, configuration,
 * local data, app info and Allegion CMS data, creating any that are missing. It then derives
 * configuration flags from the authorized-readers data and stamps the cardholder ID onto the
 * network lists. Finally it saves every list and record and asks the API data model to sync,
 * closing the database in a finally block. All intermediate results live in instance fields, so
 * the setters must run before process(), and the steps depend on the order process() calls them
 * in.
 */
package com.dallanex.kastlesdk.storage.database;

import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardholderDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDefaultFloorNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDeviceAttribute;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSElevatorDetailNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSEncryptionCredentialsGUID;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSEnterpriseConfigurationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSEnterpriseSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReadersNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReadersNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderCapabilitiesNetworkModel;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderInstSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSSiteConfigurationDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;
import com.dallanex.kastlesdk.storage.database.model.KSBLEServiceUUID;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderAppInfo;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderConfigurationData;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.database.model.KSCardholderLocalData;
import com.dallanex.kastlesdk.storage.database.model.KSElevatorBuildingData;
import com.dallanex.kastlesdk.storage.database.model.KSElevatorFloorData;
import com.dallanex.kastlesdk.storage.database.model.KSHandsFreeEnabledInstData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the inputs given through the setters and every list and record built during process(). No
 * field is cleared when process() returns, so a list that a later run does not reassign keeps its
 * earlier value on a reused instance.
 */
public class KSReadersDatabaseHandler {

    private static final String TAG = "KSReadersDatabaseHandler";

    /**
     * Copied as received from the authorized-readers data without stamping a cardholder ID, then
     * passed to saveSiteConfigurationData.
     */
    List<KSSiteConfigurationDetailsNetworkData> mSiteConfigurationDetailsNetworkData;
    /**
     * Input cardholder whose ID keys every database lookup and is stamped on each saved row. It
     * must be set before process(), because fetchExistingDataForCardHolder dereferences it without
     * a null check.
     */
    private KSCardHolderData mCardHolder;
    /**
     * When this response or its data is null, process() only fetches and re-saves the stored
     * records. The network lists and derived flags are not rebuilt in that case.
     */
    private KSAuthorizedReadersNetworkResponse mAuthorizedReaderResponse;
    /**
     * Optional. When it is null, no non-BLE readers or non-BLE building locations are stored by
     * this run.
     */
    private KSNonBleReadersNetworkResponse mNonBLEReaderResponse;

    /**
     * One entry per comma-separated piece of the service UUID string in the first cardholder
     * details entry.
     */
    private List<KSBLEServiceUUID> mBLEServiceUUIDs;
    private List<KSBuildingDetailsNetworkData> mBuildingDetailsList;
    private List<KSEnterpriseSubscriptionNetworkData> mEnterpriseSubscriptions;
    private List<KSEnterpriseConfigurationNetworkData> mEnterpriseConfigurations;
    private List<KSDeviceAttribute> mDeviceAttributeList;
    /**
     * Assigned straight from the authorized readers list in setCardHolderIDInNetworkData.
     */
    private List<KSReaderNetworkData> mReaderNetworkDataList;
    private List<KSNonBleReaderNetworkData> mNonBleReaderNetworkDataList;
    private List<KSReaderInstSubscriptionNetworkData> mReaderInstSubscriptionNetworkDataList;
    private List<KSCardDetailsNetworkData> mCardDetailsNetworkDataList;
    /**
     * Flattened from every reader's valid keys, each already tagged with its reader ID and the
     * cardholder ID.
     */
    private List<KSValidKeyNetworkData> mValidKeyNetworkDataList;
    private List<KSEncryptionCredentialsGUID> mEncryptionCredentialsGUIDList;
    /**
     * Assigned only when the response has elevator details, so without them it keeps any earlier
     * value (null on a new instance).
     */
    private List<KSElevatorBuildingData> mElevatorBuildingDataList;
    /**
     * Assigned only when the converted floor list is non-empty; otherwise it keeps any earlier
     * value.
     */
    private List<KSElevatorFloorData> mElevatorFloorDataList;
    /**
     * Union of the authorized and non-BLE building locations, built by
     * getCombinedBuildingLocations.
     */
    private List<KSBuildingLocationNetworkData> mBuildingLocationNetworkDataList;
    /**
     * Holds one entry per hands-free institution ID in the response. It is never null after
     * processAuthorizedReadersData has run.
     */
    private List<KSHandsFreeEnabledInstData> mHandsFreeEnabledInstDataList;
    /**
     * One capabilities model for each authorized reader that has one, collected in
     * clubAndInitializeValidKeysForAllReaders.
     */
    private List<KSReaderCapabilitiesNetworkModel> mReaderCapabilitiesNetworkDataList;

    /**
     * Stored cardholder row, or a new one, with the network cardholder details merged into it.
     * This object, not mCardHolder, is the one saved by saveCardholderData.
     */
    private KSCardHolderData mCardholderDatabaseData;
    /**
     * Target of every flag derived in processAuthorizedReadersData. Because it starts as the
     * stored record, any flag that is not explicitly reset keeps its stored value.
     */
    private KSCardHolderConfigurationData mCardHolderConfigurationData;
    /**
     * Stamped with the current time each time authorized data is processed.
     */
    private KSCardholderLocalData mCardholderLocalData;
    /**
     * Its version fields are rewritten only when Utils.isAppUpdated reports true.
     */
    private KSCardHolderAppInfo mCardHolderAppInfo;
    /**
     * Replaced wholesale by the first Allegion CMS entry in the response when one exists.
     */
    private KSAllegionCMSData mAllegionCMSData;

    public KSCardHolderData getCardHolder() {
        return mCardHolder;
    }

    /**
     * Must be called before process() with a non-null cardholder.
     */
    public void setCardHolder(KSCardHolderData mCardHolder) {
        this.mCardHolder = mCardHolder;
    }

    public KSAuthorizedReadersNetworkResponse getAuthorizedReaderResponse() {
        return mAuthorizedReaderResponse;
    }

    public void setAuthorizedReaderResponse(
            KSAuthorizedReadersNetworkResponse mAuthorizedReaderResponse) {
        this.mAuthorizedReaderResponse = mAuthorizedReaderResponse;
    }

    public KSNonBleReadersNetworkResponse getNonBLEReaderResponse() {
        return mNonBLEReaderResponse;
    }

    public void setNonBLEReaderResponse(KSNonBleReadersNetworkResponse mNonBLEReaderResponse) {
        this.mNonBLEReaderResponse = mNonBLEReaderResponse;
    }

    /**
     * Drives the whole save. The database instance comes from the application object, and the sync
     * call happens inside saveDataInDatabase, so it runs before the finally block closes the
     * database.
     */
    public void process() {
        DallanexLogger.i(TAG, "process : Saving authorized response in local DB.");
        KSAppDatabase db = KSDatabaseUtil
                .getDatabaseInstance(DallanexManager.getInstance().getApplication());

        // If any step throws, the exception propagates after the database is closed. Saving is the
        // last step, so nothing from a failed run is written.
        try {
            //Fetch data from database, so that we can update the same data
            fetchExistingDataForCardHolder(db);

            //Process the data for authorized readers
            if (mAuthorizedReaderResponse != null && mAuthorizedReaderResponse.getData() != null) {

                // Fills the cardholder records and configuration flags first. The list fields
                // saved later are filled by setCardHolderIDInNetworkData below.
                processAuthorizedReadersData(mAuthorizedReaderResponse.getData());

                //Process the data for non ble readers if available
                KSNonBleReadersNetworkData cardHolderNonBLEReaderData = null;
                // The response may be present while its data is null; both cases pass null, which
                // the next call treats as having no non-BLE data.
                if (mNonBLEReaderResponse != null) {
                    cardHolderNonBLEReaderData = mNonBLEReaderResponse.getData();
                }
                setCardHolderIDInNetworkData(mAuthorizedReaderResponse.getData(),
                        cardHolderNonBLEReaderData);

            }

            // Runs even without authorized data, writing back the fetched or newly created records
            // and whatever list fields the instance already holds.
            saveDataInDatabase(db);
        } finally {
            // The database is closed here, after every save and the sync call have run, or after
            // any of them fails.
            KSDatabaseUtil.closeDatabase(db);
        }
    }

    /**
     * Reads the five per-cardholder records by mCardHolder's ID so later steps update existing
     * rows instead of replacing them. Each missing record is created so processing can write into
     * it without null checks.
     */
    private void fetchExistingDataForCardHolder(KSAppDatabase db) {
        DallanexLogger.i(TAG, "fetchExistingDataForCardHolder : Saving card holder id in local DB tables.");
        mCardholderDatabaseData = KSDatabaseUtil
                .getCardholderData(db, mCardHolder.getCardholderID());
        mCardHolderConfigurationData = KSDatabaseUtil
                .getCardholderConfigurationData(db, mCardHolder.getCardholderID());
        mCardholderLocalData = KSDatabaseUtil
                .getCardholderLocalData(db, mCardHolder.getCardholderID());
        mCardHolderAppInfo = KSDatabaseUtil
                .getCardholderAppInfo(db, mCardHolder.getCardholderID());
        mAllegionCMSData = KSDatabaseUtil
                .getCardholderAllegionCMSData(db, mCardHolder.getCardholderID());

        if (mCardholderDatabaseData == null) {
            mCardholderDatabaseData = new KSCardHolderData();
        }
        // A new record has nothing stored yet, so it gets the cardholder ID here to be saved under
        // the right key.
        if (mCardHolderConfigurationData == null) {
            mCardHolderConfigurationData = new KSCardHolderConfigurationData();
            mCardHolderConfigurationData.setCardholderID(mCardHolder.getCardholderID());
        }
        if (mCardholderLocalData == null) {
            mCardholderLocalData = new KSCardholderLocalData();
            mCardholderLocalData.setCardholderID(mCardHolder.getCardholderID());
        }
        if (mCardHolderAppInfo == null) {
            mCardHolderAppInfo = new KSCardHolderAppInfo();
            mCardHolderAppInfo.setCardholderID(mCardHolder.getCardholderID());
        }
        if (mAllegionCMSData == null) {
            mAllegionCMSData = new KSAllegionCMSData();
            mAllegionCMSData.setCardholderID(mCardHolder.getCardholderID());
        }
    }

    /**
     * Copies the response lists into the fields that saveDataInDatabase writes. Enterprise
     * subscriptions, configurations, readers, site configurations and building details are stored
     * as received. Building locations from the non-BLE response, reader institution subscriptions,
     * encryption GUIDs, elevator data, device attributes, valid keys and non-BLE readers get the
     * cardholder ID stamped first.
     */
    private void setCardHolderIDInNetworkData(KSAuthorizedReadersNetworkData cardHolderAuthorizeReaderData,
                                              KSNonBleReadersNetworkData cardHolderNonBLEReaderData) {

        mEnterpriseSubscriptions = cardHolderAuthorizeReaderData.getEnterpriseSubscriptions();
        mEnterpriseConfigurations = cardHolderAuthorizeReaderData.getEnterpriseConfiguration();
        mReaderNetworkDataList = cardHolderAuthorizeReaderData.getAuthorizedReadersList();
        mSiteConfigurationDetailsNetworkData = cardHolderAuthorizeReaderData.getSiteConfigurationDetailsList();
        mBuildingDetailsList = cardHolderAuthorizeReaderData.getBuildingDetailsList();

        // Stays null without non-BLE data, which getCombinedBuildingLocations treats the same as
        // an empty list.
        List<KSBuildingLocationNetworkData> nonBLEReaderBuildingLocationNetworkDataList = null;
        if (cardHolderNonBLEReaderData != null) {
            nonBLEReaderBuildingLocationNetworkDataList = cardHolderNonBLEReaderData
                    .getBuildingLocations();
            setCardHolderIDForBuildingLocations(nonBLEReaderBuildingLocationNetworkDataList);
        }

        // Only the non-BLE locations were stamped above; the authorized locations enter the union
        // as received.
        mBuildingLocationNetworkDataList = getCombinedBuildingLocations(
                cardHolderAuthorizeReaderData.getBuildingLocations(),
                nonBLEReaderBuildingLocationNetworkDataList);

        setCardHolderIDForReaderInstSubscriptions(
                cardHolderAuthorizeReaderData.getReaderInstSubscriptions());
        setCardHolderIDForEncryptionGuids(
                cardHolderAuthorizeReaderData.getEncryptionCredentialsGUIDList());

        setCardHolderIDForElevatorBuildingData(cardHolderAuthorizeReaderData.getElevatorDetails());
        // Floors come from the same elevator details as the buildings, together with the
        // response's default floors.
        setCardHolderIDForElevatorFloorData(cardHolderAuthorizeReaderData.getElevatorDetails(),
                cardHolderAuthorizeReaderData.getDefaultFloors());

        setCardHolderIDForDeviceAttributes(cardHolderAuthorizeReaderData.getDeviceAttribute());

        // Tags each reader's keys and capabilities model with the reader ID, then flattens them
        // into the two field lists that are saved later.
        setupValidKeysData(cardHolderAuthorizeReaderData.getAuthorizedReadersList());
        clubAndInitializeValidKeysForAllReaders(
                cardHolderAuthorizeReaderData.getAuthorizedReadersList());

        // Non-BLE readers are stored only when the non-BLE response carried data; otherwise the
        // field keeps any earlier value.
        if (cardHolderNonBLEReaderData != null) {
            setCardHolderIDForNonBLEReader(cardHolderNonBLEReaderData.getNonBleReadersList());
        }
    }


    /**
     * Writes each list and record through KSDatabaseUtil, passing null lists through unchanged.
     * Card details, building details and reader capabilities are keyed by the cardholder ID
     * directly; the other list saves receive the whole cardholder object.
     */
    private void saveDataInDatabase(KSAppDatabase db) {

        DallanexLogger.i(TAG, "saveDataInDatabase : Saving data in local DB.");
        KSDatabaseUtil.saveCardholderServiceUUIDs(db, mCardHolder, mBLEServiceUUIDs);
        KSDatabaseUtil
                .saveCardholderEnterpriseSubscriptions(db, mCardHolder, mEnterpriseSubscriptions);
        KSDatabaseUtil
                .saveCardholderEnterpriseConfigurations(db, mCardHolder, mEnterpriseConfigurations);
        KSDatabaseUtil.saveCardholderDeviceAttributes(db, mCardHolder, mDeviceAttributeList);
        KSDatabaseUtil
                .saveHandsFreeEnabledInstIDsInfo(db, mCardHolder, mHandsFreeEnabledInstDataList);
        KSDatabaseUtil
                .saveReaderInstSubscriptionsData(db, mCardHolder,
                        mReaderInstSubscriptionNetworkDataList);
        KSDatabaseUtil.saveReadersNetworkData(db, mCardHolder, mReaderNetworkDataList);
        KSDatabaseUtil
                .saveNonBLEReadersNetworkData(db, mCardHolder, mNonBleReaderNetworkDataList);
        KSDatabaseUtil.saveBuildingLocations(db, mCardHolder, mBuildingLocationNetworkDataList);
        KSDatabaseUtil
                .deleteAndSaveCardDetailsData(db, mCardHolder.getCardholderID(),
                        mCardDetailsNetworkDataList);
        KSDatabaseUtil
                .saveEncryptionGUIDsData(db, mCardHolder, mEncryptionCredentialsGUIDList);
        KSDatabaseUtil.saveElevatorBuildings(db, mCardHolder, mElevatorBuildingDataList);
        KSDatabaseUtil.saveElevatorFloors(db, mCardHolder, mElevatorFloorDataList);

        KSDatabaseUtil.saveValidKeysData(db, mCardHolder, mValidKeyNetworkDataList);

        // Writes the five records loaded or created in fetchExistingDataForCardHolder, now
        // carrying the values set during processing.
        KSDatabaseUtil.saveCardholderLocalData(db, mCardholderLocalData);
        KSDatabaseUtil.saveCardholderData(db, mCardholderDatabaseData);
        KSDatabaseUtil.saveCardholderAppInfo(db, mCardHolderAppInfo);
        KSDatabaseUtil.saveCardholderConfigurationData(db, mCardHolderConfigurationData);
        KSDatabaseUtil.saveAllegionCMSData(db, mAllegionCMSData);
        KSDatabaseUtil.saveSiteConfigurationData(db, mCardHolder, mSiteConfigurationDetailsNetworkData);
        KSDatabaseUtil.insertBuildingDetails(db, mBuildingDetailsList,
                mCardHolder.getCardholderID());
        KSDatabaseUtil.deleteAndInsertReaderCapabilities(db, mReaderCapabilitiesNetworkDataList, mCardHolder.getCardholderID());
        // The sync that follows runs only after every save above has returned without throwing.
        DallanexLogger.i(TAG, "saveDataInDatabase : Saving data in local DB completed.");
        //Sync Device Data with server after pulling latest readers
        KSAPIServiceDataModel.getInstance().sync();
    }

    /**
     * Builds one row per institution ID. A null or empty input leaves an empty list, not null, and
     * a repeated ID produces a repeated row.
     */
    private void initializeHandsFreeEnableInstIdList(List<Integer> handsFreeEnableInstIdList) {

        mHandsFreeEnabledInstDataList = new ArrayList<>();
        if (handsFreeEnableInstIdList != null && handsFreeEnableInstIdList.size() > 0) {

            for (Integer handsFreeEnableInstId : handsFreeEnableInstIdList) {
                KSHandsFreeEnabledInstData mHandsFreeEnabledInstData = new KSHandsFreeEnabledInstData();
                mHandsFreeEnabledInstData.setCardholderID(mCardHolder.getCardholderID());
                mHandsFreeEnabledInstData.setHandsFreeInstID(handsFreeEnableInstId);
                mHandsFreeEnabledInstDataList.add(mHandsFreeEnabledInstData);
            }
        }
    }

    /**
     * Splits on commas without trimming. For example, "A,B" gives two rows, "A, B" keeps the
     * leading space in " B", and a trailing comma in "A,B," adds no extra row. A null or empty
     * string leaves the list empty.
     */
    private void initializeBLEServiceUUIDList(String cardHolderServiceUUID) {

        mBLEServiceUUIDs = new ArrayList<>();
        String serviceUUIDs[] = null;
        if (!TextUtils.isEmpty(cardHolderServiceUUID)) {

            serviceUUIDs = cardHolderServiceUUID.split(",");
        }
        // A string made only of commas, such as ",", splits into a zero-length array, so this
        // check is still needed after the empty-string test.
        if (serviceUUIDs != null && serviceUUIDs.length > 0) {

            for (String serviceUUID : serviceUUIDs) {
                KSBLEServiceUUID mKSServiceUUID = new KSBLEServiceUUID();
                mKSServiceUUID.setCardholderID(mCardHolder.getCardholderID());
                mKSServiceUUID.setServiceUUID(serviceUUID);
                mBLEServiceUUIDs.add(mKSServiceUUID);
            }
        }
    }

    /**
     * Returns true at the first subscription whose module ID is 73 and false for a null or empty
     * list. Each entry's module ID must be non-null, because intValue() is called on it.
     */
    public boolean isTouchlessElevatorSubscriptionExists(List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptionList) {
        if (readerInstSubscriptionList != null && readerInstSubscriptionList.size() > 0) {
            for (KSReaderInstSubscriptionNetworkData mReaderInstSubNetworkData : readerInstSubscriptionList) {
                // module id 73 marks the touchless elevator subscription
                if (mReaderInstSubNetworkData.getModuleId().intValue() == 73) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For each BLE reader, builds a probe row from the reader's company ID and the cardholder ID
     * and looks it up in the hands-free list. The match therefore depends on how
     * KSHandsFreeEnabledInstData defines equals. Non-BLE readers never count, and the method stops
     * at the first match.
     */
    private boolean isBackgroundProcessSupportForResidential(KSCardHolderData mCardHolderDataBean,
                                                             List<KSReaderNetworkData> readerNetworkDataList,
                                                             List<KSHandsFreeEnabledInstData> handsFreeEnabledInstDataList) {
        boolean isBackgroundProcessSupportForResidential = false;
        if (handsFreeEnabledInstDataList != null && handsFreeEnabledInstDataList.size() > 0) {
            if (readerNetworkDataList != null && readerNetworkDataList.size() > 0) {
                for (KSReaderNetworkData mReaderNetworkData : readerNetworkDataList) {
                    KSHandsFreeEnabledInstData mHandsFreeEnabledInstData = new KSHandsFreeEnabledInstData();
                    mHandsFreeEnabledInstData.setHandsFreeInstID(mReaderNetworkData.getCompanyID());
                    mHandsFreeEnabledInstData.setCardholderID(mCardHolderDataBean.getCardholderID());

                    // For example, with hands-free IDs [7], a non-BLE reader of company 7 is
                    // skipped, while a BLE reader of company 7 makes the result true, provided
                    // equals compares these two fields.
                    if (!mReaderNetworkData.isNonBLEReader()
                            && handsFreeEnabledInstDataList.contains(mHandsFreeEnabledInstData)) {
                        isBackgroundProcessSupportForResidential = true;
                        break;
                    }
                }
            }
        }
        return isBackgroundProcessSupportForResidential;
    }

    /**
     * Stamps the cardholder ID on each configuration and stores the list in the field; a null list
     * is stored as null.
     */
    private void setCardHolderIDForEnterpriseConfigurations(List<KSEnterpriseConfigurationNetworkData> cardHolderEnterpriseConfigurationNetworkDataList) {

        if (cardHolderEnterpriseConfigurationNetworkDataList != null) {
            if (cardHolderEnterpriseConfigurationNetworkDataList.size() > 0) {
                for (KSEnterpriseConfigurationNetworkData enterpriseConfigurationDT : cardHolderEnterpriseConfigurationNetworkDataList) {
                    enterpriseConfigurationDT.setCardholderID(mCardHolder.getCardholderID());
                }
            }
        }

        mEnterpriseConfigurations = cardHolderEnterpriseConfigurationNetworkDataList;
    }

    /**
     * Stamps each attribute and stores the list; a null input leaves the field null, and that null
     * is passed to the save.
     */
    private void setCardHolderIDForDeviceAttributes(List<KSDeviceAttribute> cardHolderDeviceAttributeList) {

        if (cardHolderDeviceAttributeList != null) {
            if (cardHolderDeviceAttributeList.size() > 0) {
                for (KSDeviceAttribute cardHolderDeviceAttribute : cardHolderDeviceAttributeList) {
                    cardHolderDeviceAttribute.setCardholderID(mCardHolder.getCardholderID());
                }
            }
        }

        mDeviceAttributeList = cardHolderDeviceAttributeList;
    }

    /**
     * Stamps the cardholder ID on each subscription and stores the list, keeping null as null.
     */
    private void setCardHolderIDForEnterpriseSubscriptions(List<KSEnterpriseSubscriptionNetworkData> cardHolderEnterpriseSubscriptionNetworkDataList) {

        if (cardHolderEnterpriseSubscriptionNetworkDataList != null) {
            if (cardHolderEnterpriseSubscriptionNetworkDataList.size() > 0) {
                for (KSEnterpriseSubscriptionNetworkData enterpriseSubscriptionDT : cardHolderEnterpriseSubscriptionNetworkDataList) {
                    enterpriseSubscriptionDT.setCardholderID(mCardHolder.getCardholderID());
                }
            }
        }

        mEnterpriseSubscriptions = cardHolderEnterpriseSubscriptionNetworkDataList;
    }

    /**
     * Stamps each reader and stores the list, keeping null as null.
     */
    private void setCardHolderIDForBLEReader(List<KSReaderNetworkData> cardHolderBLEReaderNetworkDataList) {

        if (cardHolderBLEReaderNetworkDataList != null &&
                cardHolderBLEReaderNetworkDataList.size() > 0) {
            for (KSReaderNetworkData bleReaderNetworkDT : cardHolderBLEReaderNetworkDataList) {
                bleReaderNetworkDT.setCardholderID(mCardHolder.getCardholderID());
            }
        }

        mReaderNetworkDataList = cardHolderBLEReaderNetworkDataList;
    }

    /**
     * Stamps each non-BLE reader in place, then stores the same list for saving.
     */
    private void setCardHolderIDForNonBLEReader(List<KSNonBleReaderNetworkData> cardHolderNonBLEReaderNetworkDataList) {

        if (cardHolderNonBLEReaderNetworkDataList != null &&
                cardHolderNonBLEReaderNetworkDataList.size() > 0) {
            for (KSNonBleReaderNetworkData nonBleReaderNetworkDT : cardHolderNonBLEReaderNetworkDataList) {
                nonBleReaderNetworkDT.setCardholderID(mCardHolder.getCardholderID());
            }
        }

        mNonBleReaderNetworkDataList = cardHolderNonBLEReaderNetworkDataList;
    }

    /**
     * Stamps each subscription in place and stores the list; null input is stored as null.
     */
    private void setCardHolderIDForReaderInstSubscriptions(List<KSReaderInstSubscriptionNetworkData> cardHolderReaderInstSubscriptionNetworkDataList) {

        if (cardHolderReaderInstSubscriptionNetworkDataList != null) {
            if (cardHolderReaderInstSubscriptionNetworkDataList.size() > 0) {
                for (KSReaderInstSubscriptionNetworkData readerInstSubscriptionDT : cardHolderReaderInstSubscriptionNetworkDataList) {
                    readerInstSubscriptionDT.setCardholderID(mCardHolder.getCardholderID());
                }
            }
        }

        mReaderInstSubscriptionNetworkDataList = cardHolderReaderInstSubscriptionNetworkDataList;
    }

    /**
     * Stamps the locations in place but does not store them. The caller passes the same list on to
     * getCombinedBuildingLocations.
     */
    private void setCardHolderIDForBuildingLocations(List<KSBuildingLocationNetworkData> cardHolderBuildingLocationNetworkDataList) {

        if (cardHolderBuildingLocationNetworkDataList != null &&
                cardHolderBuildingLocationNetworkDataList.size() > 0) {
            for (KSBuildingLocationNetworkData buildingLocationNetworkDT : cardHolderBuildingLocationNetworkDataList) {
                buildingLocationNetworkDT.setCardholderID(mCardHolder.getCardholderID());
            }
        }
    }

    /**
     * Tagging happens only for readers whose valid-key list is non-null; an empty list still gets
     * its capabilities model tagged. Each key gets the reader ID of the reader it came from, so
     * after flattening the keys stay traceable to their readers.
     */
    private void setupValidKeysData(List<KSReaderNetworkData> cardHolderBLEReaderNetworkDataList) {

        if (cardHolderBLEReaderNetworkDataList != null &&
                cardHolderBLEReaderNetworkDataList.size() > 0) {
            for (KSReaderNetworkData bleReaderNetworkDT : cardHolderBLEReaderNetworkDataList) {

                List<KSValidKeyNetworkData> validKeyNetworkDataList = bleReaderNetworkDT
                        .getValidKeys();
                KSReaderCapabilitiesNetworkModel readerCapabilitiesNetworkModel = bleReaderNetworkDT.getReaderCapabilitiesModel();

                if (validKeyNetworkDataList != null) {
                    int readerID = bleReaderNetworkDT.getReaderId();
                    if (readerCapabilitiesNetworkModel != null) {
                        readerCapabilitiesNetworkModel.setReaderId(readerID);
                        readerCapabilitiesNetworkModel.setCardholderId(mCardHolder.getCardholderID());
                        bleReaderNetworkDT.setReaderCapabilitiesModel(readerCapabilitiesNetworkModel);
                    }

                    for (KSValidKeyNetworkData validKeyDT : validKeyNetworkDataList) {
                        validKeyDT.setReaderId(readerID);
                        validKeyDT.setCardholderID(mCardHolder.getCardholderID());
                    }
                }
            }
        }
    }

    /**
     * Recreates both lists on every call, so they are empty rather than null when there are no
     * readers. A reader's capabilities model is collected even when it has no keys.
     */
    private void clubAndInitializeValidKeysForAllReaders(List<KSReaderNetworkData> cardHolderBLEReaderNetworkDataList) {

        mValidKeyNetworkDataList = new ArrayList<>();
        mReaderCapabilitiesNetworkDataList = new ArrayList<>();

        if (cardHolderBLEReaderNetworkDataList != null &&
                cardHolderBLEReaderNetworkDataList.size() > 0) {
            for (KSReaderNetworkData bleReaderNetworkDT : cardHolderBLEReaderNetworkDataList) {
                if (bleReaderNetworkDT.getReaderCapabilitiesModel() != null) {
                    mReaderCapabilitiesNetworkDataList.add(bleReaderNetworkDT.getReaderCapabilitiesModel());
                }
                List<KSValidKeyNetworkData> validKeyNetworkDataList = bleReaderNetworkDT
                        .getValidKeys();
                // A reader with null or no keys adds nothing, so two readers holding 3 and 0 keys
                // produce a flattened list of 3.
                if (validKeyNetworkDataList != null && validKeyNetworkDataList.size() > 0) {
                    mValidKeyNetworkDataList.addAll(validKeyNetworkDataList);
                }
            }
        }
    }

    /**
     * Stamps each GUID in place and stores the list, keeping null as null.
     */
    private void setCardHolderIDForEncryptionGuids(List<KSEncryptionCredentialsGUID> encryptionCredentialsGUIDList) {

        if (encryptionCredentialsGUIDList != null && encryptionCredentialsGUIDList.size() > 0) {
            for (KSEncryptionCredentialsGUID encryptionCredentialsGUID : encryptionCredentialsGUIDList) {
                encryptionCredentialsGUID.setCardholderID(mCardHolder.getCardholderID());
            }
        }

        mEncryptionCredentialsGUIDList = encryptionCredentialsGUIDList;
    }

    /**
     * Converts the elevator details into building rows through KSBLEServiceHelper, then stamps the
     * cardholder ID on every row. The field is assigned whenever the input is non-empty, even if
     * the conversion yields no rows.
     */
    private void setCardHolderIDForElevatorBuildingData(List<KSElevatorDetailNetworkData> elevatorDetailNetworkData) {

        if (elevatorDetailNetworkData != null && elevatorDetailNetworkData.size() > 0) {
            List<KSElevatorBuildingData> elevatorBuildingDataList = KSBLEServiceHelper
                    .convertInElevatorBuildingData(elevatorDetailNetworkData, mCardHolder.getCardholderID());

            if (!elevatorBuildingDataList.isEmpty()) {
                for (KSElevatorBuildingData elevatorBuildingData : elevatorBuildingDataList) {
                    elevatorBuildingData.setCardholderID(mCardHolder.getCardholderID());
                }
            }
            mElevatorBuildingDataList = elevatorBuildingDataList;
        }
    }

    /**
     * Converts elevator details plus default floors into floor rows. The field is replaced only
     * when at least one row results, so an empty conversion leaves the earlier value.
     */
    private void setCardHolderIDForElevatorFloorData(List<KSElevatorDetailNetworkData>
                                                             elevatorDetailNetworkData, List<KSDefaultFloorNetworkData> defaultFloorNetworkDataList) {

        if (elevatorDetailNetworkData != null && elevatorDetailNetworkData.size() > 0) {
            List<KSElevatorFloorData> elevatorFloorDataList = KSBLEServiceHelper
                    .convertInElevatorFloorData(elevatorDetailNetworkData,
                            defaultFloorNetworkDataList, mCardHolder.getCardholderID());

            if (!elevatorFloorDataList.isEmpty()) {
                for (KSElevatorFloorData elevatorFloorData : elevatorFloorDataList) {
                    elevatorFloorData.setCardholderID(mCardHolder.getCardholderID());
                }
                mElevatorFloorDataList = elevatorFloorDataList;
            }

        }
    }


    /**
     * Returns a new list with the authorized locations first, in their order, followed by each
     * non-BLE location not already present according to equals. For example, [A,B] and [B,C] give
     * [A,B,C]. Duplicates inside a single input list are kept, and two null inputs give an empty
     * list.
     */
    private List<KSBuildingLocationNetworkData> getCombinedBuildingLocations(
            List<KSBuildingLocationNetworkData> authorizeReaderBuildingLocations,
            List<KSBuildingLocationNetworkData> nonBLEReaderBuildingLocations) {

        List<KSBuildingLocationNetworkData> combinedBuildingLocations = new ArrayList<>();

        if (authorizeReaderBuildingLocations != null && authorizeReaderBuildingLocations.size() > 0) {
            combinedBuildingLocations.addAll(authorizeReaderBuildingLocations);
        }
        if (nonBLEReaderBuildingLocations != null && nonBLEReaderBuildingLocations.size() > 0) {

            // With no authorized locations there is nothing to compare against, so the non-BLE
            // list is appended as a whole.
            if (combinedBuildingLocations.size() > 0) {
                for (KSBuildingLocationNetworkData buildingLoc : nonBLEReaderBuildingLocations) {

                    if (!combinedBuildingLocations.contains(buildingLoc)) {
                        combinedBuildingLocations.add(buildingLoc);
                    }
                }
            } else {
                combinedBuildingLocations.addAll(nonBLEReaderBuildingLocations);
            }
        }

        return combinedBuildingLocations;
    }

    /**
     * Derives the cardholder's stored values and configuration flags from the authorized data.
     * Several steps read values written by earlier ones, so their order matters.
     */
    private void processAuthorizedReadersData(KSAuthorizedReadersNetworkData authorizedReaderData) {

        DallanexLogger.i(TAG, "processAuthorizedReadersData : processing readers data to save in local DB.");
        mCardholderLocalData.setLastReaderRefreshTime(System.currentTimeMillis());

        KSCardholderDetailsNetworkData mCardHolderNetworkData = null;
        KSAllegionCMSData allegionCMSData = null;
        boolean isEnterpriseTypeResidential = false;

        // Only the first cardholder details entry is used; any further entries are ignored.
        List<KSCardholderDetailsNetworkData> cardholderDetailsNetworkDataList = authorizedReaderData
                .getCardholderDetails();
        if (cardholderDetailsNetworkDataList != null && !cardholderDetailsNetworkDataList.isEmpty()) {
            mCardHolderNetworkData = cardholderDetailsNetworkDataList.get(0);
        }

        if (mCardHolderNetworkData != null) {

            // Merges the network details into the existing or new row, and the result replaces the
            // field.
            mCardholderDatabaseData = KSBLEServiceHelper
                    .convertCardHolderFromNetworkModel(mCardholderDatabaseData, mCardHolderNetworkData);
        }

        // Card details are stored as received. The save deletes and reinserts them under the
        // cardholder ID.
        mCardDetailsNetworkDataList = authorizedReaderData.getCardDetailsList();

        if (mCardHolderNetworkData != null) {

            // Yields 0 when the building number is null or has no matching location. That 0 is
            // stored as the default building ID and is also used in the reader search below.
            int defaultBuildingID = findDefaultBuildingId(authorizedReaderData,
                    mCardHolderNetworkData.getBuildingNumber());
            saveMajorMinorValueOfDefaultBuildingForCardholder(authorizedReaderData, defaultBuildingID);

            mCardHolderConfigurationData.setDefaultBuildingId(defaultBuildingID);
            mCardHolderConfigurationData.setInstAlertEnabled(mCardHolderNetworkData.getInstAlertEnabled());
        }
        // Must run before the residential check, which reads the list built here. The check's
        // result must then be set before findModeOfOperation, which reads it for residential
        // enterprises.
        initializeHandsFreeEnableInstIdList(authorizedReaderData.getHandsfreeEnableInstIdList());
        boolean isBackgroundProcessSupportForResidential = isBackgroundProcessSupportForResidential(mCardHolder,
                authorizedReaderData.getAuthorizedReadersList(), mHandsFreeEnabledInstDataList);
        mCardHolderConfigurationData.setHandsFreeSupportedForResidential(isBackgroundProcessSupportForResidential);

        boolean hasTouchlessElevatorSubscription =
                isTouchlessElevatorSubscriptionExists(authorizedReaderData.getReaderInstSubscriptions());
        DallanexLogger.i(TAG, "processAuthorizedReadersData : hasTouchlessElevatorSubscription : " + hasTouchlessElevatorSubscription);
        mCardHolderConfigurationData.setTouchLessElevatorSubscriptionExists(hasTouchlessElevatorSubscription);

        // findModeOfOperation reads the enterprise flag from the row merged at the top of this
        // method, so that merge has to happen first.
        mCardHolderConfigurationData.setEnterpriseModeOfOperation(
                findModeOfOperation(authorizedReaderData.getEnterpriseConfiguration()));

        // Without cardholder details the UUID list is not rebuilt and keeps any earlier value.
        if (mCardHolderNetworkData != null) {
            initializeBLEServiceUUIDList(mCardHolderNetworkData.getServiceUUID());
        }

        // The first Allegion CMS entry replaces the fetched record below. It keeps whatever
        // cardholder ID the response carried, rather than the one set during fetch.
        if (authorizedReaderData.getAllegionCMSDataList() != null
                && !authorizedReaderData.getAllegionCMSDataList().isEmpty()) {
            allegionCMSData = authorizedReaderData.getAllegionCMSDataList().get(0);
        }

        // The residential flag comes from the input cardholder's enterprise flag, while
        // findModeOfOperation uses the merged database row's flag.
        if (mCardHolder != null) {
            isEnterpriseTypeResidential = Utils.isResidentialModeSupported(mCardHolder.getEnterpriseFlag());
        } else {
            DallanexLogger.i(TAG, "processAuthorizedReadersData : mCardHolder found null.");
        }

        DallanexLogger.i(TAG, "processAuthorizedReadersData : setting up flag for residential " +
                "enterprise in configuration table. isEnterpriseTypeResidential : " + isEnterpriseTypeResidential);
        mCardHolderConfigurationData.setEnterpriseTypeResidential(isEnterpriseTypeResidential);
        // Copied from the app preference on every run, not from the server response.
        mCardHolderConfigurationData.setAllegion2LocksSupported(KSAppPreference.isAllegion2LocksSupported());

        if (allegionCMSData != null) {
            mAllegionCMSData = allegionCMSData;
        }

        setEnterpriseSubscriptionsConfigurationForCardHolder(authorizedReaderData.getEnterpriseSubscriptions());

        // The device attribute list must be non-null here, because the calibration lookup iterates
        // over it without a check.
        mCardHolderConfigurationData.setDeviceCalibration(
                getDeviceCalibrationValue(authorizedReaderData.getDeviceAttribute()));

        setReaderUnlockModeConfiguration(authorizedReaderData.getAuthorizedReadersList());

        // The SDK version is written as a fixed string, alongside the app version name and the OS
        // release, only when the stored app info counts as updated.
        if (Utils.isAppUpdated(mCardHolderAppInfo)) {
            mCardHolderAppInfo.setAppVersion(KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext()));
            mCardHolderAppInfo.setDeviceOSVersion(Build.VERSION.RELEASE);
            mCardHolderAppInfo.setSdkVersion("4.1.4");
        }
    }

    /**
     * Uses the first attribute with ID 1 and then stops searching. For example, "12" gives 12,
     * while an empty value or "abc" gives 0, the latter logged. With no ID-1 attribute the result
     * is also 0.
     */
    private int getDeviceCalibrationValue(List<KSDeviceAttribute> deviceAttributeList) {
        int deviceCalibrationValue = 0;
        for (KSDeviceAttribute mDeviceAttribute : deviceAttributeList) {
            if (mDeviceAttribute.getAttributeID() == 1) {   //attribute ID 1 holds the device calibration value
                try {
                    String deviceCalibrationValueString = mDeviceAttribute.getAttributeValue();
                    if (!TextUtils.isEmpty(deviceCalibrationValueString)) {
                        deviceCalibrationValue = Integer.parseInt(deviceCalibrationValueString);
                    }
                } catch (NumberFormatException ne) {
                    DallanexLogger.e(TAG, null, ne);
                }
                break;
            }
        }
        return deviceCalibrationValue;
    }

    /**
     * Mode 1 on any reader sets the geofence flag and mode 2 sets the non-geofence flag. For
     * example, modes [0,2,1] set both flags at the third reader, where the loop stops. Each
     * reader's mode must be non-null. A null or empty list writes both flags as false, clearing
     * any stored true values.
     */
    private void setReaderUnlockModeConfiguration(List<KSReaderNetworkData> authorizedReadersList) {
        boolean isGeofenceBasedRemoteUnlockSupported = false;
        boolean isNonGeofenceBasedRemoteUnlockSupported = false;
        if (authorizedReadersList != null && authorizedReadersList.size() > 0) {

            for (KSReaderNetworkData authorizedReaderDT : authorizedReadersList) {
                if (!isGeofenceBasedRemoteUnlockSupported
                        && authorizedReaderDT.getRemoteUnlockMode().intValue() == 1) {
                    isGeofenceBasedRemoteUnlockSupported = true;
                }
                if (!isNonGeofenceBasedRemoteUnlockSupported
                        && authorizedReaderDT.getRemoteUnlockMode().intValue() == 2) {
                    isNonGeofenceBasedRemoteUnlockSupported = true;
                }
                if (isGeofenceBasedRemoteUnlockSupported && isNonGeofenceBasedRemoteUnlockSupported) {
                    break;
                }
            }
        }
        mCardHolderConfigurationData
                .setGeofenceBasedRemoteUnlockSupportedOnReaderGroup(isGeofenceBasedRemoteUnlockSupported);
        mCardHolderConfigurationData
                .setNonGeofenceBasedRemoteUnlockSupportedOnReaderGroup(isNonGeofenceBasedRemoteUnlockSupported);
    }

    /**
     * Takes the first authorized reader whose building ID equals the default building ID and
     * stores its major, minor and RSSI on the cardholder row. When no reader matches, or the
     * reader has no VObject ID, the row keeps its previous values. The authorized readers list
     * must be non-null.
     */
    private void saveMajorMinorValueOfDefaultBuildingForCardholder(KSAuthorizedReadersNetworkData authorizedReaderData,
                                                                   int defaultBuildingID) {
        KSReaderNetworkData mReaderNetworkData = null;
        List<KSReaderNetworkData> mReaderNetworkDataList = authorizedReaderData.getAuthorizedReadersList();
        for (KSReaderNetworkData mBuildingDetailsReaderNetworkData : mReaderNetworkDataList) {

            if (defaultBuildingID == mBuildingDetailsReaderNetworkData.getBuildingId()) {
                mReaderNetworkData = mBuildingDetailsReaderNetworkData;
                break;
            }
        }

        int readerMajor = 0;
        int readerMinor = 0;
        int rssi = 0;
        if (null != mReaderNetworkData) {

            Integer readerVObjectID = mReaderNetworkData.getVObjectID();
            rssi = mReaderNetworkData.getPresenceRssi();
            if (readerVObjectID != null) {

                byte[] readerVObjectBytes = KSBLEUtil.getBytesFromInt(readerVObjectID);

                // The low two bytes give the minor and the next two the major. For bytes {0x34,
                // 0x12, 0x78, 0x56}, minor = 0x34 + (0x12 << 8) = 4660 and major = 0x5678 = 22136.
                readerMinor = ((readerVObjectBytes[0] & 0xff) + ((readerVObjectBytes[1] & 0xff) << 8));
                // Each half combines two bytes masked to 0..255, so both minor and major fall in
                // 0..65535.
                readerMajor = ((readerVObjectBytes[2] & 0xff) + ((readerVObjectBytes[3] & 0xff) << 8));

                mCardholderDatabaseData.setReaderMajor(readerMajor);
                mCardholderDatabaseData.setReaderMinor(readerMinor);
                mCardholderDatabaseData.setReaderRSSI(rssi);
            }
        }
    }


    /**
     * Compares building numbers without regard to case, so "b2" matches "B2", and returns the ID
     * of the first match. Only the authorized locations are searched, not the combined list. That
     * list must be non-null whenever a building number is given.
     */
    private int findDefaultBuildingId(KSAuthorizedReadersNetworkData authorizedReaderData,
                                      String defaultBuildingNumber) {
        int defaultBuildingID = 0;
        if (defaultBuildingNumber != null) {
            List<KSBuildingLocationNetworkData> buildingLocationList
                    = authorizedReaderData.getBuildingLocations();
            for (KSBuildingLocationNetworkData mBuildingLocationNetworkData : buildingLocationList) {
                if (defaultBuildingNumber.equalsIgnoreCase(mBuildingLocationNetworkData.getBuildingNumber())) {
                    defaultBuildingID = mBuildingLocationNetworkData.getBuildingId();
                    break;
                }
            }
        }

        return defaultBuildingID;
    }

    /**
     * <p> For a residential enterprise the mode of operation depends on hands-free support:
     * 1 when hands-free is supported, 4 otherwise.</p>
     * <p> For other enterprises it is read from the enterprise configuration property 5, where bit 1
     * takes precedence over bit 2 and bit 2 over bit 4.</p>
     */
    private int findModeOfOperation(
            List<KSEnterpriseConfigurationNetworkData> enterpriseConfigurationNetworkDataList) {
        // Stays 1 when property 5 is absent, fails to parse, or has none of bits 1, 2 and 4 set;
        // for example, value 8 gives 1. Value 6 gives 2 and value 5 gives 1. Every property-5
        // entry is examined, so a later matching entry overrides an earlier one.
        int modeOfOperation = 1; // default mode
        // Read from the merged database row, which processAuthorizedReadersData updates before
        // calling this method.
        int enterpriseTypeFlag = mCardholderDatabaseData.getEnterpriseFlag();

        if (!Utils.isResidentialModeSupported(enterpriseTypeFlag)) {

            int value = 0x00;
            // For non-residential enterprises this list must be non-null, because it is iterated
            // without a check.
            for (KSEnterpriseConfigurationNetworkData enterpriseConfiguration : enterpriseConfigurationNetworkDataList) {
                if (enterpriseConfiguration.getPropertyId() == 5)    //property id is mode of operation
                {
                    // A null or non-numeric value is logged, and the mode set by any earlier entry
                    // is kept.
                    try {
                        value = Integer.parseInt(enterpriseConfiguration.getPropertyValue());
                        if ((value & 0x01) == 0x01) {
                            modeOfOperation = 1;
                        } else if ((value & 0x02) == 0x02) {

                            modeOfOperation = 2;
                        } else if ((value & 0x04) == 0x04) {

                            modeOfOperation = 4;
                        }
                    } catch (Exception e) {
                        DallanexLogger.e(TAG, e.getMessage());
                    }
                }
            }
        } else {
            // Relies on the hands-free flag set earlier in processAuthorizedReadersData during the
            // same run.
            if (mCardHolderConfigurationData.isHandsFreeSupportedForResidential()) {
                modeOfOperation = 1;  //hands-free supported
            } else {
                modeOfOperation = 4;  //hands-free not supported
            }
        }

        return modeOfOperation;
    }


    /**
     * Resets four feature flags and then turns one on for each subscription with module 43, 57, 59
     * or 41. Other module IDs are ignored. The list and every module ID must be non-null.
     */
    private void setEnterpriseSubscriptionsConfigurationForCardHolder(List<KSEnterpriseSubscriptionNetworkData> subscriptionList) {

        //Initialize
        mCardHolderConfigurationData.setEMCEnabled(false);
        // The configuration record was loaded from the database, so without this reset a
        // subscription missing from the response would leave its stored flag set to true.
        mCardHolderConfigurationData.setRemoteUnlockWithGeofenceSupported(false);
        mCardHolderConfigurationData.setRemoteUnlockWithoutGeofenceSupported(false);
        mCardHolderConfigurationData.setGlimpseEnabled(false);

        for (KSEnterpriseSubscriptionNetworkData mEnterpriseSubscriptionDT : subscriptionList) {

            if (mEnterpriseSubscriptionDT.getModuleId().intValue() == 43) {

                mCardHolderConfigurationData.setEMCEnabled(true);
            } else if (mEnterpriseSubscriptionDT.getModuleId().intValue() == 57) {

                mCardHolderConfigurationData.setRemoteUnlockWithGeofenceSupported(true);
            } else if (mEnterpriseSubscriptionDT.getModuleId().intValue() == 59) {

                mCardHolderConfigurationData.setRemoteUnlockWithoutGeofenceSupported(true);
            } else if (mEnterpriseSubscriptionDT.getModuleId().intValue() == 41) {

                mCardHolderConfigurationData.setGlimpseEnabled(true);
            }

        }
    }

}
