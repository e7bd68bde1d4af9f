/*
 * Converts credential data between three forms: the domain Credential entity, the BuildingAccessDb
 * storage row and the BuildingAccessResponse server payload. Server data comes in through
 * fromDtoToEntity, which also builds the nested credential system and the Apple Wallet details.
 * Entities go to storage through fromEntityToDb and come back through fromDbToEntity. Both storage
 * directions share one Json instance for the fields kept as JSON text, so encode and decode must
 * use the same type arguments. The DTO-to-DB, DB-to-DTO and entity-to-DTO directions pass straight
 * to the ICredentialMapper defaults.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.database.models.BuildingAccessDb
import com.beldeto.swdk.domain.entities.authentication.enums.LicenseStatus
import com.beldeto.swdk.domain.entities.ble.adapter.enums.CredentialProximity
import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.CredentialCustom
import com.beldeto.swdk.domain.entities.credential.enums.Reason
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.serverapi.models.CheckAddToAppleWalletResult
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialMapper
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.toBool
import com.beldeto.swdk.sharing.mapper.models.credential.system.CredentialSystemMapper

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class CredentialMapper : ICredentialMapper {
    /**
     * ignoreUnknownKeys lets stored CredentialCustom or LicenseStatus JSON that holds extra keys
     * still decode, instead of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Returns null when the server sent no Apple Wallet check result. Otherwise it copies the
     * linked user id and turns the raw reason value into a Reason. fromDtoToEntity passes the
     * credential's building access key as id.
     */
    private fun mapAppleWalletInformation(id: String, dto: CheckAddToAppleWalletResult?): AppleWalletInformation? {
        return dto?.let {
            AppleWalletInformation().also { appleWallet ->
                appleWallet.id = id
                appleWallet.appleAccessUserIdLinked = dto.userIdLinkedAppleAcess
                appleWallet.reason = Reason.fromValue(dto.reason?.value)
            }
        }
    }

    /**
     * The stored row gets null for the access rules, the custom field API and the name.
     * appleWalletInformation and leashingV3Status are not passed to the row.
     */
    override fun fromEntityToDb(entity: Credential?): BuildingAccessDb? {
        // A null entity gives a null row. All other columns are copied one to one, apart from the
        // JSON, id-type and enum conversions below.
        return entity?.let {
            BuildingAccessDb(
                id = entity.id,
                activationDistance = entity.activationDistance,
                custom = json.encodeToString<CredentialCustom?>(entity.custom),
                buildingSystemID = entity.identitySystemId?.toLong(),
                effectDate = entity.effectDate,
                expiry = entity.expiry,
                cardBackSideUrl = entity.cardBackSideUrl,
                cardInfo = entity.cardInfo,
                cardNumber = entity.cardNumber,
                cardSystemId = entity.credentialSystemId,
                cardUrl = entity.cardURL,
                cardWiegand = entity.cardWiegand,
                certificateId = entity.certificatesKey,
                lastUsed = entity.lastUsed,
                lastLocation = entity.lastLocation,
                timestamp = entity.timestamp,
                transmitTime = entity.transmitTime,
                visible = entity.visible,
                windowHelloCert = entity.windowHelloCert,
                windowHelloCompatible = entity.windowHelloCompatible,
                sendLocation = entity.sendLocation,
                licenseAgreementStatus = json.encodeToString<LicenseStatus?>(entity.licenseAgreementStatus),
                licenseType = entity.typeAgreement,
                uidHex = entity.uidHex,
                userId = entity.userId,
                userPin = entity.userPin,
                rawLFData = entity.rawLFData,
                rawWiegandAlign = entity.rawWiegandAlign,
                rawLFDataWithManchester = entity.rawLFDataWithManchester,
                rawWiegandData = entity.rawWiegandData,
                cardVisualTemplateId = entity.cardVisualTemplateId,
                isSupportPassDesign = entity.isSupportPassDesign,
                cardWiegandSignature = entity.cardWiegandSignature,
                cardInfoSignature = entity.cardInfoSignature,
                relayLockWiegandSignature = entity.relayLockWiegandSignature,
                customCardWiegand = entity.customCardWiegand,
                lastUpdate = entity.lastUpdate,
                appleAccessCardURL = entity.appleAccessCardURL,
                enableAddToAppleAccessWallet = entity.enableAppleAccess,
                enableAppleAccessStatusCacheTime = entity.enableAppleAccessStatusCacheTime,
                isDefault = entity.isDefault,
                disableAppleAccessAfterExporting = entity.disableAppleAccessAfterExporting,
                cardURLDisplay = entity.cardURLDisplay,
                accessRules = null,
                currentAccessRule = null,
                customFieldApi = null,
                name = null,
                proximity = entity.proximity.name
            )
        }
    }

    /**
     * A null list gives null. Rows map one to one and in order. Elements are non-null, so
     * fromDbToEntity returns a value for each of them.
     */
    override fun fromDbToEntityList(dbList: List<BuildingAccessDb>?): List<Credential>? {
        return dbList?.map { value -> fromDbToEntity(value)!! }
    }

    override fun fromDbToEntity(db: BuildingAccessDb?): Credential? {
        return db?.let {
            Credential().also {
                it.activationDistance = db.activationDistance
                it.cardBackSideUrl = db.cardBackSideUrl
                it.cardInfo = db.cardInfo
                it.cardInfoSignature = db.cardInfoSignature
                it.cardNumber = db.cardNumber
                it.credentialSystemId = db.cardSystemId.toString()
                it.cardURL = db.cardUrl
                it.appleAccessCardURL = db.appleAccessCardURL
                it.cardVisualTemplateId = db.cardVisualTemplateId
                it.cardWiegand = db.cardWiegand
                it.cardWiegandSignature = db.cardWiegandSignature
                it.certificatesKey = db.certificateId
                // Decodes only when the column holds text. The text is the JSON written by
                // fromEntityToDb with the same nullable type.
                it.custom = db.custom?.let { customJson -> json.decodeFromString<CredentialCustom?>(customJson) }
                it.customCardWiegand = db.customCardWiegand
                it.effectDate = db.effectDate
                it.expiry = db.expiry
                it.isSupportPassDesign = db.isSupportPassDesign
                it.lastLocation = db.lastLocation
                it.lastUsed = db.lastUsed
                // License status round-trips as JSON here. The server path in fromDtoToEntity
                // instead matches the raw value against LicenseStatus entries.
                it.licenseAgreementStatus = db.licenseAgreementStatus?.let { statusJson -> json.decodeFromString<LicenseStatus?>(statusJson) }
                it.typeAgreement = db.licenseType
                it.rawLFData = db.rawLFData
                it.rawLFDataWithManchester = db.rawLFDataWithManchester
                it.rawWiegandAlign = db.rawWiegandAlign
                it.rawWiegandData = db.rawWiegandData
                it.relayLockWiegandSignature = db.relayLockWiegandSignature
                // Null columns get defaults on read: sendLocation becomes true, lastUpdate becomes
                // -1L, and isDefault and disableAppleAccessAfterExporting become false.
                it.sendLocation = db.sendLocation ?: true
                it.timestamp = db.timestamp
                it.transmitTime = db.transmitTime
                it.uidHex = db.uidHex
                it.userId = db.userId
                it.userPin = db.userPin
                it.visible = db.visible
                it.windowHelloCert = db.windowHelloCert
                it.windowHelloCompatible = db.windowHelloCompatible
                it.enableAppleAccess = db.enableAddToAppleAccessWallet
                it.enableAppleAccessStatusCacheTime = db.enableAppleAccessStatusCacheTime
                it.lastUpdate = db.lastUpdate ?: -1L
                it.id = db.id
                // Inverse of the toLong in fromEntityToDb: a stored 42L becomes "42", and null
                // stays null.
                it.identitySystemId = db.buildingSystemID?.toString()
                it.isDefault = db.isDefault ?: false
                it.disableAppleAccessAfterExporting = db.disableAppleAccessAfterExporting ?: false
                it.cardURLDisplay = db.cardURLDisplay
                // Proximity is stored by enum constant name. A null or unmatched name, such as one
                // no longer among the constants, falls back to CredentialProximity.Unknown.
                it.proximity = CredentialProximity.entries.firstOrNull { p -> p.name == db.proximity } ?: CredentialProximity.Unknown
            }
        }
    }

    /**
     * This, fromDbToDto and fromEntityToDto add nothing and pass straight to the ICredentialMapper
     * defaults.
     */
    override fun fromDtoToDb(response: BuildingAccessResponse): BuildingAccessDb {
        return super.fromDtoToDb(response)
    }

    override fun fromDbToDto(db: BuildingAccessDb): BuildingAccessResponse {
        return super.fromDbToDto(db)
    }

    override fun fromDtoToEntity(dto: BuildingAccessResponse): Credential {
        // sendLocation, isDefault, lastUpdate, proximity, disableAppleAccessAfterExporting and the
        // Apple Access cache time are not set on this path. They keep whatever Credential() starts
        // with.
        val credential = Credential().also {
            // The building access key becomes the entity id. It is also the id given to the Apple
            // Wallet information below.
            it.id = dto.buildingAccessKey.toString()
            it.activationDistance = dto.activationDistance?.toLong()
            it.cardBackSideUrl = dto.cardBacksideURL
            it.cardInfo = dto.cardInfo
            it.cardInfoSignature = dto.cardInfoSignature
            it.cardNumber = dto.cardNumber
            it.credentialSystemId = dto.cardSystemKey.toString()
            // A new CredentialSystemMapper is made for each call. The credential system stays null
            // when the payload has no cardSystem.
            it.credentialSystem = dto.cardSystem?.let { system -> CredentialSystemMapper().fromDtoToEntity(system) }
            // The identity system id comes from the nested cardSystem, not from a top-level field,
            // so it is null whenever cardSystem is absent.
            it.identitySystemId = dto.cardSystem?.buildingSystemKey?.toString()
            it.cardURL = dto.cardURL
            it.appleAccessCardURL = dto.appleAccessCardUrl
            it.cardVisualTemplateId = dto.visualTemplateKey
            it.cardWiegand = dto.cardWiegand
            it.cardWiegandSignature = dto.cardWiegandSignature
            it.certificatesKey = dto.certificatesKey
            // A CredentialCustom is always built on this path, even when dto.custom is null. In
            // that case autoAuthenticate is null, and the result goes through overwrite() before
            // it is stored.
            it.custom = CredentialCustom(dto.custom?.autoAuthenticate).overwrite()
            it.customCardWiegand = dto.customCardWiegand
            it.effectDate = dto.startTime
            it.expiry = dto.expiry
            it.isSupportPassDesign = dto.isSupportPassDesign
            it.lastLocation = dto.lastLocation
            it.lastUsed = dto.lastUsed
            // The raw leashing value is turned into a Boolean with the toBool string extension. It
            // is null when the payload omits it.
            it.leashingV3Status = dto.leashingV3Status?.value?.toBool()
            // Matches the payload value against each LicenseStatus entry's value. A missing or
            // unmatched value leaves the status null.
            it.licenseAgreementStatus = dto.licenseAgreementStatus?.value?.let { statusValue ->
                LicenseStatus.entries.firstOrNull { e -> e.value == statusValue }
            }
            it.typeAgreement = dto.licenseAgreementType
            it.rawLFData = dto.rawLfData
            it.rawLFDataWithManchester = dto.rawLfDataWithManchesterDecoded
            it.rawWiegandAlign = dto.rawWiegandAlign
            it.rawWiegandData = dto.rawWiegandData
            it.relayLockWiegandSignature = dto.relayLockWiegandSignature
            it.lastLocation = dto.lastLocation
            it.timestamp = dto.timestamp
            it.transmitTime = dto.transmitTimes
            it.uidHex = dto.uIDHex
            // userKey is turned into the string form the entity and storage row use for userId.
            it.userId = dto.userKey.toString()
            it.userPin = dto.userPin
            // visible and windowHelloCompatible come from the server as strings and are turned
            // into Booleans with toBool. A missing value stays null.
            it.visible = dto.visible?.toBool()
            it.windowHelloCert = dto.windowsHelloCertificate
            it.windowHelloCompatible = dto.windowsHelloCompatible?.toBool()
            it.enableAppleAccess = dto.enableAddToAppleAccessWallet
        }
        // Set after the also block so that the same key string used for id tags the wallet
        // information. It is null when the payload has no check result.
        credential.appleWalletInformation = mapAppleWalletInformation(
            dto.buildingAccessKey.toString(),
            dto.checkAddToAppleWalletResult
        )

        return credential
    }

    override fun fromEntityToDto(credential: Credential): BuildingAccessResponse {
        return super.fromEntityToDto(credential)
    }
}
