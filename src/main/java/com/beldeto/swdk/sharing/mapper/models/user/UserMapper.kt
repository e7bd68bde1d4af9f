/*
 * Converts user records between three shapes: the stored UserDb row, the domain User entity and
 * the server's UserResponseDto. Rows become entities through fromDbToEntity and go back through
 * fromEntityToDb. Those two methods also convert the role between Int and Long, and the working
 * time between a JSON string and a WorkingTime object using Utility.serializer. Server responses
 * only flow one way, into entities, through fromDtoToEntity, which hands the nested working time
 * to mapWorkingTime and the nested device info to the mapper built by createDeviceInfoMapper. The
 * class keeps no state of its own, so its methods can be called in any order.
 */
package com.beldeto.swdk.sharing.mapper.models.user

import com.beldeto.swdk.database.models.UserDb
import com.beldeto.swdk.domain.entities.company.UniversalIdentity
import com.beldeto.swdk.domain.entities.user.FullName
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.user.WorkingTime
import com.beldeto.swdk.domain.entities.user.enums.UserRole
import com.beldeto.swdk.serverapi.models.UserResponseDto
import com.beldeto.swdk.serverapi.models.WorkingTimeDto
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.IActivationInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.IAlertNotificationMapper
import com.beldeto.swdk.sharing.mapper.contracts.IAppStateMapper
import com.beldeto.swdk.sharing.mapper.contracts.IAuthContextMapper
import com.beldeto.swdk.sharing.mapper.contracts.IAuthenticationInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.IConfigurationMapper
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialKeyPairMapper
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialMapper
import com.beldeto.swdk.sharing.mapper.contracts.ILastSessionMapper
import com.beldeto.swdk.sharing.mapper.contracts.ILogMapper
import com.beldeto.swdk.sharing.mapper.contracts.IOrganizationMapper
import com.beldeto.swdk.sharing.mapper.contracts.IPasscodeMapper
import com.beldeto.swdk.sharing.mapper.contracts.IPortalSettingsMapper
import com.beldeto.swdk.sharing.mapper.contracts.IPreparePushProvisioningInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.ISabreCmdMapper
import com.beldeto.swdk.sharing.mapper.contracts.IServerApiContextMapper
import com.beldeto.swdk.sharing.mapper.contracts.ISettingMapper
import com.beldeto.swdk.sharing.mapper.contracts.IVersionMapper
import com.beldeto.swdk.sharing.mapper.contracts.IWalletEventMapper
import com.beldeto.swdk.sharing.mapper.contracts.access.report.IEventReportMapper
import com.beldeto.swdk.sharing.mapper.contracts.access.rule.IAccessRuleMapper
import com.beldeto.swdk.sharing.mapper.contracts.apple.access.IApplePassMapper
import com.beldeto.swdk.sharing.mapper.contracts.appleWalletInformation.IAppleWalletInformationMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IBleDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IBuildingMapMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IHceDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IIdentitySystemMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.ILicenseAgreementMapper
import com.beldeto.swdk.sharing.mapper.contracts.certificate.ICertificateMapper
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardFormatMapper
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardTypeMapper
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICredentialSystemMapper
import com.beldeto.swdk.sharing.mapper.contracts.device.ICoreDeviceMapper
import com.beldeto.swdk.sharing.mapper.contracts.device.IDeviceInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.device.IDeviceSettingsMapper
import com.beldeto.swdk.sharing.mapper.contracts.password.IPasswordPolicyMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.IFirmwareMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorProfileMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorTemplateMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.IWifiProfileMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IAccountContextMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IAccountMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IContactMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.ITwoFaInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IUserContextMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IUserMapper
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.IBuildingSystemCredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.ICredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.IWalletSettingMapper
import com.beldeto.swdk.sharing.mapper.extensions.StringExt
import com.beldeto.swdk.sharing.mapper.models.ActivationInfoMapper
import com.beldeto.swdk.sharing.mapper.models.AlertNotificationMapper
import com.beldeto.swdk.sharing.mapper.models.AppStateMapper
import com.beldeto.swdk.sharing.mapper.models.AuthContextMapper
import com.beldeto.swdk.sharing.mapper.models.AuthenticationInfoMapper
import com.beldeto.swdk.sharing.mapper.models.BleDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.models.ConfigurationMapper
import com.beldeto.swdk.sharing.mapper.models.CredentialKeyPairMapper
import com.beldeto.swdk.sharing.mapper.models.CredentialMapper
import com.beldeto.swdk.sharing.mapper.models.HceDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.models.LastSessionMapper
import com.beldeto.swdk.sharing.mapper.models.LogMapper
import com.beldeto.swdk.sharing.mapper.models.OrganizationMapper
import com.beldeto.swdk.sharing.mapper.models.PasscodeMapper
import com.beldeto.swdk.sharing.mapper.models.PortalSettingsMapper
import com.beldeto.swdk.sharing.mapper.models.PreparePushProvisioningInfoMapper
import com.beldeto.swdk.sharing.mapper.models.SabreCmdMapper
import com.beldeto.swdk.sharing.mapper.models.ServerApiContextMapper
import com.beldeto.swdk.sharing.mapper.models.SettingMapper
import com.beldeto.swdk.sharing.mapper.models.VersionMapper
import com.beldeto.swdk.sharing.mapper.models.WalletEventMapper
import com.beldeto.swdk.sharing.mapper.models.access.report.EventReportMapper
import com.beldeto.swdk.sharing.mapper.models.access.rule.AccessRuleMapper
import com.beldeto.swdk.sharing.mapper.models.apple.access.ApplePassMapper
import com.beldeto.swdk.sharing.mapper.models.appleWalletInformation.AppleWalletInformationMapper
import com.beldeto.swdk.sharing.mapper.models.building.BuildingMapMapper
import com.beldeto.swdk.sharing.mapper.models.building.IdentitySystemMapper
import com.beldeto.swdk.sharing.mapper.models.building.LicenseAgreementMapper
import com.beldeto.swdk.sharing.mapper.models.certificate.CertificateMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CardFormatMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CardTypeMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CredentialSystemMapper
import com.beldeto.swdk.sharing.mapper.models.device.CoreDeviceMapper
import com.beldeto.swdk.sharing.mapper.models.device.DeviceInfoMapper
import com.beldeto.swdk.sharing.mapper.models.device.DeviceSettingsMapper
import com.beldeto.swdk.sharing.mapper.models.password.PasswordPolicyMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.FirmwareMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorProfileMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorTemplateMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.WifiProfileMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.BuildingSystemCredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.CredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.WalletSettingMapper
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.extensions.LongExt
import com.beldeto.swdk.utils.logs.Log

import kotlin.reflect.KClass

import kotlinx.serialization.builtins.nullable

/**
 * Every mapping method builds a fresh result object; nothing is cached between calls, and each
 * device-info mapping creates its own mapper instance.
 */
class UserMapper : IUserMapper {

    /**
     * Copies the six working-time fields by position, so the argument order here must match the
     * WorkingTime constructor's parameter order; if two neighbouring parameters share a type,
     * swapping them would still compile but mix the values up.
     */
    private fun mapWorkingTime(dto: WorkingTimeDto): WorkingTime {
        return WorkingTime(
            dto.daySelected,
            dto.dueDate,
            dto.startDate,
            dto.startTime,
            dto.endTime,
            dto.timezone,
        )
    }

    // picks the IDeviceInfoMapper implementation by its contract class
    private fun createDeviceInfoMapper(): IDeviceInfoMapper {
        // The manager instance is used only as the log tag in the fallback branch below.
        val mapperManager = MapperManager.instance
        // The lookup key is fixed to the device-info contract, so of all the branches below only
        // the IDeviceInfoMapper one matches, and a new DeviceInfoMapper is built on every call.
        val mapperClass: KClass<*> = IDeviceInfoMapper::class
        // KClass values are compared by equality, so a branch matches only the exact contract
        // class, not a subtype or an implementing class.
        val mapper: Any? = when (mapperClass) {
            IAuthContextMapper::class -> AuthContextMapper()
            IAccessRuleMapper::class -> AccessRuleMapper()
            IBuildingMapMapper::class -> BuildingMapMapper()
            IIdentitySystemMapper::class -> IdentitySystemMapper()
            ILicenseAgreementMapper::class -> LicenseAgreementMapper()
            ICardFormatMapper::class -> CardFormatMapper()
            ICardTypeMapper::class -> CardTypeMapper()
            ICredentialSystemMapper::class -> CredentialSystemMapper()
            ICoreDeviceMapper::class -> CoreDeviceMapper()
            IDeviceInfoMapper::class -> DeviceInfoMapper()
            IDeviceSettingsMapper::class -> DeviceSettingsMapper()
            ISensorMapper::class -> SensorMapper()
            ISensorProfileMapper::class -> SensorProfileMapper()
            ISensorTemplateMapper::class -> SensorTemplateMapper()
            IAccountContextMapper::class -> AccountContextMapper()
            IContactMapper::class -> ContactMapper()
            IUserContextMapper::class -> UserContextMapper()
            IUserMapper::class -> UserMapper()
            IAccountMapper::class -> AccountMapper()
            IActivationInfoMapper::class -> ActivationInfoMapper()
            IAuthenticationInfoMapper::class -> AuthenticationInfoMapper()
            IAlertNotificationMapper::class -> AlertNotificationMapper()
            IConfigurationMapper::class -> ConfigurationMapper()
            ICredentialMapper::class -> CredentialMapper()
            IOrganizationMapper::class -> OrganizationMapper()
            IPasscodeMapper::class -> PasscodeMapper()
            IServerApiContextMapper::class -> ServerApiContextMapper()
            ISettingMapper::class -> SettingMapper()
            IVersionMapper::class -> VersionMapper()
            IPortalSettingsMapper::class -> PortalSettingsMapper()
            ILogMapper::class -> LogMapper()
            IEventReportMapper::class -> EventReportMapper()
            IPasswordPolicyMapper::class -> PasswordPolicyMapper()
            ICredentialKeyPairMapper::class -> CredentialKeyPairMapper()
            ICertificateMapper::class -> CertificateMapper()
            IBleDESFireDataMapper::class -> BleDESFireDataMapper()
            IHceDESFireDataMapper::class -> HceDESFireDataMapper()
            IWalletSettingMapper::class -> WalletSettingMapper()
            ICredentialSettingMapper::class -> CredentialSettingMapper()
            IPreparePushProvisioningInfoMapper::class -> PreparePushProvisioningInfoMapper()
            IBuildingSystemCredentialSettingMapper::class -> BuildingSystemCredentialSettingMapper()
            IAppStateMapper::class -> AppStateMapper()
            ISabreCmdMapper::class -> SabreCmdMapper()
            IWifiProfileMapper::class -> WifiProfileMapper()
            IFirmwareMapper::class -> FirmwareMapper()
            ITwoFaInfoMapper::class -> TwoFaInfoMapper()
            IAppleWalletInformationMapper::class -> AppleWalletInformationMapper()
            IApplePassMapper::class -> ApplePassMapper()
            ILastSessionMapper::class -> LastSessionMapper()
            IWalletEventMapper::class -> WalletEventMapper()
            else -> {
                // Logs under the manager tag that the contract has no branch, then yields null as
                // the result of the when.
                Log.e(mapperManager, "${IDeviceInfoMapper::class.simpleName} has no implementation")
                null
            }
        }
        // Narrows the Any? from the when back to the contract type; the cast succeeds only if the
        // chosen object implements IDeviceInfoMapper.
        return mapper as IDeviceInfoMapper
    }

    /**
     * A null row maps to null, and any non-null row yields a non-null User, which
     * fromDbToEntityList relies on.
     */
    override fun fromDbToEntity(db: UserDb?): User? {
        if (db == null) return null
        return User().apply {
            this.id = db.id
            this.avatarUrl = db.avatarUrl
            this.avatarFullPath = db.avatarUrlFullPath
            this.username = db.userName
            this.token = db.token
            // Roles are stored as Long? and held as Int?; a null column stays null, and
            // fromEntityToDb widens the value back with toLong.
            this.role = db.role?.toInt()
            this.accountId = db.accountId
            this.organizationId = db.organizationId
            this.address = db.address
            this.autoAllocateLicenses = db.autoAllocateLicenses
            this.countryId = db.countryId
            this.email = db.email
            this.facebookId = db.facebookId
            // The combined name column that fromEntityToDb writes is not read back; the name is
            // rebuilt only from the three separate parts.
            this.fullName = FullName(db.firstName, db.middleName, db.lastName)
            this.home = db.home
            this.isUniversalUser = db.isUniversalUser
            // A row with no stored sync time gets time 0 instead of null.
            this.lastSync = db.lastSync ?: 0L
            this.linkedIn = db.linkedIn
            this.loginByPhoneAllowed = db.loginByPhoneAllowed
            this.loginKey = db.loginKey
            this.loginTime = db.loginTime
            this.office = db.office
            this.phone = db.phone
            this.phoneSMS = db.phoneSms
            this.phone2 = db.phone2
            this.phone2SMS = db.phone2SMS
            this.salutation = db.salutation
            this.skype = db.skype
            this.status = db.status
            this.userInfo = db.userInfo
            this.userInfo1 = db.userInfo1
            this.userInfo2 = db.userInfo2
            this.userInfo3 = db.userInfo3
            this.userStatus = db.userStatus
            this.visualTemplateId = db.visualTemplateId
            this.deviceInfoId = db.deviceInfoId
            // Working time is stored as a JSON string; both a null and an empty column give null
            // without any decoding attempt.
            this.workingTime = db.workingTime?.takeIf { it.isNotEmpty() }?.let {
                try {
                    // Decoding with the nullable serializer lets a stored JSON null come back as
                    // null instead of failing.
                    Utility.serializer.decodeFromString(WorkingTime.serializer().nullable, it)
                } catch (e: Exception) {
                    // Malformed JSON is printed and mapped to null, so one bad column does not
                    // stop the rest of the user from loading.
                    println(e.stackTraceToString())
                    null
                }
            }
            // The three role flags are read straight from their stored columns; unlike
            // fromDtoToEntity, nothing is derived from a role list here.
            this.resetSabre = db.resetSabre
            this.safetrustAdvanceUser = db.safetrustAdvanceUser
            this.hasSafetrustAdminRoles = db.hasSafetrustAdminRoles
        }
    }

    /**
     * A null list gives null and an empty list gives an empty list; the not-null assertion holds
     * because the elements are non-null and fromDbToEntity returns null only for a null row.
     */
    override fun fromDbToEntityList(dbList: List<UserDb>?): List<User>? {
        return dbList?.map { fromDbToEntity(it)!! }
    }

    /**
     * Fields the response does not carry, such as avatarFullPath, address, home, office, loginKey,
     * loginTime, visualTemplateId and isUniversalUser, are not assigned here and keep whatever
     * User() starts with.
     */
    override fun fromDtoToEntity(dto: UserResponseDto): User {
        return User().apply {
            this.id = dto.userKey.toString()
            this.avatarUrl = dto.avatarURL
            this.username = dto.username
            this.token = dto.token
            this.accountId = dto.accountKey.toString()
            // The company key becomes organizationId through the LongExt helper rather than
            // through plain toString.
            this.organizationId = with(LongExt) { dto.companyKey.convertToString() }
            this.autoAllocateLicenses = dto.autoAllocateLicenses
            this.countryId = dto.countryKey
            this.email = dto.email
            this.facebookId = dto.facebookId
            // The middle part is always a single space, not a value from the response; with first
            // name Ann and last name Lee, fromEntityToDb would later write the combined name as
            // Ann, three spaces, then Lee.
            this.fullName = FullName(dto.name?.firstName, " ", dto.name?.lastName)
            // The server's lastUsed time fills lastSync and falls back to 0 when absent, the same
            // default fromDbToEntity uses.
            this.lastSync = dto.lastUsed ?: 0L
            this.linkedIn = dto.linkedIn
            this.loginByPhoneAllowed = dto.isLoginPhone
            this.phone = dto.phone
            // SMS flags arrive as text and go through StringExt.toBool only when present; a
            // missing flag stays null.
            this.phoneSMS = dto.phoneSms?.let { with(StringExt) { it.toBool() } }
            this.phone2 = dto.phone2
            this.phone2SMS = dto.phone2Sms?.let { with(StringExt) { it.toBool() } }
            this.salutation = dto.salutation
            this.skype = dto.skype
            this.status = dto.status
            this.userInfo = dto.userInfo
            this.userInfo1 = dto.userInfo1
            this.userInfo2 = dto.userInfo2
            this.userInfo3 = dto.userInfo3
            // Only the status's value is kept, not the status object itself.
            this.userStatus = dto.userStatus?.value
            // Parsing the roles value is left to UserRole.fromAny, which receives it in whatever
            // form the response carries it.
            this.role = dto.roles?.let { UserRole.fromAny(it) }
            // The identity is looked up by its constant name, so the response's name must exactly
            // match one of UniversalIdentity's names.
            this.universalIdentity = dto.universalIdentity?.name?.let { UniversalIdentity.valueOf(it) }
            // The device key is also kept on its own as deviceInfoId, which is the only device
            // field fromEntityToDb stores.
            this.deviceInfoId = dto.deviceInfo?.let { it.deviceKey.toString() }
            // The nested device info is mapped by a newly created mapper, and only when the
            // response includes it.
            this.deviceInfo = dto.deviceInfo?.let { createDeviceInfoMapper().fromDtoToEntity(it) }
            this.workingTime = dto.workingTime?.let { mapWorkingTime(it) }
            // The three admin flags check adminRoles for exact string matches, and a missing list
            // sets all three to false; for example, a list holding only ST-Admin sets only
            // hasSafetrustAdminRoles.
            this.resetSabre = dto.adminRoles?.contains(ROLE_RESET_SABRE) ?: false
            this.safetrustAdvanceUser = dto.adminRoles?.contains(ADVANCE_USER_ROLE) ?: false
            this.hasSafetrustAdminRoles = dto.adminRoles?.contains(ROLE_SAFETRUST_ADMIN) ?: false
        }
    }

    /**
     * A null entity gives null. Arguments are passed by position, so their order must follow the
     * UserDb constructor exactly.
     */
    override fun fromEntityToDb(entity: User?): UserDb? {
        if (entity == null) return null
        // A null salutation and a null accountId are stored as empty strings, the role is widened
        // to Long, the combined name column joins the first, middle and last names with single
        // spaces, and two positions are always written as null.
        return UserDb(
            entity.id,
            entity.username,
            entity.countryId,
            entity.avatarUrl,
            entity.avatarFullPath,
            entity.salutation ?: "",
            entity.status,
            entity.userStatus,
            "${entity.fullName?.firstName} ${entity.fullName?.middleName} ${entity.fullName?.lastName}",
            entity.fullName?.firstName,
            entity.fullName?.middleName,
            entity.fullName?.lastName,
            entity.email,
            entity.deviceInfoId,
            entity.facebookId,
            entity.linkedIn,
            entity.phone,
            entity.userInfo,
            entity.userInfo1,
            entity.userInfo2,
            entity.userInfo3,
            entity.visualTemplateId,
            entity.phoneSMS,
            entity.phone2,
            entity.phone2SMS,
            entity.skype,
            entity.home,
            entity.office,
            entity.address,
            entity.loginByPhoneAllowed,
            null,
            entity.accountId ?: "",
            entity.loginKey,
            entity.token,
            entity.autoAllocateLicenses,
            null,
            entity.tags,
            entity.organizationId,
            entity.isUniversalUser,
            entity.lastSync,
            entity.loginTime,
            entity.role?.toLong(),
            try {
                // The working time is stored as JSON text, the form that fromDbToEntity decodes; a
                // null working time is stored as null.
                entity.workingTime?.let { Utility.serializer.encodeToString(WorkingTime.serializer(), it) }
            } catch (e: Exception) {
                // An encoding failure stores null instead of throwing, so the row is still written
                // and later loads with no working time.
                null
            },
            entity.resetSabre,
            entity.safetrustAdvanceUser,
            entity.hasSafetrustAdminRoles,
        )
    }

    /**
     * Role names that fromDtoToEntity matches exactly against the response's adminRoles list.
     */
    companion object {
        /**
         * Its presence sets resetSabre.
         */
        private const val ROLE_RESET_SABRE = "Reset-SABRE"
        /**
         * Its presence sets hasSafetrustAdminRoles.
         */
        private const val ROLE_SAFETRUST_ADMIN = "ST-Admin"

        // role for tester users
        private const val ADVANCE_USER_ROLE = "ST-App-Tester"
    }
}
