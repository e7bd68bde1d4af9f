/*
 * Keeps one in-memory cache of cardholder, card, configuration, app info and user preference
 * lists, so other code can look records up without opening the database each time. sync fills the
 * lists from the local database on a background thread, addCardHolderInList appends single
 * cardholders, invalidate drops everything, and the lookup methods search whichever lists are
 * current by cardholder ID. All of this state lives in the single instance returned by
 * getInstance. A separate flag records whether an IPK key sync is running.
 */
package com.dallanex.kastlesdk.services.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderAppInfo;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderConfigurationData;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.database.model.KSUserPreferenceDataModel;

import java.util.ArrayList;
import java.util.List;

/*
 * KSAPIServiceDataModel is the helper class which helps to store API data and reuse it.
 * */
public class KSAPIServiceDataModel {
    private static final String TAG = "KSAPIServiceDataModel";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile KSAPIServiceDataModel mInstance;

    private List<KSCardDetailsNetworkData> cardDetailsList;

    private List<KSCardHolderData> cardHolderDataList;

    private List<KSCardHolderConfigurationData>cardHolderConfigurationDataList;

    private List<KSCardHolderAppInfo> cardHolderAppInfoList;

    private List<KSUserPreferenceDataModel> userPreferenceModels;

    /**
     * Creates the instance lazily; the second null check inside the class lock stops two threads
     * that both saw null from each building their own.
     */
    public static KSAPIServiceDataModel getInstance(){
        if(mInstance == null){
            synchronized (KSAPIServiceDataModel.class){
                if(mInstance == null){
                    mInstance = new KSAPIServiceDataModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns at once and the worker thread replaces the lists later, so a lookup made right after
     * sync can still see the old lists or null. The synchronized modifier covers only starting the
     * thread, not the loading.
     */
    public synchronized void sync() {
        //Start a new Thread to fetch data and store it in local memory
        new Thread(() -> {
            Context appContext = DallanexManager.getInstance().getAppContext();
            DallanexLogger.i(TAG,"Syncing API Model");
            // Without an application context no database can be opened, so the cached lists keep
            // whatever they held before.
            if(appContext != null)
            {
                KSAppDatabase ksAppDatabase = KSDatabaseUtil.getDatabaseInstance(appContext);
                cardHolderDataList = KSDatabaseUtil.getCardholdersData(ksAppDatabase);
                cardHolderConfigurationDataList = KSDatabaseUtil.getCardholdersConfigurationData(ksAppDatabase);
                cardDetailsList = KSDatabaseUtil.getCardDetailsList(ksAppDatabase);
                cardHolderAppInfoList = KSDatabaseUtil.getCardholderAppInfo(ksAppDatabase);
                userPreferenceModels = KSDatabaseUtil.getCardholdersUserPreferences(ksAppDatabase);
                // The database is opened for this one batch of five reads and closed as soon as
                // they finish.
                KSDatabaseUtil.closeDatabase(ksAppDatabase);
                DallanexLogger.i(TAG,"API Model successfully synced.");
            }
            else
            {
                DallanexLogger.e(TAG,"Null Context, Can not initialize database.");
            }
        }).start();
    }

    /**
     * Creates the list on first use, so even a call with null turns a null list into an empty one.
     * Entries are appended without a duplicate check; a second entry with the same ID sits after
     * the first, and getCardHolderData returns the first.
     */
    public synchronized void addCardHolderInList(KSCardHolderData ksCardHolderData) {
        if(cardHolderDataList == null)
            cardHolderDataList = new ArrayList<>();

        if(ksCardHolderData != null)
            cardHolderDataList.add(ksCardHolderData);
    }

    //This method takes a card holder ID and returns the cached card holder data for it, or null
    public synchronized KSCardHolderData getCardHolderData(String cardHolderId) {
        // Builds a probe that holds only the cardholder ID and finds the cached entry through
        // contains and indexOf, which use KSCardHolderData.equals. A match needs that equals to
        // treat records with the same ID as equal.
        KSCardHolderData cardHolderData = new KSCardHolderData();
        cardHolderData.setCardholderID(cardHolderId);

        // Reading the field once into a local means both checks below work on the same list, even
        // if sync replaces the field in the meantime.
        List<KSCardHolderData> datas = cardHolderDataList;
        if(datas != null && datas.contains(cardHolderData)) {
            int index = datas.indexOf(cardHolderData);
            cardHolderData = datas.get(index);
        }else{
            // A null list or no match gives null, never an empty object.
            cardHolderData = null;
        }

        return cardHolderData;
    }

    //This method takes a cardHolderID and returns true if they have any PKOC card or not
    public synchronized boolean isPKOCCardExistsForCardHolder(String cardHolderId)
    {
        // Returns false when the list is null or empty, for example before sync finishes or after
        // invalidate. Otherwise it returns true on the first card that meets both conditions
        // below.
        if(cardDetailsList != null && !cardDetailsList.isEmpty())
            for(KSCardDetailsNetworkData cardDetailsNetworkData : cardDetailsList)
            {
                //Check if the card is a PKOC card (card format id 53)
                if(cardDetailsNetworkData.getCardholderID().equals(cardHolderId) && cardDetailsNetworkData.getCardFormatId().intValue()
                        == 53)
                    return true;
            }
        return false;
    }

    /**
     * Whether an IPK key sync is currently in progress.
     * */
    private boolean mIPKSyncInProgress;
    /**
     * Default false; this class only stores the flag and changes it only through the setter below.
     */
    public boolean isIPKSyncInProgress() {
        return mIPKSyncInProgress;
    }

    public void setIPKSyncInProgress(boolean IPKSyncInProgress) {
        this.mIPKSyncInProgress = IPKSyncInProgress;
    }

    /**
     * Afterwards every lookup returns null and isPKOCCardExistsForCardHolder returns false until
     * sync completes. The cardholder lookup can also recover when addCardHolderInList adds an
     * entry.
     */
    public synchronized void invalidate() {
        cardHolderDataList = null;
        cardDetailsList = null;
        cardHolderConfigurationDataList = null;
        cardHolderAppInfoList = null;
        userPreferenceModels = null;
    }

    /**
     * Returns the cached list itself, which is null before sync or after invalidate.
     */
    public List<KSCardHolderConfigurationData>getCardHolderConfigurationData(){
        return cardHolderConfigurationDataList;
    }

    /**
     * Uses the same probe-and-equals lookup as getCardHolderData, over the configuration list;
     * returns null for a null list or no match.
     */
    public KSCardHolderConfigurationData getCardHolderConfigurationData(String cardHolderId) {
        KSCardHolderConfigurationData cardHolderData = new KSCardHolderConfigurationData();
        cardHolderData.setCardholderID(cardHolderId);

        List<KSCardHolderConfigurationData> datas = cardHolderConfigurationDataList;
        if(datas != null && datas.contains(cardHolderData)) {
            int index = datas.indexOf(cardHolderData);
            cardHolderData = datas.get(index);
        }else{
            cardHolderData = null;
        }

        return cardHolderData;
    }

    public List<KSUserPreferenceDataModel> getUserPreferenceModels() {
        return userPreferenceModels;
    }

    public void setUserPreferenceModels(List<KSUserPreferenceDataModel> userPreferenceModels) {
        this.userPreferenceModels = userPreferenceModels;
    }

    /**
     * Uses the same lookup over the preference list, relying on KSUserPreferenceDataModel.equals;
     * returns null when the list is null or holds no match.
     */
    public KSUserPreferenceDataModel getUserPreferenceDataForCardHolder(String cardHolderID){

        KSUserPreferenceDataModel userPreferenceDataModel =  new KSUserPreferenceDataModel();
        userPreferenceDataModel.setCardholderID(cardHolderID);

        List<KSUserPreferenceDataModel> datas = userPreferenceModels;
        if(datas != null && datas.contains(userPreferenceDataModel)) {
            int index = datas.indexOf(userPreferenceDataModel);
            return datas.get(index);
        }
        else
            return null;
    }

    /**
     * Like the configuration lookup above, but it rejects a null or empty ID first and scans only
     * once with indexOf. For example, an empty ID or an empty list returns null, and an ID found
     * at index 2 returns that element.
     */
    public KSCardHolderConfigurationData getCardHolderConfigurationByCardHolderId(String cardHolderId) {
        List<KSCardHolderConfigurationData> datas = cardHolderConfigurationDataList;
        if(TextUtils.isEmpty(cardHolderId) == false) {
            KSCardHolderConfigurationData kstlCardHolderData = new KSCardHolderConfigurationData();
            kstlCardHolderData.setCardholderID(cardHolderId);
            if(datas != null && datas.size() > 0) {
                int index = datas.indexOf(kstlCardHolderData);
                if(index != -1) {
                    return datas.get(index);
                }
            }
        }
        return null;
    }
}
