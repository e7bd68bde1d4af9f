package com.beldeto.swdk.domain.entities.authentication.enums

import kotlinx.serialization.Serializable

/**
 * kotlinx serialization encodes entries by name, not by value.
 */
@Serializable
enum class LicenseStatus(val value: String){
    // License status is approved, everything is ok
    Approve("APPROVE"),
    // License status is pending
    Pending("PENDING"),
    // License status is declined
    Decline("DECLINE"),
    Unknown("UNKNOWN"),
}
