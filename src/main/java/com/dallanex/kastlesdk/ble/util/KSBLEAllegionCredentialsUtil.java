package com.dallanex.kastlesdk.ble.util;

import android.content.Context;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.List;

/**
 * class holds allegion cms data utility methods for manage allegion CMS data
 */
public class KSBLEAllegionCredentialsUtil {

    /**
     * fetch allegion cms data for initialization from the local database
     * @return KSAllegionCMSData
     */
    public static KSAllegionCMSData getAllegionCMSData(){
        // Stays null when the SDK has no app context.
        KSAllegionCMSData cardholderAllegionCMSData = null;
        Context context = DallanexManager.getInstance().getAppContext();
        if(context !=null) {
            KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            List<KSCardHolderData> cardholdersData = KSDatabaseUtil.getCardholdersData(appDatabase);
            List<KSAllegionCMSData> cardholdersAllegionCMSData = KSDatabaseUtil.getCardholdersAllegionCMSData(appDatabase);
            // The database is closed before selection; the choice is made on the already loaded
            // lists.
            KSDatabaseUtil.closeDatabase(appDatabase);
            cardholderAllegionCMSData = getAllegionCMSForInitialization(cardholdersAllegionCMSData, cardholdersData);
        }
        return cardholderAllegionCMSData;
    }

    /**
     * Verify active allegion CMS data for the primary user card holder
     * If not found - then take the first allegion cms data whose card holder is registered and has pin set
     *
     * @param cardholdersAllegionCMSData list - allegion cms data
     * @param cardHolderData list - cardholders data
     *
     * @return KSAllegionCMSData
     */
    public static KSAllegionCMSData getAllegionCMSForInitialization(List<KSAllegionCMSData> cardholdersAllegionCMSData, List<KSCardHolderData> cardHolderData){
        // The primary cardholder is preferred; otherwise the first eligible entry in list order is
        // used.
        KSAllegionCMSData allegionCMSForInitializationCardHolderId = getActiveAllegionCMSCardHolderID(cardholdersAllegionCMSData, cardHolderData);
        if(allegionCMSForInitializationCardHolderId == null){
            allegionCMSForInitializationCardHolderId = getValidAllegionCMSCardHolderID(cardholdersAllegionCMSData,cardHolderData);
        }
        return allegionCMSForInitializationCardHolderId;
    }

    /**
     * Verify active allegion CMS data for the primary user card holder saved in preference
     * @param allegionCMSData list - allegion cms data
     * @param cardHolderData list - cardholders data
     * @return KSAllegionCMSData
     */
    public static KSAllegionCMSData getActiveAllegionCMSCardHolderID(List<KSAllegionCMSData> allegionCMSData, List<KSCardHolderData> cardHolderData){

        // Either list null or empty gives null, leaving the choice to the fallback.
        if(cardHolderData != null && cardHolderData.size()>0 && allegionCMSData !=null && allegionCMSData.size()>0) {

            String primaryUserCardHolderId = KSAppPreference.getPrimaryUserCardHolderId();
            // No saved primary id means no active match.
            if (!TextUtils.isEmpty(primaryUserCardHolderId)) {

                // Probe with only the id set; indexOf relies on KSCardHolderData.equals comparing
                // cardholder ids.
                KSCardHolderData cardHolderDataModel = new KSCardHolderData();
                cardHolderDataModel.setCardholderID(primaryUserCardHolderId);
                int index = cardHolderData.indexOf(cardHolderDataModel);
                if (index != -1) {

                    KSCardHolderData currentCardHolderData = cardHolderData.get(index);
                    // The primary holder qualifies only if registered and with a PIN set;
                    // otherwise null is returned even when CMS data exists.
                    if (currentCardHolderData != null && currentCardHolderData.isRegisteredUser() && currentCardHolderData.isPinSet()) {

                        KSAllegionCMSData allegionCMSDataModel = new KSAllegionCMSData();
                        allegionCMSDataModel.setCardholderID(primaryUserCardHolderId);
                        // Same probe lookup, relying on KSAllegionCMSData.equals matching by
                        // cardholder id.
                        int cmsIndex = allegionCMSData.indexOf(allegionCMSDataModel);
                        if (cmsIndex != -1) {
                            return allegionCMSData.get(cmsIndex);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Verify valid allegion CMS card holder data: first one whose card holder is registered and has pin set
     * @param allegionCMSData list - allegion cms data
     * @param cardHolderData list - cardholders data
     * @return KSAllegionCMSData
     */
    private static KSAllegionCMSData getValidAllegionCMSCardHolderID(List<KSAllegionCMSData> allegionCMSData, List<KSCardHolderData> cardHolderData) {

        if (cardHolderData != null && cardHolderData.size() > 0 && allegionCMSData != null && allegionCMSData.size() > 0) {

            // First CMS entry, in list order, whose cardholder is registered and has a PIN wins.
            for (KSAllegionCMSData allegionCMSDataModel : allegionCMSData) {

                KSCardHolderData cardHolderDataModel = new KSCardHolderData();
                cardHolderDataModel.setCardholderID(allegionCMSDataModel.getCardholderID());

                int index = cardHolderData.indexOf(cardHolderDataModel);
                if (index != -1) {

                    KSCardHolderData currentCardHolderData = cardHolderData.get(index);
                    if (currentCardHolderData.isRegisteredUser() && currentCardHolderData.isPinSet())
                        return allegionCMSDataModel;
                }
            }
        }
        return null;
    }

    /**
     * update allegion cms status in local database
     *
     * @param isSuccess (true) - current cardholder status is activated successfully
     * @param cardHolderId - current activate allegion cms success full card holder id
     */
    public static void updateActiveAllegionCredentialsForCardHolders(boolean isSuccess, String cardHolderId) {

        // An empty or null id does nothing and starts no thread.
        if(!TextUtils.isEmpty(cardHolderId)) {
            new Thread(() -> {
                Context context = DallanexManager.getInstance().getAppContext();
                if (context != null) {
                    KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(context);
                    if (appDatabase != null) {
                        List<KSAllegionCMSData> allegionCMSDataList = KSDatabaseUtil.getCardholdersAllegionCMSData(appDatabase);
                        if (allegionCMSDataList != null && allegionCMSDataList.size() > 0) {
                            for (KSAllegionCMSData data : allegionCMSDataList) {
                                // On failure every record is reset; on success only records with
                                // the matching id are marked, and every other record is reset.
                                if (!isSuccess || !data.getCardholderID().equals(cardHolderId)) {
                                    data.setAllegionEnrollmentCompleted(false);
                                    data.setAllegionPayloadFetched(false);
                                } else {
                                    // Enrollment and payload flags are always set together.
                                    data.setAllegionEnrollmentCompleted(true);
                                    data.setAllegionPayloadFetched(true);
                                }
                            }
                            // Persisted first, then the in-memory copy is replaced with the same
                            // updated list.
                            KSDatabaseUtil.saveAllegionCMSData(appDatabase, allegionCMSDataList);
                            KSBLEServiceDataModel.getInstance().setAllegionCMSDataList(allegionCMSDataList);
                        }
                    }

                    KSDatabaseUtil.closeDatabase(appDatabase);
                }
            }).start();
        }
    }

    /**
     * get allegion cms data for current card holder id saved in the local preference
     * @return  KSAllegionCMSData
     */
    public static synchronized KSAllegionCMSData fetchAllegionCMSDataForCardHolder(){

        // The id is read before the context check and passed to the lookup unchanged, even when it
        // is null.
        String currentCardHolderId = KSAppPreference.getPrimaryUserCardHolderId();
        KSAllegionCMSData allegionCMSData = null;
        Context context = DallanexManager.getInstance().getAppContext();
        if(context != null) {

            KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(context);
            KSCardHolderData cardHolderData = new KSCardHolderData();
            cardHolderData.setCardholderID(currentCardHolderId);
            // The result is null when there is no app context.
            allegionCMSData = KSDatabaseUtil.getCardholderAllegionCMSData(appDatabase, cardHolderData.getCardholderID());
            KSDatabaseUtil.closeDatabase(appDatabase);
        }
        return allegionCMSData;
    }

}
