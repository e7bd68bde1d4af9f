/*
 * Warns a BLE callback when the device clock and a server-supplied time differ by more than 30
 * seconds, but only when the system automatic-time setting is off. checkTimeDifference stores the
 * callback, checks isTimeAutomatic, then starts a thread that requests a heartbeat from the
 * internal service interactor. The response data is parsed as a UTC timestamp and compared with
 * the current UTC time in whole seconds. On a larger gap the callback gets a BLE_HEARTBEAT_ERROR
 * model, first through notifyState and then through onError.
 */
package com.dallanex.kastlesdk.ble.process;

import android.provider.Settings;

import com.dallanex.kastlesdk.DallanexConstants.KSBLEReaderErrorCode;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.KSBLECallback;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.response.KSCommonResponse;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class KSHeartBeatPresenter {

    private final static String TAG = KSHeartBeatPresenter.class.getSimpleName();
    /**
     * Each call replaces this reference, so a response still in flight is delivered to whichever
     * callback was stored most recently.
     */
    private WeakReference<KSBLECallback> mBLECallback;

    public void checkTimeDifference(KSBLECallback bleCallback){
        mBLECallback = new WeakReference<>(bleCallback);

        // With automatic time on, no heartbeat request is made and no error can be raised.
        if(isTimeAutomatic())
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                DallanexManager.getInstance().fetchInternalServiceManagerInteractor().bleHeartBeat(new KSServiceCallback() {
                    @Override
                    public void onResponse(KSServiceResponse response) {
                        if(response != null && response.getError() == null) {
                            try {
                                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                                Calendar calendarDeviceTime = Calendar.getInstance(timeZone);
                                long deviceTimeFinal = calendarDeviceTime.getTimeInMillis() / 1000;
                                KSCommonResponse commonResponse = (KSCommonResponse) response;
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S", Locale.US);
                                simpleDateFormat.setTimeZone(timeZone);
                                // This reuses the calendar that supplied deviceTimeFinal, so the
                                // device time has to be read before this line overwrites it.
                                calendarDeviceTime.setTime(simpleDateFormat.parse(commonResponse.getData()));
                                long serverTimeFinal = calendarDeviceTime.getTimeInMillis() / 1000;

                                // Absolute gap in seconds. For example, device 1000 and server
                                // 1040 give 40, which exceeds 30 and raises the error, while a gap
                                // of exactly 30 does not.
                                long finalDiffInSeconds = 0;
                                if (deviceTimeFinal > serverTimeFinal)
                                    finalDiffInSeconds = deviceTimeFinal - serverTimeFinal;
                                else
                                    finalDiffInSeconds = serverTimeFinal - deviceTimeFinal;

                                if (finalDiffInSeconds > 30) {
                                    if (mBLECallback == null)
                                        return;

                                    // If the referent has been collected while the request was
                                    // pending, the mismatch is dropped.
                                    KSBLECallback bleCallback = mBLECallback.get();
                                    if (bleCallback == null)
                                        return;
                                    KSBLEReaderErrorModel readerErrorModel = new KSBLEReaderErrorModel();
                                    readerErrorModel.setErrorCode(KSBLEReaderErrorCode.BLE_HEARTBEAT_ERROR);
                                    readerErrorModel.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.ble_heartbeat_message));

                                    bleCallback.notifyState(readerErrorModel);
                                    bleCallback.onError(readerErrorModel);
                                }
                            } catch (ParseException e) {
                                // A data string that doesn't match the pattern ends here, so only
                                // a log entry results and no error reaches the callback.
                                DallanexLogger.e(TAG, e.getMessage());
                            }
                        }
                    }
                });
            }
        }).start();

    }

    private boolean isTimeAutomatic() {
        boolean autoTimeCheck = false;
        // Without an app context the setting can't be read, so the time counts as manual and the
        // server check runs.
        if (DallanexManager.getInstance().getAppContext() != null)
            autoTimeCheck = Settings.Global.getInt(DallanexManager.getInstance().getAppContext().getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;

        return autoTimeCheck;
    }
}
