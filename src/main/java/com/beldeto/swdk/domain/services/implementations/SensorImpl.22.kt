package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.service.helper.SerialParserHelper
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

class SensorImpl() : DomainBase(), ISensor, SensorConfigDelegate {

    companion object

    /**
     * Finds the sensor for the given major and minor codes in the cache or the database,
     * or builds a new one. Returns null when major is 0.
     */
    override suspend fun generate(major: UInt, minor: UInt, identifier: String?, saveDb: Boolean): Sensor? {
        // Mapper between the Sensor entity and its database object
        fun sensorMapper(): IDbEntityMapper<Any, Sensor> {
            val entityClass: KClass<*> = Sensor::class
            // entityClass is always Sensor::class here, so only the Sensor branch matches and the
            // result is a SensorMapper. The else branch logs and yields null.
            val mapper: IDbEntityMapper<*, *>? = when (entityClass) {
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
                    Log.e(MapperManager, "${Sensor::class.simpleName} has no implementation")
                    null
                }
            }
            @Suppress("UNCHECKED_CAST")
            return mapper as IDbEntityMapper<Any, Sensor>
        }

        // Cache of Sensor entities, created and registered on first use
        fun sensorCache(): CacheEntity<Sensor> {
            // The instance is fetched before CacheEntity.maps is read. Its return value is not
            // kept.
            CacheHelper.getInstance()
            val qualifiedName = Sensor::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor> ?: CacheEntity(qualifiedName)
            // Writing the cache back to the map makes every later call share the same instance, so
            // entries put here are seen by the lookup below.
            CacheEntity.maps[qualifiedName] = cache
            return cache
        }

        // Nothing is written when the mapper returns null for the item.
        fun saveToDatabase(item: Sensor) {
            val databaseHelper = DatabaseHelper.getInstance()
            val dbObject = sensorMapper().fromEntityToDb(item)
            if (dbObject != null) {
                // Without a database engine, the class-keyed base query from DbUtil stores the
                // object. With one, the engine stores it under the Sensor class.
                if (databaseHelper.databaseEngine == null) {
                    val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(Sensor::class)
                    baseQuery?.set(dbObject)
                } else {
                    val databaseEngine: IBaseQueryWithTableName<Any>? = databaseHelper.databaseEngine
                    databaseEngine!!.set(Sensor::class, dbObject)
                }
            }
        }

        // major is unsigned, so this only catches zero. In that case no cache or database access
        // happens.
        if (major <= 0u)
            return null

        // The ID built from major and minor is the key for both the cache and the database. The
        // same pair always maps to the same stored sensor.
        val sensorID = getSensorHelper().generateSensorID(major = major.toLong(), minor = minor.toLong()).toString()

        // The cache is checked first. On a miss the database is read, and a database hit is added
        // to the cache so the next call skips the read.
        var entity: Sensor? = sensorCache().get(sensorID)
        if (entity == null) {
            val databaseHelper = DatabaseHelper.getInstance()
            // The read uses the same two storage paths as saveToDatabase, chosen by whether a
            // database engine is present.
            val dbObject: Any? = if (databaseHelper.databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(Sensor::class)
                baseQuery?.get(sensorID)
            } else {
                val databaseEngine: IBaseQueryWithTableName<Any>? = databaseHelper.databaseEngine
                databaseEngine!!.get(Sensor::class, sensorID)
            }
            entity = if (dbObject != null) sensorMapper().fromDbToEntity(dbObject) else null
            if (entity != null)
                sensorCache().put(entity)
        }
        // The result of doAfterGet, not the raw lookup, decides whether a new sensor is built
        // below.
        var sensor: Sensor? = doAfterGet(entity) as Sensor?

        if (sensor == null) {
            // toInt() reinterprets unsigned values above Int.MAX_VALUE as negative. For example,
            // 0x80000000u becomes -2147483648.
            val serialParser = SerialParserHelper(major.toInt(), minor.toInt())
            sensor = Sensor()
            sensor.id = sensorID;
            sensor.identifier=(identifier)
            sensor.serial = serialParser.manufactureDataID
            // The values parsed from the serial are kept separately. cardSystemID starts equal to
            // the major value, e.g. major 42u gives cardSystemIdFromSerial = 42 and cardSystemID =
            // 42.
            sensor.cardSystemIdFromSerial= major.toLong()
            sensor.sensorIdFromSerial = minor.toLong()

            sensor.cardSystemID=sensor.cardSystemIdFromSerial
            // The lookup is keyed by the card system ID as a string. A null result leaves the list
            // empty.
            val accessibleSystemIDs = credentialSystemLocalRepo.getAccessibleCardSystemIDs(sensor.cardSystemIdFromSerial.toString())
            if (accessibleSystemIDs != null)
                sensor.accessibleCardSystemIDs.addAll(accessibleSystemIDs)
            // With saveDb false, the new sensor is neither cached nor stored, so the next call for
            // the same major and minor builds it again.
            if (!saveDb)
                return sensor
            // The cache entry is added before the database write, so the sensor is visible in the
            // cache even if nothing is written.
            sensorCache().put(sensor)
            saveToDatabase(sensor)
            return sensor
        } else {

            // An existing sensor without an identifier takes the caller's identifier, unless
            // isHelperSensor reports true for it. It is then cached and stored again.
            if (sensor.identifier.isNullOrEmpty() && !sensor.isHelperSensor(identifier ?: "")
            ) {
                Log.d(this, "generate main sensor: $identifier")
                sensor.identifier=(identifier)
                sensorCache().put(sensor)
                saveToDatabase(sensor)
            }
        }
        // A cardSystemID of -1 falls back to the value parsed from the serial.
        val cardSystemId = if (sensor.cardSystemID != -1L) sensor.cardSystemID else sensor.cardSystemIdFromSerial
        // Set accessible system IDs only once
        if (sensor.accessibleCardSystemIDs.isEmpty()) {
            val accessibleSystemIDs = credentialSystemLocalRepo.getAccessibleCardSystemIDs(cardSystemId.toString())
            if (accessibleSystemIDs != null)
                sensor.accessibleCardSystemIDs.addAll(accessibleSystemIDs)
        }

        return sensor
    }
}
