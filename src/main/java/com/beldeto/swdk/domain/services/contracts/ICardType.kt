package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.domain.entities.user.User

interface ICardType : IBase {
    /**
     * May return null; the map is mutable and keyed by Long.
     */
    suspend fun getCardFormats(user: User, useLocal: Boolean): MutableMap<Long, CardFormat>?
}
