/*
 * Handles a failed wallet health check by either restarting provisioning or reporting a decoded
 * error message, then finishing the activity in both cases. The message comes from the companion's
 * decoder. It builds a key with transformKeys from the statementContinuations table, runs sixteen
 * rounds per two-int block, and writes four chars per block. It calls round and advance as static
 * methods resolved by reflection. Each resolved Method is cached in ReflectionCache under a fixed
 * int key, so resolution happens once per key.
 */
package com.selbevia.origo.wallet

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback
import com.protection.runtime.CipherBlock
import com.protection.runtime.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Receives wallet health callbacks on behalf of one WalletSetupActivity, which it uses for error
 * reporting, re-provisioning and finishing.
 */
class ProvisionErrorCallback internal constructor(private val activity: WalletSetupActivity) : OrigoWalletHealthCallback {

    override fun onHealthCheckFailed(error: OrigoEndpointSetupErrorResponse, idt: String?) {
        if (idt.isNullOrEmpty()) {
            // Single-slot array used as an out parameter, which the decoder fills with the
            // resulting String.
            val message = arrayOfNulls<Any>(1)
            // With measureSpec 0 (UNSPECIFIED mode) resolveSizeAndState returns the size 0, so the
            // requested length is 22.
            onHealthCheckFailed(intArrayOf(), View.resolveSizeAndState(0, 0, 0) + 22, message)
            activity.reportError((message[0] as String).intern())
        } else
            activity.mobileKeys.reInitiateWalletProvisioning(idt)
        // Runs after either branch, so the setup screen closes whether or not provisioning was
        // restarted.
        activity.finish()
    }

    companion object {
        /**
         * Byte table read by decodeName; it is empty as initialised here.
         */
        private var uptimeMillis: ByteArray = byteArrayOf()
        /**
         * Raw key table that transformKeys maps entry by entry.
         */
        private var statementContinuations: IntArray = intArrayOf()

        // Decrypts an encoded string block by block and stores the first chars of the result in someonevrable[0]
        private fun onHealthCheckFailed(box: IntArray, onHealthCheckFailed: Int, someonevrable: Array<Any?>) {
            val obj = CipherBlock()
            val dataToEncrypt = CharArray(4)
            // Each input int yields two 16-bit chars, so the output holds 2 * box.size chars.
            val result = CharArray(2 * box.size)
            val keyLength = transformKeys().size
            val key = IntArray(keyLength)
            // transformKeys is called twice and each call re-invokes the reflected method for
            // every entry; the key is a private copy that permuteKey may change.
            System.arraycopy(transformKeys(), 0, key, 0, keyLength)
            obj.index = 0
            // Each pass reads box[index] and box[index + 1], so the loop relies on advance moving
            // obj.index past both.
            while (obj.index < box.size) {
                dataToEncrypt[0] = (box[obj.index] shr 16).toChar()
                dataToEncrypt[1] = box[obj.index].toChar()
                dataToEncrypt[2] = (box[obj.index + 1] shr 16).toChar()
                dataToEncrypt[3] = box[obj.index + 1].toChar()
                // The halves are rebuilt from 16-bit chars, so each int round-trips unchanged.
                obj.left = (dataToEncrypt[0].code shl 16) + dataToEncrypt[1].code
                obj.right = (dataToEncrypt[2].code shl 16) + dataToEncrypt[3].code
                CipherBlock.permuteKey(key)
                // Each round xors the left half with key[i], mixes it, derives the new right half
                // through round, and moves the old right half to the left.
                for (i in 0 until 16) {
                    obj.left = obj.left xor key[i]
                    val mixed = CipherBlock.mix(obj.left)
                    val next = round(obj, mixed)
                    obj.left = obj.right
                    obj.right = next
                }
                // The swap undoes the exchange from the final round before the halves are xored
                // with key[16] and key[17], so the key needs at least 18 entries.
                val swap = obj.left
                obj.left = obj.right
                obj.right = swap
                obj.right = obj.right xor key[16]
                obj.left = obj.left xor key[17]
                // ushr keeps the high char unsigned, whereas shr would carry the sign into it.
                dataToEncrypt[0] = (obj.left ushr 16).toChar()
                dataToEncrypt[1] = obj.left.toChar()
                dataToEncrypt[2] = (obj.right ushr 16).toChar()
                dataToEncrypt[3] = obj.right.toChar()
                // The key is permuted again after each block, so every block sees a different key
                // state.
                CipherBlock.permuteKey(key)
                result[obj.index * 2] = dataToEncrypt[0]
                result[obj.index * 2 + 1] = dataToEncrypt[1]
                result[obj.index * 2 + 2] = dataToEncrypt[2]
                result[obj.index * 2 + 3] = dataToEncrypt[3]
                advance(obj)
            }
            // The count must not exceed result.size, otherwise the String constructor throws.
            someonevrable[0] = String(result, 0, onHealthCheckFailed)
        }

        // Maps every entry of the key table through a method resolved at runtime
        private fun transformKeys(): IntArray {
            val keys = statementContinuations
            val transformed = IntArray(keys.size)
            for (i in keys.indices) {
                transformed[i] = transformKey(keys[i])
            }
            return transformed
        }

        private fun transformKey(value: Int): Int = try {
            // On a cache miss the class and method are resolved once and then stored under the
            // same key.
            val method = ReflectionCache.cache[-1487668163] as Method? ?: run {
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val maxVolume = AudioTrack.getMaxVolume()
                val cls = ReflectionCache.resolveClass(
                    (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                    TextUtils.getOffsetBefore("", 0) + 18,
                    136 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                ) as Class<*>
                // The method name comes from decodeName; getMethod with no receiver type means the
                // target is public and static.
                cls.getMethod(decodeName(0, 1, 0), Int::class.javaPrimitiveType).also {
                    ReflectionCache.cache[-1487668163] = it
                }
            }
            method.invoke(null, value) as Int
        } catch (e: Throwable) {
            // Reflection wraps callee exceptions in InvocationTargetException, so rethrowing the
            // cause surfaces the original exception.
            throw e.cause ?: e
        }

        private fun round(block: CipherBlock, mixed: Int): Int = try {
            val method = ReflectionCache.cache[2087890440] as Method? ?: run {
                val cls = ReflectionCache.resolveClass(
                    (19368 - View.combineMeasuredStates(0, 0)).toChar(),
                    20 - Color.red(0),
                    813 - TextUtils.indexOf("", '0', 0)
                ) as Class<*>
                cls.getMethod(
                    decodeName(0, 3, 0),
                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                ).also {
                    ReflectionCache.cache[2087890440] = it
                }
            }
            // The same block is passed in all three object positions.
            method.invoke(null, block, mixed, block, block) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        private fun advance(block: CipherBlock) {
            try {
                val method = ReflectionCache.cache[-675891773] as Method? ?: run {
                    val length = PointF.length(0.0f, 0.0f)
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val cls = ReflectionCache.resolveClass(
                        (19498 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                        18 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                        853 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                    ) as Class<*>
                    // Resolved with two object parameters, and invoked with the block in both.
                    cls.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java).also {
                        ReflectionCache.cache[-675891773] = it
                    }
                }
                method.invoke(null, block, block)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a method name from the encoded name table
        private fun decodeName(first: Byte, seed: Int, lengthSeed: Int): String {
            // index advances before each table read, so the first byte read is table[4 - first *
            // 4].
            var index = 3 - first * 4
            var value = seed + 113
            // With lengthSeed 0 the size is 1, so only seed + 113 is written and the loop breaks
            // before touching the table; every call here passes 0.
            val size = 1 - lengthSeed * 2
            val table = uptimeMillis
            val bytes = ByteArray(size)
            val last = size - 1
            var i = 0
            while (true) {
                bytes[i] = value.toByte()
                if (i == last) break
                i++
                index++
                value += table[index]
            }
            // Masking with 0xff maps negative bytes to chars 128 to 255 instead of sign-extended
            // values.
            return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
        }
    }
}
