package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * PPSK MAC address configuration
 *
 * @param createdDate The created date of the PPSK MAC address
 * @param deviceName The device name of the PPSK MAC address
 * @param ppskMacAddressKey The key of the PPSK MAC address configuration
 * @param ppskPoolKey MAC address PPSK pool key
 * @param readerKey Reader key of the PPSK MAC configuration
 * @param status Status of the MAC address entry
 * @param updatedTime The updated time of the PPSK MAC address
 * @param wifiMacAddress WIFI MAC address
 */

@Serializable
public data class PpskMacAddressResponse (

    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,

    @SerialName("DEVICE_NAME")
    val deviceName: String? = null,

    @SerialName("PPSK_MAC_ADDRESS_KEY")
    val ppskMacAddressKey: Long? = null,

    @SerialName("PPSK_POOL_KEY")
    val ppskPoolKey: Long? = null,

    @SerialName("READER_KEY")
    val readerKey: Long? = null,

    @SerialName("STATUS")
    val status: Status? = null,

    @SerialName("UPDATED_TIME")
    val updatedTime: Long? = null,

    @SerialName("WIFI_MAC_ADDRESS")
    val wifiMacAddress: String? = null

) {

    /**
     * Status of the MAC address entry
     *
     * Values: Allocated,Available,Expired
     */
    @Serializable
    public enum class Status(val value: kotlin.String) {

        @SerialName("ALLOCATED")
        Allocated("ALLOCATED"),

        @SerialName("AVAILABLE")
        Available("AVAILABLE"),

        @SerialName("EXPIRED")
        Expired("EXPIRED");

    }

}
