/*
 * Requests one page of a company's card systems on behalf of the given owner. The page number is
 * fixed at construction.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.CardSystemOfCompanyResponseListModel

internal class FetchByOrgResLambda(
    private val page: Int,
    private val repo: CredentialSystemRemoteRepoImpl
) :
    suspend (RequestOwner) -> CardSystemOfCompanyResponseListModel {

    override suspend fun invoke(owner: RequestOwner): CardSystemOfCompanyResponseListModel {
        // Page size is fixed at 50. The call sends limit, start and the sort order ASC as strings.
        val paging = PagingObject(page, 50)
        return repo.cardSystemApi.getOfCompanyUsingGET(
            paging.limit.toString(),
            paging.start.toString(),
            "ASC",
            "",
            owner
        )
    }
}
