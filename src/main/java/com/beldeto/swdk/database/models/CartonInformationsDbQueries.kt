/*
 * SQLDelight query contract for CartonInformationsDb rows. Because it extends Transacter, removes
 * and inserts can be grouped in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface CartonInformationsDbQueries : Transacter {
    fun removeById(id: String)

    fun removeAll()

    fun selectAll(): Query<CartonInformationsDb>

    /**
     * The mapper gets id, count and cartons in that order, the same order as the
     * CartonInformationsDb constructor.
     */
    fun <T : Any> selectAll(mapper: (String, Long?, String?) -> T): Query<T>

    fun selectById(id: String): Query<CartonInformationsDb>

    fun <T : Any> selectById(id: String, mapper: (String, Long?, String?) -> T): Query<T>

    fun insert(item: CartonInformationsDb)
}
