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
 * Open so repositories can extend it; the helpers sit in the companion so they can be called
 * without an instance.
 */
open class LocalRepoBase: Base() {
    companion object{
        /**
         * Inline with a reified type so T::class is known at the call site. This only caches the
         * entity and never touches the database.
         */
        inline suspend fun <reified T: BaseEntity>setCache(entity: T) {
            CacheHelper.getInstance().apply {
                // The cache key is the fully qualified name, so each entity type has exactly one
                // CacheEntity. Local and anonymous classes have no qualified name and all share
                // the fallback key.
                val clsName = T::class.qualifiedName ?: ""
                // Reuses the cache already registered for this type, or creates one on first use.
                // Generics are erased, so the cast checks only that the value is a CacheEntity.
                val appCache = CacheEntity.maps[clsName] as? CacheEntity<T> ?: CacheEntity(clsName)
                // Writing back registers a newly created cache; for an existing one it stores the
                // same instance again.
                CacheEntity.maps[clsName] = appCache
                appCache.put(entity)
            }
        }

        /**
         * Caches the entity, converts it with the mapper for its type and stores it
         * in the database. Returns whether it was stored.
         */
        inline suspend fun <reified T: BaseEntity>setDb(entity: T): Boolean {
            // Nullable because the safe call on the base query can yield null; the return below
            // turns that into false.
            var state: Boolean? = false
            CacheHelper.getInstance().apply {
                // Same keying as setCache, so setCache and setDb for one type share a single
                // cache.
                val clsName = T::class.qualifiedName ?: ""
                val appCache = CacheEntity.maps[clsName] as? CacheEntity<T> ?: CacheEntity(clsName)
                CacheEntity.maps[clsName] = appCache
                // The cache is updated before any database work, so it holds the entity even when
                // the database write is skipped or reports failure.
                appCache.put(entity)
                DatabaseHelper.getInstance().apply {
                    val mapper: IDbEntityMapper<*, *>?
                    when(T::class) {
                        AccessRule::class -> {
                            mapper = AccessRuleMapper()
                        }
                        BuildingMap::class -> {
                            mapper = BuildingMapMapper()
                        }
                        IdentitySystem::class -> {
                            mapper = IdentitySystemMapper()
                        }
                        LicenseAgreement::class -> {
                            mapper = LicenseAgreementMapper()
                        }
                        CardFormat::class -> {
                            mapper = CardFormatMapper()
                        }
                        CardType::class -> {
                            mapper = CardTypeMapper()
                        }
                        CredentialSystem::class -> {
                            mapper = CredentialSystemMapper()
                        }
                        CoreDevice::class -> {
                            mapper = CoreDeviceMapper()
                        }
                        DeviceInfo::class -> {
                            mapper = DeviceInfoMapper()
                        }
                        DeviceSettings::class -> {
                            mapper = DeviceSettingsMapper()
                        }
                        Sensor::class -> {
                            mapper = SensorMapper()
                        }
                        SensorProfile::class -> {
                            mapper = SensorProfileMapper()
                        }
                        SensorTemplate::class -> {
                            mapper = SensorTemplateMapper()
                        }
                        AccountContext::class -> {
                            mapper = AccountContextMapper()
                        }
                        Contact::class -> {
                            mapper = ContactMapper()
                        }
                        UserContext::class -> {
                            mapper = UserContextMapper()
                        }
                        User::class -> {
                            mapper = UserMapper()
                        }
                        Account::class -> {
                            mapper = AccountMapper()
                        }
                        AlertNotification::class -> {
                            mapper = AlertNotificationMapper()
                        }
                        ConfigurationInfo::class -> {
                            mapper = ConfigurationMapper()
                        }
                        Credential::class -> {
                            mapper = CredentialMapper()
                        }
                        Organization::class -> {
                            mapper = OrganizationMapper()
                        }
                        Passcode::class -> {
                            mapper = PasscodeMapper()
                        }
                        ServerApiContext::class -> {
                            mapper = ServerApiContextMapper()
                        }
                        Setting::class -> {
                            mapper = SettingMapper()
                        }
                        LogEntity::class -> {
                            mapper = LogMapper()
                        }
                        Event::class -> {
                            mapper = EventReportMapper()
                        }
                        PasswordPolicy::class -> {
                            mapper = PasswordPolicyMapper()
                        }
                        CredentialKeyPair::class -> {
                            mapper = CredentialKeyPairMapper()
                        }
                        Certificate::class -> {
                            mapper = CertificateMapper()
                        }
                        DESFireData::class -> {
                            mapper = BleDESFireDataMapper()
                        }
                        HceDESFireData::class -> {
                            mapper = HceDESFireDataMapper()
                        }
                        WalletSetting::class ->{
                            mapper = WalletSettingMapper()
                        }
                        CredentialSetting::class ->{
                            mapper = CredentialSettingMapper()
                        }
                        AppState::class ->{
                            mapper = AppStateMapper()
                        }
                        TwoFaInfo::class ->{
                            mapper = TwoFaInfoMapper()
                        }
                        AppleWalletInformation::class -> {
                            mapper = AppleWalletInformationMapper()
                        }
                        LastSession::class -> {
                            mapper = LastSessionMapper()
                        }
                        // The three wallet event stats types share one mapper, so a change to
                        // WalletEventMapper affects the stored form of all three.
                        EventStats::class,
                        BleEventStats::class,
                        ApiEventStats::class
                        -> {
                            mapper = WalletEventMapper()
                        }
                        else -> {
                            // Logged under the MapperManager tag with the simple class name, so
                            // unmapped types can be told apart in the log.
                            Log.e(MapperManager, "${T::class.simpleName} has no implementation")
                            mapper = null
                        }
                    }
                    // The mapper is cast to Any/Any so the reified entity can be passed whatever
                    // its concrete type; the star-projected type would not accept it.
                    val obj = (mapper as IDbEntityMapper<Any, Any>).fromEntityToDb(entity)
                    // A null result from the mapper means nothing is written and the method
                    // returns false, although the entity is already in the cache.
                    if (obj != null) {
                        // With no databaseEngine configured, the write goes through the base query
                        // that DbUtil gives for T. If that is null too, state stays null and the
                        // method returns false.
                        state = if (databaseEngine == null)
                            DbUtil.getBaseQuery(T::class)?.set(obj)
                        else
                            databaseEngine!!.set(T::class, obj)
                    }
                }
            }
            // Collapses a missing result into false, so callers only see true when a write
            // reported success.
            return state ?: false
        }
    }
}
