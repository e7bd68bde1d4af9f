/*
 * Declares local notification operations, permission and remote registration hooks, and a flag for
 * restoration after a beacon.
 */
package com.beldeto.swdk.infrastructure.notification

import com.beldeto.swdk.domain.entities.notification.NotifyBuilder
import com.beldeto.swdk.infrastructure.base.IInfraBase

/**
 * Interface for the notification adapter.
 */
interface INotificationAdapter : IInfraBase {
    fun requestNotificationPermission()
    fun registerRemoteNotification()
    fun unRegisterRemoteNotification()
    fun push(builder: NotifyBuilder)
    fun showNotification(title: String, body: String)
    suspend fun showRestorationNotification(showNotification: Boolean = true)
    fun setRestoredFromBeacon(isEnabled: Boolean)
    /**
     * The caller chooses the builder type T, and the configured builder is handed to action.
     */
    fun <T> createAndroidNotificationBuilder(
        title: String,
        message: String,
        action: (T) -> Unit
    )
}
