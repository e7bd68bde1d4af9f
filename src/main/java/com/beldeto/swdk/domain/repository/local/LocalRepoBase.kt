/*
 * Gives local repositories one set of generic storage helpers that put a per-type in-memory cache
 * in front of the database. Each helper reifies the entity type T, finds T's cache bucket through
 * CacheEntity, keyed by T's qualified class name, and picks a database path. That path is the
 * DbUtil base query for T when DatabaseHelper has no databaseEngine, and otherwise the engine
 * itself with T::class as the table selector. Stored rows and entities are converted by a mapper
 * chosen from T's exact class, through fromDbToEntity on reads and fromEntityToDb on writes.
 * Writes and deletes touch the cache before the database, so the cache shows a change even when
 * the database call then reports false. Cached reads fill the cache from the database on a miss;
 * callers can opt out, and get does so by default.
 */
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
import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.database.contracts.IBaseQueryWithTableName

/**
 * Open base class for local repositories, named by each one; the shared lookup is in the
 * companion so it can be called without an instance.
 */
@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
open class LocalRepoBase(val repoName: String = "") : Base() {

    // Helpers that clear the cache and delete or filter entities in both the
    // cache entry of the entity type and the database.
    internal companion object {
        /**
         * Returns the entities stored under parentId. A non-null cache answer is returned as is,
         * even an empty list, so only a null from the cache sends the call to the database. The
         * database rows are mapped and passed to sync. The caller gets whatever sync returns for
         * that mapped list, not the mapped list itself.
         */
        suspend inline fun <reified T : BaseEntity> getAllByParent(parentId: String, useLocalCache: Boolean = true): List<T> {
            // With useLocalCache false the cache is not read, but the rows loaded below still go
            // through sync at the end.
            if (useLocalCache) {
                CacheHelper.instance.run {
                    val key = T::class.qualifiedName ?: ""
                    val allFromCache = CacheEntity.getInstance<T>().getAllByParent(parentId)
                    if (allFromCache != null) return allFromCache
                }
            }

            CacheHelper.instance
            val databaseHelper = DatabaseHelper.instance

            // With no databaseEngine, the per-type DbUtil query is used. If DbUtil has none for T,
            // databaseList is null and an empty list is what gets synced and returned.
            val databaseList = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(T::class)?.getAllByParent(parentId)
            } else {
                databaseHelper.databaseEngine!!.getAllByParent(T::class, parentId)
            }

            // mapNotNull drops rows whose mapping gives null, so the result can be shorter than
            // the row count. For example, 5 rows with one unmappable row give 4 entities.
            val mappedDatabaseList = databaseList?.let { base ->
                base.mapNotNull {
                    // The mapper is chosen by the requested entity type; a missing one fails the cast
                    val mapper =
                        when (T::class) {
                            // Branches match on exact class equality of T::class. A subclass of
                            // one of these entities matches no branch and reaches the else case.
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

                            // The three event-stat types share one mapper. A new entity type needs
                            // its own branch here and in each of the other when blocks in this
                            // companion.
                            EventStats::class,
                            BleEventStats::class,
                            ApiEventStats::class -> WalletEventMapper()

                            else -> {
                                Log.e(MapperManager, "${T::class.simpleName} has no implementation")
                                null
                            }
                        } as IDbEntityMapper<Any, T>
                    // The when sits inside the mapNotNull lambda, so a fresh mapper is created for
                    // every row.
                    mapper.fromDbToEntity(it)
                }
            } ?: listOf()

            // sync receives the mapped list whether it came from a full database read or an empty
            // fallback, so the cache for T is updated on every database read.
            return CacheEntity.getInstance<T>().sync(mappedDatabaseList)
        }

        // Loads every stored entity of type T, from the cache when allowed, mapping each row back to its entity.
        suspend inline fun <reified T : BaseEntity> getAll(withCache: Boolean = true): List<T> {
            /// load straight from the database
            if (!withCache) {
                // Bypasses the cache in both directions. Nothing is read from it, and the rows
                // loaded here are not written back.
                val database = DatabaseHelper.instance
                val dbResult = if (database.databaseEngine == null) {
                    val baseDb = DbUtil.getBaseQuery(T::class)
                    when (baseDb) {
                        null -> null
                        else -> baseDb.getAll()
                    }
                } else {
                    database.databaseEngine!!.getAll(T::class)
                }
                // A null result from a missing DbUtil query becomes an empty list. Mapping goes
                // through MapperManager rather than the local when blocks used by the other
                // readers.
                return dbResult.orEmpty().mapNotNull { dbModel ->
                    MapperManager.getEntityToDbMapper<T>().fromDbToEntity(dbModel)
                }

            }
            // A non-null list from the cache counts as a hit even when it is empty, and then the
            // database is not read.
            val cacheT =
                CacheEntity.getInstance<T>()
                    .getAll()
            if (cacheT != null) {
                return cacheT
            }
            // nothing cached yet: read the database and refill the cache
            var cache = CacheEntity.getInstance<T>()
            // On a cache miss with no databaseEngine, the rows are loaded through DbUtil and
            // mapped. syncAll then stores them and produces the return value.
            if (DatabaseHelper.instance.databaseEngine == null) {
                val dbResult = DbUtil.getBaseQuery(T::class)?.getAll()
                // If no DbUtil query exists for T, orEmpty turns the null into an empty list, so
                // syncAll receives an empty list.
                return cache.syncAll(dbResult.orEmpty().mapNotNull {
                    MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it)
                })
            }
            // On a cache miss with an engine present, the engine is queried by T::class and its
            // rows are mapped and synced in the same way.
            val dbResult = DatabaseHelper.instance.databaseEngine!!.getAll(T::class)
            return cache.syncAll(dbResult.mapNotNull {
                MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it)
            })


        }

        /**
         * Loads the entity of type [T] with the given id. With [withCache] the
         * in-memory cache is checked first and filled from the database on a miss.
         *
         * @param id entity id
         * @param withCache use the in-memory cache - default = false
         * @return the entity, or null if none is found
         */
        suspend inline fun <reified T : BaseEntity> get(id: String, withCache: Boolean = false): T? {
            // Typed as BaseEntity so both branches can assign to it before the final cast back to
            // T?.
            var entity: BaseEntity? = null

            // Default path: reads straight from the database. The cache is neither read nor
            // filled, whether or not a row is found.
            if (!withCache) {
                // The engine is cast to IBaseQueryWithTableName so that get can take T::class to
                // select the table. Without an engine, the DbUtil query for T is used, and a
                // missing query yields null.
                val dbMap: Any? = if (DatabaseHelper.instance.databaseEngine == null)
                    DbUtil.getBaseQuery(T::class)?.get(id)
                else {
                    @Suppress("UNCHECKED_CAST")
                    val baseDatabase = DatabaseHelper.instance.databaseEngine as IBaseQueryWithTableName<Any>
                    baseDatabase.get(T::class, id)
                }

                // With no row, entity stays null and the method returns null without building any
                // mapper.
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
                    // The mapped entity is widened to BaseEntity only to fit the shared variable.
                    // The return line casts it back to T?.
                    entity = mapper.fromDbToEntity(dbMap) as BaseEntity
                }
                return entity as T?
            } else {
                CacheHelper.instance
                // Works on the shared CacheEntity.maps directly instead of through getInstance.
                val cacheMapBase: MutableMap<String, CacheEntity<*>> = CacheEntity.maps
                // The cache is keyed by the class's qualified name, e.g.
                // "com.beldeto.swdk.domain.entities.user.User" for User. A class with no
                // qualified name, such as a local or anonymous one, falls back to the empty key
                // and shares that bucket with every other such class.
                val key = T::class.qualifiedName ?: ""
                // If T has no bucket yet, an empty one is created under its key.
                val cacheBase: CacheEntity<BaseEntity> = (cacheMapBase[key] as? CacheEntity<BaseEntity>)
                    ?: CacheEntity(key)
                // Writing the bucket back changes nothing when it already existed. For a newly
                // created bucket, this is what registers it so later lookups of the same type find
                // it.
                cacheMapBase[key] = cacheBase
                // A cache hit returns at once. The database is read only on a miss.
                entity = cacheBase.get(id)
                if (entity != null)
                    return entity as T
                // On a miss, the database lookup is the same as in the uncached branch.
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
                    // On a miss, the row is converted with the same exact-class mapper choice as
                    // the uncached branch.
                    entity = mapper.fromDbToEntity(dbMap) as BaseEntity
                }

                // Only found entities are cached. A missing id leaves no entry, so every later
                // cached call for that id reads the database again.
                if (entity != null) {
                    // Store the entity loaded from the database in the cache
                    CacheHelper.instance
                    // The bucket is looked up again by the same key instead of reusing cacheBase.
                    // If maps got a different bucket for T during the database read, that newer
                    // bucket is the one that receives the entity.
                    val databaseName = T::class.qualifiedName ?: ""
                    val cache: CacheEntity<BaseEntity> =
                        cacheMapBase.get(databaseName) as? CacheEntity<BaseEntity> ?: CacheEntity(databaseName)
                    cacheMapBase[databaseName] = cache
                    // After this put, the next cached get for the same id is answered from memory.
                    cache.put(entity)
                }
                return entity as T?
            }
        }


        /**
         * Delegates to CacheHelper.clearAll and leaves the database untouched. Later cached reads
         * therefore refill from the database.
         */
        suspend fun clearAllCache() {
            CacheHelper.instance.clearAll()
        }

        /**
         * Empties T's cache bucket before deleting in the database, so the cache is emptied even
         * when the database delete returns false. The result is the database's answer, or false
         * when no engine is set and DbUtil has no query for T.
         */
        suspend inline fun <reified T : BaseEntity> deleteAll(): Boolean {
            CacheHelper.instance.apply {
                CacheEntity.getInstance<T>().deleteAll()
            }
            return DatabaseHelper.instance.let {
                // The DbUtil lookup here uses the type-parameter form, while the other helpers
                // pass T::class.
                if (it.databaseEngine == null) DbUtil.getBaseQuery<T>()?.deleteAll()
                else it.databaseEngine!!.deleteAll(T::class)
            } ?: false
        }

        /**
         * Works like deleteAll for a single id. The cache entry is removed first, then the
         * database row is deleted. The result is false when no engine is set and DbUtil has no
         * query for T.
         */
        suspend inline fun <reified T : BaseEntity> delete(id: String): Boolean {
            CacheHelper.instance.apply {
                CacheEntity.getInstance<T>().delete(id)
            }

            return DatabaseHelper.instance.let {
                if (it.databaseEngine == null) DbUtil.getBaseQuery<T>()?.delete(id)
                else it.databaseEngine!!.delete(T::class, id)
            } ?: false
        }

        /**
         * Searches only T's cached entities and returns the first match or null. Nothing is loaded
         * from the database, so an unfilled bucket gives null even when matching rows are stored.
         */
        suspend inline fun <reified T : BaseEntity> filterOnCache(noinline predicate: (T) -> Boolean): T? {
            return CacheEntity.getInstance<T>().firstOrNull(predicate)
        }

        /**
         * Puts the entity into T's bucket, creating and registering the bucket if needed. The
         * database is not written, so the entity is lost once the cache is cleared.
         */
        inline suspend fun <reified T: BaseEntity>setCache(entity: T) {
            CacheHelper.instance.apply {
                val clsName = T::class.qualifiedName ?: ""
                // A bucket already registered under the key is reused, so setCache, set and get
                // for one type share a single bucket.
                val appCache = CacheEntity.maps[clsName] as? CacheEntity<T> ?: CacheEntity(clsName)
                CacheEntity.maps[clsName] = appCache
                appCache.put(entity)
            }
        }

        /**
         * Caches the entity, converts it with the mapper for its type and stores it
         * in the database. Returns whether it was stored.
         */
        inline suspend fun <reified T: BaseEntity>set(entity: T): Boolean {
            // Starts as false and becomes null when no DbUtil query exists for T. The elvis at the
            // end turns both into false, so only a write that returns true yields true.
            var state: Boolean? = false
            CacheHelper.instance.apply {
                // Same keying as setCache, so setCache and set for one type share a single
                // cache.
                val clsName = T::class.qualifiedName ?: ""
                val appCache = CacheEntity.maps[clsName] as? CacheEntity<T> ?: CacheEntity(clsName)
                CacheEntity.maps[clsName] = appCache
                // The cache is updated before the mapping and the database write, so it holds the
                // entity even when the write below fails or is skipped.
                appCache.put(entity)
                DatabaseHelper.instance.apply {
                    // Declared without a value and assigned once in each branch of the following
                    // when, so every branch must set it before the cast below.
                    val mapper: IDbEntityMapper<*, *>?
                    when(T::class) {
                        // Branches match on the exact class of T, as in the readers. A subclass of
                        // a listed entity falls to the else case.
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
                        // The three event-stat types share WalletEventMapper here as well.
                        EventStats::class,
                        BleEventStats::class,
                        ApiEventStats::class
                        -> {
                            mapper = WalletEventMapper()
                        }
                        else -> {
                            Log.e(MapperManager, "${T::class.simpleName} has no implementation")
                            mapper = null
                        }
                    }
                    // Converts the entity to its stored form. The cast drops the generic types, so
                    // the mapper's real type parameters are not checked at run time.
                    val obj = (mapper as IDbEntityMapper<Any, Any>).fromEntityToDb(entity)
                    // A null stored form skips the write, and state stays false.
                    if (obj != null) {
                        // The engine is chosen as in the readers: the DbUtil query when no engine
                        // is set, which gives null if none exists for T, and otherwise the engine
                        // with T::class.
                        state = if (databaseEngine == null)
                            DbUtil.getBaseQuery(T::class)?.set(obj)
                        else
                            databaseEngine!!.set(T::class, obj)
                    }
                }
            }
            // For example, if the entity is cached and mapped but DbUtil has no query for T, state
            // is null and false is returned even though the cache now holds the entity.
            return state ?: false
        }

        // Caches the list, then writes each entity to the database; once a write fails,
        // the remaining entities are skipped and false is returned.
        suspend inline fun <reified T : BaseEntity> set(lst: List<T>): Boolean {
            // Starts true, so an empty list returns true without any database call.
            var success = true
            CacheEntity.getInstance<T>().apply {
                // The whole list goes into the cache before any write. Entities skipped after a
                // failure are therefore still in the cache.
                put(lst)
                // Example with three entities where the second write returns false: the first is
                // stored, the second fails, and the third is never mapped or written. All three
                // are cached and the method returns false.
                lst.forEach { entity ->
                    if (success) {
                        // Lists the same types as the single-entity set in a different order. It
                        // runs again for each entity, so a fresh mapper is built every time.
                        @Suppress("UNCHECKED_CAST")
                        val mapper = when (T::class) {
                            CoreDevice::class -> CoreDeviceMapper()
                            DeviceInfo::class -> DeviceInfoMapper()
                            DeviceSettings::class -> DeviceSettingsMapper()
                            CardFormat::class -> CardFormatMapper()
                            CardType::class -> CardTypeMapper()
                            CredentialSystem::class -> CredentialSystemMapper()
                            BuildingMap::class -> BuildingMapMapper()
                            IdentitySystem::class -> IdentitySystemMapper()
                            AccessRule::class -> AccessRuleMapper()
                            LicenseAgreement::class -> LicenseAgreementMapper()
                            Sensor::class -> SensorMapper()
                            SensorTemplate::class -> SensorTemplateMapper()
                            SensorProfile::class -> SensorProfileMapper()
                            UserContext::class -> UserContextMapper()
                            AccountContext::class -> AccountContextMapper()
                            Account::class -> AccountMapper()
                            Contact::class -> ContactMapper()
                            User::class -> UserMapper()
                            AlertNotification::class -> AlertNotificationMapper()
                            LogEntity::class -> LogMapper()
                            ConfigurationInfo::class -> ConfigurationMapper()
                            Credential::class -> CredentialMapper()
                            Organization::class -> OrganizationMapper()
                            Passcode::class -> PasscodeMapper()
                            ServerApiContext::class -> ServerApiContextMapper()
                            Setting::class -> SettingMapper()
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
                        } as IDbEntityMapper<Any, Any>

                        // The same mapper turns each entity into its stored form. A null here
                        // counts as a failed write.
                        val obj = mapper.fromEntityToDb(entity)

                        // A null stored form, a missing DbUtil query and a database write
                        // returning false all set success to false. That stops the writes for the
                        // entities after this one.
                        success = obj?.let {
                            if (DatabaseHelper.instance.databaseEngine == null)
                                DbUtil.getBaseQuery(T::class)?.set(it)
                            else
                                DatabaseHelper.instance.databaseEngine!!.set(T::class, it)
                        } ?: false
                    }
                }
            }
            // True only when every entity in the list was mapped and written successfully, or when
            // the list was empty.
            return success
        }
}
}
