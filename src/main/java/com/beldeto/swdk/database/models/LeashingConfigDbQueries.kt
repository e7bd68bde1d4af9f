/*
 * Declares read, insert and delete operations on LeashingConfigDb records; each read has a plain
 * form and a mapper form.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface LeashingConfigDbQueries : Transacter {
    fun <T : Any> selectAll(mapper: (id: String, leashingUUID: String, backgroundUUID: String?) -> T): Query<T>

    fun selectAll(): Query<LeashingConfigDb>

    fun insert(leashingConfigDb: LeashingConfigDb)

    /**
     * The mapper gets leashingUUID as non-null and backgroundUUID as nullable, matching the
     * LeashingConfigDb fields.
     */
    fun <T : Any> selectById(id: String, mapper: (id: String, leashingUUID: String, backgroundUUID: String?) -> T):
            Query<T>

    fun selectById(id: String): Query<LeashingConfigDb>

    fun removeAll()

    fun removeById(id: String)
}
