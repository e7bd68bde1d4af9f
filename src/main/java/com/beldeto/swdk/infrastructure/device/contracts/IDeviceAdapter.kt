package com.beldeto.swdk.infrastructure.device.contracts

import com.beldeto.swdk.domain.entities.device.HardwareInfo
import com.beldeto.swdk.infrastructure.base.IInfraBase

/**
 * Interface for Device adapter
 */
interface IDeviceAdapter : IInfraBase {
    /**
     * Get Device info
     */
    fun getDeviceInfo(): HardwareInfo

    /**
     * Check if device is locked
     */
    suspend fun isDeviceLocked(): Boolean

    /**
     * Get Device info
     * But use a cache to optimize App speed
     */
    fun getCacheDeviceInfo(): HardwareInfo

    /**
     * Update keychain key
     */
    fun doUpdateKeyChainKey()

    /**
     * Check if mobile device is a simulator
     */
    fun isSimulator(): Boolean

    /**
     * Suspend function handles the opening of a file picker dialog.
     * Allows specifying the file type via the `type` parameter.
     *
     * @param type Specifies the file type, "image" or "file" or "*")
     * @return Depending on the platform, returns a value from the selected file:
     *         - On Android: Returns the content URI of the selected file.
     *         - On iOS: Returns a byte array containing the file contents and a String of file format.
     *         - On JS: Returns a base64 (as string) encoded string of file contents and a String of file format.
     */
    suspend fun openFilePicker(type: String): Pair<String, ByteArray>?

    /**
     * Suspends the execution of the current coroutine to open the device settings page.
     * Intended for prompting users to verify their device credentials, such as biometric data or passcodes,
     * to secure underlying keychain keys.
     */
    suspend fun openSettingPage()


    /**
     * Shares a file with a specified path and title.
     *
     * @param path The file path of the file to be shared.
     * @param title The title associated with the file to be shared.
     */
    suspend fun shareFile(
        path: String,
        title: String
    )
}
