/*
 * Stores and loads Credential entities through a read-through cache in front of a database layer.
 * Each operation picks storage the same way. It uses the database engine on DatabaseHelper when
 * one is set, and otherwise the base query that DbUtil gives for the Credential class. Single
 * reads try the shared CacheEntity first and fill it on a miss, while set, delete and removeAll
 * update the cache before touching storage. Database objects are converted to and from Credential
 * by the mapper that mapperFor picks for the class, and a missing storage result becomes false or
 * an empty list rather than an error.
 */
package com.beldeto.swdk.domain.repository.local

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
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialLocalRepo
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

internal class CredentialLocalRepoImpl : LocalRepoBase("CREDENTIAL_LOCAL"), ICredentialLocalRepo {

    /**
     * Removes the credential from the cache first and then from storage, so a later get cannot
     * serve a cached copy of it even when the storage delete reports false. The result is the
     * storage answer; when no engine is set and DbUtil yields no base query, the null collapses to
     * false.
     */
    override suspend fun delete(id: String): Boolean {
        CacheHelper.instance
        credentialCache().delete(id)
        val instance = DatabaseHelper.instance
        // The configured engine takes precedence; the DbUtil base query is only the fallback when
        // DatabaseHelper has no engine, and its safe call makes the whole expression null if no
        // base query exists.
        val deleted: Boolean? = if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(Credential::class)?.delete(id)
        } else {
            instance.databaseEngine!!.delete(Credential::class, id)
        }
        return deleted ?: false
    }

    /**
     * Read-through lookup: a cache hit returns at once without touching storage. On a miss the raw
     * database object is fetched and converted by the Credential mapper. It is cached only when
     * the conversion yields an entity, so unknown ids and rows the mapper rejects leave the cache
     * unchanged and return null.
     */
    override suspend fun get(id: String): Credential? {
        CacheHelper.instance
        val cached = credentialCache().get(id)
        if (cached != null) {
            return cached
        }
        val instance = DatabaseHelper.instance
        // Storage returns an untyped object here; turning it into a Credential is left entirely to
        // the mapper below.
        val dbObject: Any? = if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(Credential::class)?.get(id)
        } else {
            instance.databaseEngine!!.get(Credential::class, id)
        }
        val entity: Credential? = if (dbObject != null) {
            credentialMapper().fromDbToEntity(dbObject)
        } else {
            null
        }
        if (entity != null) {
            CacheHelper.instance
            credentialCache().put(entity)
        }
        return entity
    }

    /**
     * Reads storage directly and neither consults nor fills the cache, so entities written only to
     * the cache are not part of this result. A null list from storage, for example when no engine
     * is set and no base query exists, yields an empty list instead of null.
     */
    override suspend fun getAll(): List<Credential> {
        val instance = DatabaseHelper.instance
        val all: List<Any>? = if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(Credential::class)?.getAll()
        } else {
            instance.databaseEngine!!.getAll(Credential::class)
        }
        if (all == null) {
            return emptyList()
        }
        val result = ArrayList<Credential>()
        // Rows the mapper turns into null are dropped rather than failing the call. With three
        // stored rows of which one fails to map, the returned list holds two credentials.
        for (dbObject in all) {
            val entity: Credential? = credentialMapper().fromDbToEntity(dbObject)
            if (entity != null) {
                result.add(entity)
            }
        }
        return result
    }

    /**
     * Clears every cached credential before clearing storage. It uses the same engine-or-fallback
     * choice as delete, and a null storage answer is reported as false.
     */
    override suspend fun removeAll(): Boolean {
        CacheHelper.instance
        credentialCache().deleteAll()
        val instance = DatabaseHelper.instance
        val deleted: Boolean? = if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(Credential::class)?.deleteAll()
        } else {
            instance.databaseEngine!!.deleteAll(Credential::class)
        }
        return deleted ?: false
    }

    /**
     * Caches the entity, then converts it to its database form. A null conversion returns false
     * without any write to storage.
     */
    override suspend fun set(entity: Credential): Boolean {
        CacheHelper.instance
        credentialCache().put(entity)
        val instance = DatabaseHelper.instance
        val dbObject: Any? = credentialMapper().fromEntityToDb(entity)
        if (dbObject == null) {
            return false
        }
        // Passes the converted object to whichever storage was chosen and returns its answer, with
        // null treated as a failed save.
        val saved: Boolean? = if (instance.databaseEngine == null) {
            DbUtil.getBaseQuery(Credential::class)?.set(dbObject)
        } else {
            instance.databaseEngine!!.set(Credential::class, dbObject)
        }
        return saved ?: false
    }

    // Looks up the shared cache for credentials, creating and registering it when absent.
    @Suppress("UNCHECKED_CAST")
    private fun credentialCache(): CacheEntity<Credential> {
        val qualifiedName = Credential::class.qualifiedName ?: ""
        val entity = CacheEntity.maps[qualifiedName] as? CacheEntity<Credential>
            ?: CacheEntity<Credential>(qualifiedName)
        // Storing the entry back on every call registers a new cache the first time and rewrites
        // the same object afterwards. Because maps is shared and keyed by the qualified class
        // name, any other code using that key reads and writes this same credential cache.
        CacheEntity.maps[qualifiedName] = entity
        return entity
    }

    /**
     * Resolves to a fresh CredentialMapper on each call, since mapperFor matches
     * Credential::class. The unchecked cast fixes the database side to Any so the raw objects
     * returned by storage can be passed straight in.
     */
    @Suppress("UNCHECKED_CAST")
    private fun credentialMapper(): IDbEntityMapper<Any, Credential> =
        mapperFor(Credential::class) as IDbEntityMapper<Any, Credential>

    /**
     * Picks a mapper by exact KClass equality, so a class that is not listed by name falls to the
     * else branch. A new mapper instance is built on every call, so no mapper state is kept
     * between repository operations.
     */
    private fun mapperFor(kClass: KClass<*>): IDbEntityMapper<*, *>? {
        return when (kClass) {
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
            // This is the only branch that the methods in this repository reach, through
            // credentialMapper.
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
            // The three event statistics classes share one WalletEventMapper.
            EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
            else -> {
                // Unknown classes are logged under the MapperManager companion as the tag and
                // yield null instead of throwing here.
                Log.e(MapperManager.Companion, "${kClass.simpleName} has no implementation")
                null
            }
        }
    }
}
