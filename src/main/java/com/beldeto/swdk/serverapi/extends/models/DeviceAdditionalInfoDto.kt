/*
 * Serializable holder for an IP address string read from the IP_ADDRESS key.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.DeviceAdditionalInfoDto")
class DeviceAdditionalInfoDto {
    @SerialName("IP_ADDRESS")
    var ipAddress: String? = null
        /**
         * Code outside the class can only read it; decoding fills it.
         */
        private set
}
