package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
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
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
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
import kotlin.reflect.KClass
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Domain service for sensors; persistReaderToLocalDb stores a reader in the in-memory cache and
 * then in the local database.
 */
class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {
    /**
     * Serializes persistReaderToLocalDb, so the cache lookup-or-create and the database write for
     * one sensor finish before the next caller starts. Mutex is not reentrant, so calling
     * persistReaderToLocalDb again from inside the lock would suspend forever.
     */
    private val mutex = Mutex()

    companion object

    /**
     * The cache entry and the mapper are cast to generic types that cannot be checked at runtime;
     * the casts hold only because both are chosen by the Sensor class.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun persistReaderToLocalDb(sensor: Sensor) {
        // The lock covers the database write too, so a slow write delays every other caller.
        mutex.withLock {
            // Update the in-memory cache entry for sensors first
            CacheHelper.getInstance()
            // Cache entries are keyed by the fully qualified class name, so all Sensor objects
            // share one CacheEntity.
            val qualifiedName = Sensor::class.qualifiedName ?: ""
            // Reuses the existing entry or creates one on first use. Because of type erasure, the
            // cast checks only for CacheEntity, not for its type argument.
            val entity = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor>
                ?: CacheEntity(qualifiedName)
            // Storing the entry again is harmless when it already existed, and it registers a
            // newly created one so later reads find it.
            CacheEntity.maps[qualifiedName] = entity
            // The cache is updated before the database, so the cache holds the sensor even when
            // the database write below is skipped.
            entity.put(sensor)

            val instance = DatabaseHelper.getInstance()
            // Pick the database mapper matching the entity class
            val entityClass: KClass<*> = Sensor::class
            // With entityClass set to Sensor::class, this dispatch yields SensorMapper.
            val mapper = when (entityClass) {
                AccessRule::class -> AccessRuleMapper()
                BuildingMap::class -> BuildingMapMapper()
                IdentitySystem::class -> IdentitySystemMapper()
                LicenseAgreement::class -> LicenseAgreementMapper()
                CardFormat::class -> CardFormatMapper()
                com.beldeto.swdk.domain.entities.credential.system.CardType::class -> CardTypeMapper()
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
                // The three event stats types share a single mapper.
                EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                else -> {
                    // Logged under the MapperManager tag; this branch yields null instead of a
                    // mapper.
                    Log.e(MapperManager, Sensor::class.simpleName + " has no implementation")
                    null
                }
            } as IDbEntityMapper<Any, Any>

            // When the mapper returns null for the sensor, no database write takes place, but the
            // cache entry above stays.
            mapper.fromEntityToDb(sensor)?.let { dbEntity ->
                if (instance.databaseEngine == null) {
                    // Without a database engine, the write goes through DbUtil's base query for
                    // Sensor. If that query is null, the write is skipped without an error.
                    DbUtil.getBaseQuery(Sensor::class)?.set(dbEntity)
                } else {
                    // With an engine present, the mapped entity is stored under the Sensor class.
                    instance.databaseEngine!!.set(Sensor::class, dbEntity)
                }
            }
        }
    }
}
