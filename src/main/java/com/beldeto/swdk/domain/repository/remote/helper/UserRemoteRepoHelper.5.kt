package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.serverapi.models.CardFormatDto
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardFormatMapper
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {

    // Maps each DTO to an entity, puts it into the cache and saves it to the database.
    private suspend fun saveCardFormats(cardFormatDtoList: Array<CardFormatDto>?) {
        // A null list only logs and returns, and an empty list saves nothing without logging.
        if (cardFormatDtoList == null) {
            Log.d(this, "SAVE: CardFormatDto -> NULL")
            return
        }
        for (e in cardFormatDtoList) {
            val cardFormat = MapperManager.find<ICardFormatMapper, CardFormatDto, CardFormat>()
                .fromDtoToEntity(e)
            // The cache is written before the database, so if set throws, this entity stays cached
            // and the remaining items are not processed.
            CacheHelper.getInstance().put(cardFormat)
            DatabaseHelper.getInstance().set(cardFormat)

            Log.d(this, "SAVE: CardFormatDto -> ${cardFormat.id}")
        }
    }

}
