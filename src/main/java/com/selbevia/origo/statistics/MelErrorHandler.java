package com.selbevia.origo.statistics;

import com.selbevia.origo.analytics.error.MelSdkError;

import kotlin.jvm.functions.Function1;

final class MelErrorHandler implements Function1 {

    private final MelEventTracker reporter;

    @Override
    public final Object invoke(Object result) {
        // Input that is not a MelSdkError throws ClassCastException. The tracker's return value is
        // passed back.
        return reporter.logSdkError((MelSdkError) result);
    }

    public MelErrorHandler(final MelEventTracker reporter) {
        this.reporter = reporter;
    }
}
