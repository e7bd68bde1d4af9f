package com.beldeto.swdk.firmware.dfu.helper

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.otherInfrastructure.OtherInfrastructureManager
import com.beldeto.swdk.otherInfrastructure.zipFile.ZipFileAdapter
import com.beldeto.swdk.utils.file.FileAdapter
import kotlinx.serialization.json.JsonElement

/**
 * Unzips the data on construction into a directory of its own. Every read returns null when
 * extraction failed.
 */
class ZipFile(data: ByteArray) {
    private val destinationPath: String

    companion object {
        /**
         * This counter is shared by all instances.
         */
        private var workingId: ULong = 1u
    }

    private val fileAdapter by lazy { FileAdapter(Base.context) }
    private val zipFileAdapter by lazy {
        OtherInfrastructureManager.instance
            .getInstance(ZipFileAdapter::class, Base.context) as ZipFileAdapter
    }

    private val isValidZipFile: Boolean
    
    init {
        // The id is read before the increment, so instances get "zip/tempFile/1/", then
        // "zip/tempFile/2/".
        // One lock covers the shared counter and the adapter's one shared temporary archive, so
        // extractions run one at a time.
        synchronized(Companion) {
            destinationPath = "zip/tempFile/${workingId}/"
            // Each instance extracts into its own directory; the id wraps back to 1 at the maximum.
            workingId++
            if (workingId >= ULong.MAX_VALUE) workingId = 1u
            // This result gates every accessor and the cleanup in finalize.
            isValidZipFile = zipFileAdapter.unzipFile(data, destinationPath)
        }
    }

    // Removes the extracted files once this object is collected.
    fun finalize() {
        if (isValidZipFile) {
            fileAdapter.deleteFileOrDirectory(destinationPath)
        }
    }

    fun getSize(contentFileName: String): Double? =
        if (isValidZipFile) {
            fileAdapter.getSize(destinationPath, contentFileName)
        } else {
            null
        }

    /**
     * Null means the archive is invalid, which is different from false, meaning the file is
     * absent.
     */
    fun isContainFile(contentFileName: String): Boolean? =
        if (isValidZipFile) {
            fileAdapter.isExist(destinationPath, contentFileName)
        } else {
            null
        }

    fun isValid(): Boolean = isValidZipFile

    fun readFileContentAsByteArray(contentFileName: String): ByteArray? =
        if (isValidZipFile) {
            fileAdapter.readFileContentAsByteArray(destinationPath, contentFileName)
        } else {
            null
        }

    fun readFileContentAsJson(contentFileName: String): JsonElement? =
        if (isValidZipFile) {
            fileAdapter.readFileContentAsJson(destinationPath, contentFileName)
        } else {
            null
        }
}
