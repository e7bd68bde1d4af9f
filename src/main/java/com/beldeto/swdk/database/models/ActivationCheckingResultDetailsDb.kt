/*
 * Holds one row of activation-check details, keyed by a non-null id with every other column
 * nullable, and prints it as an indented multi-line block.
 */
package com.beldeto.swdk.database.models

data class ActivationCheckingResultDetailsDb(
    val id: String,
    val companyKey: Long?,
    val avatarUrl: String?,
    val salutation: String?,
    val phone: String?,
    val phone2Sms: Boolean?,
    val phone2: String?,
    val email: String?,
    val phoneSms: Boolean?,
    val nameId: Long?,
    val countryid: Long?
) {
    /**
     * trimMargin strips each line up to and including the | mark, so the printed fields line up
     * under the header.
     */
    override fun toString(): String = """
  |ActivationCheckingResultDetailsDb [
  |  id: $id
  |  companyKey: $companyKey
  |  avatarUrl: $avatarUrl
  |  salutation: $salutation
  |  phone: $phone
  |  phone2Sms: $phone2Sms
  |  phone2: $phone2
  |  email: $email
  |  phoneSms: $phoneSms
  |  nameId: $nameId
  |  countryid: $countryid
  |]
  """.trimMargin()
}
