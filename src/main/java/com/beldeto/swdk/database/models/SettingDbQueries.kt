/*
 * Declares SQLDelight queries for SettingDb rows, with select and remove taking no id, plus a
 * mapper overload of select.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SettingDbQueries : Transacter {
    fun select(): Query<SettingDb>

    fun <T : Any> select(mapper: (id: String, json: String?) -> T): Query<T>

    fun remove()

    fun removeAll()

    fun insert(db: SettingDb)
}
