/*
 * Schedules RxJava work on Android's main thread by posting Runnables to one Handler on the main
 * Looper, shared through a single instance. Each Worker keeps its pending tasks in a
 * CompositeSubscription, so cancelling one task or the whole worker removes the matching callbacks
 * from the Handler.
 */
package com.mellarel.security.mobileaccess;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/** Runs work on Android's main thread through a Handler. */
final class AndroidMainThreadScheduler extends Scheduler {
    private static final AndroidMainThreadScheduler INSTANCE = new AndroidMainThreadScheduler();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    static AndroidMainThreadScheduler instance() {
        return INSTANCE;
    }

    @Override
    public Worker createWorker() {
        return new Worker() {
            private final CompositeSubscription mTasks = new CompositeSubscription();

            @Override
            public Subscription schedule(Action0 action) {
                return schedule(action, 0, TimeUnit.MILLISECONDS);
            }

            @Override
            public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
                // Once the worker is unsubscribed, nothing is posted and an already-cancelled
                // subscription comes back.
                if (mTasks.isUnsubscribed()) {
                    return Subscriptions.unsubscribed();
                }
                // The Runnable must reach its own subscription, which exists only after the
                // Runnable is built, so a one-slot array passes it in.
                final Subscription[] taskRef = new Subscription[1];
                final Runnable runnable = () -> {
                    // Checks again at run time, because the worker may be unsubscribed between
                    // posting and running.
                    if (!mTasks.isUnsubscribed()) {
                        mTasks.remove(taskRef[0]);
                        action.call();
                    }
                };
                final Subscription task = Subscriptions.create(() -> mHandler.removeCallbacks(runnable));
                taskRef[0] = task;
                mTasks.add(task);
                // The delay is truncated to whole milliseconds: 1500 microseconds posts after 1
                // ms.
                mHandler.postDelayed(runnable, unit.toMillis(delayTime));
                return task;
            }

            @Override
            public void unsubscribe() {
                mTasks.unsubscribe();
            }

            @Override
            public boolean isUnsubscribed() {
                return mTasks.isUnsubscribed();
            }
        };
    }
}
