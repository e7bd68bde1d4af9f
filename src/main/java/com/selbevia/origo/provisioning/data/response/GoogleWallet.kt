/*
 * Holds the three strings of a Google Wallet provisioning response, with Gson's SerializedName
 * mapping each JSON key to its field and Serializable letting the object be passed as a whole.
 * equals, hashCode and toString are written out by hand, and each of them also moves the
 * companion's guard counters. toString gets its label text from decodeString, which runs each
 * character through two static methods looked up by reflection and kept in ReflectionCache.
 * decodeBytes produces those method names from decodeTable, which the companion's init assigns
 * through initTables before any decoding runs.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import com.shield.runtime.DecodeState
import com.shield.runtime.reflect.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method

/**
 * All three properties are var and all feed hashCode, so changing one after the object is stored
 * in a hash-based set or map stops it from being found under its old hash.
 */
data class GoogleWallet (
    @SerializedName("blob") var blob: String,
    @SerializedName("cardInstanceId") var cardInstanceId: String,
    @SerializedName("deepLinkId") var deepLinkId: String) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            val i2 = guardCounterA + 123
            guardCounterB = i2 % 128
            return if (i2 % 2 != 0) {
                false
            } else {
                true
            }
        }
        // Fields are compared in declaration order, blob then cardInstanceId then deepLinkId, so a
        // blob mismatch returns false before the other two strings are read.
        if (other is GoogleWallet) {
            val googleWallet = other
            if (!(blob == googleWallet.blob)) {
                return false
            }
            if (!(cardInstanceId == googleWallet.cardInstanceId)) {
                val i4 = guardCounterA + 33
                guardCounterB = i4 % 128
                if (!(i4 % 2 != 0)) {
                    return false
                }
                val obj: Any? = null
                obj!!.hashCode()
                throw NullPointerException()
            }
            return if (deepLinkId == googleWallet.deepLinkId) {
                true
            } else {
                val i5 = guardCounterB + 33
                guardCounterA = i5 % 128
                if (i5 % 2 != 0) {
                    return false
                }
                return true
            }
        }
        val i5 = guardCounterB + 33
        guardCounterA = i5 % 128
        return if (!(i5 % 2 != 0)) {
            true
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        val i = guardCounterB + 93
        guardCounterA = i % 128
        val i1 = i % 2
        // Uses the usual 31-multiplier combination with Int overflow wrapping. For blob "a" (97),
        // cardInstanceId "b" (98) and deepLinkId "c" (99) it gives (97*31+98)*31+99 = 96354.
        val hashCode = (blob.hashCode() * 31 + cardInstanceId.hashCode()) * 31 + deepLinkId.hashCode()
        val i2 = guardCounterA + 41
        guardCounterB = i2 % 128
        val i3 = i2 % 2
        return hashCode
    }

    override fun toString(): String {
        // 97 is only the starting capacity, and the builder grows if the decoded labels and field
        // values are longer.
        val builder = StringBuilder(97)
        // Each label segment is decoded from a seed computed at call time from platform values.
        // Each field value is appended directly after its segment.
        val i = TextUtils.indexOf("", "", 0, 0) + 60727
        val objArr = arrayOfNulls<Any>(1)
        decodeString("", i, objArr)
        // intern() returns the pooled instance of the decoded label, so repeated toString calls
        // share one copy of each label.
        val append = builder.append((objArr[0] as String).intern()).append(blob)
        val i2 = 4373 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
        val objArr2 = arrayOfNulls<Any>(1)
        decodeString("", i2, objArr2)
        val append2 = append.append((objArr2[0] as String).intern()).append(cardInstanceId)
        val i3 = (ViewConfiguration.getScrollBarSize() shr 8) + 2549
        val objArr3 = arrayOfNulls<Any>(1)
        decodeString("", i3, objArr3)
        val append3 = append2.append((objArr3[0] as String).intern()).append(deepLinkId)
        val i4 = 28837 - (ViewConfiguration.getTapTimeout() shr 16)
        val objArr4 = arrayOfNulls<Any>(1)
        decodeString("", i4, objArr4)
        // The fourth decoded segment closes the text, and no field follows it.
        val sb = append3.append((objArr4[0] as String).intern()).toString()
        val i5 = guardCounterB + 111
        guardCounterA = i5 % 128
        val i6 = i5 % 2
        return sb
    }

    companion object {
        /**
         * Read only by decodeBytes. While it is null, the first output byte is taken from the
         * buffer size and index instead of the caller's byte.
         */
        private var decodeTable: ByteArray? = null
        private var decodeSeed = 0
        private var cycleCounterA = 0
        private var cycleCounterB = 0
        /**
         * The guard counters start at 0 and 1, and each update adds a positive number and keeps
         * the result mod 128, so they stay within 0..127.
         */
        private var guardCounterA = 0
        private var guardCounterB = 0
        /**
         * Combined with a fixed constant in decodeString to form the XOR mask applied to every
         * value the first helper returns.
         */
        private var hashSeed = 0L

        /**
         * initTables runs first so that decodeTable is set before any method can reach
         * decodeBytes.
         */
        init {
            initTables()
            cycleCounterA = 0
            cycleCounterB = 1
            guardCounterB = 0
            guardCounterA = 1
            hashSeed = -2603483414573912034L
        }

        /**
         * Writes its decoded text into result[0] instead of returning it, and rethrows any failure
         * from the reflective helpers. The first pass fills jArr with one masked long per
         * character. The second pass turns those longs into chars.
         */
        private fun decodeString(in_: String?, seed: Int, result: Array<Any?>) {
            var i = cycleCounterA + 79
            cycleCounterB = i % 128
            val charArray: CharArray?
            if ((if (i % 2 == 0) 17 else 10) != 17) {
                charArray = in_?.toCharArray()
            } else {
                val i2 = 89 / 0
                charArray = in_?.toCharArray()
            }
            // A null input fails here with a NullPointerException, before any state is created.
            val cArr = charArray!!
            val decodeState = DecodeState()
            // The seed becomes the DecodeState key that the reflective helpers receive along with
            // each character.
            decodeState.key = seed
            val length = cArr.size
            // Keeps the masked result for each position until the second pass turns it into chars.
            val jArr = LongArray(length)
            decodeState.index = 0
            i = cycleCounterA + 89
            cycleCounterB = i % 128
            val i3 = i % 2
            var err: Throwable? = null
            // First pass: transform every character through the reflectively resolved helper
            while (decodeState.index < cArr.size) {
                i = cycleCounterA + 15
                cycleCounterB = i % 128
                val i4 = i % 2
                val index = decodeState.index
                val c = cArr[decodeState.index]
                val value = try {
                    // The Method is resolved and cached only when the cache has no entry for this
                    // key. Later calls reuse it.
                    var method = ReflectionCache.cache.get(337702989)
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            (Color.rgb(0, 0, 0) + 16834703).toChar(),
                            19 - Color.alpha(0),
                            android.os.Process.getGidForName("") + 561) as Class<*>
                        val b: Byte = 0
                        val b1 = (b - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(b.toInt(), b1.toInt(), (b1 + 1).toByte(), name)
                        // The lookup is by name and by the parameter types (int, Object, Object),
                        // and it is invoked with a null receiver, so it must be static.
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(337702989, method)
                    }
                    (method as Method).invoke(null, c.code, decodeState, decodeState) as Long
                } catch (th: Throwable) {
                    err = th
                    break
                }
                // Applies the mask, which for a given hashSeed is the same for every character.
                jArr[index] = value xor (hashSeed xor -0x7917a3b7dacee96dL)
                // Advance the decode state to the next character
                try {
                    // This advancing step is the only thing in the loop that changes
                    // decodeState.index, so the loop ends only when the invoked method moves the
                    // index forward.
                    var method = ReflectionCache.cache.get(-44127363)
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val cls = ReflectionCache.resolveClass(
                            (10982 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar(),
                            18 - ImageFormat.getBitsPerPixel(0),
                            653 - (ViewConfiguration.getPressedStateDuration() shr 16)) as Class<*>
                        val b: Byte = 0
                        val b1 = (b - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(b.toInt(), b1.toInt(), (-b1).toByte(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-44127363, method)
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (th: Throwable) {
                    err = th
                    break
                }
            }
            // The second pass runs only when the first pass ended without a caught Throwable.
            if (err == null) {
                val cArr2 = CharArray(length)
                // The first pass left the index at the end, so it is reset before the arrays are
                // walked again.
                decodeState.index = 0
                while (true) {
                    if (decodeState.index >= cArr.size) {
                        result[0] = String(cArr2)
                        return
                    }
                    val i5 = cycleCounterA + 19
                    cycleCounterB = i5 % 128
                    val i6 = i5 % 2
                    // toInt().toChar() keeps only the low 16 bits of each masked long.
                    cArr2[decodeState.index] = jArr[decodeState.index].toInt().toChar()
                    try {
                        // Uses the same key as the first pass's advancing step, so a fresh lookup
                        // happens here only if the first pass had no characters to process.
                        var method = ReflectionCache.cache.get(-44127363)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val cls = ReflectionCache.resolveClass(
                                (10981 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                                19 - (ViewConfiguration.getScrollBarSize() shr 8),
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 652) as Class<*>
                            val b: Byte = 0
                            val b1 = (b - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(b.toInt(), b1.toInt(), (-b1).toByte(), name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(-44127363, method)
                        }
                        (method as Method).invoke(null, decodeState, decodeState)
                    } catch (th2: Throwable) {
                        err = th2
                        break
                    }
                }
            }
            // Execution reaches this line only after a loop broke on an exception, so err is set.
            val error = err!!
            // Method.invoke wraps failures in InvocationTargetException, so the underlying cause
            // is thrown when present.
            throw error.cause ?: error
        }

        /**
         * Builds a string of 3*i+1 bytes, read as ISO-8859-1. The first byte comes from b+120, and
         * each later byte adds the next decodeTable entry to the running value.
         */
        private fun decodeBytes(i: Int, i2: Int, b: Byte, result: Array<Any?>) {
            var b2 = b + 120
            var index = i2 + 4
            val bArr = decodeTable
            // For example, i=2 gives a 6-byte buffer and max=5.
            val size = 3 * i + 1
            val bArr2 = ByteArray(size)
            var i3 = -1
            val max = size - 1
            if (bArr == null) {
                b2 = max + index
            }
            while (true) {
                i3++
                index++
                bArr2[i3] = b2.toByte()
                if (i3 == max) {
                    result[0] = String(bArr2, Charsets.ISO_8859_1)
                    return
                }
                // Deltas are read from decodeTable starting at position i2+5, because index is
                // incremented before each write.
                b2 += bArr!![index]
            }
        }

        /**
         * Called from the companion init to assign decodeTable and decodeSeed before the counters
         * are set.
         */
        private fun initTables() {
            decodeTable = byteArrayOf()
            decodeSeed = 237
        }
    }
}
