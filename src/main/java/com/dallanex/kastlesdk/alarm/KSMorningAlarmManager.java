package com.dallanex.kastlesdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * class to provide distribution of schedule for morning alarm  for scanning within working hour.
 */

public class KSMorningAlarmManager {

    public static final String TAG = "KSMorningAlarmManager";
    /*
     * Margin time for triggering the start alarm before the Office/Expected In Time
     * Which is equal to 30 minutes.
     */
    public static final int START_TIME_MARGIN_IN_MIN = 30;

    /*
     * Margin time after the Office/Expected Out Time for triggering the stop alarm,
     * which is equal to 60 minutes.
     */
    public static final int STOP_TIME_MARGIN_IN_MIN = 60;

    /**
     * API method to register schedule for office time alarm
     * for alarm receiver on after configured intervals of time
     */
    public static void scheduleMorningAlarmJob() {
        // Residential enterprises get no office alarms, so any alarms that are still pending are
        // cancelled rather than left to fire.
        if (KSAppPreference.isEnterpriseTypeResidential()) {
            KSMorningAlarmManager morningAlarmManager = new KSMorningAlarmManager();
            morningAlarmManager.cancelOfficeAlarm();
            DallanexLogger.i(TAG, "ScheduleMorningAlarmJob - Enterprise Mode Residential, Skipping Scheduling Alarm");
        } else {
            // Scheduling runs on a separate thread, so the alarms may not be registered yet when
            // this method returns.
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isResidenceMode = KSAppPreference.isRegisterUser();
                    boolean isPinSet = KSAppPreference.isPinSet();
                    // Alarms are only set up for a registered user who has a PIN. Otherwise
                    // nothing is cancelled or scheduled here.
                    if (isResidenceMode && isPinSet) {
                        // Despite the names, these values are used as minutes since midnight. For
                        // example, 540 means 09:00 and 1020 means 17:00.
                        int officeInTimeInMills = KSUserPreferenceUtil.getInTimeValues();
                        int officeOutTimeInMills = KSUserPreferenceUtil.getOutTimeValues();
                        KSMorningAlarmManager morningAlarmManager = new KSMorningAlarmManager();
                        DallanexLogger.d(TAG, "scheduleMorningAlarmJob");
                        morningAlarmManager.scheduleOfficeAlarms(officeInTimeInMills, officeOutTimeInMills);
                    }
                }
            });
            worker.start();
        }
    }

    /**
     * Reschedules the office alarms when the working days, InTime or OutTime in the given
     * preferences differ from the stored ones. Mode of operation 4 cancels the office alarms.
     *
     * @param userPreferenceModel Model containing advanced setting preference.
     */
    public void rescheduleTimer(KSAdvanceSettingModel userPreferenceModel) {
        if (KSAppPreference.isEnterpriseTypeResidential()) {
            KSMorningAlarmManager morningAlarmManager = new KSMorningAlarmManager();
            morningAlarmManager.cancelOfficeAlarm();
            DallanexLogger.i(TAG, "RescheduleTimer - Enterprise Mode Residential, Skipping Scheduling Alarm");
        } else {
            DallanexLogger.d(TAG, "rescheduleTimer");
            // Mode of operation 4 removes all office alarms instead of rescheduling them.
            if (userPreferenceModel.getModeOfOperation() == KSModeOfOperations.FOREGROUND_MODE) {
                cancelOfficeAlarm();
            } else {
                int currentOfficeDays = KSUserPreferenceUtil.getWorkingDays();
                int existingOfficeInTime = KSUserPreferenceUtil.getInTimeValues();
                int existingOfficeOutTime = KSUserPreferenceUtil.getOutTimeValues();

                int tempOfficeDays = userPreferenceModel.getWorkingDays();
                int tempOfficeInTime = userPreferenceModel.getOfficeStartTime();
                int tempOfficeOutTime = userPreferenceModel.getOfficeEndTime();

                // Working days count as a change, but only the times are passed on. The working
                // day itself is checked when an alarm fires, through isWorkingDay.
                boolean isChanged = (
                        (currentOfficeDays != tempOfficeDays)
                                || (existingOfficeInTime != tempOfficeInTime)
                                || (existingOfficeOutTime != tempOfficeOutTime)
                );

                if (isChanged) {
                    scheduleOfficeAlarms(tempOfficeInTime, tempOfficeOutTime);
                }
            }
        }
    }

    /**
     * API method to cancel schedule/pending for office time alarm
     * for alarm receiver on after configured intervals of time
     */
    public void cancelOfficeAlarm() {
        DallanexLogger.i(TAG, "Cancelling Schedule Morning Alarm.");
        Set<String> morningAlarmIds = KSAppPreference.getMorningAlarmIds();
        PendingIntent alarmIntent = null;
        Context ctx = DallanexManager.getInstance().getAppContext();
        // Without a context or stored ids there is nothing to cancel, but the stored ids are still
        // cleared below.
        if ((ctx != null) && (morningAlarmIds != null)
                && (morningAlarmIds.size() > 0)) {
            for (String pendingAlarmIdStr : morningAlarmIds) {
                try {
                    // Ids are stored as strings. An unparseable entry is logged and skipped, and
                    // the loop continues.
                    int pendingAlarmID = Integer.parseInt(pendingAlarmIdStr);
                    Intent intent = getMorningAlarmIntent(pendingAlarmID >= 200000000
                            ? KSMorningAlarmReceiver.STOP_ALARM_ACTION : KSMorningAlarmReceiver.START_ALARM_ACTION);
                    alarmIntent = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) ? PendingIntent.getBroadcast(ctx, pendingAlarmID, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT) :
                            PendingIntent.getBroadcast(ctx, pendingAlarmID, intent, PendingIntent.FLAG_UPDATE_CURRENT |
                                    PendingIntent.FLAG_MUTABLE);
                    AlarmManager alarmManager = getAlarmManager();
                    if (alarmManager != null) {
                        alarmManager.cancel(alarmIntent);
                    }
                    alarmIntent.cancel();
                } catch (NumberFormatException e) {
                    DallanexLogger.e(TAG, null, e);
                }
            }
        }
        // Free pending alarm id saved in preference.
        Set<String> tempArrList = null;
        // The stored set is cleared even if some alarms could not be cancelled.
        KSAppPreference.saveOrUpdateMorningAlarmIds(tempArrList);
    }


    /**
     * API method to scheduleOfficeAlarms start alarm trigger date/time & stop alarm trigger date/time
     * for next 3 days according to configured Office's Intimes &  Outtimes in application setting
     * for alarm receiver on after configured intervals of time
     *
     * @param tempOfficeInVal  parameter to get current office in value.
     * @param tempOfficeOutVal parameter to get current office out value.
     */
    private void scheduleOfficeAlarms(int tempOfficeInVal, int tempOfficeOutVal) {
        // Existing alarms are cancelled first so their ids do not stay in the stored set next to
        // the new ones.
        cancelOfficeAlarm();

        //scheduleOfficeAlarms alarm to stop and start service
        //Set the time margin for 30 minutes before office InTime as start alarm trigger time
        int startSchedule = tempOfficeInVal - START_TIME_MARGIN_IN_MIN;
        //Set the time margin for 60 minutes after office Outtime as stop alarm trigger time
        int stopSchedule = tempOfficeOutVal + STOP_TIME_MARGIN_IN_MIN;

        // With InTime 540, the start is 510, which is 8 h 30 min. With OutTime 1020, the stop is
        // 1080, which is 18 h 0 min.
        int startScheduleHours = startSchedule / 60;
        int startScheduleMinutes = startSchedule % 60;

        int stopScheduleHours = stopSchedule / 60;
        int stopScheduleMinutes = stopSchedule % 60;

        Calendar currentCalendar = Calendar.getInstance();
        long currentTime = currentCalendar.getTimeInMillis();

        DallanexLogger.d(TAG, "InTime: " + tempOfficeInVal + " , OutTime: " + tempOfficeOutVal + " , currentTime: " + currentTime);
        // Only the hour and minute are replaced. The date and seconds stay as now, so these two
        // values serve only to compare against the current time.
        currentCalendar.set(Calendar.HOUR_OF_DAY, startScheduleHours);
        currentCalendar.set(Calendar.MINUTE, startScheduleMinutes);
        long scheduleInTime = currentCalendar.getTimeInMillis();

        currentCalendar.set(Calendar.HOUR_OF_DAY, stopScheduleHours);
        currentCalendar.set(Calendar.MINUTE, stopScheduleMinutes);
        long scheduleOutTime = currentCalendar.getTimeInMillis();

        //Set alarms starting from the current day
        int alarmNum = 3;
        Set<String> alarmIds = new HashSet<>();
        // Three days are covered, each with one start alarm and one stop alarm.
        for (int daysInterval = 0; daysInterval < alarmNum; daysInterval++) {
            //get today InTime and schedule it from tomorrow as we are already passed office time
            int scheduleIntTimeDays = (currentTime > scheduleInTime ? (daysInterval + 1) : daysInterval);

            //get today outTime and schedule it for tomorrow if already passed outTime for 1 hr from current time
            int scheduleOutTimeDays = (currentTime > scheduleOutTime ? (daysInterval + 1) : daysInterval);

            /*
             * if user starts app after outTime and intime then an extra stop alarm
             * is set for currentTime+1hr.
             */
            if (currentTime > scheduleOutTime) {
                if (daysInterval == 0) {
                    DallanexLogger.d(TAG, "scheduleOfficeAlarms schedule for 1 hr after current time");
                    long rescheduledStopTime = new KSMorningAlarmPresenter().getRescheduledOfficeStopTime();
                    // Ids use 100000000 for starts and 200000000 for stops, plus the yyyyMMdd
                    // date. An 8-digit date is at most 99991231, so start ids (at most 199991231)
                    // never reach the stop range.
                    int stopAlarmJobId = scheduleAlarm(rescheduledStopTime, 200000000, KSMorningAlarmReceiver.STOP_ALARM_ACTION);
                    alarmIds.add(stopAlarmJobId + "");
                }
                scheduleOutTimeDays = daysInterval + 1;
            }


            //set alarm to start morning alarm
            int startAlarmJobId = scheduleAlarm(scheduleIntTimeDays, startScheduleHours, startScheduleMinutes, 100000000, KSMorningAlarmReceiver.START_ALARM_ACTION);
            alarmIds.add(startAlarmJobId + "");

            // set alarm to stop morning alarm
            int stopAlarmJobId = scheduleAlarm(scheduleOutTimeDays, stopScheduleHours, stopScheduleMinutes, 200000000, KSMorningAlarmReceiver.STOP_ALARM_ACTION);
            alarmIds.add(stopAlarmJobId + "");
        }

        if (alarmIds.size() > 0) {
            KSAppPreference.saveOrUpdateMorningAlarmIds(alarmIds);
        }
    }

    /**
     * Method to calculate future date/time by appending the same reference date/date
     * for schedule a new job at particular time
     * for alarm receiver on after configured intervals of time
     *
     * @param dayToAdd         Parameter to calculate future date/date based on reference date.
     * @param scheduleHours    parameter to be used as schedule Hours
     * @param scheduleMinutes  parameter to be used as schedule Minutes
     * @param prefixActionType integer parameter to get prefix used inside each time schedule job
     *                         for managing distributed schedule for both start & stop alarm jobs
     * @return parameter value return pending id for scheduled job.
     */
    private int scheduleAlarm(int dayToAdd, int scheduleHours, int scheduleMinutes, int prefixActionType, String action) {
        DallanexLogger.d(TAG, "scheduleAlarm: prefixActionType: " + prefixActionType + " , day: " + dayToAdd + " , scheduled time: " + scheduleHours + ":" + scheduleMinutes);
        Calendar currentCalender = Calendar.getInstance();
        // Days are added before the hour and minute are set, so the time of day applies to the
        // target date.
        currentCalender.add(Calendar.DATE, dayToAdd);
        currentCalender.set(Calendar.HOUR_OF_DAY, scheduleHours);
        // Seconds are zeroed so the alarm fires at the start of the minute. Milliseconds are kept
        // from the current time.
        currentCalender.set(Calendar.SECOND, 0);
        currentCalender.set(Calendar.MINUTE, scheduleMinutes);
        long scheduleTime = currentCalender.getTimeInMillis();

        // The same action on the same calendar day always gives the same request code. With
        // FLAG_UPDATE_CURRENT, a later alarm for that day replaces the earlier one.
        int requestCode = generatePendingIntentId(prefixActionType, scheduleTime);
        scheduleAlarm(getMorningAlarmIntent(action), requestCode, scheduleTime);
        return requestCode;
    }

    /**
     * Method to schedule a new job at a particular time
     * for alarm receiver
     *
     * @param scheduleTime     long time to execute job at
     * @param prefixActionType prefix used to generate the pending id of the job.
     * @return parameter value return pending id for scheduled job.
     */
    int scheduleAlarm(long scheduleTime, int prefixActionType, String action) {
        Calendar currentCalender = Calendar.getInstance();
        DallanexLogger.d(TAG, "scheduleAlarm: prefixActionType: " + prefixActionType + " , timeInMills: " + scheduleTime + " , currentTime: " + currentCalender.get(Calendar.HOUR_OF_DAY) + ":" + currentCalender.get(Calendar.MINUTE));
        int requestCode = generatePendingIntentId(prefixActionType, scheduleTime);
        scheduleAlarm(getMorningAlarmIntent(action), requestCode, scheduleTime);
        return requestCode;
    }

    /**
     * Method to register an exact alarm with the Alarm Manager for the given intent and time.
     * On Android S and above the alarm is only set when exact alarms are allowed.
     *
     * @param intent        intent broadcast when the alarm fires
     * @param requestCode   request code of the pending intent
     * @param scheduleTime  parameter value to get scheduled schedule time for particular job.
     */
    private void scheduleAlarm(Intent intent, int requestCode, long scheduleTime) {
        DallanexLogger.d(TAG, "scheduleAlarm: requestCode: " + requestCode + " , alarmTime: " + scheduleTime);
        Context ctx = DallanexManager.getInstance().getAppContext();
        // With no context or intent, nothing is scheduled, but the callers still return and store
        // the request code.
        if ((ctx == null) || (intent == null)) return;

        PendingIntent alarmIntent;
        // The receiver reads this extra to remove the fired alarm's id from the stored set.
        intent.putExtra(KSMorningAlarmReceiver.ARG_PENDING_INTENT_ID, requestCode);
        int versionNumber = Build.VERSION.SDK_INT;

        // From Android S onward, a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE
        // explicitly.
        if (versionNumber < Build.VERSION_CODES.S) {
            alarmIntent = PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            alarmIntent = PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }

        AlarmManager alarmManager = getAlarmManager();
        if (versionNumber >= Build.VERSION_CODES.S) {
            // If exact-alarm access is not granted, the alarm is silently not set and no caller is
            // told.
            if (null != alarmManager && alarmManager.canScheduleExactAlarms()) {
                KSLogger.i(null, TAG, "setExactAndAllowWhileIdle method invoke");
                // RTC_WAKEUP uses wall-clock time and wakes the device. The allow-while-idle
                // variant still fires in Doze.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduleTime, alarmIntent);
            } else {
                KSLogger.i(null, TAG, "setExactAndAllowWhileIdle not invoked as Alarm and reminder access not allowed");
            }
        } else if (null != alarmManager) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduleTime, alarmIntent);
        }
    }

    /**
     * Method to generate unique pending id for alarm event based on prefix for action  and schedule time
     * for alarm receiver on after configured intervals of time
     *
     * @param preFixJobId       integer parameter for appending to generate the unique pending id
     * @param alarmScheduleTime paramter value to generate the unique pending id.
     * @return parameter value return pending id for scheduled job.
     */
    private int generatePendingIntentId(int preFixJobId, long alarmScheduleTime) {
        DallanexLogger.d(TAG, "generatePendingIntentId: preFixJobId: " + preFixJobId + " , alarmScheduleTime: " + alarmScheduleTime);
        // The format uses the default time zone, so the id matches the local calendar day of the
        // alarm.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String dateString = simpleDateFormat.format(alarmScheduleTime);
        // An example is 200000000 plus an 8-digit date, giving a 9-digit id. This stays well below
        // Integer.MAX_VALUE.
        return preFixJobId + Integer.parseInt(dateString);
    }

    /**
     * Method to return Intent object based on the  provided alarm name
     * for alarm receiver on after configured intervals of time
     *
     * @param action String parameter value to get intent according to action name.
     * @return Intent value to get intent according to action name.
     */
    private Intent getMorningAlarmIntent(String action) {
        // Returns null when there is no app context, in which case scheduleAlarm skips
        // registration.
        Intent morningServiceIntent = null;
        Context ctx = DallanexManager.getInstance().getAppContext();
        if (ctx != null) {
            morningServiceIntent = new Intent(ctx, KSMorningAlarmReceiver.class);
            morningServiceIntent.setAction(action);
        }
        return morningServiceIntent;
    }

    /**
     * Method to get alarm manager object based on app context.
     *
     * @return AlarmManager object of application context.
     */
    private AlarmManager getAlarmManager() {
        Context ctx = DallanexManager.getInstance().getAppContext();
        AlarmManager alarmManager = null;
        if (ctx != null) {
            alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }
}
