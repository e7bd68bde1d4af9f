/*
 * Refreshes the authorized reader data for the registered cardholder and then reconfigures BLE and
 * related features to match it. executeRequest starts a chain of callbacks: IPK data sync, then
 * the preference fetch, then the subscription list fetch, and only then startRefreshReaderAPI,
 * which does its network and database work on a new thread. Every outcome, success or error,
 * reaches the caller as one KSRefreshReadersResponse, posted to the main looper for a weakly held
 * callback. After a successful fetch the same thread recomputes the global BLE settings, restarts
 * the BLE service, and then either schedules PKOC syncing or runs the geofence, Allegion, beacon,
 * overlay/NFC and touring follow-ups.
 */
package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.KSAllegionInitService;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEAllegionCredentialsUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSEnterpriseSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderInstSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReaderDataResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReadersDataListResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSRefreshReadersResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSSubscriptionListResponse;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderConfigurationData;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KSRefreshReadersAPI {

    private static final String TAG = "KSRefreshReadersAPI";
    /**
     * Held weakly so this request does not keep the caller alive; if the caller has been collected
     * by the time a result is posted, the result is dropped without notice.
     */
    private final WeakReference<KSServiceCallback> mCallback;

    /**
     * An IPK sync error with code 9018 is handled the same as success and the chain goes on; any
     * other error ends the refresh with that error and no reader fetch happens.
     */
    KSServiceCallback mIPkDataSyncCallback = response -> {
        if (response.getError() == null) {
            getUserPreferenceUsingIPK();
        } else if(response.getError() != null && response.getError().getCode() == 9018) {
            getUserPreferenceUsingIPK();
        } else {
            sendError(response.getError());
        }
    };

    public KSRefreshReadersAPI(final KSServiceCallback callback) {
        mCallback = new WeakReference<>(callback);
    }

    /**
     * The preference result is only logged, and the subscription result decides only the stored
     * flag, so neither failure stops the chain from reaching startRefreshReaderAPI.
     */
    private void getUserPreferenceUsingIPK() {
        new KSGetPreferencesUsersForIPKApi(preferenceResponse -> {
            if (preferenceResponse.getError() == null) {
                DallanexLogger.i(TAG, "the preference data has been fetched Successfully");
            } else {
                DallanexLogger.i(TAG, "Error occurred in fetching the preference data->"
                        + preferenceResponse.getError().getDescription());
            }
            DallanexManager.getInstance().fetchServiceManagerInteractor().fetchSubscriptionList(subscriptionResponse -> {
                if (subscriptionResponse != null && subscriptionResponse.getError() == null) {
                    // Stores the result of checking the institution subscriptions against 97; on a
                    // failed or null subscription response the earlier stored value is left as it
                    // was.
                    KSAppPreference.setDormakabaInstitutionSubscription(Utils.checkSubscriptionForInstitution(((KSSubscriptionListResponse) subscriptionResponse)
                            .getInstitutionSubscriptions(), 97));
                    DallanexLogger.i(TAG, "User has subscription for Dormakaba : " +
                            KSAppPreference.hasDormakabaInstitutionSubscription());
                } else {
                    DallanexLogger.e(TAG, "Getting error while fetching subscription list data");
                }
                startRefreshReaderAPI();
            });
        }).executeRequest();
    }

    /**
     * The public entry point runs the full chain; calling startRefreshReaderAPI directly skips the
     * IPK sync, preference and subscription steps.
     */
    public void executeRequest() {
        callUpdateIPKAPI();
    }

    public void startRefreshReaderAPI() {

        // Runs on a plain background thread so that the blocking reader fetch and database reads
        // stay off the main thread; results go back through sendResponseOnApp.
        new Thread(() -> {

            KSFetchReadersDataListResponse readersDataResponse = new KSFetchReadersDataListResponse();
            if (Utils.isNetworkAvailable()) {
                String primaryUserToken = KSAppPreference.getPrimaryUserSecurityToken();
                if (!TextUtils.isEmpty(primaryUserToken)) {
                    Context context = DallanexManager.getInstance().getAppContext();
                    KSAppDatabase localDB = KSDatabaseUtil.getDatabaseInstance(context);
                    List<KSCardHolderData> cardHolderDataList = KSDatabaseUtil.getCardholdersData(localDB);
                    // The database is closed as soon as the cardholders are read; each later
                    // helper opens and closes its own instance.
                    KSDatabaseUtil.closeDatabase(localDB);
                    List<KSCardHolderData> registeredCardHolderData = getRegisteredCardHolders(cardHolderDataList);
                    if (!registeredCardHolderData.isEmpty()) {
                        List<KSFetchReaderDataResponse> readerDataResponses = new ArrayList<>();
                        Map<String, KSError> readerDataErrors = new HashMap<>();
                        // Only the first registered cardholder is fetched, even when several are
                        // registered, so readerDataResponses and readerDataErrors each end up with
                        // at most one entry.
                        KSCardHolderData cardHolderData = registeredCardHolderData.get(0);
                        KSFetchReadersDataAPI fetchReadersDataAPI = new KSFetchReadersDataAPI(cardHolderData);
                        KSFetchReaderDataResponse readerDataResponse = fetchReadersDataAPI.updateReaderList();
                        if (readerDataResponse.getError() != null) {
                            DallanexLogger.i(TAG, "Error occurred on cardholder- " + cardHolderData.getCardholderID() +
                                    " Error message - " + readerDataResponse.getError().getDescription());
                            readersDataResponse.setError(readerDataResponse.getError());
                            readerDataErrors.put(cardHolderData.getCardholderID(), readerDataResponse.getError());
                        } else {
                            DallanexLogger.i(TAG, "Received Success response for cardholder- " + cardHolderData.getCardholderID());
                            readerDataResponses.add(readerDataResponse);
                            Utils.saveReadersDataInDataBase(readerDataResponse);
                        }
                        readersDataResponse.setReaderDataResponses(readerDataResponses);
                        readersDataResponse.setReaderDataErrors(readerDataErrors);
                        // On a fetch error the cardholder's own error is first set on the
                        // response, then replaced here by a 9002 "Response invalid." error. The
                        // caller sees 9002, and the original error stays only in readerDataErrors
                        // under the cardholder ID.
                        if (readerDataErrors.isEmpty()) {
                            readersDataResponse.setSuccess(true);
                        } else {
                            KSError error = new KSError();
                            error.setCode(9002);
                            error.setDescription("Response invalid.");
                            readersDataResponse.setError(error);
                        }
                        sendResponse(readersDataResponse, context);
                    } else {
                        DallanexLogger.i(TAG, "No registered cardholder found");
                        KSError error = Utils.prepareError(9003);
                        sendError(error);
                    }
                } else {
                    DallanexLogger.i(TAG, "User is not registered");
                    KSError error = Utils.prepareError(9003);
                    sendError(error);
                }
                // Cleared whether or not a cardholder was found, but only on this
                // network-available path; the no-network branch leaves the flag as it was.
                KSBLEServiceDataModel.getInstance().setRegistrationIsInProgress(false);
                // Post-processing runs only when the first cardholder's fetch succeeded. By this
                // point the response has already been posted, so the caller may be notified before
                // BLE is restarted.
                if (readersDataResponse.getReaderDataResponses() != null && !readersDataResponse.getReaderDataResponses().isEmpty()) {
                    // Must come before the mode check below, because it rewrites the
                    // enterprise-type preference that isEnterpriseTypeResidential reads.
                    processGlobalBLESettingsData();
                    KSUserPreferenceUtil.processUserPreferenceGlobalData();
                    // The BLE service is stopped and its stored properties cleared before
                    // restarting, so that it restarts with the freshly computed settings rather
                    // than the old state.
                    KSBLEManager.getInstance().stopBLEService();
                    KSBLEServiceDataModel.getInstance().clearBLEServiceProperties();
                    KSBLEServiceDataModel.getInstance().setSetupCompleted(false);
                    Context context = DallanexManager.getInstance().getAppContext();
                    if (KSAppPreference.isEnterpriseTypeResidential()) {
                        KSBLEManager.getInstance().startBLEService(2);
                    } else {
                        KSBLEManager.getInstance().startBLEService(3);
                    }
                    // True means a PKOC credential update was scheduled just now; in that case the
                    // geofence, Allegion, beacon and touring steps are skipped on this pass.
                    boolean isPKOCKeySynced = syncPKOCKeyWithServer();
                    if (isPKOCKeySynced) {
                        DallanexLogger.i(TAG, "Syncing PKOC is in Progress.");
                    } else {
                        DallanexLogger.i(TAG, "Syncing PKOC is already done.");
                        KSGeofenceUtil.createGeofence(context);
                        refreshAllegionData();
                        Utils.fetchBeacons();
                        KSBLEServiceHelper.checkForOverlayOrNFCSupportExist();
                        fetchTouringDataForProspectLeaseHolder();
                    }
                }
            } else {
                DallanexLogger.i(TAG, "No Network....Please try later.");
                // Code 9000 is reported when there is no network, and nothing is fetched or
                // reconfigured.
                KSError error = Utils.prepareError(9000);
                sendError(error);
            }
        }).start();
    }

    private void callUpdateIPKAPI() {
        DallanexLogger.d(TAG, "IPK Update start");
        new KSIPKDataSyncApi(mIPkDataSyncCallback, "FETCH_UPDATE_IPK").executeRequest();
    }

    /**
     * @param readersDataResponse {@link KSFetchReadersDataListResponse}
     * @param context             {@link Context}
     */
    private void sendResponse(final KSFetchReadersDataListResponse readersDataResponse, final Context context) {
        KSRefreshReadersResponse refreshReadersResponse = new KSRefreshReadersResponse();
        // Success needs both no error and the success flag. With a null context the response still
        // counts as success, but it carries no subscription lists and no message.
        if (readersDataResponse.getError() == null && readersDataResponse.isSuccess()) {
            refreshReadersResponse.setSuccess(true);
            if (context != null) {
                // Each response that has data overwrites the two subscription lists, so if there
                // were several responses the last one with data would win.
                for (KSFetchReaderDataResponse readerDataResponse : readersDataResponse.getReaderDataResponses()) {
                    if (readerDataResponse.getData() != null) {
                        KSAuthorizedReadersNetworkData readersNetworkData = readerDataResponse.getData().getData();
                        List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptionNetworkDataList =
                                readersNetworkData.getReaderInstSubscriptions();
                        List<KSEnterpriseSubscriptionNetworkData> enterpriseSubscriptionNetworkDataList =
                                readersNetworkData.getEnterpriseSubscriptions();
                        refreshReadersResponse.setmInstitutionSubscriptions(Utils.getInstitutionSubscriptionsList(readerInstSubscriptionNetworkDataList));
                        refreshReadersResponse.setmEnterpriseSubscriptions(Utils.getEnterpriseSubscriptionsList(enterpriseSubscriptionNetworkDataList));
                    }
                }
                refreshReadersResponse.setSuccessMessage(context.getString(R.string.message_reader_data_refresh_successfully));
            }
        } else if (readersDataResponse.getError() != null) {
            refreshReadersResponse.setError(readersDataResponse.getError());
        } else {
            // Reached when there is no error but the success flag is false. Code 9008 is used,
            // with a description only when a context is available.
            KSError error = new KSError();
            error.setCode(9008);
            if (context != null) {
                error.setDescription(context.getString(R.string.message_reader_data_refresh_error));
            }
            refreshReadersResponse.setError(error);
        }
        sendResponseOnApp(refreshReadersResponse);
    }

    /**
     * @param error {@link KSError}
     */
    private void sendError(final KSError error) {
        KSRefreshReadersResponse refreshReadersResponse = new KSRefreshReadersResponse();
        refreshReadersResponse.setError(error);
        sendResponseOnApp(refreshReadersResponse);
    }

    private void sendResponseOnApp(KSRefreshReadersResponse refreshReadersResponse) {
        // Posting to the main looper makes the callback run on the UI thread, whether this is
        // called from the worker thread or from a callback thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            KSServiceCallback callback = mCallback.get();
            if (callback != null) {
                callback.onResponse(refreshReadersResponse);
            }
        });
    }

    private void fetchTouringDataForProspectLeaseHolder() {
        // Applies only to prospect leaseholders who do not unlock with a server command. The
        // stored last touring sync time is reset to 0 before the tour data service is scheduled.
        if (KSAllegionTouringUtil.isProspectLeaseHolder() && !KSAllegionTouringUtil.shouldUnlockWithServerCommand()) {
            KSAppPreference.saveLastTouringSyncingTime(0L);
            KSAllegionTouringUtil.scheduleTourDataService();
        }
    }

    /**
     * Returns true when PKOC syncing was required and its service has been scheduled, and false
     * when no syncing was needed.
     */
    private boolean syncPKOCKeyWithServer() {
        boolean isPKOCKeySynced = false;
        if (KSBLEUtil.isPKOCKeySyncingRequired()) {
            KSBLEUtil.scheduleUpdatePKOCCredentialsService();
            isPKOCKeySynced = true;
        }
        return isPKOCKeySynced;
    }

    /**
     * A cardholder counts as registered only when both isRegisteredUser and isPinSet are true.
     * Returns a new list, which is empty when the input has no such entry.
     */
    private List<KSCardHolderData> getRegisteredCardHolders(List<KSCardHolderData> cardHolderDataList) {
        List<KSCardHolderData> registeredCardHolderData = new ArrayList<>();
        for (KSCardHolderData cardHolderData : cardHolderDataList) {
            if (cardHolderData.isRegisteredUser() && cardHolderData.isPinSet()) {
                registeredCardHolderData.add(cardHolderData);
            }
        }
        return registeredCardHolderData;
    }

    /**
     * Reads configurations only for registered cardholders and skips those with none stored.
     * Nothing changes if there is no context, no registered cardholder or no configuration.
     */
    private void processGlobalBLESettingsData() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            KSAppDatabase localDB = KSDatabaseUtil.getDatabaseInstance(context);
            List<KSCardHolderData> cardHolderDataList = KSDatabaseUtil.getCardholdersData(localDB);
            List<KSCardHolderData> registeredCardHolderData = getRegisteredCardHolders(cardHolderDataList);
            List<KSCardHolderConfigurationData> cardholderConfigurationDataList = null;
            if (!registeredCardHolderData.isEmpty()) {
                cardholderConfigurationDataList = new ArrayList<>();
                for (KSCardHolderData cardHolderData : registeredCardHolderData) {
                    KSCardHolderConfigurationData cardholderConfig = KSDatabaseUtil.getCardholderConfigurationData(localDB, cardHolderData.getCardholderID());
                    if (cardholderConfig != null) {
                        cardholderConfigurationDataList.add(cardholderConfig);
                    }
                }
            }
            KSDatabaseUtil.closeDatabase(localDB);
            // Before merging, the preferences are reset to hands-free mode with both residential
            // flags false. process then sets each flag back to true only if some configuration
            // asks for it, and always overwrites the mode.
            if (!registeredCardHolderData.isEmpty() && (cardholderConfigurationDataList != null && !cardholderConfigurationDataList.isEmpty())) {
                KSAppPreference.setEnterpriseModeOfOperation(KSModeOfOperations.HANDS_FREE_MODE);
                KSAppPreference.setEnterpriseType(false);
                KSAppPreference.setHandsfreeSupportedForResidential(false);
                process(cardholderConfigurationDataList);
            }
        }
    }

    /**
     * Merges the configurations into global preferences. The two residential flags become true if
     * any configuration has them. The mode only moves up the order foreground, then low power,
     * then hands-free, and stops checking once it reaches hands-free. Example: configurations with
     * LOW_POWER, FOREGROUND, HANDS_FREE go FOREGROUND to LOW_POWER, stay at LOW_POWER, then become
     * HANDS_FREE.
     */
    private void process(List<KSCardHolderConfigurationData> cardHolderConfigurationDataList) {
        boolean allegionSupport = false;
        boolean handsfreeSupport = false;
        boolean enterpriseTypeSupport = false;
        // Starts at foreground, so if no configuration asks for low power or hands-free, the
        // hands-free default stored by the caller is replaced with foreground.
        int modeOfOperation = KSModeOfOperations.FOREGROUND_MODE;
        for (KSCardHolderConfigurationData cardHolderConfigurationData : cardHolderConfigurationDataList) {
            if (cardHolderConfigurationData.isAllegion2LocksSupported() && !allegionSupport) {
                allegionSupport = true;
            }
            if (cardHolderConfigurationData.isHandsFreeSupportedForResidential() && !handsfreeSupport) {
                KSAppPreference.setHandsfreeSupportedForResidential(true);
                handsfreeSupport = true;
            }
            if (cardHolderConfigurationData.isEnterpriseTypeResidential() && !enterpriseTypeSupport) {
                KSAppPreference.setEnterpriseType(true);
                enterpriseTypeSupport = true;
            }
            if (modeOfOperation != KSModeOfOperations.HANDS_FREE_MODE) {
                int enterpriseModeOfOperation = cardHolderConfigurationData.getEnterpriseModeOfOperation();
                // Any other value from a configuration, including foreground itself, never changes
                // the mode.
                if ((modeOfOperation == KSModeOfOperations.FOREGROUND_MODE &&
                        (enterpriseModeOfOperation == KSModeOfOperations.LOW_POWER_MODE || enterpriseModeOfOperation == KSModeOfOperations.HANDS_FREE_MODE))
                        ||
                        (modeOfOperation == KSModeOfOperations.LOW_POWER_MODE &&
                                enterpriseModeOfOperation == KSModeOfOperations.HANDS_FREE_MODE)) {
                    modeOfOperation = enterpriseModeOfOperation;
                }
            }
        }
        KSAppPreference.setEnterpriseModeOfOperation(modeOfOperation);
    }

    /**
     * Schedules Allegion initialization only when CMS data with a cardholder ID exists, at least
     * one cardholder is registered, the primary user's cardholder is among the registered ones,
     * and Allegion 2 locks are supported. Each failed condition is only logged.
     */
    private void refreshAllegionData() {
        DallanexLogger.i(TAG, "refreshAllegionData");
        KSAppDatabase localDB = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        List<KSCardHolderData> cardHolderDataList = KSDatabaseUtil.getCardholdersData(localDB);
        KSAllegionCMSData allegionCMSData = KSBLEAllegionCredentialsUtil
                .getAllegionCMSForInitialization(
                        KSDatabaseUtil.getCardholdersAllegionCMSData(localDB),
                        cardHolderDataList);
        // Closed only after both the cardholder list and the Allegion CMS data have been read from
        // the same instance.
        KSDatabaseUtil.closeDatabase(localDB);

        if (allegionCMSData == null || TextUtils.isEmpty(allegionCMSData.getCardholderID())) {
            DallanexLogger.i(TAG, "refreshAllegionData: allegionCMSData is null or cardHolder Id in allegionCMSData is null.");
        } else {
            List<KSCardHolderData> registeredCardHolderDataList = getRegisteredCardHolders(cardHolderDataList);
            if (!registeredCardHolderDataList.isEmpty()) {
                // A probe holding only the primary cardholder ID is built so that contains can
                // match it. The match therefore depends on how KSCardHolderData defines equality.
                KSCardHolderData registeredCardHolderData = new KSCardHolderData();
                registeredCardHolderData.setCardholderID(KSAppPreference.getPrimaryUserCardHolderId());
                if (registeredCardHolderDataList.contains(registeredCardHolderData) && KSAppPreference.isAllegion2LocksSupported()) {
                    // The negation of the stored enrollment flag is passed to the scheduled
                    // service.
                    KSAllegionInitService.scheduleAllegionInitService(!KSAppPreference.isAllegionEnrollmentFlag());
                } else {
                    DallanexLogger.i(TAG, "refreshAllegionData: PrimaryUserCardHolderId : " + KSAppPreference.getPrimaryUserCardHolderId() + " not exist in cardHolderDataList or not has allegion2LockSupport.");
                }
            } else {
                DallanexLogger.i(TAG, "refreshAllegionData: cardHolderDataList size is 0 or less");
            }
        }
    }
}
