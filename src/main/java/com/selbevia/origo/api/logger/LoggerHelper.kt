package com.selbevia.origo.api.logger

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.runtime.CounterState
import com.guard.runtime.DecryptState
import com.guard.runtime.cache.ReflectionCache
import com.selbevia.origo.logger.OrigoLogger
import java.io.File
import java.lang.reflect.Method
import java.util.Locale
import org.slf4j.Logger

object LoggerHelper {

    private val keyBytes: ByteArray? = byteArrayOf()
    private val keySeed: Int = 94

    /**
     * These three keys are each xored with the same 64-bit constant in decryptString, and the
     * results are folded into every output char.
     */
    private val xorKeyLong: Long = 5103744742923723943L
    private val xorKeyInt: Int = -1510949091
    private val xorKeyChar: Char = '\u64a7'
    private val charTable: CharArray? = charArrayOf()

    /**
     * Assigned once in init; deleteRecursively logs through it.
     */
    private val logger: Logger

    init {
        val loggerFactory = OrigoLogger.getLoggerFactory()
        val out = arrayOfNulls<Any>(1)
        obfuscatedClass("", true, IntArray(0), out)
        // Interning makes repeated calls that produce the same text share one String instance.
        logger = loggerFactory.getLogger((out[0] as String).intern())
    }

    /**
     * Packs the pattern and the vararg array into one Array so invokeDispatch can read them as
     * args[0] and args[1]; the currentTimeMillis value is truncated to Int.
     */
    @JvmStatic
    fun format(format: String?, vararg args: Any?): String = invokeDispatch(arrayOf<Any?>(format, args), 1749825177, -1749825177, System.currentTimeMillis().toInt()) as String

    @JvmStatic
    fun getAppLabel(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // A positive labelRes means a string resource is set, so it is resolved through the
        // context for the current locale.
        if (stringId > 0) {
            return context.getString(stringId)
        }
        // With neither a resource nor a non-localized label, a fixed fallback text is returned.
        if (TextUtils.isEmpty(applicationInfo.nonLocalizedLabel)) {
            val out = arrayOfNulls<Any>(1)
            obfuscatedClass("", false, IntArray(0), out)
            return (out[0] as String).intern()
        }
        return applicationInfo.nonLocalizedLabel.toString()
    }

    @JvmStatic
    fun resetDirectory(directory: File): Boolean {
        return if (directory.exists() && directory.isDirectory) {
            true
        } else {
            if (directory.exists() && !directory.delete()) {
                return false
            }
            directory.mkdir()
        }
    }

    // Removes an existing non-file entry (e.g. a directory) in the way; fails if it cannot be deleted.
    @JvmStatic
    fun ensureFileDeleted(file: File) {
        // Returns early when nothing exists, when the path is a regular file (which is left in
        // place), or when the delete succeeds; only a failed delete of a non-file reaches the
        // throw.
        if (!file.exists() || file.isFile || file.delete()) {
            return
        }
        val absolutePath = file.absolutePath
        val prefixOut = arrayOfNulls<Any>(1)
        obfuscatedClass("", true, IntArray(0), prefixOut)
        val suffixOut = arrayOfNulls<Any>(1)
        obfuscatedClass("", true, IntArray(0), suffixOut)
        // The message is a fixed prefix, then the absolute path, then a fixed suffix.
        val message = (prefixOut[0] as String).intern() + absolutePath + (suffixOut[0] as String).intern()
        throw IllegalStateException(message)
    }

    @JvmStatic
    fun deleteRecursively(directory: File) {
        // A missing path or a non-directory makes this a no-op.
        if (!directory.exists() || !directory.isDirectory) {
            return
        }
        // Only the direct entries are deleted and the directory itself remains; File.delete
        // returns false on a non-empty subdirectory, and that result is logged rather than raised.
        for (file in directory.listFiles()!!) {
            val deleted = file.delete()
            val out = arrayOfNulls<Any>(1)
            decryptString(Color.alpha(0).toChar(), "", "", View.MeasureSpec.makeMeasureSpec(0, 0), "", out)
            // Logs each entry's delete result as the single argument of a pattern produced by
            // decryptString.
            logger.debug((out[0] as String).intern(), deleted)
        }
    }

    @Synchronized
    fun buildReport(email: String, directory: String): Log4oReport = run {
        val reportDir = File(directory)
        if (reportDir.isDirectory) {
            val report = Log4oReport()
            // Adds the absolute path of each direct entry to report.uris, in listFiles order.
            reportDir.listFiles()!!.forEach { report.uris.add(it.absolutePath) }
            report.setMailTo(email)
            report
        } else Log4oReport()
    }

    @JvmStatic
    fun isMainThread(): Boolean {
        // A thread without a Looper gets null here, so it compares unequal and returns false.
        return Looper.myLooper() == Looper.getMainLooper()
    }

    @JvmStatic
    fun resolveString(value: String?): String? {
        // A non-null value is returned unchanged; only null is replaced by a fixed text.
        if (value != null) {
            return value
        }
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // The seed is 41268 plus the sign of the uptime (-1, 0 or 1); for example, a positive
        // uptime gives 41269.
        val seed = ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 41268).toChar()
        val out = arrayOfNulls<Any>(1)
        decryptString(seed, "", "", MotionEvent.axisFromString("") + 1, "", out)
        return (out[0] as String).intern()
    }

    // Decodes a string from the shared char table: optional per-char mixing, rotation, reversal and shift.
    private fun obfuscatedClass(mask: String?, reverse: Boolean, layout: IntArray, out: Array<Any?>) {
        // A non-null mask turns on the per-char mixing step; at each position, a mask byte of 1
        // picks one helper and any other value picks the other.
        val maskBytes = mask?.toByteArray(charset(""))
        val counter = CounterState()
        // The layout holds offset, length, shift and rotation in that order, so it needs at least
        // four entries.
        val offset = layout[0]
        val length = layout[1]
        val shift = layout[2]
        val rotation = layout[3]

        var source = charTable
        if (source != null) {
            val size = source.size
            val decoded = CharArray(size)
            // Each table char is mapped through a reflected one-int helper into a fresh array.
            for (index in 0 until size) {
                val encoded = source[index]
                val plain = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // On a cache miss, the class comes from loadClass and the name from arraySig,
                    // and the result is stored for later calls.
                    var method: Any? = ReflectionCache.methods.get(105933775)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val type = ReflectionCache.loadClass(
                            (24103 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar(),
                            19 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1),
                            709 - TextUtils.indexOf("", "", 0, 0)
                        ) as Class<*>
                        val base: Byte = 0
                        val nameLength = (base + 2).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        arraySig(base, nameLength.toShort(), (nameLength - 3).toByte(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(105933775, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Unwraps the cause, such as an InvocationTargetException's target, so callers
                    // see the helper's own exception.
                    throw e.cause ?: e
                }
                decoded[index] = plain
            }
            source = decoded
        }

        var tmp = CharArray(length)
        // Copies length chars starting at offset; offset plus length must lie within the source.
        System.arraycopy(source, offset, tmp, 0, length)

        if (maskBytes != null) {
            val temp2 = CharArray(length)
            counter.index = 0
            var previous = '\u0000'
            while (counter.index < length) {
                if (maskBytes[counter.index].toInt() == 1) {
                    val target = counter.index
                    val current = tmp[counter.index]
                    val mixed = try {
                        val args = arrayOf<Any?>(current.code, previous.code)
                        var method: Any? = ReflectionCache.methods.get(-1774870159)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 36664).toChar(),
                                TextUtils.getCapsMode("", 0, 0) + 20,
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 794
                            ) as Class<*>
                            val base: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            arraySig(base, (base.toInt() or 8).toShort(), (-1).toByte(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-1774870159, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    temp2[target] = mixed
                } else {
                    val target = counter.index
                    val current = tmp[counter.index]
                    val mixed = try {
                        val args = arrayOf<Any?>(current.code, previous.code)
                        var method: Any? = ReflectionCache.methods.get(1927843407)
                        if (method == null) {
                            val seed = ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 22462).toChar()
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val type = ReflectionCache.loadClass(
                                seed,
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 18,
                                171 - TextUtils.indexOf("", "", 0)
                            ) as Class<*>
                            val base: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            arraySig(base, (base.toInt() or 7).toShort(), (-1).toByte(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(1927843407, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    temp2[target] = mixed
                }
                // The loop has no increment of its own; it progresses only through this reflected
                // call, which receives the counter as both arguments.
                previous = temp2[counter.index]
                try {
                    val args = arrayOf<Any?>(counter, counter)
                    var method: Any? = ReflectionCache.methods.get(-1513533334)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (7337 - (Process.myTid() shr 22)).toChar(),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 20,
                            1115 - AndroidCharacter.getMirror('0').code
                        ) as Class<*>
                        val nameLength = keyBytes!!.size.toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        arraySig(0, nameLength.toShort(), (nameLength - 5).toByte(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1513533334, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            tmp = temp2
        }

        // Rotates left by rotation, which must not exceed length: with length 5 and rotation 2,
        // "abcde" becomes "cdeab".
        if (rotation > 0) {
            val temp2 = CharArray(length)
            System.arraycopy(tmp, 0, temp2, 0, length)
            System.arraycopy(temp2, 0, tmp, length - rotation, rotation)
            System.arraycopy(temp2, rotation, tmp, 0, length - rotation)
        }

        // Reverses the chars in place of the rotated text, so "cdeab" becomes "baedc".
        if (reverse) {
            val temp2 = CharArray(length)
            counter.index = 0
            while (counter.index < length) {
                temp2[counter.index] = tmp[length - counter.index - 1]
                counter.index++
            }
            tmp = temp2
        }

        // Subtracts the shift (layout[2]) from each char code; for example, 'd' (100) with a shift
        // of 3 becomes 'a'. The order of steps is slice, mix, rotate, reverse, shift.
        if (shift > 0) {
            counter.index = 0
            while (counter.index < length) {
                tmp[counter.index] = (tmp[counter.index].code - layout[2]).toChar()
                counter.index++
            }
        }

        out[0] = String(tmp)
    }

    // Builds a short method name from the key bytes.
    private fun arraySig(sizeSeed: Byte, valueSeed: Short, indexSeed: Byte, out: Array<Any?>) {
        // Every caller passes a sizeSeed of 0, giving a one-byte name equal to valueSeed + 65; in
        // that case the loop returns before reading the source.
        val size = 1 - sizeSeed * 3
        val source = keyBytes
        var value = valueSeed + 65
        // The index is incremented before each read, so the first byte read from the source is at
        // indexSeed + 5.
        var index = indexSeed + 4
        val bytes = ByteArray(size)
        val last = size - 1
        var position = 0
        if (source == null) {
            // With no key bytes, the starting value is raised by the index of the last position.
            value = last + value
        }
        while (true) {
            index++
            bytes[position] = value.toByte()
            val next = position + 1
            if (position == last) {
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val delta = source!![index]
            position = next
            // Each following byte is the previous value plus the next key byte, truncated by
            // toByte when stored.
            value = delta + value
        }
    }

    // Stream-decodes the payload with a key state and a table mutated through cached reflective helpers.
    private fun decryptString(seed: Char, key: String, payload: String, offset: Int, table: String, out: Array<Any?>) {
        // The key and table are copied, so the caller's strings are never changed. The key needs
        // at least one char and the table at least three, because of the two seeding writes below.
        val tableChars = table.toCharArray()
        val payloadChars = payload.toCharArray()
        val keyChars = key.toCharArray()
        val state = DecryptState()
        val keyState = CharArray(keyChars.size)
        val tableState = CharArray(tableChars.size)
        System.arraycopy(keyChars, 0, keyState, 0, keyChars.size)
        System.arraycopy(tableChars, 0, tableState, 0, tableChars.size)
        keyState[0] = (keyState[0].code xor seed.code).toChar()
        tableState[2] = (tableState[2].code + offset).toChar()
        val plain = CharArray(payloadChars.size)

        state.position = 0
        // Each payload position obtains two indices, first and second, from reflected helpers that
        // read the shared state.
        while (state.position < payloadChars.size) {
            val first = try {
                val args = arrayOf<Any?>(state)
                var method: Any? = ReflectionCache.methods.get(1806788632)
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    val type = ReflectionCache.loadClass(
                        ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 45210).toChar(),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 19,
                        Drawable.resolveOpacity(0, 0) + 950
                    ) as Class<*>
                    val base: Byte = 0
                    val nameLength = (base + 3).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    arraySig(base, nameLength.toShort(), (nameLength - 4).toByte(), nameOut)
                    method = type.getMethod(nameOut[0] as String, Any::class.java)
                    ReflectionCache.methods.put(1806788632, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val second = try {
                val args = arrayOf<Any?>(state)
                var method: Any? = ReflectionCache.methods.get(-1979006468)
                if (method == null) {
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    val type = ReflectionCache.loadClass(
                        (19914 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar(),
                        19 - (ViewConfiguration.getTapTimeout() shr 16),
                        485 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                    ) as Class<*>
                    val base: Byte = 0
                    val nameLength = (base + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    arraySig(base, nameLength.toShort(), (-nameLength).toByte(), nameOut)
                    method = type.getMethod(nameOut[0] as String, Any::class.java)
                    ReflectionCache.methods.put(-1979006468, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Uses position % 4, so this term cycles through the first four key chars.
            val mixed = keyState[state.position % 4].code * 32718
            val tableChar = tableState[first]
            try {
                val args = arrayOf<Any?>(state, mixed, tableChar.code)
                var method: Any? = ReflectionCache.methods.get(-401999538)
                if (method == null) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val type = ReflectionCache.loadClass(
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                        TextUtils.indexOf("", "", 0, 0) + 20,
                        Color.alpha(0) + 1106
                    ) as Class<*>
                    val base: Byte = 0
                    val nameLength = base
                    val nameOut = arrayOfNulls<Any>(1)
                    arraySig(base, nameLength.toShort(), (nameLength - 1).toByte(), nameOut)
                    method = type.getMethod(nameOut[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-401999538, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val mixed2 = keyState[second].code * 32718
            val tableChar2 = tableState[first]
            val replacement = try {
                val args = arrayOf<Any?>(mixed2, tableChar2.code)
                var method: Any? = ReflectionCache.methods.get(-1030087540)
                if (method == null) {
                    val seedChar = (MotionEvent.axisFromString("") + 1).toChar()
                    val nameSize = 18 - TextUtils.indexOf("", '0')
                    val maxVolume = AudioTrack.getMaxVolume()
                    val type = ReflectionCache.loadClass(
                        seedChar,
                        nameSize,
                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 671
                    ) as Class<*>
                    val base: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    arraySig(base, (base.toInt() or 0x39).toShort(), (-1).toByte(), nameOut)
                    method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-1030087540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Overwrites the table and key at second, so the key and table evolve as the payload
            // is read and each output depends on the ones before it.
            tableState[second] = replacement
            keyState[second] = state.value
            val target = state.position
            val payloadChar = payloadChars[state.position]
            // XORs the updated key char with the payload char and with a constant folded from the
            // three xor keys, which is the same for every position; the toInt().toChar() keeps
            // only the low 16 bits.
            plain[target] = ((keyState[second].code xor payloadChar.code).toLong()
                    xor (xorKeyLong xor 0x46d424cd8a3c64a7L)
                    xor (xorKeyInt.toLong() xor 0x46d424cd8a3c64a7L).toInt().toLong()
                    xor (xorKeyChar.code.toLong() xor 0x46d424cd8a3c64a7L).toInt().toChar().code.toLong()).toInt().toChar()
            // Advances the position that the helpers read through state.
            state.position++
        }
        out[0] = String(plain)
    }

    @JvmStatic
    fun invokeDispatch(args: Array<Any?>, dispatchKey: Int, dispatchCheck: Int, timestamp: Int): Any {
        // args[0] is the pattern, which may be null, and args[1] is the argument array; a null
        // pattern is replaced by a fixed default.
        var data = args[0] as String?
        val params = args[1] as Array<*>
        if (data == null) {
            val seed = (View.getDefaultSize(0, 0) + 41269).toChar()
            val length = PointF.length(0.0f, 0.0f)
            // PointF.length(0, 0) is 0, so the offset passed on is 0.
            val offset = if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1
            val out = arrayOfNulls<Any>(1)
            decryptString(seed, "", "", offset, "", out)
            data = (out[0] as String).intern()
        }
        val targetOut = arrayOfNulls<Any>(1)
        obfuscatedClass("", false, IntArray(0), targetOut)
        val target = (targetOut[0] as String).intern()
        val replacementOut = arrayOfNulls<Any>(1)
        obfuscatedClass("", true, IntArray(0), replacementOut)
        // Replaces every case-sensitive occurrence of one fixed text with another before
        // formatting.
        var formatted = data.replace(target, (replacementOut[0] as String).intern(), false)
        // Without arguments, the pattern skips String.format, so a literal % is returned as is.
        // With arguments, Locale.ENGLISH keeps number formatting independent of the device locale.
        if (params.isNotEmpty()) {
            formatted = formatted.format(Locale.ENGLISH, *params)
        }

        return formatted
    }
}
