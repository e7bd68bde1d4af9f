/*
 * Maps CertificateDb rows onto the BaseDatabase contract: query() supplies the certificate query
 * object, and each override passes one query to selectList, selectOne or doQuery, keyed by String
 * id.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.CertificateDb
import com.beldeto.swdk.database.models.CertificateDbQueries

internal class CertificateDbHelper : BaseDatabase<CertificateDb, CertificateDbQueries>() {
    override fun query() = db.certificateDbQueries
    override fun getAll() = selectList { selectAll() }
    override fun get(id: String) = selectOne { selectById(id) }
    override fun set(obj: CertificateDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
