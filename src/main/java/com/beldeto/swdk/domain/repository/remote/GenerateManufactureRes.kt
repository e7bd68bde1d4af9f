/*
 * Retrieves manufacture data for one card system ID from the card system API, authorised as the
 * given owner.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner

internal suspend fun generateManufactureRes(
    owner: RequestOwner,
    cardSystemId: Long,
    repo: CredentialSystemRemoteRepoImpl
) = repo.cardSystemApi.getManufactureDataV2UsingGET(cardSystemId, owner)
