package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.domain.services.contracts.ICardType
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.logs.Log

class CardTypeImpl : DomainBase(), ICardType {
    /**
     * Saves each card format to the cache and then to the database, one after another.
     * @param cardFormats The card formats to be saved.
     */
    private suspend fun saveCardFormatsToDb(cardFormats: List<CardFormat>) {
        for (cardFormat in cardFormats) {
            CacheHelper.getInstance()
            // The cache entry for card formats is keyed by the entity's qualified class name
            val cacheKey = CardFormat::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<CardFormat> ?: CacheEntity(cacheKey)
            // Stores the entry back so a newly created entry is shared and reused by later
            // formats.
            CacheEntity.maps[cacheKey] = cacheEntity
            cacheEntity.put(cardFormat)

            val databaseHelper = DatabaseHelper.getInstance()
            val mapper = MapperManager.getEntityToDbMapper<CardFormat>()
            val dbObject = mapper.fromEntityToDb(cardFormat)
            // A null mapping skips only the database write, so the format still stays in the cache
            // and is still logged as saved.
            if (dbObject != null) {
                val databaseEngine = databaseHelper.databaseEngine
                if (databaseEngine == null) {
                    // With no engine this falls back to the base query, and if that is null as
                    // well the write is skipped without any error.
                    DbUtil.getBaseQuery(CardFormat::class)?.set(dbObject)
                } else {
                    databaseEngine.set(CardFormat::class, dbObject)
                }
            }
            Log.d(this, "SAVE: CardFormat -> ${cardFormat.id}")
        }
    }
}
