package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.database.contracts.IBaseQueryWithTableName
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
 * Open base for local repositories. The shared load logic lives in the companion so it can be an
 * inline function with a reified type parameter, which the class-based mapper choice and cache key
 * need.
 */
internal open class LocalRepoBase : Base() {

    internal companion object {
        /**
         * Loads the entity of type [T] with the given id. With [withCache] the
         * in-memory cache is checked first and filled from the database on a miss.
         *
         * @param id entity id
         * @param withCache use the in-memory cache - default = false
         * @return the entity, or null if none is found
         */
        suspend inline fun <reified T : BaseEntity> getDb(id: String, withCache: Boolean = false): T? {
            var entity: BaseEntity? = null

            if (!withCache) {
                // With no database engine set, the query object for T comes from DbUtil. If it has
                // none for T, the result is null and the method returns null rather than failing.
                val dbMap: Any? = if (DatabaseHelper.instance.databaseEngine == null)
                    DbUtil.getBaseQuery(T::class)?.get(id)
                else {
                    // The engine is used as a generic query interface here, with the table chosen
                    // by T's class.
                    @Suppress("UNCHECKED_CAST")
                    val baseDatabase = DatabaseHelper.instance.databaseEngine as IBaseQueryWithTableName<Any>
                    baseDatabase.get(T::class, id)
                }

                if (dbMap != null) {
                    @Suppress("UNCHECKED_CAST")
                    val mapper = when (T::class) {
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
                        // The three event stats types share one mapper, so one mapper must handle
                        // rows of all three.
                        EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                        else -> {
                            Log.e(MapperManager, "${T::class.simpleName} has no implementation")
                            null
                        }
                    } as IDbEntityMapper<Any, T>
                    // The mapper's result is widened to BaseEntity only so it fits the shared
                    // variable; the caller gets it back as T.
                    entity = mapper.fromDbToEntity(dbMap) as BaseEntity
                }
                // Null means either no row for this id or no query available for T.
                return entity as T?
            } else {
                // Only the access matters here; the returned instance is not used.
                CacheHelper.instance
                val cacheMapBase: HashMap<String, Any> = CacheEntity.maps
                // The cache is keyed by the class's qualified name, e.g.
                // "com.beldeto.swdk.domain.entities.user.User" for User. A class with no
                // qualified name, such as a local or anonymous one, falls back to the empty key
                // and shares that bucket with every other such class.
                val key = T::class.qualifiedName ?: ""
                // The per-type cache is created on first use and registered straight away, so
                // later calls for the same type find it even when this lookup misses.
                val cacheBase: CacheEntity<BaseEntity> = (cacheMapBase[key] as? CacheEntity<BaseEntity>)
                    ?: CacheEntity(key)
                cacheMapBase[key] = cacheBase
                // A cache hit returns without touching the database. A database change that is not
                // also put into this cache is not seen here until the entry is replaced.
                entity = cacheBase[id]
                if (entity != null)
                    return entity as T
                // Reached only on a cache miss; this read is the same as in the uncached branch.
                val dbMap: Any? = if (DatabaseHelper.instance.databaseEngine == null)
                    DbUtil.getBaseQuery(T::class)?.get(id)
                else {
                    @Suppress("UNCHECKED_CAST")
                    val baseDatabase = DatabaseHelper.instance.databaseEngine as IBaseQueryWithTableName<Any>
                    baseDatabase.get(T::class, id)
                }

                if (dbMap != null) {
                    @Suppress("UNCHECKED_CAST")
                    val mapper = when (T::class) {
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
                        EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                        else -> {
                            Log.e(MapperManager, "${T::class.simpleName} has no implementation")
                            null
                        }
                    } as IDbEntityMapper<Any, T>
                    entity = mapper.fromDbToEntity(dbMap) as BaseEntity
                }

                // Only found entities are cached, so a missing id is queried from the database
                // again on every call.
                if (entity != null) {
                    // Store the entity loaded from the database in the cache
                    CacheHelper.instance
                    // Same key as the lookup above, so this resolves to the cache registered there
                    // and the entity lands where the next call looks.
                    val databaseName = T::class.qualifiedName ?: ""
                    val cache: CacheEntity<BaseEntity> =
                        cacheMapBase.get(databaseName) as? CacheEntity<BaseEntity> ?: CacheEntity(databaseName)
                    cacheMapBase[databaseName] = cache
                    cache.put(entity)
                }
                // Null when the id is found in neither the cache nor the database.
                return entity as T?
            }
        }

    }
}
