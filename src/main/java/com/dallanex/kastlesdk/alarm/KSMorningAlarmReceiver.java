package com.dallanex.kastlesdk.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Receiver Called when alarm triggered automatically as per set schedule timer for morning
 */
public class KSMorningAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "KSMorningAlarmReceiver";
    public static final String START_ALARM_ACTION = "start_alarm";
    public static final String STOP_ALARM_ACTION = "stop_alarm";
    public static final String ARG_PENDING_INTENT_ID = "alarm_pending_intent_id";

    private Context mContext;
    private KSMorningAlarmPresenter mPresenter;

    /**
     * This method is called when alarm is trigger based on current action(START_ALARM_ACTION or STOP_ALARM_ACTION) it will call separate methods accordingly
     *
     * @param context  receiver registered context for receiving alarm event
     * @param receivedIntent received intent context to receive alarm event
     */
    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        DallanexLogger.d(TAG, "onReceive alarm event");
        // Remove pendingId from preference saved data.
        int pendingId = receivedIntent.getIntExtra(ARG_PENDING_INTENT_ID, 0);
        if (pendingId != 0) {
            KSAppPreference.removeMorningAlarmId(pendingId + "");
        }
        mContext = context;

        // In foreground access mode, alarms do nothing, although their id has already been
        // removed.
        if (KSUserPreferenceUtil.isForegroundAccessMode()) {
            return;
        }

        boolean isResidenceMode = KSAppPreference.isRegisterUser();
        boolean isPinSet = KSAppPreference.isPinSet();
        if (isResidenceMode && isPinSet) {
            // A user-forced stop of the BLE service takes priority over scheduled starts and
            // stops.
            if(KSAppPreference.isBLEServiceForceStoped())
                return;
            mPresenter = new KSMorningAlarmPresenter();
            mPresenter.updateReaderData();
            String action = receivedIntent.getAction();
            // Actions other than start and stop are ignored after the reader data check.
            switch (action) {
                case START_ALARM_ACTION:
                    startAlarmProcessing();
                    break;
                case STOP_ALARM_ACTION:
                    stopAlarmProcessing();
                    break;
            }
        }
    }

    /*** A method to handle alarm trigger event for start of alarm based on preference time to start BLE service.**/
    private void startAlarmProcessing() {
        // Start alarms on non-working days leave the BLE service untouched.
        boolean canStartAlarm = mPresenter.isStartAlarmSetForToday();
        if (canStartAlarm) {
            DallanexLogger.i(TAG, "Office Start Alarm: Starting BLE Service");
            KSBLEManager.getInstance().startBLEService(2, true);
        }
    }

    /**
     * A method to handle alarm trigger event for stop of alarm based on preference time.
     * Stops the BLE service unless a reader was detected within the last hour,
     * in which case the stop alarm is rescheduled for the next hour.
     */
    private void stopAlarmProcessing() {
        // Stop alarms are also limited to working days. On other days the service is neither
        // stopped nor rescheduled.
        boolean canStopAlarm = mPresenter.isStartAlarmSetForToday();
        if (canStopAlarm) {
            boolean isLastReaderDetectedInMarginTime = mPresenter.isLastReaderDetectedInMarginTime();
            // While readers keep being seen, each stop alarm defers itself by another hour, so the
            // stop can repeat hourly.
            if (isLastReaderDetectedInMarginTime) {
                DallanexLogger.i(TAG, "Office End Alarm : Rescheduling Alarm for next hour to stop BLE Service");
                Intent intent = new Intent(mContext, KSMorningAlarmReceiver.class);
                intent.setAction(KSMorningAlarmReceiver.STOP_ALARM_ACTION);
                KSMorningAlarmManager morningAlarmManager = new KSMorningAlarmManager();
                // The stop prefix keeps this id in the same range as the regular stop alarms.
                int morningAlarmJobId = morningAlarmManager.scheduleAlarm(mPresenter.getRescheduledOfficeStopTime(), 200000000, KSMorningAlarmReceiver.STOP_ALARM_ACTION);
                Set<String> alarmArray = new HashSet<>();
                alarmArray.add(morningAlarmJobId + "");
                // The id is stored so that cancelOfficeAlarm can also cancel this rescheduled
                // stop.
                KSAppPreference.saveOrUpdateMorningAlarmIds(alarmArray);
            } else {
                DallanexLogger.i(TAG, "Office End Alarm : Stopping BLE Service as user is not in office premises");
                KSBLEManager.getInstance().stopBLEService();
            }
        }
    }
}
