/*
 * Declares insert, lookup and delete calls for DESFire data records. Each select returns
 * HceDESFireDataDb or passes the five columns, in declaration order, to a caller mapper. Because
 * it extends Transacter, callers can group several calls inside transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface HceDESFireDataDbQueries : Transacter {
    fun insert(hceDESFireDataDb: HceDESFireDataDb)

    fun <T : Any> selectById(
        id: String,
        mapper: (
            id: String,
            accessibleCredentialSystemIds: String?,
            gmak: String?,
            credential: String?,
            lastSync: Long?
        ) -> T
    ): Query<T>

    fun selectById(id: String): Query<HceDESFireDataDb>

    fun <T : Any> selectAll(
        mapper: (
            id: String,
            accessibleCredentialSystemIds: String?,
            gmak: String?,
            credential: String?,
            lastSync: Long?
        ) -> T
    ): Query<T>

    fun selectAll(): Query<HceDESFireDataDb>

    /**
     * Looks up records by a caller-supplied searchQuery string instead of an id. Its mapper has
     * the same shape as those of selectById and selectAll.
     */
    fun <T : Any> selectByCredentialSystem(
        searchQuery: String,
        mapper: (
            id: String,
            accessibleCredentialSystemIds: String?,
            gmak: String?,
            credential: String?,
            lastSync: Long?
        ) -> T
    ): Query<T>

    fun selectByCredentialSystem(searchQuery: String): Query<HceDESFireDataDb>

    /**
     * Removal takes only the id key, so callers need no loaded record to delete one.
     */
    fun removeById(id: String)

    fun removeAll()
}
