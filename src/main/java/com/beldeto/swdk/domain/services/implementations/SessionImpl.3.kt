package com.beldeto.swdk.domain.services.implementations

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
import com.beldeto.swdk.domain.repository.LocalRepoManager
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSettingLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSystemLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.sensor.ISensorLocalRepo
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.domain.services.helpers.NotificationCenter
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
 * The [SessionImpl] class conforms to the [ISession] interface.
 */
class SessionImpl : DomainBase(), ISession {

    /**
     * One shared instance, created on first use. Kotlin's default `lazy` is synchronized, so
     * concurrent first calls still build only one.
     */
    companion object {
        val instance: SessionImpl by lazy { SessionImpl() }
    }

    // region USER DATA
    /**
     * Delete all data that belong to an user.
     */
    private suspend fun deleteDataBelongUser(user: User) {
        try {
            Log.d(this,"deleteDataBelongUser userId=${user.id}")
            LocalRepoManager.instance.getInstance(ICredentialSystemLocalRepo::class).deleteAllByUser(user.id)
            LocalRepoManager.instance.getInstance(ICredentialSettingLocalRepo::class).deleteAllByUser(user.id)

            cacheOf(WalletSetting::class).delete(user.id)
            deleteFromDb(WalletSetting::class, user.id)

            cacheOf(UserContext::class).delete(user.id)
            deleteFromDb(UserContext::class, user.id)

            // Sensors are deleted for the whole organization, not only for this user. Nothing is
            // deleted when the user has no organization.
            user.organizationId?.let {
                LocalRepoManager.instance.getInstance(ISensorLocalRepo::class).deleteAllByOrg(it)
            }

            credentialSvc.deleteCredentialBelongUser(user.id)
            // The in-memory cache is used first. On a miss, users are loaded from the database and
            // loaded into the cache through `syncAll`.
            val users = cacheOf(User::class).getAll()
                ?: cacheOf(User::class).syncAll(mapToEntities(User::class, dbGetAll(User::class)))

            // Universal users are not counted toward keeping the account. A null `isUniversalUser`
            // counts as not universal.
            val remainUsers = doAfterGet(users)?.map { it as User }?.filter {
                it.accountId == user.accountId && it.isUniversalUser != true
            }
            Log.d(this, "deleteDataBelongUser remaining=${remainUsers?.size}")

            // The account and its context are deleted only when no other counted user of the same
            // account is found. A null or empty list both lead to deletion.
            if (remainUsers.isNullOrEmpty()) {
                val accounts = cacheOf(Account::class).getAll()
                    ?: cacheOf(Account::class).syncAll(mapToEntities(Account::class, dbGetAll(Account::class)))
                doAfterGet(accounts)
                    ?.map { it as Account }
                    ?.find { it.id == user.accountId }
                    ?.let {
                        // The account and its context are both keyed by the account id, not the
                        // user id.
                        cacheOf(Account::class).delete(it.id)
                        deleteFromDb(Account::class, it.id)

                        cacheOf(AccountContext::class).delete(it.id)
                        deleteFromDb(AccountContext::class, it.id)
                    }
            }
        } catch (error: Throwable) {
            // The user record is removed even when a cleanup step throws, and the original error
            // is then rethrown. A failure can therefore leave related data behind with no owning
            // user.
            removeUser(user)
            throw error
        }

        // The user is removed last, after all dependent data. Listeners to "USER_REMOVED" run only
        // once the cache and database entries are both gone.
        removeUser(user)
    }

    /**
     * Remove user from cache and database.
     */
    private suspend fun removeUser(user: User) {
        // The cache entry is dropped before the database row, and the notification is sent only
        // after both.
        cacheOf(User::class).delete(user.id)
        deleteFromDb(User::class, user.id)
        NotificationCenter.notify("USER_REMOVED", user.id)
    }
    // endregion

    // region CACHING METHODS

    /**
     * Returns the cache entity of a certain type, registering a new one when missing.
     *
     * @param type The type of cache.
     * @return The cache entity.
     */
    private fun cacheOf(type: KClass<*>): CacheEntity<BaseEntity> {
        // access the cache helper singleton first
        CacheHelper.instance
        val key = type.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        return (CacheEntity.maps[key] as? CacheEntity<BaseEntity>) ?: CacheEntity<BaseEntity>(key).also { CacheEntity.maps[key] = it }
    }

    /**
     * Deletes data from the database based on its type and identifier.
     *
     * @param type The type of data.
     * @param id The identifier of the data.
     **/
    private fun deleteFromDb(type: KClass<*>, id: String) {
        // With no database engine set, this falls back to the type's base query. If that query is
        // also missing, the delete silently does nothing.
        if (DatabaseHelper.instance.databaseEngine == null) DbUtil.getBaseQuery(type)?.delete(id)
        else DatabaseHelper.instance.databaseEngine!!.delete(type, id)
    }

    /**
     * Retrieves all data of a certain type from the database.
     *
     * @param type The type of data to retrieve.
     * @return The database objects, or `null` if no query is available.
     */
    private fun dbGetAll(type: KClass<*>): Iterable<Any>? {
        // Returns null when no engine is set and the type has no base query. `mapToEntities`
        // treats that the same as an empty result.
        return if (DatabaseHelper.instance.databaseEngine == null) DbUtil.getBaseQuery(type)?.getAll() else DatabaseHelper.instance.databaseEngine!!.getAll(type)
    }

    /**
     * Maps database objects to their corresponding entity representations.
     *
     * @param type The type of the entities.
     * @param objects The database objects to be mapped.
     * @return A list of entities, empty if there are no objects.
     * @throws NullPointerException If the mapper does not exist for the specified entity type.
     */
    private fun <T : BaseEntity> mapToEntities(type: KClass<*>, objects: Iterable<Any>?): List<T> {
        // An empty or null input returns before any mapper lookup. A type with no mapper therefore
        // fails only when there is at least one object.
        if (objects == null) return emptyList()
        val res = ArrayList<T>()
        objects.forEach {
            @Suppress("UNCHECKED_CAST")
            val mapper = mapperFor(type) as IDbEntityMapper<Any, Any>
            @Suppress("UNCHECKED_CAST")
            (mapper.fromDbToEntity(it) as T?)?.let { item -> res.add(item) }
        }
        return res
    }

    /**
     * Matching is by exact class, so a subclass of a listed entity gets no mapper. Each call
     * builds a new mapper instance.
     */
    private fun mapperFor(type: KClass<*>): IDbEntityMapper<*, *>? {
        return when (type) {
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
            // All three event stats types share one mapper.
            EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
            else -> {
                // Unknown types are only logged here. The null result makes `mapToEntities` throw
                // when there is anything to map.
                Log.e(MapperManager, "${type.simpleName} has no implementation")
                null
            }
        }
    }

    // endregion
}
