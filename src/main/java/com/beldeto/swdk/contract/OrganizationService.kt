package com.beldeto.swdk.contract

import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.Organization

/**
 * One Boolean inviteAccepted covers both accepting and declining an invitation, and its callback
 * reports a nullable Boolean. The logo listener receives the Organization whose logo finished
 * downloading.
 */
interface OrganizationService {
    /**
     * This method retrieves the organizations related with an account.
     *
     * @param accountId is passed as user identifier.
     * @param callback invoked when done.
     */
    fun getOrganizations(
        accountId: String,
        callback: (Array<Organization>?, ErrorDetail?) -> Unit,
    )

    /**
     * This method is used for accept invitation from organization
     *
     * @param accountId is passed as user identifier.
     * @param organizationId is passed as organization identifier
     * @param inviteAccepted is accepted or not
     */
    fun acceptInvitation(accountId: String, organizationId: String, inviteAccepted: Boolean, callback: (Boolean?, ErrorDetail?) -> Unit)

    /**
     * register logo download event
     */
    fun registerLogoDownloadedEvent(callback: ((Organization) -> Unit)?)
}
