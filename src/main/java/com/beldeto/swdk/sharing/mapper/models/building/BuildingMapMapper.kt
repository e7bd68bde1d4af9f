/*
 * Converts building maps between the server DTO, the database row and the domain entity.
 * Conversions that start from the DTO take the id from buildingMapKey and the url from
 * app.calmenex.URL, and leave status null. Conversions between the row and the entity copy every
 * field unchanged, so they round-trip.
 */
package com.beldeto.swdk.sharing.mapper.models.building

import com.beldeto.swdk.database.models.BuildingMapDb
import com.beldeto.swdk.domain.entities.building.BuildingMap
import com.beldeto.swdk.serverapi.models.BuildingMapDto
import com.beldeto.swdk.sharing.mapper.contracts.building.IBuildingMapMapper

class BuildingMapMapper: IBuildingMapMapper {
    /**
     * The id is the string form of buildingMapKey. The url comes from app.calmenex.URL, not from
     * the DTO, and status is always null.
     */
    override fun fromDtoToDb(dto: BuildingMapDto): BuildingMapDb {
        // For example, a key of 42 gives id "42"; fromDtoToEntity derives id, url and status the
        // same way, so a row and an entity built from one DTO agree.
        return dto.let { d ->
            BuildingMapDb(
                id = d.buildingMapKey.toString(),
                name = d.name,
                url = app.calmenex.URL,
                location = d.location,
                level = d.level,
                displayName = d.displayName,
                status = null
            )
        }
    }

    override fun fromDbToDto(db: BuildingMapDb): BuildingMapDto {
        TODO("Not yet implemented convert BuildingMapDb to BuildingMapDto")
    }

    /**
     * A null row gives null; otherwise each column is copied to the property of the same name, and
     * fromEntityToDb copies them all back.
     */
    override fun fromDbToEntity(db: BuildingMapDb?): BuildingMap? {
        return db?.let {d ->
            BuildingMap().apply {
                id = d.id
                displayName = d.displayName
                level = d.level
                location = d.location
                name = d.name
                status = d.status
                url = d.url
            }
        }
    }

    /**
     * A null list gives null and an empty list gives an empty list; fromDbToEntity returns
     * non-null for every non-null row, so the !! never throws.
     */
    override fun fromDbToEntityList(dbList: List<BuildingMapDb>?): List<BuildingMap>? {
        return dbList?.map {
            fromDbToEntity(it)!!
        }
    }

    /**
     * This path skips the database, but it sets the same derived id, url and null status as
     * fromDtoToDb.
     */
    override fun fromDtoToEntity(dto: BuildingMapDto): BuildingMap {
        return dto.let { d ->
            BuildingMap().apply {
                id = d.buildingMapKey.toString()
                displayName = d.displayName
                level = d.level
                location = d.location
                name = d.name
                status = null
                url = app.calmenex.URL
            }
        }
    }

    /**
     * Copies every field, including url and status, so the result read back through fromDbToEntity
     * yields the same values.
     */
    override fun fromEntityToDb(entity: BuildingMap?): BuildingMapDb? {
        return entity?.let {
            BuildingMapDb(
                id = it.id,
                name = it.name,
                url = it.url,
                location = it.location,
                level = it.level,
                displayName = it.displayName,
                status = it.status
            )
        }
    }

    override fun fromEntityToDto(entity: BuildingMap): BuildingMapDto {
        TODO("Not yet implemented convert BuildingMap to BuildingMapDto")
    }

}
