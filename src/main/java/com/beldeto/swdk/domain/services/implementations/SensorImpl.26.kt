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

/**
 * Domain service for sensors that also serves as the firmware layer's SensorConfigDelegate.
 */
class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    companion object {

    }

    /**
     * Returns null when no credential system exists for the sensor's cardSystemID. Otherwise it
     * returns the key derived from that system's aesKey and the sensor serial.
     */
    override suspend fun getTransportKey(sensor: Sensor): String? {
        // The cache and both database paths all look the record up by this string form of
        // cardSystemID.
        val id = sensor.cardSystemID.toString()

        // Look the credential system up in the cache first
        CacheHelper.getInstance()
        // There is one cache per entity type, registered in the shared CacheEntity.maps under the
        // class's qualified name.
        val cacheKey = CredentialSystem::class.qualifiedName ?: ""
        // Get-or-create followed by re-registration, so later reads and writes share one instance.
        // If another type's cache sits under this key, the cast yields null and a fresh
        // CredentialSystem cache replaces it.
        @Suppress("UNCHECKED_CAST")
        val cache = CacheEntity.maps[cacheKey] as? CacheEntity<CredentialSystem>
            ?: CacheEntity<CredentialSystem>(cacheKey)
        CacheEntity.maps[cacheKey] = cache
        var entity: CredentialSystem? = cache.get(id)

        // Fall back to the database and cache what was found there
        if (entity == null) {
            val database = DatabaseHelper.getInstance()
            // Without a database engine, the lookup goes through DbUtil's base query. If no base
            // query exists, the safe call leaves dbItem null, and the method ends up returning
            // null.
            val dbItem: Any? = if (database.databaseEngine == null) {
                DbUtil.getBaseQuery(CredentialSystem::class)?.get(id)
            } else {
                // The non-null assertion relies on the null check just above.
                database.databaseEngine!!.get(CredentialSystem::class, id)
            }
            entity = if (dbItem != null) {
                // kClass is fixed to CredentialSystem::class here, so the when below resolves to
                // CredentialSystemMapper.
                val kClass: KClass<*> = CredentialSystem::class
                @Suppress("UNCHECKED_CAST")
                val mapper = when (kClass) {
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
                    EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                    else -> {
                        Log.e(
                            MapperManager.Companion,
                            CredentialSystem::class.simpleName + " has no implementation"
                        )
                        null
                    }
                } as IDbEntityMapper<Any, CredentialSystem>
                // Converts the stored row into the domain CredentialSystem the rest of the method
                // works with.
                mapper.fromDbToEntity(dbItem)
            } else {
                null
            }
            // Only hits are cached. A miss is not remembered, so the next call queries the
            // database again.
            if (entity != null) {
                CacheHelper.getInstance()
                // Resolves the cache by key again instead of reusing the instance above. The entry
                // then lands in whichever cache is registered at put time.
                val putKey = CredentialSystem::class.qualifiedName ?: ""
                @Suppress("UNCHECKED_CAST")
                val putCache = CacheEntity.maps[putKey] as? CacheEntity<CredentialSystem>
                    ?: CacheEntity<CredentialSystem>(putKey)
                CacheEntity.maps[putKey] = putCache
                putCache.put(entity)
            }
        }

        // doAfterGet also receives null when nothing was found. The cast lets null through but
        // throws if doAfterGet returns a different type.
        val securitySystem = doAfterGet(entity) as CredentialSystem?
        return securitySystem?.let { system ->
            return getSensorHelper().getTransportKey(
                system.aesKey,
                sensor.serial
            )
        }
    }

}
