/*
 * Provides one shared EventLogBaseService object, reachable only through the companion instance.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.EventLogBaseService

class EventLogService private constructor() : EventLogBaseService() {

    companion object {
        val instance = EventLogService()
    }
}
