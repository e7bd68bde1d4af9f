/*
 * Provides the single ConfigurationService, created eagerly; the private constructor prevents any
 * other instance.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.ConfigurationBaseService

class ConfigurationService private constructor() : ConfigurationBaseService() {
    companion object {
        val instance: ConfigurationService = ConfigurationService()
    }
}
