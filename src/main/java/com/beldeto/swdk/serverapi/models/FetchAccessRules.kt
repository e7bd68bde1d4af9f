/*
 * Builds deferred server calls for a credential. Each function returns a suspend lambda, and the
 * API is called only when a caller invokes that lambda with a RequestOwner. One function lists
 * access rules a page at a time; the other prepares push provisioning and returns only the
 * response data.
 */
package com.beldeto.swdk.serverapi.models

import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.domain.entities.common.filter.DefaultOrderBy
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.repository.remote.CredentialRemoteRepoImpl
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningRequest
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningResponse
import com.beldeto.swdk.serverapi.models.AccessRuleRetrievingResponseListModel

/**
 * The credential's fields are read when the lambda runs, not when it is built, so a null
 * credentialSystemId or identitySystemId throws NullPointerException at invocation.
 */
internal fun CredentialRemoteRepoImpl.fetchAccessRules(
    page: Int,
    credential: Credential
): suspend (RequestOwner) -> AccessRuleRetrievingResponseListModel {
    return { requestOwner ->
        val pagingObject = PagingObject(page)
        accessRuleApi.fetchRulesUsingGET(
            credential.id.toLong(),
            credential.credentialSystemId!!.toLong(),
            credential.identitySystemId!!.toLong(),
            pagingObject.limit,
            "",
            DefaultOrderBy.None.value,
            pagingObject.start,
            requestOwner
        )
    }
}

/**
 * Only the response's data is returned, and it may be null.
 */
internal fun CredentialRemoteRepoImpl.preparePushProvisioningResponse(requestDto: PreparePushProvisioningRequest): suspend (RequestOwner) -> PreparePushProvisioningResponse? {
    return { requestOwner ->
        appleAccessControllerApi.preparePushProvisioningMultipleUsingPOST(requestDto, requestOwner).data
    }
}
