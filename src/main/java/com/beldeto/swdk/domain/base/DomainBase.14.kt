package com.beldeto.swdk.domain.base

import com.beldeto.swdk.auth.v2.contracts.ble.ILeashingService
import com.beldeto.swdk.auth.v2.contracts.ble.IManagementService
import com.beldeto.swdk.auth.v2.contracts.ble.IScanningService
import com.beldeto.swdk.auth.v2.service.ble.LeashingService
import com.beldeto.swdk.auth.v2.service.ble.ManagementService
import com.beldeto.swdk.auth.v2.service.ble.ScanningService
import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.domain.repository.LocalRepoManager
import com.beldeto.swdk.domain.repository.RemoteRepoManager
import com.beldeto.swdk.domain.repository.contracts.local.IIdentitySystemLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.IUserLocalRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IDeviceInfoRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IDeviceSettingsRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IEventReportRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IIdentitySystemRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ISensorProfileRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ISensorRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ISensorUpdateFirmwareRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IUserRemoteRepo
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
import com.beldeto.swdk.infrastructure.device.contracts.IDeviceAdapter
import com.beldeto.swdk.infrastructure.keychain.IKeyChainAdapter
import com.beldeto.swdk.infrastructure.location.ILocationAdapter
import com.beldeto.swdk.infrastructure.motion.IMotionAdapter
import com.beldeto.swdk.infrastructure.network.contracts.INetworkAdapter
import com.beldeto.swdk.infrastructure.notification.INotificationAdapter
import com.beldeto.swdk.infrastructure.webview.IWebViewAdapter
import com.beldeto.swdk.otherInfrastructure.zipFile.ZipFileAdapter
import com.beldeto.swdk.utils.file.FileAdapter
import com.beldeto.swdk.utils.permission.PermissionAdapter

/**
 * Shared base that exposes adapters, services and repositories to domain classes. The `by lazy`
 * members are built on first access, not at construction, and then cached per object.
 * Initialisation is synchronised by default. If an initialiser or its `as` cast throws, nothing is
 * cached and the next access tries again.
 */
abstract class DomainBase: Base() {
    /*  Infrastructure
    ----------------------------------------------------------------- */
    protected val notificationAdapter: INotificationAdapter by lazy {infraAdapter(INotificationAdapter::class) as INotificationAdapter}

    /**
     * The application context is passed here so the adapter never holds a shorter-lived context.
     * The device and location adapters below receive `context` itself.
     */
    protected val networkAdapter: INetworkAdapter by lazy { infraAdapter(INetworkAdapter::class, context.applicationContext) as INetworkAdapter }
    protected val motionAdapter: IMotionAdapter by lazy { infraAdapter(IMotionAdapter::class, context.applicationContext) as IMotionAdapter }

    protected val fileAdapter: FileAdapter by lazy {FileAdapter(context)}

    val deviceAdapter: IDeviceAdapter by lazy { infraAdapter(IDeviceAdapter::class, context) as IDeviceAdapter }

    protected val keyChainAdapter: IKeyChainAdapter by lazy { infraAdapter(IKeyChainAdapter::class) as IKeyChainAdapter }

    protected val permissionAdapter: PermissionAdapter by lazy { PermissionAdapter(context) }
    protected val locationAdapter: ILocationAdapter by lazy{ infraAdapter(ILocationAdapter::class, context) as ILocationAdapter }
    /**
     * Properties written as a getter over a delegate read `.value` on every access instead of
     * caching in this class. The object returned is whatever the delegate currently holds.
     */
    protected val webviewAdapter: IWebViewAdapter
        get() = webviewAdapterDelegate.value
    protected val zipFileAdapter: ZipFileAdapter
        get() = zipFileAdapterDelegate.value
    /**
     * Reading `platform` or `udid` creates `deviceAdapter` if it does not exist yet. Both values
     * come from its cached device info, not a fresh query.
     */
    protected val platform: TargetPlatform
        get() = deviceAdapter.cacheDeviceInfo.platform
    protected val udid: String
        get() = deviceAdapter.cacheDeviceInfo.udid

    /*  Service
    ----------------------------------------------------------------- */
    val deviceInfoSvc: IDeviceInfo by lazy { service(IDeviceInfo::class) as IDeviceInfo }

    protected val deviceSettingsSvc: IDeviceSettings by lazy{ service(IDeviceSettings::class) as IDeviceSettings }

    /**
     * Only the `service` held by the singleton at first access is kept. If the singleton later
     * exposes a different one, this property still returns the first.
     */
    val leashingService: ILeashingService by lazy { LeashingService.getInstance().service }

    val scanningService: IScanningService by lazy { ScanningService.getInstance().service }

    protected val managementService: IManagementService by lazy { ManagementService.getInstance().service }

    val identitySystemService: IIdentitySystem by lazy{ service(IIdentitySystem::class) as IIdentitySystem }
    protected val sensorSvc: ISensor by lazy { service(ISensor::class) as ISensor }
    protected val eventReportingSvc: IEventReporting by lazy { service(IEventReporting::class) as IEventReporting }
    protected val sessionHelper: ISessionHelper
        get() = sessionHelperDelegate.value
    protected val sessionSvc: ISession
        get() = sessionSvcDelegate.value
    protected val userSvc: IUser
        get() = userSvcDelegate.value
    protected val walletSettingSvc: IWalletSetting
        get() = walletSettingSvcDelegate.value
    protected val xamarinDbHelper: IXamarinDb
        get() = xamarinDbHelperDelegate.value

    /*  RemoteRepo
    ----------------------------------------------------------------- */
    val eventReportRemoteRepo: IEventReportRemoteRepo by lazy {
        // The first `getInstance()` returns the manager. The second looks up the repository
        // registered for the interface, and the cast fails if it is of another type.
        RemoteRepoManager.getInstance().getInstance(IEventReportRemoteRepo::class) as IEventReportRemoteRepo
    }
    protected val deviceInfoRemoteRepo: IDeviceInfoRemoteRepo by lazy{ RemoteRepoManager.getInstance().getInstance(IDeviceInfoRemoteRepo::class) as IDeviceInfoRemoteRepo }
    protected val deviceSettingsRemoteRepo: IDeviceSettingsRemoteRepo by lazy { RemoteRepoManager.getInstance().getInstance(IDeviceSettingsRemoteRepo::class) as IDeviceSettingsRemoteRepo }
    protected val identitySystemRemoteRepo: IIdentitySystemRemoteRepo by lazy { RemoteRepoManager.getInstance().getInstance(IIdentitySystemRemoteRepo::class) as IIdentitySystemRemoteRepo }
    protected val sensorProfileRemoteRepo: ISensorProfileRemoteRepo
        get() = sensorProfileRemoteRepoDelegate.value
    protected val sensorRemoteRepo: ISensorRemoteRepo
        get() = sensorRemoteRepoDelegate.value
    protected val sensorUpdateFirmwareRemoteRepo: ISensorUpdateFirmwareRemoteRepo
        get() = sensorUpdateFirmwareRemoteRepoDelegate.value
    protected val userRemoteRepo: IUserRemoteRepo
        get() = userRemoteRepoDelegate.value

    /*  LocalRepo
    ----------------------------------------------------------------- */
    protected val identitySystemLocalRepo: IIdentitySystemLocalRepo by lazy { LocalRepoManager.getInstance().getInstance(IIdentitySystemLocalRepo::class) as IIdentitySystemLocalRepo }
    protected val userLocalRepo: IUserLocalRepo
        get() = userLocalRepoDelegate.value


    /**
     * Returns the `isNotSafetrustApp` flag as it stands. The first call creates `deviceInfoSvc`.
     */
    protected fun isSwdk(): Boolean {
        return deviceInfoSvc.cacheDeviceInfo.isNotSafetrustApp
    }

    /**
     * True only for `AppMode.Testing`. Every other mode returns false.
     */
    protected fun isTesting(): Boolean {
        return context.appMode == AppMode.Testing
    }

    protected fun isWalletApp(): Boolean {
        return deviceInfoSvc.cacheDeviceInfo.isWalletApp
    }
}
