/*
 * Enumerates credential operation results, including connect, disconnect and
 * certificate-not-effective cases.
 */
package com.beldeto.swdk.domain.entities.credential.enums

enum class CredentialResult {
    Success,
    Failed,
    Connect,
    Disconnect,
    CredentialCertificateNotEffective
}
