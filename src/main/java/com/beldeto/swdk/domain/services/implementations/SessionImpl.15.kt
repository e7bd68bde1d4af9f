package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.domain.entities.event.reporting.enums.SdkMode
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.utils.logs.Log

class SessionImpl : DomainBase(), ISession {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first callers share one instance.
         */
        val instance: SessionImpl by lazy { SessionImpl() }
    }

    override suspend fun isSessionValid(): Boolean {
        return try {
            Log.d(this, "=== CHECK SESSION ===")
            val setting = LocalRepoBase.get<Setting>(this, "ID")
            val activeUser = this.getActiveUserId()
            Log.v(this, "ActiveUser -> $activeUser")
            // A missing user context or credential counts as not valid rather than ending the
            // check.
            val existedActiveUser = LocalRepoBase.get<UserContext>(this, activeUser)?.credential?.isValid()
                ?: false
            Log.v(this, "existedActiveUser -> $existedActiveUser")
            // In offline SDK mode the session stays valid without an active user
            existedActiveUser || setting?.sdkMode == SdkMode.Offline.ordinal
        } catch (ex: Exception) {
            // Any failure, such as reading the setting or the active user, reports the session as
            // invalid instead of propagating.
            Log.e(this, "Session is invalid, ex=$ex")
            false
        }.also { Log.d(this, "=== IS SESSION VALID = $it") }
    }
}
