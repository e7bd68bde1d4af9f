/*
 * Binds IBaseMapper to the building system retrieval response, the IdentitySystem entity and
 * IdentitySystemDb, and adds a second response type the entity can be built from.
 */
package com.beldeto.swdk.sharing.mapper.contracts.building

import com.beldeto.swdk.database.models.IdentitySystemDb
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.serverapi.models.BuildingSystemOfCompanyResponse
import com.beldeto.swdk.serverapi.models.BuildingSystemRetrievingResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IIdentitySystemMapper: IBaseMapper<BuildingSystemRetrievingResponse, IdentitySystem, IdentitySystemDb> {
    /**
     * Builds an IdentitySystem from BuildingSystemOfCompanyResponse, which is not one of the base
     * contract's type parameters.
     */
    fun fromDtoToEntity(dto: BuildingSystemOfCompanyResponse): IdentitySystem
}
