package com.dallanex.kastlesdk.alarm;

import android.content.Intent;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.KSUpdateReadersDataService;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.Calendar;

/**
 * Helper used by the morning alarm receiver to decide what to do when an alarm triggers.
 */

class KSMorningAlarmPresenter {
    private static final String TAG = "KSMorningAlarmPresenter";

    /**
     * Method to check if current day is within given working days.
     *
     * @return true if condition inside below method returns true.
     */
    boolean isStartAlarmSetForToday() {
        return (KSUserPreferenceUtil.isWorkingDay());
    }

    /**
     * Call to Update List of Readers once in a week
     */
    void updateReaderData() {
        long readerTimeStamp = KSAppPreference.getReadersRefreshTime();
        // 7 days × 24 × 60 × 60 × 1000 = 604,800,000 ms.
        long oneWeekTime = 7 * 24 * 60 * 60 * 1000L;
        //check if it's more than a week
        if (KSBLEUtil.hasDatePassed(readerTimeStamp, oneWeekTime)) {
            DallanexLogger.i(TAG, "Morning alarm: Readers data refresh");
            Intent readerServiceIntent = new Intent("FETCH_READERS_DATA");
            DallanexManager dallanexManager = DallanexManager.getInstance();
            // This runs on every start or stop alarm, but the refresh is only queued once the
            // stored time is more than a week old.
            KSUpdateReadersDataService.enqueueWork(dallanexManager.getAppContext(), readerServiceIntent);
        }
    }

    /**
     * Method to check if the last reader was found within the last hour.
     *
     * @return true if condition inside below method returns true.
     */
    boolean isLastReaderDetectedInMarginTime() {
        Calendar currentCalendar = Calendar.getInstance();
        long currentTime = currentCalendar.getTimeInMillis();
        long maxReaderTime = KSBLEServiceDataModel.getInstance().getLastReaderScanTime();
        //if the last scanned reader is within 1 hr grace time
        return (maxReaderTime + KSMorningAlarmManager.STOP_TIME_MARGIN_IN_MIN * 60 * 1000) >= currentTime;
    }

    /**
     * Method to return time  set by adding 1 hr from current time
     *
     * @return long value for the rescheduledOfficeStopTime
     */
    long getRescheduledOfficeStopTime() {
        Calendar currentCalendar = Calendar.getInstance();
        // The minutes are kept and seconds are zeroed, so 14:37:22 becomes 15:37:00. A lenient
        // Calendar rolls hour 24 over to 00 on the next day.
        currentCalendar.set(Calendar.HOUR_OF_DAY, currentCalendar.get(Calendar.HOUR_OF_DAY) + 1);
        currentCalendar.set(Calendar.SECOND, 0);
        return currentCalendar.getTimeInMillis();
    }
}
