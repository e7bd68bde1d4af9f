package com.selbevia.origo.api.logger

import android.content.Context
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.security.SecureRandom
import java.util.concurrent.CountDownLatch
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The Log4o log store. Each line goes to the day's file (named by the formatter's timestamp) in
 * the config's log path, encrypted with AES under the key that [Log4oLogger.setEnabled] keeps in
 * the secure storage: one Base64 line of IV and cipher text. The config's rotation keeps the
 * newest files ([rotationMode][ApiFactory.Builder.rotationMode] 1: `backupCount` files, 2: at most
 * `maxTotalSize` bytes), in the order of [initLoggerForTest]. For a report, [start] writes the
 * lines decrypted, oldest file first, to the config's report file and opens the latch.
 */
class LogFileSorter private constructor() {
    private var key: SecretKeySpec? = null
    private var config: ApiFactory.Builder? = null

    @Volatile
    private var latch = CountDownLatch(1)

    fun setAesKey(key: ByteArray) {
        this.key = SecretKeySpec(key, "AES")
    }

    fun getLatch(): CountDownLatch = latch

    /** Writes the report file from the log files and opens the latch. */
    @Synchronized
    fun start(context: Context) {
        val config = config ?: return
        val report = File(context.filesDir.toString() + config.fileName)
        LoggerHelper.resetDirectory(report.parentFile!!)
        LoggerHelper.ensureFileDeleted(report)
        report.bufferedWriter().use { out ->
            for (file in logFiles(config)) {
                file.forEachLine { out.appendLine(decrypt(it)) }
            }
        }
        latch.countDown()
    }

    /** Closes the latch again, so that the next report is written from the log as it is then. */
    fun unlock() {
        latch = CountDownLatch(1)
    }

    @Synchronized
    private fun append(timeFormat: String, line: String, config: ApiFactory, flush: Boolean) {
        val builder = config.getConfig()
        this.config = builder
        val directory = File(builder.logPath)
        LoggerHelper.resetDirectory(directory)
        val file = File(directory, timeFormat)
        LoggerHelper.ensureFileDeleted(file)
        FileOutputStream(file, true).use { out ->
            out.write((encrypt(line) + "\n").toByteArray())
            if (flush) {
                out.fd.sync()
            }
        }
        val files = logFiles(builder).toMutableList()
        var total = files.sumOf { it.length() }
        while (files.size > 1 &&
            (builder.rotationMode == 1 && files.size > builder.backupCount ||
                builder.rotationMode == 2 && total > builder.maxTotalSize)
        ) {
            val oldest = files.removeAt(0)
            total -= oldest.length()
            oldest.delete()
        }
    }

    private fun logFiles(builder: ApiFactory.Builder): List<File> =
        File(builder.logPath).listFiles { file -> file.isFile }.orEmpty().sortedWith(LogFileComparator.INSTANCE)

    private fun encrypt(line: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key ?: throw IllegalStateException("no log key"), IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(line.toByteArray()), Base64.NO_WRAP)
    }

    private fun decrypt(line: String): String {
        val bytes = Base64.decode(line, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16))
    }

    companion object {
        private val instance = LogFileSorter()

        /** Hands out the store; the int arguments are ignored. */
        @JvmStatic
        fun dispatchCompanion(args: Array<Any?>, id: Int, negatedId: Int, seed: Int): Any = instance

        /**
         * Appends a line: args are the store, the context, the day's file name, the line, the
         * config and whether to sync the file at once (error lines); the int arguments are ignored.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, id: Int, negatedId: Int, seed: Int): Any? {
            (args[0] as LogFileSorter).append(args[2] as String, args[3] as String, args[4] as ApiFactory, args[5] as Boolean)
            return null
        }

        /** The order of the log files: oldest first, by time of change, then by name. */
        @JvmStatic
        fun initLoggerForTest(first: File, second: File): Int =
            compareValuesBy(first, second, File::lastModified, File::getName)
    }
}
