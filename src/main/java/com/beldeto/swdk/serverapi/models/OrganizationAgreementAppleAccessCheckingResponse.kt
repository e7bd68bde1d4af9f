/*
 * Decodes the agreement access state from a serialized payload: the key
 * LICENSE_AGREEMENT_APPLE_ACCESS_STATE maps to one of five enum constants by their serial names,
 * and a missing key leaves the state null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrganizationAgreementAppleAccessCheckingResponse(

    @Serializable
    @SerialName("LICENSE_AGREEMENT_APPLE_ACCESS_STATE")
    val licenseAgreementAppleAccessState: LicenseAgreementAppleAccessState? = null
) {
    /**
     * Each constant's value repeats its serial name, so callers can read the wire string without
     * the serializer.
     */
    @Serializable
    enum class LicenseAgreementAppleAccessState(val value: String) {
        @SerialName("AVAILABLE")
        Available("AVAILABLE"),
        @SerialName("EXPIRED")
        Expired("EXPIRED"),
        @SerialName("NOT_AVAILABLE")
        NotAvailable("NOT_AVAILABLE"),
        @SerialName("RENEWAL")
        Renewal("RENEWAL"),
        @SerialName("WAITING_ACCEPT")
        WaitingAccept("WAITING_ACCEPT")
    }
}
