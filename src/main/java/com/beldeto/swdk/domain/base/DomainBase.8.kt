package com.beldeto.swdk.domain.base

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

abstract class DomainBase: Base() {

    /**
     * Retrieves an entity from the local database or cache based on its ID.
     * Supports mapping for various entity types.<br>
     *
     * @param [T] The type of the entity, extending [BaseEntity].
     * @param [id] The unique identifier of the entity to retrieve.
     * @param [withCache] Whether to use caching for the retrieval.
     *
     * @return The retrieved entity of type [T], or null if not found.
     */
    suspend inline fun <reified T : BaseEntity> get(id: String, withCache: Boolean): T? {
        // Stays null when neither the cache nor storage finds the id.
        var baseEntity: T? = null
        val mapper: IDbEntityMapper<Any, T>
        // Without the cache, every call reads storage and maps a fresh entity, and nothing is
        // written to the cache.
        if (!withCache) {
            // With no database engine set, the generic query for T is used instead. If that query
            // is also unavailable, the lookup yields null rather than throwing.
            val entity = if (DatabaseHelper.instance.databaseEngine == null) {
                DbUtil.getBaseQuery(T::class)?.get(id)
            } else {
                // The engine is keyed by the runtime class, which reified T makes available here.
                DatabaseHelper.instance.databaseEngine!!.get(T::class, id)
            }
            // A missing row returns null before any mapper is chosen, so an unlisted type with
            // nothing stored gives null and logs nothing.
            baseEntity = if (entity == null) {
                null
            } else {
                // An unsupported type is logged and then fails the cast below
                mapper = when (T::class) {
                    // Cases match by exact KClass equality, so a subclass of a listed type falls
                    // through to else. A new entity type needs a case both here and in the cached
                    // branch below.
                    AccessRule::class -> {
                        AccessRuleMapper()
                    }

                    BuildingMap::class -> {
                        BuildingMapMapper()
                    }

                    IdentitySystem::class -> {
                        IdentitySystemMapper()
                    }

                    LicenseAgreement::class -> {
                        LicenseAgreementMapper()
                    }

                    CardFormat::class -> {
                        CardFormatMapper()
                    }

                    CardType::class -> {
                        CardTypeMapper()
                    }

                    CredentialSystem::class -> {
                        CredentialSystemMapper()
                    }

                    CoreDevice::class -> {
                        CoreDeviceMapper()
                    }

                    DeviceInfo::class -> {
                        DeviceInfoMapper()
                    }

                    DeviceSettings::class -> {
                        DeviceSettingsMapper()
                    }

                    Sensor::class -> {
                        SensorMapper()
                    }

                    SensorProfile::class -> {
                        SensorProfileMapper()
                    }

                    SensorTemplate::class -> {
                        SensorTemplateMapper()
                    }

                    AccountContext::class -> {
                        AccountContextMapper()
                    }

                    Contact::class -> {
                        ContactMapper()
                    }

                    UserContext::class -> {
                        UserContextMapper()
                    }

                    User::class -> {
                        UserMapper()
                    }

                    Account::class -> {
                        AccountMapper()
                    }

                    AlertNotification::class -> {
                        AlertNotificationMapper()
                    }

                    ConfigurationInfo::class -> {
                        ConfigurationMapper()
                    }

                    Credential::class -> {
                        CredentialMapper()
                    }

                    Organization::class -> {
                        OrganizationMapper()
                    }

                    Passcode::class -> {
                        PasscodeMapper()
                    }

                    ServerApiContext::class -> {
                        ServerApiContextMapper()
                    }

                    Setting::class -> {
                        SettingMapper()
                    }

                    LogEntity::class -> {
                        LogMapper()
                    }

                    Event::class -> {
                        EventReportMapper()
                    }

                    PasswordPolicy::class -> {
                        PasswordPolicyMapper()
                    }

                    CredentialKeyPair::class -> {
                        CredentialKeyPairMapper()
                    }

                    Certificate::class -> {
                        CertificateMapper()
                    }

                    // DESFireData is read through the BLE mapper, while HceDESFireData has its own
                    // mapper.
                    DESFireData::class -> {
                        BleDESFireDataMapper()
                    }

                    HceDESFireData::class -> {
                        HceDESFireDataMapper()
                    }

                    WalletSetting::class -> {
                        WalletSettingMapper()
                    }

                    CredentialSetting::class -> {
                        CredentialSettingMapper()
                    }

                    AppState::class -> {
                        AppStateMapper()
                    }

                    TwoFaInfo::class -> {
                        TwoFaInfoMapper()
                    }

                    AppleWalletInformation::class -> {
                        AppleWalletInformationMapper()
                    }

                    LastSession::class -> {
                        LastSessionMapper()
                    }

                    // The three stats types share one mapper, chosen only by which of them T is.
                    EventStats::class -> {
                        WalletEventMapper()
                    }

                    BleEventStats::class -> {
                        WalletEventMapper()
                    }

                    ApiEventStats::class -> {
                        WalletEventMapper()
                    }

                    else -> {
                        // null is logged here and then fails the cast below, so only a type that
                        // has a stored row but no case here throws; the message names the type by
                        // its simple name.
                        null.also {
                            Log.e(MapperManager, "${T::class.simpleName} has no implementation")
                        }
                    }
                } as IDbEntityMapper<Any, T>
                // The cast above checks only that the mapper is an IDbEntityMapper, because its
                // type arguments are erased. A mapper that returns a different entity type is not
                // caught at that point.
                mapper.fromDbToEntity(entity)
            }
        } else {

            // Evaluated only for the access itself. The value is discarded before CacheEntity.maps
            // is used.
            CacheHelper.instance
            // There is one cache per entity type, keyed by its fully qualified name. Local or
            // anonymous classes have no such name, so they all share the fallback key.
            val cacheKey = T::class.qualifiedName ?: ""
            // The as? check covers only CacheEntity, not T. An existing entry of another kind is
            // replaced by a new cache for this type. When the entry already exists, writing it
            // back changes nothing.
            val cache = (CacheEntity.maps[cacheKey] as? CacheEntity<T>
                ?: CacheEntity<T>(cacheKey)).also {
                CacheEntity.maps[cacheKey] = it
            }

            // On a hit the value is used as is, without reading storage or running a mapper.
            baseEntity = cache.get(id)

            // Misses are not remembered, so an id with no stored row goes to storage on every
            // call.
            if (baseEntity == null) {
                // Same storage lookup and fallback as the uncached path.
                val entity = if (DatabaseHelper.instance.databaseEngine == null) {
                    DbUtil.getBaseQuery(T::class)?.get(id)
                } else {
                    DatabaseHelper.instance.databaseEngine!!.get(T::class, id)
                }
                baseEntity = if (entity == null) {
                    null
                } else {
                    // An unsupported type is logged and then fails the cast below
                    mapper = when (T::class) {
                        // This table repeats the one above. Both must hold the same entries, or
                        // cached and uncached reads of a type will behave differently.
                        AccessRule::class -> {
                            AccessRuleMapper()
                        }

                        BuildingMap::class -> {
                            BuildingMapMapper()
                        }

                        IdentitySystem::class -> {
                            IdentitySystemMapper()
                        }

                        LicenseAgreement::class -> {
                            LicenseAgreementMapper()
                        }

                        CardFormat::class -> {
                            CardFormatMapper()
                        }

                        CardType::class -> {
                            CardTypeMapper()
                        }

                        CredentialSystem::class -> {
                            CredentialSystemMapper()
                        }

                        CoreDevice::class -> {
                            CoreDeviceMapper()
                        }

                        DeviceInfo::class -> {
                            DeviceInfoMapper()
                        }

                        DeviceSettings::class -> {
                            DeviceSettingsMapper()
                        }

                        Sensor::class -> {
                            SensorMapper()
                        }

                        SensorProfile::class -> {
                            SensorProfileMapper()
                        }

                        SensorTemplate::class -> {
                            SensorTemplateMapper()
                        }

                        AccountContext::class -> {
                            AccountContextMapper()
                        }

                        Contact::class -> {
                            ContactMapper()
                        }

                        UserContext::class -> {
                            UserContextMapper()
                        }

                        User::class -> {
                            UserMapper()
                        }

                        Account::class -> {
                            AccountMapper()
                        }

                        AlertNotification::class -> {
                            AlertNotificationMapper()
                        }

                        ConfigurationInfo::class -> {
                            ConfigurationMapper()
                        }

                        Credential::class -> {
                            CredentialMapper()
                        }

                        Organization::class -> {
                            OrganizationMapper()
                        }

                        Passcode::class -> {
                            PasscodeMapper()
                        }

                        ServerApiContext::class -> {
                            ServerApiContextMapper()
                        }

                        Setting::class -> {
                            SettingMapper()
                        }

                        LogEntity::class -> {
                            LogMapper()
                        }

                        Event::class -> {
                            EventReportMapper()
                        }

                        PasswordPolicy::class -> {
                            PasswordPolicyMapper()
                        }

                        CredentialKeyPair::class -> {
                            CredentialKeyPairMapper()
                        }

                        Certificate::class -> {
                            CertificateMapper()
                        }

                        DESFireData::class -> {
                            BleDESFireDataMapper()
                        }

                        HceDESFireData::class -> {
                            HceDESFireDataMapper()
                        }

                        WalletSetting::class -> {
                            WalletSettingMapper()
                        }

                        CredentialSetting::class -> {
                            CredentialSettingMapper()
                        }

                        AppState::class -> {
                            AppStateMapper()
                        }

                        TwoFaInfo::class -> {
                            TwoFaInfoMapper()
                        }

                        AppleWalletInformation::class -> {
                            AppleWalletInformationMapper()
                        }

                        LastSession::class -> {
                            LastSessionMapper()
                        }

                        EventStats::class -> {
                            WalletEventMapper()
                        }

                        BleEventStats::class -> {
                            WalletEventMapper()
                        }

                        ApiEventStats::class -> {
                            WalletEventMapper()
                        }

                        else -> {
                            null.also {
                                Log.e(MapperManager, "${T::class.simpleName} has no implementation")
                            }
                        }
                    } as IDbEntityMapper<Any, T>
                    mapper.fromDbToEntity(entity)
                }

                // Only entities that were found and mapped are put in the cache.
                if(baseEntity != null) {
                    // Same access as before the first cache lookup.
                    CacheHelper.instance
                    val cacheName = T::class.qualifiedName ?: ""
                    // Same key as before the lookup, so this resolves to the same CacheEntity
                    // unless the map changed in between.
                    val cacheEntity = (CacheEntity.maps[cacheName] as? CacheEntity<T>
                        ?: CacheEntity<T>(cacheName)).also {
                        CacheEntity.maps[cacheName] = it
                    }
                    cacheEntity.put(baseEntity)
                }
            }
        }
        val entity = baseEntity
        // Every path ends here, including not-found, so doAfterGet also receives null.
        return doAfterGet(entity)
    }


}
