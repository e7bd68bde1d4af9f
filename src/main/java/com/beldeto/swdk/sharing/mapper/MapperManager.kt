/*
 * Maps mapper contract interfaces, and domain entity classes, to newly constructed mapper
 * implementations through two separate lookup tables. Callers reach the contract table through the
 * lazily created singleton's getMapper or its two convenience properties. The entity table sits in
 * the companion object and needs no instance. Both tables match on exact KClass equality, build a
 * new mapper object on every call, and keep no cache or other shared state. A class missing from a
 * table is logged with Log.e, and the lookup then falls through to a null result that is cast to
 * the requested type.
 */
package com.beldeto.swdk.sharing.mapper

import com.beldeto.swdk.base.Base
import kotlin.reflect.KClass
import com.beldeto.swdk.domain.entities.CredentialKeyPair
import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.TwoFaInfo
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.authentication.password.PasswordPolicy
import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.entities.building.BuildingMap
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.certificate.Certificate
import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.configuration.LastSession
import com.beldeto.swdk.domain.entities.configuration.LogEntity
import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.desfire.DESFireData
import com.beldeto.swdk.domain.entities.desfire.HceDESFireData
import com.beldeto.swdk.domain.entities.deviceinfo.CoreDevice
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.devicesettings.DeviceSettings
import com.beldeto.swdk.domain.entities.event.reporting.AlertNotification
import com.beldeto.swdk.domain.entities.event.reporting.Event
import com.beldeto.swdk.domain.entities.event.wallet.ApiEventStats
import com.beldeto.swdk.domain.entities.event.wallet.BleEventStats
import com.beldeto.swdk.domain.entities.event.wallet.EventStats
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.domain.entities.sensor.SensorTemplate
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper
import com.beldeto.swdk.sharing.mapper.base.IMapper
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
import com.beldeto.swdk.sharing.mapper.models.user.AccountContextMapper
import com.beldeto.swdk.sharing.mapper.models.user.AccountMapper
import com.beldeto.swdk.sharing.mapper.models.user.ContactMapper
import com.beldeto.swdk.sharing.mapper.models.user.TwoFaInfoMapper
import com.beldeto.swdk.sharing.mapper.models.user.UserContextMapper
import com.beldeto.swdk.sharing.mapper.models.user.UserMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.BuildingSystemCredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.CredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.WalletSettingMapper
import com.beldeto.swdk.utils.logs.Log

/**
 * The private constructor leaves the companion's instance as the only way to get a MapperManager.
 * The class holds no fields of its own, so every mapper it hands out is created for that call.
 */
class MapperManager private constructor() : Base() {

    // The sensor repository reads these two mappers as properties.
    val sensorMapper: ISensorMapper get() = getMapper()
    /**
     * Both are custom getters, not initialized properties, so each read runs getMapper again and
     * returns a new object: two reads of sensorMapper give two distinct instances. Keep the result
     * in a variable if one instance must be reused.
     */
    val sabreCmdMapper: ISabreCmdMapper get() = getMapper()

    // Resolves the implementation for a mapper contract; unknown contracts are logged and yield null.
    inline fun <reified T : IMapper> getMapper(): T {
        // T is reified because the function is inline, so T::class is the caller's concrete type
        // argument at each call site. The when compares KClass values with equals, which matches
        // only the exact interface. For example, getMapper<ISensorMapper>() hits the ISensorMapper
        // branch, but asking for the implementation class SensorMapper, or for a sub- or
        // super-interface of a contract, reaches else. Each contract appears in one branch only,
        // so branch order does not change which mapper is chosen.
        return when (T::class) {
            // Every branch calls a no-argument constructor, so any mapper added here needs one.
            // Its class must also implement the contract on the left, because the reified as T
            // cast at the end is checked against the caller's type.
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
            // This branch and the ISabreCmdMapper branch further down back the two properties
            // above. Removing either one sends the matching property read to the else case.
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
            // This is the last contract branch. A new mapper contract needs a line in this table,
            // and also a line in the companion's entity table if it converts an entity to its
            // database form, since the two tables are maintained separately.
            IWalletEventMapper::class -> WalletEventMapper()
            else -> {
                // Here this is the MapperManager instance, so the log entry is attributed to the
                // manager rather than to the caller that asked for the missing contract.
                Log.e(this, "${T::class.simpleName} has no implementation")
                // The null becomes the value of the whole when expression and then meets the as T
                // cast below, whose target is the non-null contract type the caller asked for.
                null
            }
        } as T
    }

    /**
     * Holds the singleton and the entity-to-database lookup. Both can be reached as
     * MapperManager.instance and MapperManager.getEntityToDbMapper without creating a manager
     * first.
     */
    companion object {
        // Resolves the mapper that converts the given domain entity type to its database form.
        inline fun <reified E : Any> getEntityToDbMapper(): IDbEntityMapper<Any, E> =
            getEntityToDbMapper(E::class) as IDbEntityMapper<Any, E>

        // The same lookup for an entity class known only at run time.
        fun getEntityToDbMapper(entityClass: KClass<*>): IDbEntityMapper<Any, Any> {
            // Keys are domain entity classes rather than contracts, matched by exact KClass
            // equality, so a subclass of a listed entity reaches else unless it is listed in its
            // own right. Mappers such as AccessRuleMapper appear in both tables, so those classes
            // serve as a contract implementation and as an IDbEntityMapper at once. Contract-only
            // mappers like AuthContextMapper and ActivationInfoMapper have no entry here.
            return when (entityClass) {
                // Each mapper is cast to IDbEntityMapper<Any, Any> at the end. Type arguments are
                // erased, so only the raw interface is checked by that cast. A mapper whose
                // generic types do not fit the entity is not caught here; it surfaces later, where
                // its methods are called with the entity.
                AccessRule::class -> AccessRuleMapper()
                BuildingMap::class -> BuildingMapMapper()
                IdentitySystem::class -> IdentitySystemMapper()
                LicenseAgreement::class -> LicenseAgreementMapper()
                CardFormat::class -> CardFormatMapper()
                CardType::class -> CardTypeMapper()
                CredentialSystem::class -> CredentialSystemMapper()
                CoreDevice::class -> CoreDeviceMapper()
                DeviceInfo::class -> DeviceInfoMapper()
                DeviceSettings::class -> DeviceSettingsMapper()
                Sensor::class -> SensorMapper()
                SensorProfile::class -> SensorProfileMapper()
                SensorTemplate::class -> SensorTemplateMapper()
                AccountContext::class -> AccountContextMapper()
                Contact::class -> ContactMapper()
                UserContext::class -> UserContextMapper()
                User::class -> UserMapper()
                Account::class -> AccountMapper()
                AlertNotification::class -> AlertNotificationMapper()
                ConfigurationInfo::class -> ConfigurationMapper()
                Credential::class -> CredentialMapper()
                Organization::class -> OrganizationMapper()
                Passcode::class -> PasscodeMapper()
                ServerApiContext::class -> ServerApiContextMapper()
                Setting::class -> SettingMapper()
                LogEntity::class -> LogMapper()
                Event::class -> EventReportMapper()
                PasswordPolicy::class -> PasswordPolicyMapper()
                CredentialKeyPair::class -> CredentialKeyPairMapper()
                Certificate::class -> CertificateMapper()
                // DESFireData is served by BleDESFireDataMapper, the same class the contract table
                // pairs with IBleDESFireDataMapper. HceDESFireData has its own mapper on the next
                // line.
                DESFireData::class -> BleDESFireDataMapper()
                HceDESFireData::class -> HceDESFireDataMapper()
                WalletSetting::class -> WalletSettingMapper()
                CredentialSetting::class -> CredentialSettingMapper()
                AppState::class -> AppStateMapper()
                TwoFaInfo::class -> TwoFaInfoMapper()
                AppleWalletInformation::class -> AppleWalletInformationMapper()
                LastSession::class -> LastSessionMapper()
                // Three entity classes share one branch, so one mapper class handles all of them.
                // For example, getEntityToDbMapper(BleEventStats::class) and
                // getEntityToDbMapper(EventStats::class) both return a WalletEventMapper, but as
                // separate instances.
                EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                else -> {
                    // Inside the companion, this refers to the companion object, so the log entry
                    // is attributed to it rather than to the MapperManager instance that getMapper
                    // logs with.
                    Log.e(this, "${entityClass.simpleName} has no implementation")
                    // As in getMapper, the null is the value of the when expression and goes
                    // through the cast to the non-null IDbEntityMapper<Any, Any> return type
                    // below.
                    null
                }
            } as IDbEntityMapper<Any, Any>
        }

        /**
         * lazy without a mode argument uses synchronized initialization, so the constructor runs
         * once, on first access, even when several threads read instance at the same time; later
         * reads return that same object. The manager keeps no state, so the singleton exists only
         * to give access to getMapper and the two mapper properties.
         */
        val instance: MapperManager by lazy { MapperManager() }
    }
}
