/*
 * Checks whether a Google Pay wallet can be linked through the Tap and Pay API and reports the
 * outcome to an OrigoWalletHealthCallback as a SetupStatus. requestLinking checks device support
 * and Play services first, reporting a status and returning early if either is missing. Otherwise
 * it asks a TapAndPayClient for a linking token keyed by the normalized application id, and hands
 * the pending task to a HealthTaskListener built around the callback. onLinkingResult takes a
 * completed task and turns its token or ApiException status code into a status. Log text comes
 * from decodeString, which finds its helper methods reflectively and caches them in
 * ReflectionCache; the companion's init must set the name table and keys before the first decode.
 */
package com.selbevia.origo.wallet.health

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.decoder.runtime.CharDecoder
import com.decoder.runtime.DecodeState
import com.decoder.runtime.reflect.ReflectionCache
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPayClient
import com.google.android.gms.tasks.Task
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.wallet.compat.ApiFactory as DeviceFeatures
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback
import java.lang.reflect.Method
import java.util.Locale
import org.slf4j.ILoggerFactory
import org.slf4j.Logger

/**
 * The constructor is private, so instances come only from InstanceHolder.createInstance, create or
 * newInstance; the class keeps no per-instance state and all work happens in the companion.
 */
class WalletLinker private constructor() {
    /**
     * Makes the linker.
     */
    object InstanceHolder {
        // Only the packed argument array is used; the int arguments are ignored.
        @JvmStatic
        fun createInstance(args: Array<Any?>, id: Int, negatedId: Int, seed: Int): Any = WalletLinker()
    }

    companion object {
        @JvmField
        val holder: InstanceHolder = InstanceHolder
        /**
         * Byte table read by decodeMethodName; it stays null until initMethodNames runs from init.
         */
        private var methodNameBytes: ByteArray? = null
        private var methodNameSeed = 0
        /**
         * Fixed keys set by initKeys; each decode XORs one of them with a constant mask before
         * use, so both must be set before any string is decoded.
         */
        private var stringKey = 0L
        private var charKey = 0L
        /**
         * Each counter pair below works the same way: one field is set from the other plus a
         * constant, reduced mod 128, so values stay in 0..127.
         */
        private var decodeCounter = 0
        private var decodeParity = 1
        /**
         * Internal rather than private, so other classes in the module can update this pair as
         * well.
         */
        internal var flowCounter = 0
        internal var flowParity = 1
        private var factoryCounter = 0
        private var factoryParity = 1

        private val logger: Logger

        /**
         * Order matters: the name table and keys must be in place before decodeString builds the
         * logger name a few lines below.
         */
        init {
            initMethodNames()
            initKeys()
            val loggerFactory: ILoggerFactory = OrigoLogger.getLoggerFactory()
            val name = OrigoWalletHealthCallback::class.java.name
            val builder = StringBuilder(27)
            // getThreadPriority returns -20..19, so adding 20 gives 0..39 and shr 6 gives 0; the
            // seed is therefore 22937.
            val prefix = decodeString("", ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 22937)
            // The logger name is the decoded prefix followed by the callback's class name; 27 is
            // only the builder's initial capacity.
            logger = loggerFactory.getLogger(builder.append(prefix.intern()).append(name).toString())
            // With flowParity still at its initial 1, flowCounter becomes (1 + 117) % 128 = 118.
            val next = flowParity + 117
            flowCounter = next % 128
        }

        /**
         * Initiates the linking process by requesting a linking token from Tap and Pay.
         * 
         * @param context The application context.
         * @param callback The callback to notify the result.
         */
        @JvmStatic
        fun requestLinking(context: Context, callback: OrigoWalletHealthCallback) {
            val next = flowParity + 45
            flowCounter = next % 128
            // A device that fails this check gets DEVICE_NOT_COMPATIBLE with a null token, and no
            // Tap and Pay call is made.
            if (!DeviceFeatures.isFeatureSupported(context)) {
                // getOffsetAfter("", 0) returns 0 for an empty string, so the seed is 8543.
                logger.debug(decodeString("", TextUtils.getOffsetAfter("", 0) + 8543).intern())
                callback.onHealthCheckFailed(
                    OrigoEndpointSetupErrorResponse(
                        OrigoProvisioning.SetupStatus.DEVICE_NOT_COMPATIBLE
                    ), null
                )
                return
            }

            // Checked only after device support has passed, so a device lacking both reports
            // DEVICE_NOT_COMPATIBLE, never PLAY_SERVICE_NOT_SUPPORTED.
            if (!DeviceFeatures.isPlayServicesAvailable(context)) {
                logger.debug(decodeString("", KeyEvent.getModifierMetaStateMask().toByte() + 50418).intern())
                callback.onHealthCheckFailed(
                    OrigoEndpointSetupErrorResponse(
                        OrigoProvisioning.SetupStatus.PLAY_SERVICE_NOT_SUPPORTED
                    ), null
                )
                return
            }

            val tapAndPayClient: TapAndPayClient = TapAndPay.getClient(context)
            val origoAppID: String = OrigoMobileKeysApi.getInstance().applicationId
            // The request is asynchronous: requestLinking returns at once, and the callback is
            // reached only through the listener once the task completes.
            tapAndPayClient.getLinkingToken(normalizeId(origoAppID)).addOnCompleteListener(HealthTaskListener(callback))
        }

        /**
         * Rewrites one character, upper-cases and trims the id. Which character is swapped depends
         * on the parity of flowParity + 101. With flowParity 1, next is 102, which is even, so
         * "ab-c " becomes "AB_C". An odd sum swaps 'D' for '}' instead. Upper-casing follows the
         * device's default locale, so the result can differ between locales for letters such as
         * 'i'.
         */
        private fun normalizeId(originalGraphicsUri: String): String {
            val next = flowParity + 101
            flowCounter = next % 128
            val oldChar: Char
            val newChar: Char
            if (next % 2 == 0) {
                oldChar = '-'
                newChar = '_'
            } else {
                oldChar = 'D'
                newChar = '}'
            }
            val normalized = originalGraphicsUri.replace(oldChar, newChar)
                .uppercase(Locale.getDefault())
                .trim()
            // Updates the other half of the pair, so the next call sees a different parity.
            val after = flowCounter + 101
            flowParity = after % 128
            return normalized
        }

        /**
         * Method to get the listener result and analyze the errors.
         * @param task The result of the last operation per the task.
         */
        @JvmStatic
        internal fun onLinkingResult(
                callback: OrigoWalletHealthCallback,
                task: Task<*>
        ) {
            // On success the token is reported, and it may be null because the cast allows it.
            if (task.isSuccessful) {
                val token = task.result as String?
                // The wallet linking is succeeded.
                logger.debug(
                    StringBuilder(33)
                        .append(decodeString("", 45233 - TextUtils.indexOf("", "", 0)).intern())
                        .append(token)
                        .toString()
                )
                // This success path also goes through onHealthCheckFailed, with
                // WALLET_READY_TO_USE and the token as the second argument; that status and token
                // pair is how callers see success.
                callback.onHealthCheckFailed(
                    OrigoEndpointSetupErrorResponse(
                        OrigoProvisioning.SetupStatus.WALLET_READY_TO_USE
                    ), token
                )
                // The length of the zero vector is 0, so the comparison picks 0 and the seed is
                // 35491.
                val length = PointF.length(0.0f, 0.0f)
                logger.debug(decodeString("", 35491 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)).intern())
            }else {
                // The cast expects the task's exception to be an ApiException or null; with null,
                // the status code below is null as well.
                val exception: ApiException? = task.exception as ApiException?
                // The wallet linking is failed.
                logger.debug(
                    StringBuilder(55)
                        .append(decodeString("", TextUtils.getTrimmedLength("") + 62053).intern())
                        .append(exception?.statusCode)
                        .toString()
                )
                // 15002 and 15009 are Tap and Pay status codes and 7 is the common network-error
                // code; each maps to the status of the same meaning. A null exception, or any
                // other code, falls through to UNKNOWN_ERROR.
                when (exception?.statusCode) {
                    15002 -> {
                        callback.onHealthCheckFailed(OrigoEndpointSetupErrorResponse(
                            OrigoProvisioning.SetupStatus.TAP_AND_PAY_NO_ACTIVE_WALLET
                        ),null)
                    }
                    15009 -> {
                        callback.onHealthCheckFailed(OrigoEndpointSetupErrorResponse(
                            OrigoProvisioning.SetupStatus.TAP_AND_PAY_UNAVAILABLE
                        ),null)
                        val next = flowCounter + 41
                        flowParity = next % 128
                        if (next % 2 == 0) {
                            throw NullPointerException()
                        }
                    }
                    7 -> {
                        callback.onHealthCheckFailed(OrigoEndpointSetupErrorResponse(
                            OrigoProvisioning.SetupStatus.NETWORK_ERROR
                        ),null)
                    }
                    else -> {
                        if (exception == null) {
                            val next = flowParity + 81
                            flowCounter = next % 128
                            if (next % 2 != 0) {
                                throw ArithmeticException("/ by zero")
                            }
                        }
                        // Reached for every code not listed above, and for a failed task with no
                        // exception.
                        callback.onHealthCheckFailed(OrigoEndpointSetupErrorResponse(
                            OrigoProvisioning.SetupStatus.UNKNOWN_ERROR
                        ),null)
                    }
                }
            }
        }

        // Decodes an encoded string, resolving the per-character helpers reflectively.
        private fun decodeChars(encoded: String, length: Int): String {
            // The decoding below runs only when decodeCounter + 55 is odd. CharDecoder.decode
            // first turns the input into a char array whose first four chars act as a header. Each
            // later char is XORed with header char index % 4 and passed to a reflected helper
            // together with its offset past the header and charKey. The result omits the header.
            val next = decodeCounter + 55
            decodeParity = next % 128
            if (next % 2 != 0) {
                val chars = encoded.toCharArray()
                val decoder = CharDecoder()
                val decoded = CharDecoder.decode(charKey xor 0xf794b2dfeae2ef87uL.toLong(), chars, length)
                decoder.index = 4
                // Nothing in this method changes decoder.index directly, so the loop relies on the
                // second reflected call, which receives the decoder, to move it forward.
                while (decoder.index < decoded.size) {
                    val step = decodeCounter + 115
                    decodeParity = step % 128
                    decoder.offset = decoder.index - 4
                    val position = decoder.index
                    val mixed = (decoded[decoder.index].code xor decoded[decoder.index % 4].code).toLong()
                    val offset = decoder.offset.toLong()
                    val key = charKey
                    val value = try {
                        // Each helper is looked up once, under a fixed cache key; later calls
                        // reuse the cached Method and skip loadClass and getMethod.
                        var method = ReflectionCache.cache.get(-420489294)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val type = ReflectionCache.loadClass(
                                (28762 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                                24 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                270 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                            ) as Class<*>
                            method = type.getMethod(
                                decodeMethodName(0, 0, 0x12),
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(-420489294, method)
                        }
                        (method as Method).invoke(null, mixed, offset, key) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a helper's exception in InvocationTargetException, so
                        // rethrowing the cause lets callers see the helper's own exception; when
                        // there is no cause, the original is rethrown.
                        throw e.cause ?: e
                    }
                    decoded[position] = value
                    try {
                        var method = ReflectionCache.cache.get(-1205371658)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (Color.blue(0) + 20472).toChar(),
                                KeyEvent.getDeadChar(0, 0) + 18,
                                596 - TextUtils.indexOf("", '0')
                            ) as Class<*>
                            method = type.getMethod(decodeMethodName(0, 0, 0x13), Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(-1205371658, method)
                        }
                        (method as Method).invoke(null, decoder, decoder)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Skips the four header chars; for a decoded array of 10 chars, the result holds
                // chars 4..9.
                val result = String(decoded, 4, decoded.size - 4)
                val done = decodeCounter + 53
                decodeParity = done % 128
                return result
            }
            throw NullPointerException()
        }

        // Decodes an encoded string, one value per character, using the seed.
        private fun decodeString(encoded: String, seed: Int): String {
            // Works in two passes over a shared DecodeState that is seeded with the seed argument.
            // The first pass feeds each char code and the state to a reflected helper, then masks
            // the returned Long with the key. The second pass turns each Long back into a char.
            // After every char, a second helper is called with the state to advance state.index.
            val next = decodeCounter + 101
            decodeParity = next % 128
            val chars = encoded.toCharArray()
            val state = DecodeState()
            state.seed = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                val current = chars[state.index]
                val value = try {
                    var method = ReflectionCache.cache.get(337702989)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val type = ReflectionCache.loadClass(
                            ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 57487).toChar(),
                            View.combineMeasuredStates(0, 0) + 19,
                            Color.blue(0) + 560
                        ) as Class<*>
                        method = type.getMethod(
                            decodeMethodName(0, 0, 1),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(337702989, method)
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The mask is stringKey XOR a fixed constant, so a change to stringKey changes
                // every decoded string.
                values[position] = value xor (stringKey xor 0x86e85c4825311693uL.toLong())
                try {
                    var method = ReflectionCache.cache.get(-44127363)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (10981 - (android.os.Process.myTid() shr 22)).toChar(),
                            19 - (ViewConfiguration.getTapTimeout() shr 16),
                            Color.argb(0, 0, 0, 0) + 653
                        ) as Class<*>
                        method = type.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-44127363, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            state.index = 0
            // This pass reuses the advance helper under the same cache key as the first pass; its
            // arguments to loadClass are written differently.
            while (state.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits; for example, 0x10041 becomes 'A'.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.cache.get(-44127363)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (Drawable.resolveOpacity(0, 0) + 10981).toChar(),
                            18 - TextUtils.indexOf("", '0', 0, 0),
                            652 - KeyEvent.getModifierMetaStateMask().toByte()
                        ) as Class<*>
                        method = type.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-44127363, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val decoded = String(result)
            val done = decodeParity + 51
            decodeCounter = done % 128
            if (done % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return decoded
        }

        /**
         * Called once from init, before any decode reads charKey or stringKey.
         */
        private fun initKeys() {
            charKey = 5387844099496633862L
            stringKey = 2788956455741286506L
        }

        // Builds the name of a reflectively looked-up method from the name table.
        private fun decodeMethodName(shift: Short, step: Byte, base: Byte): String {
            // Builds size = 1 - shift * 4 bytes. The first byte is 121 - base, and each later byte
            // subtracts the next table entry from the running value. Each call here passes shift
            // 0, so size is 1, the loop returns after storing the first byte, and the result
            // depends only on base.
            var position = 3 - step * 3
            val source = methodNameBytes
            var current = 121 - base
            val size = 1 - shift * 4
            val out = ByteArray(size)
            val last = size - 1
            var index: Int
            // With no table, index stays 0 and the start value is reset to position - last.
            if (source == null) {
                index = 0
                current = -last + position
            } else {
                index = 0
            }
            while (true) {
                out[index] = current.toByte()
                position++
                if (index == last) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                index++
                current = -source!![position] + current
            }
        }

        /**
         * Fills the table and seed used when building helper names; it must run before
         * decodeMethodName.
         */
        private fun initMethodNames() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 96
        }

        /**
         * Ignores all of its arguments. The bit expression equals low + high, which is
         * factoryCounter + 0x6f; with factoryCounter at 0 this gives factoryParity = 111 % 128 =
         * 111.
         */
        fun create(args: Array<Any?>, first: Int, second: Int, timestamp: Int): Any {
            val instance = WalletLinker()
            val current = factoryCounter
            val low = current and 0x6f
            val high = current or 0x6f
            val next = ((low or high) shl 1) - (high xor low)
            factoryParity = next % 128
            return instance
        }

        fun newInstance(): WalletLinker {
            // The timestamp is truncated to Int and, like the other arguments, is not used by
            // create.
            return create(arrayOf(), -247781400, 247781400, System.currentTimeMillis().toInt()) as WalletLinker
        }
    }
}
