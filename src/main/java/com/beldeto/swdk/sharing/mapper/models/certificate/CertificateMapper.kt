/*
 * Converts certificate records between the database model, the domain entity and the server DTO.
 * In the database each of the four certificate parts (authentication, card authentication,
 * encryption, signing) is held as a JSON string. fromEntityToDb encodes these parts with the
 * shared Json instance, and fromDbToEntity decodes them back into CertificateData. A DTO part
 * becomes CertificateData by encoding it to JSON and decoding that JSON as the entity type, so the
 * two classes need compatible serialized field names. Null parts stay null, and a null record or
 * entity maps to null.
 */
package com.beldeto.swdk.sharing.mapper.models.certificate

import com.beldeto.swdk.database.models.CertificateDb
import com.beldeto.swdk.domain.entities.certificate.Certificate
import com.beldeto.swdk.domain.entities.certificate.CertificateData
import com.beldeto.swdk.serverapi.models.CertificateDto
import com.beldeto.swdk.sharing.mapper.contracts.certificate.ICertificateMapper

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class CertificateMapper : ICertificateMapper {
    /**
     * ignoreUnknownKeys lets decoding succeed when stored or DTO JSON has keys that
     * CertificateData does not declare; fields it requires must still be present.
     */
    private val json = Json { ignoreUnknownKeys = true }
    override fun fromDbToDto(db: CertificateDb): CertificateDto
            = TODO("Not yet implemented convert CertificateDb to CertificateDto")

    override fun fromDbToEntity(db: CertificateDb?): Certificate?
            = db?.let {
                Certificate().also {
                    it.id = db.id
                    it.chUID = db.chuid
                    // decodeFromString throws on malformed JSON, so one bad column makes the
                    // mapping of the whole record fail.
                    it.authentication = db.authentication?.let { json.decodeFromString<CertificateData?>(it) }
                    it.cardAuthentication = db.cardAuthentication?.let { json.decodeFromString<CertificateData?>(it) }
                    it.encryption = db.encryption?.let { json.decodeFromString<CertificateData?>(it) }
                    it.signing = db.signing?.let { json.decodeFromString<CertificateData?>(it) }
                }
    }

    override fun fromDbToEntityList(dbList: List<CertificateDb>?): List<Certificate>?
            = dbList?.map { fromDbToEntity(it)!! }

    override fun fromDtoToDb(dto: CertificateDto): CertificateDb
            = TODO("Not yet implemented convert CertificateDto to CertificateDb")

    // The DTO data is converted to the entity type through a JSON round trip
    override fun fromDtoToEntity(dto: CertificateDto): Certificate
            = Certificate().also {
        // The id is taken from certificatesKey as text, whereas fromDbToEntity copies db.id as it
        // is.
        it.id = dto.certificatesKey.toString()
        it.chUID = dto.chuid
        it.authentication = dto.authentication?.let {
            // The decode target is inferred from the declared type of it.authentication. The let
            // only guards against null and re-reads the DTO property.
            json.decodeFromString(json.encodeToString(dto.authentication))
        }
        it.cardAuthentication = dto.cardAuthentication?.let {
            json.decodeFromString(json.encodeToString(dto.cardAuthentication))
        }
        it.encryption = dto.encryption?.let {
            json.decodeFromString(json.encodeToString(dto.encryption))
        }
        it.signing = dto.signing?.let {
            json.decodeFromString(json.encodeToString(dto.signing))
        }
    }

    override fun fromEntityToDb(entity: Certificate?): CertificateDb?
            = entity?.let {
        CertificateDb(
            id = entity.id,
            authentication = entity.authentication?.let { json.encodeToString(it) },
            cardAuthentication = entity.cardAuthentication?.let { json.encodeToString(it) },
            encryption = entity.encryption?.let { json.encodeToString(it) },
            signing = entity.signing?.let { json.encodeToString(it) },
            chuid = entity.chUID
        )
    }

    override fun fromEntityToDto(entity: Certificate): CertificateDto
            = TODO("Not yet implemented convert Certificate to CertificateDto")

}
