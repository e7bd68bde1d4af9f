/*
 * Binds IBaseMapper to the BuildingMapDto transfer model, the BuildingMap domain entity and the
 * BuildingMapDb database model.
 */
package com.beldeto.swdk.sharing.mapper.contracts.building

import com.beldeto.swdk.database.models.BuildingMapDb
import com.beldeto.swdk.domain.entities.building.BuildingMap
import com.beldeto.swdk.serverapi.models.BuildingMapDto
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IBuildingMapMapper: IBaseMapper<BuildingMapDto, BuildingMap, BuildingMapDb>
