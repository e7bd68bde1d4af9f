/*
 * Builds strings from byte arrays and text: sha256Hex hashes text to lowercase hex, while
 * decodeString and decodeBytes turn raw bytes into text. The charset and digest names they need
 * are rebuilt at call time by decryptString and decryptReversed, which map a per-call copy of a
 * character table through helper methods found by reflection. Those helpers are cached in
 * ReflectionCache.methodCache under fixed integer keys, and the names used to look them up come
 * from decodeMethodName. Nearly every step also rewrites the shared counters stateHigh, stateLow,
 * cursorA and cursorB modulo 128 and tests their parity; nothing here locks those updates when
 * several threads call in at once.
 */
package com.selbevia.origo.codec

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.runtime.support.Cursor
import com.runtime.support.State
import com.runtime.support.reflect.ReflectionCache
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

object StringDecoder {
    /**
     * Source of the running differences read by decodeMethodName; initEncoding assigns it while
     * the object is being initialized.
     */
    private var encodedBytes: ByteArray? = null
    private var offset: Int = 0

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this runs before the
     * fields declared below get their values; it touches only encodedBytes and offset, which are
     * declared above it.
     */
    init {
        initEncoding()
    }

    /**
     * The four counters below stay in 0..127 because every update takes the sum modulo 128; their
     * parity chooses between paired branches further down.
     */
    private var cursorA: Int = 0
    private var cursorB: Int = 1
    private var stateHigh: Int = 0
    private var stateLow: Int = 1
    /**
     * Both tables are copied and mapped character by character on each decrypt call; an empty
     * table makes that mapping loop run zero times.
     */
    private var encodedTable: CharArray? = charArrayOf()
    private var decodedTable: CharArray? = charArrayOf()
    /**
     * Passed through a reflected int-to-int helper in decryptReversed; the result is subtracted
     * from every output character.
     */
    private var keySeed: Int = -2086026374
    /**
     * decryptReversed tests streamMode first, so the forward and codes paths run only when
     * streamMode is false; neither flag is reassigned anywhere in this object, so only the stream
     * path runs.
     */
    private var forwardMode: Boolean = true
    private var streamMode: Boolean = true

    @JvmStatic
    fun sha256Hex(text: String): String {
        // With stateHigh 0, for example, this gives 63, so stateLow becomes 63.
        val entryCounter = stateHigh + 63
        stateLow = entryCounter % 128
        val entryParity = entryCounter % 2

        val result: String
        try {
            // crypt selects five table characters from index 0, a shift of 92 and no rotation;
            // intern returns the canonical instance of the rebuilt charset name.
            val charset = Charset.forName(decryptString("", false, intArrayOf(0, 5, 92, 0)).intern())
            // The text is encoded with that charset before hashing, so the digest depends on the
            // charset as well as on the characters.
            val bytes = text.toByteArray(charset)
            val hash = MessageDigest.getInstance(decryptString("", false, intArrayOf()).intern()).digest(bytes)
            // The non-null assertion sits inside the try, so a null from toHex becomes a
            // NullPointerException that the catch below wraps.
            val hex = HexUtils.toHex(hash)!!
            result = hex.lowercase(Locale.getDefault())
        } catch (e: Exception) {
            // An unknown charset, an unknown digest name or any other failure inside the try
            // reaches the caller as an unchecked RuntimeException wrapping the original exception.
            throw RuntimeException(e)
        }
        // Only the stateHigh written here feeds the later entry computations; result is already
        // fixed.
        val exitCounter = stateLow + 1
        stateHigh = exitCounter % 128
        if (exitCounter % 2 == 0) {
            return result
        }
        // stateHigh only ever holds even values, so this branch is never taken
        val trap = 11 / 0
        return result
    }

    @JvmStatic
    fun decodeString(bytes: ByteArray): String {
        // Shifting the thread id right by 22 gives 0 for any id below 4,194,304, so shift is
        // usually 127; for example, tid 12345 gives 0 + 127 = 127.
        val shift = (android.os.Process.myTid() shr 22) + 127
        // With streamMode set, decryptReversed takes its length and its table indexes from the key
        // argument; codes and text are left null because that path never reads them.
        val text = String(bytes, Charset.forName(decryptReversed(null, shift, null, "").intern()))
        // This counter update happens after the string is built and does not change it.
        val exitCounter = stateHigh + 39
        stateLow = exitCounter % 128
        if (exitCounter % 2 != 0) {
            return text
        }
        // stateHigh only ever holds even values, so this branch is never taken
        val trap = 28 / 0
        return text
    }

    @JvmStatic
    fun decodeBytes(bytes: ByteArray): String {
        // Same conversion as decodeString, except that the charset name comes from decryptString
        // rather than decryptReversed.
        val text = String(bytes, Charset.forName(decryptString("", false, intArrayOf()).intern()))
        // The counter update does not affect the returned text.
        val exitCounter = stateHigh + 79
        stateLow = exitCounter % 128
        val exitParity = exitCounter % 2
        return text
    }

    // Rebuilds a string by reading the decoded character table backwards through the given input
    private fun decryptReversed(codes: IntArray?, shift: Int, text: String?, key: String?): String {
        // In stream mode these key bytes set both the output length and the table index for every
        // output character.
        val keyBytes = if (key != null) (key as java.lang.String).getBytes("") else null
        val chars = text?.toCharArray()
        val cursor = Cursor()
        var table = decodedTable
        // The table is mapped into a fresh array, so decodedTable itself is never changed by a
        // call.
        if (table != null) {
            val length = table.size
            val transformed = CharArray(length)
            for (index in 0 until length) {
                val loopCounter = cursorA + 85
                cursorB = loopCounter % 128
                val loopParity = loopCounter % 2
                val source = table[index]
                val mapped = try {
                    // On first use the helper's class is resolved through
                    // ReflectionCache.loadClass and its name through decodeMethodName, then stored
                    // under this key; later iterations and calls skip straight to the invoke.
                    var method = ReflectionCache.methodCache[-1038436066]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (5215 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                            19 - KeyEvent.keyCodeFromString(""), Color.rgb(0, 0, 0) + 16777627
                        ) as Class<*>
                        val nameKey: Byte = 2
                        val nameCount = (nameKey - 2).toByte()
                        method = owner.getMethod(
                            decodeMethodName(nameKey, nameCount.toInt(), nameCount),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[-1038436066] = method
                    }
                    (method as Method).invoke(null, source.code) as Char
                } catch (e: Throwable) {
                    // Unwraps the exception thrown by the reflective call so callers see the
                    // helper's own exception; when there is no cause, the original is rethrown.
                    throw e.cause ?: e
                }
                transformed[index] = mapped
            }
            val doneCounter = cursorB + 69
            cursorA = doneCounter % 128
            val doneParity = doneCounter % 2
            // From here on the mapped copy is used in place of decodedTable.
            table = transformed
        }

        val seed = keySeed
        // Computed once per call from keySeed and then subtracted from every character produced
        // below.
        val offsetValue = try {
            var method = ReflectionCache.methodCache[1098213546]
            if (method == null) {
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val owner = ReflectionCache.loadClass(
                    ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar(),
                    ImageFormat.getBitsPerPixel(0) + 20,
                    633 - ImageFormat.getBitsPerPixel(0)
                ) as Class<*>
                val nameKey: Byte = 3
                val nameCount = (nameKey - 3).toByte()
                method = owner.getMethod(
                    decodeMethodName(nameKey, nameCount.toInt(), nameCount),
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methodCache[1098213546] = method
            }
            (method as Method).invoke(null, seed) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Reads the key bytes from last to first. With three key bytes, output 0 uses keyBytes[2]
        // + shift as the table index, output 2 uses keyBytes[0] + shift, and offsetValue is
        // subtracted from each looked-up character.
        if (streamMode) {
            cursor.length = keyBytes!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            // The body never changes cursor.index itself; the reflected call that receives cursor
            // is the only step that can move it forward.
            while (cursor.index < cursor.length) {
                result[cursor.index] =
                    (table!![keyBytes[cursor.length - 1 - cursor.index] + shift].code - offsetValue).toChar()
                try {
                    var method = ReflectionCache.methodCache[-1192437306]
                    if (method == null) {
                        val kind = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.loadClass(
                            kind,
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 18,
                            Color.red(0) + 523
                        ) as Class<*>
                        val nameKey: Byte = 0
                        val nameCount = nameKey
                        method = owner.getMethod(
                            decodeMethodName(nameKey, nameCount.toInt(), nameCount),
                            Any::class.java, Any::class.java
                        )
                        // This uses the same cache key as the two forward-mode branches, so
                        // whichever branch resolves it first supplies the method for the others.
                        ReflectionCache.methodCache[-1192437306] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        // Within this loop the parity of cursorB + 67 decides, per character, which of the two
        // index formulas is used.
        if (forwardMode) {
            cursor.length = chars!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                val loopCounter = cursorB + 67
                cursorA = loopCounter % 128
                if (loopCounter % 2 != 0) {
                    result[cursor.index] =
                        (table!![chars[(cursor.length ushr 0) % cursor.index].code / shift].code - offsetValue).toChar()
                    try {
                        var method = ReflectionCache.methodCache[-1192437306]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                View.MeasureSpec.getSize(0).toChar(),
                                18 - Color.alpha(0),
                                TextUtils.indexOf("", '0', 0) + 524
                            ) as Class<*>
                            val nameKey: Byte = 0
                            val nameCount = nameKey
                            method = owner.getMethod(
                                decodeMethodName(nameKey, nameCount.toInt(), nameCount),
                                Any::class.java, Any::class.java
                            )
                            ReflectionCache.methodCache[-1192437306] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    // Walks the text back to front: with four chars, index 0 reads chars[3], whose
                    // code minus shift becomes the table index.
                    result[cursor.index] =
                        (table!![chars[cursor.length - 1 - cursor.index].code - shift].code - offsetValue).toChar()
                    try {
                        var method = ReflectionCache.methodCache[-1192437306]
                        if (method == null) {
                            val kind = (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                            val size = 17 - KeyEvent.getModifierMetaStateMask().toByte()
                            val length = PointF.length(0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(
                                kind, size,
                                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 523
                            ) as Class<*>
                            val nameKey: Byte = 0
                            val nameCount = nameKey
                            method = owner.getMethod(
                                decodeMethodName(nameKey, nameCount.toInt(), nameCount),
                                Any::class.java, Any::class.java
                            )
                            ReflectionCache.methodCache[-1192437306] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            return String(result)
        }

        // Unlike the other two paths, this one advances the index itself rather than through a
        // reflected call. With four codes, index 0 reads codes[3] - shift as the table index.
        var position = 0
        cursor.length = codes!!.size
        val result = CharArray(cursor.length)
        while (true) {
            cursor.index = position
            if (cursor.index >= cursor.length) {
                break
            }
            result[cursor.index] = (table!![codes[cursor.length - 1 - cursor.index] - shift].code - offsetValue).toChar()
            position = cursor.index + 1
        }
        return String(result)
    }

    // Rebuilds a string from a slice of the encoded character table, optionally mixed with a key,
    // rotated, reversed and shifted as described by crypt
    private fun decryptString(encoded: String?, reversed: Boolean, crypt: IntArray): String {
        // When a key is given, byte i of it chooses which of two combining helpers is applied to
        // character i.
        val keyBytes = if (encoded != null) (encoded as java.lang.String).getBytes("") else null
        val state = State()
        // crypt is read as start, count, shift and rotation, so it must hold at least four entries
        // or these reads throw ArrayIndexOutOfBoundsException.
        val start = crypt[0]
        val count = crypt[1]
        val shiftBy = crypt[2]
        val rotation = crypt[3]
        var table = encodedTable
        if (table != null) {
            val length = table.size
            // The mapping is written into a fresh array, so encodedTable is left unchanged between
            // calls.
            val transformed = CharArray(length)
            for (index in 0 until length) {
                val loopCounter = cursorA + 87
                cursorB = loopCounter % 128
                val loopParity = loopCounter % 2
                val source = table[index]
                val mapped = try {
                    var method = ReflectionCache.methodCache[105933775]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (-16753113 - Color.rgb(0, 0, 0)).toChar(),
                            18 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            KeyEvent.keyCodeFromString("") + 709
                        ) as Class<*>
                        val nameCount: Byte = 0
                        method = owner.getMethod(
                            decodeMethodName(44.toByte(), nameCount.toInt(), nameCount),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[105933775] = method
                    }
                    (method as Method).invoke(null, source.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                transformed[index] = mapped
            }
            table = transformed
        }

        var chars = CharArray(count)
        // Copies count characters beginning at start; start + count must not exceed the table
        // length, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(table, start, chars, 0, count)

        if (keyBytes != null) {
            val mixed = CharArray(count)
            state.index = 0
            var previous = '\u0000'
            while (state.index < count) {
                // A key byte of exactly 1 selects the second helper; any other value selects the
                // first.
                if (keyBytes[state.index].toInt() != 1) {
                    val target = state.index
                    val current = chars[state.index]
                    val mapped = try {
                        var method = ReflectionCache.methodCache[1927843407]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ImageFormat.getBitsPerPixel(0) + 22463).toChar(),
                                TextUtils.indexOf("", '0', 0, 0) + 20,
                                KeyEvent.getDeadChar(0, 0) + 171
                            ) as Class<*>
                            val nameCount: Byte = 0
                            method = owner.getMethod(
                                decodeMethodName(39.toByte(), nameCount.toInt(), nameCount),
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[1927843407] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mixed[target] = mapped
                } else {
                    val target = state.index
                    val current = chars[state.index]
                    val mapped = try {
                        var method = ReflectionCache.methodCache[-1774870159]
                        if (method == null) {
                            val kind = (View.combineMeasuredStates(0, 0) + 36664).toChar()
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(
                                kind,
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 20,
                                ExpandableListView.getPackedPositionType(0L) + 794
                            ) as Class<*>
                            val nameCount: Byte = 0
                            method = owner.getMethod(
                                decodeMethodName(38.toByte(), nameCount.toInt(), nameCount),
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[-1774870159] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mixed[target] = mapped
                }
                // The mixed character, not the original, is carried into the next step, which is
                // what makes the outputs depend on one another.
                previous = mixed[state.index]
                // As in decryptReversed, the loop relies on this reflected call receiving state to
                // advance state.index.
                try {
                    var method = ReflectionCache.methodCache[-1513533334]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (TextUtils.indexOf("", "", 0, 0) + 7337).toChar(),
                            20 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            1067 - KeyEvent.keyCodeFromString("")
                        ) as Class<*>
                        val nameCount: Byte = 0
                        method = owner.getMethod(
                            decodeMethodName(42.toByte(), nameCount.toInt(), nameCount),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.methodCache[-1513533334] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = mixed
        }

        // Rotates left by rotation places, which must not exceed count. Example: "abcde" with
        // rotation 2 gives split 3; "ab" moves to positions 3..4 and "cde" to 0..2, giving
        // "cdeab".
        if (rotation > 0) {
            val rotationCounter = cursorA + 83
            cursorB = rotationCounter % 128
            val rotationParity = rotationCounter % 2
            val temp = CharArray(count)
            System.arraycopy(chars, 0, temp, 0, count)
            val split = count - rotation
            System.arraycopy(temp, 0, chars, split, rotation)
            System.arraycopy(temp, rotation, chars, 0, split)
        }

        // Copies chars[count - 1 - i] into position i, so with count 3 "abc" becomes "cba".
        if (reversed) {
            val reverseCounter = cursorA + 107
            cursorB = reverseCounter % 128
            val reversedChars: CharArray
            var position: Int
            if (reverseCounter % 2 == 0) {
                reversedChars = CharArray(count)
                position = 1
            } else {
                reversedChars = CharArray(count)
                position = 0
            }
            while (true) {
                state.index = position
                if (state.index >= count) {
                    chars = reversedChars
                    break
                }
                val stepCounter = cursorB + 107
                cursorA = stepCounter % 128
                val stepParity = stepCounter % 2
                reversedChars[state.index] = chars[count - state.index - 1]
                position = state.index + 1
            }
        }

        // On the odd-counter path each character is lowered by crypt[2] and the index moves on;
        // for example 'a' (97) with a shift of 2 becomes '_' (95).
        if (shiftBy > 0) {
            state.index = 0
            val shiftCounter = cursorA + 123
            cursorB = shiftCounter % 128
            val shiftParity = shiftCounter % 2
            while (state.index < count) {
                val stepCounter = cursorA + 19
                cursorB = stepCounter % 128
                val next: Int
                if (stepCounter % 2 == 0) {
                    chars[state.index] = (chars[state.index].code shl crypt[5]).toChar()
                    next = state.index * 0
                } else {
                    chars[state.index] = (chars[state.index].code - crypt[2]).toChar()
                    next = state.index + 1
                }
                state.index = next
            }
        }

        return String(chars)
    }

    // Builds a method name from the running differences stored in encodedBytes
    private fun decodeMethodName(key: Byte, start: Int, count: Byte): String {
        // With count 0, as at every call site in this object, size is 1 and last is 0, so the loop
        // writes only the first value, 111 - key, and returns a one-character name without reading
        // source.
        var index = 3 - start * 3
        val size = 1 - count * 4
        val source = encodedBytes
        var value = 111 - key
        val result = ByteArray(size)
        val last = size - 1
        var written: Int
        // With no source array, the first value comes from the start index and the result length
        // instead of from key.
        if (source == null) {
            value = -index + last
            written = 0
        } else {
            written = 0
        }
        while (true) {
            index++
            result[written] = value.toByte()
            val next = written + 1
            if (written == last) {
                // The deprecated String(byte[], hibyte) constructor turns each byte into a char
                // whose high byte is 0, with no charset lookup.
                return java.lang.String(result, 0).toString()
            }
            val step = source!![index]
            written = next
            // Each later character is the previous value minus the next source byte, so the stored
            // bytes act as running differences.
            value = -step + value
        }
    }

    /**
     * Called only from the init block; offset is set here and is not read anywhere else in this
     * object.
     */
    private fun initEncoding() {
        encodedBytes = ByteArray(0)
        offset = 25
    }
}
