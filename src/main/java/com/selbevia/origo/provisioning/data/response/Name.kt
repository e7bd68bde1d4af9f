/*
 * Name is a serializable value mapped by Gson from the "familyName" and "givenName" keys, and it
 * compares and hashes by both fields. Its toString interleaves the two fields with three literal
 * pieces, each produced by decryptString into a one-element out array. decryptString maps an input
 * sequence through charTable in reverse order, using a transformed table and seed. The table
 * transform, the seed transform and the per-character step are methods looked up by reflection,
 * with names built by buildName from keyBytes. Each method is cached in ReflectionCache under a
 * fixed integer key, so the reflective lookup runs only on the first miss.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.base.DecodeState
import com.decoder.base.cache.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method
import kotlin.math.sign

data class Name(

    @SerializedName(value = "familyName") var familyName: String,
    @SerializedName(value = "givenName") var givenName: String
) : Serializable {

    /**
     * The identity check is only a shortcut, and equality otherwise needs both fields to match.
     * This keeps equals consistent with hashCode, so equal names always hash equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Name) return false
        return familyName == other.familyName && givenName == other.givenName
    }

    override fun hashCode(): Int {
        // Example: if familyName hashes to 3 and givenName to 5, the result is 3 * 31 + 5 = 98.
        // Swapping the two fields therefore usually changes the hash.
        return familyName.hashCode() * 31 + givenName.hashCode()
    }

    override fun toString(): String {
        // The output is piece, familyName, piece, givenName, piece, and 61 only presizes the
        // builder. The second piece goes between the family name and the given name.
        val builder = StringBuilder(61)
        val first = arrayOfNulls<Any>(1)
        // Both keyIds and key are null here and encEnc is empty, so only the byte branch can serve
        // this call. useBytePath starts true and is not reassigned in this class.
        decryptString(null, 127 - (ViewConfiguration.getScrollBarSize() shr 8), null, "", first)
        builder.append((first[0] as String).intern()).append(familyName)
        val second = arrayOfNulls<Any>(1)
        decryptString(null, 127 - (ViewConfiguration.getTouchSlop() shr 8), null, "", second)
        builder.append((second[0] as String).intern()).append(givenName)
        val third = arrayOfNulls<Any>(1)
        decryptString(null, 127 - KeyEvent.normalizeMetaState(0), null, "", third)
        return builder.append((third[0] as String).intern()).toString()
    }
    companion object {
        /**
         * buildName reads its step bytes from keyBytes starting at index offset * 4 + 4, and the
         * per-character step method also reads index 3.
         */
        private val keyBytes: ByteArray? = byteArrayOf()
        private val seed = -2086026525
        private val keyBase = 253
        private var useLegacyPath: Boolean = true
        private var charTable: CharArray? = charArrayOf()
        private var useBytePath: Boolean = true

        /**
         * The three inputs are alternatives chosen by the flags, in this order: encEnc's bytes,
         * keyIds, then key's chars. The decoded string is written to out[0] instead of being
         * returned.
         */
        private fun decryptString(
            keyIds: IntArray?,
            keyOffset: Int,
            key: String?,
            encEnc: String?,
            out: Array<Any?>
        ) {
            val encBytes = encEnc?.toByteArray(charset(""))
            val keyChars = key?.toCharArray()
            val dState = DecodeState()
            // The converted copy replaces only the local reference, so charTable itself keeps its
            // original entries across calls.
            var table = charTable
            // Every table entry is first passed through a reflectively resolved transform
            if (table != null) {
                val converted = CharArray(table.size)
                for (i in table.indices) {
                    val entry = table[i]
                    converted[i] = try {
                        // Cache-first lookup: the class is resolved and the name is built only
                        // when the key is absent, and the method is stored afterward so later
                        // entries and later calls reuse it.
                        var method = ReflectionCache.methodCache.get(-1038436066)
                        if (method == null) {
                            val classKey = (5215 - KeyEvent.keyCodeFromString("")).toChar()
                            val cls = ReflectionCache.resolveClass(
                                classKey,
                                ViewConfiguration.getGlobalActionKeyTimeout().sign + 18,
                                KeyEvent.keyCodeFromString("") + 411
                            ) as Class<*>
                            // Worked numbers: 253 and 3 = 1, so high is 1 and low is 0. buildName
                            // therefore gets count 0 and builds a one-character name.
                            val high = (keyBase and 3).toByte()
                            val low = (high - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            buildName(high.toInt(), low.toShort(), low, nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1038436066, method)
                        }
                        (method as Method).invoke(null, entry.code) as Char
                    } catch (t: Throwable) {
                        // Method.invoke wraps a thrown exception in InvocationTargetException, and
                        // rethrowing its cause surfaces the underlying exception. If there is no
                        // cause, the original throwable is rethrown.
                        throw t.cause ?: t
                    }
                }
                table = converted
            }
            // The seed itself is also transformed reflectively before it is subtracted
            val seedValue = try {
                // seedValue is computed once per call and then subtracted from every table
                // character in whichever branch runs.
                var method = ReflectionCache.methodCache.get(1098213546)
                if (method == null) {
                    val cls = ReflectionCache.resolveClass(
                        (Color.rgb(0, 0, 0) + 16777216).toChar(),
                        18 - MotionEvent.axisFromString(""),
                        634 - Color.green(0)
                    ) as Class<*>
                    val high: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    buildName(high.toInt(), high.toShort(), high, nameOut)
                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(1098213546, method)
                }
                (method as Method).invoke(null, seed) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            // Only one branch runs, and each ends by writing out[0] and returning.
            if (useBytePath) {
                dState.length = encBytes!!.size
                val decoded = CharArray(dState.length)
                dState.index = 0
                while (dState.index < dState.length) {
                    // Reads run backward. With length 3, index 0 takes the input at position 2,
                    // and each input value plus keyOffset selects the table entry.
                    decoded[dState.index] =
                        (table!![encBytes[dState.length - 1 - dState.index] + keyOffset].code - seedValue).toChar()
                    // Advances the decode state
                    try {
                        // Same cache key as the char branch, so whichever branch runs first fills
                        // the cache for both.
                        var method = ReflectionCache.methodCache.get(-1192437306)
                        if (method == null) {
                            val classKey = (SystemClock.uptimeMillis().sign - 1).toChar()
                            val classSize = ExpandableListView.getPackedPositionChild(0L) + 19
                            val cls = ReflectionCache.resolveClass(
                                classKey,
                                classSize,
                                SystemClock.uptimeMillis().sign + 522
                            ) as Class<*>
                            val high = keyBytes!![3]
                            val low = (high - 3).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            buildName(high.toInt(), low.toShort(), low, nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1192437306, method)
                        }
                        (method as Method).invoke(null, dState, dState)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                out[0] = String(decoded)
                return
            }
            // Unlike the other two branches, this one subtracts keyOffset and advances the index
            // itself, without any reflective step.
            if (!useLegacyPath) {
                dState.length = keyIds!!.size
                val decoded = CharArray(dState.length)
                dState.index = 0
                while (dState.index < dState.length) {
                    decoded[dState.index] =
                        (table!![keyIds[dState.length - 1 - dState.index] - keyOffset].code - seedValue).toChar()
                    dState.index = dState.index + 1
                }
                out[0] = String(decoded)
                return
            }
            // Reached only when both flags route past the earlier branches. Here each char code
            // minus keyOffset indexes the table.
            dState.length = keyChars!!.size
            val decoded = CharArray(dState.length)
            dState.index = 0
            while (dState.index < dState.length) {
                decoded[dState.index] =
                    (table!![keyChars[dState.length - 1 - dState.index].code - keyOffset].code - seedValue).toChar()
                // Advances the decode state
                try {
                    var method = ReflectionCache.methodCache.get(-1192437306)
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                            ExpandableListView.getPackedPositionType(0L) + 18,
                            523 - ExpandableListView.getPackedPositionGroup(0L)
                        ) as Class<*>
                        val high = keyBytes!![3]
                        val low = (high - 3).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        buildName(high.toInt(), low.toShort(), low, nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1192437306, method)
                    }
                    (method as Method).invoke(null, dState, dState)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            out[0] = String(decoded)
        }

        // Rebuilds a method name from keyBytes, one byte per character
        private fun buildName(base: Int, count: Short, offset: Byte, out: Array<Any?>) {
            val source = keyBytes
            // The first output character is always base + 108, and every later one is derived from
            // the previous value.
            val current = base + 108
            var position = offset * 4 + 4
            // Example: count 0 gives size 1, and count -1 gives size 5.
            val size = 1 - count * 4
            val result = ByteArray(size)
            var value = size - 1
            run build@{
                val end: Int
                var step: Int
                var outIndex: Int
                if (source == null) {
                    end = value
                    step = position
                    outIndex = 0
                } else {
                    val first = 0
                    result[first] = current.toByte()
                    outIndex = first + 1
                    // With size 1, only the first character exists, so the step loop is skipped.
                    if (first == value) {
                        return@build
                    }
                    step = source[position].toInt()
                    end = value
                    value = current
                }
                while (true) {
                    position++
                    val writeAt = outIndex
                    // Each new character is the previous value minus the step byte read from
                    // source at the advancing position.
                    value += -step
                    result[writeAt] = value.toByte()
                    outIndex = writeAt + 1
                    // end is size - 1, so the loop stops right after filling the last slot.
                    if (writeAt == end) {
                        break
                    }
                    step = source!![position].toInt()
                }
            }
            // Each byte is taken as an unsigned value from 0 to 255 and widened to a char.
            out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
        }
    }

}
