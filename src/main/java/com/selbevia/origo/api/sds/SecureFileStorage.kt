/*
 * Stores bitmaps fetched from URLs as encrypted files in a private app directory, naming each file
 * by passing its URL through StringDecoder.sha256Hex. saveBitmap fetches through
 * RemoteBitmapFetcher and compresses into an EncryptedFile built on the shared masterKey, and
 * loadBitmap reads it back. hasFile, deleteFile, deleteFilesExcept and clear work only on
 * directory listings, matching file names. Each public method turns GeneralSecurityException and
 * IOException into OrigoMobileKeysException with an OrigoSecuredStorageErrorCode; the one
 * exception is loadBitmap, which returns null when the IOException message carries the marker that
 * isFileNotFound looks for. Text such as the logger name, key alias, directory name and messages
 * is built at runtime by the companion's decoding helpers, which reach their per-character steps
 * through reflectively found static methods kept in ReflectionCache.
 */
package com.selbevia.origo.api.sds

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey

import com.decrypt.support.DecodeBuffer
import com.decrypt.support.DecryptState
import com.decrypt.support.reflect.ReflectionCache
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.codec.StringDecoder
import com.selbevia.origo.logger.OrigoLogger

import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException

import org.slf4j.Logger

class SecureFileStorage(private val context: Context) {

    /**
     * The logger name is a prefix decoded at runtime joined to the class's simple name; intern()
     * makes equal decoded strings share one instance.
     */
    private val logger: Logger = OrigoLogger.getLoggerFactory().getLogger(
        decodeString(
            TypedValue.complexToFloat(0).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 }.toChar(),
            "",
            "",
            1596689634 - (ViewConfiguration.getFadingEdgeLength() shr 16),
            "",
        ).intern() + SecureFileStorage::class.simpleName
    )
    /**
     * Built once per instance, under an alias decoded at runtime. Every EncryptedFile made by
     * getEncryptedFile is tied to this key, so changing the alias or key scheme leaves files
     * already written unreadable.
     */
    private val masterKey = MasterKey.Builder(
        context,
        decodeString(
            (38378 - TextUtils.indexOf("", "", 0, 0)).toChar(),
            "",
            "",
            android.os.Process.getElapsedCpuTime().compareTo(0L) - 1,
            "",
        ).intern(),
    )
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Returns whether a file with the given URL exists in secure storage.
     */
    fun hasFile(fileUrl: String): Boolean {
        try {
            // hasFile, saveBitmap, loadBitmap, deleteFile and deleteFilesExcept all derive the
            // file name this way, which is how they find files that saveBitmap wrote.
            val fileName = StringDecoder.sha256Hex(fileUrl)
            // getStorageDir returns the directory through Context.getDir, which creates it if it
            // is missing, so this works even right after clear removed it.
            val files = getStorageDir(context).listFiles()
            // Linear scan over the listing. If listFiles returns null, the safe call skips the
            // loop and the method reports false.
            files?.forEach { file ->
                if (file.name == fileName) return true
            }
            return false
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, e.message)
        } catch (e: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_IO_ERROR, e.message)
        }
    }

    /**
     * Downloads and securely stores a bitmap from the given URL. Skipped if already stored.
     */
    fun saveBitmap(fileUrl: String, licenseId: String, compressFormat: Bitmap.CompressFormat) {
        // Only PNG and JPEG pass; any other format is rejected before any network or storage work
        // happens.
        if (compressFormat != Bitmap.CompressFormat.PNG && compressFormat != Bitmap.CompressFormat.JPEG) {
            val minVolume = AudioTrack.getMinVolume()
            throw OrigoMobileKeysException(
                OrigoSecuredStorageErrorCode.ORIGO_SDS_FILE_NOT_SUPPORTED_ERROR,
                decodeString(
                    ((if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1) + 14574).toChar(),
                    "",
                    "",
                    Drawable.resolveOpacity(0, 0),
                    "",
                ).intern(),
            )
        }
        try {
            // An existing file is never overwritten, so new remote content for the same URL is
            // stored only after deleteFile removes the old copy. EncryptedFile's openFileOutput
            // also throws an IOException when the target already exists, so this check keeps a
            // repeat save from failing.
            if (hasFile(fileUrl)) {
                // Already stored
                return
            }
            // licenseId is passed through to the fetch only; it plays no part in the stored file
            // name.
            val bitmap = RemoteBitmapFetcher.fetchBitmap(fileUrl, licenseId)
            val fileName = StringDecoder.sha256Hex(fileUrl)
            val encryptedFile = getEncryptedFile(fileName)
            val outputStream = encryptedFile.openFileOutput()
            // Quality 100 gives the highest JPEG quality and is ignored for PNG. The bitmap is
            // written through the encrypting stream.
            bitmap.compress(compressFormat, 100, outputStream)
            // Flush and close run only if compress returns; the stream must be closed before
            // loadBitmap can read the finished file.
            outputStream.flush()
            outputStream.close()
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, e.message)
        } catch (e: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_IO_ERROR, e.message)
        } catch (e: Exception) {
            // The broad catch must come last because Exception would also match the two handlers
            // above. Any remaining failure, including one from the fetch, is reported as a network
            // error.
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_NETWORK_ERROR, e.message)
        }
    }

    /**
     * Loads a securely stored bitmap for the given URL, or null if not found.
     */
    @Throws(OrigoMobileKeysException::class)
    fun loadBitmap(fileUrl: String): Bitmap? {
        return try {
            // The same URL-to-name mapping as saveBitmap, so a URL that was never saved leads to
            // opening a file that does not exist.
            val fileName = StringDecoder.sha256Hex(fileUrl)
            val encryptedFile = getEncryptedFile(fileName)
            val inputStream = encryptedFile.openFileInput()
            // use closes the stream even if decoding throws. BitmapFactory.decodeStream returns
            // null for data it cannot decode, so a null result can mean either a missing file or
            // unreadable content.
            inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, e.message)
        } catch (e: IOException) {
            // Only the message text is checked, not the exception's type; an IOException whose
            // message lacks the marker is still thrown as ORIGO_SDS_IO_ERROR.
            if (e.isFileNotFound()) null
            else throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_IO_ERROR, e.message)
        }
    }

    /**
     * Deletes the file for the given URL. Returns the result of the deletion, or true if no such file is stored.
     */
    fun deleteFile(fileUrl: String): Boolean {
        try {
            val fileName = StringDecoder.sha256Hex(fileUrl)
            // Unlike hasFile, a null listing counts as success here: there is nothing to delete.
            val files = getStorageDir(context).listFiles() ?: return true
            files.forEach { file ->
                if (file.name == fileName) return file.delete()
            }
            // Reached when no file matches, so deleting a URL that was never stored reports true.
            return true
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, e.message)
        } catch (e: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_IO_ERROR, e.message)
        }
    }

    /**
     * Clears all stored files and removes the storage directory. Always returns true.
     */
    fun clear(): Boolean {
        try {
            val dir = getStorageDir(context)
            // Results of each per-file delete are ignored. dir.delete below fails while any file
            // remains, because File.delete does not remove a non-empty directory.
            dir.listFiles()?.forEach { file -> file.delete() }
            // The directory's removal is only logged; the next getStorageDir call recreates it
            // through getDir.
            val deleted = dir.delete()
            logger.debug(
                decodeString(
                    (MotionEvent.axisFromString("") + 39023).toChar(),
                    "",
                    "",
                    -1533314684 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                    "",
                ).intern(),
                deleted,
            )
            // true is returned whatever `deleted` holds; only a thrown exception signals failure.
            return true
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, e.message)
        } catch (e: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_IO_ERROR, e.message)
        }
    }

    /**
     * Returns the internal storage directory for secure files.
     */
    private fun getStorageDir(context: Context) =
        File(
            context.getDir(
                decodeShifted(
                    (android.os.Process.myPid() shr 22) + 16,
                    (ViewConfiguration.getScrollBarSize() shr 8) + 96,
                    "",
                    Gravity.getAbsoluteGravity(0, 0) + 3,
                    false,
                ).intern(),
                Context.MODE_PRIVATE,
            ).absolutePath
        )

    /**
     * Deletes all files except those whose URLs are in [urlsToKeep]. Always returns true.
     *
     * @param urlsToKeep List of file URLs to keep
     * @return true if operation completed
     */
    fun deleteFilesExcept(urlsToKeep: List<String>): Boolean {
        // Each URL is hashed once before the scan. An empty urlsToKeep therefore deletes every
        // stored file, and `in` on this List is a linear search per file.
        val keepFileNames = urlsToKeep.map { StringDecoder.sha256Hex(it) }
        try {
            val files = getStorageDir(context).listFiles() ?: return true
            files.forEach { file ->
                if (file.name !in keepFileNames) {
                    // Individual delete failures are ignored, so some unwanted files may remain
                    // while the method still returns true.
                    file.delete()
                }
            }
            return true
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, e.message)
        } catch (e: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_IO_ERROR, e.message)
        }
    }

    /**
     * Returns an EncryptedFile for the given filename in the storage directory.
     */
    private fun getEncryptedFile(fileName: String): EncryptedFile {
        val dir = getStorageDir(context)
        val file = File(dir, fileName)
        // A new EncryptedFile is built on every call. AES256_GCM_HKDF_4KB encrypts the content as
        // a stream in 4 KB segments under keys derived from masterKey.
        return EncryptedFile.Builder(
            context,
            file,
            masterKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
    }

    /**
     * Holds the constants and helpers that the property initializers and methods use to build
     * strings. Each helper looks up a reflective Method once, stores it in ReflectionCache.cache
     * under a fixed int key, and reuses it on later calls.
     */
    private companion object {
        /**
         * The three cipher constants are used only in decodeString's final XOR, and each is first
         * XORed with the same 64-bit mask.
         */
        private const val CIPHER_KEY = 5103744742923723943L
        private const val CIPHER_MASK = -1975753561
        private const val CIPHER_CHAR = '\u381a'
        private const val SHIFT_KEY = 1498872736
        /**
         * Read by decodeMethodName for each character after the first.
         */
        private val methodNameBytes = byteArrayOf()

        /**
         * Returns true if the IOException's message contains the decoded marker text.
         */
        fun IOException.isFileNotFound(): Boolean {
            // A null message returns false, so loadBitmap reports such an exception as an IO error
            // instead of returning null.
            val message = this.message ?: return false
            return message.contains(
                decodeShifted(
                    18 - Color.green(0),
                    98 - ImageFormat.getBitsPerPixel(0),
                    "",
                    ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 8,
                    true,
                ).intern()
            )
        }

        /**
         * Decodes an obfuscated string by shifting, optionally rotating and reversing its characters.
         */
        private fun decodeShifted(length: Int, charOffset: Int, encoded: String, rotation: Int, reverse: Boolean): String {
            // Each step reads source[index] for index below length, so encoded must hold at least
            // length characters.
            val source = encoded.toCharArray()
            val buffer = DecodeBuffer()
            var decoded = CharArray(length)
            buffer.index = 0
            // The loop never changes buffer.index itself; it depends on advanceBuffer to move it
            // forward, otherwise it would never end.
            while (buffer.index < length) {
                buffer.currentChar = source[buffer.index]
                // First stage: add charOffset to the source character's code. The reflective call
                // below then transforms this value together with SHIFT_KEY.
                decoded[buffer.index] = (charOffset + buffer.currentChar.code).toChar()
                val position = buffer.index
                val shifted = try {
                    var method = ReflectionCache.cache[1187080928]
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val classType = ReflectionCache.resolveClass(
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1) + 19,
                            833 - android.os.Process.getGidForName(""),
                        ) as Class<*>
                        // The method is looked up as static with two int parameters, because
                        // invoke passes null as the receiver.
                        method = classType.getMethod(
                            decodeMethodName(0, 0x19, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.cache[1187080928] = method
                    }
                    (method as Method).invoke(null, decoded[position].code, SHIFT_KEY) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws in an
                    // InvocationTargetException; rethrowing the cause surfaces the original
                    // exception, and Kotlin allows throwing it without declaring it.
                    throw e.cause ?: e
                }
                decoded[position] = shifted
                advanceBuffer(buffer)
            }
            // Rotates left by rotation places: for length 5 and rotation 2, "abcde" becomes
            // "cdeab". rotation must not exceed length, or the array copies go out of range.
            if (rotation > 0) {
                buffer.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                // The first rotation characters move to the end, and the rest shift down to index
                // 0 in the next copy.
                System.arraycopy(copy, 0, decoded, length - buffer.rotation, buffer.rotation)
                System.arraycopy(copy, buffer.rotation, decoded, 0, length - buffer.rotation)
            }
            // Reversal runs after rotation, so "cdeab" from the example above ends up as "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                buffer.index = 0
                while (buffer.index < length) {
                    reversed[buffer.index] = decoded[length - buffer.index - 1]
                    // The reversal loop also depends on advanceBuffer to move buffer.index
                    // forward.
                    advanceBuffer(buffer)
                }
                decoded = reversed
            }
            return String(decoded)
        }

        /**
         * Moves the decode buffer to its next position.
         */
        private fun advanceBuffer(buffer: DecodeBuffer) {
            try {
                var method = ReflectionCache.cache[653548469]
                if (method == null) {
                    val fraction = TypedValue.complexToFraction(0, 0f, 0f)
                    val classType = ReflectionCache.resolveClass(
                        (ExpandableListView.getPackedPositionType(0L) + 19498).toChar(),
                        18 - (if (fraction > 0f) 1 else if (fraction == 0f) 0 else -1),
                        853 - (android.os.Process.myTid() shr 22),
                    ) as Class<*>
                    // Resolved as a static method taking two Object parameters; it receives the
                    // same buffer for both arguments.
                    method = classType.getMethod(decodeMethodName(0, 0x17, 0), Any::class.java, Any::class.java)
                    ReflectionCache.cache[653548469] = method
                }
                (method as Method).invoke(null, buffer, buffer)
            } catch (e: Throwable) {
                // Unwraps reflective exceptions the same way as in decodeShifted.
                throw e.cause ?: e
            }
        }

        /**
         * Decodes an obfuscated string using a key, a substitution table and the cipher constants.
         */
        private fun decodeString(seed: Char, key: String, data: String, adjustment: Int, table: String): String {
            val tableChars = table.toCharArray()
            val dataChars = data.toCharArray()
            val keyChars = key.toCharArray()
            val state = DecryptState()
            val keyLength = keyChars.size
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars.size
            val tableCopy = CharArray(tableLength)
            // The key and table are copied so the in-place updates below do not touch the caller's
            // arrays. key must hold at least four characters and table at least three.
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // Only the first key character is mixed with seed. The adjustment added to table slot
            // 2 is cut to 16 bits by toChar().
            keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
            tableCopy[2] = (tableCopy[2].code + adjustment.toChar().code).toChar()
            val dataLength = dataChars.size
            val decoded = CharArray(dataLength)
            state.index = 0
            while (state.index < dataLength) {
                // tableIndex and keyIndex come from reflective methods that read the shared state;
                // they must stay inside tableCopy and keyCopy.
                val tableIndex = try {
                    var method = ReflectionCache.cache[1806788632]
                    if (method == null) {
                        val classType = ReflectionCache.resolveClass(
                            (45209 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                            19 - TextUtils.indexOf("", "", 0, 0),
                            ImageFormat.getBitsPerPixel(0) + 951,
                        ) as Class<*>
                        method = classType.getMethod(decodeMethodName(0, 0x36, 0), Any::class.java)
                        ReflectionCache.cache[1806788632] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val keyIndex = try {
                    var method = ReflectionCache.cache[-1979006468]
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val classType = ReflectionCache.resolveClass(
                            ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 19914).toChar(),
                            ExpandableListView.getPackedPositionType(0L) + 19,
                            485 - packedGroup.compareTo(0L),
                        ) as Class<*>
                        method = classType.getMethod(decodeMethodName(0, 0x38, 0), Any::class.java)
                        ReflectionCache.cache[-1979006468] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key position cycles every four characters: data index 6 uses keyCopy[2].
                val keyProduct = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                try {
                    var method = ReflectionCache.cache[-401999538]
                    if (method == null) {
                        val resolvedSize = View.resolveSize(0, 0)
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val classType = ReflectionCache.resolveClass(
                            resolvedSize.toChar(),
                            21 - threadTime.compareTo(-1L),
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1106,
                        ) as Class<*>
                        method = classType.getMethod(
                            decodeMethodName(0, 0x39, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.cache[-401999538] = method
                    }
                    (method as Method).invoke(null, state, keyProduct, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val indexedProduct = keyCopy[keyIndex].code * 32718
                val tableValue = tableCopy[tableIndex]
                val replacement = try {
                    var method = ReflectionCache.cache[-1030087540]
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val friction = ViewConfiguration.getScrollFriction()
                        val classType = ReflectionCache.resolveClass(
                            (1 - threadTime.compareTo(-1L)).toChar(),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 19,
                            (if (friction > 0f) 1 else if (friction == 0f) 0 else -1) + 671,
                        ) as Class<*>
                        method = classType.getMethod(
                            decodeMethodName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.cache[-1030087540] = method
                    }
                    (method as Method).invoke(null, indexedProduct, tableValue.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The table and key change as decoding proceeds, so each output character depends
                // on every character before it.
                tableCopy[keyIndex] = replacement
                // state.currentChar is not set anywhere in this method, so it carries whatever the
                // reflective calls above leave in the shared state.
                keyCopy[keyIndex] = state.currentChar
                val position = state.index
                val dataChar = dataChars[state.index]
                val mixed = keyCopy[keyIndex].code.toLong() xor dataChar.code.toLong() xor
                    (CIPHER_KEY xor 0x46d424cd8a3c64a7L)
                // The result passes through toInt().toChar(), so only the low 16 bits of each XOR
                // operand affect the output character; the upper bits of the 64-bit constants drop
                // out.
                decoded[position] = ((CIPHER_MASK.toLong() xor 0x46d424cd8a3c64a7L).toInt().toLong() xor mixed xor
                    (CIPHER_CHAR.code.toLong() xor 0x46d424cd8a3c64a7L).toInt().toChar().code.toLong()).toInt().toChar()
                // The index advances only here, once for each data character.
                state.index++
            }
            return String(decoded)
        }

        /**
         * Builds the name of a reflectively invoked decoder method.
         */
        private fun decodeMethodName(lengthSeed: Byte, offset: Short, start: Short): String {
            // The source position starts at start * 2 + 4 and moves up one for each character
            // after the first.
            var sourceIndex = start * 2 + 4
            // With lengthSeed 0 the length is 1, so the loop writes one byte and returns at once;
            // that name is the single character whose code is 122 minus offset.
            val length = 1 - lengthSeed * 4
            var value = 122 - offset
            val source = methodNameBytes
            val bytes = ByteArray(length)
            val last = length - 1
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // java.lang.String(bytes, hibyte) builds each character from hibyte in the
                    // high 8 bits and the byte in the low 8; with hibyte 0 each byte maps straight
                    // to a character from 0 to 255.
                    return java.lang.String(bytes, 0).toString()
                }
                // Later characters are produced by adding successive bytes of methodNameBytes to
                // the running value, which wraps when cast to Byte.
                value += source[sourceIndex]
                index = next
                sourceIndex++
            }
        }
    }
}
