package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Autorisation d’utilisation pour une adresse ip
 *
 * @param address Adresse IP 
 * @param mask Masque de réseau
 */
@Serializable
data class AuthorizedIpAddress(
    @SerialName("ADDRESS")
    val address: String? = null,
    @SerialName("MASK")
    val mask: String? = null
)
