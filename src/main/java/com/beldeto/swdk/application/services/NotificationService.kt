/*
 * Connects push notifications and the device notification token to the domain notification and
 * device-info services. A foreground payload arrives as a string map. It is parsed into a
 * RemoteNotificationData subtype and sent to the matching handler on the notification service.
 * App-level callbacks are registered separately through onRemoteNotificationEvent. Event
 * registration, foreground dispatch and pending processing run inside serviceHandle or
 * serviceHandleAsync, while token setting and local display call their services directly.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.ApplicationBaseCore
import com.beldeto.swdk.domain.entities.notification.RemoteNotificationData
import com.beldeto.swdk.domain.services.contracts.IDeviceInfo
import com.beldeto.swdk.domain.services.contracts.INotificationService
import com.beldeto.swdk.utils.logs.Log

class NotificationService private constructor() : ApplicationBaseCore() {

    /**
     * Both services are resolved on first use rather than at construction, so creating the
     * companion instance does not itself perform the lookups.
     */
    private val notificationSvc: INotificationService by lazy {
        service(INotificationService::class) as INotificationService
    }

    private val deviceInfoSvc: IDeviceInfo by lazy {
        service(IDeviceInfo::class) as IDeviceInfo
    }

    /**
     * Only four notification kinds get callbacks here, and Credential is not one of them:
     * credential changes go only to onCredentialChanged in the foreground path.
     */
    fun onRemoteNotificationEvent(
        onTerminatedDevice: ((RemoteNotificationData.TerminatedDevice) -> Unit),
        onNewDeviceLogin: ((RemoteNotificationData.NewDevice) -> Unit),
        onOrganizationInvitation: ((RemoteNotificationData.PendingInvitation) -> Unit),
        onApplePassSuggestExport: (RemoteNotificationData.ApplePassSuggestExport) -> Unit
    ) {
        serviceHandle("onRemoteNotificationEvent") {
            notificationSvc.onRemoteNotificationEvent(
                onTerminatedDevice,
                onNewDeviceLogin,
                onOrganizationInvitation,
                onApplePassSuggestExport
            )
        }
    }

    fun onRemoteNotificationReceivedForeground(data: Map<String, String>) {
        Log.v(this, "onRemoteNotificationReceive $data")
        serviceHandle("onRemoteNotificationReceivedForeground") {
            // A null from the parser means the map matched no known notification type; that case
            // is only logged, and no handler runs.
            when (val parsedData = RemoteNotificationData.from(data)) {
                is RemoteNotificationData.Credential -> notificationSvc.onCredentialChanged(parsedData)
                is RemoteNotificationData.ApplePassSuggestExport -> notificationSvc.onApplePassSuggestExport(parsedData)
                is RemoteNotificationData.TerminatedDevice -> notificationSvc.onTerminateDevice(parsedData)
                is RemoteNotificationData.NewDevice -> notificationSvc.onNewDeviceLogin(parsedData)
                is RemoteNotificationData.PendingInvitation -> notificationSvc.onOrganizationInvitation(parsedData)
                null -> Log.e(this, "onRemoteNotificationReceive cannot parse")
            }
        }
    }

    suspend fun processPendingNotification() {
        serviceHandleAsync("processPendingNotification") {
            notificationSvc.processPendingNotification()
        }
    }

    /**
     * A null token is stored as empty, which is what reading an unset token gives.
     */
    suspend fun setNotificationToken(token: String?) {
        Log.v(this, "setNotificationToken: $token")
        deviceInfoSvc.setDeviceNotificationToken(token.orEmpty())
    }

    fun showLocalNotification(title: String, message: String) {
        // Unlike the other notification calls, this one is not wrapped in serviceHandle.
        notificationSvc.showLocalNotification(title, message)
    }

    companion object {

        val instance = NotificationService()
    }
}
