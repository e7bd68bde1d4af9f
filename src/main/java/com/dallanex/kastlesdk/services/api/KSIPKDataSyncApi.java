/*
 * Runs the IPK update request, then works through the returned cardholders one at a time, and
 * finally reports one response through the caller's callback. For each cardholder it may replace
 * the PKOC key and request new virtual credentials. Each server callback continues on a new
 * thread, which calls updateVirtualCredentials again until the list is used up. The instance state
 * is shared across these threads: the list is consumed from its head, along with the current
 * cardholder ID and a failure flag that is never reset. That makes one instance good for a single
 * run.
 */
package com.dallanex.kastlesdk.services.api;

import com.dallanex.kastlesdk.DallanexManager;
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

import java.util.List;

public class KSIPKDataSyncApi {
    private final static String TAG = "KSIPKDataSyncApi";

    private KSServiceCallback mCallback = null;
    private String mAction = null;
    private String mCurrentCardHolderId = null;
    private List<KSCardholderDetailsNetworkData> mCardHolderDataList = null;
    /**
     * Set when any cardholder's virtual credential update fails or returns no cards. Once it is
     * set, the completion preference is not saved at the end of the run.
     */
    private boolean mIsVirtualCredentialsFailure = false;

    public KSIPKDataSyncApi(KSServiceCallback callback, String action) {
        mCallback = callback;
        mAction = action;
    }

    /**
     * Error 9013 is reported when there is no app context and 9000 when there is no network. If an
     * IPK sync is already in progress, the method returns without ever calling the callback.
     */
    public void executeRequest() {
        if (DallanexManager.getInstance().getAppContext() == null) {
            sendResponse(Utils.prepareError(9013));
            return;
        }

        if (Utils.isNetworkAvailable() == false) {
            sendResponse(Utils.prepareError(9000));
        } else {
            if (KSAPIServiceDataModel.getInstance().isIPKSyncInProgress() == false) {
                execute();
            } else {
                DallanexLogger.i(TAG, "executeRequest : IPK syncing already in progress");
            }
        }
    }


    private void execute() {
        KSUpdateIPKAPI api = new KSUpdateIPKAPI(updateIPKCallback);
        api.executeRequest();
    }

    /**
     * Handles the cardholder at the head of the list. A skipped cardholder is removed and handled
     * recursively; a requested one continues from the callback. When the list is empty or null,
     * completion is saved only if nothing failed, and the callback receives a null error.
     */
    private void updateVirtualCredentials() {
        if (mCardHolderDataList != null && mCardHolderDataList.size() > 0) {
            KSCardholderDetailsNetworkData data = mCardHolderDataList.get(0);
            mCurrentCardHolderId = String.valueOf(data.getCardholderId());

            if (shouldUpdateVirtualCredentials(mCurrentCardHolderId)) {
                try {
                    // A failed deletion is logged and ignored, so a new key pair is still
                    // generated.
                    boolean result = KSPKOCCredentialsManager.getInstance().deleteCardHolderPKOCKey(mCurrentCardHolderId);
                    DallanexLogger.i(TAG, "Deleted Existing IPK - " + result);
                } catch (Exception ex) {
                    DallanexLogger.e(TAG, null, ex);
                }

                Utils.generatePKOCKeyPair(mCurrentCardHolderId);
                // The head is removed before the request starts, because the callback may run on
                // another thread and read the list.
                mCardHolderDataList.remove(0);
                KSUpdateVirtualCredentialAPI virtualCredentialAPI = new KSUpdateVirtualCredentialAPI(String.valueOf(data.getCardholderId()), updateVirtualCredentialsCallback);
                virtualCredentialAPI.executeRequest();

            } else {
                mCardHolderDataList.remove(0);
                updateVirtualCredentials();
            }
        } else {
            if (mIsVirtualCredentialsFailure == false) {
                KSAppPreference.setVirtualCredentialUpdateCompleted(true);
            }
            sendResponse(null);
        }
    }

    /**
     * For REGISTER_IPK every cardholder is updated. For other actions, a cardholder is skipped
     * only when it is unknown locally or is registered with a PIN set, and it already has a PKOC
     * card. Example: registered with a PIN and holding a PKOC card returns false; registered
     * without a PIN returns true.
     */
    private boolean shouldUpdateVirtualCredentials(String cardholderId) {
        boolean result = true;
        if (mAction.equals("REGISTER_IPK") == false) {
            DallanexLogger.i(TAG, "shouldUpdateVirtualCredentials: card holder ID : " + cardholderId);
            KSCardHolderData cardHolderData = KSAPIServiceDataModel.getInstance().getCardHolderData(cardholderId);
            if (cardHolderData == null || (cardHolderData.isRegisteredUser() == true && cardHolderData.isPinSet() == true)) {
                if (KSAPIServiceDataModel.getInstance().isPKOCCardExistsForCardHolder(cardholderId) == true) {
                    result = false;
                }
            }
        }

        return result;
    }

    KSServiceCallback updateVirtualCredentialsCallback = callbackResponse -> {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                KSUpdateVirtualCredentialsResponse response = (KSUpdateVirtualCredentialsResponse) callbackResponse;
                // An empty card list counts as a failure, but in every case the chain moves on to
                // the next cardholder.
                if (response.getError() == null && response.getData() != null) {
                    if (response.getData().getCardDetailsList().size() > 0) {
                        new KSUpdateIPKDataHandler().saveVirtualCredentials(mCurrentCardHolderId, response.getData());
                    } else {
                        DallanexLogger.i(TAG, "No card detail found in updating virtual credential" + " - " + mCurrentCardHolderId);
                        mIsVirtualCredentialsFailure = true;
                    }
                } else {
                    String description = response.getError() != null ? response.getError().getDescription() : "";
                    DallanexLogger.i(TAG, "Error in updating virtual credentials" + description + " - " + mCurrentCardHolderId);
                    mIsVirtualCredentialsFailure = true;
                }
                updateVirtualCredentials();
            }
        };

        Thread thread = new Thread(runnable);
        thread.start();
    };

    KSServiceCallback updateIPKCallback = callbackResponse -> {
        Runnable runnable = () -> {
            KSUpdateIPKResponse response = (KSUpdateIPKResponse) callbackResponse;
            // On success, the cardholder credentials are saved, and the response's own list
            // becomes the work queue that is consumed from its head. If the list is empty, the
            // error passed on is null, so the caller sees no error.
            if (response.getError() == null) {
                List<KSCardholderDetailsNetworkData> list = response.getData().getCardHolderData();
                if (list.isEmpty() == false) {
                    new KSUpdateIPKDataHandler().saveCardHolderCredentials(list);
                    mCardHolderDataList = list;
                    updateVirtualCredentials();
                } else {
                    DallanexLogger.i(TAG, "No record found in updating IPK");
                    sendResponse(callbackResponse.getError());  //notifying the error
                }
            } else {
                DallanexLogger.i(TAG, "Error in updating IPK" + response.getError().getDescription());
                sendResponse(response.getError());  //notifying the error
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    };

    /**
     * mCallback must be non-null. It is called on whichever thread reaches the end of the chain.
     */
    private void sendResponse(KSError error) {
        KSServiceResponse response = new KSServiceResponse();
        response.setError(error);
        mCallback.onResponse(response);
    }
}
