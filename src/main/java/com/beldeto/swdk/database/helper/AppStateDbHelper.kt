package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.AppStateDb
import com.beldeto.swdk.database.models.AppStateDbQueries

internal class AppStateDbHelper : BaseDatabase<AppStateDb, AppStateDbQueries>() {
    override fun query() = db.appStateDbQueries
    /**
     * The app state is a single row, so id is not used.
     */
    override fun get(id: String) = selectOne { get() }
    override fun set(obj: AppStateDb) = doQuery { upsert(obj) }
    override fun deleteAll() = doQuery { removeAll() }
}
