/*
 * Runs caller actions as coroutines on three scopes, each with its own SupervisorJob and the
 * shared ExceptionHandler, so one failing action does not cancel the others. schedule waits and
 * then runs on ioScope, launch runs at once on uiScope, and cancel runs on backgroundScope.
 * schedule and cancel each keep their last job and drop a new call while that job is still active.
 */
package com.selbevia.origo.analytics.scheduling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CoroutineScheduler: TaskScheduler {
  private val errorHandler = ExceptionHandler()

  /**
   * All three scopes use Dispatchers.IO and differ only in the job that owns their children.
   */
  private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + errorHandler)
  private val backgroundScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + errorHandler)
  private val uiScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + errorHandler)

  private var actionJob: Job? = null
  private var loopJob: Job? = null

  override fun schedule(delayMillis: Long, action: () -> Unit) {
    launchAction(
      delayMillis = delayMillis,
      action = action
    )
  }

  override fun launch(action: () -> Unit) {
    return uiScope.launch {
      action()
    }.let { Unit }
  }

  override fun cancel(action: () -> Unit) {
    // Only one such job runs at a time
    if (loopJob?.isActive == true) return
    loopJob = backgroundScope.launch {
      action()
    }
  }

  private fun getIoScope(): CoroutineScope = ioScope
  private fun getBackgroundScope(): CoroutineScope = backgroundScope
  override fun getScope(): CoroutineScope = uiScope

  private fun launchAction(
    delayMillis: Long,
    action: () -> Unit
  ) {
    // A pending delayed action is not replaced
    if (actionJob?.isActive == true) return
    with(ioScope) {
      actionJob = launch {
        // A delayMillis of zero or less resumes at once.
        delay(delayMillis)
        action()
      }
    }
  }
}
