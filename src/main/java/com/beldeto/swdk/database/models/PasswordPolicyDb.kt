/*
 * Carries one password policy row keyed by id; every rule field is nullable, so a reader must
 * choose its own default when a column holds null.
 */
package com.beldeto.swdk.database.models

public data class PasswordPolicyDb(
  public val id: String,
  public val allowSequentialCharacters: Boolean?,
  public val maxRetries: Int?,
  public val minLength: Int?,
  public val maxLength: Int?,
  public val requireAlphaNumericCharacters: Boolean?,
  public val requireMixedCase: Boolean?,
  public val requireSpecialCharacters: Boolean?
) {
  /**
   * Lists fields one per line in declaration order; trimMargin removes the indent up to each bar.
   */
  public override fun toString(): String = """
  |PasswordPolicyDb [
  |  id: $id
  |  allowSequentialCharacters: $allowSequentialCharacters
  |  maxRetries: $maxRetries
  |  minLength: $minLength
  |  maxLength: $maxLength
  |  requireAlphaNumericCharacters: $requireAlphaNumericCharacters
  |  requireMixedCase: $requireMixedCase
  |  requireSpecialCharacters: $requireSpecialCharacters
  |]
  """.trimMargin()
}
