/*
 * Replays stored tour acknowledgements in a background job that runs once any network is
 * available. Each preference entry is a JSON request. The job parses them into a list and sends
 * them one at a time through KSAllegionTouringUtil, and each reply is handled on a new thread. A
 * successful reply removes its entry from preferences. Codes 9000, 9001 or 9003 stop the run, and
 * any other failure moves on to the next request. The run ends through finishedJob once the list
 * is used up.
 */
package com.dallanex.kastlesdk.services.api;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSAllegionTourAcknowledgementModel;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionTourAcknowledgeResponse;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class KSAllegionTouringAcknowledgementDataService extends JobService {
    private static final String TAG = KSAllegionTouringAcknowledgementDataService.class.getSimpleName();

    private JobParameters mJobParameters = null;
    /**
     * Index of the next request to send. It is advanced before each send and not reset within this
     * object, so one run walks the list once.
     */
    private int arrayIndexCounter = 0;
    /**
     * Rebuilt from preferences by initiateAcknowledgementParamsList at the start of each run; null
     * before that.
     */
    private List<KSAllegionTourAcknowledgementModel> tourAcknowledgementModels;

    /**
     * Queues job 1010 to wait for any network and to persist across reboots. Calling again
     * replaces a pending job with that id.
     */
    public static void startTouringAcknowledgementDataJob() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                JobInfo jobInfo = new JobInfo.Builder(1010,
                        new ComponentName(context, KSAllegionTouringAcknowledgementDataService.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPersisted(true)
                        .build();
                scheduler.schedule(jobInfo);
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        mJobParameters = params;
        new Thread(new Runnable() {
            @Override
            public void run() {
                executeRequest();
            }
        }).start();
        // True keeps the job open while the sends run on the new thread; finishedJob closes it
        // later.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /**
     * Removes the first stored entry whose JSON text contains the serial number as a substring,
     * then writes the set back. Only one entry is removed per call, even if several contain that
     * serial.
     */
    private void deleteTouringAcknowledgementRequestParam(String readerSerialNumber) {
        Set<String> acknowledgementRequestParams = KSAppPreference.getTouringAcknowledgementRequestParams();
        Iterator<String> iterator = acknowledgementRequestParams.iterator();
        while (iterator.hasNext()) {
            String string = iterator.next();
            if (string.contains(readerSerialNumber)) {
                iterator.remove();
                break;
            }
        }
        KSAppPreference.setTouringAcknowledgementRequestParams(acknowledgementRequestParams);
    }

    private void executeRequest() {
        DallanexLogger.i(TAG, "start Touring Acknowledgement API from service");
        initiateAcknowledgementParamsList();
        invokeTouringAcknowledgementApi();
    }

    private void finishedJob() {
        if (mJobParameters != null) {
            jobFinished(mJobParameters, false);
        }
        DallanexLogger.i(TAG, "Allegion acknowledgement data service job finished");
    }

    /**
     * Example: three stored requests where the second fails with 9002. All three are sent, the
     * first and third entries are deleted, and the second stays stored for a later run. If the
     * second had failed with 9000 instead, the third would not be sent in this run.
     */
    private KSServiceCallback mTouringAcknowledgementServiceCallback = new KSServiceCallback() {
        @Override
        public void onResponse(KSServiceResponse response) {
            if (response instanceof KSAllegionTourAcknowledgeResponse) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        KSAllegionTourAcknowledgeResponse allegionTourAcknowledgeResponse =
                                (KSAllegionTourAcknowledgeResponse) response;
                        KSError error = response.getError();
                        boolean boolFinish = false;
                        if (error == null && allegionTourAcknowledgeResponse.isSuccess()) {
                            boolFinish = false;
                            deleteTouringAcknowledgementRequestParam(allegionTourAcknowledgeResponse.getReaderSerialNumber());
                            DallanexLogger.d(TAG, "Acknowledgement Request Params deleted successfully.");
                        } else {
                            // 9000 is what the acknowledgement API returns when the network is
                            // down, and 9003 when no security token is stored.
                            if (error.getCode() == 9000 ||
                                    error.getCode() == 9001 ||
                                    error.getCode() == 9003) {
                                boolFinish = true;
                            }
                        }
                        // arrayIndexCounter already points past the request just answered, so
                        // reaching the list size means every request has had its reply.
                        if (boolFinish || arrayIndexCounter >= tourAcknowledgementModels.size()) {
                            finishedJob();
                        } else {
                            invokeTouringAcknowledgementApi();
                        }
                    }
                }).start();
            }
        }
    };

    /**
     * Each stored string is decoded as one KSAllegionTourAcknowledgementModel. List order follows
     * the Set's iteration order, which need not match the order entries were saved.
     */
    private void initiateAcknowledgementParamsList() {
        Set<String> acknowledgementRequestParams = KSAppPreference.getTouringAcknowledgementRequestParams();
        Gson gson = new Gson();
        Type type = new TypeToken<KSAllegionTourAcknowledgementModel>() {}.getType();
        tourAcknowledgementModels = new ArrayList<>();
        for (String string : acknowledgementRequestParams) {
            KSAllegionTourAcknowledgementModel model = gson.fromJson(string, type);
            tourAcknowledgementModels.add(model);
        }
    }

    /**
     * The next send happens only from the callback, so at most one request is in flight. An empty
     * list ends the job at once.
     */
    private void invokeTouringAcknowledgementApi() {
        if (arrayIndexCounter >= tourAcknowledgementModels.size()) {
            finishedJob();
            return;
        }
        KSAllegionTourAcknowledgementModel model = tourAcknowledgementModels.get(arrayIndexCounter++);
        KSAllegionTouringUtil.invokeTouringAcknowledgementAPI(model, mTouringAcknowledgementServiceCallback);
    }
}
