package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

abstract class DomainBase : Base() {
	// Stores the entity in the cache for its type, then writes its mapped form to the database.
	suspend inline fun <reified T : BaseEntity> set (
		entity: T
	): Boolean {
		CacheHelper.instance
		// Anonymous or local types, having no qualified name, share one cache.
		val tClassName = T::class.qualifiedName ?: ""
		var tCache = CacheEntity.maps[tClassName]
		
		if (tCache == null || tCache !is CacheEntity<*>) {
			tCache = CacheEntity<T>(tClassName)
		}
		
		CacheEntity.maps[tClassName] = tCache
		
		(tCache as CacheEntity<T>).put(entity)
		
		// Stays false when the mapper yields null, yet the cache already holds the entity, so
		// cache and database can disagree.
		var isSuccess = false
		
		val iDbEntityMapper = MapperManager.getEntityToDbMapper<T, Any>()
		val dbEntityResult = iDbEntityMapper.fromEntityToDb(entity)
		
		dbEntityResult?.let {
			// Without an engine, the type's base query writes; no query counts as failure.
			if (DatabaseHelper.instance.databaseEngine == null) {
				isSuccess = DbUtil.getBaseQuery(T::class)?.set(it) ?: false
			} else {
				isSuccess = DatabaseHelper.instance.databaseEngine!!.set(T::class, dbEntityResult)
			}
		}
		
		return isSuccess
	}
	
}
