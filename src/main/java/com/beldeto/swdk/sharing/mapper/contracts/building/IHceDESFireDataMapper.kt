/*
 * Maps the same building system DESFire response type used by IBleDESFireDataMapper into the
 * HceDESFireData entity and its HceDESFireDataDb record.
 */
package com.beldeto.swdk.sharing.mapper.contracts.building

import com.beldeto.swdk.database.models.HceDESFireDataDb
import com.beldeto.swdk.domain.entities.desfire.HceDESFireData
import com.beldeto.swdk.serverapi.models.BuildingSystemDesfireDataResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IHceDESFireDataMapper: IBaseMapper<BuildingSystemDesfireDataResponse, HceDESFireData, HceDESFireDataDb>
