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
                if (mTasks.isUnsubscribed()) {
                    return Subscriptions.unsubscribed();
                }
                final Runnable runnable = () -> {
                    if (!mTasks.isUnsubscribed()) {
                        action.call();
                    }
                };
                mHandler.postDelayed(runnable, unit.toMillis(delayTime));
                final Subscription task = Subscriptions.create(() -> mHandler.removeCallbacks(runnable));
                mTasks.add(task);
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
