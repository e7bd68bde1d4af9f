/*
 * Maps stored server API contexts to domain entities and back. Reading tolerates a missing row by
 * building a placeholder with empty strings, and writing a null entity yields null.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.database.models.ServerApiContextDb
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.sharing.mapper.contracts.IServerApiContextMapper

class ServerApiContextMapper : IServerApiContextMapper {

    override fun fromDbToEntity(db: ServerApiContextDb?): ServerApiContext {
        return ServerApiContext(
            serverUrl = db?.serverUrl ?: "",
            applicationUuid = db?.applicationUuid ?: "",
            sdkUuid = db?.sdkUuid ?: "",
            apiUrl = db?.apiUrl ?: "",
        ).apply {
            // With no row, the id falls back to the literal "ID" rather than to an empty string.
            id = db?.id ?: "ID"
        }
    }

    override fun fromDbToEntityList(dbList: List<ServerApiContextDb>?): List<ServerApiContext>? {
        // An empty input list yields null rather than an empty list, so callers must handle null
        // in both cases.
        if (dbList.isNullOrEmpty()) return null
        return dbList.mapNotNull { fromDbToEntity(it) }
    }

    override fun fromEntityToDb(entity: ServerApiContext?): ServerApiContextDb? {
        if (entity == null) return null
        return ServerApiContextDb(
            id = entity.id,
            serverUrl = entity.serverUrl,
            applicationUuid = entity.applicationUuid,
            sdkUuid = entity.sdkUuid,
            apiUrl = entity.apiUrl
        )
    }
}
