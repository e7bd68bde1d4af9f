/*
 * Runs the SDK session lifecycle as a singleton: it initializes storage, start-up checks, logging,
 * BLE services and server validation, starts a session, reacts to the app's launch, background,
 * foreground and terminate callbacks, and signs users out while deleting their data. The session
 * state lives in sessionState, and every change made through updateSession is published on the
 * "SESSION_STATE" channel of NotificationCenter. lastRetrieveTime is filled by the ApiClient
 * callback, read back from the stored AppState and saved again on background and terminate.
 * Storage access follows one pattern throughout: touch CacheHelper.instance, look up
 * CacheEntity.maps by the entity's qualified class name, and when the cache has nothing fall back
 * to the database engine or to the DbUtil base query, then refill the cache. initialize or
 * initDatabase has to run before startSession, and startSession only does real work when
 * isSessionValid holds.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.repository.consts.Const
import com.beldeto.swdk.auth.v2.service.ble.BeaconService
import com.beldeto.swdk.auth.v2.service.ble.LeashingService
import com.beldeto.swdk.auth.v2.service.ble.ScanningService
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.app.SessionState
import com.beldeto.swdk.domain.entities.common.enums.AppStartUpCode
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.enums.AppSecurityType
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.domain.services.helpers.app.UIEventsManager
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.native_.AtomicRef
import kotlinx.coroutines.sync.Mutex
import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.entities.CredentialKeyPair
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
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.repository.LocalRepoManager
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSettingLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSystemLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.sensor.ISensorLocalRepo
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
import kotlin.reflect.KClass
import android.app.Application
import com.beldeto.swdk.domain.entities.configuration.enums.LogLevel
import com.beldeto.swdk.domain.repository.remote.helper.UserScopeManager
import com.beldeto.swdk.domain.services.helpers.app.AppEventHandler
import com.beldeto.swdk.utils.coroutine.background
import kotlinx.coroutines.Dispatchers
import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.utils.coroutine.custom
import kotlinx.coroutines.withContext
import com.beldeto.swdk.domain.entities.device.HardwareInfo
import com.beldeto.swdk.domain.services.helpers.user.UserDomainHelper
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventType
import com.beldeto.swdk.domain.entities.event.wallet.tag.EventTagRequest
import com.beldeto.swdk.domain.entities.event.wallet.tag.EventTagResponse
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventResult
import com.beldeto.swdk.domain.entities.notification.LaunchOptions
import com.beldeto.swdk.domain.services.ServiceUtil
import com.beldeto.swdk.domain.services.helpers.app.AppHelper
import com.beldeto.swdk.domain.services.helpers.ble.AppBleState
import com.beldeto.swdk.domain.services.helpers.event.wallet.WalletTrackingEvent
import com.beldeto.swdk.infrastructure.base.IInfraBase
import kotlinx.coroutines.delay
import com.beldeto.swdk.base.CoreBuildConfig
import com.beldeto.swdk.domain.entities.ble.adapter.SdkInfo
import com.beldeto.swdk.domain.entities.event.reporting.enums.SdkMode
import com.beldeto.swdk.domain.entities.session.enums.SessionStatus
import com.beldeto.swdk.domain.services.helpers.Observer
import kotlinx.coroutines.sync.withLock
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.domain.services.helpers.ble.LeashingUtils

/**
 * The [SessionImpl] class conforms to the [ISession] interface.
 */
class SessionImpl private constructor() : DomainBase(), ISession {

    /**
     * Holds the lazily built shared instance; the constructor is private, so callers reach the
     * session through instance, which Kotlin's default lazy mode builds once even when several
     * threads access it first.
     */
    companion object {
        private const val INIT_DB_RETRY = 3
        // 3 hours
        private const val LOCAL_TIME_DIFF_TO_SERVER_TIME_OFFSET: Int = 3 * (60 * 60 * 1000 /* per hour*/)

        val instance: SessionImpl by lazy { SessionImpl() }

        private val instanceDelegate: Lazy<SessionImpl> = lazy {
            SessionImpl()
        }
}

    /**
     * Held for the whole of startSessionLocal, so two startSession calls never run the sync and
     * BLE start-up at the same time; isStartingSession exposes its locked flag.
     */
    private val concurrentMutex = Mutex()

    /**
     * The UI callback set by registerPasscodeEvent, invoked by checkAppSecurity with the current
     * security type; the AtomicRef lets the write and the reads made inside coroutines go through
     * one shared reference, and a null value means no prompt is shown.
     */
    private val securityPasscodeEvent: AtomicRef<((AppSecurityType) -> Unit)?> =
        AtomicRef(null)

    /**
     * Milliseconds of the last server time report; every check treats any value <= 0, including
     * this Long.MIN_VALUE start value, as unknown.
     */
    private var lastRetrieveTime: Long = Long.MIN_VALUE


    /**
     * Only updateSession changes this within the class; it moves from Idle through the Initialized
     * states and back to Idle on a full sign-out.
     */
    override var sessionState: SessionState = SessionState.Idle

    /**
     * Serializes signOutAndClearSession, so a downgrade sign-out, an error-driven sign-out and a
     * last-user sign-out cannot interleave their deletes and the database close.
     */
    private val signOutLocker = Mutex()

    /**
     * Registers a global hook on ApiClient, so each server time the client reports lands in
     * lastRetrieveTime; a later constructed instance would replace the hook.
     */
    init {

        // Keep the time of the last server time update reported by the API client
        ApiClient.updateServerTime = {
            lastRetrieveTime = it
        }

    }

    /**
     * Fire-and-forget: the caller returns before the configuration comparison has finished.
     */
    private fun checkAndNotifyIfConfigurationChanged() {
        startCoroutine {
            configurationSvc.checkAndNotifyIfConfigurationChanged()
        }
    }

    /**
     * Decides the outcome of a foreground or session start: when no passcode re-validation is due,
     * start-up is reported as successful straight away; otherwise the UI is asked for the passcode
     * and the coroutine suspends until the configuration service returns the result.
     */
    private fun checkAppSecurity(){
        Log.d(this, "checkAppSecurity...")
        startCoroutine {
            val passcode = configurationSvc.getPasscode()
            // The negation sends the no-prompt branch when mustValidateAgain is false for the
            // current time.
            if(!passcode?.mustValidateAgain(Utility.now)!!){
                Log.d(this@SessionImpl, "checkAppSecurity... none validate")
                updateEndStartApp(true, AppStartUpCode.User)

            } else {
                Log.d(this@SessionImpl, "checkAppSecurity... show validate")
                var type = configurationSvc.getCurrentAppSecurityType()
                // For the SWDK app package the callback is posted through UIEventsManager; for
                // other packages it runs directly on the coroutine's thread.
                if(deviceAdapter.getCacheDeviceInfo().appPackageType.isSwdkApp())
                    UIEventsManager.submitEventToUI {
                        securityPasscodeEvent.value?.invoke(type)
                    }
                else
                    securityPasscodeEvent.value?.invoke(type)

                // Suspends until the security check completes; only ErrorCode.Success counts as a
                // successful start, and any other code is sent along as the failure reason.
                var code = configurationSvc.waitForAppSecurityChecked()
                updateEndStartApp(code == ErrorCode.Success, AppStartUpCode.User, code)
            }
        }

    }

    /**
     * Runs the clock check first and the jailbreak check second; each failure first reports a
     * failed start-up event and then rethrows, so doInitialize stops before the logger, BLE or
     * server set-up runs. Testing mode skips both checks.
     */
    private suspend fun checkStartup() {
        if (isTesting()) {
            return
        }
        try {
            checkValidTime()
        } catch (ex: ErrorDetail) {
            updateEndStartApp(false, AppStartUpCode.User, ex.errorCode)
            throw ex
        }

        try {
            val checkJailBook = configurationSvc.checkJailBroken()
            Log.d(this@SessionImpl, "checkSecurity - checkJailBroken: ${checkJailBook}")
            if (checkJailBook)
                // Thrown inside the try so the catch below reports it exactly like a clock
                // failure; exceptions from checkJailBroken that are not ErrorDetail pass through
                // without a start-up event.
                throw ErrorDetail(
                    errorCode = ErrorCode.JailbrokenError
                )
        } catch (ex: ErrorDetail) {
            updateEndStartApp(false, AppStartUpCode.User, ex.errorCode)
            throw ex
        }

    }

    /**
     * Loads the last retrieve time from the stored [AppState] if not known yet and
     * throws [ErrorCode.TimeMismatchError] when the device clock is more than
     * three hours behind it.
     */
    private suspend fun checkValidTime() {
        // The stored AppState is consulted only while no time is known in memory, so a value
        // reported by ApiClient takes precedence.
        if (lastRetrieveTime <= 0) {
            LocalRepoBase.get<AppState>("ID")?.let {
                lastRetrieveTime = it.lastRetrieveTime
            }
        }
        // With no reference time at all the check passes, for example on a first install.
        if (lastRetrieveTime <= 0) return
        // 3600000 * 3 = 10,800,000 ms, i.e. three hours. With lastRetrieveTime = 1,000,000,000 and
        // a clock at 989,000,000, the sum is 999,800,000, which is below the reference, so
        // TimeMismatchError is thrown; a clock at 989,200,000 gives exactly 1,000,000,000 and
        // passes.
        val isTimeValid = Utility.currentMilliSecs + 3600000 * 3 >= lastRetrieveTime
        Log.d(this, "checkValidTime - isValid: $isTimeValid")
        if (!isTimeValid) throw ErrorDetail(errorCode = ErrorCode.TimeMismatchError)
    }

    // region USER DATA
    /**
     * Delete all data that belong to an user.
     */
    private suspend fun deleteDataBelongUser(user: User) {
        // Deletes in this order: credential systems and credential settings, then wallet setting
        // and user context from both cache and database, the organization's sensors, the user's
        // credentials, and finally the account when no matching user is left. The user record
        // itself is removed whether this succeeds or fails.
        try {
            Log.d(this,"deleteDataBelongUser userId=${user.id}")
            localRepo<ICredentialSystemLocalRepo>().deleteAllByUser(user.id)
            localRepo<ICredentialSettingLocalRepo>().deleteAllByUser(user.id)

            cacheOf(WalletSetting::class).delete(user.id)
            deleteFromDb(WalletSetting::class, user.id)

            cacheOf(UserContext::class).delete(user.id)
            deleteFromDb(UserContext::class, user.id)

            // Sensors are stored per organization; a user with no organizationId skips this step.
            user.organizationId?.let {
                localRepo<ISensorLocalRepo>().deleteAllByOrg(it)
            }

            credentialSvc.deleteCredentialBelongUser(user.id)
            // When the User cache holds nothing, every User row is loaded from the database,
            // mapped, and pushed into the cache with syncAll, whose return value is then used as
            // the list.
            val users = cacheOf(User::class).getAll()
                ?: cacheOf(User::class).syncAll(mapToEntities(User::class, dbGetAll(User::class)))

            // Keeps the users that share the deleted user's account and are not universal; the
            // account is only removed when this list is null or empty.
            val remainUsers = doAfterGet(users)?.map { it as User }?.filter {
                it.accountId == user.accountId && it.isUniversalUser != true
            }
            Log.d(this, "deleteDataBelongUser remaining=${remainUsers?.size}")

            if (remainUsers.isNullOrEmpty()) {
                val accounts = cacheOf(Account::class).getAll()
                    ?: cacheOf(Account::class).syncAll(mapToEntities(Account::class, dbGetAll(Account::class)))
                // The account and its AccountContext are deleted from both cache and database
                // under the account id, which is the key they are stored by.
                doAfterGet(accounts)
                    ?.map { it as Account }
                    ?.find { it.id == user.accountId }
                    ?.let {
                        cacheOf(Account::class).delete(it.id)
                        deleteFromDb(Account::class, it.id)

                        cacheOf(AccountContext::class).delete(it.id)
                        deleteFromDb(AccountContext::class, it.id)
                    }
            }
        } catch (error: Throwable) {
            // The user record is removed even when a step above fails, and then the original error
            // is rethrown to signOut.
            removeUser(user)
            throw error
        }

        removeUser(user)
    }

    /**
     * Remove user from cache and database.
     */
    private suspend fun removeUser(user: User) {
        // The cache goes first and the database second; "USER_REMOVED" is sent with the id only
        // after both deletes have returned.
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
        // The key is the fully qualified class name, the same key that the inline lookups
        // elsewhere in this class build; a class without one maps to the empty key. A missing
        // entry, or one whose cast fails, is replaced by a new CacheEntity that is stored in the
        // map so later calls share it.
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
        // With no database engine the DbUtil base query for the type is used; when that query is
        // null too, the delete is skipped without an error.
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
        // Uses the same engine-or-DbUtil dispatch as deleteFromDb; a null result means no query
        // was available, and mapToEntities turns that into an empty list.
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
        // Returning early here means no mapper is looked up, so a type without a mapper only fails
        // when there are rows to map.
        if (objects == null) return emptyList()
        val res = ArrayList<T>()
        // The mapper is resolved again for every row; when mapperFor returns null, the cast to a
        // non-null IDbEntityMapper throws NullPointerException. Rows that the mapper turns into
        // null are dropped, so three rows with one unmappable row give a list of two.
        objects.forEach {
            @Suppress("UNCHECKED_CAST")
            val mapper = mapperFor(type) as IDbEntityMapper<Any, Any>
            @Suppress("UNCHECKED_CAST")
            (mapper.fromDbToEntity(it) as T?)?.let { item -> res.add(item) }
        }
        return res
    }

    /**
     * Matches the exact KClass, so a subclass of a listed entity falls to the else branch; the
     * three event stats classes share WalletEventMapper. Each call builds a new mapper instance,
     * and an unknown type is logged and gives null.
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
            EventStats::class, BleEventStats::class, ApiEventStats::class -> WalletEventMapper()
            else -> {
                Log.e(MapperManager, "${type.simpleName} has no implementation")
                null
            }
        }
    }

    /**
     * Set-up runs in a fixed order: storage first, because updateBeginStartApp and checkStartup
     * read from it; then the start-up checks, which may throw and end the whole call; then logging
     * and BLE; then migrations, session validation and the server handshake; and last the
     * downgrade handling.
     */
    private suspend fun doInitialize(appContext: Application,credentialManagerServiceUrl: String,applicationUUID: String,sdkUUID: String, forceValidateServer: Boolean = false) {
        Log.d(this,"initialize(): context: ${Base.context} - url: ${credentialManagerServiceUrl} - applicationUUID: ${applicationUUID} - sdkUUID: ${sdkUUID}")
        UserScopeManager.clearAll()
        // initDatabase also stores appContext as the application context before the database
        // retries start.
        initDatabase(appContext)
        updateBeginStartApp()
        checkStartup()
        // Testing mode writes a LogEntity at LogLevel.All to both cache and database and forces
        // debug logging; it never asks for notification permission and never starts BLE.
        if(isTesting()){
            val item = LogEntity().apply {  logLevel = LogLevel.All }
            LocalRepoBase.setCache(item)
            DatabaseHelper.instance.set(item)
            configurationSvc.initLogger(true, true)
        }else{
            Log.d(this,"initialize......request notification.......")
            notificationAdapter.requestNotificationPermission()
            initBleModule()
            configurationSvc.initLogger()
            configurationSvc.enableSupportLog(true)
        }
        configServerApiSvc.setDebugLog(Log::d)
        configServerApiSvc.setVerboseLog(Log::v)

        // The two setting migrations always run, but the network adapter is only initialized when
        // no Xamarin database migration took place.
        val isMigrated = sessionHelper.tryMigrateDbFromXamarin()
        sessionHelper.tryMigrateWalletSetting()
        sessionHelper.tryMigrateCredentialSetting()
        if (!isMigrated) networkAdapter.initialize()

        // An existing valid session skips the server handshake. Otherwise the handshake's JWT,
        // when it is non-empty, is stored with the URL and UUIDs as the ServerApiContext "ID"
        // record, and the state becomes Invalid either way because no user has signed in yet.
        if(isSessionValid()){
            updateSession(SessionState.Initialized.Valid)
        }
        else{
            val jwt = sessionHelper.doInitialize(credentialManagerServiceUrl, applicationUUID, sdkUUID,forceValidateServer)
            if(jwt.isNotEmpty()){
                // Saving to database (Local)
                val apiItem = ServerApiContext(credentialManagerServiceUrl, applicationUUID, sdkUUID, jwt)
                LocalRepoBase.setCache(apiItem)
                DatabaseHelper.instance.set(apiItem)
            }
            updateSession(SessionState.Initialized.Invalid)
        }

        // Launched in its own background scope and not awaited, so doInitialize can return before
        // the cleanup finishes.
        startCoroutineNewScope(background, action = startupTask())

        // App downgrade
        if (!isAppDowngrade()){
            credentialSvc.registerHceAidForSwdk(sdkUUID) // Register SDK uuid as HCE AID
        }
        else{
            Log.d(this,"App downgrade detected. Clearing session...")
            sessionSvc.signOutAndClearSession()
        }
    }

    /**
     * Hooks session errors into sign-out. The first handler returns true, claiming the error, only
     * when manualError is present; the second runs on the main dispatcher. Stored offline events
     * are re-sent only when the SDK is not in offline mode.
     */
    private suspend fun doRegisterEvent() {
        // Listen for errors
        AppEventHandler.instance.listenError(
            {code,error, manualError->
                if(manualError != null){
                    // manualError is passed as the user id of the session to end, so only that
                    // user is signed out, through terminateUser.
                    startCoroutine(action = listenErrorTask(code, manualError))
                    true
                }else{
                    false
                }
            },
            {
                // Each such error broadcasts its code on "SIGN_OUT_EVENT" and then clears the
                // whole session.
                startCoroutineNewScope(Dispatchers.Main, action = mainErrorTask(it))
            }
        )
        // Only when not in offline mode
        if(!Base.context.isOfflineMode) {
            startCoroutineNewScope(background, action = offlineEventTask())
        }
    }

    /**
     * Returns the non-universal users still stored after a deletion. When there are none, or the
     * user list is null, the whole session is cleared and an empty list is returned, so signOut
     * then skips re-authentication.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun handleAfterDeleteUser(): List<User> {
        CacheHelper.instance
        val cacheKey = User::class.qualifiedName ?: ""
        val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<User> ?: CacheEntity(cacheKey)
        CacheEntity.maps[cacheKey] = cacheEntity

        // Fall back to the database when the cache holds nothing, then refill the cache
        val users = doAfterGet(cacheEntity.getAll() ?: run {
            // Inline cache fallback: rows come from the engine or the DbUtil query, are mapped
            // with the MapperManager User mapper, rows that map to null are dropped, and the
            // result is synced into the shared User cache.
            CacheHelper.instance
            val databaseHelper = DatabaseHelper.instance
            val records = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(User::class)?.getAll()
            } else {
                databaseHelper.databaseEngine!!.getAll(User::class)
            }
            val mappedUsers: List<User> = if (records == null) {
                emptyList()
            } else {
                val list = ArrayList<User>()
                for (record in records) {
                    val mapper = MapperManager.getEntityToDbMapper<User>()
                    val entity = mapper.fromDbToEntity(record)
                    if (entity != null) {
                        list.add(entity)
                    }
                }
                list
            }
            val syncKey = User::class.qualifiedName ?: ""
            val syncEntity = CacheEntity.maps[syncKey] as? CacheEntity<User> ?: CacheEntity(syncKey)
            CacheEntity.maps[syncKey] = syncEntity
            syncEntity.syncAll(mappedUsers)
        })

        // A null user list gives a null filter result, which the check below treats like an empty
        // one.
        val notUniversalUsers = users?.filter { it.isNotUniversal() }
        if (!notUniversalUsers.isNullOrEmpty()) {
            return notUniversalUsers
        }

        signOutAndClearSession()
        return emptyList()
    }


    /**
     * Does nothing in testing mode or when there is no application context. While the tutorial is
     * still due, BLE stays off; in the SWDK app the flag is cleared here, so the next call, for
     * example from startBleService, starts the services.
     */
    private suspend fun initBleModule() {
        if (isTesting()) return
        val appContext = (Base.context.applicationContext ?: return)

        // The BLE module is not started while the tutorial is still to be shown
        if (configurationSvc.shouldShowTutorial()) {
            if (isSwdk())
                configurationSvc.setShouldShowTutorial(false)
        } else {
            Log.d(this, "initBleModule()")


            // The three BLE services are initialized on the custom dispatcher, and the caller
            // waits until all three have returned.
            withContext(custom) {
                initBleServices(appContext)
            }
        }
    }

    /**
     * Offline set-up: the context is marked offline before anything else, so later checks of
     * isOfflineMode, such as the one in doRegisterEvent, skip server work. Outside testing mode
     * the database and BLE are initialized before the logger; in either mode the Xamarin migration
     * and cleanup run last.
     */
    private suspend fun initOfflineApp(appContext: Application) {
        setApplicationContext(appContext = appContext, offlineMode = true)

        notificationAdapter.requestNotificationPermission()

        // Testing mode never runs initDatabaseAndBleServices; it only turns on verbose logging.
        if (Base.context.appMode == AppMode.Testing) {
            // Testing mode forces logging on with debug output and wires both server API log
            // levels to Log.
            configurationSvc.initLogger(forceSet = true, enableDebug = true)
            configServerApiSvc.setVerboseLog(Log.Companion::v)
            configServerApiSvc.setDebugLog(Log.Companion::d)

        } else {
            withContext(custom) {
                initDatabaseAndBleServices(appContext)
            }
            configurationSvc.initLogger()
        }

        // First attempt to transfer old data from Xamarin
        sessionHelper.tryMigrateDbFromXamarin()

        // Attempt to remove old data that could be left from the Xamarin app
        sessionHelper.tryCleanUpOldXamarinResource()

    }

    // region Utilities

    /**
     * Checks if the app was downgraded
     *
     * @return True if there was a downgrade, false otherwise
     */
    private suspend fun isAppDowngrade(): Boolean {
        // Access local storage
        val readHelper = DatabaseHelper.instance
        // Reads the stored ConfigurationInfo "ID" record directly from the database, not from the
        // cache.
        val dbObject: Any? =
            if (readHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(ConfigurationInfo::class)?.get("ID")
            } else {
                readHelper.databaseEngine!!.get(ConfigurationInfo::class, "ID")
            }
        val entity = dbObject?.let {
            MapperManager.getEntityToDbMapper<ConfigurationInfo>().fromDbToEntity(it)
        }
        // Returns before the try block, so when no configuration has been saved yet the finally
        // block does not run and no version is written here.
        val savedConfiguration = doAfterGet(entity) ?: return false

        // Get current version
        val cacheDeviceInfo: HardwareInfo = deviceInfoSvc.getCacheDeviceInfo()
        val currentBuildNumber = cacheDeviceInfo.appBuildNumber
        val currentAppVersion = cacheDeviceInfo.appVersion

        Log.d(this, "isAppDowngrade: current=[$currentAppVersion-$currentBuildNumber] vs saved=[${savedConfiguration.appVersion}-${savedConfiguration.appBuildNumber}]")

        try {
            // Check versions
            if (Utility.compareVersions(currentBuildNumber, savedConfiguration.appBuildNumber) < 0) {
                return true
            }
            return Utility.compareVersions(currentAppVersion, savedConfiguration.appVersion) < 0
        } catch (e: Exception) {
            // Error
            Log.e(this, "Error while checking app downgrade: $e")
            // A version string that compareVersions cannot handle counts as no downgrade.
            return false
        } finally {
            // Update configuration local storage with current version
            savedConfiguration.run {
                appVersion = currentAppVersion
                appBuildNumber = currentBuildNumber
            }

            // Cache
            CacheHelper.instance // ensures the cache helper is initialized
            val cacheKey = ConfigurationInfo::class.qualifiedName ?: ""
            val cache = CacheEntity.maps[cacheKey] as? CacheEntity<ConfigurationInfo>
                ?: CacheEntity<ConfigurationInfo>(cacheKey)
            CacheEntity.maps[cacheKey] = cache
            cache.put(savedConfiguration)

            // DB
            val writeHelper = DatabaseHelper.instance
            // When the mapper gives null only the cache is updated; otherwise the same record is
            // written through the engine or through the DbUtil query.
            val dbValue = MapperManager.getEntityToDbMapper<ConfigurationInfo>().fromEntityToDb(savedConfiguration)
            if (dbValue != null) {
                if (writeHelper.databaseEngine == null) {
                    DbUtil.getBaseQuery(ConfigurationInfo::class)?.set(dbValue)
                } else {
                    writeHelper.databaseEngine!!.set(ConfigurationInfo::class, dbValue)
                }
            }
        }
    }

    // Stores the last retrieve time in the saved app state, if one is known.
    private suspend fun saveServerTime() {
        // Without a known time, or without a stored AppState record, nothing is written.
        if (lastRetrieveTime <= 0L) {
            return
        }

        LocalRepoBase.get<AppState>("ID")?.let {
            it.lastRetrieveTime = lastRetrieveTime
            LocalRepoBase.setCache(it)
            DatabaseHelper.instance.set(it)
        }
    }

	// region delete user information

	// region delete user info
	private suspend fun signOut(userId: String) {
		Log.d(this, "=== SIGN OUT BY USER ID ===")

		UserScopeManager.cancel(id = userId)

		// Looks the user up in the cache first, then in the database
		val user = doAfterGet(
			LocalRepoBase.get<User>(userId),
		) as User? ?: throw ErrorDetail(
			message = "User not found [$userId]",
			errorCode = ErrorCode.UserNotFound,
		)

		Log.d(this, "=== delete userId=${user.id}")

		// Any error from the data deletion propagates out of signOut, so the follow-up steps below
		// do not run.
		deleteDataBelongUser(user)

		// May itself clear the whole session when no non-universal user is left, in which case the
		// list is empty.
		val activeUsers = handleAfterDeleteUser()

		// Runs only when the deleted user was active and another active user remains; a null from
		// isActiveUser counts as inactive.
		if (user.isActiveUser == true &&
			activeUsers.isNotEmpty()
		) {
			// Re-authenticates the first remaining user as the new active one; a null result means
			// no session could be restored and is turned into SessionInvalid.
			UserDomainHelper().reAuthenticate(activeUsers.first(), true) ?: throw ErrorDetail(
				errorCode = ErrorCode.SessionInvalid,
				message = Const.MESSAGE_INVALID_SESSION,
			)
		}

		// Runs even when the deleted user was not active, so credential listeners always see the
		// reduced set.
		credentialSvc.notifySyncedCredentials()
	}

    /**
     * Returns "failed" without touching BLE when the session is invalid or an organization join is
     * in progress; otherwise it syncs data, sets the state and returns "success". Started is
     * published at the end whether or not the session turned out valid.
     */
    private suspend fun startSessionLocal(syncedOrgName: ((String)->Unit)? = null): String {

        Log.d(this,"startSessionLocal...... ")

        if(!isSessionValid()){
            updateSession(SessionState.Initialized.Invalid)
            return "failed"
        }

        // If join org is in progress, do not start background tasks yet.
        if (authenticationSvc.isJoiningOrg()) {
            updateSession(SessionState.Initialized.Invalid)
            return "failed"
        }

        // The data sync is awaited; the default-credential and image work then runs in a separate
        // background scope that is not awaited.
        if (!Base.context.isOfflineMode) {
            userSvc.syncAllData(syncedOrgName = syncedOrgName)
            startCoroutineNewScope(background) { startSessionLocalBlock() }
        }

        // Validity is checked again because the sync can change the stored user context. Valid is
        // set without a notification, since Started follows right after; Invalid is published at
        // once.
        if( isSessionValid() ){
            updateSession(SessionState.Initialized.Valid, false)
        } else {
            updateSession(SessionState.Initialized.Invalid)
        }

        // BLE, error listeners and the motion setting are only set up for a valid session.
        if (sessionState is SessionState.Initialized.Valid) {
            startBleService()
            doRegisterEvent()
            credentialHelper.doSetMotionSetting()
        }
        updateSession(SessionState.Initialized.Started)

        // Delivers the active user to the observers registered through setOnSyncedUser.
        NotificationCenter.notify("USER_AUTHENTICATED",userSvc.getActiveUser())

        return  "success"

    }

    // Loads the user from the cache or, failing that, from the database, signs that user out
    // and then continues on the main dispatcher.
    @Suppress("UNCHECKED_CAST")
    private suspend fun terminateUser(errorCode: ErrorCode, userId: String) {
        CacheHelper.instance
        val cacheName = User::class.qualifiedName ?: ""
        val cache = CacheEntity.maps[cacheName] as? CacheEntity<User> ?: CacheEntity(cacheName)
        CacheEntity.maps[cacheName] = cache
        var entity: User? = cache.get(userId)
        if (entity == null) {
            val databaseHelper = DatabaseHelper.instance
            val dbObject: Any? = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(User::class)?.get(userId)
            } else {
                databaseHelper.databaseEngine!!.get(User::class, userId)
            }
            entity = if (dbObject != null) {
                // The class tested here is always User, so this when always yields UserMapper.
                val mapper = when (User::class) {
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
                        Log.e(MapperManager, "${User::class.simpleName} has no implementation")
                        null
                    }
                }
                (mapper as IDbEntityMapper<Any, User>).fromDbToEntity(dbObject)
            } else {
                null
            }
            if (entity != null) {
                CacheHelper.instance
                val putCacheName = User::class.qualifiedName ?: ""
                val putCache = CacheEntity.maps[putCacheName] as? CacheEntity<User> ?: CacheEntity(putCacheName)
                CacheEntity.maps[putCacheName] = putCache
                // Only a successfully mapped user is put into the shared User cache.
                putCache.put(entity)
            }
        }
        (doAfterGet(entity) as User?)?.let { user ->
            signOutUserById(userId)
            startCoroutineNewScope(Dispatchers.Main) {
            }
        }
    }

    /**
     * Gives up silently: after three failed attempts the loop ends without throwing, and the
     * callers carry on. The one-second delay also follows the third failure, so a database that
     * never opens costs about three seconds.
     */
    private suspend fun tryInitDatabase() {

        // Up to 3 attempts, one second apart
        var retryCount = 0
        while (retryCount < 3) {

            try {
                IInfraBase.initDatabase(Base.context)
                break
            } catch (ex: Exception) {
                retryCount++
                println("tryInitDatabase exception: ${ex.message} - retry with counter: $retryCount")
                delay (1000L);
            }
        }
    }

    /**
     * Fire-and-forget: when no active user id can be read, either because the lookup throws or
     * returns null, no start-up tag is opened.
     */
    private fun updateBeginStartApp() {

        Log.d(this, "updateBeginStartApp")

        startCoroutine {

            val userId = kotlin.runCatching {
                getActiveUserId()
            }.getOrNull() ?: return@startCoroutine

            WalletTrackingEvent.beginStartAppTag(userId, EventTagRequest(userId = userId, eventType = EventType.WALLET_STARTUP))
        }
    }

    /**
     * Closes the start-up tag from a background scope; the result is SUCCESS or FAIL, the error
     * code is sent in snake case or as null, and the reason is the AppStartUpCode name. Without an
     * active user nothing is sent.
     */
    private fun updateEndStartApp(
        isSuccess: Boolean,
        reason: AppStartUpCode,
        errorCode: ErrorCode? = null
    ) {

        Log.d(this, "updateEndStartApp: success=$isSuccess, reason=$reason, error=$errorCode")

        startCoroutineNewScope(background) {

            val userId = kotlin.runCatching {
                getActiveUserId()
            }.getOrNull() ?: return@startCoroutineNewScope

            Log.d(this@SessionImpl, "updateEndStartApp: user=$userId")
            WalletTrackingEvent.endStartAppTag(
                EventTagResponse(
                    result = if (isSuccess) EventResult.SUCCESS else EventResult.FAIL,
                    errorCode = errorCode?.toSnakeCase(),
                    reason = reason.name,
                )
            )
        }
    }

    /**
     * Every state change goes through here; isNotify is false only for the Valid step in
     * startSessionLocal.
     */
    private fun updateSession(state: SessionState, isNotify: Boolean = true) {
        sessionState = state
        if (isNotify) {
            NotificationCenter.notify("SESSION_STATE", state)
        }
    }

    /**
     * The sleeping flag is set before the state check, so it changes even when no session has been
     * started yet; the background work only runs for a Started session.
     */
    override fun applicationDidEnterBackground() {
        AppHelper.isSleeping.value = true
        Log.d(this, "applicationDidEnterBackground() - sessionState=$sessionState")
        if (sessionState !is SessionState.Initialized.Started) {
            return
        }

        NotificationCenter.notify("APP_ENTER_BACKGROUND")
        Log.d(
            this,
            "=== APPLICATION DID ENTER BACKGROUND === SLEEPING = ${AppHelper.isSleeping.value}"
        )

        startCoroutineNewScope(custom) {
            // The foreground service is only started for a valid session, while the BLE background
            // switch and the server time save happen regardless.
            if (isSessionValid()) ServiceUtil.startForegroundFromMain()
            AppBleState.instance.enterBackground()
            saveServerTime()
        }
    }

    /**
     * Initializes storage first, then marks the app as sleeping when it was restored by a beacon
     * or by BLE, and shows the restoration notification when the SWDK setting asks for it.
     */
    override suspend fun applicationLaunching(
        context: Application,
        launchOptions: LaunchOptions
    ) {
        AppHelper.isSleeping.value = false
        initDatabase(context)

        AppHelper.isSleeping.value = launchOptions.isRestoredFromBeacon || launchOptions.isRestoredFromBle
        if (launchOptions.isRestoredFromBeacon) {
            notificationAdapter.setRestoredFromBeacon(true)
        }

        notificationAdapter.showRestorationNotification(
            configurationSvc.getSWDKSetting().showNotificationWhenWakeupFromBeacon
        )

        // For restorations an observer is registered under the key "restoration"; on the first
        // Initialized state it replaces itself with a null callback and reports a successful
        // BLE-restoration start-up. Since registering publishes the current state at once, an
        // already initialized session reports immediately.
        if (launchOptions.isRestore()) {
            // Report the end of a restoration start-up once the session is initialized
            registerSessionStateChanged("restoration") {
                if (it is SessionState.Initialized) {
                    registerSessionStateChanged("restoration", null)
                    updateEndStartApp(true, AppStartUpCode.AppBleRestoration)
                }
            }
        }
    }

    /**
     * Only for a Started session: it stops the foreground service, repeats the passcode check,
     * checks for configuration changes and switches BLE to the foreground mode.
     */
    override fun applicationWillEnterForeground() {
        AppHelper.isSleeping.value = false
        Log.d(this, "applicationWillEnterForeground() - sessionState=$sessionState")
        if (sessionState !is SessionState.Initialized.Started) {
            return
        }

        ServiceUtil.stopForegroundService()
        checkAppSecurity()
        checkAndNotifyIfConfigurationChanged()

        startCoroutineNewScope(custom) {
            AppBleState.instance.enterForeground()
        }
    }

    /**
     * The termination notification is shown only when location-based auto start is on and at least
     * one BLE device is known; the server time is saved in every case.
     */
    override suspend fun applicationWillTerminate(notifyTitle: String, notifyMessage: String) {
        val deviceCount: Int = bleAuthenticationSvc.getDeviceCount()
        val configurationInfo = configurationSvc.getSWDKSetting()
        if (configurationInfo.autoStartBaseOnLocation && deviceCount > 0) {
            Log.d(this, "=== applicationWillTerminate - push notify...............")
            notificationAdapter.showNotification(notifyTitle, notifyMessage)
        }

        saveServerTime()
    }

    /**
     * Testing mode skips stopping BLE, since BLE is never started there.
     */
    override fun cleanUpService() {
        if (Base.context.appMode != AppMode.Testing) {
            Log.d(this@SessionImpl, "...... stop ble")
            bleAuthenticationSvc.stopBle()
        }
    }


    /**
     * Returns the empty string when no ServerApiContext has been stored.
     */
    override suspend fun getCreManagerServiceUrl(): String {
        var entity: ServerApiContext? = LocalRepoBase.get<ServerApiContext>("ID")
        entity = doAfterGet(entity)
        return entity?.serverUrl ?: ""
    }

    /**
     * The version joins three build fields with dots: swdkVersion "3.1", build "42" and hash "abc"
     * give "3.1.42.abc". OS, model and hardware come from the cached device info.
     */
    override fun getInfo(): SdkInfo {
        val buildInfo = SdkInfo()

        buildInfo.version = "${CoreBuildConfig().swdkVersion}.${
            CoreBuildConfig().buildSwdkVersion
        }.${CoreBuildConfig().gitHash}"

        val deviceInfo = deviceAdapter.getCacheDeviceInfo()

        buildInfo.os = deviceInfo.os
        buildInfo.model = deviceInfo.model
        buildInfo.hardware = deviceInfo.hardware

        return buildInfo
    }

    /**
     * Stores the application context before the retried database opening, because tryInitDatabase
     * reads Base.context.
     */
    override suspend fun initDatabase(appContext: Application) {
        setApplicationContext(appContext)
        tryInitDatabase()
    }

    /**
     * Initializes the foreground service.
     */
    override fun initForegroundService(title: String, description: String, stopTitle: String, appKillMessage: String) {
        ServiceUtil.initForegroundService(title, description, stopTitle, appKillMessage)
    }

    override suspend fun initialize(
        appContext: Application,
        credentialManagerServiceUrl: String,
        applicationUUID: String,
        sdkUUID: String,
        forceValidateServer: Boolean,
    ) {
        doInitialize(appContext, credentialManagerServiceUrl, applicationUUID, sdkUUID, forceValidateServer)
    }

    /**
     * Valid when the active user's UserContext holds a credential whose isValid is true, or when
     * the stored Setting's sdkMode equals the Offline ordinal. Any exception, including a failed
     * active-user lookup, yields false.
     */
    override suspend fun isSessionValid(): Boolean {
        return try {
            Log.d(this, "=== CHECK SESSION ===")
            val setting = LocalRepoBase.get<Setting>("ID")
            val activeUser = this.getActiveUserId()
            Log.v(this, "ActiveUser -> $activeUser")
            val existedActiveUser = LocalRepoBase.get<UserContext>(activeUser)?.credential?.isValid
                ?: false
            Log.v(this, "existedActiveUser -> $existedActiveUser")
            // In offline SDK mode the session stays valid without an active user
            existedActiveUser || setting?.sdkMode == SdkMode.Offline.ordinal
        } catch (ex: Exception) {
            Log.e(this, "Session is invalid, ex=$ex")
            false
        }.also { Log.d(this, "=== IS SESSION VALID = $it") }
    }

    /**
     * True while a startSession call holds the mutex.
     */
    override fun isStartingSession(): Boolean {
        return concurrentMutex.isLocked
    }

    /**
     * Fire-and-forget in a background scope; without an active user the exception event is
     * dropped.
     */
    override fun postAppExceptionEvent(errorCode: ErrorCode, errorDesc: String) {

        startCoroutineNewScope(background) {
            runCatching {
                getActiveUserId()
            }.getOrNull()?.let {
                WalletTrackingEvent.appException(errorCode.value.toString(), errorDesc, it)
            }
        }
    }

    /**
     * Re-runs the passcode check every time the state becomes Started; the callback itself is
     * stored after subscribing, and checkAppSecurity reads it from inside its own coroutine.
     */
    override fun registerPasscodeEvent(callback: ((AppSecurityType) -> Unit)?) {

        registerSessionStateChanged("registerPasscodeEvent") {

            if (it == SessionState.Initialized.Started) {
                checkAppSecurity()
            }
        }
        securityPasscodeEvent.value = callback
    }

    override fun registerSessionCallbackEvent(callback: (SessionStatus) -> Unit) {
        Log.d(this, "=== REGISTER SESSION CALLBACK EVENT ===")
    }

    /**
     * Observers are identified by instance, or by this when instance is null, and registering with
     * a null callback is how applicationLaunching detaches its observer. After subscribing, the
     * current state is published on "SESSION_STATE".
     */
    override fun registerSessionStateChanged(
        instance: Any?,
        callback: ((SessionState) -> Unit)?
    ) {
        NotificationCenter.subscribe(
            "SESSION_STATE",
            Observer(
                instance ?: this,
                callback
            )
        )
        NotificationCenter.notify("SESSION_STATE", sessionState)
    }

    /**
     * The callback receives the integer value of the ErrorCode that mainErrorTask sends before it
     * clears the session.
     */
    override fun registerSignOutEvent(callback: (requestCode: Int) -> Unit) {

        NotificationCenter.subscribe("SIGN_OUT_EVENT", Observer(
            this,
            callback
        ))
    }

    /**
     * The callback receives the active user published on "USER_AUTHENTICATED" at the end of
     * startSessionLocal.
     */
    override fun setOnSyncedUser(onSyncedUser: ((User) -> Unit)?) {
        NotificationCenter.subscribe("USER_AUTHENTICATED", Observer(this, onSyncedUser))
    }

    /**
     * Testing mode makes checkStartup, initBleModule and startBleService return early and keeps
     * cleanUpService from stopping BLE.
     */
    override fun setTestMode() {
        Base.context.appMode = AppMode.Testing
    }

    /**
     * Clears in order: stop BLE, drop cached credentials, delete users, wipe the database and
     * media, unregister ranging, close the database, clear every NotificationCenter subscription,
     * and return to Idle. After this, storage needs initDatabase again before use.
     */
    override suspend fun signOutAndClearSession() {
        signOutLocker.withLock {
            Log.d(this, "=== SIGN OUT AND CLEAR SESSION ===")

            cleanUpService()

            val tag = "signOutAndClearSession"
            Log.d(this, "$tag...... clear credentials caching")
            credentialSvc.clearCachedCredential()

            Log.d(this, "$tag...... clear all db for User")
            userSvc.deleteAllUsers()

            Log.d(this, "$tag...... clear all db")
            sessionHelper.clearAllDb()

            Log.d(this, "$tag...... clear all media")
            sessionHelper.clearAllMedia()

            Log.d(this, "$tag...... send success")

            bleAuthenticationSvc.unregisterRangingEvent {  }

            DatabaseHelper.instance.close()

            NotificationCenter.clearAll()

            updateSession(SessionState.Idle)

            Log.d(this, "$tag...... done")
        }
    }

    /**
     * A null id still syncs the notification token, with an empty list, but signs no one out.
     */
    override suspend fun signOutUserById(userId: String?) {

        deviceInfoSvc.syncNotificationToken(listOfNotNull(userId))
        userId?.let { signOut(it) }
    }

    // Loads the cached Setting and, if the leashing UUID changed, stops hybrid leashing and
    // saves the cleared flag; then initializes the BLE module, registers the Bluetooth state
    // listener and turns BLE auth mode on.
    override suspend fun startBleService() {
        // Testing mode and the simulator never start BLE.
        if (isTesting()) return
        if (platform == TargetPlatform.Simulator) {
            Log.d(this, "startBleService() ignore simulator")
            return
        }
        Log.d(this, "startBleService()")
        val setting = doAfterGet(LocalRepoBase.get<Setting>("ID")) as Setting?
        if (setting?.isLeashingUUIDChanged == true) {
            bleAuthenticationSvc.stopLeashingHybridMode()
            setting.isLeashingUUIDChanged = false
            // Clearing the flag and saving it means hybrid leashing is stopped only once per UUID
            // change.
            LocalRepoBase.set(setting)
        }
        initBleModule()
        bleAuthenticationSvc.registerBluetoothStateChangedEvent()
        LeashingUtils.setBleAuthMode(true)
        Log.d(this, "startBleService() done ====")
    }

    /**
     * Implements a single start session task for avoiding concurrency issue
     */
    override suspend fun startSession(syncedOrgName: ((String?) -> Unit)?): String {
        if (Base.context.appMode != AppMode.Testing) {
            configurationSvc.enableSupportLog(false)
        }
        Log.d(this, "startSession()")

        // Only warns; the call still waits for the mutex below
        if (concurrentMutex.isLocked) {
            Log.i(
                "WARNING - TaskInProcessing",
                "Please wait for the other session starting task to finish"
                        + " before proceeding with the next execution..."
            )
        } else if (authenticationSvc.isJoiningOrg()) {
            Log.i(
                "WARNING - TaskInProcessing",
                "Please wait for the organization selection task to finish"
                        + " before proceeding with the next execution..."
            )
        }
        // Suspends until any running start finishes, so calls queue up instead of failing; the
        // finally block releases the mutex even when startSessionLocal throws.
        concurrentMutex.lock()
        try {
            Log.d(this, "startSession...... ")
            return startSessionLocal(syncedOrgName)
        } finally {
            concurrentMutex.unlock()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun terminateDeviceFromRemote(accountId: String) {
        Log.d(this, "=== SIGN OUT BY ACCOUNT ID ===")

        // The users of the account are read from the cache first.
        CacheHelper.instance
        val cacheKey = User::class.qualifiedName ?: ""
        val cacheEntity = CacheEntity.maps[cacheKey] as? CacheEntity<User> ?: CacheEntity(cacheKey)
        CacheEntity.maps[cacheKey] = cacheEntity

        // If they are not cached, they are read from the database and synced into the cache.
        val users = cacheEntity.getAllByParent(accountId) ?: run {
            CacheHelper.instance
            val databaseHelper = DatabaseHelper.instance
            val dbRows = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(User::class)?.getAllByParent(accountId)
            } else {
                databaseHelper.databaseEngine!!.getAllByParent(User::class, accountId)
            }
            val dbUsers = dbRows?.mapNotNull { row ->
                MapperManager.getEntityToDbMapper<User>().fromDbToEntity(row)
            } ?: emptyList()

            val syncKey = User::class.qualifiedName ?: ""
            val syncEntity = CacheEntity.maps[syncKey] as? CacheEntity<User> ?: CacheEntity(syncKey)
            CacheEntity.maps[syncKey] = syncEntity
            // Unlike handleAfterDeleteUser, this refill uses sync rather than syncAll, with only
            // the account's users.
            syncEntity.sync(dbUsers)
        }

        doAfterGet(users)?.forEach { user ->
            if (user.isNotUniversal()) {
                // Each signOut may clear the whole session once the last non-universal user is
                // gone.
                signOut(user.id)
            }
        }
    }


    /**
     * Sets the app up in offline mode first, then hands the issuer data to the session helper; a
     * null result means no error was reported.
     */
    override suspend fun trustedIssuerInitializeData(
        appContext: Application,
        trustedIssuerData: String,
        applicationUUID: String
    ): ErrorDetail? {
        initOfflineApp(appContext)
        Log.d(this, "trustedIssuerInitializeData............")
        return this.sessionHelper.trustedIssuerInitializeData(trustedIssuerData, applicationUUID)
    }

    override fun unRegisterSessionCallbackEvent() {
        Log.d(
            this,
            "=== UNREGISTER SESSION CALLBACK EVENT ==="
        )
        // Unregisters the AppEventHandler events that doRegisterEvent set up.
        AppEventHandler.instance.unRegisterEvents()
    }

    override fun unRegisterSignOutEvent() {
        // Subscribes this instance to "SIGN_OUT_EVENT" again with a null callback, then
        // unregisters the AppEventHandler events as well.
        NotificationCenter.subscribe("SIGN_OUT_EVENT", Observer<SessionImpl, Int>(this, null))

        AppEventHandler.instance.unRegisterEvents()
    }

    override fun updateContext(appContext: Application) {
        // Fire-and-forget: the context is set inside a coroutine, so it may not be in place yet
        // when the call returns.
        startCoroutine { setApplicationContext(appContext) }
    }

    /**
     * With a valid session, returns whether the stored service URL matches the new one, ignoring
     * letter case, so two URLs that differ only in case count as the same. Without a session, it
     * runs the full initialization with forceValidateServer set and returns true.
     */
    override suspend fun validateAndUpdateDomain(
        appContext: Application,
        credentialManagerServiceUrl: String,
        applicationUUID: String,
        sdkUUID: String
    ): Boolean {
        var updateDomain = false
        if (this.isSessionValid()) {
            //we want to compare the current domain with the new one we receive
            updateDomain = this.getCreManagerServiceUrl().equals(credentialManagerServiceUrl, true)
        } else {
            //we have no session so we must go setup again
            doInitialize(appContext, credentialManagerServiceUrl, applicationUUID, sdkUUID, true)
            updateDomain = true
        }

        return updateDomain
    }

    // region Tasks that initialize and the session start run in their own scopes

    /** After initialize: what the Xamarin app may have left behind goes, once its data is migrated. */
    private fun startupTask(): suspend () -> Unit = { sessionHelper.tryCleanUpOldXamarinResource() }

    /** A server error that logs a user out ends that user's session. */
    private fun listenErrorTask(code: ErrorCode, userId: String): suspend () -> Unit = { terminateUser(code, userId) }

    /** A client error that ends the session signs everything out and tells the sign-out listeners why. */
    private fun mainErrorTask(code: ErrorCode): suspend () -> Unit = {
        NotificationCenter.notify("SIGN_OUT_EVENT", code.value)
        signOutAndClearSession()
    }

    /** The access events kept while the server could not be reached are sent. */
    private fun offlineEventTask(): suspend () -> Unit = { eventReportRemoteRepo.resend() }

    /** After the users' sync: every identity system gets a default credential and the credential images are fetched. */
    private suspend fun startSessionLocalBlock() {
        credentialSvc.updateDefaultIfNotSet()
        credentialSvc.downloadCredentialImage(credentialSvc.getCachedCredentials()) {}
    }

    /**
     * Initializes scanning, leashing and beacon services in that order, each with the application
     * context.
     */
    private suspend fun initBleServices(appContext: Application) {
        ScanningService.instance.initialize(appContext)
        LeashingService.instance.initialize(appContext)
        BeaconService.instance.initialize(appContext)
    }

    /**
     * The database is retried first, so the BLE services start only after the database attempts
     * have ended, whether or not they succeeded.
     */
    private suspend fun initDatabaseAndBleServices(appContext: Application) {
        tryInitDatabase()
        initBleServices(appContext)
    }
    // endregion
}
