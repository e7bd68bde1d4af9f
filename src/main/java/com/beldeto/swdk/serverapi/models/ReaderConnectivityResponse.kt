/*
 * Holds a decoded server reply whose upper-case JSON keys map to optional certificates and Wi-Fi
 * profile, null when absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReaderConnectivityResponse(
    @SerialName("CONNECTIVITY_CERTIFICATES") val connectivityCertificates: Array<ReaderCertificateResponse>? = null,
    @SerialName("WIFI_PROFILE") val wifiProfile: ReaderConnectivityWifiProfile? = null
)
