package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.logs.Log

class SessionImpl : DomainBase(), ISession {
    private var lastRetrieveTime: Long = Long.MIN_VALUE

    /**
     * Loads the last retrieve time from the stored [AppState] if not known yet and
     * throws [ErrorCode.TimeMismatchError] when the device clock is more than
     * three hours behind it.
     */
    private suspend fun checkValidTime() {
        // Non-positive means unknown, so storage is re-read on each call until a positive time
        // appears.
        if (lastRetrieveTime <= 0) {
            LocalRepoBase.singleEntity<AppState>("ID", this)?.let {
                lastRetrieveTime = it.lastRetrieveTime
            }
        }
        // With no positive stored time, the check passes.
        if (lastRetrieveTime <= 0) return
        // 3600000 * 3 = 10,800,000 ms (three hours); a stored 12:00 passes while the clock reads
        // 09:00 or later.
        val isTimeValid = Utility.currentMilliSecs + 3600000 * 3 >= lastRetrieveTime
        Log.d(this, "checkValidTime - isValid: $isTimeValid")
        if (!isTimeValid) throw ErrorDetail(errorCode = ErrorCode.TimeMismatchError)
    }

    companion object {
         val instance by lazy { SessionImpl() }
    }


}
