/*
 * Singleton session service whose isNeedRefresh flag reads and writes
 * AppHelper.isNeedRefresh.value, so it stores nothing of its own.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.SessionBaseService
import com.beldeto.swdk.domain.services.helpers.app.AppHelper

class SessionService private constructor() : SessionBaseService() {

    companion object {
        val instance: SessionService = SessionService()
    }

    /**
     * Any change is seen by every reader of AppHelper.isNeedRefresh.
     */
    var isNeedRefresh: Boolean
        get() {
            return AppHelper.isNeedRefresh.value
        }

        set(value) {
            AppHelper.isNeedRefresh.value = value
    }
}
