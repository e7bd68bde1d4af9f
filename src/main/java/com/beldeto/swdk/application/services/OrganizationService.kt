/*
 * Exposes organization operations as a singleton that forwards each call to an IAuthentication
 * service, wrapping it in serviceHandle or serviceHandleAsync labeled with the method name. The
 * authentication service is looked up through the base class's service function on first use, not
 * at construction. Logo-download listeners are set through setDownloadLogoCallback, and
 * unregistering swaps in an empty lambda.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.ApplicationBaseCore
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.services.contracts.IAuthentication

class OrganizationService private constructor() : ApplicationBaseCore() {

    private val authenticationSvc : IAuthentication by lazy {
        service(IAuthentication::class)
    }

    companion object {
        /**
         * Created eagerly with the companion; the private constructor keeps this the sole
         * instance.
         */
        val instance: OrganizationService = OrganizationService()
    }

    suspend fun getOrganizations(accountId: String): ArrayList<Organization> {
        return serviceHandleAsync("getOrganizations") {
            authenticationSvc.getOrganizations(accountId)
        }
    }

    /**
     * A no-op callback replaces the registered one.
     */
    fun unRegisterLogoDownloadedEvent(){
        serviceHandle("unRegisterLogoDownloadedEvent") { authenticationSvc.setDownloadLogoCallback {} }
    }

    fun registerLogoDownloadedEvent(callback: ((organization : Organization) -> Unit)){
        serviceHandle("registerLogoDownloadedEvent") { authenticationSvc.setDownloadLogoCallback(callback) }
    }

    suspend fun requestOtpFor2fa(accountId: String, organizationIds: List<String>){
        serviceHandleAsync("requestOtpFor2fa") { authenticationSvc.requestOtpForTwoFa(accountId, organizationIds) }
    }

    suspend fun acceptInvitation(accountId: String, organizationId:String, inviteAccepted : Boolean) : Boolean {
        return serviceHandleAsync("acceptInvitation") { authenticationSvc.acceptInvitation(accountId, organizationId, inviteAccepted) }
    }

}
