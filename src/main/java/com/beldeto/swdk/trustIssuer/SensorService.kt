/*
 * Provides a single shared SensorService whose behavior comes from SensorBaseService.
 */
package com.beldeto.swdk.trustIssuer

import com.beldeto.swdk.baseCore.SensorBaseService

class SensorService private constructor() : SensorBaseService() {
    companion object { val instance: SensorService = SensorService() }
}
