/*
 * Names the database-to-entity mapper contract that pairs the stored server API context model with
 * ServerApiContext.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.database.models.ServerApiContextDb
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface IServerApiContextMapper : IDbEntityMapper<ServerApiContextDb, ServerApiContext>
