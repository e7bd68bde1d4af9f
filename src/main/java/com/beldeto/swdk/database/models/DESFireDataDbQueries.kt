/*
 * Declares the queries for stored DESFire card rows; each select has a mapper form that builds any
 * non-null type from the five columns and a form returning DESFireDataDb, and extending Transacter
 * lets callers group these calls in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface DESFireDataDbQueries : Transacter  {
    /**
     * Mapper arguments follow the DESFireDataDb constructor order, so DESFireDataDb::new can serve
     * as mapper.
     */
    fun <T : Any> selectAll(mapper: (id: String, assessibleCredentialSystemIds: String?, gmak: String?, keySets: String?, lastSync: Long?) -> T): Query<T>

    fun selectAll(): Query<DESFireDataDb>

    fun <T : Any> selectById(id: String, mapper: (id: String, assessibleCredentialSystemIds: String?, gmak: String?, keySets: String?, lastSync: Long?) -> T): Query<T>

    fun selectById(id: String): Query<DESFireDataDb>

    fun <T : Any> selectByCredentialSystem(searchQuery: String, mapper: (id: String, assessibleCredentialSystemIds: String?, gmak: String?, keySets: String?, lastSync: Long?) -> T): Query<T>

    fun selectByCredentialSystem(searchQuery: String): Query<DESFireDataDb>

    fun removeAll()

    fun removeById(id: String)

    fun insert(desFireDataDb: DESFireDataDb)
}
