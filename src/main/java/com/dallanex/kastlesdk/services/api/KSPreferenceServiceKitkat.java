/*
 * Plain started Service counterpart of the preference job. onStartCommand calls executeRequest,
 * which only logs, and returns START_STICKY so the system restarts the service if it kills it. The
 * callback, when invoked, refreshes reader data through KSUpdateReadersDataService and then stops
 * the service. onBind returns null, so the service cannot be bound.
 */
package com.dallanex.kastlesdk.services.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSPreferenceServiceKitkat extends Service{
    private static final String TAG = KSPreferenceServiceKitkat.class.getSimpleName();

    private KSServiceCallback mGetPreferenceServiceCallback = new KSServiceCallback() {
        @Override
        public void onResponse(final KSServiceResponse serviceResponse) {
            updateReadersData();
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        executeRequest();

        // With START_STICKY, the system recreates the service after it is killed and may call
        // onStartCommand again with a null intent.
        return Service.START_STICKY;
    }

    void executeRequest() {
        DallanexLogger.i(TAG, "Request to update default BLE Service Model");
    }

    private void updateReadersData() {
        Intent intent = new Intent("FETCH_READERS_DATA");
        KSUpdateReadersDataService.enqueueWork(DallanexManager.getInstance().getAppContext(), intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
