/*
 * Provides a single shared EventLogService that adds nothing to EventLogBaseService.
 */
package com.beldeto.swdk.trustIssuer

import com.beldeto.swdk.baseCore.EventLogBaseService

class EventLogService private constructor() : EventLogBaseService() {
    companion object { val instance: EventLogService = EventLogService() }
}
