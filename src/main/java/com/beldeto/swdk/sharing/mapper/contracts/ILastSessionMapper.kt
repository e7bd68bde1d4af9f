/*
 * Names the database-to-entity mapper contract that pairs the stored last session model with
 * LastSession.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.database.models.LastSessionDb
import com.beldeto.swdk.domain.entities.configuration.LastSession
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface ILastSessionMapper : IDbEntityMapper<LastSessionDb, LastSession>
