/*
 * Holds a single AppService, built lazily on first access to instance.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.AppServiceBase

class AppService : AppServiceBase() {
    companion object {
        val instance: AppService by lazy { AppService() }
    }
}
