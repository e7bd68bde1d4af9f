/*
 * Runs a sticky foreground service that shows the notification passed in its start intent. While
 * the service is marked started, it starts location handling once. A process-wide AtomicBoolean,
 * started, is set by the first start command and cleared by ServiceController.stopMonitoring,
 * which alone stops the service, so each start and stop acts once per change of the flag. Log
 * messages, the logger name and intent extra names all come from decode, which builds strings
 * through static methods looked up by reflection and cached by id. Small int counters, kept modulo
 * 128, are stepped on each call, and their parity picks which of two branches runs.
 */
package com.selbevia.origo.ip

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.IBinder
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.runtime.DecodeState
import com.guard.runtime.reflect.ReflectionCache
import com.selbevia.origo.analytics.reflect.AnalyticsReflectionCache
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.logger.OrigoLogger
import org.slf4j.ILoggerFactory
import org.slf4j.Logger
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseOrigoForegroundService : Service() {

    /**
     * Holds the stop path as static members; its byte constructor is called once, from the outer
     * class's static init.
     */
    class ServiceController private constructor() {

        constructor(marker: Byte) : this()

        companion object {
            // Each stopMonitoring call steps these two into each other modulo 128, as traced in
            // the branches below.
            private var counterA = 1
            private var counterC = 0

            @JvmStatic
            fun stopMonitoring(paramArray: Array<Any?>, _keyIndex: Int, _decodeKey: Int, _decodeValue: Int): Any? {
                val context: Context = paramArray[0] as Context
                // Starting from counterA = 1, counterC becomes 86 here.
                val step = counterA + 85
                counterC = step % 128
                val next: Int
                // compareAndSet lets only the caller that flips started from true to false stop
                // the service. A second stop, or a stop before any start, takes this branch and
                // only moves the counters.
                if (!BaseOrigoForegroundService.getStarted().compareAndSet(true, false)) {
                    val current = counterA
                    val low = current and 0x1f
                    val high = current or 0x1f
                    // With low = a & 0x1f and high = a | 0x1f, this equals (a | 0x1f) + (a & 0x1f)
                    // = a + 31. For a = 1, 31 + 1 = 32, so counterC becomes 32.
                    next = ((low or high) shl 1) - (high xor low)
                    counterC = next % 128
                } else {
                    // The stop targets OrigoForegroundService by class, so it reaches that service
                    // whichever class calls it.
                    val stopIntent = Intent(context, OrigoForegroundService::class.java)
                    context.stopService(stopIntent)

                    try {
                        // Then calls a static method with the context, the service class and
                        // false, matching the parameter types Context, Class and boolean passed to
                        // getMethod. The method is looked up once and kept in
                        // AnalyticsReflectionCache.methodCache under -1840935735.
                        val invokeArgs = arrayOfNulls<Any>(3)
                        invokeArgs[2] = false
                        invokeArgs[1] = OrigoForegroundService::class.java
                        invokeArgs[0] = context
                        var method = AnalyticsReflectionCache.methodCache.get(-1840935735)
                        if (method == null) {
                            method = (AnalyticsReflectionCache.loadClass(
                                (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                                23 - TextUtils.getOffsetBefore("", 0),
                                104 - TextUtils.indexOf("", "")
                            ) as Class<*>)
                                .getMethod("", Context::class.java, Class::class.java, Boolean::class.javaPrimitiveType)
                            AnalyticsReflectionCache.methodCache.put(-1840935735, method)
                        }
                        (method as Method).invoke(null, *invokeArgs)
                    } catch (e: Throwable) {
                        // Method.invoke wraps anything the target throws in
                        // InvocationTargetException; rethrowing the cause gives callers the
                        // target's own exception.
                        throw e.cause ?: e
                    }
                    val current = counterC
                    val low = current and 0x45
                    val mixed = (current xor 0x45) or low
                    // mixed works out to c | 0x45, so low & mixed is low and mixed | low is mixed.
                    // The sum is therefore (c & 0x45) + (c | 0x45) = c + 69. For counterC 86 that
                    // gives 155, and counterA becomes 27.
                    next = (low and mixed) + (mixed or low)
                    counterA = next % 128
                }

                return null
            }

            @JvmStatic
            protected fun requestStop(context: Context) {
                // Wraps the context in the one-element array that stopMonitoring reads it from.
                stopMonitoring(arrayOf<Any?>(context), 1988999445, -1988999445, System.currentTimeMillis().toInt())
            }
        }
    }

    /**
     * The notification now shown in the foreground. A start intent sets it, and it is cleared when
     * a stop extra takes it down.
     */
    private var notification: Notification? = null

    private val logger: Logger

    /**
     * Names the logger through decode, using a key of 33286 plus the sign of the global action key
     * timeout (-1, 0 or 1).
     */
    init {
        val loggerFactory: ILoggerFactory = OrigoLogger.getLoggerFactory()
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val key = (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 33286
        val result = arrayOfNulls<Any>(1)
        decode("", key, result)
        logger = loggerFactory.getLogger((result[0] as String).intern())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each call steps flowStateA and flowStateB modulo 128. For example, flowStateA = 74 after
        // class init gives flowStateB = 181 % 128 = 53.
        val step = flowStateA + 107
        flowStateB = step % 128
        val enterMarker = 56
        // Because the service returns START_STICKY, the system may call this again with a null
        // intent after restarting it. In that case both intent branches are skipped.
        if (intent != null) {
            val length = PointF.length(0.0f, 0.0f)
            val extraKey = 6469 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
            val extraName = arrayOfNulls<Any>(1)
            decode("", extraKey, extraName)
            val notification = intent.getParcelableExtra<Notification>((extraName[0] as String).intern())
            // A notification in the intent puts the service in the foreground under id 432.
            // Calling startForeground again with the same id replaces the notification on show.
            if (notification != null) {
                val step2 = flowStateB + 69
                flowStateA = step2 % 128
                // The parity of flowStateB + 69 picks the branch. From flowStateB = 53, the sum
                // 122 is even, so the branch that checks the version runs.
                if (step2 % 2 != 0) {
                    this.notification = notification
                    val message = arrayOfNulls<Any>(1)
                    decode("", -16748207 shr Color.rgb(0, 0, 1), message)
                    logger.debug((message[0] as String).intern())
                    startForeground(432, notification, 24)
                } else {
                    this.notification = notification
                    val message = arrayOfNulls<Any>(1)
                    decode("", -16748207 - Color.rgb(0, 0, 0), message)
                    logger.debug((message[0] as String).intern())

                    // Before Android 14 (UPSIDE_DOWN_CAKE) the two-argument form is used; from 14
                    // on, the service type 24 is also passed.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        startForeground(432, notification)
                    } else {
                        startForeground(432, notification, 24)
                    }
                }
            } else {
                // With no notification in the intent, a stop extra takes the service out of the
                // foreground. STOP_FOREGROUND_REMOVE also removes the notification, and the field
                // is cleared to match.
                val stopKey = AndroidCharacter.getMirror('0').code + 16681
                val stopName = arrayOfNulls<Any>(1)
                decode("", stopKey, stopName)
                if (intent.hasExtra((stopName[0] as String).intern())) {
                    val message = arrayOfNulls<Any>(1)
                    decode("", (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 47041, message)
                    logger.debug((message[0] as String).intern())
                    stopForeground(STOP_FOREGROUND_REMOVE)
                    this.notification = null
                }
            }
        }

        // compareAndSet(false, true) fails when started is already set; the result is then 36 and
        // the block is skipped. So location handling starts only on the first start command after
        // the flag was last cleared, however many intents arrive. started lives in the companion,
        // so after the process dies it is false again, and a sticky restart starts location
        // handling anew.
        if ((if (!started.compareAndSet(false, true)) 36 else enterMarker) != 36) {
            val step3 = flowStateA + 73
            flowStateB = step3 % 128
            val message: Any?
            if (step3 % 2 == 0) {
                val messageKey = 11001 shr AndroidCharacter.getMirror('9').code
                val result = arrayOfNulls<Any>(1)
                decode("", messageKey, result)
                message = result[0]
            } else {
                val messageKey = 28399 - AndroidCharacter.getMirror('0').code
                val result = arrayOfNulls<Any>(1)
                decode("", messageKey, result)
                message = result[0]
            }
            logger.debug((message as String).intern())
            OrigoMobileKeysApi.getInstance().mobileKeys.origoLocationHandle.start()
        }
        return START_STICKY
    }

    /**
     * Returning null gives binding clients no binder; the service is only started. The two steps
     * add 83 and then 81, and modulo 128 keeps parity, so step2 has the parity of flowStateA on
     * entry. From 74: 157 % 128 = 29, then 29 + 81 = 110, which is even, so null is returned.
     */
    override fun onBind(intent: Intent): IBinder? {
        val step = flowStateA + 83
        flowStateB = step % 128
        val step2 = flowStateB + 81
        flowStateA = step2 % 128
        if ((if (step2 % 2 != 0) 30 else 66) == 66) {
            return null
        }
        throw NullPointerException()
    }

    /**
     * State for decode and for the branch choices. methodNameBytes and methodNameKey feed
     * decodeBytes, and decodeSeed is mixed into each decoded code unit. The flowState and
     * decodeCounter values are stepped modulo 128 on calls.
     */
    companion object {
        private var methodNameBytes: ByteArray? = null
        private var methodNameKey = 0
        private var decodeSeed = 0L
        private var decodeCounterBase = 0
        private var decodeCounter = 0
        private var flowStateA = 0
        private var flowStateB = 0
        /**
         * The process-wide started flag: onStartCommand sets it and stopMonitoring clears it,
         * reaching it through getStarted.
         */
        private val started: AtomicBoolean

        /**
         * The name data and the seed are set here, before any instance init can call decode. The
         * counters are reset before the first parity step, which leaves flowStateA at (1 + 73) %
         * 128 = 74.
         */
        init {
            initNameData()
            decodeCounterBase = 0
            decodeCounter = 1
            flowStateA = 0
            flowStateB = 1
            initDecodeSeed()
            SystemClock.uptimeMillis()
            View.resolveSize(0, 0)
            ServiceController(0.toByte())
            started = AtomicBoolean(false)
            val step = flowStateB + 73
            flowStateA = step % 128
            if ((if (step % 2 != 0) 0 else 1) == 0) {
                val unused = 49 / 0
            }
        }

        /**
         * Hands out the shared flag itself, so a compareAndSet on the result changes the state
         * that onStartCommand reads. The steps add 77 and then 29, keeping the parity of
         * flowStateA. From 74: 151 % 128 = 23, then 23 + 29 = 52, which is even, so the flag is
         * returned.
         */
        @JvmStatic
        fun getStarted(): AtomicBoolean {
            val step = flowStateA + 77
            val next = step % 128
            flowStateB = next
            val current = started
            val step2 = next + 29
            flowStateA = step2 % 128
            if ((if (step2 % 2 != 0) 0 else 1) == 1) {
                return current
            }
            throw NullPointerException()
        }

        /**
         * Runs the same stop path as requestStop; the counter steps after it only decide whether
         * it returns. From flowStateA 74: 171 % 128 = 43, then 43 + 113 = 156, which is even, so
         * it returns.
         */
        @JvmStatic
        protected fun stop(context: Context) {
            val step = flowStateA + 97
            flowStateB = step % 128
            ServiceController.stopMonitoring(arrayOf<Any?>(context), 1988999445, -1988999445, System.currentTimeMillis().toInt())
            val step2 = flowStateB + 113
            flowStateA = step2 % 128
            if ((if (step2 % 2 != 0) 5 else 61) != 5) {
                return
            }
            throw NullPointerException()
        }

        internal fun initDecodeSeed() {
            decodeSeed = -2262743766919147929L
        }

        internal fun initNameData() {
            methodNameBytes = byteArrayOf()
            methodNameKey = 11
        }

        // Builds a method name from methodNameBytes into result[0].
        private fun decodeBytes(len: Short, pos: Short, data: Byte, result: Array<Any?>) {
            // The output length is 1 - 4 * len and the first byte is 121 - data. Each later byte
            // adds the next entry of methodNameBytes, read from position 3 - 3 * pos onward, to
            // the byte before it.
            val length = 1 - len * 4
            var position = 3 - pos * 3
            val bytes = methodNameBytes
            var value = 121 - data
            val output = ByteArray(length)
            val last = length - 1
            var index: Int
            // When methodNameBytes is null, the starting value is instead raised by length - 1.
            if (bytes == null) {
                index = 0
                value = last + value
            } else {
                index = 0
            }
            while (true) {
                position++
                output[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes one char, as String(byte[], 0) does
                    result[0] = String(CharArray(output.size) { (output[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                value += bytes!![position]
            }
        }

        // Decodes a string through reflectively resolved steps and stores it in result[0].
        private fun decode(source: String?, key: Int, result: Array<Any?>) {
            // decodeCounterBase is only ever 0 in this class, so step is 95, which is odd, and the
            // decoding branch runs every time. For a non-null source the inner step, 49, is odd
            // too, so keyChars holds the source's chars.
            val base = decodeCounterBase
            val step = base + 95
            decodeCounter = step % 128
            if (step % 2 != 0) {
                val keyChars: CharArray?
                if ((if (source != null) 30 else 27) != 30) {
                    keyChars = null
                } else {
                    val step2 = base + 49
                    decodeCounter = step2 % 128
                    if ((if (step2 % 2 == 0) 0 else 1) == 0) {
                        source!!.toCharArray()
                        throw NullPointerException()
                    }
                    keyChars = source!!.toCharArray()
                }
                // decodeState carries the key and the running index between the steps called by
                // reflection, which receive it as their Object arguments.
                val decodeState = DecodeState()
                decodeState.key = key
                val length = keyChars!!.size
                val keyLong = LongArray(length)
                decodeState.index = 0
                // The first pass maps each char to a long. Nothing else in the loop changes
                // decodeState.index, so the second call made by reflection is what moves the index
                // forward and ends the loop.
                while (decodeState.index < keyChars.size) {
                    val step2 = decodeCounterBase + 9
                    decodeCounter = step2 % 128
                    // decodeCounterBase + 9 is always 9, which is odd and gives 66, so this XOR
                    // branch is the one that runs.
                    if ((if (step2 % 2 == 0) 67 else 66) != 67) {
                        val position = decodeState.index
                        val keyChar = keyChars[decodeState.index]
                        val value: Long
                        try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = decodeState
                            args[1] = decodeState
                            args[0] = keyChar.code
                            // The method for each char is cached under 337702989. Its class comes
                            // from ReflectionCache.loadClass, its name from decodeBytes, and its
                            // parameters are (int, Object, Object).
                            var method = ReflectionCache.methodCache.get(337702989)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    (57487 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                                    View.resolveSizeAndState(0, 0, 0) + 19,
                                    TextUtils.lastIndexOf("", '0') + 561
                                ) as Class<*>
                                val zero: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(zero.toShort(), zero.toShort(), (zero + 1).toByte(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(337702989, method)
                            }
                            value = (method as Method).invoke(null, *args) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The long from that method is XORed with the seed and a fixed mask before
                        // it is stored.
                        keyLong[position] = value xor (decodeSeed xor 0x86e85c4825311693UL.toLong())
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = decodeState
                            args[0] = decodeState
                            // The method that moves the index is cached under -44127363; it takes
                            // (Object, Object) and receives decodeState as both arguments.
                            var method = ReflectionCache.methodCache.get(-44127363)
                            if (method == null) {
                                val classKey = (10980 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                                val classLength = 18 - ExpandableListView.getPackedPositionChild(0L)
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val cls = ReflectionCache.loadClass(
                                    classKey,
                                    classLength,
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 653
                                ) as Class<*>
                                val zero: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(zero.toShort(), zero.toShort(), zero, name)
                                method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(-44127363, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val position = decodeState.index
                        val keyChar = keyChars[decodeState.index]
                        val value: Long
                        try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = decodeState
                            args[1] = decodeState
                            args[0] = keyChar.code
                            var method = ReflectionCache.methodCache.get(337702989)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    (57486 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                                    (ViewConfiguration.getTapTimeout() shr 16) + 19,
                                    -16776656 - Color.rgb(0, 0, 0)
                                ) as Class<*>
                                val zero: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(zero.toShort(), zero.toShort(), (zero + 1).toByte(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(337702989, method)
                            }
                            value = (method as Method).invoke(null, *args) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        keyLong[position] = value and (decodeSeed and 0x86e85c4825311693UL.toLong())
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = decodeState
                            args[0] = decodeState
                            var method = ReflectionCache.methodCache.get(-44127363)
                            if (method == null) {
                                val classKey = (10980 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                                val classLength = (ViewConfiguration.getLongPressTimeout() shr 16) + 19
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val cls = ReflectionCache.loadClass(
                                    classKey,
                                    classLength,
                                    (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 652
                                ) as Class<*>
                                val zero: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(zero.toShort(), zero.toShort(), zero, name)
                                method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(-44127363, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }

                // The second pass keeps the low 16 bits of each long as a char. It again moves
                // decodeState.index only through the cached method.
                val keyChar = CharArray(length)

                decodeState.index = 0
                while (decodeState.index < keyChars.size) {
                    keyChar[decodeState.index] = keyLong[decodeState.index].toInt().toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = decodeState
                        args[0] = decodeState
                        var method = ReflectionCache.methodCache.get(-44127363)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                ((Process.myTid() shr 22) + 10981).toChar(),
                                67 - AndroidCharacter.getMirror('0').code,
                                653 - TextUtils.indexOf("", "")
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(zero.toShort(), zero.toShort(), zero, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-44127363, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val step3 = decodeCounterBase + 99
                    decodeCounter = step3 % 128
                }
                result[0] = String(keyChar)
                return
            }
            throw NullPointerException()
        }
    }
}
