package com.beldeto.swdk.sharing.mapper.contracts.credential.system

import com.beldeto.swdk.database.models.CardFormatDb
import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.serverapi.models.CardFormatDto
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

/**
 * This interface defines the contract for mapping between CardFormat-related objects.
 *
 * It extends the base mapper framework using the following type parameters:
 * - [CardFormatDto]: the server API DTO representing the card format data,
 * - [CardFormat]: the domain entity representing the card format within the application’s domain layer,
 * - [CardFormatDb]: the database model representing the CardFormat-related entities.
 */
interface ICardFormatMapper : IBaseMapper<CardFormatDto, CardFormat, CardFormatDb>
