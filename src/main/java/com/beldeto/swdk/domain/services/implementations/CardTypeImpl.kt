package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.domain.services.contracts.ICardType
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.utils.extensions.StringExt

class CardTypeImpl : DomainBase(), ICardType {
    /**
     * Saves each card format to the cache and then to the database, one after another.
     * @param cardFormats The card formats to be saved.
     */
    private suspend fun saveCardFormatsToDb(cardFormats: List<CardFormat>) {
        for (cardFormat in cardFormats) {
            CacheHelper.instance
            // The cache entry for card formats is keyed by the entity's qualified class name
            val cacheKey = CardFormat::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<CardFormat> ?: CacheEntity(cacheKey)
            // Stores the entry back so a newly created entry is shared and reused by later
            // formats.
            CacheEntity.maps[cacheKey] = cacheEntity
            cacheEntity.put(cardFormat)

            val databaseHelper = DatabaseHelper.instance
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


    /** The user's card types from the server, kept locally with their card formats. */
    private suspend fun sync(user: User): List<CardType> {
        val cardTypes = cardTypeRemoteRepo.fetchAll(user)
        LocalRepoBase.set(cardTypes)
        saveCardFormatsToDb(cardTypes.flatMap { it.cardFormats.orEmpty() })
        return cardTypes
    }

    // Reads the card types from the server, or with useLocal from the local cache and
    // database, and collects their card formats keyed by id.
    override suspend fun getCardFormats(user: User, useLocal: Boolean): Map<Long, CardFormat> {
        val map = mutableMapOf<Long, CardFormat>()

        val cardTypes = if (!useLocal) {
            sync(user)
        } else {
            CacheHelper.instance
            val cacheName = CardType::class.qualifiedName ?: ""
            val cacheEntity = CacheEntity.maps[cacheName] as? CacheEntity<CardType>
                ?: CacheEntity<CardType>(cacheName)
            // The entry is registered under the class's qualified name, so later reads reuse the
            // same cache.
            CacheEntity.maps[cacheName] = cacheEntity

            // On a cache miss the card types are read from the database and put into the cache
            doAfterGet(cacheEntity.getAll() ?: run {
                CacheHelper.instance
                val databaseHelper = DatabaseHelper.instance
                // Without a database engine, the rows come from the base query instead.
                val rows = if (databaseHelper.databaseEngine == null)
                    DbUtil.getBaseQuery(CardType::class)?.getAll()
                else
                    databaseHelper.databaseEngine!!.getAll(CardType::class)

                // Rows that fail to map are dropped. No rows at all gives an empty list.
                val dbCardTypes = rows?.mapNotNull {
                    MapperManager.getEntityToDbMapper<CardType>().fromDbToEntity(it)
                } ?: emptyList()

                val syncEntity = CacheEntity.maps[cacheName] as? CacheEntity<CardType>
                    ?: CacheEntity<CardType>(cacheName)
                CacheEntity.maps[cacheName] = syncEntity
                syncEntity.syncAll(dbCardTypes)
            })
        }

        // Null card types give an empty map.
        cardTypes?.forEach {
            // fullName joins the type name and the format name with no separator. A null format
            // list adds nothing.
            it.cardFormats.orEmpty().forEach { cardFormat ->
                cardFormat.fullName = "${it.name}${cardFormat.name}"

                // A format without its own URL takes the URL of its card type.
                if (cardFormat.cardURL.isNullOrEmpty())
                    cardFormat.cardURL = it.cardURL

                // An id that does not convert to a Long is stored under key 0. Formats that share
                // a key overwrite earlier ones, so the last one read wins.
                map[with(StringExt) { cardFormat.id.convertToLong() } ?: 0L] = cardFormat
            }
        }

        return map
    }
}
