/*
 * Declares SQLDelight reads, deletes and inserts for ServerApiContextDb rows; Transacter lets
 * several calls run inside one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ServerApiContextDbQueries : Transacter {
    /**
     * The mapper receives each row's columns in ServerApiContextDb order and builds any non-null
     * T.
     */
    fun <T : Any> selectAll(mapper: (id: String, serverUrl: String?, applicationUuid: String?, sdkUuid: String?, apiUrl: String?) -> T): Query<T>

    fun selectAll(): Query<ServerApiContextDb>

    fun <T : Any> selectById(id: String, mapper: (id: String, serverUrl: String?, applicationUuid: String?, sdkUuid: String?, apiUrl: String?) -> T): Query<T>

    fun selectById(id: String): Query<ServerApiContextDb>

    fun removeById(id: String)

    fun removeAll()

    fun insert(db: ServerApiContextDb)
}
