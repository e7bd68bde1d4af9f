/*
 * Sends wallet tracking event statistics to a remote repository and keeps failed ones in a local
 * cache and database so they can be retried. sendEvent, called directly or through sendNoWait,
 * applies a per-instance rate limit and then either calls doSend or stores the event with saveDB.
 * doSend stores the event again when a failure carries no server error code, and deletes the
 * stored copy when the server rejects it. resend walks the users it finds in the cache, or in the
 * database when the cache returns null, and retries each user's stored events one by one. Storage
 * calls go to DatabaseHelper's databaseEngine when it is set and to DbUtil's base query otherwise,
 * and reads check the cache first.
 */
package com.beldeto.swdk.domain.services.implementations.wallet.event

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
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.domain.entities.sensor.SensorTemplate
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.repository.RemoteRepoManager
import com.beldeto.swdk.domain.repository.contracts.remote.IWalletTrackingEventRemoteRepo
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletTrackingEvent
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
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.datetime.Instant

/**
 * Subclasses pick the concrete EventStats type T, and resend casts stored events to T without a
 * check. The rate-limit fields below belong to the instance, so separate instances throttle
 * independently.
 */
abstract class WalletTrackingEventBase<T : EventStats> : DomainBase(), IWalletTrackingEvent<T> {
    /**
     * Number of events sent in the current burst. sendEvent resets it to 0 once more than 300
     * seconds have passed since the last send.
     */
    private var iEventSent: Int = 0
    /**
     * Time of the most recent send. Starting at the epoch makes the first sendEvent call see a gap
     * far beyond 300 seconds, so that call always sends.
     */
    private var iEventLastSent: Instant = Instant.fromEpochMilliseconds(0)

    // Looks up the cache of the given entity class and registers it in the shared map
    private val cacheFor: (kClass: KClass<*>) -> CacheEntity<BaseEntity> = {
        CacheHelper.instance
        val className = it.qualifiedName ?: ""
        (CacheEntity.maps[className] as? CacheEntity<BaseEntity> ?: CacheEntity(className))
            .also { cache -> CacheEntity.maps[className] = cache }
    }
    /**
     * Returns a new mapper instance on each call and matches on the exact class. A subclass of a
     * listed entity that is not listed itself falls to the else branch.
     */
    private val getMapper: (kClass: KClass<*>) -> IDbEntityMapper<*, *>? = { kClass ->
        when (kClass) {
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
            // The base event stats class and both listed subclasses all use the same
            // WalletEventMapper.
            EventStats::class -> WalletEventMapper()
            BleEventStats::class -> WalletEventMapper()
            ApiEventStats::class -> WalletEventMapper()
            else -> {
                // Unknown classes are only logged and give null. Callers that cast the result to a
                // non-null mapper type need a class listed above.
                Log.e(
                    MapperManager,
                    "${kClass.simpleName} has no implementation"
                )
                null
            }
        }
    }
    /**
     * Converts raw database rows into entities with the mapper for kClass, which is looked up
     * again for each row. A null input gives an empty list, and rows the mapper turns into null
     * are dropped.
     */
    private val mapDbList: (all: Iterable<Any>?, kClass: KClass<*>) -> List<BaseEntity> = { all, kClass ->
        all?.mapNotNull { (getMapper(kClass) as IDbEntityMapper<Any, Any>).fromDbToEntity(it) as BaseEntity? } ?: listOf()
    }

    /**
     * Resolved from RemoteRepoManager on first use, so nothing is looked up until an event is
     * actually sent.
     */
    private val walletEventRemoteRepo: IWalletTrackingEventRemoteRepo
            by lazy {
                RemoteRepoManager.getInstance()
                    .getInstance(IWalletTrackingEventRemoteRepo::class) as IWalletTrackingEventRemoteRepo
            }

    /**
     * Returns true only when the remote create call returns normally. An ErrorDetail with a server
     * error code counts as a rejection, and the stored copy is deleted. An ErrorDetail without a
     * code sends the event back through saveDB, which gives it a new id. Exceptions of other types
     * are not caught and reach the caller.
     */
    private suspend fun doSend(event: EventStats): Boolean {
        // The id is captured before saveDB can change it. Deletion is skipped when it equals the
        // literal "ID".
        val s = event.id

        val businessErrorOccurred =
            try {
                walletEventRemoteRepo.create(event.userId, event)
                // Returning here skips the logging and storage steps below, so a successful send
                // never touches local storage.
                return true
            } catch (error: ErrorDetail) {
                // This becomes the value of businessErrorOccurred: true only when the server
                // supplied its own error code.
                error.serverErrorCode != null
            }

        Log.v(this, "doSend event has and error, isBusinessError=$businessErrorOccurred")

        // When called from resend, this save changes event.id, and that change is how resend knows
        // to remove the old row. When called from sendEvent there is no old row, so the save only
        // adds one.
        if (!businessErrorOccurred) {
            // Not a server-side rejection: keep the event for a later resend
            saveDB(event)
        } else if (s != "ID") {
            Log.d(this, "doSend: exception - delete $event")
            val eventId = event.id
            // Deletes by event.id, which still equals the id read at the start because no save
            // happens on this path.
            cacheFor(EventStats::class).delete(eventId)
            DatabaseHelper.instance.databaseEngine?.delete(EventStats::class, eventId)
                ?: DbUtil.getBaseQuery(EventStats::class)?.delete(eventId)
        }
        // Reached on every failure, whether the event was saved again, deleted, or left as it was.
        return false
    }

    /**
     * Sends are made in order, one suspend call at a time. Worked case: a stored event with id A
     * fails without a server code, so doSend saves it as B. Its id now differs from A, so row A is
     * deleted and B stays for the next resend. After a server rejection, doSend has already
     * deleted A itself and the id is unchanged, so nothing more is removed here.
     */
    override suspend fun resend() {
        (
            cacheFor(User::class).getAll()
                ?: run {
                    CacheHelper.instance
                    val db =
                        DatabaseHelper.instance.let { helper ->
                            if (helper.databaseEngine == null) {
                                DbUtil.getBaseQuery(User::class)?.getAll()
                            } else {
                                helper.databaseEngine!!.getAll(User::class)
                            }
                        }
                    val list = mapDbList(db, User::class)
                    // The value returned by syncAll, not list itself, is what the chain passes to
                    // doAfterGet and then iterates.
                    cacheFor(User::class).syncAll(list)
                }
            )
            .let { doAfterGet(it) }
            ?.forEach {
                // Each user's stored events are looked up with this user id as their parent.
                val userId = (it as User).id
                (
                    cacheFor(EventStats::class).getAllByParent(userId)
                        ?: run {
                            CacheHelper.instance
                            val db =
                                DatabaseHelper.instance.let { helper ->
                                    if (helper.databaseEngine == null) {
                                        DbUtil.getBaseQuery(EventStats::class)?.getAllByParent(userId)
                                    } else {
                                        helper.databaseEngine!!.getAllByParent(EventStats::class, userId)
                                    }
                                }
                            val list = mapDbList(db, EventStats::class)
                            cacheFor(EventStats::class).sync(list)
                        }
                    )
                    .let { doAfterGet(it) }
                    ?.forEach { stored ->
                        val event = stored as T
                        // Read before doSend because doSend may go through saveDB, which
                        // overwrites event.id. This saved value is the key of the row being
                        // retried.
                        val a = event.id
                        // Events that were sent, or saved again under a new id, are removed from local storage
                        if (doSend(event) || event.id != a) {
                            // Removed from the cache and the database after a successful send, or
                            // after a failed retry that doSend saved again under a new id.
                            cacheFor(EventStats::class).delete(a)
                            DatabaseHelper.instance.databaseEngine?.delete(EventStats::class, a)
                                ?: DbUtil.getBaseQuery(EventStats::class)?.delete(a)
                        }
                    }
            }
    }

    /**
     * Stores a pending event under a fresh random id, in the cache and, when the mapper gives a
     * database form, in the database. Events with the same parent id are counted first. If more
     * than 500 are already stored, the event is only logged and not stored, and its id stays
     * unchanged.
     */
    private suspend fun saveDB(event: EventStats) {
        val parentId = event.parentId
        val events =
            if (parentId != null) {
                (
                    cacheFor(EventStats::class).getAllByParent(parentId)
                        ?: run {
                            CacheHelper.instance
                            val db =
                                DatabaseHelper.instance.let { helper ->
                                    if (helper.databaseEngine == null) {
                                        DbUtil.getBaseQuery(EventStats::class)?.getAllByParent(parentId)
                                    } else {
                                        helper.databaseEngine!!.getAllByParent(EventStats::class, parentId)
                                    }
                                }
                            val list = mapDbList(db, EventStats::class)
                            cacheFor(EventStats::class).sync(list)
                        }
                    )
                    .let { doAfterGet(it) }
            } else {
                // Without a parent id, no existing events are counted, so the 500 limit never
                // applies.
                listOf()
            }

        // Worked case: with 500 stored events under the parent, the check passes and the store
        // grows to 501. With 501 stored, the next event is dropped.
        if ((events ?: listOf()).size > 500) {
            Log.e(this, "There are two much pending events on local database")
            return
        }

        // The id is replaced with a random UUID, so each save keeps its own row.
        event.id = UUID.randomUUID().toString()
        Log.d(this, "saveDB: $event")

        // The cache entry is written even if the mapping below gives null; in that case the event
        // exists only in the cache.
        cacheFor(EventStats::class).put(event)

        DatabaseHelper.instance.let {
            // getMapper returns WalletEventMapper for EventStats, so this cast always has a mapper
            // to work with.
            val dbEvent = (getMapper(EventStats::class) as IDbEntityMapper<Any, Any>).fromEntityToDb(event)
            if (dbEvent != null) {
                it.databaseEngine?.set(EventStats::class, dbEvent)
                    ?: DbUtil.getBaseQuery(EventStats::class)?.set(dbEvent)
            }
        }
    }

    /**
     * Sends at once unless more than 10 events have gone out and the last send was at most 300
     * seconds ago; in that case the event is stored for resend instead. The window is measured
     * from the latest send, and stored events do not move it. Worked case: sends 1 to 11 with
     * short gaps raise the count to 11. The 12th call within 300 seconds of the 11th send is
     * stored. The first call after a gap of more than 300 seconds resets the count to 0 and sends
     * again.
     */
    protected suspend fun sendEvent(eventReport: EventStats) {
        Log.d(
            "EventBaseManager",
            "time = ${Utility.now.minus(iEventLastSent).inWholeSeconds} num= $iEventSent"
        )

        // Too many events sent recently: store this one locally instead of sending it
        if (Utility.now.minus(iEventLastSent).inWholeSeconds <= 300L && iEventSent > 10) {
            // saveDB may drop the event if its parent already has more than 500 stored events.
            saveDB(eventReport)
        } else {
            if (Utility.now.minus(iEventLastSent).inWholeSeconds > 300L) iEventSent = 0
            // The result is ignored because doSend has already saved or deleted the event on
            // failure, and failed sends still count toward the limit.
            doSend(eventReport)
            // These updates follow every doSend call that returns, whether it failed or not. An
            // exception thrown by doSend skips them.
            iEventSent++
            iEventLastSent = Utility.now
        }
    }

    /**
     * Not a suspend function, so callers outside coroutines can use it. sendEvent runs inside the
     * block given to startCoroutineNewScope with the background argument.
     */
    protected fun sendNoWait(bleEvent: EventStats) {
        startCoroutineNewScope(background) {
            sendEvent(bleEvent)
        }
    }
}
