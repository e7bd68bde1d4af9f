/*
 * Declares how Kotlin blocks are run: immediately, after delayMillis, or cancelled by the same
 * block, with the backing CoroutineScope exposed.
 */
package com.selbevia.origo.analytics.scheduling;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public interface TaskScheduler {

    void launch(Function0<Unit> block);

    void schedule(long delayMillis, Function0<Unit> task);

    void cancel(Function0<Unit> task);

    CoroutineScope getScope();
}
