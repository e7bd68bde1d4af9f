/*
 * Immutable value holding a badge credential's identity system, number and login name.
 */
package com.beldeto.swdk.domain.entities.credential

data class EcoBadgeCredential constructor(
    val identitySystemName: String,
    val credentialNumber: Long,
    val loginName: String,
)
