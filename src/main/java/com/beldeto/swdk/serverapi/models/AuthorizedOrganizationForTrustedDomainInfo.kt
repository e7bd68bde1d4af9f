package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Autorisation d’utilisation pour un domaine
 *
 * @param domain Domaine
 * @param organization Organisation authorisées
 */
@Serializable
data class AuthorizedOrganizationForTrustedDomainInfo(
    @SerialName("DOMAIN")
    val domain: String? = null,
    @SerialName("ORGANIZATION")
    val organization: Array<String>? = null
)
