/*
 * Maps log settings between the database row, the configuration entity and the logging module's
 * own LogEntity, passing the level through its integer value. When reading a row, any null column
 * keeps the default that LogEntity() already holds. The console flag has no column, so it follows
 * the debug flag.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.database.models.LogDb
import com.beldeto.swdk.domain.entities.configuration.LogEntity
import com.beldeto.swdk.domain.entities.configuration.enums.LogLevel
import com.beldeto.swdk.sharing.mapper.contracts.ILogMapper

class LogMapper: ILogMapper {
    override fun fromEntityToDb(entity: LogEntity?): LogDb? {
        if (entity == null) return null
        return LogDb(
            id = entity.id,
            isDebugLogEnabled = entity.isDebugLogEnabled,
            logLevel = entity.logLevel.intValue.toLong(),
            writeLogEnabled = entity.writeLogEnabled,
            showThreadInfo = entity.showThreadInfo
            )
    }

    override fun fromDbToEntity(db: LogDb?): LogEntity? {
        if (db == null) return null
        return LogEntity().apply {
            id = db.id
            // Each ?: falls back to the field's current value, which is the default set by
            // LogEntity().
            isDebugLogEnabled = db.isDebugLogEnabled ?: isDebugLogEnabled
            writeLogEnabled = db.writeLogEnabled ?: writeLogEnabled
            showThreadInfo = db.showThreadInfo ?: showThreadInfo
            // Console output is not stored, so it mirrors isDebugLogEnabled and is false when that
            // column is null.
            writeConsoleEnabled = db.isDebugLogEnabled ?: false
            logLevel = db.logLevel?.toInt()?.let { LogLevel.from(it) } ?: logLevel
        }
    }

    override fun toAuthLogEntity(logEntity: LogEntity): com.beldeto.swdk.utils.logs.models.LogEntity {
        return com.beldeto.swdk.utils.logs.models.LogEntity().apply {
            isDebugLogEnabled = logEntity.isDebugLogEnabled
            // The level crosses between the two enums only through intValue, so both enums must
            // use matching integers.
            logLevel = com.beldeto.swdk.utils.logs.models.LogLevel.from(logEntity.logLevel.intValue)
            writeLogEnabled = logEntity.writeLogEnabled
            writeConsoleEnabled = logEntity.writeConsoleEnabled
            showThreadInfo = logEntity.showThreadInfo
        }
    }
}
