/*
 * Maps Wi-Fi bands to ints, and WifiBandSerializer decodes any unlisted int to null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with=WifiBandSerializer::class)
enum class WifiBand(val valueEnum:Int){
    WIFI_BAND_UNKNOWN(65535),
    WIFI_BAND_2GHZ(1),
    WIFI_BAND_5GHZ(2),
    WIFI_BAND_NONE(3),
}
