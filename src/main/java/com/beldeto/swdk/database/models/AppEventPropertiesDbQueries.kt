/*
 * Declares the query set for AppEventPropertiesDb rows: select by id or all, insert, remove by id
 * and remove all, all within Transacter.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AppEventPropertiesDbQueries : Transacter {
    fun <T : Any> selectById(id: String, mapper: (id: String, messageFormatParams: String?, maximumPersonalSSIDInstance: Int?) -> T): Query<T>

    fun selectById(id: String): Query<AppEventPropertiesDb>

    /**
     * Takes no filter, so it maps every row; on an empty table the list is empty.
     */
    fun <T : Any> selectAll(mapper: (id: String, messageFormatParams: String?, maximumPersonalSSIDInstance: Int?) -> T): Query<T>

    fun selectAll(): Query<AppEventPropertiesDb>

    fun insert(appEventPropertiesDb: AppEventPropertiesDb)

    fun removeById(id: String)

    fun removeAll()
}
