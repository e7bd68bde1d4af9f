/*
 * Holds a link's agreement, domain, organization, timing and acceptance flags, decoded by
 * kotlinx.serialization from JSON with upper-case keys; every property is nullable and defaults to
 * null, so any key may be absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent key decodes to null, not false or zero, so callers must treat null flags and times as
 * unknown.
 */
@Serializable
data class AppleWpLinkData(
    @SerialName("AGREEMENT")
    val agreement: String? = null,
    @SerialName("DOMAIN")
    val domain: String? = null,
    @SerialName("EXPIRY")
    val expiry: Long? = null,
    @SerialName("ORGANIZATION_NAME")
    val organizationName: String? = null,
    @SerialName("REQUIRED_ACCEPT_JOIN_ORGANIZATION")
    val requiredAcceptJoinOrganization: Boolean? = null,
    @SerialName("REQUIRED_ACCEPT_LICENSE_AGREEMENT")
    val requiredAcceptLicenseAgreement: Boolean? = null,
    @SerialName("REQUIRED_ACCEPT_PRIVACY_POLICY")
    val requiredAcceptPrivacyPolicy: Boolean? = null,
    @SerialName("START_TIME")
    val startTime: Long? = null,
    @SerialName("TIME_REMAINING")
    val timeRemaining: Long? = null
)
