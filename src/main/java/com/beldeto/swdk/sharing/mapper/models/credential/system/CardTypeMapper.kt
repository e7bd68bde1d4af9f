/*
 * Converts card-type records among the database row, the server response and the domain entity.
 * The row stores the type as an enum name and the two suggestion URL lists as JSON text, which the
 * shared Json instance encodes when writing the row and decodes when reading it. The response and
 * the entity hold those lists as string arrays. Status is text in the row and response and a
 * Boolean in the entity.
 */
package com.beldeto.swdk.sharing.mapper.models.credential.system

import com.beldeto.swdk.database.models.CardTypeDb
import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.serverapi.models.CardTypeResponse
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardTypeMapper
import com.beldeto.swdk.sharing.mapper.extensions.BooleanExt.Companion.toStr
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.toBool

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class CardTypeMapper : ICardTypeMapper {
    // Suggestion URL lists are stored in the database as JSON arrays
    private val json = Json { ignoreUnknownKeys = true }

    override fun fromDbToDto(db: CardTypeDb): CardTypeResponse {
        TODO("Not yet implemented convert CredentialTypeDb to CardTypeModel")
    }

    override fun fromDbToEntity(db: CardTypeDb?): CardType? {
        db ?: return null

        return CardType().apply {
            id = db.id
            cardBacksideURL = db.cardBackSideUrl
            cardURL = db.cardUrl
            name = db.name
            status = db.status?.toBool()
            // The stored text must match an enum constant name exactly, including case; an unknown
            // or null value leaves type null instead of throwing.
            type = CardType.Types.entries.firstOrNull { it.name == db.type }
            // A column holding the JSON text null decodes to a null array, and malformed JSON
            // makes decodeFromString throw, which fails the whole conversion.
            suggestionCardBacksideURL = db.suggestionCarBackSidedUrls?.let { json.decodeFromString<Array<String>?>(it) }
            suggestionCardURL = db.suggestionCardUrls?.let { json.decodeFromString<Array<String>?>(it) }
        }

    }

    override fun fromDbToEntityList(dbList: List<CardTypeDb>?): List<CardType>? {
        // The assertion holds because fromDbToEntity returns null only for a null row, and the
        // list's elements are non-null.
        return dbList?.map { fromDbToEntity(it)!! }
    }

    /**
     * A null suggestion array is written as the JSON text null, not a null column, and
     * fromDbToEntity decodes that back to null; a two-URL array becomes a two-element JSON array
     * string.
     */
    override fun fromDtoToDb(dto: CardTypeResponse): CardTypeDb {
        return CardTypeDb(
            id = dto.cardTypeKey.toString(),
            cardUrl = dto.cardURL,
            name = dto.name,
            status = dto.status,
            type = dto.type,
            cardBackSideUrl = dto.cardBacksideURL,
            suggestionCardUrls = json.encodeToString<Array<String>?>(dto.suggestionCardURL),
            suggestionCarBackSidedUrls = json.encodeToString<Array<String>?>(dto.suggestionCardBacksideURL)
        )
    }

    override fun fromDtoToEntity(dto: CardTypeResponse): CardType {
        return CardType().apply {
            id = dto.cardTypeKey.toString()
            cardBacksideURL = dto.cardBacksideURL
            cardURL = dto.cardURL
            name = dto.name
            status = dto.status?.toBool()
            suggestionCardBacksideURL = dto.suggestionCardBacksideURL
            suggestionCardURL = dto.suggestionCardURL
        }
    }

    /**
     * Type is saved by its enum name, the form fromDbToEntity looks up, and the suggestion arrays
     * are encoded the same way as in fromDtoToDb.
     */
    override fun fromEntityToDb(entity: CardType?): CardTypeDb? {
        entity ?: return null

        return CardTypeDb(
            id = entity.id,
            cardUrl = entity.cardURL,
            name = entity.name,
            status = entity.status?.toStr(),
            type = entity.type?.name,
            cardBackSideUrl = entity.cardBacksideURL,
            suggestionCardUrls = json.encodeToString<Array<String>?>(entity.suggestionCardURL),
            suggestionCarBackSidedUrls = json.encodeToString<Array<String>?>(entity.suggestionCardBacksideURL)
        )
    }

    override fun fromEntityToDto(entity: CardType): CardTypeResponse {
        TODO("Not yet implemented convert CardType to CardTypeModel")
    }
}
