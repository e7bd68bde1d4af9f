package com.mellarel.security.mobileaccess;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Action0;

/**
 * Wraps a scheduler so that its now() is the wall clock, which timeouts and timers measure
 * against whatever scheduler runs the work.
 */
final class Clock {
    private Clock() {
    }

    static Scheduler wrap(final Scheduler scheduler) {
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                return scheduler.createWorker();
            }

            @Override
            public long now() {
                return System.currentTimeMillis();
            }
        };
    }
}
