/*
 * Acts as the coroutine exception handler for the scheduler's scopes: uncaught failures from
 * launched actions reach handleException, which calls two Android static methods, discards their
 * results and does not rethrow.
 */
package com.selbevia.origo.analytics.scheduling

import android.telephony.cdma.CdmaCellLocation
import android.view.ViewConfiguration
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler),
  CoroutineExceptionHandler {
  
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    ViewConfiguration.getKeyRepeatDelay()
    CdmaCellLocation.convertQuartSecToDecDegrees(0)
  }
}
