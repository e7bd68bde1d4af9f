/*
 * Declares the app-level adapter that InfraManager builds for IAppAdapter::class, covering tamper
 * and root detection, data handling, logging and credential export; extending IInfraBase lets it
 * satisfy the type bound on getInstance.
 */
package com.beldeto.swdk.infrastructure.app

import com.beldeto.swdk.domain.entities.apple.access.AppleAccessData
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessDeviceInfo
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessResult
import com.beldeto.swdk.domain.entities.credential.enums.CredentialExportingResult
import com.beldeto.swdk.infrastructure.base.IInfraBase

interface IAppAdapter : IInfraBase {
    fun crashApplication()
    fun initLogger(callback: (log: String) -> Unit)
    fun onCancel()
    fun getDevicesInfo(): List<AppleAccessDeviceInfo>
    fun addData(data: AppleAccessData): AppleAccessResult
    fun clearData(): Boolean
    fun isTamperBroken(): Boolean
    /**
     * Suspending members must be called from a coroutine or from another suspend function.
     */
    suspend fun isJailBroken(): Boolean
    suspend fun addCredentialToExternalWallet(base64Content: String): CredentialExportingResult
    suspend fun exportCredentialToExternalWallet(): AppleAccessResult
}
