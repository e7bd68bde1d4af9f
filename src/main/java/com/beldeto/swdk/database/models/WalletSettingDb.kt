/*
 * Holds one stored row of wallet-level settings keyed by id: three nullable values, each with a
 * nullable Editable flag. WalletSettingDbQueries reads and writes this type.
 */
package com.beldeto.swdk.database.models

data class WalletSettingDb(
    val id: String,
    val leashingPowerValue: String?,
    val leashingIsEditable: Boolean?,
    val autoStartValue: Boolean?,
    val autoStartEditable: Boolean?,
    val addUniCredential: Boolean?,
    val addUniCredentialEditable: Boolean?,
) {
    /**
     * Prints one field per line; trimMargin strips the | prefixes and the blank edge lines.
     */
    override fun toString(): String {
        return """
        |WalletSettingDb [
        |  id: $id
        |  leashingPowerValue: $leashingPowerValue
        |  leashingIsEditable: $leashingIsEditable
        |  autoStartValue: $autoStartValue
        |  autoStartEditable: $autoStartEditable
        |  addUniCredential: $addUniCredential
        |  addUniCredentialEditable: $addUniCredentialEditable
        |]
        """.trimMargin()
    }
}
