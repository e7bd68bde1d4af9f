/*
 * Maps relative paths onto a base directory taken from FileSystem.contentsDirectory and wraps
 * FileSystem calls to read, write, append, list, move and delete files. The base path is resolved
 * once, when the adapter is built, and it is null in Testing mode or when the platform gives no
 * directory. While it is null, every relative-path method returns null, false, "" or an empty
 * list. Lookups by directory and file name go through getFilePath, which lists the directory and
 * matches the exact entry name, and then hand the found absolute path to the absolute-path
 * variants. Many methods catch exceptions, log them and return a failure value.
 */
package com.beldeto.swdk.utils.file

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.utils.base.ISharingBase
import com.beldeto.swdk.utils.file.system.ContentEncoding
import com.beldeto.swdk.utils.file.system.FileSystem
import com.beldeto.swdk.utils.file.system.FileType
import com.beldeto.swdk.utils.file.system.PathComponent
import com.beldeto.swdk.utils.file.system.StatResult
import com.beldeto.swdk.utils.logs.Log

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class FileAdapter(context: BaseContext): ISharingBase {

    companion object {
        private const val BINARY_DIR = "binaries"
        private const val MEDIA_DIR = "images"
    }
    /**
     * Computed only at construction. The `?: null.also` branch runs only to log that the contents
     * directory has no absolute path, and the field still ends up null.
     */
    private val basePath: PathComponent? = if(context.appMode != AppMode.Testing){
        FileSystem.contentsDirectory.absolutePath ?: null.also {
            Log.d(this, "==File System Path is Null!")
        }
    }else{
        null
    }
    /**
     * A null fileName is put into the template as text, so null gives "<base>/binaries/null".
     * "a.bin" gives "<base>/binaries/a.bin".
     */
    fun buildBinaryFilePath(fileName: String?): String? = basePath?.byAppending("$BINARY_DIR/$fileName")?.component

    /**
     * The extension check uses contains and ignores case. So "photo.JPG" passes, and so does
     * "a.png.txt", because the match need not be at the end. A null name becomes "" and gives
     * null.
     */
    fun buildMediaFilePath(fileName: String?): String? =
        if (fileName.orEmpty().contains("\\.(png|gif|jpe?g|bmp)".toRegex(RegexOption.IGNORE_CASE)))
            basePath?.byAppending("$MEDIA_DIR/$fileName")?.component else null

    /**
     * A non-empty resolved path returns the result of unlink directly from inside also. A null
     * base path or an empty path falls through to false.
     */
    fun deleteFileOrDirectory(path: String, isAbsolutePath : Boolean = false): Boolean {
        return try{
            (if (isAbsolutePath) path else basePath?.byAppending(path)?.component)?.also {
                if(it != "") {
                    return FileSystem.unlink(it)
                }
            }
            false
        } catch (e: Exception){
            Log.e(this, "delete File error : ${e.stackTraceToString()}")
            false
        }
    }

    fun filename(path: String): String {
        // The text after the last "/": "a/b/c.txt" gives "c.txt". A path with no slash comes back
        // unchanged.
        return path.substringAfterLast("/")
    }

    /**
     * Returns "" rather than null when there is no base path, so callers cannot tell this case
     * from a real path by null.
     */
    fun getAbsolutePath(path: String) = basePath?.byAppending(path)?.component ?: ""
    /**
     * Creates the directory part when it is missing, but not the file. The returned path may
     * therefore name a file that does not exist yet.
     */
    fun getAbsolutePath(dir: String, fileName: String): String {
        basePath?.byAppending(dir)?.also {
            if (!FileSystem.exists(it)){
                FileSystem.mkdir(it, true)
            }
        }
        return basePath?.byAppending("$dir/$fileName")?.component
            ?: ""
    }


    /**
     * Collects every file under images/<dir>, including those in subfolders, and drops any path
     * ending in "crc". That covers "x.crc" and also a name like "abc".
     */
    fun getMediaFilesPath(dir: String?): List<String> =
        basePath?.byAppending("$MEDIA_DIR/$dir")?.run {
            val medias = mutableListOf<String>()
            getFilesTree(this, medias)
            medias.filter { !it.endsWith("crc") }
        } ?: emptyList()


    /**
     * A path that does not exist gives 0.0, while a stat that returns null gives null, so the two
     * cases differ.
     */
    private fun getSize(path: String, isAbsolutePath: Boolean = false): Double? {
        return try {
            val absPath = if (isAbsolutePath) path else basePath?.byAppending(path)?.component
            if (absPath != null && FileSystem.exists(absPath)) {
                FileSystem.stat(absPath)?.size
            } else 0.0
        } catch (e: Exception) {
            Log.e(this, "read Content error : ${e.stackTraceToString()}")
            0.0
        }
    }

    /**
     * The file is found through getFilePath, so it must be named fileName exactly.
     */
    fun getSize(path: String,fileName: String): Double? {
        return    getFilePath(path,fileName)?.let { getSize(it,true) }
    }

    /**
     * Resolves the file only through the directory listing. A missing directory and a missing file
     * both give false.
     */
    fun isExist(path: String,fileName: String): Boolean {
        return (getFilePath(path,fileName)?.let { FileSystem.exists(it) } == true)
            .also { Log.d(this, " isExist $it") }
    }
    /**
     * With isAbsolutePath false and no base path, the result is false.
     */
    fun isExist(path: String, isAbsolutePath : Boolean): Boolean {
        return (if (isAbsolutePath) path else basePath?.byAppending(path)?.component)?.let { FileSystem.exists(it) } ?: false
    }

    /**
     * Returns false early when there is no base path. Both names sit in the same dir, so this
     * renames a file within one directory. Errors are logged with the source path as the tag.
     */
    fun moveFile(dir: String, fileName: String, newFileName : String): Boolean {
            basePath?.byAppending(dir) ?: return false

        basePath?.byAppending("$dir/$fileName")?.let {
            try {
                if (FileSystem.exists(it)) {
                    val newFilePath = basePath?.byAppending("$dir/$newFileName")!!
                    return FileSystem.moveFile(it, newFilePath)
                }
            } catch (e: Exception) {
                Log.e(it, "moveFile Error: $e")
            }
        }
        return false
    }

    /**
     * read file from a file path
     * Small Content
     * **/
    fun readBytes(path: String, isAbsolutePath : Boolean): ByteArray? {
        return try {
            val absPath = if (isAbsolutePath) path else basePath?.byAppending(path)?.component
            if (absPath != null && FileSystem.exists(absPath)) {
                FileSystem.readFile(absPath)
            } else null
        } catch (e: Exception) {
            Log.e(this, "read Byte error : ${e.stackTraceToString()}")
            null
        }
    }

    /**
     * read file content as String
     * @path : String contain file path
     * */
    fun readContent(path: String, isAbsolutePath: Boolean = false): String? {
        return try {
            val absPath = if (isAbsolutePath) path else basePath?.byAppending(path)?.component
            if (absPath != null && FileSystem.exists(absPath)) {
                FileSystem.readFile(absPath, ContentEncoding.Utf8)
            } else null
        } catch (e: Exception) {
            Log.e(this, "read Content error : ${e.stackTraceToString()}")
            null
        }
    }

    /**
     * read file from a file path
     * **/
    fun readFileContentAsByteArray(path: String,fileName: String): ByteArray? {
    // Returns null when the file is not in the listing or cannot be read. The logged size is then
    // null.
    return    getFilePath(path,fileName)?.let { readBytes(it,true) }.also {
            Log.d(this, " file data size ${it?.size}")
        }
    }

    /**
     * Returns the parsed element from inside also. If the file is not listed or its content is
     * null, the method returns null.
     */
    fun readFileContentAsJson(path: String,fileName: String): JsonElement? {
        getFilePath(path,fileName)?.apply {
            readContent(this,true)?.also {
               return Json.parseToJsonElement(it)
            }

        }?:return null
     return  null
    }


    /**
     * Passes the path to readDir without checking that it exists, unlike the read methods above.
     */
    fun readListFile(path: String, isAbsolutePath : Boolean = false): List<StatResult>? {
        return try {
            val absPath = if (isAbsolutePath) path else basePath?.byAppending(path)?.component
            if (absPath != null){
                FileSystem.readDir(absPath)
            }else null
        } catch (e: Exception) {
            Log.e(this, "read list File error ${e.stackTraceToString()}")
            null
        }
    }

    /**
     * Creates dir before appending, so the first append to a new folder works.
     */
    fun writeFileAppend(dir: String, fileName: String, content: String): Boolean {
        basePath?.byAppending(dir)?.also {
            if (!FileSystem.exists(it)){
                FileSystem.mkdir(it, true)
            }
        }

        return basePath?.byAppending("$dir/$fileName")?.run {
            try {
                FileSystem.appendFile(this , content, true)
            } catch (e: Exception) {
                    Log.d(this, "write String Error $e")
                false
            }
        }?: false
    }

    /**
     * Same flow as the String overload, but writes through the path's component string.
     */
    fun writeFileAppend(dir: String, fileName: String, content: ByteArray): Boolean {
        basePath?.byAppending(dir)?.also {
            if (!FileSystem.exists(it)){
                FileSystem.mkdir(it, true)
            }
        }

        return basePath?.byAppending("$dir/$fileName")?.run {
            try {
                FileSystem.writeFileAppend(this.component!!, content)
            } catch (e: Exception) {
                    Log.d(this, "Write $fileName $e")
                false
            }
        }?: false
    }

    /**
     * The parent is the text before the last "/". For "/x/y/f.bin" that is "/x/y". A path with no
     * slash uses the whole path, so "f.bin" checks and may create "f.bin" itself as a directory.
     */
    fun writeFileAppend(absPath: String, content: ByteArray): Boolean {

        absPath.substringBeforeLast("/").also {
            if (!FileSystem.exists(it)){
                FileSystem.mkdir(it, true)
            }
        }
            return try {
                FileSystem.writeFileAppend(absPath, content)
            } catch (e: Exception) {
                Log.d(this, "Write $absPath $e")
                false
            }
    }

    fun writeString(path: String, content: String, isAbsolutePath: Boolean = false): Boolean {
        return try {
            val absPath = if (isAbsolutePath) path else basePath?.byAppending(path)?.component
            // The write happens only after writeDirOfPath confirms or creates the parent
            // directory.
            if (absPath != null && writeDirOfPath(absPath)) {

                FileSystem.writeFile(absPath,content, true)
            } else false
        } catch (e: Exception) {
            Log.e(this, "write String Error $e")
            false
        }
    }

    /**
     * "/a/b/c.txt" gives "/a/b". A path with no "/" makes lastIndexOf return -1, substring throws,
     * and the catch returns false.
     */
    private fun writeDirOfPath(path: String): Boolean {
        return try {
            val absPath = path.substring(0, path.lastIndexOf('/'))
            if (FileSystem.exists(absPath)) {
                true
            } else {
                val created = FileSystem.mkdir(absPath, true)
                Log.d(this, "create directory $absPath ==== $created")
                created
            }
        } catch (e: Exception) {
            Log.e(this,"write directory error : ${e.stackTraceToString()}")
            false
        }
    }





    /**
     * in this we read all files path in a directory and in children
     * @dir : PathComponent
     * @out : MutableList<String>
     * **/
    private fun getFilesTree(dir: PathComponent, out: MutableList<String>) {
        // Walks the tree depth-first and adds each non-directory entry's absolute path to out, in
        // the order readDir lists them. A null listing adds nothing.
        FileSystem.readDir(dir)?.forEach {
                if (it.type == FileType.Directory) getFilesTree(it.absolutePath, out)
                else out.add(it.absolutePath.component!!)
            }
    }

    private fun getFilePath(path: String,fileName: String): String? {
        // The listing is not recursive. Only the entry named fileName matches: "a.json" does not
        // match "data.json".
        return this.readListFile(path)?.find {
                                                it.name == fileName
                                             }?.absolutePath?.component ?: null
    }


}
