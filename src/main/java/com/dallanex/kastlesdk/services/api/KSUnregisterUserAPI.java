package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dallanex.dormakabaSDK.OfflineLockManager;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.response.KSUnregisterUserResponse;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.lang.ref.WeakReference;

/**
 * The callback is held through a WeakReference. If the caller has been collected by the time the
 * result is ready, the response is dropped.
 */
public class KSUnregisterUserAPI {
    /**
     * This class is responsible for handling the API call for unregistering a user.
     */
    private final static String TAG = "KSUnregisterUserAPI";

    private WeakReference<KSServiceCallback> mCallback;

    public KSUnregisterUserAPI(final KSServiceCallback callback) {
        mCallback = new WeakReference<>(callback);
    }

    /**
     * This method is responsible to unregister the user.
     * If a security token exists and the user is valid, it removes all the user data and
     * unregisters from the offline lock backend. Otherwise it returns an authentication error.
     */
    public void executeRequest() {
        // Runs off the calling thread; the result is posted back to the main looper in
        // sendResponse.
        new Thread(() -> {
            String securityToken = Utils.getSecurityTokenFromPreference();
            final KSUnregisterUserResponse responseObject = new KSUnregisterUserResponse();

            // Both a non-empty token and a valid user are needed; otherwise 9003 is returned and
            // no data is cleared.
            if (!securityToken.equals("") && KSBLEUtil.isValidUser()) {
                DallanexLogger.i(TAG, "Unregister User API request executed.");
                KSBLEUtil.clearUserData();

                // Success is set before the backend unregister call and does not depend on its
                // result.
                responseObject.setSuccess(true);

                OfflineLockManager.INSTANCE.fetchOFSInteractor().unRegisterWithBackend();

                Context context = DallanexManager.getInstance().getAppContext();
                if (context != null) {
                    responseObject.setSuccessMessage(context.getString(R.string.unregister_user_success_msg));
                }
            } else {
                DallanexLogger.i(TAG, "Unregister User API request error : Authentication failed.");

                final KSError error = new KSError();
                error.setCode(9003);
                error.setDescription("Authentication failed.");
                responseObject.setError(error);
            }

            sendResponse(responseObject);
        }).start();
    }

    private void sendResponse(final KSUnregisterUserResponse unregisterUserResponse) {
        new Handler(Looper.getMainLooper()).post(() -> {
            KSServiceCallback callback = mCallback.get();
            if (callback != null) {
                // Mark IPK syncing as pending again
                KSAppPreference.setIPKSyncingPendingStatus(true);
                callback.onResponse(unregisterUserResponse);
            }
        });
    }
}
