/*
 * Declares SQLDelight queries over TagDb rows, selecting or removing all rows or one by id, and
 * inserting a TagDb.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface TagDbQueries : Transacter {
    /**
     * The mapper gets companyKey as Long?, matching TagDb.
     */
    fun <T : Any> selectAll(mapper: (id: String, name: String?, description: String?, companyKey: Long?, tagObject: String?) -> T): Query<T>

    fun selectAll(): Query<TagDb>

    fun <T : Any> selectById(id: String, mapper: (id: String, name: String?, description: String?, companyKey: Long?, tagObject: String?) -> T): Query<T>

    fun selectById(id: String): Query<TagDb>

    fun removeById(id: String)

    fun removeAll()

    fun insert(db: TagDb)
}
