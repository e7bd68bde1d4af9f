/*
 * Holds one stored row of wallet credential settings: a required id, nullable setting values, and
 * for four of them a nullable Boolean ...Editable flag. WalletCredentialSettingDbQueries takes and
 * returns this type.
 */
package com.beldeto.swdk.database.models

data class WalletCredentialSettingDb(
    val id: String,
    val accessFeedback: String?,
    val accessFeedbackEditable: Boolean?,
    val antiPassback: Double?,
    val antiPassbackEditable: Boolean?,
    val autoAuthMode: String?,
    val autoAuthModeEditable: Boolean?,
    val shakeToOpen: Boolean?,
    val shakeToOpenEditable: Boolean?,
    val enableAddToAppleWallet: Boolean?,
    val buildingSystemKey: String?,
    val settingKey: String?,
) {
    /**
     * Replaces the data-class default so each field prints on its own indented line, and null
     * fields print as the text null.
     */
    override fun toString(): String {
        // trimMargin strips everything up to each leading | and drops the blank first and last
        // lines, so source indentation never reaches the output.
        return """
            |WalletCredentialSettingDb [
            |  id: $id
            |  accessFeedback: $accessFeedback
            |  accessFeedbackEditable: $accessFeedbackEditable
            |  antiPassback: $antiPassback
            |  antiPassbackEditable: $antiPassbackEditable
            |  autoAuthMode: $autoAuthMode
            |  autoAuthModeEditable: $autoAuthModeEditable
            |  shakeToOpen: $shakeToOpen
            |  shakeToOpenEditable: $shakeToOpenEditable
            |  enableAddToAppleWallet: $enableAddToAppleWallet
            |  buildingSystemKey: $buildingSystemKey
            |  settingKey: $settingKey
            |]
            """.trimMargin()
    }
}
