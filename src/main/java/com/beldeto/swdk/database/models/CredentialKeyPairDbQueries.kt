/*
 * Declares SQLDelight calls to read, insert and clear stored key pair rows, which can be grouped
 * in Transacter transactions.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Queries for managing stored credential key pairs
 */
interface CredentialKeyPairDbQueries : Transacter {
  fun selectAll(): Query<CredentialKeyPairDb>

  /**
   * The mapper builds the caller's type from each row's three columns.
   */
  fun <T : Any> selectAll(mapper: (id: String, CertificateBase64Str: String?, PrivateKeyBase64Str: String?) -> T): Query<T>

  fun insert(CredentialKeyPairDb: CredentialKeyPairDb)

  fun removeAll()
}
