package com.beldeto.swdk.otherInfrastructure.zipFile

import com.beldeto.swdk.otherInfrastructure.base.IOtherInfrastructureBase
import com.beldeto.swdk.utils.logs.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/**
 * Zip File
 *
 * Extract and create Zip files
 */
class IZipFile : IOtherInfrastructureBase {
    companion object {
        private const val BUFFER_SIZE = 4096
    }

    /**
     * Extract Zip file
     * @param inputStream Input stream of the file to extract
     * @param destFilePath Destination path
     */
    private fun extractFile(inputStream: InputStream, destFilePath: String) {
        // FileOutputStream replaces an existing file and throws if the parent directory is
        // missing.
        BufferedOutputStream(FileOutputStream(destFilePath)).use { bos ->
            val bytesIn = ByteArray(BUFFER_SIZE)
            var read: Int
            // read returns -1 at end of stream; the loop writes only the byte count actually read.
            while (inputStream.read(bytesIn).also { read = it } != -1) {
                bos.write(bytesIn, 0, read)
            }
        }
    }

    /**
     * Create Zip File with files in a path
     * @param zipFilePath The desired path for the final zip file
     * @param dataPath The path that contains all the files to compress
     *
     * @return true if the file were created successfully, false otherwise
     */
    fun createZipFileAtPath(zipFilePath: String, dataPath: String): Boolean {
        // Returns false only when dataPath is not a listable directory. Other I/O errors propagate
        // to the caller.
        val sourceFiles = File(dataPath).listFiles() ?: return false
        val target = File(zipFilePath)
        ZipOutputStream(BufferedOutputStream(FileOutputStream(target))).use { out ->
            for (file in sourceFiles) {
                // Files of 0 or 1 byte are left out of the archive.
                if (file.isFile && file.length() > 1) {
                    FileInputStream(file).use { fi ->
                        BufferedInputStream(fi).use { origin ->
                            val entry = ZipEntry(file.name)
                            out.putNextEntry(entry)
                            origin.copyTo(out, 1024)
                        }
                    }
                }
            }
            // Returning from inside use still closes the stream, which finishes the zip before
            // true is returned.
            return true
        }
    }

    /**
     * Extract Zip file
     * @param zipFilePath Zip file path to open for extraction
     * @param destinationPath Destination path to put files
     *
     * @return true if the file were extracted successfully, false otherwise
     */
    fun unzipFileAtPath(zipFilePath: String, destinationPath: String): Boolean {
        // This is always false; any exception below makes the method return false.
        val taskFailed = false
        try {
            ZipFile(zipFilePath).use { zip ->
                val iterator = zip.entries().iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val entryName = entry.name
                    zip.getInputStream(entry).use { inputStream ->
                        val filePath = destinationPath + File.separator + entryName
                        // skip entries that would resolve outside the destination directory
                        if (!File(filePath).canonicalPath.startsWith(File(destinationPath).canonicalPath + File.separator)) {
                            // This skips only the current entry, silently; extraction continues
                            // with the next one.
                            return@use
                        }
                        if (!entry.isDirectory) {
                            // if the entry is a file, extracts it
                            Log.d(this, "extract file ${entry.name} == $filePath")
                            // Missing parent directories are created before the file is written.
                            File(filePath).parentFile?.mkdirs()
                            extractFile(inputStream, filePath)
                        } else {
                            // if the entry is a directory, make the directory
                            val dir = File(filePath)
                            // mkdir creates only the last path level and is a no-op if the
                            // directory already exists.
                            dir.mkdir()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(this, "unzip file Exception ${e.message}")
            // Files extracted before the failure stay on disk.
            return taskFailed
        }
        return true
    }
}
