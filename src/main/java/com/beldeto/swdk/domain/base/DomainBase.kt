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

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import java.io.File
import kotlin.reflect.KClass

/**
 * Abstract base that exposes infrastructure adapters, domain services and repositories as lazy
 * properties. Each one is resolved on its first access and then cached for the lifetime of this
 * instance. Kotlin's default lazy is synchronized, so concurrent first reads resolve once. If an
 * initializer throws, nothing is cached and the next access runs it again.
 */
abstract class DomainBase : Base() {

    /**
     * One shared Json configuration used by both toJson and fromJson. Changing these flags changes
     * what every caller can encode and decode.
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
        // Resolved through infraAdapter with no context argument, like the webview, key chain,
        // biometric, apps and CMS adapters.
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
        // Resolved through credentialManager rather than infraAdapter or service.
        credentialManager(AppleAccessService::class)
    }

    /*
        ******************************************************
               ::::: NETWORK ADAPTER :::::
        ******************************************************
        */
    val networkAdapter: INetworkAdapter by lazy {
        // Passes the application context rather than context itself, so any reference the adapter
        // keeps is to the application-wide context.
        infraAdapter(
            INetworkAdapter::class,
            context.applicationContext
        )
    }


    val motionAdapter: IMotionAdapter by lazy {
        // Also takes the application context, the same as the network and clipboard adapters.
        infraAdapter(
            IMotionAdapter::class, context.applicationContext
        )
    }



    /*
    ******************************************************
           ::::: CLIPBOARD MANAGER :::::
   ******************************************************
   */
    val clipBoardManager: IClipBoardManager by lazy {
        infraAdapter(
            IClipBoardManager::class,
            context.applicationContext
        )
    }


    /*
   ******************************************************
          ::::: CREDENTIAL HELPERS :::::
  ******************************************************
  */
    /** CREDENTIAL HELPERS  */
    val credentialHelper: CredentialHelper by lazy {
        // Built directly, not looked up, so each DomainBase instance holds its own
        // CredentialHelper.
        CredentialHelper()
    }


    /*
   ******************************************************
          ::::: FILE SYSTEM ADAPTER :::::
   ******************************************************
   */
    val fileAdapter: FileAdapter by lazy {
        // Built directly with context instead of being looked up through infraAdapter. Each
        // DomainBase instance gets its own FileAdapter.
        FileAdapter(context)
    }


    /*
     ******************************************************
            ::::: FILE ZIP FILE ADAPTER :::::
    ******************************************************
    */
    val zipFileAdapter: ZipFileAdapter by lazy {
        // The result of sharingInfraManager is cast to ZipFileAdapter. If it is some other type,
        // the first access throws ClassCastException, and because of lazy every later access
        // retries the lookup.
        sharingInfraManager(ZipFileAdapter::class,context) as ZipFileAdapter
    }

    /*
***********************************************************************
               ::::: INFO ADAPTER :::::
***********************************************************************
*/
    val deviceAdapter: IDeviceAdapter by lazy {
        // Unlike the network, motion and clipboard adapters, this one receives context directly,
        // not its application context.
        infraAdapter(IDeviceAdapter::class, context)
    }


    /*
***********************************************************************
       ::::: WEB VIEW ADAPTER :::::
***********************************************************************
*/
    val webviewAdapter: IWebViewAdapter by lazy {
        infraAdapter(IWebViewAdapter::class)
    }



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
        // Resolved through service() like the domain services, although it is grouped with the
        // helpers.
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

    val cmsAdapter: ICmsAdapter by lazy {
        infraAdapter(ICmsAdapter::class)
    }


    val permissionAdapter: PermissionAdapter by lazy {
        // Constructed per DomainBase instance with context, not resolved through infraAdapter.
        PermissionAdapter(context)
    }

    val locationAdapter: ILocationAdapter by lazy {
        // Receives context directly, as deviceAdapter does.
        infraAdapter(ILocationAdapter::class, context)
    }

    /*
    ******************************************************
             ::::: SESSION SERVICE :::::
    ******************************************************
    */
    val sessionSvc: ISession by lazy {
        // Session and session helper are two separate lookups and two separate cached instances.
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
        // Repositories come from the shared RemoteRepoManager instance, not from service(). All
        // remote repo properties below follow this pattern.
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
        // The type is inferred from getService(). This one is reached through
        // LeashingService.Instance, while the scanning, beacon and management services use
        // instance.
        LeashingService.Instance.getService()
    }

    /*
          ******************************************************
                   :::::  SCANNING  SERVICE :::::
          ******************************************************
          */

    val scanningService by lazy {
        // The type is inferred from getService() on the shared ScanningService.instance.
        ScanningService.instance.getService()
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
    /*
   ******************************************************
          ::::: EVENT REPORT REMOTE REPO :::::
   ******************************************************
   */
    val eventReportRemoteRepo: IEventReportRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(IEventReportRemoteRepo::class)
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
        // Local repositories come from the shared LocalRepoManager instance. This is kept separate
        // from RemoteRepoManager so the local and remote contracts resolve independently.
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
        service(IConfiguration::class)
    }


    /*
        ******************************************************
                ::::: CONFIG SERVER API SERVICE :::::
        ******************************************************
        */
    val configServerApiSvc: IConfigService by lazy {
        // Resolved through serverApiService, not service(). This gives a server API contract
        // rather than a domain service.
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
        // The property name says apple access, but the contract resolved is IAccessPassRemoteRepo.
        RemoteRepoManager.instance.getInstance(IAccessPassRemoteRepo::class)
    }


    ///**************************************************************
    // ********************* UTILS METHODS **************************
    // */


    /**
     * Serialize data into JSON format
     */
    fun <T : Any> Any?.toJson(clazz: KClass<T>): String? {
        // A null receiver yields null without touching the serializer. Because every failure also
        // yields null, callers cannot tell an absent value from one that failed to encode.
        return this?.let {
            try {
                // Generics are erased, so the cast to T checks nothing here. A receiver that does
                // not match clazz fails inside encodeToString instead. A class with no serializer
                // makes clazz.serializer() throw. Both failures land in the catch below.
                serializer.encodeToString(clazz.serializer(), it as T)
            } catch (ex: Exception) {
                null
            }
        }
    }


    /**
     * Deserialize JSON into an object of the specified type
     */
    fun <T : Any> String?.fromJson(clazz: KClass<T>): T? {
        // A null receiver returns null, and so does any decoding exception. A null result does not
        // show which case occurred.
        return this?.let {
            try {
                // Malformed input, a missing required field or an empty string makes decoding
                // throw, so the result is null. Keys that T does not declare are skipped because
                // ignoreUnknownKeys is set.
                serializer.decodeFromString(clazz.serializer(), it)
            } catch (ex: Exception) {
                null
            }
        }
    }


    /**
     * The receiver is a file path. A relative path is resolved against the process working
     * directory.
     */
    fun String.deleteFile() {
        val file = File(this)
        // A missing file is a no-op. The Boolean from delete() is dropped, so a failed delete,
        // such as a non-empty directory, passes silently.
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Function to copy data into the clipboard
     */
    fun copyToClipboard(content: Any?) {
        // The adapter is read before the null check, so even a null content resolves the clipboard
        // manager on first use.
        val clipBoard = clipBoardManager

        // Null content copies nothing and leaves the clipboard unchanged.
        content?.let {
            // Content must be a String. Any other non-null type throws ClassCastException here,
            // and this function does not catch it.
            clipBoard.copyToClipboard(it as String)
        }
    }



    /**
     * Function to read the current clipboard content
     */
    fun getClipboardContent(): String? {
        // Passes through whatever the adapter returns, including null, with no conversion.
        return clipBoardManager.getClipboardContent()
    }
}
