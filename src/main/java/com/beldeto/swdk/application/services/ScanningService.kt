/*
 * Singleton of ScanningBaseService, held in the companion and reachable only through instance.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.ScanningBaseService

class ScanningService private constructor() : ScanningBaseService() {
    companion object {
        val instance: ScanningService = ScanningService()
    }
}
