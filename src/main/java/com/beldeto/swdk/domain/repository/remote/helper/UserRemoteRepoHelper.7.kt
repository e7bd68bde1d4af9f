package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.serverapi.models.CardSystemBaseResponse
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICredentialSystemMapper
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {

    /**
     * Maps each card system response to an entity, caches it, then writes it to the database.
     */
    private suspend fun saveCardSystem(cardSystems: Array<CardSystemBaseResponse>?) {
        // Save card systems
        cardSystems?.forEach {
            // The cast throws if the mapper returns anything other than a CredentialSystem, which
            // stops the loop before the remaining items.
            val cardSystem =
                (MapperManager.getInstance().getMapper<ICredentialSystemMapper>() as ICredentialSystemMapper)
                    .fromDtoToEntity(it) as CredentialSystem

            cardSystem.apply {
                // Step 1. To cache
                LocalRepoBase.saveToCache(cardSystem)

                // Step 2. To database
                val databaseHelper = DatabaseHelper.getInstance()
                // A null database mapping skips only the write. The cache entry from step 1
                // remains.
                MapperManager.getEntityToDbMapper<CredentialSystem>().fromEntityToDb(this)?.apply {
                    // With no database engine, the write falls back to the base query for
                    // CredentialSystem. If that is null too, nothing is stored, but the entity
                    // stays cached and the log still runs.
                    if (databaseHelper.databaseEngine == null) {
                        val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(CredentialSystem::class)
                        baseQuery?.set(this)
                    } else {
                        databaseHelper.databaseEngine!!.set(CredentialSystem::class, this)
                    }
                }

                // Log
                Log.d(this@UserRemoteRepoHelper, "SAVE: CardSystem -> ${this.id}")
            }
        }
    }

}
