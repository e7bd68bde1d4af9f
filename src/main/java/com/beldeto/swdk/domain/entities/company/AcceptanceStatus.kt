/*
 * Acceptance states kept in Organization.userAcceptanceStatus: None, pending, accepted or
 * rejected.
 */
package com.beldeto.swdk.domain.entities.company

enum class AcceptanceStatus {
    None,
    PendingAcceptance,
    Accepted,
    Rejected
}
