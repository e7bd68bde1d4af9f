/*
 * Declares read, insert and delete operations on LatLngDb records. The mapper lambdas take id, lat
 * and lng in constructor order, so ::LatLngDb matches the plain overloads.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface LatLngDbQueries : Transacter {
    fun <T : Any> selectAll(mapper: (id: String, lat: Double?, lng: Double?) -> T): Query<T>

    fun selectAll(): Query<LatLngDb>

    fun insert(latLngDb: LatLngDb)

    fun <T : Any> selectById(id: String, mapper: (id: String, lat: Double?, lng: Double?) -> T): Query<T>

    fun selectById(id: String): Query<LatLngDb>

    fun removeAll()

    fun removeById(id: String)
}
