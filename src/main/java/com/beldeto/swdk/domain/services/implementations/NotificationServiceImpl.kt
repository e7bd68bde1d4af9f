/*
 * Receives parsed remote push notifications and holds their handling back as lazy coroutines until
 * the session has started. It then rebroadcasts the results through NotificationCenter under
 * string keys. Each handler wraps its work with lazyTask and passes the job to launchTask, which
 * starts it at once or parks it in pendingTasks. processPendingNotification later joins the parked
 * jobs one by one. onRemoteNotificationEvent subscribes caller callbacks to the same keys the
 * handlers notify on, so subscribers receive the payloads the handlers build.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.app.SessionState
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.notification.CredentialAction
import com.beldeto.swdk.domain.entities.notification.RemoteNotificationData
import com.beldeto.swdk.domain.services.contracts.INotificationService
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.domain.services.helpers.NotificationCenter
import com.beldeto.swdk.domain.services.helpers.Observer
import com.beldeto.swdk.domain.services.helpers.notification.NotificationHelper
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotificationServiceImpl : DomainBase(), INotificationService {

    /**
     * Read only when a task is launched; a job parked before the session starts is not checked
     * again.
     */
    private fun isSessionStarted(): Boolean = sessionSvc.sessionState == SessionState.Initialized.Started
    /**
     * Holds lazy jobs that have not finished yet; each one removes itself through its completion
     * handler.
     */
    private val pendingTasks = mutableListOf<Job>()

    /**
     * Example: a notification arrives before the state is Started, so its job is queued and stays
     * unstarted until processPendingNotification joins it. After Started, jobs run at once and
     * never enter the list.
     */
    private fun launchTask(job: Job) {
        if (isSessionStarted()) {
            job.start()
        } else {
            pendingTasks.add(job)
            // The handler fires on normal completion and on cancellation, so the list keeps only
            // unfinished jobs.
            job.invokeOnCompletion {
                pendingTasks.remove(job)
                Log.v(this, "process credential changed is completed, remaining=${pendingTasks.size}")
            }
        }
    }
    /**
     * Creates a new scope on the background dispatcher for each task; LAZY means the body runs
     * only after start() or join().
     */
    private fun lazyTask(action: suspend () -> Unit) = CoroutineScope(background)
        .launch(start = CoroutineStart.LAZY) { action() }

    override fun onTerminateDevice(data: RemoteNotificationData.TerminatedDevice) {
        launchTask(lazyTask {
            val account = DatabaseHelper.instance.get<Account>(data.accountId)
            // If the account is missing from the local database or has no username, the task ends
            // without terminating or notifying.
            val userName = account?.userName ?: return@lazyTask
            // The copy puts the username in identifier, so subscribers get it along with the
            // account id.
            val notificationData = data.copy(identifier = userName)
            Log.v(
                this,
                "start process terminate device: $notificationData"
            )
            // Termination runs before the notification is sent, so observers are called after
            // terminateDeviceFromRemote returns.
            sessionSvc.terminateDeviceFromRemote(data.accountId)
            NotificationCenter.notify("REMOTE_NOTIFICATION_TERMINATE_DEVICE", notificationData)
        })
    }

    override fun onNewDeviceLogin(data: RemoteNotificationData.NewDevice) {
        launchTask(lazyTask {
            val account = DatabaseHelper.instance.get<Account>(data.accountId)
            val userName = account?.userName
            if (userName != null) {
                val notificationData = data.copy(identifier = userName)
                Log.v(
                    this,
                    "start process new device: $notificationData"
                )
                NotificationCenter.notify("REMOTE_NOTIFICATION_NEW_DEVICE", notificationData)
            }
        })
    }

    override fun onOrganizationInvitation(data: RemoteNotificationData.PendingInvitation) {
        launchTask(lazyTask {
            // Null when getAllUsers returns null; otherwise only the users of the notified account
            // remain.
            val users = userSvc.getAllUsers()?.filter { it.accountId == data.accountId }
            Log.d(
                this,
                "start process org invitation found users=${users?.size}"
            )
            when {
                // No local user for this account, so the invitation is logged and dropped without
                // any notification.
                users == null || users.isEmpty() -> {
                    Log.d(this, "start process org invitation case 1")
                }
                // A user of this account is already in the invited organization, so subscribers
                // get the payload flagged with earlyExist.
                users.any { it.organizationId == data.orgId } -> {
                    Log.d(this, "start process org invitation case 2")
                    // handle accept org invitation
                    NotificationCenter.notify(
                        "REMOTE_NOTIFICATION_ORG_INVITATION",
                        data.copy(earlyExist = true)
                    )
                }
                else -> {
                    Log.d(this, "start process org invitation case 3")
                    // handle data org invitation
                    NotificationCenter.notify("REMOTE_NOTIFICATION_ORG_INVITATION", data)
                }
            }
        })
    }

    override fun onCredentialChanged(data: RemoteNotificationData.Credential) {
        launchTask(lazyTask {
            Log.v(this, "start process credential changed: $data")
            when (data.action) {
                CredentialAction.Edit,
                CredentialAction.Add -> {
                    // Add and Edit both resync the user's data without a separate notification.
                    userSvc.syncUserData(data.userId)
                }

                CredentialAction.Delete -> {
                    // The delete notice carries only the credential id and goes out before the
                    // resync starts.
                    NotificationCenter.notify("DELETE_CREDENTIAL", data.id)
                    userSvc.syncUserData(data.userId)
                }

                // The payload parser turns these into their own notifications, never a credential change.
                CredentialAction.ApplePassSuggestExport,
                CredentialAction.ApplePassRevokeExpired -> Unit
            }
        })
    }

    override fun onApplePassSuggestExport(data: RemoteNotificationData.ApplePassSuggestExport) {
        launchTask(lazyTask {
            // Forwards the payload unchanged, but it is still held back until the session has
            // started.
            NotificationCenter.notify("REMOTE_NOTIFICATION_APPLE_PASS_EXPORT", data)
        })
    }

    override suspend fun processPendingNotification() {
        Log.d(this, "process pending tasks size = ${pendingTasks.size}")
        // completed tasks remove themselves from pendingTasks, so iterate over a snapshot
        pendingTasks.toList()
            .forEach {
                Log.d(this, "process pending task started")
                // join starts a lazy job that has not started yet and suspends until it finishes,
                // so parked tasks run one after another in queue order.
                it.join()
            }
    }

    override fun showLocalNotification(title: String, message: String, isForceShow: Boolean) {
        NotificationHelper().showNotification(title, message, isForceShow)
    }

    override fun onRemoteNotificationEvent(
        onTerminatedDevice: (RemoteNotificationData.TerminatedDevice) -> Unit,
        onNewDeviceLogin: (RemoteNotificationData.NewDevice) -> Unit,
        onOrganizationInvitation: (RemoteNotificationData.PendingInvitation) -> Unit,
        onApplePassSuggestExport: (RemoteNotificationData.ApplePassSuggestExport) -> Unit
    ) {
        // All four observers share this class's qualified name as their identifier.
        NotificationCenter.subscribe(
            "REMOTE_NOTIFICATION_TERMINATE_DEVICE",
            Observer(NotificationServiceImpl::class.qualifiedName ?: "", onTerminatedDevice)
        )
        NotificationCenter.subscribe(
            "REMOTE_NOTIFICATION_NEW_DEVICE",
            Observer(NotificationServiceImpl::class.qualifiedName ?: "", onNewDeviceLogin)
        )
        NotificationCenter.subscribe(
            "REMOTE_NOTIFICATION_ORG_INVITATION",
            Observer(NotificationServiceImpl::class.qualifiedName ?: "", onOrganizationInvitation)
        )
        NotificationCenter.subscribe(
            "REMOTE_NOTIFICATION_APPLE_PASS_EXPORT",
            Observer(NotificationServiceImpl::class.qualifiedName ?: "", onApplePassSuggestExport)
        )
    }
}
