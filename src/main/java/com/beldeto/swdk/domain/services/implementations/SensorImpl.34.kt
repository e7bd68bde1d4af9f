package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.protobuf.ResponseUIType
import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.database.contracts.IBaseQueryWithTableName
import com.beldeto.swdk.domain.base.DomainBase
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

/**
 * Handles sensor response-mode updates. A response for a sensor that can be resolved is applied
 * straight away. Otherwise it is held in memory, keyed by identifier.
 */
class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    companion object

    /**
     * Held per instance and never persisted. Entries are only added here and never removed.
     */
    private val responseModeCacheList: MutableList<ResponseUI> = ArrayList()

    override suspend fun updateSilentMode(responseValue: Int, major: UInt, minor: UInt, identifier: String?) {
        // Zero in either part is rejected before any ID is derived, so no lookup and no pending
        // entry happens for it.
        if (major == 0u || minor == 0u) return
        // UInt.toLong keeps values above Int.MAX_VALUE positive, e.g. 4294967295u becomes
        // 4294967295L rather than -1. The string form is the key for both cache and database.
        val sensorId = getSensorHelper().generateSensorID(major.toLong(), minor.toLong()).toString()

        // Look the sensor up in the cache first, then fall back to the database
        CacheHelper.getInstance()
        // The shared cache map is keyed by the class's qualified name, so every Sensor lookup uses
        // the same cache entry.
        val cacheName = Sensor::class.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        var sensorCache = CacheEntity.maps[cacheName] as? CacheEntity<BaseEntity>
        // Get-or-create: the entry is written back to the shared map so later lookups and the put
        // below find this same cache.
        if (sensorCache == null) {
            sensorCache = CacheEntity(cacheName)
        }
        CacheEntity.maps[cacheName] = sensorCache
        // A miss here falls through to the database. A hit skips the database entirely.
        var entity: BaseEntity? = sensorCache.get(sensorId) as BaseEntity?

        if (entity == null) {
            val databaseHelper = DatabaseHelper.getInstance()
            // Without a configured engine, the per-class base query is used. If DbUtil returns no
            // query, dbObject stays null and the sensor is treated as unknown.
            val dbObject: Any? = if (databaseHelper.databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(Sensor::class)
                baseQuery?.get(sensorId)
            } else {
                // The condition above has just checked that the engine is non-null.
                val databaseEngine: IBaseQueryWithTableName<Any> = databaseHelper.databaseEngine!!
                databaseEngine.get(Sensor::class, sensorId)
            }
            entity = if (dbObject != null) {
                // Picks the mapper that converts the stored database object into a domain entity
                // for Sensor::class.
                val mapper: IDbEntityMapper<*, *>? = when (Sensor::class) {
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
                        Log.e(MapperManager, Sensor::class.simpleName + " has no implementation")
                        null
                    }
                }
                // The unchecked cast assumes the selected mapper reads the raw database object and
                // produces a Sensor.
                @Suppress("UNCHECKED_CAST")
                (mapper as IDbEntityMapper<Any, Sensor>).fromDbToEntity(dbObject)
            } else {
                null
            }
            // Only found sensors are cached. A sensor that is not found is looked up in the
            // database again on every call.
            if (entity != null) {
                // Resolves the cache by the same qualified name as the lookup above, so the put
                // lands in the cache that is read at the next call.
                CacheHelper.getInstance()
                val putCacheName = Sensor::class.qualifiedName ?: ""
                @Suppress("UNCHECKED_CAST")
                var putCache = CacheEntity.maps[putCacheName] as? CacheEntity<BaseEntity>
                if (putCache == null) {
                    putCache = CacheEntity(putCacheName)
                }
                CacheEntity.maps[putCacheName] = putCache
                putCache.put(entity)
            }
        }

        // The entity goes through doAfterGet before use, whether it came from the cache or the
        // database.
        val entityObj = doAfterGet(entity) as Sensor?
        if (entityObj != null) {
            // A resolved sensor takes the response directly, and nothing is recorded in
            // responseModeCacheList.
            doUpdateSilentMode(entityObj, responseValue, identifier)
        } else if (!identifier.isNullOrEmpty()) {
            // Reached only when the sensor could not be resolved. With a null or empty identifier,
            // the response is dropped.
            var foundResponseUI: ResponseUI? = null
            // Linear scan by identifier. Only the first response recorded for an identifier is
            // kept. Later calls with the same identifier do not overwrite its major, minor or
            // type.
            for (responseCachedUI in responseModeCacheList) {
                if (identifier == responseCachedUI.identifier) {
                    foundResponseUI = responseCachedUI
                    break
                }
            }
            if (foundResponseUI == null) {
                val responseUI = ResponseUI()
                responseUI.major = major
                responseUI.minor = minor
                responseUI.identifier = identifier
                responseUI.type = responseValue
                responseModeCacheList.add(responseUI)
            }
        }
    }

    /**
     * Pending response for a sensor that is not yet known. The type defaults to
     * ResponseUIType.NONE until it is set from responseValue.
     */
    private class ResponseUI {
        var major: UInt = 0u
        var minor: UInt = 0u
        var type: Int = ResponseUIType.NONE.valueEnum
        var identifier: String = ""
    }
}
