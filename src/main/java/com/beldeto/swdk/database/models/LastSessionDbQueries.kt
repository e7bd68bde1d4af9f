/*
 * Declares read, insert and delete operations on LastSessionDb records. Each read has a plain form
 * and a mapper form, whose lambda takes id and logLevel in constructor order.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface LastSessionDbQueries : Transacter {
    fun <T : Any> selectAll(mapper: (id: String, logLevel: Int?) -> T): Query<T>

    fun selectAll(): Query<LastSessionDb>

    fun insert(lastSessionDb: LastSessionDb)

    fun <T : Any> selectById(id: String, mapper: (id: String, logLevel: Int?) -> T): Query<T>

    fun selectById(id: String): Query<LastSessionDb>

    fun removeAll()

    fun removeById(id: String)
}
