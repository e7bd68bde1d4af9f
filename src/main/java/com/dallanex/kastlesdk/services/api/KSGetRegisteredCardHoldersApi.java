/*
 * Lists the card holders stored on the device that are registered and have a PIN set, and delivers
 * them to the callback on the main thread. execute first checks the primary user's security token
 * and validity, then whether an application context exists, and any failure sends an error at
 * once. Otherwise a new thread reads all card holder rows, filters and maps them into
 * mCardHolderList, closes the database and calls sendResponse. sendResponse posts the result to
 * the main looper and drops it if the callback has already been garbage collected.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.response.KSRegisteredCardHolder;
import com.dallanex.kastlesdk.services.api.model.response.KSRegisteredCardHolderResponse;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KSGetRegisteredCardHoldersApi {

    /**
     * Held weakly so that a pending request does not keep the caller alive; if the caller is
     * collected before the thread finishes, the result is discarded.
     */
    private WeakReference<KSServiceCallback> mCallback;

    /**
     * Assigned only by loadDataFromDatabase; error responses replace it with null.
     */
    private List<KSRegisteredCardHolder> mCardHolderList;

    public KSGetRegisteredCardHoldersApi(KSServiceCallback callback) {
        mCallback = new WeakReference<>(callback);
    }

    public void execute() {
//      preparing an error if user token does not exist in the shared preference or user is not valid.
        if (TextUtils.isEmpty(KSAppPreference.getPrimaryUserSecurityToken()) || !KSBLEUtil.isValidUser()) {
            KSError dallanexError = new KSError();
            dallanexError.setCode(9003);
            dallanexError.setDescription("Authentication failed.");
            sendResponse(dallanexError);
        } else {

            // The database is opened with this context, so without it a 9013 error with no
            // description is sent instead of reading.
            if (DallanexManager.getInstance().getAppContext() == null) {
                KSError dallanexError = new KSError();
                dallanexError.setCode(9013);
                sendResponse(dallanexError);
            } else {
                // The read runs off the calling thread, so execute returns before the callback
                // runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadDataFromDatabase();
                    }
                }).start();
            }
        }
    }

    private void loadDataFromDatabase() {
        final KSAppDatabase appDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        // All card holder rows are loaded, and filtering happens in memory.
        final List<KSCardHolderData> cardHolderDataList = KSDatabaseUtil.getCardholdersData(appDatabase);
//        get registered card holder details from the above data.
        mCardHolderList = registeredCardHolder(cardHolderDataList);
//      closing the database connection after reading process is done.
        KSDatabaseUtil.closeDatabase(appDatabase);

//        sending response for database data reading.
        sendResponse(null);
    }

    /**
     * Keeps only rows with both the registered and PIN-set flags; for example, three rows of which
     * one lacks a PIN give a two-item list. Empty input gives an empty list, not null.
     */
    private List<KSRegisteredCardHolder> registeredCardHolder(List<KSCardHolderData> cardHolderDataList) {
        List<KSRegisteredCardHolder> list = new ArrayList<>();

        for (KSCardHolderData holderData : cardHolderDataList) {
            if (holderData.isRegisteredUser() && holderData.isPinSet()) {
                KSRegisteredCardHolder cardHolder = new KSRegisteredCardHolder();
                cardHolder.setCardholderID(holderData.getCardholderID());
                cardHolder.setFirstName(holderData.getFirstName());
                cardHolder.setLastName(holderData.getLastName());
                cardHolder.setBuildingNumber(holderData.getBuildingNumber());
                list.add(cardHolder);
            }
        }

        return list;
    }

    /**
     * Posting to the main looper makes the callback run on the main thread, including for errors
     * sent directly from execute.
     */
    private void sendResponse(KSError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                KSRegisteredCardHolderResponse registeredCardHolderResponse = new KSRegisteredCardHolderResponse();
                registeredCardHolderResponse.setCardHolderList(mCardHolderList);

                if (error != null) {
                    registeredCardHolderResponse.setError(error);
                    // Error responses always carry a null list, even if data was loaded.
                    registeredCardHolderResponse.setCardHolderList(null);
                }

                KSServiceCallback callback = mCallback.get();
                if (callback != null) {
                    callback.onResponse(registeredCardHolderResponse);
                }
            }
        });
    }
}
