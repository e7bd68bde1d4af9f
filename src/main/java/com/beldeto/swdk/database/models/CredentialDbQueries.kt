/*
 * Declares SQLDelight queries that read credential rows, plus insert and delete calls, which can
 * be grouped in Transacter transactions.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Queries for managing stored credentials
 */
interface CredentialDbQueries : Transacter {
  fun selectById(id: String): Query<CredentialDb>

  /**
   * The mapper gets each row's four columns in order and returns the caller's type instead of
   * CredentialDb.
   */
  fun <T : Any> selectById(id: String, mapper: (id: String, isValid: Boolean?, token: String?, accountToken: String?) -> T): Query<T>

  fun selectAll(): Query<CredentialDb>

  fun <T : Any> selectAll(mapper: (id: String, isValid: Boolean?, token: String?, accountToken: String?) -> T): Query<T>

  fun insert(CredentialDb: CredentialDb)

  fun removeById(id: String)

  fun removeAll()
}
