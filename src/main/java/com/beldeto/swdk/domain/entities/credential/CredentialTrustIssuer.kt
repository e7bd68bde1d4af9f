package com.beldeto.swdk.domain.entities.credential

import kotlinx.serialization.Serializable

/**
 * A credential handed over by a trust issuer, as CredentialHelper.parseCredential decodes it from
 * its JSON; keys it does not know are skipped.
 */
@Serializable
class CredentialTrustIssuer
