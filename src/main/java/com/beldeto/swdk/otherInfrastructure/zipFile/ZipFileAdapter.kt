package com.beldeto.swdk.otherInfrastructure.zipFile

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.otherInfrastructure.base.IOtherInfrastructureBase
import com.beldeto.swdk.utils.file.system.FileSystem
import com.beldeto.swdk.utils.file.system.PathComponent
import com.beldeto.swdk.utils.logs.Log

/**
 * Zip File Adapter
 *
 * Adapter for [IZipFile]
 * @param context BaseContext used to check the app mode
 */
class ZipFileAdapter(context: BaseContext) : IOtherInfrastructureBase {
    /**
     * Stays null in Testing mode or when the contents directory has no path. Then every
     * relative-path operation returns false.
     */
    private var _basePath: PathComponent? = null
    val basePath get() = _basePath

    init {
        if (context.appMode != AppMode.Testing) {
            FileSystem.contentsDirectory.absolutePath?.let { path ->
                _basePath = path
            } ?: Log.d(this, "==File System Path is Null!")
        }
    }

    /**
     * Delete a file or directory
     * @param path Path to delete
     * @param isAbsolutePath Optional Boolean, set 'true' if the [path] is an absolute path,
     * or 'false' if is the relative to the base path of [FileSystem]
     */
    private fun deleteFileOrDirectory(path: String, isAbsolutePath: Boolean = false): Boolean{
        try {
            // A relative path needs basePath; without it the method returns false before any
            // unlink.
            val fullPath = if (isAbsolutePath) path
            else basePath?.byAppending(path)?.component ?: return false
            // An empty resolved path is never unlinked and yields false.
            if (fullPath.isNotEmpty()) return FileSystem.unlink(fullPath)
        } catch (e: Exception) {
            Log.e(this, "delete File error : " + e.stackTraceToString())
        }
        return false
    }

    /**
     * Write a byte file at a path
     * @param path Path where to write
     * @param content ByteArray with the content of the file
     * @param isAbsolutePath Optional Boolean, set 'true' if the [path] is an absolute path,
     * or 'false' if is the relative to the base path of [FileSystem]
     * @return true if the file were write successfully, false otherwise
     */
    private fun writeByte(path: String, content: ByteArray, isAbsolutePath: Boolean = false): Boolean {
        try {
            // An absolute path is used as given; a relative one is resolved against basePath.
            val pathComp = if (isAbsolutePath) PathComponent(path)
            else basePath?.byAppending(path) ?: return false
            val fullPath = pathComp.component
            if (fullPath != null && writeDirOfPath(fullPath)) {
                // The parent directory is ensured first, so writing into a fresh subtree works.
                return FileSystem.writeFile(pathComp, content, true)
            }
        } catch (e: Exception) {
            Log.e(this, "write byte error : " + e.stackTraceToString())
        }
        return false
    }

    /**
     * Write directory of a [path]
     * @param path Path to write
     */
    private fun writeDirOfPath(path: String): Boolean {
        try {
            // For example, "/a/b/c.zip" gives "/a/b". A path with no '/' makes substring throw,
            // which is caught and returns false.
            val dirPath = path.substring(0, path.lastIndexOf('/'))
            if (FileSystem.exists(dirPath)) return true
            // true asks mkdir to create missing parent directories too.
            val isSuccess = FileSystem.mkdir(dirPath, true)
            Log.d(this, "create directory $dirPath ==== $isSuccess")
            return isSuccess
        } catch (e: Exception) {
            Log.e(this, "write directory error : " + e.stackTraceToString())
        }
        return false
    }

    /**
     * Create Zip File with files in a path. If the file already exists it will overwrite the content.
     * @param zipFilePath The desired path for the final zip file
     * @param dataPath The path that contains all the files to compress
     *
     * @return true if the file were created successfully, false otherwise
     */
    fun createZipFileAtPath(zipFilePath: String, dataPath: String): Boolean {
        return IZipFile().createZipFileAtPath(zipFilePath, dataPath)
    }

    /**
     * Extract Zip file
     * @param data ByteArray with the content of the zip file
     * @param path Destination path to put files
     * @param isAbsolutePath Optional Boolean, set 'true' if the [path] is an absolute path,
     * or 'false' if is the relative to the base path of [FileSystem] (Default: false)
     *
     * @return true if the file were extracted successfully, false otherwise
     */
    fun unzipFile(data: ByteArray, path: String, isAbsolutePath: Boolean = false): Boolean {
        // The temporary archive always lives under basePath, even for absolute destinations. So
        // with no basePath nothing is extracted and false is returned.
        val zipFile = basePath?.byAppending("temp.zip")?.component
        val destPath =
            if (isAbsolutePath) path
            else basePath?.byAppending(path)?.component
        var isSuccess = false
        if (zipFile != null) {
            try {
                // The write result is only logged. Extraction still runs, and the temporary file
                // is read whatever its state.
                val result = writeByte(zipFile, data, true)
                Log.d(this, " write file result : $result")
                if (destPath != null) {
                    if (!FileSystem.exists(destPath)) {
                        // The destination is created, with parents, so the extractor's
                        // non-recursive mkdir calls have a root.
                        FileSystem.mkdir(destPath, true)
                    }
                    isSuccess = IZipFile().unzipFileAtPath(zipFile, destPath)
                }
            } catch (e: Exception) {
                Log.e(this, "read zip file exception : $e")
            } finally {
                // The temporary archive is removed after both success and failure.
                deleteFileOrDirectory(zipFile, true)
            }
        }
        // This is true only when unzipFileAtPath reported success.
        return isSuccess
    }
}
