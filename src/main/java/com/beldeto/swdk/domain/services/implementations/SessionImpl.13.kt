package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.session.ISession

/**
 * The constructor is private, so use instance.
 */
class SessionImpl private constructor() : DomainBase(), ISession {

    override suspend fun getCreManagerServiceUrl(): String {
        var entity: ServerApiContext? = LocalRepoBase.getSingleEntity()
        entity = doAfterGet(entity)
        // Returns an empty string, never null, when no context is stored or it has no server URL.
        return entity?.serverUrl ?: ""
    }

    companion object {
        /** Implementation of the Singleton Design Pattern in Kotlin **/
        val instance: SessionImpl by lazy { SessionImpl() }
    }
}
