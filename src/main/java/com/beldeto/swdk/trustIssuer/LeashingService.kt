/*
 * Provides a single shared LeashingService that adds nothing to LeashingBaseService.
 */
package com.beldeto.swdk.trustIssuer

import com.beldeto.swdk.baseCore.LeashingBaseService

class LeashingService private constructor() : LeashingBaseService() {
    companion object { val instance: LeashingService = LeashingService() }
}
