/*
 * Converts credential system records between the database row, the domain entity and two server
 * response types. Reading a row copies its flat columns one by one and decodes the Mifare settings
 * and reference transport channels from JSON text with the shared Utility serializer. Writing a
 * row encodes those same two fields back to JSON and stores the transport channel by its name. The
 * two server overloads run identical steps, leave allowAccess and status null, and build Mifare
 * settings from the response's UID-only flag and Wiegand key.
 */
package com.beldeto.swdk.sharing.mapper.models.credential.system

import com.beldeto.swdk.database.models.CredentialSystemDb
import com.beldeto.swdk.domain.entities.credential.enums.TransportChannel
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystemMifare
import com.beldeto.swdk.serverapi.models.CardSystemBaseResponse
import com.beldeto.swdk.serverapi.models.CardSystemOfCompanyResponse
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICredentialSystemMapper
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.toBool
import com.beldeto.swdk.sharing.utils.Utility
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

class CredentialSystemMapper : ICredentialSystemMapper {

    /**
     * Returns null only for a null row. The two JSON columns are decoded only when they are
     * non-null and non-empty, so a null or empty string gives null without calling the decoder.
     */
    override fun fromDbToEntity(db: CredentialSystemDb?): CredentialSystem? {
        if (db == null) return null

        val entity = CredentialSystem()
        entity.id = db.id
        entity.companyId = db.companyKey
        entity.allowRequestAccess = db.allowRequestAccess
        entity.allowAccess = db.allowAccess
        entity.bleSelfEnrollment = db.bLESelfEnrollment
        entity.identitySystemId = db.identitySystemId
        entity.cardFormatId = db.cardFormatId
        entity.cardNumberAllocation = db.cardNumberAllocation
        entity.cardNumberRange = db.cardNumberRange
        entity.cardUrl = db.cardUrl
        entity.cardBacksideURL = db.cardBacksideURL
        entity.aesKey = db.aesKey.toString()
        entity.facility = db.facility
        entity.status = db.status
        entity.allowEmergencyKeypadAccess = db.allowEmergencyKeypadAccess
        entity.allowCustomerDeviceNumberAllocation = db.allowCustomerDeviceNumberAllocation
        entity.description = db.description
        entity.name = db.name
        // The Mifare settings and reference channels are stored as JSON text columns
        entity.mifareCustom = db.mifareCustom?.takeIf { it.isNotEmpty() }?.let {
            // A malformed value is printed and turned into null, so one bad column does not stop
            // the rest of the row from loading. The nullable serializer also lets a JSON null
            // decode to null.
            try {
                Utility.serializer.decodeFromString(CredentialSystemMifare.serializer().nullable, it)
            } catch (e: Exception) {
                println(e.stackTraceToString())
                null
            }
        }

        // This column holds a single value and is resolved through TransportChannel.get rather
        // than decoded as JSON.
        entity.transportChannel = TransportChannel.get(db.transportChannel)

        entity.referenceTransportChannels = db.referenceTransportChannels?.takeIf { it.isNotEmpty() }?.let {
            try {
                // The whole list is decoded in one call, so a failure anywhere in the text makes
                // the entire list null rather than dropping single elements.
                Utility.serializer.decodeFromString(ListSerializer(TransportChannel.serializer()).nullable, it)
            } catch (e: Exception) {
                println(e.stackTraceToString())
                null
            }
        }

        return entity
    }

    override fun fromDbToEntityList(dbList: List<CredentialSystemDb>?): List<CredentialSystem>? {
        // fromDbToEntity returns null only for a null row, and the list elements are non-null, so
        // the !! holds for each one. A null list gives null and an empty list gives an empty list.
        return dbList?.map { fromDbToEntity(it)!! }
    }

    /**
     * The response carries no allowAccess or status, so both are set to null. The numeric key
     * becomes the entity's string id, and flag values are converted with toBool.
     */
    override fun fromDtoToEntity(dto: CardSystemBaseResponse): CredentialSystem {
        val entity = CredentialSystem()
        entity.id = dto.cardSystemKey.toString()
        entity.companyId = dto.companyKey
        entity.allowRequestAccess = dto.allowRequestAccess
        entity.allowAccess = null
        entity.bleSelfEnrollment = dto.bLESelfEnrollment?.toBool()
        entity.identitySystemId = dto.buildingSystemKey
        entity.cardFormatId = dto.cardFormatKey
        entity.cardNumberAllocation = dto.cardNumberAllocation
        entity.cardNumberRange = dto.cardNumberRange
        entity.cardUrl = dto.cardURL
        entity.cardBacksideURL = dto.cardBacksideURL
        entity.aesKey = dto.aESKey.toString()
        entity.facility = dto.facility
        entity.status = null
        entity.allowEmergencyKeypadAccess = dto.allowEmergencyAccessWithKeypad?.value?.toBool()
        entity.allowCustomerDeviceNumberAllocation = dto.allowCustomerDeviceNumberAllocation
        entity.description = dto.description
        entity.name = dto.name
        // Only the UID-only flag and the Wiegand key are copied into a new Mifare object. A
        // missing mifareCustom leaves the entity's value null.
        entity.mifareCustom = dto.mifareCustom?.let {
            CredentialSystemMifare().apply {
                isUidOnly = it.isUIDOnly?.value?.toBool()
                embeddedWiegandFormatKey = it.weigand
            }
        }
        entity.transportChannel = TransportChannel.get(dto.transportChannel?.name)
        // Each reference channel is resolved by its name, keeping the list's order and size.
        entity.referenceTransportChannels = dto.referenceTransportChannels?.map {
            TransportChannel.get(it.name)
        }
        return entity
    }

    /**
     * Repeats the CardSystemBaseResponse overload field for field, so the two stay consistent only
     * if they are edited together.
     */
    override fun fromDtoToEntity(dto: CardSystemOfCompanyResponse): CredentialSystem {
        val entity = CredentialSystem()
        entity.id = dto.cardSystemKey.toString()
        entity.companyId = dto.companyKey
        entity.allowRequestAccess = dto.allowRequestAccess
        entity.allowAccess = null
        entity.bleSelfEnrollment = dto.bLESelfEnrollment?.toBool()
        entity.identitySystemId = dto.buildingSystemKey
        entity.cardFormatId = dto.cardFormatKey
        entity.cardNumberAllocation = dto.cardNumberAllocation
        entity.cardNumberRange = dto.cardNumberRange
        entity.cardUrl = dto.cardURL
        entity.cardBacksideURL = dto.cardBacksideURL
        entity.aesKey = dto.aESKey.toString()
        entity.facility = dto.facility
        entity.status = null
        entity.allowEmergencyKeypadAccess = dto.allowEmergencyAccessWithKeypad?.value?.toBool()
        entity.allowCustomerDeviceNumberAllocation = dto.allowCustomerDeviceNumberAllocation
        entity.description = dto.description
        entity.name = dto.name
        entity.mifareCustom = dto.mifareCustom?.let {
            CredentialSystemMifare().apply {
                isUidOnly = it.isUIDOnly?.value?.toBool()
                embeddedWiegandFormatKey = it.weigand
            }
        }
        entity.transportChannel = TransportChannel.get(dto.transportChannel?.name)
        entity.referenceTransportChannels = dto.referenceTransportChannels?.map {
            TransportChannel.get(it.name)
        }
        return entity
    }

    /**
     * The row is built positionally, so the argument order must match the CredentialSystemDb
     * constructor. The three literal nulls fill positions this mapping leaves empty.
     */
    override fun fromEntityToDb(entity: CredentialSystem?): CredentialSystemDb? {
        if (entity == null) return null

        return CredentialSystemDb(
            entity.id,
            entity.companyId,
            null,
            entity.allowRequestAccess,
            entity.bleSelfEnrollment,
            entity.identitySystemId,
            entity.cardFormatId,
            entity.cardNumberAllocation,
            entity.cardNumberRange,
            entity.cardUrl,
            entity.aesKey,
            entity.facility,
            null,
            null,
            entity.status,
            entity.allowEmergencyKeypadAccess,
            entity.allowCustomerDeviceNumberAllocation,
            entity.cardBacksideURL,
            entity.description,
            entity.name,
            entity.mifareCustom?.let {
                try {
                    // An encoding error yields a null column instead of an exception, and unlike
                    // the read side nothing is printed.
                    Utility.serializer.encodeToString(CredentialSystemMifare.serializer(), it)
                } catch (e: Exception) {
                    null
                }
            },
            entity.transportChannel?.name,
            entity.referenceTransportChannels?.let {
                try {
                    // Written with the same ListSerializer that fromDbToEntity uses, so the stored
                    // text decodes back to the same list.
                    Utility.serializer.encodeToString(ListSerializer(TransportChannel.serializer()), it)
                } catch (e: Exception) {
                    null
                }
            },
        )
    }
}
