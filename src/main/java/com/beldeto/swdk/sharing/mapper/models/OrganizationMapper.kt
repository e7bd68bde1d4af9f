/*
 * Converts organization data between the database row, the domain entity and the server company
 * response. Nested objects such as address, custom settings and device status are stored in the
 * row as JSON text and decoded with one shared lenient Json instance. Server nested models reach
 * the domain by being encoded and re-decoded through that same instance. Several flags travel as
 * text and pass through toBool and toStr.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.database.models.OrganizationDb
import com.beldeto.swdk.domain.entities.building.Range
import com.beldeto.swdk.domain.entities.common.Address
import com.beldeto.swdk.domain.entities.company.AcceptanceStatus
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.company.OrganizationCustom
import com.beldeto.swdk.domain.entities.company.UniversalIdentity
import com.beldeto.swdk.domain.entities.user.UserDeviceStatus
import com.beldeto.swdk.serverapi.models.CompanyResponse
import com.beldeto.swdk.sharing.mapper.contracts.IOrganizationMapper
import com.beldeto.swdk.sharing.mapper.extensions.BooleanExt.Companion.toStr
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.toBool
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class OrganizationMapper : IOrganizationMapper {
    /**
     * Unknown keys are skipped, so stored or server JSON that carries fields the domain classes
     * lack still decodes instead of throwing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }
    /**
     * A null row gives null; otherwise JSON columns are decoded and text flags become booleans.
     */
    override fun fromDbToEntity(db: OrganizationDb?): Organization? {
        if (db == null) return null

        return Organization().apply {
            id = db.id
            name = db.name
            // A column holding the text null, as fromEntityToDb writes for a null address, decodes
            // back to null.
            address = db.address?.let { json.decodeFromString<Address?>(it) }
            allowAllocateLicenses = db.allowAllocateLicenses
            // authenticationRequired is the boolean reading of the allowAuthenticate column, which
            // is also copied unchanged into allowAuthenticate.
            authenticationRequired = db.allowAuthenticate?.toBool()
            allowAuthenticate = db.allowAuthenticate
            // The text is split on the dash into start and end, e.g. "1000-1999" gives Range(1000,
            // 1999).
            cardRange = db.cardRange?.split("-")?.let { Range(it[0].toLong(), it[1].toLong()) }
            // Card systems and contacts are not read from the row and stay null.
            cardSystems = null
            contacts = null
            custom = db.custom?.let { json.decodeFromString<OrganizationCustom?>(it) }
            duns = db.duns
            deleteAllowed = db.deleteAllow?.toBool()
            domain = db.domain
            firmwareUpdateType = db.firmwareUpdateType
            isSupportVirtualWallet = db.supportVirtualCredential?.toBool()
            isVendor = db.vendor?.toBool()
            primaryContactId = db.primaryContactId
            type = db.type
            status = db.status
            // Matches the stored name case-insensitively, so "accepted" gives Accepted; a null or
            // unmatched value leaves the status null rather than None.
            userAcceptanceStatus = AcceptanceStatus.entries.firstOrNull { it.name.equals(db.userAcceptanceStatus, true) }
            userDeviceStatus = db.userDeviceStatus?.let { json.decodeFromString<UserDeviceStatus?>(it) }
            // The universalIdentity column is not read back, so this stays null even when
            // fromEntityToDb wrote a name.
            orgUniversalIdentity = null
            userRoles = null
            logoUrl = db.logoUrl
            allowNumberOfAppleAccessPhones = db.allowNumberOfAppleAccessPhones
            allowNumberOfAppleAccessWatches = db.allowNumberOfAppleAccessWatches
            allowChangeAvatar = db.allowChangeAvatar
            isRequiredOtpFor2fa = db.isRequiredOtpFor2fa
        }
    }

    /**
     * The !! cannot throw because fromDbToEntity returns null only for a null row and the elements
     * are non-null; a null list gives null.
     */
    override fun fromDbToEntityList(dbList: List<OrganizationDb>?): List<Organization>? =
        dbList?.map { fromDbToEntity(it)!! }

    /**
     * A null nested object is written as the JSON text null, not a null column. userRoles,
     * calculated, requiredCredentialSignature and created are always written as null, and
     * allowResendManualPin is written but never read by fromDbToEntity.
     */
    override fun fromEntityToDb(entity: Organization?): OrganizationDb? {
        if (entity == null) return null

        return OrganizationDb(
            id = entity.id,
            custom = json.encodeToString(entity.custom),
            deleteAllow = entity.deleteAllowed?.toStr(),
            logoUrl = entity.logoUrl,
            name = entity.name,
            address = json.encodeToString(entity.address),
            duns = entity.duns,
            vendor = entity.isVendor?.toStr(),
            cardRange = entity.cardRange?.toString(),
            primaryContactId = entity.primaryContactId,
            type = entity.type,
            isRequiredOtpFor2fa = entity.isRequiredOtpFor2fa,
            status = entity.status,
            domain = entity.domain,
            userAcceptanceStatus = entity.userAcceptanceStatus?.name,
            userDeviceStatus = json.encodeToString(entity.userDeviceStatus),
            allowResendManualPin = entity.allowResendManualPin?.toStr(),
            firmwareUpdateType = entity.firmwareUpdateType,
            universalIdentity = entity.orgUniversalIdentity?.name,
            userRoles = null,
            calculated = null,
            requiredCredentialSignature = null,
            created = null,
            allowAllocateLicenses = entity.allowAllocateLicenses,
            allowAuthenticate = entity.allowAuthenticate,
            supportVirtualCredential = entity.isSupportVirtualWallet?.toStr(),
            allowNumberOfAppleAccessPhones = entity.allowNumberOfAppleAccessPhones,
            allowNumberOfAppleAccessWatches = entity.allowNumberOfAppleAccessWatches,
            allowChangeAvatar = entity.allowChangeAvatar,
        )
    }

    /**
     * Unlike the database path, this also sets hasReachedLimit and maxDevices, which fall back to
     * false and 0 when the response has no device status.
     */
    override fun fromDtoToEntity(dto: CompanyResponse): Organization {
        return Organization().apply {
            id = dto.companyKey.toString()
            name = dto.name
            status = dto.status
            logoUrl = dto.logoURL
            hasReachedLimit = dto.userDeviceStatus?.hasReachedLimit ?: false
            isRequiredOtpFor2fa = dto.requiredOtpAtLogin
            maxDevices = dto.userDeviceStatus?.maxNumber ?: 0
            // Server models are converted to domain models through a JSON round trip
            address = json.decodeFromString<Address?>(json.encodeToString(dto.address))
            allowAllocateLicenses = dto.autoAllocateLicenses?.toLong()
            allowAuthenticate = dto.allowAuthenticate
            authenticationRequired = dto.allowAuthenticate?.toBool()
            cardRange = dto.cardRange?.split("-")?.let { Range(it[0].toLong(), it[1].toLong()) }
            cardSystems = null
            contacts = null
            custom = json.decodeFromString<OrganizationCustom?>(json.encodeToString(dto.custom))
            duns = dto.dUNS
            deleteAllowed = dto.deleteAllow?.toBool()
            domain = dto.approvedDomains
            firmwareUpdateType = dto.firmwareUpdateType
            isSupportVirtualWallet = dto.supportVirtualCredential?.value?.toBool()
            isVendor = dto.vendor?.toBool()
            primaryContactId = dto.primaryContactKey
            type = dto.type
            // Any other status, including null, falls back to None, whereas the database path
            // yields null.
            userAcceptanceStatus = when (dto.userStatus) {
                CompanyResponse.UserStatus.Accepted -> AcceptanceStatus.Accepted
                CompanyResponse.UserStatus.PendingAcceptance -> AcceptanceStatus.PendingAcceptance
                CompanyResponse.UserStatus.Rejected -> AcceptanceStatus.Rejected
                else -> AcceptanceStatus.None
            }
            userDeviceStatus = json.decodeFromString<UserDeviceStatus?>(json.encodeToString(dto.userDeviceStatus))
            // The explicit type argument encodes with the server identity's serializer, then the
            // text is decoded as the domain UniversalIdentity.
            orgUniversalIdentity = json.decodeFromString<UniversalIdentity?>(
                json.encodeToString<CompanyResponse.UniversalIdentity?>(
                    dto.universalIdentity
                )
            )
            userRoles = null
            allowNumberOfAppleAccessPhones = dto.allowNumberOfAppleAccessPhones
            allowNumberOfAppleAccessWatches = dto.allowNumberOfAppleAccessWatches
            allowChangeAvatar = dto.allowUsersToUpdateTheirOwnIdPhoto
        }
    }
}
