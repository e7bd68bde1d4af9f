/*
 * Declares insert, lookup and delete calls for full-name records. selectById returns FullNameDb
 * values or hands the five column values to a caller mapper that builds any T.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface FullNameDbQueries : Transacter {
    fun insert(fullNameDb: FullNameDb)

    fun <T : Any> selectById(id: String, mapper: (id: String, first: String?, middle: String?, last: String?, salutation: String?) -> T): Query<T>

    fun selectById(id: String): Query<FullNameDb>

    fun removeById(id: String)

    fun removeAll()
}
