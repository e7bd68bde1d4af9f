/*
 * Looks up the stored touring credential for one reader ID in the local database and delivers it
 * as a KSAllegionTourCredentialResponse, without any network call. execute proceeds only with a
 * non-empty security token and a user that KSBLEUtil.isValidUser accepts. Otherwise it reports
 * error 9003 with the description "Authentication failed." The lookup runs on a new background
 * thread. sendResponse always posts through the main looper, so the callback runs on the main
 * thread on both the success and the error path.
 */
package com.dallanex.kastlesdk.services.api;

import android.os.Handler;
import android.os.Looper;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionTourCredentialResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionTourCredentialsData;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionCredentialData;

import java.util.ArrayList;
import java.util.List;

public class KSAllegionOfflineTourCredentialAPI {

    private static final String TAG = "KSAllegionOfflineTourCredentialAPI";
    private KSServiceCallback mCallback;
    /**
     * Lookup key for the database query; set once in the constructor.
     */
    private int mReaderId;

    public KSAllegionOfflineTourCredentialAPI(KSServiceCallback dallanexServiceCallback, int readerId) {
        mReaderId = readerId;
        mCallback = dallanexServiceCallback;
    }

    public void execute(){
        String securityToken = Utils.getSecurityTokenFromPreference();
        if(!securityToken.equals("") && KSBLEUtil.isValidUser()){
            // Each call starts a fresh thread, so the database is never read on the caller's
            // thread.
            new Thread(this::loadDataFromDatabase).start();
        }
        else{
            KSError error = new KSError();
            error.setCode(9003);
            error.setDescription("Authentication failed.");
            sendResponse(null, error);
        }
    }

    private void loadDataFromDatabase(){
        KSAppDatabase database =KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        KSAllegionCredentialData credentialData= KSDatabaseUtil.getAllegionTouringDataByReaderId(database, mReaderId);
        // The database is closed before the response is built; the fetched object is used after
        // the close.
        KSDatabaseUtil.closeDatabase(database);

        // Logs only whether a row was found, not its contents.
        DallanexLogger.d(TAG, "data fetched from database: "+(credentialData != null));
        sendResponse(credentialData, null);
    }

    private void sendResponse(KSAllegionCredentialData dallanexAllegionCredentialData, KSError error) {
        // Posting to the main looper makes delivery independent of whichever thread called
        // sendResponse.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                KSAllegionTourCredentialResponse response = new KSAllegionTourCredentialResponse();

                KSAllegionTourCredentialsData credentialResponseData = new KSAllegionTourCredentialsData();
                List<KSAllegionCredentialData> credentialDataList = new ArrayList<>();
                // A missing row gives an empty list rather than null data, so the list holds zero
                // or one item.
                if(dallanexAllegionCredentialData!=null) {
                    DallanexLogger.d(TAG, "sendResponse: credential data from database available");
                    credentialDataList.add(dallanexAllegionCredentialData);
                }
                credentialResponseData.setCredentialData(credentialDataList);

                response.setData(credentialResponseData);
                // On error the prepared data is replaced with null, so a response never carries
                // both an error and data.
                if (error != null) {
                    response.setError(error);
                    response.setData(null);
                }
                mCallback.onResponse(response);
            }
        });
    }


}
