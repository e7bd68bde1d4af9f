package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.building.BuildingMap
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.serverapi.models.BuildingMapDto
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.building.IBuildingMapMapper
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {

    private suspend fun saveBuildingMaps(buildingMaps: Array<BuildingMapDto>?) {
        // A null array is skipped and saves nothing; otherwise each DTO is converted and stored
        // one at a time.
        buildingMaps?.forEach {
            @Suppress("UNCHECKED_CAST")
            (MapperManager.getInstance().getEntityMapper(IBuildingMapMapper::class) as IBuildingMapMapper).fromDtoToEntity(
                it
            ).let { item ->
                LocalRepoBase.cacheSingle<BuildingMap>(
                    item, scheduled = false
                )
                // Each map goes into the cache first, then is written to the database.
                LocalRepoBase.saveToDb(
                    item, scheduled = false
                )
                Log.d(this, "SAVE: BuildingMap " + "-> " + item.id)
            }
        }
    }

}
