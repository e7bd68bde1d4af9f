package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SWDKCredIssuanceExportStateRequestUpdate (
    /**
     * Indicates whether to enable or disable credential issuance export.
     */
    @SerialName("CRED_ISSUANCE_EXPORT_STATE")
    val credIssuanceExportState: CredIssuanceExportState? = null,

    /**
     * The unique identifier of the SWDK configuration.
     */
    @SerialName("SWDK_CONFIG_KEY")
    val swdkConfigKey: Long? = null
) {
    @Serializable
    enum class CredIssuanceExportState(val value: String) {
        /**
         * The SerialName, not the value property, sets the text sent on the wire; keep both
         * identical so code reading value matches the payload.
         */
        @SerialName("DISABLED") Disabled("DISABLED"),
        @SerialName("ENABLED") Enabled("ENABLED");
    }
}
