/*
 * Declares the device-info contract over IBase. Notification handling and token sync are suspend
 * calls, while HardwareInfo getters and the connection and sync-state checks are synchronous.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.device.HardwareInfo

interface IDeviceInfo : IBase {
    fun registerDeviceNotification(onReceive: (() -> Unit))
    suspend fun syncNotificationToken(logoutUserIds: List<String>? = null): Boolean
    suspend fun handleDeviceNotification(data: Map<String, String>)
    fun isConnected(): Boolean
    fun getInfo(): HardwareInfo
    fun getCacheDeviceInfo(): HardwareInfo
    fun isSyncingNotificationToken() : Boolean
    suspend fun setDeviceNotificationToken(token: String)
}
