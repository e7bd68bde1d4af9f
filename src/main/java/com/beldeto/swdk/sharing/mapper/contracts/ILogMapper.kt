/*
 * Pairs stored log rows with the domain LogEntity and adds one extra conversion out of that
 * entity.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.database.models.LogDb
import com.beldeto.swdk.domain.entities.configuration.LogEntity
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper
import com.beldeto.swdk.utils.logs.models.LogEntity as AuthLogEntity

interface ILogMapper : IDbEntityMapper<LogDb, LogEntity> {
    /**
     * The target is the logging utility's LogEntity, which is imported as AuthLogEntity because it
     * has the same simple name as the domain type.
     */
    fun toAuthLogEntity(logEntity: LogEntity): AuthLogEntity
}
