/*
 * Declares how local notifications are shown and how remote notification payloads are dispatched.
 * onRemoteNotificationEvent takes one callback per RemoteNotificationData subtype, and the on*
 * handlers take the same payload types. onCredentialChanged has no matching callback in that
 * registration.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.notification.RemoteNotificationData

interface INotificationService : IBase {
    /**
     * isForceShow defaults to false, so callers must opt in to forcing display.
     */
    fun showLocalNotification(title: String, message: String, isForceShow: Boolean = false)
    suspend fun processPendingNotification()
    fun onRemoteNotificationEvent(
        onTerminatedDevice: (RemoteNotificationData.TerminatedDevice) -> Unit,
        onNewDeviceLogin: (RemoteNotificationData.NewDevice) -> Unit,
        onOrganizationInvitation: (RemoteNotificationData.PendingInvitation) -> Unit,
        onApplePassSuggestExport: (RemoteNotificationData.ApplePassSuggestExport) -> Unit
    )

    fun onTerminateDevice(data: RemoteNotificationData.TerminatedDevice)
    fun onOrganizationInvitation(data: RemoteNotificationData.PendingInvitation)
    fun onNewDeviceLogin(data: RemoteNotificationData.NewDevice)
    fun onApplePassSuggestExport(data: RemoteNotificationData.ApplePassSuggestExport)
    fun onCredentialChanged(data: RemoteNotificationData.Credential)
}
