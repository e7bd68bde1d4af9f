/*
 * Writes a server synchronization response into local storage: the cache registry in
 * CacheEntity.maps, which is keyed by fully qualified class name, and the database, reached
 * through the DatabaseHelper engine when one is set or else through a per-class DbUtil base query.
 * saveData is the only public entry point. It saves the user first (credentials, device info and
 * card system included), then the company with its nested maps, identity systems, card systems and
 * contacts, then card types, the wallet setting and one credential setting per building access.
 * Every private helper maps DTOs to entities through MapperManager and writes them either by hand
 * or through LocalRepoBase. Each helper saves nothing, or only logs, when its input is null. A
 * universal card, when given, takes the place of the user's building accesses in both the
 * credential sync and the credential settings.
 */
package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.serverapi.models.AccessRuleRetrievingResponse
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.access.rule.IAccessRuleMapper
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.serverapi.models.CheckAddToAppleWalletResult
import com.beldeto.swdk.sharing.mapper.contracts.appleWalletInformation.IAppleWalletInformationMapper
import com.beldeto.swdk.domain.entities.building.BuildingMap
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.serverapi.models.BuildingMapDto
import com.beldeto.swdk.sharing.mapper.contracts.building.IBuildingMapMapper
import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.serverapi.models.CardFormatDto
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardFormatMapper
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.serverapi.models.CardSystemBaseResponse
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICredentialSystemMapper
import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.serverapi.models.CardTypeResponse
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardTypeMapper
import com.beldeto.swdk.domain.entities.certificate.Certificate
import com.beldeto.swdk.serverapi.models.CertificateDto
import com.beldeto.swdk.sharing.mapper.contracts.certificate.ICertificateMapper
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.serverapi.models.BuildingSystemRetrievingResponse
import com.beldeto.swdk.serverapi.models.CompanyResponse
import com.beldeto.swdk.serverapi.models.ContactResponse
import com.beldeto.swdk.domain.entities.CredentialKeyPair
import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.TwoFaInfo
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.authentication.password.PasswordPolicy
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.configuration.LastSession
import com.beldeto.swdk.domain.entities.configuration.LogEntity
import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.domain.entities.credential.Credential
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
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper
import com.beldeto.swdk.sharing.mapper.contracts.IActivationInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.IAlertNotificationMapper
import com.beldeto.swdk.sharing.mapper.contracts.IAppStateMapper
import com.beldeto.swdk.sharing.mapper.contracts.IAuthContextMapper
import com.beldeto.swdk.sharing.mapper.contracts.IAuthenticationInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.IConfigurationMapper
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialKeyPairMapper
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialMapper
import com.beldeto.swdk.sharing.mapper.contracts.ILastSessionMapper
import com.beldeto.swdk.sharing.mapper.contracts.ILogMapper
import com.beldeto.swdk.sharing.mapper.contracts.IOrganizationMapper
import com.beldeto.swdk.sharing.mapper.contracts.IPasscodeMapper
import com.beldeto.swdk.sharing.mapper.contracts.IPortalSettingsMapper
import com.beldeto.swdk.sharing.mapper.contracts.IPreparePushProvisioningInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.ISabreCmdMapper
import com.beldeto.swdk.sharing.mapper.contracts.IServerApiContextMapper
import com.beldeto.swdk.sharing.mapper.contracts.ISettingMapper
import com.beldeto.swdk.sharing.mapper.contracts.IVersionMapper
import com.beldeto.swdk.sharing.mapper.contracts.IWalletEventMapper
import com.beldeto.swdk.sharing.mapper.contracts.access.report.IEventReportMapper
import com.beldeto.swdk.sharing.mapper.contracts.apple.access.IApplePassMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IBleDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IHceDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IIdentitySystemMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.ILicenseAgreementMapper
import com.beldeto.swdk.sharing.mapper.contracts.device.ICoreDeviceMapper
import com.beldeto.swdk.sharing.mapper.contracts.device.IDeviceInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.device.IDeviceSettingsMapper
import com.beldeto.swdk.sharing.mapper.contracts.password.IPasswordPolicyMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.IFirmwareMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorProfileMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorTemplateMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.IWifiProfileMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IAccountContextMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IAccountMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IContactMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.ITwoFaInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IUserContextMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IUserMapper
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.IBuildingSystemCredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.ICredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.IWalletSettingMapper
import com.beldeto.swdk.sharing.mapper.models.ActivationInfoMapper
import com.beldeto.swdk.sharing.mapper.models.AlertNotificationMapper
import com.beldeto.swdk.sharing.mapper.models.AppStateMapper
import com.beldeto.swdk.sharing.mapper.models.AuthContextMapper
import com.beldeto.swdk.sharing.mapper.models.AuthenticationInfoMapper
import com.beldeto.swdk.sharing.mapper.models.BleDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.models.ConfigurationMapper
import com.beldeto.swdk.sharing.mapper.models.CredentialKeyPairMapper
import com.beldeto.swdk.sharing.mapper.models.CredentialMapper
import com.beldeto.swdk.sharing.mapper.models.HceDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.models.LastSessionMapper
import com.beldeto.swdk.sharing.mapper.models.LogMapper
import com.beldeto.swdk.sharing.mapper.models.OrganizationMapper
import com.beldeto.swdk.sharing.mapper.models.PasscodeMapper
import com.beldeto.swdk.sharing.mapper.models.PortalSettingsMapper
import com.beldeto.swdk.sharing.mapper.models.PreparePushProvisioningInfoMapper
import com.beldeto.swdk.sharing.mapper.models.SabreCmdMapper
import com.beldeto.swdk.sharing.mapper.models.ServerApiContextMapper
import com.beldeto.swdk.sharing.mapper.models.SettingMapper
import com.beldeto.swdk.sharing.mapper.models.VersionMapper
import com.beldeto.swdk.sharing.mapper.models.WalletEventMapper
import com.beldeto.swdk.sharing.mapper.models.access.report.EventReportMapper
import com.beldeto.swdk.sharing.mapper.models.access.rule.AccessRuleMapper
import com.beldeto.swdk.sharing.mapper.models.apple.access.ApplePassMapper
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
import com.beldeto.swdk.sharing.mapper.models.sensor.FirmwareMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorProfileMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorTemplateMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.WifiProfileMapper
import com.beldeto.swdk.sharing.mapper.models.user.AccountContextMapper
import com.beldeto.swdk.sharing.mapper.models.user.AccountMapper
import com.beldeto.swdk.sharing.mapper.models.user.ContactMapper
import com.beldeto.swdk.sharing.mapper.models.user.TwoFaInfoMapper
import com.beldeto.swdk.sharing.mapper.models.user.UserContextMapper
import com.beldeto.swdk.sharing.mapper.models.user.UserMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.BuildingSystemCredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.CredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.WalletSettingMapper
import com.beldeto.swdk.serverapi.models.DeviceDto
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.database.contracts.IBaseQueryWithTableName
import com.beldeto.swdk.serverapi.models.DeviceInfoResponse
import com.beldeto.swdk.serverapi.models.BuildingSystemLicenseAgreementResponseModel
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.serverapi.models.UserResponseDto
import com.beldeto.swdk.utils.extensions.LongExt.Companion.convertToString
import com.beldeto.swdk.domain.entities.building.AutoAuthenticateStatus
import com.beldeto.swdk.domain.entities.credential.CredentialCustom
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.serverapi.models.AppWalletDefaultSettingResponse
import com.beldeto.swdk.serverapi.models.SynchronizeResponse

/**
 * Holds no fields of its own. All state it reads or changes lives in shared singletons: the
 * CacheEntity.maps registry, DatabaseHelper.instance, LocalRepoBase and MapperManager. Saves made
 * from different coroutines therefore touch the same caches and tables.
 */
internal object UserRemoteRepoHelper: RemoteRepoBase() {

    /**
     * Reads the stored credential setting (cache first, then the local database,
     * caching what the database returns) and merges it with the setting received
     * from the server.
     */
    private suspend fun doLogicCredentialSetting(setting: CredentialSetting?, buildingAccessKey: Long?): CredentialSetting {
        // The stored setting is looked up by the building access key in text form. For a null key,
        // Kotlin's toString gives the text null, so that text becomes the lookup key and later the
        // id.
        val dbSetting = LocalRepoBase.get<CredentialSetting>(buildingAccessKey.toString(), true)
        // No server setting: the stored one is kept, or a default one is created. In both cases
        // the id is forced to the access key, so the caller's save lands under that key.
        if (setting == null) {
            return dbSetting?.apply {
                this.id = buildingAccessKey.toString()
            } ?: CredentialSetting().apply {
                this.id = buildingAccessKey.toString()
            }
        }
        // Nothing stored yet: the server setting is taken as it is and re-keyed to the access key,
        // because there is nothing to merge it into.
        if (dbSetting == null) {
            return setting.apply {
                id = buildingAccessKey.toString()
            }
        }
        // Both exist: the stored instance is changed in place, so values held only locally
        // survive. Each copyFromCMData call hands one option's server value to the matching stored
        // option.
        dbSetting.apply {
            authMode.copyFromCMData(setting.authMode)
            antiPassback.copyFromCMData(setting.antiPassback)
            shakeToOpen.copyFromCMData(setting.shakeToOpen)
            accessFeedback.copyFromCMData(setting.accessFeedback)

            // Unlike the four options above, the Apple Wallet flag is overwritten outright with
            // the server value.
            isEnableAddToAppleWallet = setting.isEnableAddToAppleWallet
        }
        // The caller receives the stored instance, not the server one, so any later write goes to
        // the object that came from storage.
        return dbSetting
    }

    // Maps each response to an access rule, caches it and stores it in the database.
    private suspend fun saveAccessRules(accessRules: Array<AccessRuleRetrievingResponse>?) {
        // Null and empty arrays both return before any mapper lookup or cache access.
        if (accessRules.isNullOrEmpty())
            return

        accessRules.forEach {
            val mapper = MapperManager.instance.getMapper<IAccessRuleMapper>()
            val target = mapper.fromDtoToEntity(it)

            // put into the cache kept for the access rule type
            CacheHelper.instance
            // Fetches the AccessRule cache from the shared registry, or creates one when none is
            // registered yet.
            val qualifiedName = AccessRule::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val cache = CacheEntity.maps[qualifiedName] as? CacheEntity<AccessRule>
                ?: CacheEntity(qualifiedName)
            // Writing the entry back does nothing new when it already existed, but registers a
            // newly created cache so later lookups find the same instance.
            CacheEntity.maps[qualifiedName] = cache
            cache.put(target)

            // store data
            val databaseHelper = DatabaseHelper.instance
            // Converts the entity into its database form. A null result skips the database write,
            // while the rule stays in the cache put above.
            val dbEntity = MapperManager.getEntityToDbMapper<AccessRule>().fromEntityToDb(target)
            if (dbEntity != null) {
                // The engine is read once into a local. With no engine, the write goes through
                // DbUtil's base query for the class; if DbUtil has no query for it, the safe call
                // skips the write without notice.
                val engine = databaseHelper.databaseEngine
                if (engine == null) {
                    DbUtil.getBaseQuery(AccessRule::class)?.set(dbEntity)
                } else {
                    engine.set(AccessRule::class, dbEntity)
                }
            }
            // Logged per rule, after both the cache and the database steps.
            Log.d(this, "SAVE: AccessRule -> " + target.id)
        }
    }

    // Maps the DTO to an Apple Wallet information entity, caches it and writes it to the database.
    private suspend fun saveAppleWalletInformation(
        credentialId: String,
        checkAddToAppleWalletResult: CheckAddToAppleWalletResult?,
    ) {
        // A missing result means there is no Apple Wallet data for this credential, so nothing is
        // stored and nothing is logged.
        checkAddToAppleWalletResult ?: return
        // The mapper takes the credential id together with the DTO, which ties the stored entity
        // to that credential. saveCredential passes the building access key as text.
        val entity = MapperManager.instance
            .getMapper<IAppleWalletInformationMapper>()
            .fromDtoToEntity(credentialId, checkAddToAppleWalletResult)
        LocalRepoBase.set(entity)
        Log.d(checkAddToAppleWalletResult, "SAVE: AppleWalletInformation -> ${entity.id}")
    }


    /**
     * Maps each building map DTO and stores it through LocalRepoBase.set, one by one in array
     * order. A null array saves nothing.
     */
    private suspend fun saveBuildingMaps(buildingMaps: Array<BuildingMapDto>?) {
        buildingMaps?.forEach {
            @Suppress("UNCHECKED_CAST")
            MapperManager.instance.getMapper<IBuildingMapMapper>().fromDtoToEntity(
                it
            ).let { item ->
                LocalRepoBase.set(item)
                Log.d(this, "SAVE: BuildingMap " + "-> " + item.id)
            }
        }
    }


    // Maps each DTO to an entity, puts it into the cache and saves it to the database.
    private suspend fun saveCardFormats(cardFormatDtoList: Array<CardFormatDto>?) {
        // A null list is logged and skipped; an empty array loops zero times and logs nothing.
        if (cardFormatDtoList == null) {
            Log.d(this, "SAVE: CardFormatDto -> NULL")
            return
        }
        for (e in cardFormatDtoList) {
            val cardFormat = MapperManager.instance.getMapper<ICardFormatMapper>()
                .fromDtoToEntity(e)
            // Each format is stored as soon as it is mapped, so formats mapped before a failure
            // stay saved.
            LocalRepoBase.set(cardFormat)

            Log.d(this, "SAVE: CardFormatDto -> ${cardFormat.id}")
        }
    }


    // Maps a card system response to an entity, caches it and stores it in the database.
    private suspend fun saveCardSystem(cardSystemBaseResponse: CardSystemBaseResponse?) {
        // Single-response overload, called for the card system inside each building access and for
        // the user's card system. A null response stores nothing.
        if (cardSystemBaseResponse != null) {
            val cardSystem: CredentialSystem =
                MapperManager.instance.getMapper<ICredentialSystemMapper>()
                    .fromDtoToEntity(cardSystemBaseResponse)
            LocalRepoBase.set(cardSystem)
            Log.d(cardSystemBaseResponse, "SAVE: CardSystem -> ${cardSystem.id}")
        }
    }


    /**
     * Maps each card system response to an entity, caches it, then writes it to the database.
     */
    private suspend fun saveCardSystem(cardSystems: Array<CardSystemBaseResponse>?) {
        // Save card systems
        cardSystems?.forEach {
            // Array overload, called with the company's card systems. Unlike the single overload,
            // it writes the cache and the database by hand instead of through LocalRepoBase.set.
            val cardSystem =
                (MapperManager.instance.getMapper<ICredentialSystemMapper>() as ICredentialSystemMapper)
                    .fromDtoToEntity(it) as CredentialSystem

            cardSystem.apply {
                // Step 1. To cache
                LocalRepoBase.setCache(cardSystem)

                // Step 2. To database
                val databaseHelper = DatabaseHelper.instance
                // Inside this apply, this is the database object returned by the mapper, so both
                // set calls below receive the database form and not the entity.
                MapperManager.getEntityToDbMapper<CredentialSystem>().fromEntityToDb(this)?.apply {
                    if (databaseHelper.databaseEngine == null) {
                        val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(CredentialSystem::class)
                        baseQuery?.set(this)
                    } else {
                        // The !! relies on the engine still being set between the null check above
                        // and this call.
                        databaseHelper.databaseEngine!!.set(CredentialSystem::class, this)
                    }
                }

                // Log
                Log.d(this@UserRemoteRepoHelper, "SAVE: CardSystem -> ${this.id}")
            }
        }
    }

    /**
     * Saves the card types received from the server, together with their card
     * formats, into the cache and the database.
     */
    private suspend fun saveCardTypes(cardTypeDtoList: Array<CardTypeResponse>?) {
        // A null list is logged and skipped.
        if (cardTypeDtoList == null) {
            Log.d(this, "SAVE: CardType -> NULL")
            return
        }
        for (cardTypeDto in cardTypeDtoList) {
            // Each type is stored and logged before its nested formats are handled.
            val cardType = MapperManager.instance.getMapper<ICardTypeMapper>().fromDtoToEntity(cardTypeDto)
            LocalRepoBase.set(cardType)
            Log.d(this, "SAVE: CardType -> ${cardType.id}")

            //Save nested card formats
            saveCardFormats(cardTypeDto.cardFormats)
        }
    }


    // Maps the certificate to an entity, caches it and writes it to the database.
    private suspend fun saveCertificate(cert: CertificateDto?) {
        // A null certificate returns without logging.
        if (cert == null) return
        val mapper = MapperManager.instance.getMapper<ICertificateMapper>()
        val entity = mapper.fromDtoToEntity(cert)
        // The mapper result is cast to Certificate before being stored.
        LocalRepoBase.set(entity as Certificate)

        Log.d(cert, "SAVE: Certificate -> ${entity.id}")
    }

    /**
     * Stores the organization, then the data nested in the company: building maps, identity
     * systems with their license agreements, card systems and contacts, in that order. A null
     * response is logged, and none of the nested data is saved either.
     */
    private suspend fun saveCompany(companyResponse: CompanyResponse?) {
        if (companyResponse == null) {
            Log.d(this, "SAVE: CompanyDb -> NULL")
            return
        }
        val entity = MapperManager.instance.getMapper<IOrganizationMapper>().fromDtoToEntity(companyResponse)
        // Cache the organization, then persist it to the database
        CacheHelper.instance
        // Same registry pattern as for access rules: fetch or create the Organization cache,
        // register it back and put the entity in it.
        val qualifiedName = Organization::class.qualifiedName ?: ""
        @Suppress("UNCHECKED_CAST")
        val cacheEntity = CacheEntity.maps[qualifiedName] as? CacheEntity<Organization>
            ?: CacheEntity(qualifiedName)
        CacheEntity.maps[qualifiedName] = cacheEntity
        cacheEntity.put(entity)
        val databaseHelper = DatabaseHelper.instance
        // A null database form skips the database write; the organization stays cached.
        val dbEntity = MapperManager.getEntityToDbMapper<Organization>().fromEntityToDb(entity)
        if (dbEntity != null) {
            if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(Organization::class)?.set(dbEntity)
            } else {
                databaseHelper.databaseEngine!!.set(Organization::class, dbEntity)
            }
        }
        Log.d(companyResponse, "SAVE: CompanyDb -> ${entity.id}")
        // Nested collections are saved only after the organization itself. Each of these helpers
        // accepts a null array and then saves nothing.
        saveBuildingMaps(companyResponse.buildingMaps)
        saveIdentitySystem(companyResponse.buildingSystems)
        saveCardSystem(companyResponse.cardSystems)
        saveContacts(companyResponse.contacts)
    }


    // Maps each contact response to a contact, puts it into the cache and writes it to the database.
    private suspend fun saveContacts(contacts: Array<ContactResponse>?) {
        // A null array saves nothing; an empty one loops zero times.
        if (contacts == null) return

        for (response in contacts) {
            // Resolve the DTO mapper for contacts
            val mapperManager = MapperManager.instance
            // The mapper is chosen by comparing class objects. Because the subject is
            // IContactMapper::class, the matching branch is the ContactMapper one, and a fresh
            // mapper instance is built for every contact.
            val dtoMapper: Any? = when (IContactMapper::class) {
                IAuthContextMapper::class -> AuthContextMapper()
                IAccessRuleMapper::class -> AccessRuleMapper()
                IBuildingMapMapper::class -> BuildingMapMapper()
                IIdentitySystemMapper::class -> IdentitySystemMapper()
                ILicenseAgreementMapper::class -> LicenseAgreementMapper()
                ICardFormatMapper::class -> CardFormatMapper()
                ICardTypeMapper::class -> CardTypeMapper()
                ICredentialSystemMapper::class -> CredentialSystemMapper()
                ICoreDeviceMapper::class -> CoreDeviceMapper()
                IDeviceInfoMapper::class -> DeviceInfoMapper()
                IDeviceSettingsMapper::class -> DeviceSettingsMapper()
                ISensorMapper::class -> SensorMapper()
                ISensorProfileMapper::class -> SensorProfileMapper()
                ISensorTemplateMapper::class -> SensorTemplateMapper()
                IAccountContextMapper::class -> AccountContextMapper()
                IContactMapper::class -> ContactMapper()
                IUserContextMapper::class -> UserContextMapper()
                IUserMapper::class -> UserMapper()
                IAccountMapper::class -> AccountMapper()
                IActivationInfoMapper::class -> ActivationInfoMapper()
                IAuthenticationInfoMapper::class -> AuthenticationInfoMapper()
                IAlertNotificationMapper::class -> AlertNotificationMapper()
                IConfigurationMapper::class -> ConfigurationMapper()
                ICredentialMapper::class -> CredentialMapper()
                IOrganizationMapper::class -> OrganizationMapper()
                IPasscodeMapper::class -> PasscodeMapper()
                IServerApiContextMapper::class -> ServerApiContextMapper()
                ISettingMapper::class -> SettingMapper()
                IVersionMapper::class -> VersionMapper()
                IPortalSettingsMapper::class -> PortalSettingsMapper()
                ILogMapper::class -> LogMapper()
                IEventReportMapper::class -> EventReportMapper()
                IPasswordPolicyMapper::class -> PasswordPolicyMapper()
                ICredentialKeyPairMapper::class -> CredentialKeyPairMapper()
                ICertificateMapper::class -> CertificateMapper()
                IBleDESFireDataMapper::class -> BleDESFireDataMapper()
                IHceDESFireDataMapper::class -> HceDESFireDataMapper()
                IWalletSettingMapper::class -> WalletSettingMapper()
                ICredentialSettingMapper::class -> CredentialSettingMapper()
                IPreparePushProvisioningInfoMapper::class -> PreparePushProvisioningInfoMapper()
                IBuildingSystemCredentialSettingMapper::class -> BuildingSystemCredentialSettingMapper()
                IAppStateMapper::class -> AppStateMapper()
                ISabreCmdMapper::class -> SabreCmdMapper()
                IWifiProfileMapper::class -> WifiProfileMapper()
                IFirmwareMapper::class -> FirmwareMapper()
                ITwoFaInfoMapper::class -> TwoFaInfoMapper()
                IAppleWalletInformationMapper::class -> AppleWalletInformationMapper()
                IApplePassMapper::class -> ApplePassMapper()
                ILastSessionMapper::class -> LastSessionMapper()
                IWalletEventMapper::class -> WalletEventMapper()
                else -> {
                    Log.e(mapperManager, "${IContactMapper::class.simpleName} has no implementation")
                    null
                }
            }
            // The cast to IContactMapper exposes its fromDtoToEntity for a ContactResponse.
            val entity: Contact = (dtoMapper as IContactMapper).fromDtoToEntity(response)

            // Put the contact into its cache entity, creating the entity when missing
            CacheHelper.instance
            // The Contact cache is fetched or created, registered back and updated before the
            // database step.
            val qualifiedName = Contact::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val cacheEntity = CacheEntity.maps[qualifiedName] as? CacheEntity<Contact>
                ?: CacheEntity<Contact>(qualifiedName)
            CacheEntity.maps[qualifiedName] = cacheEntity
            cacheEntity.put(entity)

            // Resolve the database mapper for contacts
            val databaseHelper = DatabaseHelper.instance
            // Same selection for the database side. Keyed on Contact::class, the branch taken
            // yields a ContactMapper, which then serves as the entity-to-database mapper.
            val dbMapper: Any? = when (Contact::class) {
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
                    Log.e(MapperManager, "${Contact::class.simpleName} has no implementation")
                    null
                }
            }
            // The unchecked cast treats the mapper as an IDbEntityMapper with Contact as the
            // entity type. A null database form skips the write and leaves the contact cached
            // only.
            @Suppress("UNCHECKED_CAST")
            val dbEntity = (dbMapper as IDbEntityMapper<Any, Contact>).fromEntityToDb(entity)

            // Write through the database engine when present, otherwise through the base query
            if (dbEntity != null) {
                // Engine first, base query as fallback, as in the other hand-written saves.
                if (databaseHelper.databaseEngine == null) {
                    val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(Contact::class)
                    baseQuery?.set(dbEntity)
                } else {
                    databaseHelper.databaseEngine!!.set(Contact::class, dbEntity)
                }
            }
            // this@UserRemoteRepoHelper tags the log with the helper object rather than with a
            // lambda receiver.
            Log.d(this@UserRemoteRepoHelper, "SAVE: Contact -> ${entity.id}")
        }
    }

    /*
     * CORE DEVICE
     * ********************************************************************************************
     */

    private suspend fun saveCoreDevice(
        coreDevice: DeviceDto?
    ) {
        // run makes the DTO the receiver, so this inside the block is the DeviceDto. The log call
        // below is therefore tagged with the DTO and not with the helper object.
        coreDevice?.run {
            // The mapper result is cast to CoreDevice before saving.
            val coreDeviceEntity: CoreDevice =
                // Convert the dto to the local entity
                MapperManager.instance.getMapper<ICoreDeviceMapper>()
                    .fromDtoToEntity(coreDevice) as CoreDevice

            // Save the CoreDevice
            // The cache is written first, so a failing database save leaves the entity cached.
            LocalRepoBase.set(coreDeviceEntity)
            Log.d(this, "SAVE: CoreDevice -> ${coreDeviceEntity.id}")
        }
    }

    // Syncs the user's credentials, drops the access rules of the stored ones and saves each response's related data
    private suspend fun saveCredential(credentials: Array<BuildingAccessResponse>?,userId:String){
        // A null array leaves mappedCredentials null, and that null is still passed to
        // checkAndSyncCredential below.
        val mappedCredentials: List<Credential>? =
            credentials?.map { MapperManager.instance.getMapper<ICredentialMapper>().fromDtoToEntity(it) }

        // Loads every stored credential and keeps those whose userId equals the given id.
        val credentialsInDatabase = LocalRepoBase.getAll<Credential>().filter {
            it.userId.equals(userId)
        } ?: emptyList()

        // Access rules tied to any of those stored credentials are gathered here, before the sync.
        // The list therefore reflects the credentials as they were stored, not as they are after
        // checkAndSyncCredential.
        val credentialIds = credentialsInDatabase.map { it.id }
        val accessRulesInside = LocalRepoBase.getAll<AccessRule>().filter {
            credentialIds.contains(it.credentialId)
        } ?: emptyList()

        Log.d(this, "Response User Id -> ${userId} Credential size -> ${credentials?.size} - mapped size -> ${mappedCredentials?.size}")
        // checkAndSyncCredential receives the mapped list and the user id, and runs before the old
        // rules are deleted and the new ones saved.
        credentialHelper.checkAndSyncCredential(mappedCredentials,userId)


        // Every rule gathered above is deleted, whether or not its credential appears in this
        // response. Example: stored rules for credentials A and B, and a response carrying only A
        // with 2 rules, leaves just those 2 rules for A.
        accessRulesInside.forEach {
            LocalRepoBase.delete<AccessRule>(it.id)
        }

        // For each response, its access rules, card system, certificate and Apple Wallet result
        // are saved in that order. A null array skips them all.
        credentials?.forEach {
            val acr = it.syncAccessRules
            saveAccessRules(acr)

            val cardSystem = it.cardSystem;
            saveCardSystem(cardSystem)

            val cert = it.syncCertificates;
            saveCertificate(cert)

            // The building access key doubles as the credential id for the Apple Wallet record; a
            // null key gives the text null.
            val credentialId: String = it.buildingAccessKey.toString()
            val toAppleWalletResult: CheckAddToAppleWalletResult? = it.checkAddToAppleWalletResult
            saveAppleWalletInformation(credentialId, toAppleWalletResult)
        }
    }


    // Maps the device info response to an entity, caches it, writes it to the
    // database and then saves the core device that came with it.
    private suspend fun saveDeviceInfo(deviceInfoResponse: DeviceInfoResponse?) {
        // A null response saves neither the device info nor its core device.
        if (deviceInfoResponse == null) return
        val mapper = MapperManager.instance.getMapper<IDeviceInfoMapper>()

        // Cast to DeviceInfo, then cached through LocalRepoBase.setCache; the database write
        // follows by hand.
        val entity = mapper.fromDtoToEntity(deviceInfoResponse) as DeviceInfo
        LocalRepoBase.setCache(entity)

        val database = DatabaseHelper.instance
        val dbEntity = MapperManager.getEntityToDbMapper<DeviceInfo>().fromEntityToDb(entity)
        if (dbEntity != null) {
            // Because the engine is held in a local, no !! is needed on the engine branch, unlike
            // the other hand-written saves.
            val databaseEngine: IBaseQueryWithTableName<Any>? = database.databaseEngine
            if (databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(DeviceInfo::class)
                baseQuery?.set(dbEntity)
            } else {
                databaseEngine.set(DeviceInfo::class, dbEntity)
            }
        }

        Log.d(deviceInfoResponse, "SAVE: DeviceInfo -> ${entity.id}")
        // The nested core device is saved only after the device info itself.
        saveCoreDevice(deviceInfoResponse.coreDevice)
    }


    /**
     * Saves the identity systems received from the server, caching each one and storing it in
     * the database, and then saves its license agreement.
     */
    private suspend fun saveIdentitySystem(identitySystems: Array<BuildingSystemRetrievingResponse>?) {
        // A null array saves nothing.
        identitySystems?.let {
            for (buildingSystem in identitySystems) {
                // The mapper result is cast to IdentitySystem before saving.
                val identitySystem = MapperManager.instance.getMapper<IIdentitySystemMapper>()
                    .fromDtoToEntity(buildingSystem) as IdentitySystem

                LocalRepoBase.set(identitySystem)
                Log.d(this@UserRemoteRepoHelper,"SAVE: IdentitySystem -> ${identitySystem.id}")

                // A system without a license agreement skips that step; the identity system itself
                // is still saved.
                buildingSystem.licenseAgreement?.let {
                    saveLicenseAgreement(it)
                }
            }
        }
    }


    // Maps a license agreement response to an entity, caches it and writes it to the database.
    private suspend fun saveLicenseAgreement(licenseAgreement: BuildingSystemLicenseAgreementResponseModel) {
        // map
        val mapper =
            MapperManager.instance.getMapper<ILicenseAgreementMapper>()
        // The mapper result is cast to LicenseAgreement.
        val licenseAgreementEntity = mapper.fromDtoToEntity(licenseAgreement) as LicenseAgreement

        // save in cache, database
        LocalRepoBase.setCache(licenseAgreementEntity)
        // The entity goes through both setCache and set.
        LocalRepoBase.set(licenseAgreementEntity)

        // Logged by the license agreement key rather than by the entity id.
        Log.d(licenseAgreement, "SAVE: saveLicenseAgreement -> ${licenseAgreementEntity.licenseAgreementKey}")
    }


    // Stores a synced user: looks up the user's context and configuration through the cache
    // and database, maps the user, saves it, and then saves the user's credentials, device
    // info and card system.
    private suspend fun saveUser(
        userDto: UserResponseDto?,
        universalCard: BuildingAccessResponse? = null
    ) {
        // A missing user or user key yields an empty id, which is then used for the context lookup
        // and the credential filter.
        val userId = userDto?.userKey.convertToString() ?: ""

        CacheHelper.instance
        // Looks for the user's context in the UserContext cache, keyed by the user id.
        val userContextCacheName = UserContext::class.qualifiedName ?: ""
        val userContextCache = CacheEntity.maps[userContextCacheName] as? CacheEntity<BaseEntity>
            ?: CacheEntity<BaseEntity>(userContextCacheName)
        CacheEntity.maps[userContextCacheName] = userContextCache
        var userContext = userContextCache.get(userId) as BaseEntity?
        if (userContext == null) {
            // Cache miss: reads the stored row through the engine or the base query, then maps it
            // back into an entity. No row, or no base query, leaves the context null.
            val databaseHelper = DatabaseHelper.instance
            val storedUserContext: Any? = if (databaseHelper.databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(UserContext::class)
                baseQuery?.get(userId)
            } else {
                val query: IBaseQueryWithTableName<Any> = databaseHelper.databaseEngine!!
                query.get(UserContext::class, userId)
            }
            userContext = storedUserContext?.let {
                MapperManager.getEntityToDbMapper<UserContext>().fromDbToEntity(it)
            }

            // A context found in the database is put back into the cache. The cache is fetched
            // again by the same name, so this reaches the instance registered above.
            if (userContext != null) {
                CacheHelper.instance
                val cacheName = UserContext::class.qualifiedName ?: ""
                val cache = CacheEntity.maps[cacheName] as? CacheEntity<BaseEntity>
                    ?: CacheEntity<BaseEntity>(cacheName)
                CacheEntity.maps[cacheName] = cache
                cache.put(userContext)
            }
        }

        // doAfterGet post-processes the loaded entity before the cast. A null result means no
        // context is stored for this user, and that decides below between activating the user and
        // updating it.
        val userContextAfterProcess = doAfterGet(userContext) as UserContext?

        // The configuration holds the universalOrgId
        CacheHelper.instance
        // The same cache-then-database lookup for the configuration, which is stored under the
        // fixed id ID.
        val configurationCacheName = ConfigurationInfo::class.qualifiedName ?: ""
        val configurationCache = CacheEntity.maps[configurationCacheName] as? CacheEntity<BaseEntity>
            ?: CacheEntity<BaseEntity>(configurationCacheName)
        CacheEntity.maps[configurationCacheName] = configurationCache
        val configId = "ID"
        var configurationInfo = configurationCache.get(configId) as BaseEntity?
        if (configurationInfo == null) {
            val databaseHelper = DatabaseHelper.instance
            val storedConfiguration: Any? = if (databaseHelper.databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(ConfigurationInfo::class)
                baseQuery?.get(configId)
            } else {
                val query: IBaseQueryWithTableName<Any> = databaseHelper.databaseEngine!!
                query.get(ConfigurationInfo::class, configId)
            }
            configurationInfo = storedConfiguration?.let {
                MapperManager.getEntityToDbMapper<ConfigurationInfo>().fromDbToEntity(it)
            }

            if (configurationInfo != null) {
                CacheHelper.instance
                val cacheName = ConfigurationInfo::class.qualifiedName ?: ""
                val cache = CacheEntity.maps[cacheName] as? CacheEntity<BaseEntity>
                    ?: CacheEntity<BaseEntity>(cacheName)
                CacheEntity.maps[cacheName] = cache
                cache.put(configurationInfo)
            }
        }

        // Only universalOrgId is read from the configuration; a missing configuration leaves it
        // null.
        val configurationInfoAfterProcess = doAfterGet(configurationInfo) as ConfigurationInfo?
        val universalOrgId = configurationInfoAfterProcess?.universalOrgId

        // Everything after this needs a user. A null DTO ends the method after the two lookups
        // above, saving nothing.
        userDto?.let { user ->
            val mapper =
                MapperManager.instance.getMapper<IUserMapper>() as IUserMapper
            val userMapped = mapper.fromDtoToEntity(user)
            // The label lets this@userMapped name the mapped user inside the nested lambda and
            // call.
            userMapped.apply userMapped@{
                Log.d(this@UserRemoteRepoHelper, "SAVE: UserDto -> $id")
                // True only when a positive universal org id matches the user's organizationId as
                // text. Example: universalOrgId 42 with organizationId 42 gives true, 0 gives
                // false, and no configuration leaves it null.
                isUniversalUser = universalOrgId
                    ?.let { uni -> uni > 0 && uni.toString() == organizationId }
                // Without a stored context, the user becomes the active user; the third argument
                // is true unless isUniversalUser is true, and null counts as not universal.
                // Otherwise, the existing user record is updated.
                if (userContextAfterProcess == null)
                    authenticationSvc.setActiveUserAndUserContext(
                        "=== SAVE USER AFTER SYNC ALL ===",
                        this@userMapped,
                        isUniversalUser != true
                    )
                else updateUser(this@userMapped)
            }

            // A universal card replaces the user's building accesses. Only that card's rules, card
            // system, certificate and wallet data are then saved, while the rule cleanup in
            // saveCredential still covers every stored credential of the user.
            if (universalCard != null)
                saveCredential(arrayOf(universalCard), userId)
            else saveCredential(user.buildingAccesses, userId)
            // Device info and the user's own card system are saved after the credentials.
            saveDeviceInfo(user.deviceInfo)
            saveCardSystem(user.cardSystem)
        }
    }


    /**
     * Maps each building access's wallet credential setting, merges the matching building system
     * setting, stores the result in the cache and the local database, and launches a background
     * task for the user.
     */
    private suspend fun saveWalletCredentialSetting(
        userId: Long?,
        buildingAccesses: Array<BuildingAccessResponse>?,
        buildingSystems: Array<BuildingSystemRetrievingResponse>?
    ) {
        // Null accesses save nothing; an empty array loops zero times.
        if (buildingAccesses == null) return
        for (i in buildingAccesses.indices) {
            val buildingAccess = buildingAccesses[i]
            // Starts from the access's own wallet setting when the server sent one; otherwise the
            // start value is null.
            val serverSetting = buildingAccess.walletCredentialSetting
            var credentialSetting: CredentialSetting? = null
            if (serverSetting != null) {
                val credentialSettingMapper = MapperManager.instance.getMapper<ICredentialSettingMapper>()
                credentialSetting = credentialSettingMapper.fromDtoToEntity(serverSetting)
            }
            if (buildingSystems != null) {
                for (j in buildingSystems) {
                    // Skips systems whose key differs from the key of the access's card system. If
                    // the access has no card system, only a system with a null key would match.
                    if (j.buildingSystemKey != buildingAccess.cardSystem?.buildingSystemKey) continue
                    val buildingSystemServerSetting = j.walletCredentialSetting
                    if (buildingSystemServerSetting != null) {
                        val buildingSystemCredentialSetting = MapperManager.instance
                            .getMapper<IBuildingSystemCredentialSettingMapper>()
                            .fromDtoToEntity(buildingSystemServerSetting)
                        // When the access had no setting of its own, the building system's setting
                        // is used whole. Otherwise only its Apple Wallet flag overrides the
                        // access's flag: for example, an access flag of false with a system flag
                        // of true gives true.
                        if (credentialSetting == null) {
                            credentialSetting = buildingSystemCredentialSetting
                        } else {
                            credentialSetting.isEnableAddToAppleWallet = buildingSystemCredentialSetting.isEnableAddToAppleWallet
                        }
                    }
                    // The break runs whether or not the matching system carried a setting, so only
                    // the first system with a matching key is looked at.
                    break
                }
            }

            // Merged with whatever is stored for this access, and keyed by the building access
            // key.
            val setting = doLogicCredentialSetting(credentialSetting, buildingAccess.buildingAccessKey)
            // An autoAuthenticate status of Off also turns the auth mode off
            if (CredentialCustom(buildingAccess.custom?.autoAuthenticate).overwrite().autoStatus == AutoAuthenticateStatus.Off) {
                // Applied after the merge, so this value overrides both the server value and the
                // stored one.
                setting.authMode.setValue(AuthModeEnum.Off)
            }

            // Save credential setting to repository with leading cache
            val qualifiedName = CredentialSetting::class.qualifiedName ?: ""
            // Write-through: the cache entry is updated first, then the database form is written,
            // as in the other hand-written saves.
            @Suppress("UNCHECKED_CAST")
            val cacheEntity = CacheEntity.maps[qualifiedName] as? CacheEntity<CredentialSetting>
                ?: CacheEntity(qualifiedName)
            CacheEntity.maps[qualifiedName] = cacheEntity
            cacheEntity.put(setting)

            val databaseHelper = DatabaseHelper.instance
            // A null database form leaves the setting cached only.
            val dbEntity = MapperManager.getEntityToDbMapper<CredentialSetting>().fromEntityToDb(setting)
            if (dbEntity != null) {
                if (databaseHelper.databaseEngine == null) {
                    DbUtil.getBaseQuery(CredentialSetting::class)?.set(dbEntity)
                } else {
                    databaseHelper.databaseEngine!!.set(CredentialSetting::class, dbEntity)
                }
            }
            Log.d(this, "SAVE: CredentialSetting -> ${setting.id}")
            // For each access, a background sync of the setting starts only when a user key is
            // known. The trailing () invokes the SyncCredentialSetting instance inside the block
            // passed to startCoroutineNewScope.
            if (userId != null) {
                startCoroutineNewScope(background, this) { SyncCredentialSetting(userId, setting)() }
            }
        }
    }


    /**
     * Stores the wallet setting of a user. Without a server response an empty setting is saved
     * under the user key; otherwise the server values are merged into the stored setting, or the
     * mapped response is saved under the user key when none is stored yet.
     */
    private suspend fun saveWalletSetting(walletSetting: AppWalletDefaultSettingResponse?, userKey: Long?) {
        // The default setting is keyed by the user key in text form; a null key gives the text
        // null.
        if (walletSetting == null) {
            val setting = WalletSetting().apply {
                id = userKey.toString()
            }
            LocalRepoBase.set(setting)
            Log.d(this, "SAVE: WalletSetting -> ${setting.id}")
        } else {
            // The stored setting is read with the same lookup flag used in
            // doLogicCredentialSetting.
            val localSetting: WalletSetting? = LocalRepoBase.get<WalletSetting>(userKey.toString(), true)
            val mappedSetting: WalletSetting = MapperManager.instance.getMapper<IWalletSettingMapper>().fromDtoToEntity(walletSetting)
            // The stored object is changed in place, so values kept only locally survive; only the
            // three options below take the server values. The stored id is kept.
            val settingToSave: WalletSetting = localSetting?.apply {
                leashingPower.copyFromCMData(mappedSetting.leashingPower)
                autoStartNearSensor.copyFromCMData(mappedSetting.autoStartNearSensor)
                addUniversalCredential.copyFromCMData(mappedSetting.addUniversalCredential)
            } ?: mappedSetting.apply {
                id = userKey.toString()
            }
            LocalRepoBase.set(settingToSave)
            Log.d(this, "SAVE: WalletSetting -> ${settingToSave.id}")
        }
    }


    /**
     * Saves the synchronized user, company, card types, wallet settings and building access data.
     * When a universal card is given, it replaces the user's building accesses for the wallet credential setting.
     */
    suspend fun saveData(
        data: SynchronizeResponse?,
        universalCard: BuildingAccessResponse?
    ) {
        // A null response is logged and nothing at all is saved.
        if (data == null) {
            Log.d(this, "=== SAVE DATA === Null")
            return
        }

        Log.d(this, "=== SAVE DATA === [userId:${data.user?.userKey}, orgId=${data.company?.companyKey}]")

        // The user is saved first: its credentials, device info and card system are written before
        // any company data.
        saveUser(data.user, universalCard)
        // Only the first wallet settings entry of the company is used. A missing company or an
        // empty list gives null, and saveWalletSetting then stores a default setting.
        val walletSetting = data.company?.walletSettings?.firstOrNull()
        // A null company saves nothing of it, and it also leaves building systems null for the
        // credential setting step below.
        saveCompany(data.company)
        saveCardTypes(data.cardTypes)
        saveWalletSetting(walletSetting, data.user?.userKey)
        // With a universal card, credential settings are computed for that card alone, matching
        // what saveUser did for the credentials.
        val buildingAccesses = if (universalCard != null) {
            arrayOf(universalCard)
        } else {
            data.user?.buildingAccesses
        }
        val buildingOrganizations = data.company?.buildingSystems
        // The company's building systems supply the fallback and the Apple Wallet flag for each
        // access whose card system key matches.
        saveWalletCredentialSetting(data.user?.userKey, buildingAccesses, buildingOrganizations)
    }
}
