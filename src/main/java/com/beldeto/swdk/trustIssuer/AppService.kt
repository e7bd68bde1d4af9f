/*
 * Provides a single shared AppService whose behavior is all inherited from AppServiceBase.
 */
package com.beldeto.swdk.trustIssuer

import com.beldeto.swdk.baseCore.AppServiceBase

class AppService private constructor() : AppServiceBase() {
    companion object {
        val instance: AppService = AppService()
    }
}
