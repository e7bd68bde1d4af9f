/*
 * Names the database-to-entity mapper contract that pairs the stored app state model with
 * AppState.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.database.models.AppStateDb
import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface IAppStateMapper : IDbEntityMapper<AppStateDb, AppState>
