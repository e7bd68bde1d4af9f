package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.domain.entities.user.User

interface ICardType : IBase {
    /**
     * The card formats of the user's card types, keyed by id.
     */
    suspend fun getCardFormats(user: User, useLocal: Boolean): Map<Long, CardFormat>
}
