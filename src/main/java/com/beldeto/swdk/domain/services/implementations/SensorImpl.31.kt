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
 * Sensor service. Updates the accessible card system IDs of sensors, loading them from the
 * cache or the database, then applying the new IDs to the matching sensors.
 */
class SensorImpl(
) : DomainBase(),
    ISensor,
    com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
{
    companion object {
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods & functions : class
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Suppress("UNCHECKED_CAST")
    override suspend fun updateAccessibleCardSystemIDs(
        cardSystemId: Long,
        accessibleCardSystemIDs: List<Long>
    ) {
        // Finds every sensor whose cardSystemID equals cardSystemId and adds all of
        // accessibleCardSystemIDs to its accessibleCardSystemIDs. An empty ID list or no matching
        // sensor leaves everything unchanged. This method writes nothing back to the database
        // itself.
        CacheHelper.getInstance()
        // The fully qualified class name is the cache key, so every Sensor lookup in the process
        // shares one CacheEntity.
        val cacheKey = Sensor::class.qualifiedName ?: ""
        // The cast is unchecked because generics are erased at runtime. An existing entry is
        // reused, and a new one is created only when the key is absent.
        val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<Sensor> ?: CacheEntity<Sensor>(cacheKey)
        // Registering the entry here lets the later sync step and other callers find the same
        // instance under this key.
        CacheEntity.maps[cacheKey] = cacheEntity

        // Cached sensors, or else those loaded from the database and synced into the cache
        val sensors = cacheEntity.getAll() ?: run {
            CacheHelper.getInstance()
            val databaseHelper = DatabaseHelper.getInstance()
            // With no database engine set, sensors are read through DbUtil's base query instead.
            val dbItems = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(Sensor::class)?.getAll()
            } else {
                databaseHelper.databaseEngine!!.getAll(Sensor::class)
            }
            // mapNotNull drops any row the mapper turns into null, so the loaded list can be
            // shorter than the stored rows.
            val loadedSensors = dbItems?.mapNotNull { item ->
                val entityClass = Sensor::class
                // The mapper is picked by entity class. With entityClass fixed to Sensor::class,
                // the SensorMapper branch applies.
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
                    EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                    else -> {
                        // Reached only for an entity class with no mapper listed; the null is then
                        // cast to the mapper type.
                        Log.e(MapperManager, "${Sensor::class.simpleName} has no implementation")
                        null
                    }
                } as IDbEntityMapper<Any, Sensor>
                // Converts one stored row into a Sensor domain object.
                mapper.fromDbToEntity(item)
            } ?: emptyList()

            // This is the same key as the one above, so the sync targets the entry already
            // registered for Sensor.
            val syncKey = Sensor::class.qualifiedName ?: ""
            val syncEntity = CacheEntity.maps[syncKey] as? CacheEntity<Sensor> ?: CacheEntity<Sensor>(syncKey)
            CacheEntity.maps[syncKey] = syncEntity
            // The value returned by syncAll becomes sensors. A null or empty load still goes
            // through the sync, with an empty list.
            syncEntity.syncAll(loadedSensors)
        }

        // doAfterGet comes from DomainBase and runs before filtering. A null result skips the
        // update.
        doAfterGet(sensors)?.filter { it.cardSystemID == cardSystemId }
            ?.let { filteredSensors ->
                if (filteredSensors.isNotEmpty()) {
                    // Changes are made in place on the sensor objects returned above. IDs already
                    // present are kept, and the new ones are appended.
                    filteredSensors.forEach { sensor ->
                        sensor.accessibleCardSystemIDs.addAll(accessibleCardSystemIDs)
                    }
                }
            }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
}
