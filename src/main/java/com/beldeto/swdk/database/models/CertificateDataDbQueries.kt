/*
 * Certificate data table queries: select by id or all, insert, and delete by id or all; each
 * select also takes a mapper.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface CertificateDataDbQueries : Transacter {
  fun selectById(id: String): Query<CertificateDataDb>

  /**
   * The mapper gets twenty-one columns in this order: basicConst and version arrive as Int?, the
   * three dates as Long?, and the rest after id as String?.
   */
  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    basicConst: Int?,
    cert: String?,
    createDate: Long?,
    endDate: Long?,
    error: String?,
    issuerName: String?,
    keyUsage: String?,
    keyUsageExt: String?,
    message: String?,
    p12: String?,
    privateKey: String?,
    sig: String?,
    sigAlg: String?,
    sigAlgName: String?,
    sigAlgOld: String?,
    startDate: Long?,
    status: String?,
    subjectName: String?,
    tbsCert: String?,
    version: Int?
  ) -> T): Query<T>

  /**
   * Unfiltered; the mapper form below has the same column list as selectById's.
   */
  fun selectAll(): Query<CertificateDataDb>

  fun <T : Any> selectAll(mapper: (
    id: String,
    basicConst: Int?,
    cert: String?,
    createDate: Long?,
    endDate: Long?,
    error: String?,
    issuerName: String?,
    keyUsage: String?,
    keyUsageExt: String?,
    message: String?,
    p12: String?,
    privateKey: String?,
    sig: String?,
    sigAlg: String?,
    sigAlgName: String?,
    sigAlgOld: String?,
    startDate: Long?,
    status: String?,
    subjectName: String?,
    tbsCert: String?,
    version: Int?
  ) -> T): Query<T>

  /**
   * Takes a whole CertificateDataDb row; there is no update query, so changes go through insert.
   */
  fun insert(db: CertificateDataDb)

  fun removeById(id: String)

  fun removeAll()
}
