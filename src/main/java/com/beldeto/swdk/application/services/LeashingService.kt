/*
 * Provides one shared LeashingBaseService object, reachable only through the companion instance.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.LeashingBaseService

class LeashingService private constructor() : LeashingBaseService(){
    companion object {
        val instance = LeashingService()
    }
}
