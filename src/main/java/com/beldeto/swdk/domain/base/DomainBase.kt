/*
 * Gives domain classes one shared base with several parts: lazily resolved adapters, services and
 * repositories taken from manager singletons, JSON helpers, and generic helpers to read, write,
 * delete and sync lists of entities. The persistence helpers follow one pattern. The in-memory
 * cache is a CacheEntity registered in CacheEntity.maps under the entity's qualified class name.
 * The database is reached through DatabaseHelper.instance.databaseEngine when it is set, otherwise
 * through DbUtil.getBaseQuery. Writes and deletes touch the cache before the database, and loaded
 * results pass through a doAfterGet overload.
 */
package com.beldeto.swdk.domain.base

import com.beldeto.swdk.auth.v2.service.ble.BeaconService
import com.beldeto.swdk.auth.v2.service.ble.LeashingService
import com.beldeto.swdk.auth.v2.service.ble.ManagementService
import com.beldeto.swdk.auth.v2.service.ble.ScanningService
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.credential.apple.access.AppleAccessService
import com.beldeto.swdk.domain.repository.LocalRepoManager
import com.beldeto.swdk.domain.repository.RemoteRepoManager
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialKeyPairLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSystemLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.IIdentitySystemLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.IUserLocalRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IAccessPassRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IAuthenticationRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ICardTypeRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialSystemRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IDeviceInfoRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IDeviceSettingsRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IEventReportRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IIdentitySystemRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ISensorProfileRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ISensorRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ISensorUpdateFirmwareRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IUserRemoteRepo
import com.beldeto.swdk.domain.services.contracts.IAuthentication
import com.beldeto.swdk.domain.services.contracts.IBleAuthentication
import com.beldeto.swdk.domain.services.contracts.ICardType
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.domain.services.contracts.ICredential
import com.beldeto.swdk.domain.services.contracts.ICredentialSetting
import com.beldeto.swdk.domain.services.contracts.ICredentialSystem
import com.beldeto.swdk.domain.services.contracts.IDeviceInfo
import com.beldeto.swdk.domain.services.contracts.IDeviceSettings
import com.beldeto.swdk.domain.services.contracts.IEventReporting
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.contracts.ISessionHelper
import com.beldeto.swdk.domain.services.contracts.IUser
import com.beldeto.swdk.domain.services.contracts.IWalletSetting
import com.beldeto.swdk.domain.services.contracts.IXamarinDb
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.domain.services.helpers.credential.CredentialHelper
import com.beldeto.swdk.infrastructure.app.IAppAdapter
import com.beldeto.swdk.infrastructure.biometric.IBioAdapter
import com.beldeto.swdk.infrastructure.clipboard.IClipBoardManager
import com.beldeto.swdk.infrastructure.crypto.ICmsAdapter
import com.beldeto.swdk.infrastructure.device.contracts.IDeviceAdapter
import com.beldeto.swdk.infrastructure.keychain.IKeyChainAdapter
import com.beldeto.swdk.infrastructure.location.ILocationAdapter
import com.beldeto.swdk.infrastructure.motion.IMotionAdapter
import com.beldeto.swdk.infrastructure.network.contracts.INetworkAdapter
import com.beldeto.swdk.infrastructure.notification.IAudioAdapter
import com.beldeto.swdk.infrastructure.notification.INotificationAdapter
import com.beldeto.swdk.infrastructure.webview.IWebViewAdapter
import com.beldeto.swdk.otherInfrastructure.zipFile.ZipFileAdapter
import com.beldeto.swdk.serverapi.contracts.IConfigService
import com.beldeto.swdk.utils.file.FileAdapter
import com.beldeto.swdk.utils.permission.PermissionAdapter
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import java.io.File
import kotlin.reflect.KClass
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.domain.entities.base.SyncStatus
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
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
import com.beldeto.swdk.auth.v2.contracts.ble.IBeaconService
import com.beldeto.swdk.auth.v2.contracts.ble.ILeashingService
import com.beldeto.swdk.auth.v2.contracts.ble.IManagementService
import com.beldeto.swdk.auth.v2.contracts.ble.IScanningService
import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.sharing.extensions.AccountContextExt.Companion.toAccountContext
import com.beldeto.swdk.credential.CredentialManager
import com.beldeto.swdk.credential.base.ICredentialBase
import com.beldeto.swdk.domain.repository.contracts.local.IBaseLocalRepo
import com.beldeto.swdk.infrastructure.InfraManager
import com.beldeto.swdk.infrastructure.base.IInfraBase
import com.beldeto.swdk.domain.repository.contracts.remote.IBaseRemoteRepo
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.IBase
import com.beldeto.swdk.otherInfrastructure.OtherInfrastructureManager
import com.beldeto.swdk.otherInfrastructure.base.IOtherInfrastructureBase
import com.beldeto.swdk.serverapi.ServerApiManager
import com.beldeto.swdk.serverapi.base.IServerApiBase
import com.beldeto.swdk.sharing.mapper.base.IMapper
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
import com.beldeto.swdk.sharing.mapper.contracts.access.rule.IAccessRuleMapper
import com.beldeto.swdk.sharing.mapper.contracts.apple.access.IApplePassMapper
import com.beldeto.swdk.sharing.mapper.contracts.appleWalletInformation.IAppleWalletInformationMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IBleDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IBuildingMapMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IHceDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IIdentitySystemMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.ILicenseAgreementMapper
import com.beldeto.swdk.sharing.mapper.contracts.certificate.ICertificateMapper
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardFormatMapper
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardTypeMapper
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICredentialSystemMapper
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
import com.beldeto.swdk.sharing.mapper.models.AuthContextMapper
import com.beldeto.swdk.sharing.mapper.models.AuthenticationInfoMapper
import com.beldeto.swdk.sharing.mapper.models.PortalSettingsMapper
import com.beldeto.swdk.sharing.mapper.models.PreparePushProvisioningInfoMapper
import com.beldeto.swdk.sharing.mapper.models.SabreCmdMapper
import com.beldeto.swdk.sharing.mapper.models.VersionMapper
import com.beldeto.swdk.sharing.mapper.models.apple.access.ApplePassMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.FirmwareMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.WifiProfileMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.BuildingSystemCredentialSettingMapper

/**
 * Base of the domain layer. UNCHECKED_CAST is silenced because the helpers cast values from
 * CacheEntity.maps and mapper results to generic types, and erasure means these casts cannot be
 * checked at run time.
 */
@Suppress("MemberVisibilityCanBePrivate", "UNCHECKED_CAST")
abstract class DomainBase : Base() {

    /**
     * Json used by toJson and fromJson. Inside instance members this property wins over the
     * companion's protected serializer of the same name, which has the same two settings. Unknown
     * keys are skipped, and lenient mode accepts unquoted keys and string values.
     */
    private val serializer: Json = Json {
        ignoreUnknownKeys = true  // Ignore JSON fields that are not present in the class.
        isLenient = true  // Allows for lenient parsing, which can help handle some malformed or unexpected JSON.
    }

    /*
       ******************************************************
              ::::: AUDIO ADAPTER :::::
     ******************************************************
    */
    val audioAdapter: IAudioAdapter by lazy {
        // Each property declared with by lazy is resolved on first read, and the same instance is
        // returned on every later read. The default lazy mode synchronizes that first read across
        // threads. This adapter is requested from InfraManager with no extra parameters.
        infraAdapter(IAudioAdapter::class)
    }

    /*
    ******************************************************
           ::::: NOTIFICATION ADAPTER :::::
    ******************************************************
    */
    val notificationAdapter: INotificationAdapter by lazy {
        infraAdapter(INotificationAdapter::class)
    }


     /** ************************** CREDENTIAL MANAGER  *******************************************************  */

    /** ::::: APPLE ACCESS SERVICE :::::  */
    val appleAccessSvc: AppleAccessService by lazy {
        credentialManager(AppleAccessService::class)
    }

    /*
        ******************************************************
               ::::: NETWORK ADAPTER :::::
        ******************************************************
        */
    val networkAdapter: INetworkAdapter by lazy {
        // The network and motion adapters, and the clipboard manager, receive
        // context.applicationContext rather than context itself. The value is spread into
        // InfraManager's vararg parameters.
        infraAdapter(
            INetworkAdapter::class,
            context.applicationContext
        )
    }


    val motionAdapter: IMotionAdapter by lazy {
        infraAdapter(
            IMotionAdapter::class, context.applicationContext
        )
    }

    // region Infrastructure Layer
    protected val clipBoardManager: IClipBoardManager by lazy {
        // Only subclasses see this adapter. copyToClipboard and getClipboardContent go through it,
        // so the first clipboard call is what triggers its resolution.
        infraAdapter(IClipBoardManager::class, context.applicationContext) as IClipBoardManager
    }


    /*
   ******************************************************
          ::::: CREDENTIAL HELPERS :::::
  ******************************************************
  */
    /** CREDENTIAL HELPERS  */
    val credentialHelper: CredentialHelper by lazy {
        // Built directly instead of through a manager, so each DomainBase instance owns a separate
        // CredentialHelper, created on first use.
        CredentialHelper()
    }


    /*
   ******************************************************
          ::::: FILE SYSTEM ADAPTER :::::
   ******************************************************
   */
    val fileAdapter: FileAdapter by lazy {
        // Constructed directly with context, giving one FileAdapter per DomainBase instance rather
        // than one obtained from a manager.
        FileAdapter(context)
    }


    /*
     ******************************************************
            ::::: FILE ZIP FILE ADAPTER :::::
    ******************************************************
    */
    val zipFileAdapter: ZipFileAdapter by lazy {
        // Obtained from OtherInfrastructureManager through sharingInfraManager, which spreads
        // context into the manager's vararg parameters.
        sharingInfraManager(ZipFileAdapter::class,context) as ZipFileAdapter
    }

    /*
***********************************************************************
               ::::: INFO ADAPTER :::::
***********************************************************************
*/
    val deviceAdapter: IDeviceAdapter by lazy {
        // Receives context itself, not applicationContext. The platform and udid properties
        // further down read their values from this adapter's cached device info.
        infraAdapter(IDeviceAdapter::class, context)
    }
    /**
     * The Lazy object is kept in a field and read through a custom getter. Reading webviewAdapter
     * therefore behaves like by lazy, while the delegate itself stays reachable, for example for
     * isInitialized().
     */
    private val webviewAdapterDelegate = lazy { infraAdapter<IWebViewAdapter>(IWebViewAdapter::class) }
    protected val webviewAdapter: IWebViewAdapter
        get() = webviewAdapterDelegate.value



    /*
    *******************************************************************
           ::::: KEY CHAIN / Key STORE ADAPTER :::::
    *******************************************************************
    */
    val keyChainAdapter: IKeyChainAdapter by lazy {
        infraAdapter(IKeyChainAdapter::class)
    }

    /*
    *******************************************************************
                    ::::: XAMARIN DATABASE HELPER :::::
    *******************************************************************
    */
    val xamarinDbHelper: IXamarinDb by lazy {
        service(IXamarinDb::class)
    }

    /*
     *******************************************************************
                ::::: BIOMETRIC ADAPTER :::::
     *******************************************************************
     */

    val bioAdapter: IBioAdapter by lazy {
        infraAdapter(IBioAdapter::class)
    }

    /*
  *******************************************************************
             ::::: APPS ADAPTER :::::
  *******************************************************************
  */

    val appAdapter: IAppAdapter by lazy {
        infraAdapter(IAppAdapter::class)
    }
    /**
     * Protected, so only subclasses use it. It is fetched from InfraManager without parameters on
     * first read.
     */
    protected val cmsAdapter: ICmsAdapter by lazy {
        infraAdapter(ICmsAdapter::class) as ICmsAdapter
    }


    val permissionAdapter: PermissionAdapter by lazy {
        // Constructed directly with context, so each instance creates its own PermissionAdapter on
        // first use.
        PermissionAdapter(context)
    }

    val locationAdapter: ILocationAdapter by lazy {
        // Like deviceAdapter, this adapter receives context itself rather than the application
        // context.
        infraAdapter(ILocationAdapter::class, context)
    }

    /*
    ******************************************************
             ::::: SESSION SERVICE :::::
    ******************************************************
    */
    val sessionSvc: ISession by lazy {
        // Services come from ServiceManager through service(), which passes only the contract
        // class, so no constructor arguments can be supplied for them here.
        service(ISession::class)
    }

    /*
    ******************************************************
             ::::: SESSION SERVICE HELPER :::::
    ******************************************************
    */
    val sessionHelper: ISessionHelper by lazy {
        service(ISessionHelper::class)
    }


    /*
    ******************************************************
             ::::: AUTHENTICATION SERVICE :::::
    ******************************************************
    */
    val authenticationSvc: IAuthentication by lazy {
        service(IAuthentication::class)
    }

    /*
    ******************************************************
             ::::: USER REMOTE REPO :::::
    ******************************************************
    */
    val userRemoteRepo: IUserRemoteRepo by lazy {
        // Remote repositories are looked up in RemoteRepoManager by their KClass. The result type
        // is inferred from the declared property type.
        RemoteRepoManager.instance.getInstance(IUserRemoteRepo::class)
    }

    /*
   ******************************************************
            ::::: USER SERVICE :::::
   ******************************************************
   */
    val userSvc: IUser by lazy {
        service(IUser::class)
    }


    /*
      ******************************************************
             ::::: DEVICE INFO SERVICE :::::
      ******************************************************
      */
    val deviceInfoSvc: IDeviceInfo by lazy {
        service(IDeviceInfo::class)
    }


    /*
    ******************************************************
           ::::: DEVICE SETTINGS SERVICE :::::
   ******************************************************
   */
    val deviceSettingsSvc: IDeviceSettings by lazy {
        service(IDeviceSettings::class)
    }

    /*
    ******************************************************
           ::::: SENSOR PROFILE REMOTE REPO :::::
    ******************************************************
    */
    val sensorProfileRemoteRepo: ISensorProfileRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(ISensorProfileRemoteRepo::class)
    }


    /*
 ******************************************************
        ::::: BLE AUTHENTICATION SERVICE :::::
 ******************************************************
 */
    val bleAuthenticationSvc: IBleAuthentication by lazy {
        service(IBleAuthentication::class)
    }

    /*
          ******************************************************
                   :::::  LEASH  SERVICE :::::
          ******************************************************
          */
    val leashingService by lazy {
        // The leashing, scanning, beacon and management services are taken straight from their own
        // singletons instead of from a manager. Their property types are inferred from what those
        // singletons return.
        LeashingService.instance.service
    }

    /*
          ******************************************************
                   :::::  SCANNING  SERVICE :::::
          ******************************************************
          */

    val scanningService by lazy {
        ScanningService.instance.service
    }

    /*
         ******************************************************
                 ::::: BEACON  SERVICE :::::
         ******************************************************
         */
    val beaconService by lazy {
        BeaconService.instance.getService()
    }

    /*
              * **************************************************
                       :::::  MANAGEMENT  SERVICE :::::
              **************************************************
              */
    val managementService by lazy {
        ManagementService.instance.getService()
    }
    /*
   ******************************************************
          ::::: CREDENTIAL SYSTEM SERVICE :::::
   ******************************************************
   */
    val credentialSystemSvc: ICredentialSystem by lazy {
        service(ICredentialSystem::class)
    }

    /*
   ******************************************************
           ::::: IDENTITY SYSTEM SERVICE :::::
   ******************************************************
   */
    val identitySystemService: IIdentitySystem by lazy {
        service(IIdentitySystem::class)
    }


    /*
   ******************************************************
          ::::: CARD TYPE SERVICE :::::
   ******************************************************
   */
    val cardTypeSvc: ICardType by lazy {
        service(ICardType::class)
    }
    val eventReportRemoteRepo: IEventReportRemoteRepo by lazy {
        // Unlike the other remote repository properties, this one reaches the manager through
        // getInstance() and casts the result explicitly.
        RemoteRepoManager.getInstance().getInstance(IEventReportRemoteRepo::class) as IEventReportRemoteRepo
    }

    /*
   ******************************************************
          ::::: AUTHENTICATION REMOTE REPO :::::
   ******************************************************
   */
    val authenticationRemoteRepo: IAuthenticationRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(IAuthenticationRemoteRepo::class)
    }


    /*
  ******************************************************
         ::::: CREDENTIAL REMOTE REPO :::::
  ******************************************************
  */
    val credentialRemoteRepo: ICredentialRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(ICredentialRemoteRepo::class)
    }

    /*
  ******************************************************
         ::::: CREDENTIAL SYSTEM REMOTE REPO :::::
  ******************************************************
  */
    val credentialSystemRemoteRepo: ICredentialSystemRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(ICredentialSystemRemoteRepo::class)
    }


    /*
  ******************************************************
         ::::: IDENTITY SYSTEM REMOTE REPO :::::
  ******************************************************
  */
    val identitySystemRemoteRepo: IIdentitySystemRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(IIdentitySystemRemoteRepo::class)
    }


    /*
 ******************************************************
        ::::: SENSOR UPDATE FIRMWARE REMOTE REPO  :::::
 ******************************************************
 */
    val sensorUpdateFirmwareRemoteRepo: ISensorUpdateFirmwareRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(ISensorUpdateFirmwareRemoteRepo::class)
    }


    /*
   ******************************************************
          ::::: IDENTITY SYSTEM LOCAL REPO :::::
   ******************************************************
   */
    val identitySystemLocalRepo: IIdentitySystemLocalRepo by lazy {
        // Local repositories are looked up in LocalRepoManager by KClass. userLocalRepo below also
        // backs getActiveUserId.
        LocalRepoManager.instance.getInstance(IIdentitySystemLocalRepo::class)
    }

    /*
    ******************************************************
           ::::: USER LOCAL REPO :::::
    ******************************************************
    */
    val userLocalRepo: IUserLocalRepo by lazy {
        LocalRepoManager.instance.getInstance(IUserLocalRepo::class)
    }

    /*
      ******************************************************
              ::::: SENSOR SERVICE :::::
      ******************************************************
      */
    val sensorSvc: ISensor by lazy {
        service(ISensor::class)
    }

    val configurationSvc: IConfiguration by lazy {
        // Resolved through ServiceManager like the other service properties. The cast only
        // restates the declared type.
        service(IConfiguration::class) as IConfiguration
    }


    /*
        ******************************************************
                ::::: CONFIG SERVER API SERVICE :::::
        ******************************************************
        */
    val configServerApiSvc: IConfigService by lazy {
        // serverApiService is called with no extra parameters, so an empty array is forwarded as
        // its single argument.
        serverApiService(IConfigService::class)
    }

    /*
     ********************************************************
             ::::: WALLET SETTINGS SERVICE :::::
     ********************************************************
     */
    val walletSettingSvc: IWalletSetting by lazy {
        service(IWalletSetting::class)
    }

    /*
    ********************************************************
            ::::: CREDENTIAL SETTINGS SERVICE :::::
    ********************************************************
    */
    val credentialSettingSvs: ICredentialSetting by lazy {
        service(ICredentialSetting::class)
    }


    /*
     ********************************************************
             ::::: CREDENTIAL SYSTEM LOCAL REPO  :::::
     ********************************************************
     */
    val credentialSystemLocalRepo: ICredentialSystemLocalRepo by lazy {
        LocalRepoManager.instance.getInstance(ICredentialSystemLocalRepo::class)
    }

    /*
   ********************************************************
           ::::: CREDENTIAL KEY PAIR  LOCAL REPO  :::::
   ********************************************************
   */
    val credentialKeyPairLocalRepo: ICredentialKeyPairLocalRepo by lazy {
        LocalRepoManager.instance.getInstance(ICredentialKeyPairLocalRepo::class)
    }

    /*
    ********************************************************
            ::::: CREDENTIAL SERVICE  :::::
    ********************************************************
    */
    val credentialSvc: ICredential by lazy {
        service(ICredential::class)
    }

    /*
 ********************************************************
         ::::: EVENT REPORTING SERVICE  :::::
 ********************************************************
 */
    val eventReportingSvc: IEventReporting by lazy {
        service(IEventReporting::class)
    }


    /*
      ******************************************************
              ::::: DEVICE INFO  REMOTE REPO :::::
      ******************************************************
      */
    val deviceInfoRemoteRepo: IDeviceInfoRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(IDeviceInfoRemoteRepo::class)
    }

    /*
    ******************************************************
           ::::: DEVICE SETTINGS REMOTE REPO :::::
   ******************************************************
   */
    val deviceSettingsRemoteRepo: IDeviceSettingsRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(IDeviceSettingsRemoteRepo::class)
    }


    /*
 ******************************************************
        ::::: CARD TYPE REMOTE REPO :::::
 ******************************************************
 */
    val cardTypeRemoteRepo: ICardTypeRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(ICardTypeRemoteRepo::class)
    }

    /*
    ******************************************************
           ::::: SENSOR REMOTE REPO :::::
   ******************************************************
   */
    val sensorRemoteRepo: ISensorRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(ISensorRemoteRepo::class)
    }


    /*
    ******************************************************
           ::::: APPLE ACCESS REMOTE REPO :::::
   ******************************************************
   */
    val appleAccessRemoteRepo: IAccessPassRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(IAccessPassRemoteRepo::class)
    }


    ///**************************************************************
    // ********************* UTILS METHODS **************************
    // */


    /**
     * Serialize data into JSON format
     */
    @OptIn(InternalSerializationApi::class)
    fun <T : Any> Any?.toJson(clazz: KClass<T>): String? {
        // A null receiver gives null without touching the serializer. Otherwise the receiver is
        // encoded with the serializer looked up for clazz. The cast to T is unchecked at run time,
        // so a receiver of another type shows up as an exception inside encoding. That exception,
        // like a clazz without a generated serializer, is caught and turned into null.
        return this?.let {
            try {
                serializer.encodeToString(clazz.serializer(), it as T)
            } catch (ex: Exception) {
                null
            }
        }
    }


    /**
     * Deserialize JSON into an object of the specified type
     */
    @OptIn(InternalSerializationApi::class)
    fun <T : Any> String?.fromJson(clazz: KClass<T>): T? {
        // Null input returns null. Any decoding failure is caught and reported as null, so callers
        // cannot tell a null input from bad JSON. Failures include malformed text, a missing
        // required field, or a clazz without a serializer.
        return this?.let {
            try {
                serializer.decodeFromString(clazz.serializer(), it)
            } catch (ex: Exception) {
                null
            }
        }
    }


    /**
     * Treats the receiver string as a file path. A missing file is skipped. The Boolean from
     * File.delete is dropped, so a deletion that does not happen, such as of a non-empty
     * directory, is not reported to the caller.
     */
    fun String.deleteFile() {
        val file = File(this)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Function to copy data into the clipboard
     */
    fun copyToClipboard(content: Any?) {
        // The clipboard manager is resolved here even when content turns out to be null.
        val clipBoard = clipBoardManager

        // Null content leaves the clipboard unchanged. Any other content must be a String, because
        // it is cast before being assigned to the clipboard's text property.
        content?.let {
            clipBoard.text = it as String
        }
    }



    /**
     * Function to read the current clipboard content
     */
    fun getClipboardContent(): String? {
        // Returns the clipboard manager's text property as is, which may be null.
        return clipBoardManager.text
    }


    /**
     * The JVM names are needed because the open doAfterGet overloads further down take T? and
     * List<T>?. Nullability does not change the JVM signature, so without distinct names the two
     * pairs would clash. These versions return their argument unchanged. Being non-nullable and
     * non-open, they are what a call with a non-null argument resolves to.
     */
    @JvmName("doAfterGetEntity")
    fun <T : BaseEntity> doAfterGet(entity: T): T {
        return entity
    }

    /**
     * List counterpart of the identity hook above. The entities are not visited, and the same list
     * is returned.
     */
    @JvmName("doAfterGetList")
    fun <T : BaseEntity> doAfterGet(entityList: List<T>): List<T> {
        return entityList
    }


    /**
     * Loads all entities of type [T]. With [withCache] the cached list is used, and on a cache miss
     * the entities are read from the database and stored in the cache.
     */
    @Suppress("UNCHECKED_CAST")
    suspend inline fun <reified T : BaseEntity> getAll(withCache: Boolean = true): List<T> {
        // Reads every row of T from the database: through databaseEngine when one is set,
        // otherwise through DbUtil's base query. A missing base query leaves rows null and the
        // lambda gives an empty list. Rows the mapper turns into null are dropped by mapNotNull.
        val readFromDatabase: () -> List<T> = {
            val databaseHelper = DatabaseHelper.instance
            val rows = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(T::class)?.getAll()
            } else {
                databaseHelper.databaseEngine!!.getAll(T::class)
            }
            rows?.mapNotNull {
                (MapperManager.getEntityToDbMapper<T>() as IDbEntityMapper<Any, T>).fromDbToEntity(it)
            } ?: emptyList()
        }
        // Looks up the cache entry for T by its qualified name, creating and registering it if missing
        val cacheEntity: () -> CacheEntity<T> = {
            val name = T::class.qualifiedName ?: ""
            val entity = CacheEntity.maps[name] as? CacheEntity<T> ?: CacheEntity<T>(name)
            CacheEntity.maps[name] = entity
            entity
        }
        // With withCache false, the cache is neither read nor filled. Otherwise a null from the
        // cache's getAll counts as a miss, while a non-null list, even an empty one, is returned
        // as is. On a miss the database rows are handed to syncAll, and its return value becomes
        // the result.
        val all =
            if (!withCache) {
                readFromDatabase()
            } else {
                // The singleton is read only for the effect of accessing it, and the value is
                // discarded. The same bare access appears before most cache uses in this class.
                CacheHelper.instance
                cacheEntity().getAll() ?: run {
                    CacheHelper.instance
                    val fromDatabase = readFromDatabase()
                    cacheEntity().syncAll(fromDatabase)
                }
            }
        // Because all is not null, this call resolves to the non-open List overload, which returns
        // the list unchanged. An override of the nullable overload in a subclass is not reached
        // from here.
        return doAfterGet(all)
    }
    // endregion

    companion object {

        @JvmStatic
        protected val serializer: Json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        /**
         * Builds a ServiceBuilder for IComponent from a configuration block, passing the block
         * straight to its constructor.
         */
        fun create(block: ServiceBuilder<IComponent>.() -> Unit) = ServiceBuilder<IComponent>(block)

        /**
         * Looks up an infrastructure adapter. The parameters are spread, so each reaches
         * InfraManager as its own vararg element. T is taken from the call site, which is why the
         * properties above only declare the contract type.
         */
        fun <T : IInfraBase> infraAdapter(contract: Any, vararg parameters: Any?): T {
            return InfraManager.instance.getInstance(contract, *parameters)
        }

        fun <T : ICredentialBase> credentialManager(contract: Any, vararg parameters: Any?): T {
            // The parameters are handed over as a single array argument
            return CredentialManager.instance.getInstance(contract, parameters)
        }

        /**
         * Reified lookup: T::class itself serves as the contract key, and the manager's result is
         * cast to T.
         */
        inline fun <reified T : IBaseLocalRepo> localRepo(): T {
            return LocalRepoManager.getInstance().getInstance(T::class) as T
        }


        // Creates a new mapper implementation for the contract type T; logs and yields null when none is known.
        internal inline fun <reified T : IMapper> map(): T {
            // MapperManager.instance is used only as the tag of the error log in the else branch.
            val instance = MapperManager.instance
            val contractClass = T::class
            var mapper: IMapper? = null
            // Matching compares KClass objects for equality, so only the exact contract interface
            // is found. A subinterface or an implementing class falls through to else. Every call
            // constructs a fresh mapper, and nothing is reused between calls.
            when (contractClass) {
                IAuthContextMapper::class -> {
                    mapper = AuthContextMapper()
                }

                IAccessRuleMapper::class -> {
                    mapper = AccessRuleMapper()
                }

                IBuildingMapMapper::class -> {
                    mapper = BuildingMapMapper()
                }

                IIdentitySystemMapper::class -> {
                    mapper = IdentitySystemMapper()
                }

                ILicenseAgreementMapper::class -> {
                    mapper = LicenseAgreementMapper()
                }

                ICardFormatMapper::class -> {
                    mapper = CardFormatMapper()
                }

                ICardTypeMapper::class -> {
                    mapper = CardTypeMapper()
                }

                ICredentialSystemMapper::class -> {
                    mapper = CredentialSystemMapper()
                }

                ICoreDeviceMapper::class -> {
                    mapper = CoreDeviceMapper()
                }

                IDeviceInfoMapper::class -> {
                    mapper = DeviceInfoMapper()
                }

                IDeviceSettingsMapper::class -> {
                    mapper = DeviceSettingsMapper()
                }

                ISensorMapper::class -> {
                    mapper = SensorMapper()
                }

                ISensorProfileMapper::class -> {
                    mapper = SensorProfileMapper()
                }

                ISensorTemplateMapper::class -> {
                    mapper = SensorTemplateMapper()
                }

                IAccountContextMapper::class -> {
                    mapper = AccountContextMapper()
                }

                IContactMapper::class -> {
                    mapper = ContactMapper()
                }

                IUserContextMapper::class -> {
                    mapper = UserContextMapper()
                }

                IUserMapper::class -> {
                    mapper = UserMapper()
                }

                IAccountMapper::class -> {
                    mapper = AccountMapper()
                }

                IActivationInfoMapper::class -> {
                    mapper = ActivationInfoMapper()
                }

                IAuthenticationInfoMapper::class -> {
                    mapper = AuthenticationInfoMapper()
                }

                IAlertNotificationMapper::class -> {
                    mapper = AlertNotificationMapper()
                }

                IConfigurationMapper::class -> {
                    mapper = ConfigurationMapper()
                }

                ICredentialMapper::class -> {
                    mapper = CredentialMapper()
                }

                IOrganizationMapper::class -> {
                    mapper = OrganizationMapper()
                }

                IPasscodeMapper::class -> {
                    mapper = PasscodeMapper()
                }

                IServerApiContextMapper::class -> {
                    mapper = ServerApiContextMapper()
                }

                ISettingMapper::class -> {
                    mapper = SettingMapper()
                }

                IVersionMapper::class -> {
                    mapper = VersionMapper()
                }

                IPortalSettingsMapper::class -> {
                    mapper = PortalSettingsMapper()
                }

                ILogMapper::class -> {
                    mapper = LogMapper()
                }

                IEventReportMapper::class -> {
                    mapper = EventReportMapper()
                }

                IPasswordPolicyMapper::class -> {
                    mapper = PasswordPolicyMapper()
                }

                ICredentialKeyPairMapper::class -> {
                    mapper = CredentialKeyPairMapper()
                }

                ICertificateMapper::class -> {
                    mapper = CertificateMapper()
                }

                IBleDESFireDataMapper::class -> {
                    mapper = BleDESFireDataMapper()
                }

                IHceDESFireDataMapper::class -> {
                    mapper = HceDESFireDataMapper()
                }

                IWalletSettingMapper::class -> {
                    mapper = WalletSettingMapper()
                }

                ICredentialSettingMapper::class -> {
                    mapper = CredentialSettingMapper()
                }

                IPreparePushProvisioningInfoMapper::class -> {
                    mapper = PreparePushProvisioningInfoMapper()
                }

                IBuildingSystemCredentialSettingMapper::class -> {
                    mapper = BuildingSystemCredentialSettingMapper()
                }

                IAppStateMapper::class -> {
                    mapper = AppStateMapper()
                }

                ISabreCmdMapper::class -> {
                    mapper = SabreCmdMapper()
                }

                IWifiProfileMapper::class -> {
                    mapper = WifiProfileMapper()
                }

                IFirmwareMapper::class -> {
                    mapper = FirmwareMapper()
                }

                ITwoFaInfoMapper::class -> {
                    mapper = TwoFaInfoMapper()
                }

                IAppleWalletInformationMapper::class -> {
                    mapper = AppleWalletInformationMapper()
                }

                IApplePassMapper::class -> {
                    mapper = ApplePassMapper()
                }

                ILastSessionMapper::class -> {
                    mapper = LastSessionMapper()
                }

                IWalletEventMapper::class -> {
                    mapper = WalletEventMapper()
                }

                else -> {
                    // Reached for any contract without a case above. The message carries the
                    // contract's simple name.
                    Log.e(instance, "${contractClass.simpleName} has no implementation")
                }
            }
            @Suppress("UNCHECKED_CAST")
            return mapper as T
        }

        /**
         * Same reified lookup as localRepo, made against RemoteRepoManager.
         */
        inline fun <reified T : IBaseRemoteRepo> remoteRepo(): T {
            return RemoteRepoManager
                .getInstance()
                .getInstance(T::class) as T
        }

        // The params array is handed on as one argument, not spread.
        fun <T : IServerApiBase> serverApiService(contract: Any, vararg params: Any): T {
            return ServerApiManager.getInstance().getInstance(contract, params)
        }

        /**
         * Only the contract is passed, so ServiceManager receives no extra arguments.
         */
        fun <T : IBase> service(contract: Any): T {
            return ServiceManager.instance.getInstance(contract)
        }

        /**
         * Unlike serverApiService and credentialManager, this spreads params, so each value
         * reaches OtherInfrastructureManager as its own argument.
         */
        fun <T : IOtherInfrastructureBase> sharingInfraManager(contract: Any, vararg params: Any): T {
            return OtherInfrastructureManager.instance.getInstance(contract, *params)
        }
}


    /*** common get methods ***/
    protected open suspend fun getCommonData(
        entityClass: KClass<out Any>,
        getById: Boolean,
        id: Int,
        withCache: Boolean
    ): Any? {
        var data: Any? = null
        // getById chooses between a lookup by id and a lookup of the single or first stored
        // entity. withCache then decides whether the cache is consulted before the database.
        when (getById) {
            true -> {
                var cacheEntity: CacheEntity<BaseEntity>? = null
                val entityFullName = entityClass.qualifiedName ?: ""
                when (withCache) {
                    true -> {
                        CacheHelper.instance.run {
                            // getOrPut registers a new cache for the class on first use. The safe
                            // cast yields null if the map holds something else under that key; the
                            // cache read is then skipped and the database is read.
                            cacheEntity = CacheEntity.maps.getOrPut(
                                key = entityFullName,
                                defaultValue = { CacheEntity<BaseEntity>(entityFullName) }
                            ) as? CacheEntity<BaseEntity>
                            // Both the cache and the database are queried with a string id, so the
                            // Int is converted; for example, id 42 is looked up as "42".
                            data = cacheEntity?.get(id.toString())
                            if (data == null) {
                                // On a cache miss the database is read, but the entity found is
                                // not put into the cache. The elvis operator also falls back to
                                // DbUtil's base query when an engine exists but returns null for
                                // this id.
                                data = DatabaseHelper.instance.let {
                                    (it.databaseEngine?.get(entityClass, id.toString()) ?: DbUtil.getBaseQuery(entityClass)
                                    ?.get(id.toString()))?.let { entityFromDb ->
                                        MapperManager.getEntityToDbMapper(entityClass).fromDbToEntity(entityFromDb)
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        // Database-only path, with the same engine-then-base-query fallback and no
                        // cache involvement.
                        data = DatabaseHelper.instance.let {
                            (it.databaseEngine?.get(entityClass, id.toString()) ?: DbUtil.getBaseQuery(entityClass)?.get(id.toString()))
                                ?.let { entityFromDb ->
                                    MapperManager.getEntityToDbMapper(entityClass).fromDbToEntity(entityFromDb)
                                }
                        }
                    }
                }
                // The cast to BaseEntity? selects the open nullable doAfterGet overload, so
                // subclass post-processing runs on this result.
                return doAfterGet(data as BaseEntity?)
            }

            else -> {
                var cacheEntity: CacheEntity<BaseEntity>? = null
                val entityFullName = entityClass.qualifiedName ?: ""
                when (withCache) {
                    true -> {
                        CacheHelper.instance.run {
                            cacheEntity = CacheEntity.maps.getOrPut(
                                key = entityFullName,
                                defaultValue = { CacheEntity<BaseEntity>(entityFullName) }
                            ) as? CacheEntity<BaseEntity>
                            // Without an id, the cache gives its first entry of the entity.
                            data = cacheEntity?.getAll()?.firstOrNull()
                            // No cache, or a cache without entries, leads to the database's
                            // parameterless get. The result is again not cached afterwards.
                            if (data == null) {
                                data = DatabaseHelper.instance.let {
                                    (it.databaseEngine?.get(entityClass) ?: DbUtil.getBaseQuery(entityClass)?.get())
                                        ?.let { entityFromDb ->
                                            MapperManager.getEntityToDbMapper(entityClass)
                                                .fromDbToEntity(entityFromDb)
                                        }
                                }
                            }
                        }
                    }

                    else -> {
                        DatabaseHelper.instance.let {
                            data = (it.databaseEngine?.get(entityClass) ?: DbUtil.getBaseQuery(entityClass)?.get())
                                ?.let { entityFromDb ->
                                    MapperManager.getEntityToDbMapper(entityClass).fromDbToEntity(entityFromDb)
                                }
                        }
                    }
                }
            }
        }
        // Results from the getById false branch are returned without passing through doAfterGet.
        return data
    }
    /*** common get methods ***/

    /*** get methods for each entity ***/

    /*** Where ***/
    //BaseEntity
    protected suspend fun <T : Any?> getCommon(entity: KClass<out BaseEntity>, whereClause: String, vararg condition: Any?) {
        doAfterGet(
            entity = getCommonData(
                entityClass = entity,
                getById = false,
                id = -1,
                withCache = true
            ) as BaseEntity?
        )
    }


    /**
     * Loads the default entity (id "ID") of type [T]. Without [withCache] it is read
     * from the database only; otherwise the cache is tried first, and an entity
     * found in the database is then put into the cache.
     */
    @Suppress("UNCHECKED_CAST")
    suspend inline fun <reified T : BaseEntity> getDefault(withCache: Boolean): T? {
        var entity: T? = null
        if (!withCache) {
            val databaseHelper = DatabaseHelper.instance
            val dbObject: Any? = if (databaseHelper.databaseEngine == null) {
                // "ID" is the fixed key under which the default entity of a type is looked up, in
                // both the database and the cache.
                DbUtil.getBaseQuery(T::class)?.get("ID")
            } else {
                databaseHelper.databaseEngine!!.get(T::class, "ID")
            }
            if (dbObject != null) {
                entity = MapperManager.getEntityToDbMapper<T>().fromDbToEntity(dbObject)
            }
        } else {
            CacheHelper.instance
            val cacheName = T::class.qualifiedName ?: ""
            // A cache already registered for T is reused. If the map holds none, or holds an
            // object that is not a CacheEntity, a new one is created and replaces it.
            val cacheEntity = CacheEntity.maps[cacheName] as? CacheEntity<T>
                ?: CacheEntity<T>(cacheName)
            CacheEntity.maps[cacheName] = cacheEntity
            entity = cacheEntity.get("ID")

            if (entity == null) {
                val databaseHelper = DatabaseHelper.instance
                val dbObject: Any? = if (databaseHelper.databaseEngine == null) {
                    DbUtil.getBaseQuery(T::class)?.get("ID")
                } else {
                    databaseHelper.databaseEngine!!.get(T::class, "ID")
                }
                entity = if (dbObject != null) {
                    MapperManager.getEntityToDbMapper<T>().fromDbToEntity(dbObject)
                } else {
                    null
                }

                if (entity != null) {
                    CacheHelper.instance
                    val targetName = T::class.qualifiedName ?: ""
                    val targetCache = CacheEntity.maps[targetName] as? CacheEntity<T>
                        ?: CacheEntity<T>(targetName)
                    CacheEntity.maps[targetName] = targetCache
                    // The fetched entity is written back so the next call hits the cache. The
                    // lookup repeated here finds the same cache registered above.
                    targetCache.put(entity)
                }
            }
        }

        // entity is a nullable var at this point, so the open nullable doAfterGet overload runs.
        return doAfterGet(entity)
    }
    /*** get specified entity ***/





    /*** post get actions ***/
    open fun <T : BaseEntity> doAfterGet(entity: T?): T? = entity

    // Compares the local models with the new ones: local models missing from the new list are removed
    // from the cache and the database, and the new models are stored there when requested.
    protected suspend inline fun <reified T: BaseEntity> modelsComparisonAndSync(localModels: List<T>?,
                                                                                 cache: List<T>?,
                                                                                 localValidationCondition: (T?) -> Boolean,
                                                                                 needSyncToServerCheck: Boolean = false): SyncStatus<T> {
        // Without given local models, the stored ones are loaded from the database
        val local = localModels ?: run {
            // The database is read directly, not the cache. The stored rows go through the
            // identity List overload of doAfterGet and are then filtered by
            // localValidationCondition.
            val databaseHelper = DatabaseHelper.instance
            val dbModels = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(T::class)?.getAll()
            } else {
                databaseHelper.databaseEngine!!.getAll(T::class)
            }
            // Rows the mapper turns into null are dropped, and a missing base query yields an
            // empty list.
            val storedModels = dbModels?.mapNotNull { MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it) } ?: emptyList()
            doAfterGet(storedModels)?.filter(localValidationCondition)
        }
        // Kept only as the tag for the debug logs below.
        val thisClass = this

        // No local list but new models: the models are taken as they are. They are stored only
        // when needSyncToServerCheck is true, and the status reports a change either way.
        if (local == null && cache != null) {
            if (needSyncToServerCheck) {
                //Create instance of memory cache handler for class
                CacheHelper.instance
                val cacheName = T::class.qualifiedName ?: ""
                // The memory cache for T is reused if registered, otherwise created and registered
                // before the put.
                val memCache = CacheEntity.maps[cacheName] as? CacheEntity<T> ?: CacheEntity<T>(cacheName)
                CacheEntity.maps[cacheName] = memCache

                //Update memory cache
                memCache.put(cache)

                //Save data in the database until the first failure
                var valid = true
                // valid turns false on the first entity whose mapping is null or whose write
                // fails, including when DbUtil has no base query. Later entities are then skipped.
                // The memory cache already holds all of them, and the returned status does not
                // reflect write failures. Example: for [A, B, C] with B failing, A is written and
                // C is not.
                cache.forEach {
                    if (valid) {
                        DatabaseHelper.instance.apply {
                            val dbModel = MapperManager.getEntityToDbMapper<T>().fromEntityToDb(it)
                            valid = if (dbModel == null) {
                                false
                            } else if (this.databaseEngine == null) {
                                DbUtil.getBaseQuery(T::class)?.set(dbModel) ?: false
                            } else {
                                this.databaseEngine!!.set(T::class, dbModel)
                            }
                        }
                    }
                }
            }
            return SyncStatus(true, models = cache)
        }
        if (local != null && cache == null) {
            // Local models but no new list: every local model is removed from the memory cache and
            // then from the database, one id at a time.
            local.forEach {
                val id = it.id
                CacheHelper.instance
                val cacheName = T::class.qualifiedName ?: ""
                val memCache = CacheEntity.maps[cacheName] as? CacheEntity<T> ?: CacheEntity<T>(cacheName)
                CacheEntity.maps[cacheName] = memCache

                memCache.delete(id)

                DatabaseHelper.instance.apply {
                    if (this.databaseEngine == null) {
                        DbUtil.getBaseQuery(T::class)?.delete(id)
                    } else {
                        this.databaseEngine!!.delete(T::class, id)
                    }
                }
            }
            // Reports a change but carries no models.
            return SyncStatus(true)
        }
        if (local == null && cache == null) {
            // Nothing on either side, so no change is reported.
            return SyncStatus(false)
        }
        // Membership uses the entities' equals, so what counts as unchanged depends on how the
        // BaseEntity subclasses define equality.
        val commonObjects = local?.filter { it in cache!! }

        // The lists count as equal when they have the same size and every local model is also
        // among the new ones, in any order: local [A, B] against new [B, A] skips the sync.
        // Duplicates take part in the count, so local [A, A] against new [A, B] also passes, since
        // both local entries are found.
        if((local?.size == cache?.size) && commonObjects?.size == local?.size)  {
            Log.d(thisClass, "Data is equal, skip sync")
            // The local list, not the new one, is returned with a no-change status.
            return SyncStatus(false, models = local)
        }

        // Local models absent from the new list are removed. Example: local [A, B, C] and new [B,
        // C, D] give localOnly [A], deleted here, and cacheOnly [D] below.
        val localOnly = local?.filter {!(it in cache!!) }

        Log.d(thisClass, "old ${local?.size} vs new ${cache?.size} Delete old models size=${localOnly?.size}")
        localOnly?.forEach {
            val id = it.id
            CacheHelper.instance
            val cacheName = T::class.qualifiedName ?: ""
            val memCache = CacheEntity.maps[cacheName] as? CacheEntity<T> ?: CacheEntity<T>(cacheName)
            CacheEntity.maps[cacheName] = memCache

            // The cache entry goes first, then the database row. The database result is not
            // checked.
            memCache.delete(id)

            DatabaseHelper.instance.apply {
                if (this.databaseEngine == null) {
                    DbUtil.getBaseQuery(T::class)?.delete(id)
                } else {
                    this.databaseEngine!!.delete(T::class, id)
                }
            }
            Log.d(thisClass, "DELETE: ${T::class.simpleName} -> ${it.id}")
        }

        // New models absent from the local list.
        val cacheOnly = cache?.filter {!(it in local!!) }

        // Without needSyncToServerCheck, the additions are only reported, never stored, while the
        // deletions above have already happened.
        if (needSyncToServerCheck && cacheOnly != null) {
            //Create instance of memory cache handler for class
            CacheHelper.instance
            val cacheName = T::class.qualifiedName ?: ""
            val memCache = CacheEntity.maps[cacheName] as? CacheEntity<T> ?: CacheEntity<T>(cacheName)
            CacheEntity.maps[cacheName] = memCache

            //Update memory cache
            memCache.put(cacheOnly)

            //Save data in the database until the first failure
            var valid = true
            // Same stop-at-first-failure rule as in the branch above, applied only to the
            // additions.
            cacheOnly.forEach {
                if (valid) {
                    DatabaseHelper.instance.apply {
                        val dbModel = MapperManager.getEntityToDbMapper<T>().fromEntityToDb(it)
                        valid = if (dbModel == null) {
                            false
                        } else if (this.databaseEngine == null) {
                            DbUtil.getBaseQuery(T::class)?.set(dbModel) ?: false
                        } else {
                            this.databaseEngine!!.set(T::class, dbModel)
                        }
                    }
                }
            }
        }
        // At this point the status always reports a change and carries only the additions. In the
        // example above that is [D]. The list can be empty when the new list only dropped models.
        return SyncStatus(true, models = cacheOnly)
    }


    /*
        DELETE
     */

    /**
     * Deletes an entity from the cache and the local database.
     *
     * @param id Entity's id.
     * @return if entity is deleted from the local database.
     */
    public suspend inline fun <reified T : BaseEntity> delete(id: String): Boolean {
        // Starts as null, so a type without a database engine and without a DbUtil base query ends
        // up returning false.
        var result: Boolean? = null

        LocalRepoBase.apply {
            CacheHelper.instance.let {
                // Reuses the cache registered for T or registers a new one
                val qualifiedName = T::class.qualifiedName ?: ""
                val cache: CacheEntity<T> = CacheEntity.maps[qualifiedName] as? CacheEntity<T>
                    ?: CacheEntity<T>(qualifiedName)
                CacheEntity.maps[qualifiedName] = cache
                // The cached entity is dropped before the database is touched and whatever the
                // database step returns. A false return can therefore leave the cache without an
                // entity the database still holds.
                cache.delete(id)
            }

            DatabaseHelper.instance.let {
                if (it.databaseEngine == null) {
                    result = DbUtil.getBaseQuery(T::class)?.delete(id)
                } else {
                    result = it.databaseEngine!!.delete(T::class, id)
                }
            }
        }

        // A null result, from a missing base query, is reported as false.
        return result ?: false
    }

    /**
     * Deletes all entities of a type from the cache and the local database.
     *
     * @return if entities are deleted from the local database.
     */
    public suspend inline fun <reified T : BaseEntity> deleteAll(): Boolean {
        var result: Boolean? = null

        LocalRepoBase.apply {
            CacheHelper.instance.let {
                // Reuses the cache registered for T or registers a new one
                val qualifiedName = T::class.qualifiedName ?: ""
                val cache: CacheEntity<T> = CacheEntity.maps[qualifiedName] as? CacheEntity<T>
                    ?: CacheEntity<T>(qualifiedName)
                CacheEntity.maps[qualifiedName] = cache
                // The whole cache for T is cleared first, independent of what the database step
                // returns.
                cache.deleteAll()
            }

            DatabaseHelper.instance.let {
                if (it.databaseEngine == null) {
                    // Without an engine, DbUtil's base query is asked to delete all rows. If T has
                    // no base query, the result stays null.
                    result = DbUtil.getBaseQuery(T::class)?.deleteAll()
                } else {
                    result = it.databaseEngine!!.deleteAll(T::class)
                }
            }
        }

        return result ?: false
    }

    /**
     * Default list hook: visits each entity and returns the same list instance. Each entity is
     * non-null, so the inner call resolves to the non-open identity overload rather than the open
     * nullable one, and its return value is discarded.
     */
    open fun <T : BaseEntity> doAfterGet(entityList: List<T>?): List<T>? {
        entityList?.let {
            for (entity in it) {
                doAfterGet(entity)
            }
        }
        return entityList
    }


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
    internal suspend inline fun <reified T : BaseEntity> get(id: String, withCache: Boolean = false): T? {
        // Result holder. It stays null when neither the cache nor the database has the id.
        var baseEntity: T? = null
        // Declared once as a val. Each assignment sits in a separate branch and only one branch
        // runs per call, which Kotlin accepts.
        val mapper: IDbEntityMapper<Any, T>
        if (!withCache) {
            // Database-only path, with no cache write afterwards.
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
                    // Mappers are picked here by exact entity class instead of through
                    // MapperManager, and a new one is built on each call. Several entity types
                    // share a mapper: DESFireData uses BleDESFireDataMapper, and EventStats,
                    // BleEventStats and ApiEventStats all use WalletEventMapper.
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
                // The row is converted by the chosen mapper, and a null from the mapper becomes
                // the result.
                mapper.fromDbToEntity(entity)
            }
        } else {

            // Cache path: a hit is returned without touching the database.
            CacheHelper.instance
            val cacheKey = T::class.qualifiedName ?: ""
            val cache = (CacheEntity.maps[cacheKey] as? CacheEntity<T>
                ?: CacheEntity<T>(cacheKey)).also {
                CacheEntity.maps[cacheKey] = it
            }

            // An id unknown to the cache gives null here, which sends the lookup on to the
            // database.
            baseEntity = cache.get(id)

            // On a miss, the database row is mapped with the same table of mappers as in the
            // branch above.
            if (baseEntity == null) {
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

                // Only an entity that was found is written to the cache, so a missing id is looked
                // up in the database again on every call.
                if(baseEntity != null) {
                    CacheHelper.instance
                    val cacheName = T::class.qualifiedName ?: ""
                    val cacheEntity = (CacheEntity.maps[cacheName] as? CacheEntity<T>
                        ?: CacheEntity<T>(cacheName)).also {
                        CacheEntity.maps[cacheName] = it
                    }
                    cacheEntity.put(baseEntity)
                }
            }
        }
        val entity = baseEntity
        // baseEntity is nullable, so the open doAfterGet overload gets the final say on the
        // result.
        return doAfterGet(entity)
    }


    // Returns the active user's id from the local user repository.
    suspend fun getActiveUserId(): String {
        // A null id from the repository comes back as an empty string, so callers always receive a
        // non-null String.
        return userLocalRepo.getActiveUserId().orEmpty()
    }

    // Loads the entities of a parent from the cache when allowed; otherwise reads them from the
    // database, maps them to entities and syncs them into the cache.
    @Suppress("UNCHECKED_CAST")
    suspend inline fun <reified T : BaseEntity> getAllByParent(parentId: String, withCache: Boolean = true): List<T> {
        val name = T::class.qualifiedName ?: ""

        // Makes sure the cache helper is initialised
        CacheHelper.instance

        // With the cache allowed, a non-null result from the cache's getAllByParent is returned
        // directly, even an empty list. Only null falls through to the database.
        if (withCache) {
            val cache = (CacheEntity.maps[name] as? CacheEntity<T>) ?: CacheEntity(name)
            CacheEntity.maps[name] = cache

            val fromCache = cache.getAllByParent(parentId)
            if (fromCache != null)
                return doAfterGet(fromCache)
        }

        // Read once into a local val, so the null check and the call use the same engine.
        val databaseEngine = DatabaseHelper.instance.databaseEngine
        val rows = if (databaseEngine == null)
            DbUtil.getBaseQuery(T::class)?.getAllByParent(parentId)
        else
            databaseEngine.getAllByParent(T::class, parentId)

        // Rows that map to null are dropped, and a missing base query gives an empty list.
        val result: List<T> = rows?.mapNotNull {
            MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it) as T?
        } ?: emptyList()

        val cache = (CacheEntity.maps[name] as? CacheEntity<T>) ?: CacheEntity(name)
        CacheEntity.maps[name] = cache
        // The database result is synced into the cache even when withCache is false. What sync
        // returns, not the raw list, is handed to doAfterGet.
        return doAfterGet(cache.sync(result))
    }

    /*  Infrastructure
    ----------------------------------------------------------------- */
    protected val platform: TargetPlatform
        get() = deviceAdapter.getCacheDeviceInfo().platform
    /**
     * Like platform, this is read from the device adapter's cached device info on every access,
     * and no value is held here.
     */
    protected val udid: String
        get() = deviceAdapter.getCacheDeviceInfo().udid


    /**
     * Reads a flag from deviceInfoSvc's cached device info on each call. Unlike platform and udid,
     * this goes through the service, not the adapter.
     */
    protected fun isSwdk(): Boolean {
        return deviceInfoSvc.getCacheDeviceInfo().isNotSafetrustApp
    }

    /**
     * Testing mode is decided only by context.appMode being AppMode.Testing.
     */
    protected fun isTesting(): Boolean {
        return context.appMode == AppMode.Testing
    }

    /**
     * Also read from deviceInfoSvc's cached device info on every call.
     */
    protected fun isWalletApp(): Boolean {
        return deviceInfoSvc.getCacheDeviceInfo().isWalletApp
    }


    /**
     * Compares the current (or locally stored) entities with the new models and syncs the
     * differences to the local cache and database.
     */
    internal suspend inline fun <reified T : BaseEntity> modelsComparisonAndSync(
        current: List<T>?,
        models: List<T>?,
        condition: (T) -> Boolean,
        allowSetNewModels: Boolean
    ): SyncStatus<T> {
        // The given list is used as is. Only when it is null are all stored entities of T loaded
        // through LocalRepoBase.getAll and narrowed by condition.
        val currentEntityList = (current ?: LocalRepoBase.getAll<T>().filter(condition))

        // Each matching branch returns. When both lists are present, execution falls through to
        // the comparison below.
        when {
            // When the local list is null and models is not null -> save the new list
            currentEntityList == null && models != null -> {
                // New models are saved only when allowSetNewModels is set, but the status reports
                // a change either way.
                if (allowSetNewModels) {
                    LocalRepoBase.set(models)
                }
                return SyncStatus(
                    modelChanged = true,
                    models = models
                )
            }

            // When models is null and the local list is not null -> delete them from local
            currentEntityList != null && models == null -> {
                // Every current entity is deleted by id through LocalRepoBase, which handles both
                // the cache and the database.
                currentEntityList.forEach {
                    LocalRepoBase.delete<T>(it.id)
                }

                return SyncStatus(
                    modelChanged = true,
                    models = null
                )
            }

            currentEntityList == null && models == null -> {
                return SyncStatus(
                    modelChanged = false,
                    models = null
                )
            }
        }

        // Equality again rests on the entities' equals. This list and the size check below decide
        // together whether anything changed.
        val listOfModelsFromLocalAndModelsWhereEquals =
            currentEntityList?.filter { it in models!! }

        // Example: current [A, B] and models [B, A] have equal sizes and both current entries are
        // found, so the sync is skipped. Current [A, B] and models [A] differ in size and continue
        // below.
        if (currentEntityList?.size == models?.size &&
            listOfModelsFromLocalAndModelsWhereEquals?.size == currentEntityList?.size
        ) {
            Log.d(this, "Data is equal, skip sync")

            return SyncStatus(
                modelChanged = false,
                models = currentEntityList
            )
        }

        // Current entities missing from models; for current [A, B] and models [A], that is [B].
        val listToDelete =
            currentEntityList?.filter { it !in models!! }

        Log.d(
            this,
            "old ${currentEntityList?.size} vs new ${models?.size} Delete old models size=${listToDelete?.size}"
        )

        if (listToDelete != null) {
            listToDelete.forEach { model ->
                LocalRepoBase.delete<T>(model.id)
                Log.d(
                    this,
                    "DELETE: ${T::class.simpleName} -> ${model.id}"
                )
            }
        }

        // Models missing from the current list. For current [A, B] and models [A] this is empty,
        // yet the status still reports a change.
        val listToAdd = models?.filter {
            it !in currentEntityList!!
        }
        // Additions are stored only when allowed, while the deletions above happen whatever
        // allowSetNewModels says.
        if (allowSetNewModels) {
            if (listToAdd != null) {
                LocalRepoBase.set(listToAdd)
            }
        }

        // models carries only the additions, not the full new list.
        return SyncStatus(
            modelChanged = true,
            models = listToAdd
        )
    }

	// Stores the entity in the cache for its type, then writes its mapped form to the database.
	suspend inline fun <reified T : BaseEntity> set (
		entity: T
	): Boolean {
		CacheHelper.instance
		val tClassName = T::class.qualifiedName ?: ""
		// The raw map value is read without a cast, so its type can be checked below.
		var tCache = CacheEntity.maps[tClassName]
		
		// A missing entry, or one that is not a CacheEntity, is replaced by a new cache for T.
		if (tCache == null || tCache !is CacheEntity<*>) {
			tCache = CacheEntity<T>(tClassName)
		}
		
		CacheEntity.maps[tClassName] = tCache
		
		(tCache as CacheEntity<T>).put(entity)
		
		// Stays false when the mapper yields null or when DbUtil has no base query for T.
		var isSuccess = false
		
		// The mapper comes from MapperManager, unlike get, which picks mappers from its own table.
		val iDbEntityMapper = MapperManager.getEntityToDbMapper<T>()
		// The cache was updated before this mapping step, so it holds the entity even when mapping
		// or the database write fails.
		val dbEntityResult = iDbEntityMapper.fromEntityToDb(entity)
		
		dbEntityResult?.let {
			if (DatabaseHelper.instance.databaseEngine == null) {
				isSuccess = DbUtil.getBaseQuery(T::class)?.set(it) ?: false
			} else {
				// dbEntityResult is the same value as it inside this block.
				isSuccess = DatabaseHelper.instance.databaseEngine!!.set(T::class, dbEntityResult)
			}
		}
		
		return isSuccess
	}


    // Stores the list in the cache, then writes each entity to the database through its mapper.
    // Once one write fails, the remaining entities are skipped and false is returned.
    suspend inline fun <reified T : BaseEntity> set(lst: List<T>): Boolean {
        var result = true
        CacheHelper.instance
        val key = T::class.qualifiedName ?: ""
        val cacheEntity = CacheEntity.maps[key] as? CacheEntity<T> ?: CacheEntity(key)
        CacheEntity.maps[key] = cacheEntity
        // All entities enter the cache before any database write, so the cache holds the whole
        // list even when the writes stop early.
        cacheEntity.put(lst)
        lst.forEach {
            // Once result is false, later entities are neither mapped nor written. Example: for
            // [A, B, C] where B's write fails, A is written, C is skipped, and false is returned.
            result = if (result) {
                val databaseHelper = DatabaseHelper.instance
                // Mapping happens per entity inside the loop, so a null mapping counts as a failed
                // write.
                val data = MapperManager.getEntityToDbMapper<T>().fromEntityToDb(it)
                if (data != null) {
                    (if (databaseHelper.databaseEngine == null) {
                        DbUtil.getBaseQuery(T::class)?.set(data)
                    } else {
                        databaseHelper.databaseEngine!!.set(T::class, data)
                    }) ?: false
                } else {
                    false
                }
            } else {
                false
            }
        }
        // An empty list returns true without any database call.
        return result
    }

    /**
     * Saves the account, then the account context built from it, to the cache and the local database.
     */
    protected suspend fun setAccount(account: Account, tag: String) {
        // tag only labels the log line.
        Log.d(this, "Set account id=${account.id}, flow = $tag")
        // Two independent writes: first the account, then the account context built from it.
        // Neither result is checked.
        LocalRepoBase.set(account)
        // Store the account context derived from this account as well.
        LocalRepoBase.set(account.toAccountContext())
    }


    /**
     * Keeps the session fields of the stored user, then writes the given user to the cache and the database.
     */
    protected suspend fun updateUser(user: User) {
        Log.d(this, "update user id=${user.id}")

        // Cache bucket for users, created and registered when missing
        fun userCache(): CacheEntity<User> {
            // The bucket is looked up again on every call of this local function, so each use sees
            // whatever cache is registered for User at that moment.
            CacheHelper.instance
            val name = User::class.qualifiedName ?: ""
            @Suppress("UNCHECKED_CAST")
            val cache = CacheEntity.maps[name] as? CacheEntity<User> ?: CacheEntity(name)
            CacheEntity.maps[name] = cache
            return cache
        }

        // Looks for the stored version of the user: the cache first, then the database, whose
        // result is cached when found.
        var cachedUser: User? = userCache().get(user.id)
        if (cachedUser == null) {
            val database = DatabaseHelper.instance
            val dbModel = if (database.databaseEngine == null) {
                DbUtil.getBaseQuery(User::class)?.get(user.id)
            } else {
                database.databaseEngine!!.get(User::class, user.id)
            }
            cachedUser = if (dbModel != null) {
                MapperManager.getEntityToDbMapper<User>().fromDbToEntity(dbModel)
            } else {
                null
            }
            if (cachedUser != null) {
                userCache().put(cachedUser)
            }
        }

        // cachedUser is a nullable var, so the open doAfterGet overload runs here.
        val dbUser = doAfterGet(cachedUser)
        // When a stored user exists, its token, login time, last sync and avatar fields overwrite
        // the incoming user's values, even with null, so callers cannot change those five fields
        // through this method. For a user not stored yet, the incoming values are kept.
        dbUser?.apply {
            user.token = token
            user.loginTime = loginTime
            user.lastSync = lastSync
            user.avatarUrl = avatarUrl
            user.avatarFullPath = avatarFullPath
        }

        // The incoming user, now carrying the kept fields, replaces the cached one before the
        // database write.
        userCache().put(user)

        val database = DatabaseHelper.instance
        val userModel = MapperManager.getEntityToDbMapper<User>().fromEntityToDb(user)
        // When the mapper yields null, only the cache is updated. The database result is not
        // checked.
        if (userModel != null) {
            if (database.databaseEngine == null) {
                DbUtil.getBaseQuery(User::class)?.set(userModel)
            } else {
                database.databaseEngine!!.set(User::class, userModel)
            }
        }
    }
}
