/*
 * Maps the last session between its database row and domain entity, storing the log level as its
 * integer value.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.database.models.LastSessionDb
import com.beldeto.swdk.domain.entities.configuration.LastSession
import com.beldeto.swdk.domain.entities.configuration.enums.LogLevel
import com.beldeto.swdk.sharing.mapper.contracts.ILastSessionMapper

class LastSessionMapper: ILastSessionMapper {

    /**
     * Despite the nullable parameter, a null entity throws NullPointerException at id!!.
     */
    override fun fromEntityToDb(entity: LastSession?): LastSessionDb {
        return LastSessionDb(
            id = entity?.id!!,
            logLevel = entity!!.logLevel.intValue
        )
    }

    override fun fromDbToEntity(db: LastSessionDb?): LastSession {
        // An unknown or missing stored level falls back to LogLevel.Off, but a null row still
        // throws at id!! below.
        val logLevel = LogLevel.entries.firstOrNull { it.intValue == db?.logLevel } ?: LogLevel.Off
        return LastSession(
            logLevel = logLevel
        ).apply {
            id = db?.id!!
        }
    }
}
