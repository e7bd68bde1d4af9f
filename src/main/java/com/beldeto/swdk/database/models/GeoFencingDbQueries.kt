/*
 * Declares insert, lookup and delete calls for geofence records. Each select has two overloads:
 * one returns GeoFencingDb, and the other passes the five columns to a mapper. Because the
 * interface extends Transacter, callers can group inserts and removals inside transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Represent the Database table and its queries to various fetch results
 */
interface GeoFencingDbQueries : Transacter {
    fun insert(geoFencingDb: GeoFencingDb)

    fun <T : Any> selectById(
        id: String,
        mapper: (
                id: String,
                boundaryPoints: String?,
                centerPointId: Long?,
                radius: Double?,
                type: String?
        ) -> T
    ): Query<T>

    fun selectById(id: String): Query<GeoFencingDb>

    /**
     * selectAll has no id parameter, and its mapper takes the same five columns in the same order
     * as the selectById mapper.
     */
    fun <T : Any> selectAll(
        mapper: (
                id: String,
                boundaryPoints: String?,
                centerPointId: Long?,
                radius: Double?,
                type: String?
        ) -> T
    ): Query<T>

    fun selectAll(): Query<GeoFencingDb>

    fun removeById(id: String)

    fun removeAll()
}
