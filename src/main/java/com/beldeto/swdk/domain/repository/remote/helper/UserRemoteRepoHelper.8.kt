package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.serverapi.models.CardTypeResponse
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardTypeMapper
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {
    /**
     * Saves the card types received from the server, together with their card
     * formats, into the cache and the database.
     */
    private suspend fun saveCardTypes(cardTypeDtoList: Array<CardTypeResponse>?) {
        // A null list from the server is logged and skipped, so nothing reaches the cache or
        // database.
        if (cardTypeDtoList == null) {
            Log.d(this, "SAVE: CardType -> NULL")
            return
        }
        for (cardTypeDto in cardTypeDtoList) {
            val cardType = MapperManager.getInstance().getMapper<ICardTypeMapper>().fromDtoToEntity(cardTypeDto)
            // Each card type is cached and then saved to the database one at a time, so a failure
            // partway leaves earlier entries stored.
            LocalRepoBase.getCacheHelper().put<CardType>(cardType)
            DatabaseHelper.getInstance().save<CardType>(cardType)
            Log.d(this, "SAVE: CardType -> ${cardType.id}")

            //Save nested card formats
            saveCardFormats(cardTypeDto.cardFormats)
        }
    }
}
