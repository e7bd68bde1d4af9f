package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.IContact

/**
 * Resolves a user's contact only through their organization's primaryContactId, never from the
 * user record itself.
 */
internal class ContactImpl : DomainBase(), IContact {
    //call repository
    //Organization -> primaryContactId -> primary contact
    override suspend fun retrieve(user: User): Contact? {
        //if user has org, call get org of user
        val organization: Organization? =
            user.organizationId?.let { doAfterGet(LocalRepoBase.get<Organization>(it)) }
        // A user without an organizationId, or whose organization isn't found, gets null without
        // any contact lookup.
        return if (organization == null) null
        else {
            // "-1" is looked up when the organization has no primary contact
            doAfterGet(
                LocalRepoBase.get<Contact>(
                    organization.primaryContactId?.toString() ?: "-1"
                )
            )
        }
    }


}
