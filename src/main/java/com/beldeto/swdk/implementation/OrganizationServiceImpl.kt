/*
 * Adapts the application-layer organization service to the public contract, mapping domain
 * organizations to public Organization models. Logos reported through the logo-downloaded event
 * are cached by organization id, so later getOrganizations results carry downloaded images. Both
 * getOrganizations and each registration call clear that cache first. A one-letter status is also
 * derived from the acceptance status.
 */
package com.beldeto.swdk.implementation

import com.beldeto.swdk.contract.OrganizationService
import com.beldeto.swdk.domain.entities.company.AcceptanceStatus
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.Organization
import com.beldeto.swdk.utils.Mapper.map
import com.beldeto.swdk.utils.ScopesExt

internal class OrganizationServiceImpl : OrganizationService {

    private val service: com.beldeto.swdk.application.services.OrganizationService by lazy {
        com.beldeto.swdk.application.services.OrganizationService.instance
    }
    /**
     * Maps an organization id to its downloaded image and is filled only by the logo event.
     */
    private val cacheAvatarMap = HashMap<String, String?>()

    private var onImageLoaded: ((result: Organization) -> Unit)? = null

    override fun acceptInvitation(accountId: String, organizationId: String, inviteAccepted: Boolean, callback: (Boolean?, ErrorDetail?) -> Unit) {
        ScopesExt.runOnIO({
            service.acceptInvitation(accountId, organizationId, inviteAccepted)
        }, callback)
    }

    override fun getOrganizations(accountId: String, callback: (Array<Organization>?, ErrorDetail?) -> Unit) {
        // Because the cache is cleared before the fetch, only logos that arrive before the result
        // comes back are applied to it.
        cacheAvatarMap.clear()
        ScopesExt.runOnIO({
            service.getOrganizations(accountId)
        }) { data, error ->
            callback(data?.map {
                // A null cached image never overwrites the image from the service.
                if (cacheAvatarMap[it.id] != null) {
                    it.image = cacheAvatarMap[it.id]
                }
                // For example, PendingAcceptance gives "P"; any other status gives "N".
                it.status = if (it.userAcceptanceStatus == AcceptanceStatus.PendingAcceptance) "P" else "N"
                it.map()
            }?.toTypedArray(), error)
        }
    }

    /**
     * A null callback unregisters; a non-null one replaces the previous callback and subscribes.
     */
    override fun registerLogoDownloadedEvent(callback: ((result: Organization) -> Unit)?) {
        cacheAvatarMap.clear()
        if (callback != null) {
            this.onImageLoaded = callback
            service.registerLogoDownloadedEvent {
                // The image is cached before the callback is invoked, so the next getOrganizations
                // result sees it.
                cacheAvatarMap[it.id] = it.image
                this.onImageLoaded?.invoke(it.map())
            }
        } else {
            this.onImageLoaded = null
            service.unRegisterLogoDownloadedEvent()
        }
    }
}
