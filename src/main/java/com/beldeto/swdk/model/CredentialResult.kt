/*
 * Lists outcome and connection-state values for a credential operation, with no attached codes.
 */
package com.beldeto.swdk.model

enum class CredentialResult {
    Success,
    Failed,
    Connect,
    Disconnect,
    CredentialCertificateNotEffective
}
