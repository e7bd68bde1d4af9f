/*
 * Holds the three parsed provisioning responses and gives them value equality, a hash and a text
 * form. Gson fills the properties from JSON, using the keys in the annotations. equals and
 * hashCode both use the same three properties in the same order. toString puts text labels between
 * the property values. Each label is rebuilt at runtime by the companion decoder. The decoder maps
 * a shared character table through helper methods that are loaded by reflection. Those methods are
 * cached in ReflectionCache after their first lookup, and their names are built from a shared byte
 * table.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.runtime.DecodeCursor
import com.guard.runtime.cache.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method

/**
 * The JSON key "positioning" fills origoPositioningResponse, while the other two keys match their
 * property names. All three properties are non-null vars, so Gson input that lacks a key can still
 * leave a null behind the Kotlin type.
 */
data class ProvisioningData(

        @SerializedName("googleWallet")
        var googleWallet: GoogleWallet,
        @SerializedName("positioning")
        var origoPositioningResponse: OrigoPositioningResponse,
        @SerializedName("seosTsm")
        var seosTsm: SeosTsmResponse) : Serializable {

    /**
     * The identity check returns early for the same instance. Otherwise the result is true only
     * when all three properties compare equal through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProvisioningData) return false
        return (googleWallet == other.googleWallet) && (origoPositioningResponse == other.origoPositioningResponse) && (seosTsm == other.seosTsm)
    }

    /**
     * Each step multiplies by 31 and adds the next hash, so the order of the properties changes
     * the result. It uses the same properties as equals, which keeps equal objects hashing alike.
     */
    override fun hashCode(): Int {
        var result: Int = googleWallet.hashCode()
        result = 31 * result + origoPositioningResponse.hashCode()
        result = 31 * result + seosTsm.hashCode()
        return result
    }

    /**
     * The properties are copied into locals first. The string then alternates decoded labels with
     * property values, giving four labels and three values, each value placed after a label.
     */
    override fun toString(): String {
        val googleWallet: GoogleWallet = this.googleWallet
        val origoPositioningResponse: OrigoPositioningResponse = this.origoPositioningResponse
        val seosTsm: SeosTsmResponse = this.seosTsm
        // 116 is only the starting capacity, and the builder grows if the text is longer.
        val stringBuilder: StringBuilder = StringBuilder(116)
        val strings: Array<Any?> = arrayOfNulls<Any?>(1)
        // The decoder writes its result into slot 0 of the one-element array. Only this first
        // label is decoded with reverse set to true.
        decodeString("", true, intArrayOf(), strings)
        val ab = stringBuilder.append((strings[0] as String).intern()).append(googleWallet)
        val strings1: Array<Any?> = arrayOfNulls<Any?>(1)
        decodeString("", false, intArrayOf(), strings1)
        val ab1 = ab.append((strings1[0] as String).intern()).append(origoPositioningResponse)
        val strings2: Array<Any?> = arrayOfNulls<Any?>(1)
        decodeString("", false, intArrayOf(), strings2)
        val ab2 = ab1.append((strings2[0] as String).intern()).append(seosTsm)
        val strings3: Array<Any?> = arrayOfNulls<Any?>(1)
        decodeString("", false, intArrayOf(), strings3)
        return ab2.append((strings3[0] as String).intern()).toString()
    }

    companion object {
        /**
         * The byte table read by decodeMethodName, as running increments that are added to a
         * starting value. It starts empty.
         */
        private var methodNameBytes: ByteArray = byteArrayOf()
        /**
         * The character table that decodeString maps and slices. It starts empty.
         */
        private var encodedChars: CharArray = charArrayOf()

        // Rethrows the underlying cause of a failed reflective call.
        private inline fun <T> reflectiveCall(call: () -> T): T {
            try {
                return call()
            } catch (e: Throwable) {
                // If a reflective invoke fails, the exception it wraps is rethrown, so callers see
                // the helper's own error instead of the wrapper. An exception without a cause is
                // rethrown as it is.
                throw e.cause ?: e
            }
        }

        // Decodes a string from the shared character table; params holds offset, length, shift and rotation.
        private fun decodeString(input: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // ISO_8859_1 gives one byte per character, so bytes[i] lines up with chars[i]. A null
            // input skips the character-by-character pass.
            val bytes: ByteArray? = input?.toByteArray(Charsets.ISO_8859_1)
            val cursor = DecodeCursor()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            val table = encodedChars
            // Every table character is mapped by a static one-argument helper before any slicing
            // happens, so the cost grows with the size of the whole table, not with length.
            val mappedTable = CharArray(table.size)
            for (index in table.indices) {
                mappedTable[index] = reflectiveCall {
                    // The Method is looked up once per cache key. Later calls reuse the cached
                    // entry and skip the class loading and name building.
                    var method = ReflectionCache.methods[105933775]
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(
                                ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 24103).toChar(),
                                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 17,
                                TextUtils.indexOf("", '0', 0) + 710) as Class<*>
                        val name = arrayOfNulls<Any?>(1)
                        decodeMethodName(0, 0, 0.toByte(), name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[105933775] = method
                    }
                    (method as Method).invoke(null, table[index].code) as Char
                }
            }
            var chars = CharArray(length)
            // This keeps mapped characters offset through offset+length-1. The range must fit
            // inside the table, or arraycopy throws.
            System.arraycopy(mappedTable, offset, chars, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                cursor.index = 0
                // Each decoded character depends on the one decoded before it. The chain starts
                // from the NUL character.
                var previous = '\u0000'
                while (cursor.index < length) {
                    val position = cursor.index
                    val current = chars[cursor.index]
                    // A byte equal to 1 sends the character to the second helper. Any other byte
                    // sends it to the first helper. Both helpers get the current character and the
                    // previously decoded one.
                    if (bytes[cursor.index] != 1.toByte()) {
                        decoded[position] = reflectiveCall {
                            var method = ReflectionCache.methods[1927843407]
                            if (method == null) {
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val owner = ReflectionCache.loadClass(
                                        ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 22461).toChar(),
                                        18 - android.os.Process.getGidForName(""),
                                        TextUtils.lastIndexOf("", '0') + 172) as Class<*>
                                val name = arrayOfNulls<Any?>(1)
                                decodeMethodName(5, 0, 0.toByte(), name)
                                method = owner.getMethod(name[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[1927843407] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        }
                    } else {
                        decoded[position] = reflectiveCall {
                            var method = ReflectionCache.methods[-1774870159]
                            if (method == null) {
                                val classKey = (36664 - Color.argb(0, 0, 0, 0)).toChar()
                                val classLength = 20 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                                val minVolume = AudioTrack.getMinVolume()
                                val owner = ReflectionCache.loadClass(classKey, classLength,
                                        (if (minVolume > 0.0F) 1 else if (minVolume == 0.0F) 0 else -1) + 794) as Class<*>
                                val name = arrayOfNulls<Any?>(1)
                                decodeMethodName(6, 0, 0.toByte(), name)
                                method = owner.getMethod(name[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-1774870159] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        }
                    }
                    // This stores the decoded value, not the raw one, as the input for the next
                    // step of the chain.
                    previous = decoded[cursor.index]
                    // Advances the cursor through a reflectively loaded helper.
                    reflectiveCall {
                        // Nothing else in this loop changes cursor.index, so the loop ends only
                        // through the change this helper makes to the cursor.
                        var method = ReflectionCache.methods[-1513533334]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                    (ExpandableListView.getPackedPositionChild(0L) + 7338).toChar(),
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 20,
                                    1067 - TextUtils.getTrimmedLength("")) as Class<*>
                            val first = (methodNameBytes[0] - 1).toByte()
                            val second = (first - 2).toByte()
                            val name = arrayOfNulls<Any?>(1)
                            decodeMethodName(first.toInt(), second.toInt(), second, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1513533334] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    }
                }
                chars = decoded
            }
            // This rotates left by rotation places. For example, with "abcde" and rotation 2,
            // remaining is 3, "ab" moves to index 3 and "cde" moves to the front, giving "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val remaining = length - rotation
                System.arraycopy(copy, 0, chars, remaining, rotation)
                System.arraycopy(copy, rotation, chars, 0, remaining)
            }
            // Reversal runs after rotation. With both steps, "abcde" rotated by 2 and then
            // reversed becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    cursor.index = cursor.index + 1
                }
                chars = reversed
            }
            // This is the last step. It subtracts shift from every character code, so a shift of 1
            // turns 'b' into 'a'.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    chars[cursor.index] = chars[cursor.index] - shift
                    cursor.index = cursor.index + 1
                }
            }
            // The result goes back through out[0], matching the out-array convention used by
            // decodeMethodName.
            out[0] = String(chars)
        }

        // Builds a method name from running sums over the byte table.
        private fun decodeMethodName(start: Int, offsetSeed: Int, lengthSeed: Byte, out: Array<Any?>) {
            val table = methodNameBytes
            // The read position starts at index 4 and moves back 3 for each unit of offsetSeed.
            // For example, an offsetSeed of 1 starts reading at index 1.
            var position = 4 - offsetSeed * 3
            // The name is lengthSeed*4+1 bytes long. A lengthSeed of 0 gives a single byte, which
            // is start+67, and reads no table bytes.
            val size = lengthSeed * 4 + 1
            var value = start + 67
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            // Each byte after the first adds the next table byte to the running value. With size
            // 9, the loop reads 8 consecutive table bytes starting at position.
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // The mask with 0xFF maps each byte to a character from 0 to 255, so negative
                    // bytes do not become high characters.
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
                    return
                }
                index++
                value += table[position]
                position++
            }
        }
    }
}
