package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.ICardType
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.extensions.StringExt

class CardTypeImpl : DomainBase(), ICardType {

    // Reads the card types from the server, or with useLocal from the local cache and
    // database, and collects their card formats keyed by id.
    override suspend fun getCardFormats(user: User, useLocal: Boolean): Map<Long, CardFormat> {
        val map = mutableMapOf<Long, CardFormat>()

        val cardTypes = if (!useLocal) {
            sync(user)
        } else {
            CacheHelper.getInstance()
            val cacheName = CardType::class.qualifiedName ?: ""
            val cacheEntity = CacheEntity.maps[cacheName] as? CacheEntity<CardType>
                ?: CacheEntity<CardType>(cacheName)
            // The entry is registered under the class's qualified name, so later reads reuse the
            // same cache.
            CacheEntity.maps[cacheName] = cacheEntity

            // On a cache miss the card types are read from the database and put into the cache
            doAfterGet(cacheEntity.getAll() ?: run {
                CacheHelper.getInstance()
                val databaseHelper = DatabaseHelper.getInstance()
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
                map[StringExt.convertToLong(cardFormat.id) ?: 0L] = cardFormat
            }
        }

        return map
    }
}
