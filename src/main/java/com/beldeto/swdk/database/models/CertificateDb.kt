/*
 * Row-shaped value pairing an id with six nullable certificate strings, printed one per line.
 */
package com.beldeto.swdk.database.models

import kotlin.text.trimMargin

data class CertificateDb(
        val id: String,
        val authentication: String?,
        val cardAuthentication: String?,
        val encryption: String?,
        val signing: String?,
        val chuid: String?
) {
    /**
     * Uses the same pipe-margin layout as CertificateDataDb; null fields appear as null.
     */
    override fun toString(): String {
        return """
        |CertificateDb [
        |  id: $id
        |  authentication: $authentication
        |  cardAuthentication: $cardAuthentication
        |  encryption: $encryption
        |  signing: $signing
        |  chuid: $chuid
        |]
        """.trimMargin()
    }
}
