/*
 * Declares delayed, immediate and background launching of actions, plus access to a coroutine
 * scope.
 */
package com.selbevia.origo.analytics.scheduling

import kotlinx.coroutines.CoroutineScope

interface TaskScheduler {
  fun schedule(delayMillis: Long, action: () -> Unit)

  fun launch(action: () -> Unit)

  fun cancel(action: () -> Unit)

  fun getScope(): CoroutineScope
}
