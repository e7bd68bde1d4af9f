/*
 * Converts the stored app state, meaning its id, active user and last retrieve time, both ways
 * between the database model and the domain entity, with null mapping to null.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.database.models.AppStateDb
import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.sharing.mapper.contracts.IAppStateMapper
import kotlinx.serialization.json.Json

class AppStateMapper : IAppStateMapper {

    private val json = Json {
        ignoreUnknownKeys = true
    }

    override fun fromDbToEntity(db: AppStateDb?): AppState? {
        return db?.let {
            val entity = AppState()
            entity.id =it.id
            entity.activeUserId =it.activeUserId
            // The time is converted with toLong and set only when present, so a null keeps the
            // entity's default rather than clearing it.
            it.lastRetrieveTime?.let { time ->
                entity.lastRetrieveTime = time.toLong()
            }

            entity
        }
    }

    override fun fromDbToEntityList(dbList: List<AppStateDb>?): List<AppState>? {
        // Each item is non-null, so fromDbToEntity always returns a value and the !! holds.
        return dbList?.map {
            fromDbToEntity(it)!!
        }
    }

    override fun fromEntityToDb(entity: AppState?): AppStateDb? {
        return entity?.run {

            // The entity's lastRetrieveTime is passed straight through, with no conversion to
            // match the toLong on the read side.
            AppStateDb(
                id = this.id,
                activeUserId = this.activeUserId,

                lastRetrieveTime = this.lastRetrieveTime,
            )
        }
    }
}
