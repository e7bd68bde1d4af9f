/*
 * Stores each Setting as a JSON string column and rebuilds it on read. One shared Json instance
 * handles both directions and skips unknown keys, so stored JSON with extra fields still decodes.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.database.models.SettingDb
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.sharing.mapper.contracts.ISettingMapper

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SettingMapper : ISettingMapper {
    private val json = Json {
        ignoreUnknownKeys = true

    }

    override fun fromDbToEntity(db: SettingDb?): Setting? {
        // A null row or empty JSON gives a default Setting. Otherwise the nullable serializer lets
        // a stored JSON null decode to null.
        return if (db == null || db.json.isNullOrEmpty())
            Setting()
        else
            json.decodeFromString(Setting.serializer().nullable, db.json!!)
    }

    override fun fromDbToEntityList(dbList: List<SettingDb>?): List<Setting>? {
        return dbList?.map { db ->
            fromDbToEntity(db)!!
        }
    }

    override fun fromEntityToDb(entity: Setting?): SettingDb? {
        return if (entity == null) null else SettingDb(
            id = entity.id,
            json = json.encodeToString(entity)
        )
    }
}
