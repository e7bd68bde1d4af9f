/*
 * Keeps SensorProfile records in a per-type cache in front of a database layer. Each operation
 * touches the cache first, then uses the configured database engine or, when none is set, a base
 * query from DbUtil. Reads fill the cache on a miss after mapping the stored row back to an
 * entity, and writes map the entity to its stored form first. A null outcome from the store is
 * reported as false.
 */
package com.beldeto.swdk.domain.repository.local.sensor

import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.domain.repository.contracts.local.sensor.ISensorProfileLocalRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil

internal class SensorProfileLocalRepoImpl : LocalRepoBase("SENSOR_PROFILE_LOCAL"),
	ISensorProfileLocalRepo {

	override suspend fun getAll(): List<SensorProfile> {
		TODO("Not yet implemented")
	}

	override suspend fun delete(id: String): Boolean {
		// The cache entry is removed before the store is called, so it is dropped even when the
		// database delete returns false.
		CacheEntity.getInstance<SensorProfile>().delete(id)
		var result: Boolean? = false

		if (DatabaseHelper.instance.databaseEngine == null) {
			result =
				DbUtil.getBaseQuery(
					SensorProfile::class,
				)?.delete(id)
		} else {
			result = DatabaseHelper.instance.databaseEngine!!.delete(
				SensorProfile::class, id
			)
		}

		// A null here means no base query was available, and the caller gets false.
		return result ?: false
	}

	override suspend fun get(id: String): SensorProfile? {
		var entity =
			CacheEntity.getInstance<SensorProfile>().get(id) as SensorProfile?

		if (entity == null) {
			val dbEntity = if (DatabaseHelper.instance.databaseEngine == null) {
				DbUtil.getBaseQuery(SensorProfile::class)?.get(id)
			} else {
				DatabaseHelper.instance.databaseEngine!!.get(
					SensorProfile::class, id
				)
			}
			if (dbEntity != null) {
				val mapper =
					MapperManager.getEntityToDbMapper<SensorProfile>()
				// If the mapper yields null, nothing is cached and get returns null.
				entity = mapper.fromDbToEntity(dbEntity) as SensorProfile?
			}

			if (entity != null) {
				CacheEntity.getInstance<SensorProfile>().put(entity)
			}
		}

		return entity

	}

	override suspend fun removeAll(): Boolean {
		TODO("Not yet implemented")
	}

	override suspend fun set(entity: SensorProfile): Boolean {
		// The cache is updated before mapping, so it keeps the entity even when mapping yields
		// null and set returns false.
		CacheEntity.getInstance<SensorProfile>().put(entity)
		var result: Boolean? = false
		val mapper =
			MapperManager.getEntityToDbMapper<SensorProfile>()
		val dbEntity = mapper.fromEntityToDb(entity)
		// When mapping yields null, no store call is made and the result stays false.
		if (dbEntity != null) {
			if (DatabaseHelper.instance.databaseEngine == null) {
				result = DbUtil.getBaseQuery(
					SensorProfile::class
				)?.set(dbEntity)
			} else {
				result = DatabaseHelper.instance.databaseEngine!!.set(
					SensorProfile::class, dbEntity
				)
			}
		}
		return result ?: false
	}
}
