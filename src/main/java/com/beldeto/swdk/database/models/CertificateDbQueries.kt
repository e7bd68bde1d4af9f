/*
 * Declares the SQLDelight query set for CertificateDb rows: reads return Query objects, and
 * because it extends Transacter, calls can be grouped in a transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface CertificateDbQueries : Transacter {
    fun selectAll(): Query<CertificateDb>
    /**
     * Lets callers build their own type T from the six columns instead of a CertificateDb.
     */
    fun <T : Any> selectAll(mapper: (id: String, authentication: String?, cardAuthentication: String?, encryption: String?, signing: String?, chuid: String?) -> T): Query<T>
    fun selectById(id: String): Query<CertificateDb>
    fun <T : Any> selectById(id: String, mapper: (id: String, authentication: String?, cardAuthentication: String?, encryption: String?, signing: String?, chuid: String?) -> T): Query<T>
    fun insert(db: CertificateDb)
    fun removeAll()
    fun removeById(id: String)
}
