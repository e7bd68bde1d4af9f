/*
 * Declares SQLDelight queries over SsoServerInfoDb rows: select all or by id, remove by id or all,
 * and insert; Transacter adds transactions.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SsoServerInfoDbQueries : Transacter {
    /**
     * The mapper gets the five columns in order and returns a non-null T.
     */
    fun <T : Any> selectAll(mapper: (id: String, custom: String?, description: String?, name: String?, logo: String?) -> T): Query<T>

    fun selectAll(): Query<SsoServerInfoDb>

    fun <T : Any> selectById(id: String, mapper: (id: String, custom: String?, description: String?, name: String?, logo: String?) -> T): Query<T>

    fun selectById(id: String): Query<SsoServerInfoDb>

    fun removeById(id: String)

    fun removeAll()

    fun insert(db: SsoServerInfoDb)
}
