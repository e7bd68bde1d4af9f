/*
 * Pairs a credential id with its proximity text, which may be null.
 */
package com.beldeto.swdk.model

class CredentialRangingEvent(
        val credentialId: String,
        val credentialProximity: String?
)
