/*
 * Reads app state through get, which takes no key, writes it through upsert and clears it with
 * removeAll.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AppStateDbQueries : Transacter {
    /**
     * With no id, the caller picks how many rows to expect when running it.
     */
    fun <T : Any> get(mapper: (id: String, activeUserId: String?, lastRetrieveTime: Long?) -> T): Query<T>

    fun get(): Query<AppStateDb>

    fun upsert(appStateDb: AppStateDb)

    fun removeAll()
}
