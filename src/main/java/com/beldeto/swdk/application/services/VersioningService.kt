/*
 * Singleton of VersioningBaseService, created with the companion and reached only through
 * instance.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.VersioningBaseService

class VersioningService private constructor() : VersioningBaseService() {

    companion object {
        val instance: VersioningService = VersioningService()
    }
}
