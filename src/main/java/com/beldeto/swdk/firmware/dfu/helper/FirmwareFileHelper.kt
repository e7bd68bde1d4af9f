/*
 * Answers questions about an extracted firmware archive by reading manifest.json and its
 * "manifest" object: chip type, bin/dat/stf file names, device type, and which application kinds
 * it holds. For sensor archives, it decodes the protobuf package named by
 * sensorApplication.stf_file. It then builds a reduced FirmwareFile holding only the master, wifi
 * and peripheral packages whose versions differ from what the sensor reports, and can encode that
 * to bytes. Every read goes through ZipFile, which returns null when extraction failed, so the
 * lookups then yield null, UNKNOWN or false. Nothing is cached; each manifest-based call rereads
 * manifest.json.
 */
package com.beldeto.swdk.firmware.dfu.helper

import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareFile
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwarePackage
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.SensorVersion
import com.beldeto.swdk.auth.v2.service.helper.ProtobufHelper
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class FirmwareFileHelper {
    companion object {
        const val STF_EXTENSION = ".stf"
        
        private const val ZIP_EXTENSION = ".zip"
        private const val MANIFEST_FILE_NAME = "manifest.json"
        private const val PROXESS_BIN_FILE_NAME = "proxess_app.bin"
        private const val CYPRESS_WL_BIN_FILE_NAME = "cypress_app.bin"
        
        /**
         * Order matters for getDeviceType: later entries override earlier ones, so espApplication
         * wins over stmApplication, which wins over application.
         */
        private val applicationType = listOf(
            "application",
            "stmApplication",
            "espApplication"
        )

        /**
         * Returns the first chip whose peripheralId matches. Null entries never match a non-null
         * id because the safe call yields null. A null id returns null at once instead of matching
         * a chip whose own id is null.
         */
        private fun findPeripheralAppVersionByPeripheralId(
            peripherals: List<SensorVersion.ChipVersion?>, peripheralId: UInt?
        ): SensorVersion.ChipVersion? {
            if (peripheralId == null) {
                return null
            }
            for (chipVersion in peripherals) {
                if (chipVersion?.peripheralId == peripheralId) {
                    return chipVersion
                }
            }
            return null
        }

        /**
         * "fw/update.ZIP" gives ".ZIP", while "update" (no dot) and "archive." (nothing after the
         * dot) both give null.
         */
        private fun getExtension(filePath: String?): String? {
            if (filePath.isNullOrEmpty()) return null
            val extension = filePath.substringAfterLast(".", "")
            return if (extension.isNotEmpty()) {
                ".$extension"
            } else {
                null
            }
        }

        /**
         * The master package is offered only when the sensor reports a master app version, the
         * file carries a master version, and the two differ. A sensor reporting no version gets
         * nothing.
         */
        private fun getStfMasterPackage(
            sensorVersion: SensorVersion, firmwareFile: FirmwareFile?
        ): FirmwarePackage? {
            val appVersion = sensorVersion.master?.appVersion
            if (appVersion != null && firmwareFile?.masterPackage?.firmwareVersion != null && !(isVersionEqual(
                    firmwareFile.masterPackage!!.firmwareVersion!!, appVersion
                ))
            ) {
                return firmwareFile.masterPackage
            }
            return null
        }

        private fun getStfWifiPackage(
            sensorVersion: SensorVersion, firmwareFile: FirmwareFile?
        ): FirmwarePackage? {
            val appVersion = sensorVersion.wifi?.appVersion
            if (appVersion != null && firmwareFile?.wifiPackage?.firmwareVersion != null && !(isVersionEqual(
                    firmwareFile.wifiPackage!!.firmwareVersion!!, appVersion
                ))
            ) {
                return firmwareFile.wifiPackage
            }
            return null
        }

        /**
         * Build numbers are compared after toInt on both sides, and two nulls count as equal. For
         * example, 1.2 build 7 against 1.2 build 7 is equal, so that package is skipped as already
         * installed.
         */
        private fun isVersionEqual(
            firmwareVersion: FirmwareVersion, appVersion: SensorVersion.Version
        ): Boolean {
            return firmwareVersion.major == appVersion.major && firmwareVersion.minor == appVersion.minor && firmwareVersion.buildNumber?.toInt() == appVersion.buildNumber?.toInt()
        }

        /**
         * Chip types other than CYPRESS_WL and PROXESS give null, so only those two have a known
         * bin name inside the archive.
         */
        fun getBinFileStream(zipFile: ZipFile): ByteArray? {
            val chipType = getFirmwareChipType(zipFile) ?: return null
            val binFileName = when (chipType) {
                ChipType.CYPRESS_WL -> CYPRESS_WL_BIN_FILE_NAME
                ChipType.PROXESS -> PROXESS_BIN_FILE_NAME
                else -> return null
            }

            return getFileStream(zipFile, binFileName)
        }

        // The last application entry found in the manifest wins.
        fun getDeviceType(zipFile: ZipFile): Long? =
            zipFile.readFileContentAsJson(MANIFEST_FILE_NAME)
                ?.jsonObject
                ?.let { it["manifest"]?.jsonObject }
                ?.let { manifest ->
                    var applicationObject: JsonObject? = null
                    for (type in applicationType) {
                        val currentApplicationObject = manifest[type]?.jsonObject
                        if (currentApplicationObject != null) {
                            applicationObject = currentApplicationObject
                        }
                    }
                    applicationObject
                }?.let { application ->
                    application["init_packet_data"]?.jsonObject?.get("device_type")
                        ?.jsonPrimitive?.content?.toLong()
                }

        /**
         * Gives null when extraction failed, not zero, so callers can tell a broken archive from
         * an empty file.
         */
        fun getFileSize(
            zipFile: ZipFile, contentFileName: String
        ): Double? {
            return zipFile.getSize(contentFileName)
        }

        fun getFileStream(
            zipFile: ZipFile, contentFileName: String?
        ): ByteArray? {
            // A null or empty name returns null without touching the archive, so an absent
            // manifest entry can be passed straight through, as getStfFirmwareFilePackage does.
            if (contentFileName.isNullOrEmpty()) {
                return null
            }
            return zipFile.readFileContentAsByteArray(contentFileName)
        }

        /**
         * Reads only manifest.application, unlike getDeviceType, which also checks stmApplication
         * and espApplication. A missing key at any level gives UNKNOWN, while non-numeric
         * device_type text makes toInt throw.
         */
        fun getFirmwareChipType(zipFile: ZipFile): ChipType? =
            zipFile.readFileContentAsJson(MANIFEST_FILE_NAME)
                ?.jsonObject
                ?.let { it["manifest"]?.jsonObject }
                ?.let { it["application"]?.jsonObject }
                ?.let { it["init_packet_data"]?.jsonObject }
                ?.let { it["device_type"] }
                ?.jsonPrimitive
                ?.let { it.content.toInt() }
                .let { if (it == null) ChipType.UNKNOWN else ChipType.getByValue(it) }

        fun getMainAppBinFileName(zipFile: ZipFile): String? =
            zipFile.readFileContentAsJson(MANIFEST_FILE_NAME)
                ?.jsonObject
                ?.let { it["manifest"]?.jsonObject }
                ?.let { it["application"]?.jsonObject }
                ?.let { it["bin_file"] }
                ?.jsonPrimitive?.content

        fun getMainAppDatFileName(zipFile: ZipFile): String? =
            zipFile.readFileContentAsJson(MANIFEST_FILE_NAME)
                ?.jsonObject
                ?.let { it["manifest"]?.jsonObject }
                ?.let { it["application"]?.jsonObject }
                ?.let { it["dat_file"] }
                ?.jsonPrimitive?.content

        fun getSensorAppStfFileName(zipFile: ZipFile): String? =
            zipFile.readFileContentAsJson(MANIFEST_FILE_NAME)
                ?.jsonObject
                ?.let { it["manifest"]?.jsonObject }
                ?.let { it["sensorApplication"]?.jsonObject }
                ?.let { it["stf_file"] }
                ?.jsonPrimitive?.content

        fun getSensorUpdatePackage(
            zipFile: ZipFile, sensorVersion: SensorVersion
        ): FirmwareFile? {
            // A sensor reporting no master, no wifi and no peripherals needs nothing, so the
            // archive is not read at all.
            if (sensorVersion.master == null && sensorVersion.wifi == null && sensorVersion.peripheral.isEmpty()) {
                return null
            }

            val stfFile = getStfFirmwareFilePackage(zipFile)
            val stfMasterPackage = getStfMasterPackage(sensorVersion, stfFile)
            val stfWifiPackage = getStfWifiPackage(sensorVersion, stfFile)
            val stfPeripheralPackages = ArrayList<FirmwarePackage>()
            // A peripheral package is kept only if the sensor reports a chip with the same
            // peripheralId. If that chip reports an app version, the package is skipped when it
            // has no version or the versions match. If the chip reports no app version, the
            // package is kept only when the chip reports a bootloader version.
            stfFile?.peripheralPackages?.forEach { peripheralPackage ->
                val chipVersion = findPeripheralAppVersionByPeripheralId(
                    sensorVersion.peripheral, peripheralPackage.peripheralId
                ) ?: return@forEach
                if (chipVersion.appVersion != null) {
                    if (peripheralPackage.firmwareVersion == null || isVersionEqual(
                            peripheralPackage.firmwareVersion!!, chipVersion.appVersion!!
                        )
                    ) {
                        return@forEach
                    }
                } else if (chipVersion.bootloaderVersion == null) {
                    return@forEach
                }
                stfPeripheralPackages.add(peripheralPackage)
            }
            // Returning null when nothing differs lets getSensorUpdatePackageStream skip encoding.
            if (stfMasterPackage == null && stfWifiPackage == null && stfPeripheralPackages.isEmpty()) {
                return null
            }

            // Only the three selected package fields are set on a fresh object; other fields of
            // the decoded stf file are not copied.
            return FirmwareFile().apply {
                masterPackage = stfMasterPackage
                wifiPackage = stfWifiPackage
                peripheralPackages = stfPeripheralPackages
            }
        }

        fun getSensorUpdatePackageStream(
            zipFile: ZipFile, sensorVersion: SensorVersion
        ): ByteArray? {
            val updatePackage = getSensorUpdatePackage(zipFile, sensorVersion)
            // Null means no update is needed or the archive held no readable stf package.
            return updatePackage?.let { ProtobufHelper.encodeToByteArray(it) }
        }

        /**
         * Follows the manifest's stf_file name to the bytes and decodes them as protobuf. A
         * missing name or file gives null.
         */
        fun getStfFirmwareFilePackage(zipFile: ZipFile): FirmwareFile? {
            val stfFileName = getSensorAppStfFileName(zipFile)
            getFileStream(zipFile, stfFileName)?.let {
                return ProtobufHelper.decodeFromByteArray<FirmwareFile>(it)
            }
            return null
        }

        fun isContainFile(
            zipFile: ZipFile, contentFileName: String
        ): Boolean? {
            return zipFile.isContainFile(contentFileName)
        }

        /**
         * Only the key's presence is tested: an explicit JSON null value is a JsonNull element,
         * not Kotlin null, so it still counts as present.
         */
        fun isEspApplication(zipFile: ZipFile): Boolean = zipFile.readFileContentAsJson(
            MANIFEST_FILE_NAME
        )?.jsonObject?.let { it["manifest"]?.jsonObject }?.let { it["espApplication"] } != null

        fun isMainApplication(zipFile: ZipFile): Boolean = zipFile.readFileContentAsJson(
            MANIFEST_FILE_NAME
        )?.jsonObject?.let { it["manifest"]?.jsonObject }?.let { it["application"] } != null

        fun isSensorFirmwareFile(zipFile: ZipFile): Boolean = zipFile.readFileContentAsJson(
            MANIFEST_FILE_NAME
        )?.jsonObject?.let { it["manifest"]?.jsonObject }?.let { it["sensorApplication"] } != null

        /**
         * Case-insensitive, so "FW.Zip" gives true. Despite the nullable type, it only returns
         * true or false.
         */
        fun isZipFilePath(filePath: String?): Boolean? {
            if (ZIP_EXTENSION.equals(getExtension(filePath), ignoreCase = true)) return true
            return false
        }
    }
}
