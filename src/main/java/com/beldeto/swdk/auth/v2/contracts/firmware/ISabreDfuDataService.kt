package com.beldeto.swdk.auth.v2.contracts.firmware

import com.beldeto.swdk.auth.v2.entities.adapter.enums.BleBootLoaderType
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ISabreDataService

/**
 * Extended service interface for DFU operations
 * Provides specific methods for firmware update workflows
 */
interface ISabreDfuDataService : ISabreDataService {

    /**
     * Write control point for bootloader commands
     */
    suspend fun writeControlPointCharacteristicAsync(data: ByteArray, timeoutMs: Long = 10000): Boolean

    /**
     * Write packet characteristic without waiting for response
     */
    suspend fun writePacketCharacteristicWithoutResponseAsync(data: ByteArray): Boolean

    /**
     * Get the current bootloader version
     */
    suspend fun getBootloaderVersion(timeoutMs: Long = 5000): FirmwareVersion?

    /**
     * Get the bootloader type
     */
    suspend fun getBootloaderType(timeoutMs: Long = 5000): BleBootLoaderType?

    /**
     * Get the maximum allowed package size for the connected platform
     */
    fun getMaxPackageSize(): Int
}
