package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SWDKDataExportStateRequestUpdate (
    /**
     * Indicates whether to enable or disable data export.
     */
    @SerialName("DATA_EXPORT_STATE")
    val dataExportState: DataExportState? = null,

    /**
     * The unique identifier of the SWDK configuration.
     */
    @SerialName("SWDK_CONFIG_KEY")
    val swdkConfigKey: Long? = null
) {
    @Serializable
    enum class DataExportState(val value: String) {
        /**
         * Serialization uses SerialName rather than value, so the two strings must be changed
         * together to stay equal.
         */
        @SerialName("DISABLED") Disabled("DISABLED"),
        @SerialName("ENABLED") Enabled("ENABLED");
    }
}
