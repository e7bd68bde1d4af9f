/*
 * WorkManager worker that rebuilds an elevator building and floor from JSON input data and sends
 * them through KSSetElevatorPreferencesApi. It blocks its background thread on a latch until the
 * callback answers or 60 seconds pass. Only a non-null response with no error counts as sent;
 * anything else asks WorkManager to retry. On success the worker cancels its own work id, which
 * ends a periodic request, then reports success.
 */
package com.dallanex.kastlesdk.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.KSSetElevatorPreferencesApi;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;
import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sends a default elevator floor that was saved while offline ("ElevatorBuilding" and
 * "ElevatorFloor", as JSON) once a network is there; the periodic work ends when the server took
 * it.
 */
public class KSSetElevatorPreferenceWorker extends Worker {
    private static final String TAG = KSSetElevatorPreferenceWorker.class.getSimpleName();

    public KSSetElevatorPreferenceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Gson gson = new Gson();
        KSElevatorBuilding building = gson.fromJson(getInputData().getString("ElevatorBuilding"), KSElevatorBuilding.class);
        KSElevatorFloor floor = gson.fromJson(getInputData().getString("ElevatorFloor"), KSElevatorFloor.class);
        // One-element array so the callback lambda can write the result; it stays false if the
        // latch times out.
        final boolean[] sent = new boolean[1];
        CountDownLatch done = new CountDownLatch(1);
        new KSSetElevatorPreferencesApi(building, floor, response -> {
            sent[0] = response != null && response.getError() == null;
            done.countDown();
        }).execute();
        try {
            done.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; sent stays false, so the work is retried.
            Thread.currentThread().interrupt();
        }
        DallanexLogger.i(TAG, "doWork : default floor sent : " + sent[0]);
        if (!sent[0]) {
            return Result.retry();
        }
        WorkManager.getInstance(getApplicationContext()).cancelWorkById(getId());
        return Result.success();
    }
}
