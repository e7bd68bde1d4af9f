/*
 * Declares SQLDelight operations on password policy rows: selects returning either
 * PasswordPolicyDb or whatever a caller mapper builds, plus insert and deletes. Queries run only
 * when executed, and Transacter lets several calls share one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface PasswordPolicyDbQueries : Transacter {
  /**
   * The mapper gets columns in this order, so a positional lambda must match it.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    allowSequentialCharacters: Boolean?,
    maxRetries: Int?,
    minLength: Int?,
    maxLength: Int?,
    requireAlphaNumericCharacters: Boolean?,
    requireMixedCase: Boolean?,
    requireSpecialCharacters: Boolean?
  ) -> T): Query<T>

  public fun selectAll(): Query<PasswordPolicyDb>

  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    allowSequentialCharacters: Boolean?,
    maxRetries: Int?,
    minLength: Int?,
    maxLength: Int?,
    requireAlphaNumericCharacters: Boolean?,
    requireMixedCase: Boolean?,
    requireSpecialCharacters: Boolean?
  ) -> T): Query<T>

  public fun selectById(id: String): Query<PasswordPolicyDb>

  public fun insert(passwordPolicyDb: PasswordPolicyDb)

  public fun removeById(id: String)

  public fun removeAll()
}
