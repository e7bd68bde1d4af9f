package com.beldeto.swdk.sharing.mapper.contracts.credential.system

import com.beldeto.swdk.database.models.CardTypeDb
import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.serverapi.models.CardTypeResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

/**
 * This interface defines the contract for mapping between CardType-related objects.
 *
 * It extends the base mapper framework using the following type parameters:
 * - [CardTypeResponse]: the server API DTO representing the card type data,
 * - [CardType]: the domain entity representing the card type within the application’s domain layer,
 * - [CardTypeDb]: the database model representing the CardType-related entities.
 */
interface ICardTypeMapper : IBaseMapper<CardTypeResponse, CardType, CardTypeDb>
