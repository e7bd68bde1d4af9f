/*
 * Requests one page of results for the given owner from the card system API.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.serverapi.extends.models.RequestOwner

internal suspend fun fetchByUserRes(
    owner: RequestOwner,
    page: Int,
    repo: CredentialSystemRemoteRepoImpl
) = PagingObject(page).run {
    // Limit and start are both taken from PagingObject for the requested page, and results are
    // ordered ascending.
    repo.cardSystemApi.selfGetUsingGET(
        limit = limit.toString(),
        start = start.toString(),
        order = "ASC",
        orderBy = "",
        auth = owner
    )
}
