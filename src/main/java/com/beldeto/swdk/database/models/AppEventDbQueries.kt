/*
 * Declares the query set for AppEventDb rows: lookup by id, insert, delete by id and delete all.
 * Transacter lets callers group these calls in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AppEventDbQueries : Transacter {
    /**
     * The mapper receives every column in declaration order, and the Query runs only when
     * executed.
     */
    fun <T : Any> selectById(id: String, mapper: (id: String, message: String?, messageCode: String?, title: String?, titleCode: String?, type: String?, duration: Int?, action: String?, actionDelay: Int?, exception: String?, exceptionCode: String?, eventPropertiesId: Long?) -> T): Query<T>

    fun selectById(id: String): Query<AppEventDb>

    fun insert(appEventDb: AppEventDb)

    fun removeById(id: String)

    fun removeAll()
}
