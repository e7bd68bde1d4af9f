/*
 * Wraps one license decision as a suspend function of a RequestOwner, so a caller can run it later
 * with whatever owner it supplies.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.apis.ApproveLicenseManagementApi
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ApproveLicenseManagementRequest
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

/**
 * Sends the license request to the approve endpoint when [isAgreement] is set,
 * otherwise to the decline endpoint.
 */
internal class ApproveLicenseAgreementLambda(
   private val repo: CredentialRemoteRepoImpl,
   private val isAgreement: Boolean,
   private val request: ApproveLicenseManagementRequest
) : suspend (RequestOwner) -> SuccessMessageResponseModel {

   override suspend fun invoke(owner: RequestOwner): SuccessMessageResponseModel {
      // A new API client is built on each call from the repository's current basePath, so a
      // changed basePath applies on the next invoke.
      val api = ApproveLicenseManagementApi(repo.basePath)
      return if (isAgreement) {
         api.approveLicenseUsingPOST(request, owner)
      } else {
         api.declineLicenseUsingPOST(request, owner)
      }
   }
}
