/*
 * Wraps ApiFactory's MEL error handling as a Kotlin one-argument function.
 */
package com.selbevia.origo.statistics;

import com.selbevia.origo.analytics.error.MelSdkError;

import kotlin.jvm.functions.Function1;

final class MelErrorHandler implements Function1 {

    private final ApiFactory reporter;

    @Override
    public final Object invoke(Object result) {
        // The cast throws for input that is not a MelSdkError, and the reporter's return value is
        // passed back unchanged.
        return reporter.onMelError((MelSdkError) result);
    }

    public MelErrorHandler(final ApiFactory reporter) {
        this.reporter = reporter;
    }
}
