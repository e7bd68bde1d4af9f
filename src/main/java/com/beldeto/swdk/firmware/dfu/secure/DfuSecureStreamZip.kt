/*
 * Reads a firmware update zip when constructed: it requires a manifest.json entry, parses it, then
 * picks the application image if the manifest has one, or else the STM application image. The
 * chosen image's bin and dat entries are loaded into byte arrays, and firmwareType records which
 * image was picked. A missing manifest, an invalid one, or one naming neither image throws
 * DfuException, so any instance that is constructed has firmwareType set.
 */
package com.beldeto.swdk.firmware.dfu.secure

import com.beldeto.swdk.auth.v2.entities.adapter.DfuException
import com.beldeto.swdk.auth.v2.entities.adapter.dfu.Manifest
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuError
import com.beldeto.swdk.auth.v2.entities.adapter.enums.FirmwareType
import com.beldeto.swdk.firmware.dfu.helper.FirmwareFileHelper
import com.beldeto.swdk.firmware.dfu.helper.ZipFile

class DfuSecureStreamZip(zipFile: ZipFile) {


    //region Properties
    var firmwareType: FirmwareType? = null
    /**
     * Contents of the chosen image's BinFile entry, filled only during construction.
     */
    var iAppBinaries: ByteArray? = null
    /**
     * Contents of the chosen image's DatFile entry, read from the same manifest entry as the
     * binaries.
     */
    var iAppInitPacket: ByteArray? = null
    private val MANIFEST_FILE = "manifest.json"
    //endregion

    init {
        // Runs inside the constructor, so every DfuException reaches whoever creates the instance.
        initData(zipFile)
    }

    //region Private Methods
    private fun initData(zipFile: ZipFile) {


        // Comparing with != true also treats a null answer as a missing manifest.
        if (FirmwareFileHelper.isContainFile(zipFile, MANIFEST_FILE) != true) {
            throw DfuException(DfuError.ZipNoManifest)
        }

        val manifestJson = zipFile.readFileContentAsJson(MANIFEST_FILE)
        val manifest = Manifest.initFromJson(manifestJson)
        // A null manifest or a null isValid() result both fall through to ZipInvalidManifest.
        if (manifest != null && manifest.isValid() == true) {
            // The application image takes priority; if the manifest also lists an STM application,
            // that one is ignored.
            if (manifest.application != null) {
                iAppBinaries = FirmwareFileHelper.getFileStream(zipFile, manifest.application?.BinFile)
                iAppInitPacket = FirmwareFileHelper.getFileStream(zipFile, manifest.application?.DatFile)
                firmwareType = FirmwareType.Application
            } else if (manifest.sTMApplication != null) {
                iAppBinaries = FirmwareFileHelper.getFileStream(zipFile, manifest.sTMApplication?.BinFile)
                iAppInitPacket = FirmwareFileHelper.getFileStream(zipFile, manifest.sTMApplication?.DatFile)
                firmwareType = FirmwareType.STMApplication
            } else {
                // Even a manifest that passes isValid() is rejected when it names neither image.
                throw DfuException(DfuError.ZipInvalidManifest)
            }

        } else {
            throw DfuException(DfuError.ZipInvalidManifest)
        }

    }
    //endregion

}
