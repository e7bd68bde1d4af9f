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
import com.beldeto.swdk.infrastructure.caching.CacheEntity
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

/**
 * Open base class for local repositories; the shared lookup is in the companion so it can be
 * called without an instance.
 */
open class LocalRepoBase(keyPrefix: String = "") : Base() {

    companion object {
        /**
         * Reads every entity of type T under parentId, from the cache first and otherwise from the
         * database, mapped to T. T must be reified so its class can pick the cache key, the query
         * and the mapper. Exceptions from the cache, the database or a mapper reach the caller.
         */
        @Throws(Exception::class)
        suspend inline fun <reified T : BaseEntity> getAllByParentDb(parentId: String, useLocalCache: Boolean = true): List<T> {
            // With useLocalCache false only the cache read is skipped; the database result is
            // still synced into the cache at the end.
            if (useLocalCache) {
                CacheHelper.getInstance().run {
                    // The key is the class's qualified name, and it matches the key used when the
                    // result is synced below.
                    val key = T::class.qualifiedName ?: ""
                    val allFromCache = CacheEntity.getInstance<T>(key).getAllByParent(parentId)
                    // Only a null result falls through to the database; an empty list from the
                    // cache counts as a hit and is returned as is.
                    if (allFromCache != null) return allFromCache
                }
            }

            // The result is discarded; the call only makes sure the cache helper instance exists
            // before the database is read.
            CacheHelper.getInstance()
            val databaseHelper = DatabaseHelper.getInstance()

            // Without a database engine the query falls back to DbUtil's base query for T; a null
            // from either path ends as an empty list.
            val databaseList = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(T::class)?.getAllByParent(parentId)
            } else {
                // Unlike the fallback, the engine takes the entity class as an argument instead of
                // a per-class query.
                databaseHelper.databaseEngine!!.getAllByParent(T::class, parentId)
            }

            // mapNotNull drops every row whose mapper returns null, so the result can be shorter
            // than the number of rows read.
            val mappedDatabaseList = databaseList?.let { base ->
                base.mapNotNull {
                    // The mapper is chosen by the requested entity type; a missing one fails the cast
                    val mapper =
                        when (T::class) {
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
                            DESFireData::class -> BleDESFireDataMapper()
                            HceDESFireData::class -> HceDESFireDataMapper()

                            WalletSetting::class -> WalletSettingMapper()
                            CredentialSetting::class -> CredentialSettingMapper()
                            AppState::class -> AppStateMapper()
                            TwoFaInfo::class -> TwoFaInfoMapper()
                            AppleWalletInformation::class -> AppleWalletInformationMapper()

                            LastSession::class -> LastSessionMapper()

                            // The three event stats types share one mapper, so it must handle rows
                            // of any of them.
                            EventStats::class,
                            BleEventStats::class,
                            ApiEventStats::class -> WalletEventMapper()

                            else -> {
                                // The log names the type that has no mapper in this list, so an
                                // entity type added later must also be added here.
                                Log.e(MapperManager, "${T::class.simpleName} has no implementation")
                                null
                            }
                        } as IDbEntityMapper<Any, T>
                    mapper.fromDbToEntity(it)
                }
            } ?: listOf()

            // The same qualified-name key as the cache read is used, so a later call with the
            // cache enabled finds what is synced here. The caller gets whatever sync returns, not
            // the mapped list itself. When the database returned null, an empty list is synced.
            return CacheEntity.getInstance<T>(T::class.qualifiedName ?: "").sync(mappedDatabaseList)
        }
    }

}
