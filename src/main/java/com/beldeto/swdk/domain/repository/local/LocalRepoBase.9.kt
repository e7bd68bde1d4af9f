package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.CredentialKeyPair
import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.TwoFaInfo
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.authentication.password.PasswordPolicy
import com.beldeto.swdk.domain.entities.base.BaseEntity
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
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper
import com.beldeto.swdk.sharing.mapper.models.AlertNotificationMapper
import com.beldeto.swdk.sharing.mapper.models.AppStateMapper
import com.beldeto.swdk.sharing.mapper.models.BleDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.models.ConfigurationMapper
import com.beldeto.swdk.sharing.mapper.models.CredentialKeyPairMapper
import com.beldeto.swdk.sharing.mapper.models.CredentialMapper
import com.beldeto.swdk.sharing.mapper.models.HceDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.models.LastSessionMapper
import com.beldeto.swdk.sharing.mapper.models.LogMapper
import com.beldeto.swdk.sharing.mapper.models.OrganizationMapper
import com.beldeto.swdk.sharing.mapper.models.PasscodeMapper
import com.beldeto.swdk.sharing.mapper.models.ServerApiContextMapper
import com.beldeto.swdk.sharing.mapper.models.SettingMapper
import com.beldeto.swdk.sharing.mapper.models.WalletEventMapper
import com.beldeto.swdk.sharing.mapper.models.access.report.EventReportMapper
import com.beldeto.swdk.sharing.mapper.models.access.rule.AccessRuleMapper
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
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorProfileMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorTemplateMapper
import com.beldeto.swdk.sharing.mapper.models.user.AccountContextMapper
import com.beldeto.swdk.sharing.mapper.models.user.AccountMapper
import com.beldeto.swdk.sharing.mapper.models.user.ContactMapper
import com.beldeto.swdk.sharing.mapper.models.user.TwoFaInfoMapper
import com.beldeto.swdk.sharing.mapper.models.user.UserContextMapper
import com.beldeto.swdk.sharing.mapper.models.user.UserMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.CredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.WalletSettingMapper
import com.beldeto.swdk.utils.logs.Log

open class LocalRepoBase : Base() {
    companion object {
        // Caches the list, then writes each entity to the database; once a write fails,
        // the remaining entities are skipped and false is returned.
        suspend inline fun <reified T : BaseEntity> setDb(lst: List<T>): Boolean {
            // Starts true, so an empty list caches nothing new, writes nothing and returns true.
            var success = true
            // The cache gets the whole list before any database write. It still holds every entity
            // when a later write fails and the method returns false.
            CacheHelper.instance[T::class].apply {
                put(lst)
                // forEach cannot break, so once a write fails this flag makes the remaining
                // entities no-ops instead of stopping the loop.
                lst.forEach { entity ->
                    if (success) {
                        @Suppress("UNCHECKED_CAST")
                        val mapper = when (T::class) {
                            CoreDevice::class -> CoreDeviceMapper()
                            DeviceInfo::class -> DeviceInfoMapper()
                            DeviceSettings::class -> DeviceSettingsMapper()
                            CardFormat::class -> CardFormatMapper()
                            CardType::class -> CardTypeMapper()
                            CredentialSystem::class -> CredentialSystemMapper()
                            BuildingMap::class -> BuildingMapMapper()
                            IdentitySystem::class -> IdentitySystemMapper()
                            AccessRule::class -> AccessRuleMapper()
                            LicenseAgreement::class -> LicenseAgreementMapper()
                            Sensor::class -> SensorMapper()
                            SensorTemplate::class -> SensorTemplateMapper()
                            SensorProfile::class -> SensorProfileMapper()
                            UserContext::class -> UserContextMapper()
                            AccountContext::class -> AccountContextMapper()
                            Account::class -> AccountMapper()
                            Contact::class -> ContactMapper()
                            User::class -> UserMapper()
                            AlertNotification::class -> AlertNotificationMapper()
                            LogEntity::class -> LogMapper()
                            ConfigurationInfo::class -> ConfigurationMapper()
                            Credential::class -> CredentialMapper()
                            Organization::class -> OrganizationMapper()
                            Passcode::class -> PasscodeMapper()
                            ServerApiContext::class -> ServerApiContextMapper()
                            Setting::class -> SettingMapper()
                            Event::class -> EventReportMapper()
                            PasswordPolicy::class -> PasswordPolicyMapper()
                            CredentialKeyPair::class -> CredentialKeyPairMapper()
                            Certificate::class -> CertificateMapper()
                            DESFireData::class -> BleDESFireDataMapper()
                            HceDESFireData::class -> HceDESFireDataMapper()
                            WalletSetting::class -> WalletSettingMapper()
                            CredentialSetting::class -> CredentialSettingMapper()
                            AppState::class -> AppStateMapper()
                            TwoFaInfo::class -> TwoFaInfoMapper()
                            AppleWalletInformation::class -> AppleWalletInformationMapper()
                            LastSession::class -> LastSessionMapper()
                            // All three event-stats types share one mapper, so it has to handle
                            // each of them.
                            EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                            else -> {
                                // An unlisted type is only logged here. The null then reaches the
                                // cast to the non-null mapper type, which throws instead of
                                // returning false.
                                Log.e(MapperManager, "${T::class.simpleName} has no implementation")
                                null
                            }
                        } as IDbEntityMapper<Any, Any>

                        // A null result from the mapper counts as a failed write through the elvis
                        // below.
                        val obj = mapper.fromEntityToDb(entity)

                        // Success needs a non-null mapped object and a non-null true from the
                        // store. If no base query exists for T, the chain yields null and the
                        // result is false.
                        success = obj?.let {
                            // With no database engine set, the write goes through the per-type
                            // base query. Otherwise the engine's own set is used for every type.
                            if (DatabaseHelper.instance.databaseEngine == null)
                                DbUtil.getBaseQuery<Any>(T::class)?.set(it)
                            else
                                DatabaseHelper.instance.databaseEngine!!.set(T::class, it)
                        } ?: false
                    }
                }
            }
            // True only if every entity mapped and wrote successfully, or if the list was empty.
            return success
        }

    }
}
