/*
 * Declares the SQLDelight queries for activation-check detail rows: read by id, insert, delete by
 * id, or delete every row, all joinable into one transaction through Transacter.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ActivationCheckingResultDetailsDbQueries : Transacter {
  /**
   * The mapper gets the row's columns in the same order as its parameters, and T must be non-null.
   */
  fun <T : Any> selectById(
    id: String,
    mapper: (
      id: String,
      companyKey: Long?,
      avatarUrl: String?,
      salutation: String?,
      phone: String?,
      phone2Sms: Boolean?,
      phone2: String?,
      email: String?,
      phoneSms: Boolean?,
      nameId: Long?,
      countryid: Long?
    ) -> T
  ): Query<T>

  /**
   * Maps each row straight into ActivationCheckingResultDetailsDb.
   */
  fun selectById(id: String): Query<ActivationCheckingResultDetailsDb>

  fun insert(item: ActivationCheckingResultDetailsDb)

  fun removeById(id: String)

  fun removeAll()
}
