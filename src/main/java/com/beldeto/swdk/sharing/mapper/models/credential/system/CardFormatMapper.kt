/*
 * Converts card-format records among the database row, the server DTO and the domain entity by
 * copying fields one by one. Status is text in the row and DTO and a Boolean in the entity, using
 * the toBool and toStr extensions. Version, displayIndex and index are Long in the row and
 * narrowed to Int for the entity. The DTO key becomes the string id, and rows built here leave
 * companyCodeRange null.
 */
package com.beldeto.swdk.sharing.mapper.models.credential.system

import com.beldeto.swdk.database.models.CardFormatDb
import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.serverapi.models.CardFormatDto
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardFormatMapper
import com.beldeto.swdk.sharing.mapper.extensions.BooleanExt.Companion.toStr
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.toBool

class CardFormatMapper : ICardFormatMapper {
    override fun fromDbToDto(db: CardFormatDb): CardFormatDto {
        TODO("Not yet implemented convert CardFormatDb to CardFormatDto")
    }

    /**
     * A null row gives null; otherwise a new entity is filled from the row, and some names change
     * along the way (cardTypeId becomes cardTypeKey, cardIndex becomes index).
     */
    override fun fromDbToEntity(db: CardFormatDb?): CardFormat? {
        db ?: return null
        return CardFormat().apply {
            id = db.id
            cardRange = db.cardRange
            cardTypeKey = db.cardTypeId
            cardURL = db.cardUrl
            facility = db.facility
            modifier = db.modifier
            modified = db.modified
            name = db.name
            status = db.status?.toBool()
            type = db.type
            // Long.toInt keeps only the low 32 bits, so a stored value above Int.MAX_VALUE comes
            // back as a different number, while an ordinary value such as 3L becomes 3.
            version = db.version?.toInt()
            displayIndex = db.displayIndex?.toInt()
            index = db.cardIndex?.toInt()
            cardBacksideURL = db.cardBacksideURL
        }

    }

    /**
     * The assertion cannot fail, because the elements are non-null and fromDbToEntity returns null
     * only for a null row; a null list maps to null.
     */
    override fun fromDbToEntityList(dbList: List<CardFormatDb>?): List<CardFormat>? {
        return dbList?.map { fromDbToEntity(it)!! }
    }

    /**
     * The DTO's status text is stored unchanged, while version, displayIndex and index are widened
     * to Long.
     */
    override fun fromDtoToDb(dto: CardFormatDto): CardFormatDb {
        return CardFormatDb(
            id = dto.cardFormatKey.toString(),
            cardTypeId = dto.cardTypeKey,
            cardRange = dto.cardRange,
            cardUrl = dto.cardURL,
            cardBacksideURL = dto.cardBacksideURL,
            facility = dto.facility,
            modifier = dto.modifier,
            modified = dto.modified,
            name = dto.name,
            status = dto.status,
            type = dto.type,
            version = dto.version?.toLong(),
            displayIndex = dto.displayIndex?.toLong(),
            cardIndex = dto.index?.toLong(),
            companyCodeRange = null
        )
    }

    override fun fromDtoToEntity(dto: CardFormatDto): CardFormat {
        return CardFormat().apply {
            id = dto.cardFormatKey.toString()
            cardRange = dto.cardRange
            cardTypeKey = dto.cardTypeKey
            cardURL = dto.cardURL
            facility = dto.facility
            modifier = dto.modifier
            modified = dto.modified
            name = dto.name
            status = dto.status?.toBool()
            type = dto.type
            version = dto.version
            displayIndex = dto.displayIndex
            index = dto.index
            cardBacksideURL = dto.cardBacksideURL
        }
    }

    /**
     * Reverses fromDbToEntity: a null entity gives null, and the Boolean status is written back as
     * text through toStr, so a null status stays null.
     */
    override fun fromEntityToDb(entity: CardFormat?): CardFormatDb? {
        entity ?: return null
        return CardFormatDb(
            id = entity.id,
            cardTypeId = entity.cardTypeKey,
            cardRange = entity.cardRange,
            cardUrl = entity.cardURL,
            cardBacksideURL = entity.cardBacksideURL,
            facility = entity.facility,
            modifier = entity.modifier,
            modified = entity.modified,
            name = entity.name,
            status = entity.status?.toStr(),
            type = entity.type,
            version = entity.version?.toLong(),
            displayIndex = entity.displayIndex?.toLong(),
            cardIndex = entity.index?.toLong(),
            companyCodeRange = null
        )
    }

    override fun fromEntityToDto(entity: CardFormat): CardFormatDto {
        TODO("Not yet implemented convert CardFormat to CardFormatDto")
    }
}
