/*
 * Reduces a set of certificate flags to a single report certificate kind, each kind carrying a
 * numeric code.
 */
package com.beldeto.swdk.domain.entities.event.reporting.enums

enum class ReportCert(piv: Int) {
    Unknown(0x00),
    CardAuthentication(0x9E),
    Signing(0x9C),
    Encryption(0x9D),
    Authentication(0x9A);

    companion object {
        fun from(
            cardAuthentication: Boolean? = false,
            signing: Boolean? = false,
            encryption: Boolean? = false,
            authentication: Boolean? = false,
        ): ReportCert =
            when {
                // Flags are checked in this order, so the first true one wins: signing and
                // encryption both true gives Signing. Null counts as unset, and no true flag gives
                // Unknown.
                cardAuthentication == true -> CardAuthentication
                signing == true -> Signing
                encryption == true -> Encryption
                authentication == true -> Authentication
                else -> Unknown
            }
    }
}
