/*
 * Provides one shared ConfigurationService; the private constructor leaves instance as the only
 * way to obtain it.
 */
package com.beldeto.swdk.trustIssuer

import com.beldeto.swdk.baseCore.ConfigurationBaseService

class ConfigurationService private constructor() : ConfigurationBaseService() {
    companion object { val instance: ConfigurationService = ConfigurationService() }
}
