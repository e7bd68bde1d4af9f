/*
 * Holds one credential-system Mifare row, keyed by a non-null id with three nullable columns, and
 * prints it as a bracketed field listing.
 */
package com.beldeto.swdk.database.models

data class CredentialSystemMifareDb(
    val id: String,
    val customFieldApi: String?,
    val isUidOnly: Boolean?,
    val embeddedWiegandFormatKey: Long?
) {


    public override fun toString(): String {
        return """
  |CredentialSystemMifareDb [
  |  id: $id
  |  customFieldApi: $customFieldApi
  |  isUidOnly: $isUidOnly
  |  embeddedWiegandFormatKey: $embeddedWiegandFormatKey
  |]
  """.trimMargin()
    }
}
