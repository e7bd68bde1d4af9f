/*
 * Holds an optional server and beacon UUID and can build one by scanning JavaScript-like text for
 * the quoted value after each key.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.PortalSettingsDto")
data class PortalSettingsDto(val server: String? = null, val beaconUUID: String? = null){

    companion object{

        /**
         * get PortalSettingsDto from js
         * (reads the first quoted value after " server:" and " beaconUUID:", case-insensitive)
         */
        fun fromJavaScript(value: String): PortalSettingsDto {
            var server: String? = null
            var beaconUUID: String? = null
            // An absent key leaves its field null; because of the leading space, a key at the very
            // start of the text is not matched.
            val pos1 = value.indexOf(" server:", 0, true)
            if (pos1 >= 0) {
                // Searching from the key's own position works because the key holds no quote: for
                // ` server: "a.b"` the slice between the two quotes gives a.b.
                val pos2 = value.indexOf("\"", pos1, true)
                val pos3 = value.indexOf("\"", pos2 + 1, true)
                server = value.substring(pos2 + 1, pos3)
            }
            val pos4 = value.indexOf(" beaconUUID:", 0, true)
            if (pos4 >= 0) {
                val pos5 = value.indexOf("\"", pos4, true)
                val pos6 = value.indexOf("\"", pos5 + 1, true)
                beaconUUID = value.substring(pos5 + 1, pos6)
            }
            return PortalSettingsDto(server = server, beaconUUID = beaconUUID)
        }
    }
}
