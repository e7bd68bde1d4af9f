package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Cập nhật yêu cầu mã thông báo thiết bị chung
 */
@Serializable

data class DeviceTokenUpdatingRequestDto (

    @SerialName("STATUS")
    val status: Status? = null,

    @SerialName("IP_WHITE_LIST")
    val ipWhiteList: Array<String>? = null

) {

    /**
    * Values: E,R,U
    */
    @Serializable
    enum class Status(val value: kotlin.String) {
        /**
         * Each constant serializes as its one-letter name, and its value property holds the same
         * letter.
         */
        @SerialName(value = "E") E("E"),
        @SerialName(value = "R") R("R"),
        @SerialName(value = "U") U("U");
    }

}
