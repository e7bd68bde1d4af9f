package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.session.ISession

class SessionImpl private constructor() : DomainBase(), ISession {
    private var lastRetrieveTime = Long.MIN_VALUE

    companion object {
        /**
         * Lazy gives one shared instance.
         */
        val instance: SessionImpl by lazy { SessionImpl() }
    }

    // Stores the last retrieve time in the saved app state, if one is known.
    private suspend fun saveServerTime() {
        // Long.MIN_VALUE means no time is known yet, so zero or negative values are never written.
        if (lastRetrieveTime <= 0L) {
            return
        }

        // Nothing is saved when no AppState is stored yet.
        LocalRepoBase.asyncGet<AppState>("ID")?.let {
            it.lastRetrieveTime = lastRetrieveTime
            LocalRepoBase.asyncCache(it)
            LocalRepoBase.asyncUpdate<AppState>(it)
        }
    }

}
