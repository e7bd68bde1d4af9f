/*
 * Converts identity systems between two server response types, the database row and the domain
 * entity. The row holds the SDK configuration list as JSON text, so the shared json instance
 * encodes it when a row is written and decodes it when a row is read. Conversions from a DTO to an
 * entity pass the DTO config through the same encoder and decoder to get SDKConfiguration objects.
 * Enum fields are kept in the row as raw values and resolved back through IdentitySystemType.from
 * and a search over the RelayLockType constants. displayName and status are never copied from a
 * DTO.
 */
package com.beldeto.swdk.sharing.mapper.models.building

import com.beldeto.swdk.database.models.IdentitySystemDb
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.common.enums.IdentitySystemType
import com.beldeto.swdk.domain.entities.common.enums.RelayLockType
import com.beldeto.swdk.domain.entities.sdk.configuration.SDKConfiguration
import com.beldeto.swdk.serverapi.models.BuildingSystemOfCompanyResponse
import com.beldeto.swdk.serverapi.models.BuildingSystemRetrievingResponse
import com.beldeto.swdk.sharing.mapper.contracts.building.IIdentitySystemMapper

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class IdentitySystemMapper: IIdentitySystemMapper {

    /**
     * With ignoreUnknownKeys, decoding skips JSON keys that SDKConfiguration does not declare, so
     * extra fields in the server config do not make the conversion fail.
     */
    private val json = Json { ignoreUnknownKeys  = true }

    /**
     * Uses the same string form of buildingSystemKey as the DTO-to-entity overloads, so a row and
     * an entity built from one response share an id. The relay lock trigger is reduced to its raw
     * value and the config list to JSON text, and fromDbToEntity reads both back.
     */
    override fun fromDtoToDb(dto: BuildingSystemRetrievingResponse): IdentitySystemDb {
        return dto.let { d ->
            IdentitySystemDb(
                id = d.buildingSystemKey.toString(),
                companyId = d.companyKey,
                activationDistance = d.activationDistance?.toLong(),
                description = d.description,
                displayName = null,
                domain = d.domain,
                guestAccessTTL = d.guestAccessTTL,
                parentKey = d.parentKey,
                primaryContactId = d.primaryContactKey,
                secondaryContactId = d.secondaryContactKey,
                status = null,
                licenseAgreementKey = d.licenseAgreementKey,
                systemType = d.identitySystemType,
                relayLockTrigger = d.relayLockTrigger?.value,
                sdkConfigurations = json.encodeToString(d.sdkConfig),
                customFieldApi = null,
                allowCustomerDeviceNumberAllocation = d.allowCustomerDeviceNumberAllocation
            )
        }
    }

    override fun fromDbToEntity(db: IdentitySystemDb?): IdentitySystem? {
        return db?.let { d ->
            IdentitySystem().apply {
                id = d.id
                companyId = d.companyId
                activationDistance = d.activationDistance
                description = d.description
                displayName = d.displayName
                domain = d.domain
                guestAccessTTL = d.guestAccessTTL
                parentKey = d.parentKey
                primaryContactID = d.primaryContactId
                secondaryContactID = d.secondaryContactId
                status = d.status
                licenseAgreementKey = d.licenseAgreementKey
                // A null column leaves sdkConfigurations null; text that is not valid JSON for
                // this list makes decodeFromString throw instead of returning.
                sdkConfigurations = d.sdkConfigurations?.let {
                    json.decodeFromString<List<SDKConfiguration>?>(it)
                }
                identitySystemType = IdentitySystemType.from(d.systemType)
                // Takes the first constant whose value equals the stored one; an unknown stored
                // value gives null rather than an error.
                relayLockTrigger = RelayLockType.values().firstOrNull { it.value == d.relayLockTrigger }
                allowCustomerDeviceNumberAllocation = d.allowCustomerDeviceNumberAllocation
            }
        }
    }

    /**
     * A null list gives null and an empty list gives an empty list; the !! never throws, because
     * fromDbToEntity returns null only for a null row.
     */
    override fun fromDbToEntityList(dbList: List<IdentitySystemDb>?): List<IdentitySystem>? {
        return dbList?.map {
            fromDbToEntity(it)!!
        }
    }

    override fun fromDtoToEntity(dto: BuildingSystemRetrievingResponse): IdentitySystem {
        return dto.let { d ->
            IdentitySystem().apply {
                id = d.buildingSystemKey.toString()
                activationDistance = d.activationDistance?.toLong()
                description = d.description
                domain = d.domain
                guestAccessTTL = d.guestAccessTTL
                parentKey = d.parentKey
                primaryContactID = d.primaryContactKey
                secondaryContactID = d.secondaryContactKey
                status = null
                licenseAgreementKey = d.licenseAgreementKey
                // Round-trip through JSON to turn the DTO config array into SDKConfiguration entities
                sdkConfigurations = json.decodeFromString<List<SDKConfiguration>?>(json.encodeToString(d.sdkConfig))
                companyId = d.companyKey
                identitySystemType = IdentitySystemType.from(d.identitySystemType)
                relayLockTrigger = RelayLockType.values().firstOrNull { it.value == d.relayLockTrigger?.value }
                allowCustomerDeviceNumberAllocation = d.allowCustomerDeviceNumberAllocation
            }
        }
    }

    override fun fromDtoToEntity(dto: BuildingSystemOfCompanyResponse): IdentitySystem {
        return dto.let { d ->
            IdentitySystem().apply {
                id = d.buildingSystemKey.toString()
                activationDistance = d.activationDistance?.toLong()
                description = d.description
                domain = d.domain
                guestAccessTTL = d.guestAccessTTL
                parentKey = d.parentKey
                primaryContactID = d.primaryContactKey
                secondaryContactID = d.secondaryContactKey
                status = null
                licenseAgreementKey = d.licenseAgreementKey
                // This is the same JSON round trip as in the other overload; ignoreUnknownKeys
                // drops DTO config fields that SDKConfiguration lacks.
                sdkConfigurations = json.decodeFromString<List<SDKConfiguration>?>(json.encodeToString(d.sdkConfig))
                companyId = d.companyKey
                identitySystemType = IdentitySystemType.from(d.identitySystemType)
                // The DTO trigger is an object, so its value is compared with the value of each
                // RelayLockType constant; no match gives null.
                relayLockTrigger = RelayLockType.values().firstOrNull { it.value == d.relayLockTrigger?.value }
                allowCustomerDeviceNumberAllocation = d.allowCustomerDeviceNumberAllocation
            }
        }
    }

    /**
     * Writes every field except displayName, which is always stored as null, so displayName does
     * not survive a save and a reload through fromDbToEntity. The config list is encoded with the
     * same json instance that fromDbToEntity decodes with.
     */
    override fun fromEntityToDb(entity: IdentitySystem?): IdentitySystemDb? {
        return entity?.let { e ->
            IdentitySystemDb(
                id = e.id,
                activationDistance = e.activationDistance,
                description = e.description,
                displayName = null,
                domain = e.domain,
                guestAccessTTL = e.guestAccessTTL,
                parentKey = e.parentKey,
                primaryContactId = e.primaryContactID,
                companyId = e.companyId,
                secondaryContactId = e.secondaryContactID,
                status = e.status,
                systemType = e.systemType?.value,
                licenseAgreementKey = e.licenseAgreementKey,
                relayLockTrigger = e.relayLockTrigger?.value,
                sdkConfigurations = json.encodeToString(e.sdkConfigurations),
                customFieldApi = null,
                allowCustomerDeviceNumberAllocation = e.allowCustomerDeviceNumberAllocation
            )
        }
    }
}
