/*
 * Declares the BLE DESFire data mapper, binding IBaseMapper to the building system DESFire
 * response, the DESFireData domain entity and DESFireDataDb.
 */
package com.beldeto.swdk.sharing.mapper.contracts.building

import com.beldeto.swdk.database.models.DESFireDataDb
import com.beldeto.swdk.domain.entities.desfire.DESFireData
import com.beldeto.swdk.serverapi.models.BuildingSystemDesfireDataResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IBleDESFireDataMapper: IBaseMapper<BuildingSystemDesfireDataResponse, DESFireData, DESFireDataDb>
