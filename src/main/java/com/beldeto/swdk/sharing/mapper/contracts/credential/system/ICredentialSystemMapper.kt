/*
 * Declares how credential systems map between server-API responses, domain entities and database
 * models through the shared base mapper.
 */
package com.beldeto.swdk.sharing.mapper.contracts.credential.system

import com.beldeto.swdk.database.models.CredentialSystemDb
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.serverapi.models.CardSystemBaseResponse
import com.beldeto.swdk.serverapi.models.CardSystemOfCompanyResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface ICredentialSystemMapper :
    IBaseMapper<CardSystemBaseResponse, CredentialSystem, CredentialSystemDb> {
    /**
     * Added overload for company-scoped card system responses, producing the same domain entity as
     * the base response type.
     */
    fun fromDtoToEntity(dto: CardSystemOfCompanyResponse): CredentialSystem
}
