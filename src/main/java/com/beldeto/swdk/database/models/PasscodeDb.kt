/*
 * Holds one stored passcode row: a required id and nullable settings, counters and secret, with a
 * multi-line toString.
 */
package com.beldeto.swdk.database.models

public data class PasscodeDb(
  public val id: String,
  public val enabled: Boolean?,
  public val initialized: Boolean?,
  public val length: Long?,
  public val minuteTimeout: Long?,
  public val secret: String?,
  public val touchIdAllowed: Boolean?,
  public val timeoutAfter: Long?,
  public val isSecretValid: Boolean?,
  public val wrongCount: Long?
) {
  /**
   * trimMargin cuts each line through its leading bar and drops the empty first and last lines, so
   * output opens with PasscodeDb [.
   */
  public override fun toString(): String = """
  |PasscodeDb [
  |  id: $id
  |  enabled: $enabled
  |  initialized: $initialized
  |  length: $length
  |  minuteTimeout: $minuteTimeout
  |  secret: $secret
  |  touchIdAllowed: $touchIdAllowed
  |  timeoutAfter: $timeoutAfter
  |  isSecretValid: $isSecretValid
  |  wrongCount: $wrongCount
  |]
  """.trimMargin()
}
