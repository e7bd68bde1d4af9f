/*
 * Syncs IPK data at registration time and reports one result to the caller's callback. After
 * checks for app context and network, it runs the update-IPK request and saves the returned
 * cardholder credentials. It then walks the cardholder list from its head, one cardholder at a
 * time. For each eligible cardholder it replaces the PKOC key and requests virtual credentials,
 * and each response is handled on a new thread that moves on to the next head. Failures collect in
 * mFailedCardHolderIDMap and a sticky flag; once the list is empty, the flag picks a success or
 * error 9002 response, then a user-preferences job is enqueued.
 */
package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardholderDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSUpdateIPKResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSUpdateVirtualCredentialsResponse;
import com.dallanex.kastlesdk.storage.database.KSUpdateIPKDataHandler;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.HashMap;
import java.util.List;

public class KSIPKDataSyncForRegistrationApi {
    private static final String TAG = KSIPKDataSyncForRegistrationApi.class.getSimpleName();
    /**
     * Receives the final response. If an IPK sync is already in progress, executeRequest only logs
     * and this callback is never called.
     */
    private final KSServiceCallback mCallback;
    private final String mAction;
    /**
     * Maps each failed cardholder ID to its reason. A repeated ID overwrites the earlier reason,
     * and the map is only logged when the walk ends.
     */
    private final HashMap<String, String> mFailedCardHolderIDMap;
    /**
     * Work queue taken from the IPK response; null until then. Entries are removed from the head
     * as they are handled, which changes the response's own list.
     */
    private List<KSCardholderDetailsNetworkData> mCardHolderDataList = null;
    /**
     * Cardholder whose virtual-credential request is in flight. The callback reads it to know whom
     * the saved credentials or the failure belong to.
     */
    private String mCurrentCardHolderId;
    /**
     * Once set it stays true for this instance, so one failed cardholder turns the whole sync into
     * error 9002.
     */
    private boolean mIsVirtualCredentialsFailure;

    public KSIPKDataSyncForRegistrationApi(KSServiceCallback callback, String action) {
        this.mCallback = callback;
        this.mAction = action;
        mFailedCardHolderIDMap = new HashMap<>();
    }

    /**
     * Checks run in order: a missing context returns 9013 at once, then no network returns 9000.
     * Otherwise the sync starts only if the shared data model shows no IPK sync in progress.
     */
    public void executeRequest() {
        if (DallanexManager.getInstance().getAppContext() == null) {
            sendResponse(Utils.prepareError(9013));
            return;
        }
        if (!Utils.isNetworkAvailable()) {
            sendResponse(Utils.prepareError(9000));
        } else if (!KSAPIServiceDataModel.getInstance().isIPKSyncInProgress()) {
            execute();
        } else {
            DallanexLogger.i(TAG, "executeRequest : IPK syncing already in progress");
        }
    }

    private void execute() {
        // The result arrives in updateIPKCallback, which drives every later step.
        new KSUpdateIPKAPI(updateIPKCallback).executeRequest();
    }

    /**
     * Callback for the update virtual credentials api.
     */
    KSServiceCallback updateVirtualCredentialsCallback = response -> {
        // Each response is handled on a fresh thread, so saving, key generation and the next
        // request run off the thread that delivered the callback.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                KSUpdateVirtualCredentialsResponse virtualCredentialsResponse = (KSUpdateVirtualCredentialsResponse) response;
                // Success needs both no error and non-null data. An empty card-details list still
                // counts as a failure, with the fixed reason "registration failed".
                if (virtualCredentialsResponse.getError() == null && virtualCredentialsResponse.getData() != null) {
                    if (!virtualCredentialsResponse.getData().getCardDetailsList().isEmpty()) {
                        new KSUpdateIPKDataHandler().saveVirtualCredentials(mCurrentCardHolderId, virtualCredentialsResponse.getData());
                    } else {
                        String result = "No card detail found in updating virtual credential";
                        DallanexLogger.i(TAG, result + " - " + mCurrentCardHolderId);
                        mFailedCardHolderIDMap.put(mCurrentCardHolderId, "registration failed");
                        mIsVirtualCredentialsFailure = true;
                    }
                } else {
                    String result;
                    if (virtualCredentialsResponse.getError() != null) {
                        // The description is appended with no separator after the fixed text.
                        result = "Error in updating virtual credentials" + virtualCredentialsResponse.getError().getDescription();
                    } else {
                        result = "Registration failed";
                    }
                    DallanexLogger.i(TAG, result + " - " + mCurrentCardHolderId);
                    mFailedCardHolderIDMap.put(mCurrentCardHolderId, result);
                    mIsVirtualCredentialsFailure = true;
                }
                // Moves on whether this cardholder succeeded or not, so one failure does not stop
                // the rest of the list.
                updateVirtualCredentials();
            }
        };
        new Thread(runnable).start();
    };

    /**
     * Callback for IPK api.
     */
    KSServiceCallback updateIPKCallback = response -> {
        Runnable runnable = () -> {
            KSUpdateIPKResponse ipkResponse = (KSUpdateIPKResponse) response;
            // On this branch getData() is used without a null check.
            if (ipkResponse.getError() == null) {
                List<KSCardholderDetailsNetworkData> cardHolderData = ipkResponse.getData().getCardHolderData();
                if (!cardHolderData.isEmpty()) {
                    new KSUpdateIPKDataHandler().saveCardHolderCredentials(cardHolderData);
                    // Stored only after the credentials are saved, so the walk starts from data
                    // already in storage.
                    mCardHolderDataList = cardHolderData;
                    updateVirtualCredentials();
                } else {
                    String errorMessage = "No record found in updating IPK";
                    DallanexLogger.i(TAG, errorMessage);
                    // The error is null on this branch, so the caller gets a response without an
                    // error. The completion preference and the preferences job are not touched.
                    sendResponse(response.getError());
                }
            } else {
                String errorMessage = "Error in updating IPK" + ipkResponse.getError().getDescription();
                DallanexLogger.i(TAG, errorMessage);
                sendResponse(ipkResponse.getError());
            }
        };
        new Thread(runnable).start();
    };

    /**
     * Takes the list head. An eligible cardholder starts one request and returns; the callback
     * calls back in here. An ineligible one is removed and the method recurses at once. Example:
     * for [A, B, C] where B is ineligible, A's request runs; its callback skips B and starts C;
     * C's callback finds the list empty and sends the final result.
     */
    private void updateVirtualCredentials() {
        if (mCardHolderDataList != null && !mCardHolderDataList.isEmpty()) {
            KSCardholderDetailsNetworkData cardHolderDetails = mCardHolderDataList.get(0);
            mCurrentCardHolderId = String.valueOf(cardHolderDetails.getCardholderId());
            if (shouldUpdateVirtualCredentials(mCurrentCardHolderId)) {
                try {
                    // A failed or throwing delete is only logged, and a new key pair is still
                    // generated.
                    boolean isDeleted = KSPKOCCredentialsManager.getInstance().deleteCardHolderPKOCKey(mCurrentCardHolderId);
                    DallanexLogger.i(TAG, "Deleted Existing IPK - " + isDeleted);
                } catch (Exception ex) {
                    DallanexLogger.e(TAG, null, ex);
                }
                Utils.generatePKOCKeyPair(mCurrentCardHolderId);
                // The head is removed before starting the request, because the callback may run on
                // another thread and read the list.
                mCardHolderDataList.remove(0);
                // Uses the ID from the removed head, captured before removal.
                new KSUpdateVirtualCredentialAPI(String.valueOf(cardHolderDetails.getCardholderId()), updateVirtualCredentialsCallback).executeRequest();
            } else {
                mCardHolderDataList.remove(0);
                updateVirtualCredentials();
            }
        } else {
            // An empty list ends the walk: with no failure, the completion preference is set and a
            // null error means success.
            if (!mIsVirtualCredentialsFailure) {
                KSAppPreference.setVirtualCredentialUpdateCompleted(true);
                sendResponse(null);
            } else {
                DallanexLogger.e(TAG, mFailedCardHolderIDMap.toString());
                KSError error = new KSError();
                error.setCode(9002);
                // Error 9002 with a localized description; the per-cardholder reasons go only to
                // the log.
                error.setDescription(DallanexManager.getInstance().getAppContext().getString(R.string.error_registration_virtual_credential_error));
                sendResponse(error);
            }
            // Runs after the response is sent, in both the success and failure cases.
            getUserPreferences();
        }
    }

    /**
     * Start service to GetUsersPreference api.
     */
    private void getUserPreferences() {
        KSGetUserPreferencesForIPKService.enqueueWork(DallanexManager.getInstance().getAppContext());
    }

    /**
     * For "REGISTER_IPK", only the primary user's cardholder is skipped. For any other action, a
     * cardholder is skipped when registered, with a PIN set and a PKOC card present. Any
     * exception, for example from missing cardholder data, logs and returns false, so that
     * cardholder is skipped rather than updated.
     */
    private boolean shouldUpdateVirtualCredentials(String currentCardHolderID) {
        try {
            if (mAction.equals("REGISTER_IPK")) {
                if (KSAppPreference.getPrimaryUserCardHolderId().equals(currentCardHolderID)) {
                    return false;
                }
            } else {
                KSCardHolderData cardHolderData = KSAPIServiceDataModel.getInstance().getCardHolderData(currentCardHolderID);
                if (cardHolderData.isRegisteredUser() && cardHolderData.isPinSet() && KSAPIServiceDataModel.getInstance().isPKOCCardExistsForCardHolder(currentCardHolderID)) {
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            DallanexLogger.e(TAG, null, ex);
        }
        return false;
    }

    private void sendResponse(KSError ksError) {
        // A null error means success; there is no payload.
        KSServiceResponse ksServiceResponse = new KSServiceResponse();
        ksServiceResponse.setError(ksError);
        mCallback.onResponse(ksServiceResponse);
    }
}
