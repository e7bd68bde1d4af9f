/*
 * Carries one account record whose properties are all nullable except the string id, and
 * data-class equality compares every property.
 */
package com.beldeto.swdk.database.models

data class AccountDb(
    val id: String,
    val countryCode: Long?,
    val registrationToken: String?,
    val accountDetailId: String?,
    val userName: String?,
    val password: String?,
    val passwordReset: String?,
    val passwordDefine: Boolean?,
    val acceptedPrivacyPolicy: Boolean?,
    val privacyVersion: String?,
    val pin: String?,
    val custom: String?
) {
    /**
     * trimMargin drops each line's indentation up to the leading pipe, which leaves one property
     * per line inside the bracketed block.
     */
    override fun toString(): String = """
  |AccountDb [
  |  id: $id
  |  countryCode: $countryCode
  |  registrationToken: $registrationToken
  |  accountDetailId: $accountDetailId
  |  userName: $userName
  |  password: $password
  |  passwordReset: $passwordReset
  |  passwordDefine: $passwordDefine
  |  acceptedPrivacyPolicy: $acceptedPrivacyPolicy
  |  privacyVersion: $privacyVersion
  |  pin: $pin
  |  custom: $custom
  |]
  """.trimMargin()
}
