/*
 * Tracks whether the app has a resumed activity by receiving activity lifecycle callbacks, and
 * tells a ForegroundListener when that changes. A resume reports onForegroundState only when no
 * earlier resume is still on record. A pause posts a DelayedCallback on the main looper, and
 * onPauseTimeout reports onBackgroundState 500 ms later unless another resume cancels it first.
 * Log messages are rebuilt at run time by the companion helpers, which call static methods found
 * by reflection and cached under integer keys. register must be given an Application context, or
 * its cast throws ClassCastException.
 */
package com.selbevia.origo.codec

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.app.device.DecodeCursor
import com.app.device.DecodeState
import com.app.device.reflect.ReflectionCache
import com.selbevia.origo.logger.OrigoLogger
import org.slf4j.ILoggerFactory
import org.slf4j.Logger
import java.lang.reflect.Method

class ForegroundMonitor(private val listener: ForegroundListener, private val context:Context): Application.ActivityLifecycleCallbacks {
    private var wasResumed = false
    private var pendingBackgroundTask: Runnable? = null
    private var isForeground = true
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set once in init; onPauseTimeout also reaches it through the monitor argument.
     */
    private val logger: Logger

    init {
        val loggerFactory: ILoggerFactory = OrigoLogger.getLoggerFactory()
        val threadTime = SystemClock.currentThreadTimeMillis()
        // The offset is 128 minus the sign of the thread CPU time. For example, a time of 5 gives
        // 127 and a time of 0 gives 128.
        val nameOffset = 128 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
        logger = loggerFactory.getLogger(decode(nameOffset, "").intern())
    }

    fun register() {
        (context as Application).registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        // Resume clears this flag and pause sets it. onPauseTimeout treats the flag being true as
        // "no activity resumed since the pause".
        isForeground = false
        // This is true only for the first resume since the last background report. If activity A
        // pauses and B resumes within 500 ms, wasResumed is still true, so no foreground event is
        // sent.
        val resumeEvent = !wasResumed
        wasResumed = true
        // Cancels a background report from a pause that a new resume has now superseded.
        pendingBackgroundTask?.let { handler.removeCallbacks(it) }
        if (resumeEvent) {
            logger.debug(
                decodeChars(
                    (36493 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                    Process.getGidForName("") + 19,
                    Color.red(0)
                ).intern(),
                activity.localClassName
            )
            // A listener exception is logged rather than thrown, so it never escapes the lifecycle
            // callback.
            try {
                listener.onForegroundState()
            } catch (e: Exception) {
                logger.error(decode(127 - View.combineMeasuredStates(0, 0), "").intern(), e)
            }
        } else
            logger.debug(
                decodeChars(
                    View.MeasureSpec.getSize(0).toChar(),
                    19 - KeyEvent.getDeadChar(0, 0),
                    18 - Gravity.getAbsoluteGravity(0, 0)
                ).intern(),
                activity.localClassName
            )
    }

    override fun onActivityPaused(activity: Activity) {
        val activityName: String = activity.localClassName
        isForeground = true
        // Only one timer is kept: a new pause drops the previous one before posting its own.
        pendingBackgroundTask?.let { handler.removeCallbacks(it) }
        // Background is reported only if no activity resumes within 500 ms.
        val task = DelayedCallback(this, activityName)
        pendingBackgroundTask = task
        handler.postDelayed(task, 500L)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    interface ForegroundListener {
        fun onForegroundState()
        fun onBackgroundState()
    }

    companion object {
        private val decodeTable = charArrayOf()
        private const val decodeKey = -2086026491
        private val cipherChars = charArrayOf()
        private const val cipherKey = -412487359003581275L
        private val methodNameBytes = byteArrayOf()

        /**
         * Reports background only if a resume is on record and the flag set by onActivityPaused is
         * still true. It then resets wasResumed so that the next resume counts as a foreground
         * event again.
         */
        @JvmStatic
        fun onPauseTimeout(monitor: ForegroundMonitor, activityName: String) {
            if (monitor.wasResumed && monitor.isForeground) {
                monitor.wasResumed = false
                monitor.logger.debug(
                    decode((ViewConfiguration.getScrollBarSize() shr 8) + 127, "").intern(),
                    activityName
                )
                try {
                    monitor.listener.onBackgroundState()
                } catch (e: Exception) {
                    monitor.logger.error(decode(Gravity.getAbsoluteGravity(0, 0) + 127, "").intern(), e)
                }
                return
            }
            // Reached when the flag or wasResumed no longer matches a pending background state;
            // the name is only logged.
            monitor.logger.debug(decode(127 - TextUtils.indexOf("", ""), "").intern(), activityName)
        }

        /**
         * Returns the sign of a long as -1, 0 or 1. The decoders use it to turn clock and position
         * values into small offsets.
         */
        private fun sign(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        // Looks up a static method once, caches it under the key and invokes it;
        // reflection wrappers are unwrapped to the original cause.
        private fun invokeCached(key: Int, args: Array<out Any?>, resolve: () -> Method): Any? {
            try {
                // Each key maps to one resolved method. If resolve throws, nothing is cached and
                // the next call tries again.
                var method = ReflectionCache.methods.get(key)
                if (method == null) {
                    method = resolve()
                    ReflectionCache.methods.put(key, method)
                }
                // The receiver is null, so every cached method must be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Rethrows the cause, such as the target exception wrapped by
                // InvocationTargetException, or the throwable itself when it has no cause.
                throw e.cause ?: e
            }
        }

        /**
         * Passes the cursor as both arguments. The loops in decodeChars depend on this call to
         * move position forward, since nothing else in those loops changes it.
         */
        private fun advanceCursor(cursor: DecodeCursor) {
            invokeCached(1025659173, arrayOf<Any?>(cursor, cursor)) {
                val owner = ReflectionCache.resolveClass(
                    (3344 - TextUtils.lastIndexOf("", '0')).toChar(),
                    18 - TextUtils.indexOf("", "", 0, 0),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 579
                ) as Class<*>
                owner.getMethod(methodName(0, 5, 0), Any::class.java, Any::class.java)
            }
        }

        /**
         * Works the same way as advanceCursor, but for the loop in decode, which ends only once
         * this call has moved position up to length.
         */
        private fun advanceState(state: DecodeState) {
            invokeCached(-1192437306, arrayOf<Any?>(state, state)) {
                val owner = ReflectionCache.resolveClass(
                    View.MeasureSpec.getMode(0).toChar(),
                    18 - View.MeasureSpec.makeMeasureSpec(0, 0),
                    523 - (ViewConfiguration.getLongPressTimeout() shr 16)
                ) as Class<*>
                owner.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
            }
        }

        // Decodes the bytes of an encoded string in reverse order against the lookup table.
        private fun decode(offset: Int, encoded: String): String {
            val bytes = encoded.toByteArray(charset(""))
            val state = DecodeState()
            var table = decodeTable
            // Each table character is passed through a reflective int-to-char method into a new
            // array, so decodeTable itself is left unchanged.
            val mapped = CharArray(table.size)
            for (idx in table.indices) {
                val source = table[idx]
                mapped[idx] = invokeCached(-1038436066, arrayOf<Any?>(source.code)) {
                    val owner = ReflectionCache.resolveClass(
                        ((ViewConfiguration.getTapTimeout() shr 16) + 5215).toChar(),
                        18 - TextUtils.lastIndexOf("", '0'),
                        411 - sign(ExpandableListView.getPackedPositionForGroup(0))
                    ) as Class<*>
                    owner.getMethod(methodName(0, 2, 0), Int::class.javaPrimitiveType)
                } as Char
            }
            table = mapped
            // The subtrahend applied to every output character comes from decodeKey through
            // another reflective call.
            val shift = invokeCached(1098213546, arrayOf<Any?>(decodeKey)) {
                val owner = ReflectionCache.resolveClass(
                    (MotionEvent.axisFromString("") + 1).toChar(),
                    (Process.myTid() shr 22) + 19,
                    sign(SystemClock.elapsedRealtime()) + 633
                ) as Class<*>
                owner.getMethod(methodName(0, 3, 0), Int::class.javaPrimitiveType)
            } as Int
            state.length = bytes.size
            val out = CharArray(state.length)
            state.position = 0
            while (state.position < state.length) {
                // Bytes are read from last to first, and each signed byte plus the offset selects
                // a table entry. For example, byte -1 with offset 127 reads index 126, and that
                // entry's code minus shift becomes the output character.
                out[state.position] =
                    (table[bytes[state.length - 1 - state.position] + offset].code - shift).toChar()
                advanceState(state)
            }
            return String(out)
        }

        // Decodes characters of the cipher table starting at the offset, using the given key.
        private fun decodeChars(key: Char, length: Int, offset: Int): String {
            val cursor = DecodeCursor()
            // The first pass stores one long per position. The second pass narrows each long to a
            // char, keeping its low 16 bits.
            val values = LongArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val index = cursor.position
                // Offset plus length must stay within cipherChars, or this read throws.
                val cipherChar = cipherChars[offset + cursor.position]
                val mixed = invokeCached(-1038763767, arrayOf<Any?>(cipherChar.code)) {
                    val owner = ReflectionCache.resolveClass(
                        (5215 - Color.argb(0, 0, 0, 0)).toChar(),
                        KeyEvent.getDeadChar(0, 0) + 19,
                        411 - TextUtils.getOffsetAfter("", 0)
                    ) as Class<*>
                    owner.getMethod(methodName(0, 13, 0), Int::class.javaPrimitiveType)
                } as Long
                val position = cursor.position.toLong()
                // Combines the mixed value, the position, cipherKey and the key's code in one
                // reflective call.
                values[index] = invokeCached(423834831, arrayOf<Any?>(mixed, position, cipherKey, key.code)) {
                    val owner = ReflectionCache.resolveClass(
                        sign(ExpandableListView.getPackedPositionForGroup(0)).toChar(),
                        67 - AndroidCharacter.getMirror('0').code,
                        View.getDefaultSize(0, 0) + 466
                    ) as Class<*>
                    owner.getMethod(
                        methodName(0, 7, 0),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                } as Long
                advanceCursor(cursor)
            }
            val chars = CharArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                chars[cursor.position] = values[cursor.position].toInt().toChar()
                advanceCursor(cursor)
            }
            return String(chars)
        }

        // Builds a reflective method name from the running sum of the name bytes.
        private fun methodName(seed: Int, start: Int, half: Int): String {
            // Half 0 gives a one-character name.
            val length = half * 2 + 1
            val source = methodNameBytes
            var index = 4 - seed * 3
            // The first byte is 111 minus start. For example, start 5 gives code 106. When length
            // is 1, the loop returns before reading source.
            var value = 111 - start
            val out = ByteArray(length)
            var pos = -1
            val last = length - 1
            while (true) {
                pos++
                out[pos] = value.toByte()
                if (pos == last) {
                    return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
                }
                // Each later byte is the previous value plus the next source byte, read from index
                // 4 - seed * 3 onward. Bytes are masked with 0xff so that negative values map to
                // chars 128 to 255.
                value += source[index]
                index++
            }
        }
    }
}
