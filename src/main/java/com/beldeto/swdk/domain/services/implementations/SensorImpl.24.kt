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

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    companion object

    /**
     * Returns the activation distance of the sensor. When the sensor's own value is zero,
     * the activation distance of the identity system behind its credential system is used.
     */
    override suspend fun getActivationDistance(sensor: Sensor): Long? {
        val activationDistance = sensor.activationDistance

        // Only the low 16 bits are compared, so 65536 or -65536 counts as zero here just as 0
        // does, and each takes the fallback.
        if (activationDistance.toUInt().toUShort() == UShort.MIN_VALUE) {
            // The credential system is looked up by the sensor's cardSystemID as a string key,
            // first in the cache and then in the database.
            val credentialSystem = getData<CredentialSystem>(sensor.cardSystemID.toString())
            credentialSystem?.let {
                val identitySystem = credentialSystem.identitySystemId?.let {
                    // The identity system id is passed through Long before being turned into the
                    // lookup key.
                    getData<IdentitySystem>(it.toLong().toString())
                }
                identitySystem?.let {
                    // This is a return from getActivationDistance itself, not from the lambda. The
                    // identity system's value is returned as it is, even when it is also zero or
                    // null.
                    return identitySystem.activationDistance
                }
            }
        }

        // This is reached with the sensor's own zero when the credential system or identity system
        // is absent from both cache and database.
        return activationDistance
    }

    /**
     * Looks the entity up in the cache, falls back to the database and caches what it finds there.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend inline fun <reified E : BaseEntity> getData(key: String): E? {
        CacheHelper.getInstance()
        // There is one cache bucket per entity class, keyed by its qualified name. Ids from
        // different classes therefore never collide.
        val cacheKey = E::class.qualifiedName ?: ""
        // The existing bucket for the class is reused. If none exists, a new one is created and
        // registered on the next line so later calls share it.
        val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<E> ?: CacheEntity(cacheKey)
        CacheEntity.maps[cacheKey] = cacheEntity
        // The cast to BaseEntity? lets the database branch assign a mapped result to the same
        // variable.
        var entity = cacheEntity.get(key) as BaseEntity?

        if (entity == null) {
            val databaseHelper = DatabaseHelper.getInstance()
            // With no database engine set, the class's base query from DbUtil is used instead.
            // Either path yields null for an unknown key.
            val dbEntity = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(E::class)?.get(key)
            } else {
                databaseHelper.databaseEngine!!.get(E::class, key)
            }
            entity = if (dbEntity != null) {
                // The class must have a branch in entityToDbMapper. Otherwise the null mapper
                // fails this cast as soon as a row is found, while a miss still returns null
                // quietly.
                val mapper = entityToDbMapper(E::class) as IDbEntityMapper<Any, E>
                mapper.fromDbToEntity(dbEntity) as BaseEntity?
            } else {
                null
            }
            // Only a found entity is cached, so a miss is looked up in the database again on every
            // call.
            if (entity != null) {
                CacheHelper.getInstance()
                // The map is read again rather than reusing cacheEntity, so the entity goes into
                // whichever cache is registered for the class at this point.
                val putCacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<E> ?: CacheEntity(cacheKey)
                CacheEntity.maps[cacheKey] = putCacheEntity
                putCacheEntity.put(entity as E)
            }
        }

        // This runs on cache hits and database loads alike, and also when nothing was found, so it
        // must accept null.
        return doAfterGet(entity) as E?
    }

    /**
     * Picks the mapper between database rows and entities of the given class.
     */
    private fun entityToDbMapper(kClass: KClass<*>): IDbEntityMapper<*, *>? {
        // Classes are matched exactly, so a subclass of a listed entity falls through to the else
        // branch.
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
            // All three event stats classes share one mapper.
            EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
            else -> {
                // An unmapped class is logged and yields null instead of throwing here.
                Log.e(MapperManager, "${kClass.simpleName} has no implementation")
                null
            }
        }
    }
}
