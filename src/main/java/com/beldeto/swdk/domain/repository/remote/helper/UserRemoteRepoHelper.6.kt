package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.serverapi.models.CardSystemBaseResponse
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICredentialSystemMapper
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {

    // Maps a card system response to an entity, caches it and stores it in the database.
    private suspend fun saveCardSystem(cardSystemBaseResponse: CardSystemBaseResponse?) {
        // A null response is skipped without any log line, and nothing is mapped, cached or
        // stored.
        if (cardSystemBaseResponse != null) {
            val cardSystem: CredentialSystem =
                MapperManager.getInstance()
                    .getMapper<ICredentialSystemMapper>()
                    .fromDtoToEntity(cardSystemBaseResponse)
            // cache
            cardSystem.let {
                // The cache is written before the database, so if the database write throws, the
                // entity stays cached but unstored.
                CacheHelper.getInstance().getEntityCache<CredentialSystem>().put(it)
            }
            // database
            cardSystem.let {
                DatabaseHelper.getInstance().set(it)
            }
            // Reached only after both writes succeed.
            Log.d(cardSystemBaseResponse, "SAVE: CardSystem -> ${cardSystem.id}")
        }
    }
}
