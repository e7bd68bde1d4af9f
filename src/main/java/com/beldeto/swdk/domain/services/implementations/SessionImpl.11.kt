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
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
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
import com.beldeto.swdk.domain.services.contracts.session.ISession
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
import kotlinx.coroutines.Dispatchers

class SessionImpl : DomainBase(), ISession {
    companion object {
        /**
         * Created on first access; Kotlin's default lazy mode is synchronized, so concurrent first
         * calls still share one instance.
         */
        val instance: SessionImpl by lazy { SessionImpl() }
    }

    // Loads the user from the cache or, failing that, from the database, signs that user out
    // and then continues on the main dispatcher.
    @Suppress("UNCHECKED_CAST")
    private suspend fun terminateUser(errorCode: ErrorCode, userId: String) {
        CacheHelper.instance
        // Keyed by the fully qualified class name, so every User lookup in the program shares this
        // one cache entry.
        val cacheName = User::class.qualifiedName ?: ""
        // Reuses the registered cache when there is one; otherwise a new cache is created under
        // the same name.
        val cache = CacheEntity.maps[cacheName] as? CacheEntity<User> ?: CacheEntity(cacheName)
        // Stored back into the shared map so later reads and the put below find this same cache
        // instead of creating another.
        CacheEntity.maps[cacheName] = cache
        // A cache hit returns here without touching the database.
        var entity: User? = cache.get(userId)
        if (entity == null) {
            val databaseHelper = DatabaseHelper.instance
            // Reads through the database engine when one is set and falls back to the base query
            // otherwise; a null result from either path means no stored row for this id.
            val dbObject: Any? = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(User::class)?.get(userId)
            } else {
                databaseHelper.databaseEngine!!.get(User::class, userId)
            }
            entity = if (dbObject != null) {
                // The subject is the fixed class User::class, so the User branch (UserMapper) is
                // the one selected here; the other branches map their own entity classes.
                val mapper = when (User::class) {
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
                    // All three event statistics classes convert through a single mapper.
                    EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
                    else -> {
                        // A class with no entry is logged and gets a null mapper.
                        Log.e(MapperManager, "${User::class.simpleName} has no implementation")
                        null
                    }
                }
                (mapper as IDbEntityMapper<Any, User>).fromDbToEntity(dbObject)
            } else {
                // With no stored row the entity stays null and nothing is cached.
                null
            }
            // Only users found in the database are cached, so the next call with the same id is
            // served from the cache. An unknown id is not cached and queries the database on every
            // call.
            if (entity != null) {
                CacheHelper.instance
                // Uses the same key as the lookup at the top, so the entry written here is the one
                // read by the next call.
                val putCacheName = User::class.qualifiedName ?: ""
                val putCache = CacheEntity.maps[putCacheName] as? CacheEntity<User> ?: CacheEntity(putCacheName)
                CacheEntity.maps[putCacheName] = putCache
                putCache.put(entity)
            }
        }
        (doAfterGet(entity) as User?)?.let { user ->
            signOutUserById(userId)
            // Reached only when doAfterGet returns a non-null User, and only after signOutUserById
            // has been called; when no user is found, neither the sign-out nor this
            // Main-dispatcher step runs.
            startCoroutineNewScope(Dispatchers.Main) {
            }
        }
    }
}
