/*
 * Chooses the firmware-update executor for a device, based on its bootloader version, its
 * bootloader type and the firmware stream format. Callers enter through getDfuExecutor, which
 * reads the bootloader version. Versions from 3 upward go to a selection by bootloader type and
 * minor revision, and older ones get the legacy executor. Zip streams are wrapped in a ZipFile
 * helper, which is finalized in a finally block whether the executor constructor returns or
 * throws. getWaveLynxDfuExecutor skips all version checks and always builds the Cypress executor.
 */
package com.beldeto.swdk.firmware.dfu.helper

import com.beldeto.swdk.auth.v2.contracts.ble.IManagementService
import com.beldeto.swdk.auth.v2.contracts.firmware.ISabreDfuDataService
import com.beldeto.swdk.auth.v2.entities.adapter.DfuException
import com.beldeto.swdk.auth.v2.entities.adapter.dfu.DfuStream
import com.beldeto.swdk.auth.v2.entities.adapter.enums.BleBootLoaderType
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuStreamType
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion
import com.beldeto.swdk.auth.v2.services.dfu.executor.NrfDfuExecutor
import com.beldeto.swdk.firmware.dfu.executor.BleBootloaderExecutor
import com.beldeto.swdk.firmware.dfu.executor.BleFlashSecureStfFileExecutor
import com.beldeto.swdk.firmware.dfu.executor.BleFlashSecureZipFileExecutor
import com.beldeto.swdk.firmware.dfu.executor.BleSecureBootloaderExecutor
import com.beldeto.swdk.firmware.dfu.executor.SecureCypressBootloaderExecutor
import com.beldeto.swdk.firmware.dfu.secure.DfuSecureStreamZip
import com.beldeto.swdk.utils.logs.Log

class DfuExecutorHelper {

    companion object {

        private fun createFileHelper(data: ByteArray) = ZipFile(data)

        @Throws(Exception::class)
        private fun getBleFlashSecureBootloaderExecutor(streamType: DfuStreamType,
                                                        dfuDataService: ISabreDfuDataService,
                                                        firmwareStream: ByteArray): NrfDfuExecutor = when (streamType){
            DfuStreamType.ZipStream -> {
                val file = createFileHelper(firmwareStream)
                try {
                    BleFlashSecureZipFileExecutor(dfuDataService, file)
                } finally {
                    file.finalize()
                }
            }
            DfuStreamType.StfStream -> {
                BleFlashSecureStfFileExecutor(dfuDataService, firmwareStream)
            }
            else -> throw java.lang.IllegalArgumentException()
        }

        @Throws(DfuException::class)
        private fun getBleSecureBootloaderExecutor(streamType: DfuStreamType,
                                                   bleFirmwareDataService: ISabreDfuDataService,
                                                   firmwareStream: ByteArray) = if (streamType == DfuStreamType.ZipStream) {
            val file = createFileHelper(firmwareStream)
            try {
                BleSecureBootloaderExecutor(bleFirmwareDataService, DfuSecureStreamZip(file))
            } finally {
                file.finalize()
            }
        } else {
            throw IllegalArgumentException()
        }

        /**
         * Returns null only when the bootloader type matches neither named type and the minor
         * revision is neither 0 nor 1.
         */
        private suspend fun getDfuExecutorWhenRevisionMoreThanThree(dfuDataService: ISabreDfuDataService,
                                                                    bootloaderRevision: FirmwareVersion,
                                                                    firmwareStream: ByteArray,
                                                                    streamType: DfuStreamType
        ) : NrfDfuExecutor? {
            return try {
                val bootloaderType = dfuDataService.getBootloaderType()

                // Unrecognised bootloader types fall back to the minor revision: 0 = secure, 1 = flash secure
                if (bootloaderType == BleBootLoaderType.BleSecureBootloader || (bootloaderType != BleBootLoaderType.MasterI2cSecureBootloader && bootloaderRevision.minor == 0u)) {
                    getBleSecureBootloaderExecutor(streamType, dfuDataService, firmwareStream)
                } else if (bootloaderType == BleBootLoaderType.MasterI2cSecureBootloader || bootloaderRevision.minor == 1u) {
                    getBleFlashSecureBootloaderExecutor(streamType, dfuDataService, firmwareStream)
                } else {
                    null
                }

            } catch (e: Exception) {
                throw e
            }

        }

        suspend fun getDfuExecutor(
            dfuDataService: ISabreDfuDataService,
            firmwareStream: ByteArray,
            streamType: DfuStreamType
        ): NrfDfuExecutor? {
            return try {
                Log.d(this, "===Begin get DfuExecutor")
                val bootloaderVersion =
                    dfuDataService.getBootloaderVersion() ?: FirmwareVersion(0u, 0u, 0u)
                Log.d(this, "Get DfuExecutor by bootloader version ==" + bootloaderVersion.major)
                // The major field is nullable, so it is null-checked before the comparison. A null
                // major is treated like an old bootloader.
                if (bootloaderVersion.major != null && bootloaderVersion.major!! >= 3u) {
                    getDfuExecutorWhenRevisionMoreThanThree(
                        dfuDataService,
                        bootloaderVersion,
                        firmwareStream,
                        streamType
                    )
                } else {
                    Log.d(this, "User current executor")
                    // On bootloaders older than major 3, only zip streams get an executor. The
                    // executor receives a new DfuStream rather than firmwareStream.
                    if (streamType == DfuStreamType.ZipStream) {
                        BleBootloaderExecutor(
                            dfuDataService,
                            DfuStream()
                        )
                    } else {
                        // Non-zip streams on old bootloaders return null rather than throwing, so
                        // callers must handle a null result.
                        null
                    }
                }
            } catch (e: Exception) {
                // The exception is logged and then rethrown unchanged, so callers still see the
                // original failure.
                Log.e(this, "getDfuExecutor got exception ${e.message}")
                throw e
            }
        }


        fun getWaveLynxDfuExecutor(uuid: String, dataService: IManagementService, firmwareStream: ByteArray): NrfDfuExecutor {
            // The uuid is passed straight to the executor without any bootloader query.
            return SecureCypressBootloaderExecutor(dataService, firmwareStream, uuid)
        }
    }
}
