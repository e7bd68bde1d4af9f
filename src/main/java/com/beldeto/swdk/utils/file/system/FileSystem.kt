package com.beldeto.swdk.utils.file.system

import android.content.Context
import java.io.File

/**
 * The app's file system under its files directory (the contents directory), which
 * [initialize] sets; until then the contents directory has no path. Each call takes a path as
 * text or as a [PathComponent].
 */
object FileSystem {
    private var contentsDir: File? = null

    fun initialize(context: Context) {
        contentsDir = context.applicationContext.filesDir
    }

    val contentsDirectory: PathComponent
        get() = PathComponent(contentsDir?.path)

    fun exists(path: String): Boolean = File(path).exists()
    fun exists(path: PathComponent): Boolean = exists(path.component.orEmpty())

    fun mkdir(path: String, recursive: Boolean): Boolean =
        File(path).let { if (recursive) it.mkdirs() else it.mkdir() } || File(path).isDirectory
    fun mkdir(path: PathComponent, recursive: Boolean): Boolean = mkdir(path.component.orEmpty(), recursive)

    fun moveFile(from: PathComponent, to: PathComponent): Boolean {
        val target = File(to.component.orEmpty())
        target.parentFile?.mkdirs()
        return File(from.component.orEmpty()).renameTo(target)
    }

    /** Deletes a file, or a directory with all it holds. */
    fun unlink(path: String): Boolean = File(path).deleteRecursively()
    fun unlink(path: PathComponent): Boolean = unlink(path.component.orEmpty())

    fun readFile(path: String): ByteArray = File(path).readBytes()
    fun readFile(path: String, encoding: ContentEncoding): String = File(path).readText(encoding.charset)

    /** `create` makes the file when it is missing; without it only an existing file is written. */
    fun writeFile(path: String, content: String, create: Boolean): Boolean =
        writeFile(path, content.toByteArray(), create)
    fun writeFile(path: String, content: ByteArray, create: Boolean): Boolean {
        val file = File(path)
        if (!create && !file.exists()) return false
        file.writeBytes(content)
        return true
    }
    fun writeFile(path: PathComponent, content: ByteArray, create: Boolean): Boolean =
        writeFile(path.component.orEmpty(), content, create)

    fun writeFileAppend(path: String, content: ByteArray): Boolean {
        File(path).appendBytes(content)
        return true
    }

    fun appendFile(path: PathComponent, content: String, create: Boolean): Boolean {
        val file = File(path.component.orEmpty())
        if (!create && !file.exists()) return false
        file.appendText(content)
        return true
    }

    /** The direct children of a directory; null when it is no directory. */
    fun readDir(path: String): List<StatResult>? = File(path).listFiles()?.map { stat(it) }
    fun readDir(path: PathComponent): List<StatResult>? = readDir(path.component.orEmpty())

    fun stat(path: String): StatResult? = File(path).takeIf { it.exists() }?.let { stat(it) }

    private fun stat(file: File): StatResult = StatResult(
        name = file.name,
        absolutePath = PathComponent(file.absolutePath),
        canonicalPath = PathComponent(file.canonicalPath),
        modifiedAt = file.lastModified(),
        size = file.length().toDouble(),
        type = if (file.isDirectory) FileType.Directory else FileType.File
    )
}
