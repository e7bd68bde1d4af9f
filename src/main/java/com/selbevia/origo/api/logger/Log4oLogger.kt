/*
 * Collects log calls at six levels into writeLog, which filters them and hands formatted lines to
 * LogFileSorter for writing. The formatting overloads format text through
 * LoggerHelper.invokeDispatch, while the throwable overloads append a stack trace. writeLog
 * depends on config2 and the enabled flag, which all threads share, so init or setConfig must run
 * before any log call or getReport. setEnabled is the only place the flag changes: switching on
 * installs a key from SecureStorage into LogFileSorter, and switching off deletes a directory and
 * starts LogFlushTask. Preference names, keys, messages and path suffixes are decoded at run time
 * by decodeChars and decodeBlocks. The trace overloads, isEnabled and scheduleLogCleanup route
 * through dispatch, which picks a path from two integer keys.
 */
package com.selbevia.origo.api.logger

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.selbevia.origo.api.sds.RsaKeyCipher
import com.selbevia.origo.api.sds.internal.SecureStorage
import com.obfuscation.runtime.CipherBlock
import com.obfuscation.runtime.DecodeCursor
import com.obfuscation.runtime.reflect.ReflectionCache
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.Calendar
import java.util.concurrent.TimeUnit

object Log4oLogger {

    /**
     * Byte table read by decodeMethodName when it builds the names of methods looked up by
     * reflection; null until initMethodNameBytes runs.
     */
    private var methodNameBytes: ByteArray? = null
    private var keySeed = 0
    /**
     * Wall-clock time of the last preference reload in writeLog; because it starts at 0, the first
     * logged entry always reloads, since any current time minus 0 is above 2000.
     */
    private var lastLogTime: Long = 0

    /**
     * Volatile, so a configuration stored by setConfig on one thread is seen by logging threads;
     * it stays null until init or setConfig runs, and ensureConfigured refuses to log while it is
     * null.
     */
    @Volatile
    private var config2: ApiFactory? = null

    /**
     * Volatile switch that gates file output in writeLog; setEnabled is the only member that
     * changes it, and it also sets up a key or deletes a directory when the value flips.
     */
    @Volatile
    private var enabled = false

    /**
     * Round-key source for decodeBlocks, set by initCipherTables.
     */
    private var blockKeyTable: IntArray? = null
    /**
     * Seed mixed into every character by decodeChars, together with the per-call key and the
     * character position.
     */
    private var charCipherSeed: Long = 0
    private lateinit var charCipherTable: CharArray
    /**
     * Two counter pairs updated by most members; each store is a value reduced modulo 128, so
     * every counter stays in 0..127.
     */
    private var decodeCounter = 0
    private var decodeCounterMirror = 0
    private var flowCounter = 0
    private var flowCounterMirror = 0

    /**
     * Runs once on first access to the object; the tables must be filled before any member that
     * decodes a string, because decodeChars, decodeBlocks and decodeMethodName read them.
     */
    init {
        initMethodNameBytes()
        decodeCounter = 0
        decodeCounterMirror = 1
        flowCounter = 0
        flowCounterMirror = 1
        initCipherTables()
        ExpandableListView.getPackedPositionGroup(0L)
        View.MeasureSpec.getSize(0)
        ViewConfiguration.getTouchSlop()
        val step = flowCounter + 7
        flowCounterMirror = step % 128
        val parity = step % 2
    }

    /**
     * Routes a call by the sum of the first two keys: 1 reads the enabled flag,
     * 2 waits two minutes and then removes the log file when logging is off,
     * 3 writes a trace entry with a throwable, anything else a formatted trace entry.
     */
    @JvmStatic
    fun dispatch(args: Array<Any?>, first: Int, second: Int, noise: Int): Any? {
        // The mixed bitwise and arithmetic terms reduce to first + second, so the noise argument
        // does not change the route. For example, isEnabled passes 562727543 and -562727542,
        // giving 1; scheduleLogCleanup passes -1048597682 and 1048597684, giving 2; the two
        // logTrace overloads give 0 and 3.
        val notSecond = second.inv()
        val firstOrNoise = first or noise
        val selector = first * -1335 + second * -667 + (firstOrNoise.inv() or notSecond) * -668 +
            (first or (noise or notSecond).inv()) * 1336 + (firstOrNoise or notSecond) * 668
        val result: Any?
        if (selector != 1) {
            if (selector != 2) {
                result = if (selector != 3) logTraceArgs(args) else logTraceThrown(args)
            } else {
                // Blocks the calling thread for 120000 ms before it checks anything, so the caller
                // of scheduleLogCleanup is held for two minutes.
                Thread.sleep(120000L)
                // The flag is read only after the wait, so turning logging back on within the two
                // minutes keeps the files.
                if (!enabled) {
                    val config = config2
                    // If there is no configuration, context or files dir, the prefix is null and
                    // StringBuilder.append writes the text "null", so the deletion then targets a
                    // relative path.
                    val absolutePath = if (config != null) {
                        config.getConfig()?.appContext?.filesDir?.absolutePath
                    } else {
                        null
                    }
                    val path = StringBuilder(36).append(absolutePath)
                    val decoded = arrayOfNulls<Any>(1)
                    decodeChars(
                        (59320 - View.resolveSize(0, 0)).toChar(),
                        20 - TextUtils.indexOf("", ""),
                        25 - TextUtils.indexOf("", '0', 0),
                        decoded
                    )
                    // The decoded suffix is joined to the files directory path, and the whole tree
                    // at the result is passed to LoggerHelper.deleteRecursively.
                    LoggerHelper.deleteRecursively(File(path.append((decoded[0] as String).intern()).toString()))
                }
                result = null
            }
        } else {
            result = readEnabled(args)
        }
        return result
    }

    @JvmStatic
    fun setEnabled(value: Boolean) {
        // Setting the current value again does nothing, so loadEnabledFlag can call this on every
        // reload without repeating key setup or deletions.
        if (enabled == value) {
            return
        }
        // The flag is written before the slower branch work, so writeLog calls running at the same
        // time already see the new state.
        enabled = value
        ViewConfiguration.getWindowTouchSlop()
        var logDirectory: String? = null
        // Turning logging off removes the tree at the files dir plus a decoded suffix, then starts
        // LogFlushTask on a new thread so the caller does not wait for it.
        if (!enabled) {
            ExpandableListView.getPackedPositionChild(0L)
            ViewConfiguration.getMaximumDrawingCacheSize()
            SystemClock.elapsedRealtimeNanos()
            val config = config2
            if (config != null) {
                val builder = config.getConfig()
                if (builder != null) {
                    val context = builder.appContext
                    if (context != null) {
                        val filesDir = context.filesDir
                        if (filesDir != null) {
                            logDirectory = filesDir.absolutePath
                        }
                    }
                }
            }
            val path = StringBuilder(34).append(logDirectory)
            val decoded = arrayOfNulls<Any>(1)
            decodeChars(
                (View.combineMeasuredStates(0, 0) + 2091).toChar(),
                (ViewConfiguration.getWindowTouchSlop() shr 8) + 18,
                7 - TextUtils.indexOf("", '0', 0),
                decoded
            )
            LoggerHelper.deleteRecursively(File(path.append((decoded[0] as String).intern()).toString()))
            Thread(LogFlushTask.INSTANCE).start()
        } else {
            // Turning logging on first looks up a key in SecureStorage under a decoded name; a
            // missing or zero-length entry is replaced by RsaKeyCipher.generateKey and stored back
            // under a second decoded name before use.
            val keyName = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), Color.rgb(0, 0, 0) + 16777226, keyName)
            var key: ByteArray? = SecureStorage.getBytes((keyName[0] as String).intern())
            if (key == null || key.isEmpty()) {
                key = RsaKeyCipher.generateKey()
                val storeName = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), 10 - ((Process.getThreadPriority(0) + 20) shr 6), storeName)
                SecureStorage.putBytes((storeName[0] as String).intern(), key)
            }
            // A null key at this point stops enabling with IllegalStateException, so null is never
            // passed to setAesKey.
            if (key == null) {
                val message = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), 29 - TextUtils.getCapsMode("", 0, 0), message)
                throw IllegalStateException((message[0] as String).intern())
            }

            (LogFileSorter.dispatchCompanion(
                arrayOf(), 970353922, -970353921,
                System.currentTimeMillis().toInt()
            ) as LogFileSorter).setAesKey(key)

            val config = config2
            if (config != null) {
                val builder = config.getConfig()
                if (builder != null) {
                    val context = builder.appContext
                    if (context != null) {
                        val filesDir = context.filesDir
                        if (filesDir != null) {
                            logDirectory = filesDir.absolutePath
                        }
                    }
                }
            }
            // After the key is set, the tree at the files dir plus a decoded suffix is removed.
            val path = StringBuilder(36).append(logDirectory)
            val decoded = arrayOfNulls<Any>(1)
            decodeChars(
                (Color.argb(0, 0, 0, 0) + 59320).toChar(),
                Color.red(0) + 20,
                SystemClock.currentThreadTimeMillis().compareTo(-1L) + 25,
                decoded
            )
            LoggerHelper.deleteRecursively(File(path.append((decoded[0] as String).intern()).toString()))
        }
        enabled = value
    }

    @JvmStatic
    fun init(context: Context) {
        // Builds a default ApiFactory from the context and stores it, which meets the precondition
        // of every log call and of getReport.
        setConfig(ApiFactory.Builder(context).build())
        val step = flowCounter + 25
        flowCounterMirror = step % 128
        if (step % 2 != 0) {
            return
        }
        throw NullPointerException()
    }

    @JvmStatic
    fun setConfig(config: ApiFactory?) {
        val step = flowCounter + 49
        flowCounterMirror = step % 128
        val parity = step % 2
        // A single volatile write; passing null makes every later log call fail in
        // ensureConfigured with IllegalStateException.
        config2 = config
        val next = flowCounterMirror + 109
        flowCounter = next % 128
        val nextParity = next % 2
    }

    /**
     * Reached through dispatch when the selector is 1; returns the flag boxed as Any, so isEnabled
     * can cast it back to Boolean.
     */
    private fun readEnabled(args: Array<Any?>): Any? {
        val step = flowCounter + 43
        flowCounterMirror = step % 128
        if (step % 2 != 0) {
            val value = enabled
            val next = flowCounterMirror + 89
            flowCounter = next % 128
            val parity = next % 2
            return value
        }
        throw NullPointerException()
    }

    @JvmStatic
    fun loadEnabledFlag(context: Context) {
        val step = flowCounter + 93
        flowCounterMirror = step % 128
        val parity = step % 2
        val prefsName = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), 7 - (Process.myPid() shr 22), prefsName)
        // Reads a private shared-preferences file whose name and key are decoded at run time; a
        // missing key yields false, so logging is switched off when nothing has been stored.
        val sharedPreferences = context.getSharedPreferences((prefsName[0] as String).intern(), Context.MODE_PRIVATE)
        val keyName = arrayOfNulls<Any>(1)
        decodeChars(
            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
            Color.blue(0) + 27,
            90 - View.combineMeasuredStates(0, 0),
            keyName
        )
        // Goes through setEnabled, so a changed stored value triggers key setup or directory
        // deletion, while an unchanged value returns at once.
        setEnabled(sharedPreferences.getBoolean((keyName[0] as String).intern(), false))
        val next = flowCounter + 19
        flowCounterMirror = next % 128
        val nextParity = next % 2
    }

    @JvmStatic
    fun clearLogFile(context: Context) {
        val step = flowCounterMirror + 65
        flowCounter = step % 128
        val parity = step % 2
        val prefsName = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 7, prefsName)
        // Writes the in-memory flag into private shared preferences; apply() updates the in-memory
        // preferences at once, writes to disk in the background and does not report a failed
        // write.
        val editor = context
            .getSharedPreferences((prefsName[0] as String).intern(), Context.MODE_PRIVATE)
            .edit()
        val keyName = arrayOfNulls<Any>(1)
        decodeChars(
            (SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1).toChar(),
            27 - KeyEvent.getDeadChar(0, 0),
            90 - Drawable.resolveOpacity(0, 0),
            keyName
        )
        editor.putBoolean((keyName[0] as String).intern(), enabled).apply()
        val next = flowCounter + 35
        flowCounterMirror = next % 128
        if (next % 2 != 0) {
            return
        }
        throw NullPointerException()
    }

    @JvmStatic
    @Synchronized
    fun getReport(context: Context): Log4oReport {
        // Synchronized on the Log4oLogger object, so two reports are never built at the same time;
        // the report can only be built off the main thread, and on the main thread the method
        // throws IllegalStateException with a decoded message.
        val step = flowCounter + 117
        flowCounterMirror = step % 128
        val parity = step % 2
        val offMainThread: Boolean
        if (!LoggerHelper.isMainThread()) {
            val next = flowCounterMirror + 119
            flowCounter = next % 128
            val nextParity = next % 2
            offMainThread = true
        } else {
            offMainThread = false
        }
        if (offMainThread) {
            val sorter = LogFileSorter.dispatchCompanion(
                arrayOf(), 970353922, -970353921,
                System.currentTimeMillis().toInt()
            ) as LogFileSorter
            // When logging is on, waits up to 3 seconds for the sorter's latch; if the latch has
            // not counted down, sorter.start(context) is called and the report is built anyway.
            if (enabled) {
                val latch = sorter.getLatch()
                try {
                    val completed = latch.await(3_000, TimeUnit.MILLISECONDS)
                    if (!completed) {
                        sorter.start(context)
                    }
                } catch (e: InterruptedException) {
                    // An interrupt during the wait is printed, and the report is still built.
                    e.printStackTrace()
                }
            }

            // The !! operators turn a missing configuration, log directory or context into a
            // NullPointerException before any report work starts.
            val config = config2!!
            val logReportDirectory = config.getConfig().logDirectory!!
            val sameConfig = config2!!
            val builder = sameConfig.getConfig()
            val filesDir = (builder!!.appContext).filesDir.toString()
            val actualLogReportDirectory = StringBuilder(36).append(filesDir)
            val decoded = arrayOfNulls<Any>(1)
            decodeChars(
                (View.MeasureSpec.getMode(0) + 59320).toChar(),
                CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 20,
                26 - ExpandableListView.getPackedPositionGroup(0L),
                decoded
            )
            // The report is built from two locations: the configured logDirectory and the files
            // dir joined with a decoded suffix.
            val report = LoggerHelper.buildReport(
                logReportDirectory,
                actualLogReportDirectory.append((decoded[0] as String).intern()).toString()
            )

            sorter.unlock()
            return report
        }
        val message = arrayOfNulls<Any>(1)
        decodeChars(
            (8713 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
            Color.green(0) + 44,
            TextUtils.getTrimmedLength("") + 46,
            message
        )
        throw IllegalStateException((message[0] as String).intern())
    }

    @JvmStatic
    fun logError(m: LogMessage?, errorMessage: String?, vararg args: Any?) {
        val step = flowCounter + 21
        flowCounterMirror = step % 128
        val message: String
        val level: Int
        if (step % 2 != 0) {
            // Formats the message with a copy of args through LoggerHelper.invokeDispatch under
            // keys 1749825177 and -1749825177, then casts the result to String; every formatting
            // overload below uses the same call.
            message = LoggerHelper.invokeDispatch(
                arrayOf<Any?>(errorMessage, Arrays.copyOf(args, args.size)), 1749825177, -1749825177,
                System.currentTimeMillis().toInt()
            ) as String
            level = 4
        } else {
            message = LoggerHelper.invokeDispatch(
                arrayOf<Any?>(errorMessage, Arrays.copyOf(args, args.size)), 1749825177, -1749825177,
                System.currentTimeMillis().toInt()
            ) as String
            level = 5
        }
        writeLog(level, m, message)
        val next = flowCounterMirror + 123
        flowCounter = next % 128
        if (next % 2 == 0) {
            return
        }
        throw NullPointerException()
    }

    @JvmStatic
    fun logError(m: LogMessage?, errorMessage: String?, thrown: Throwable?) {
        // resolveString supplies the starting text, and the stack trace from
        // Log.getStackTraceString is appended directly with no separator; a null throwable leaves
        // only the message.
        val messageBuilder = StringBuilder(LoggerHelper.resolveString(errorMessage))
        if (thrown != null) {
            val step = flowCounter + 79
            flowCounterMirror = step % 128
            if (step % 2 == 0) {
                messageBuilder.append(Log.getStackTraceString(thrown))
                throw NullPointerException()
            }
            val stacktrace = Log.getStackTraceString(thrown)
            messageBuilder.append(stacktrace)
        }
        // Level 4 is the only level for which writeLog sets footer to true.
        writeLog(4, m, messageBuilder.toString())
        val next = flowCounterMirror + 45
        flowCounter = next % 128
        if (next % 2 == 0) {
            return
        }
        throw NullPointerException()
    }

    @JvmStatic
    fun logInfo(m: LogMessage?, debugMessage: String?, vararg args: Any?) {
        val step = flowCounterMirror + 111
        flowCounter = step % 128
        if (step % 2 == 0) {
            writeLog(
                2, m, LoggerHelper.invokeDispatch(
                    arrayOf<Any?>(debugMessage, Arrays.copyOf(args, args.size)), 1749825177, -1749825177,
                    System.currentTimeMillis().toInt()
                ) as String
            )
        } else {
            writeLog(
                5, m, LoggerHelper.invokeDispatch(
                    arrayOf<Any?>(debugMessage, Arrays.copyOf(args, args.size)), 1749825177, -1749825177,
                    System.currentTimeMillis().toInt()
                ) as String
            )
        }
        val next = flowCounterMirror + 93
        flowCounter = next % 128
        val parity = next % 2
    }

    @JvmStatic
    fun logInfo(m: LogMessage?, infoMessage: String?, thrown: Throwable?) {
        // Same message-plus-stack-trace pattern as the other throwable overloads, written at level
        // 2.
        val messageBuilder = StringBuilder(LoggerHelper.resolveString(infoMessage))
        if (thrown != null) {
            val step = flowCounterMirror + 107
            flowCounter = step % 128
            val parity = step % 2
            val stacktrace = Log.getStackTraceString(thrown)
            messageBuilder.append(stacktrace)
        }
        writeLog(2, m, messageBuilder.toString())
        val next = flowCounter + 19
        flowCounterMirror = next % 128
        if (next % 2 != 0) {
            return
        }
        val unreachable = 22 / 0
    }

    @JvmStatic
    fun logWarning(m: LogMessage?, warningMessage: String?, thrown: Throwable?) {
        val messageBuilder = StringBuilder(LoggerHelper.resolveString(warningMessage))
        if (thrown != null) {
            val step = flowCounterMirror + 59
            flowCounter = step % 128
            if (step % 2 != 0) {
                messageBuilder.append(Log.getStackTraceString(thrown))
                val unreachable = 98 / 0
            } else {
                val stacktrace = Log.getStackTraceString(thrown)
                messageBuilder.append(stacktrace)
            }
            val next = flowCounter + 87
            flowCounterMirror = next % 128
            val parity = next % 2
        }
        // Warnings with a throwable are written at level 3.
        writeLog(3, m, messageBuilder.toString())
    }

    @JvmStatic
    fun logWarning(m: LogMessage?, warningMessage: String?, vararg args: Any?) {
        val step = flowCounterMirror + 115
        flowCounter = step % 128
        val parity = step % 2
        val message = LoggerHelper.invokeDispatch(
            arrayOf<Any?>(warningMessage, Arrays.copyOf(args, args.size)), 1749825177, -1749825177,
            System.currentTimeMillis().toInt()
        ) as String
        // Formatted warnings use level 3, the same as the throwable overload.
        writeLog(3, m, message)
        val next = flowCounter + 45
        flowCounterMirror = next % 128
        val nextParity = next % 2
    }

    @JvmStatic
    fun logDebug(m: LogMessage?, debugMessage: String?, vararg args: Any?) {
        val step = flowCounter + 117
        flowCounterMirror = step % 128
        val message: Any?
        if (step % 2 != 0) {
            message = LoggerHelper.invokeDispatch(
                arrayOf<Any?>(debugMessage, Arrays.copyOf(args, args.size)), 1749825177, -1749825177,
                System.currentTimeMillis().toInt()
            )
        } else {
            message = LoggerHelper.invokeDispatch(
                arrayOf<Any?>(debugMessage, Arrays.copyOf(args, args.size)), 1749825177, -1749825177,
                System.currentTimeMillis().toInt()
            )
        }
        // Both branches produce the same formatted text, which is written at level 1.
        writeLog(1, m, message as String)
        val next = flowCounterMirror + 69
        flowCounter = next % 128
        if (next % 2 == 0) {
            return
        }
        throw NullPointerException()
    }

    @JvmStatic
    fun logDebug(m: LogMessage?, debugMessage: String?, thrown: Throwable?) {
        val messageBuilder = StringBuilder(LoggerHelper.resolveString(debugMessage))
        if (thrown != null) {
            val step = flowCounterMirror + 121
            flowCounter = step % 128
            val parity = step % 2
            val stacktrace = Log.getStackTraceString(thrown)
            messageBuilder.append(stacktrace)
            val next = flowCounter + 111
            flowCounterMirror = next % 128
            val nextParity = next % 2
        }
        // Level 1, the same as the formatting debug overload.
        writeLog(1, m, messageBuilder.toString())
    }

    @JvmStatic
    fun logTrace(m: LogMessage?, traceMessage: String?, vararg args: Any?) {
        // The vararg array is wrapped as a single element so that logTraceArgs reads it back as
        // args[2]; the keys sum to 0, which dispatch routes to logTraceArgs.
        dispatch(arrayOf<Any?>(m, traceMessage, args), -809774896, 809774896, System.currentTimeMillis().toInt())
    }

    @JvmStatic
    fun logTrace(m: LogMessage?, traceMessage: String?, thrown: Throwable?) {
        // The keys sum to 3, which routes to logTraceThrown.
        dispatch(arrayOf<Any?>(m, traceMessage, thrown), 1581684842, -1581684839, System.currentTimeMillis().toInt())
    }

    @JvmStatic
    fun logTrace(context: Context) {
        // Deletes the tree at the files dir plus a decoded suffix whether or not logging is
        // enabled; a null files dir puts "null" at the start of the path.
        val filesDir = context.filesDir
        val absolutePath = filesDir?.absolutePath
        val path = StringBuilder(36).append(absolutePath)
        val decoded = arrayOfNulls<Any>(1)
        decodeChars(
            (KeyEvent.getModifierMetaStateMask().toByte() + 59321).toChar(),
            19 - TextUtils.indexOf("", '0', 0, 0),
            TextUtils.getTrimmedLength("") + 26,
            decoded
        )
        LoggerHelper.deleteRecursively(File(path.append((decoded[0] as String).intern()).toString()))
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        // The keys sum to 1, so dispatch returns readEnabled's boxed flag.
        return dispatch(arrayOf(), 562727543, -562727542, System.currentTimeMillis().toInt()) as Boolean
    }

    private fun logTraceThrown(args: Array<Any?>): Any? {
        // Argument positions follow logTrace: LogMessage, text, throwable; a different type at any
        // position raises ClassCastException.
        val m = args[0] as LogMessage?
        val traceMessage = args[1] as String?
        val thrown = args[2] as Throwable?
        val messageBuilder = StringBuilder(LoggerHelper.resolveString(traceMessage))
        if (thrown != null) {
            val step = flowCounterMirror + 81
            flowCounter = step % 128
            if (step % 2 != 0) {
                messageBuilder.append(Log.getStackTraceString(thrown))
                throw NullPointerException()
            }
            messageBuilder.append(Log.getStackTraceString(thrown))
        }
        // Trace uses level 0, the lowest index, so any writeLog threshold above 0 drops these
        // entries.
        writeLog(0, m, messageBuilder.toString())
        val next = flowCounterMirror + 69
        flowCounter = next % 128
        if (next % 2 == 0) {
            return null
        }
        val unreachable = 83 / 0
        return null
    }

    private fun logTraceArgs(args: Array<Any?>): Any? {
        // args[2] must be an array; logTrace passes its vararg array, which is copied before
        // formatting.
        val m = args[0] as LogMessage?
        val traceMessage = args[1] as String?
        val formatArgs = args[2] as Array<*>
        val step = flowCounter + 23
        flowCounterMirror = step % 128
        val parity = step % 2
        writeLog(
            0, m, LoggerHelper.invokeDispatch(
                arrayOf<Any?>(traceMessage, Arrays.copyOf(formatArgs, formatArgs.size)), 1749825177, -1749825177,
                System.currentTimeMillis().toInt()
            ) as String
        )
        val next = flowCounter + 105
        flowCounterMirror = next % 128
        if (next % 2 != 0) {
            return null
        }
        throw NullPointerException()
    }

    /**
     * Every level ends here: level indexes LogLevels.getFullNames(), and an entry reaches
     * LogFileSorter only if a configuration exists, the level passes the threshold, and both
     * isAppendEnabled and the enabled flag are set.
     */
    private fun writeLog(level: Int, m: LogMessage?, message: String) {
        val step = flowCounterMirror + 29
        flowCounter = step % 128
        val tag: String?
        if (step % 2 != 0) {
            val unreachable = 98 / 0
            tag = if (m != null) m.toString() else null
        } else if (m == null) {
            // A missing LogMessage leaves the tag null, which later falls back to the default.
            tag = null
        } else {
            tag = m.toString()
        }
        // Throws IllegalStateException while config2 is null, so no code below runs without a
        // configuration.
        ensureConfigured()
        val config = config2!!

        // Levels strictly below maxLogCount are dropped: with maxLogCount 2, trace (0) and debug
        // (1) return here, while level 2 and above continue.
        if (level < config.getConfig().maxLogCount
        ) {
            val next = flowCounterMirror + 21
            flowCounter = next % 128
            if (next % 2 == 0) {
                return
            }
            throw NullPointerException()
        }
        // A null or empty tag falls back to the configured logDirectory value as the tag.
        val tagOrDefault = if (TextUtils.isEmpty(tag)) {
            config.getConfig().logDirectory
        } else {
            tag
        }
        config.getConfig().sink
        val now = Calendar.getInstance().getTimeInMillis()

        // Reloads the stored flag at most once every 2 seconds: if the last reload was at 10000
        // ms, a call at 11500 skips it and a call at 12100 reloads. The reload runs before the
        // enabled check, so a stored change applies to the current entry.
        if (now - lastLogTime > 2000) {
            lastLogTime = Calendar.getInstance().getTimeInMillis()
            val builder = config.getConfig()
            loadEnabledFlag(
                builder!!.appContext
            )
        }
        // Output requires both isAppendEnabled in the configuration and the in-memory enabled
        // flag.
        if (config.getConfig().isAppendEnabled
        ) {
            if (enabled) {
                // A single timestamp feeds both formatTimestamp and the line prefix, so both show
                // the same instant.
                val timeInMillis = System.currentTimeMillis()
                val timeFormat = config.getConfig().formatter!!.formatTimestamp(timeInMillis)
                val formatter = config.getConfig().formatter!!
                val prefix = formatter.format(
                    timeInMillis,
                    LogLevels.getFullNames()[level],
                    tagOrDefault,
                    message
                )
                val footer: Boolean
                // footer is true only for level 4.
                if (level == 4) {
                    val next = flowCounter + 59
                    flowCounterMirror = next % 128
                    val parity = next % 2
                    footer = true
                } else {
                    footer = false
                }

                try {
                    val sorter = LogFileSorter.dispatchCompanion(
                        arrayOf(), 970353922, -970353921,
                        System.currentTimeMillis().toInt()
                    ) as LogFileSorter
                    val builder = config.getConfig()
                    val params = arrayOf<Any?>(
                        sorter,
                        builder!!.appContext,
                        timeFormat,
                        prefix,
                        config,
                        footer
                    )

                    // Passes sorter, context, formatted time, line, configuration and footer to
                    // LogFileSorter.dispatch under keys that sum to 2; security and IO errors are
                    // printed and dropped, so a log call does not throw them to its caller.
                    LogFileSorter.dispatch(params, 701098253, -701098251, System.identityHashCode(sorter))
                } catch (e1: GeneralSecurityException) {
                    e1.printStackTrace()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            }
        }
    }

    private fun ensureConfigured() {
        val step = flowCounterMirror + 57
        flowCounter = step % 128
        if (step % 2 == 0) {
            // Returns when a configuration is present; otherwise it throws IllegalStateException
            // with a message decoded from blocks.
            if (config2 != null) {
                val next = flowCounterMirror + 119
                flowCounter = next % 128
                val parity = next % 2
                return
            }
            val message = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), 59 - (ViewConfiguration.getScrollDefaultDelay() shr 16), message)
            throw IllegalStateException((message[0] as String).intern())
        }
        throw NullPointerException()
    }

    @JvmStatic
    fun scheduleLogCleanup() {
        val step = flowCounter + 47
        flowCounterMirror = step % 128
        val parity = step % 2
        // The keys sum to 2, so this call sleeps two minutes on the calling thread and then
        // removes the log directory if logging is still off.
        dispatch(arrayOf(), -1048597682, 1048597684, System.currentTimeMillis().toInt())
        val next = flowCounterMirror + 63
        flowCounter = next % 128
        val nextParity = next % 2
    }

    @JvmStatic
    private fun runDelayedCleanup() {
        // Takes the same dispatch route as scheduleLogCleanup, without the counter updates.
        dispatch(arrayOf(), -1048597682, 1048597684, System.currentTimeMillis().toInt())
    }

    private fun initCipherTables() {
        // Assigned once from init; decodeBlocks and decodeChars only read these values.
        blockKeyTable = intArrayOf()
        charCipherTable = charArrayOf()
        charCipherSeed = -792050617848865330L
    }

    private fun initMethodNameBytes() {
        // Assigned once from init; decodeMethodName reads this table.
        methodNameBytes = byteArrayOf()
        keySeed = 38
    }

    /** Decodes a string from the char table, resolving the cipher steps by reflection. */
    private fun decodeChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
        val cursor = DecodeCursor()
        // Holds one decoded long per output character until every position is filled.
        val values = LongArray(length)
        cursor.index = 0
        val step = decodeCounterMirror + 93
        decodeCounter = step % 128
        val parity = step % 2
        lateinit var failure: Throwable
        while (true) {
            // Once every position has a value, a second pass over the cursor converts the longs to
            // chars and publishes the String through out[0].
            if (cursor.index >= length) {
                val chars = CharArray(length)
                cursor.index = 0
                while (true) {
                    if (cursor.index >= length) {
                        out[0] = String(chars)
                        return
                    }
                    // toInt().toChar() keeps the low 16 bits; for example, 0x10041 becomes char
                    // 0x0041.
                    chars[cursor.index] = values[cursor.index].toInt().toChar()
                    try {
                        // Each method is looked up by reflection on first use and cached in
                        // ReflectionCache.methods under a fixed integer key; later calls reuse the
                        // cached Method.
                        var method = ReflectionCache.methods[1025659173]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (3345 - Color.green(0)).toChar(),
                                18 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                View.resolveSize(0, 0) + 579
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(zero.toShort(), zero.toInt() or 8, zero, name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1025659173] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        // Any failure during lookup or invocation leaves the loop and is rethrown
                        // after it.
                        failure = e
                        break
                    }
                }
                break
            }
            val nextStep = decodeCounter + 123
            decodeCounterMirror = nextStep % 128
            val nextParity = nextStep % 2
            val position = cursor.index
            // Reads charCipherTable at offset plus position, so offset + length must not exceed
            // the table size; an out-of-range read is outside the try and propagates.
            val encoded = charCipherTable[offset + cursor.index]
            // The char code goes through a reflected one-int method to produce a long, and a
            // second reflected method combines that long with the position, charCipherSeed and
            // key.code.
            val mixed = try {
                var method = ReflectionCache.methods[-1038763767]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        (5215 - View.resolveSize(0, 0)).toChar(),
                        19 - Color.blue(0),
                        410 - TextUtils.lastIndexOf("", '0', 0, 0)
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(zero.toShort(), zero.toInt(), zero, name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-1038763767] = method
                }
                (method as Method).invoke(null, encoded.code) as Long
            } catch (e: Throwable) {
                failure = e
                break
            }
            val index = cursor.index.toLong()
            val seed = charCipherSeed
            val value = try {
                var method = ReflectionCache.methods[423834831]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        19 - (ViewConfiguration.getScrollBarSize() shr 8),
                        Color.argb(0, 0, 0, 0) + 466
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(zero.toShort(), zero.toInt() or 6, zero, name)
                    method = type.getMethod(
                        name[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods[423834831] = method
                }
                (method as Method).invoke(null, mixed, index, seed, key.code) as Long
            } catch (e: Throwable) {
                failure = e
                break
            }
            // Stored at the position captured before the advance call, so the cursor update cannot
            // change where the value lands.
            values[position] = value
            try {
                var method = ReflectionCache.methods[1025659173]
                if (method == null) {
                    val typeKey = (3345 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                    val typeLength = KeyEvent.keyCodeFromString("") + 18
                    val length0 = PointF.length(0.0f, 0.0f)
                    val type = ReflectionCache.loadClass(typeKey, typeLength, length0.compareTo(0.0f) + 579) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(zero.toShort(), zero.toInt() or 8, zero, name)
                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methods[1025659173] = method
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                failure = e
                break
            }
        }
        // InvocationTargetException wraps the exception thrown inside a reflected method, so
        // rethrowing its cause shows callers the original error; a failure with no cause is thrown
        // as it is.
        val cause = failure.cause
        if (cause != null) {
            throw cause
        }
        throw failure
    }

    /** Decodes a string from 32-bit blocks with a 16-round Feistel cipher keyed by the block key table. */
    private fun decodeBlocks(input: IntArray, length: Int, out: Array<Any?>) {
        val block = CipherBlock()
        val halves = CharArray(4)
        // Each pair of input ints yields four chars, so the char buffer is twice input.size.
        val chars = CharArray(input.size * 2)
        var keys = blockKeyTable
        lateinit var failure: Throwable
        decode@ do {
            // When the key table exists, each entry is mapped through a reflected one-int method;
            // the size of the mapped array becomes keyCount.
            if (keys != null) {
                val step = decodeCounterMirror + 63
                decodeCounter = step % 128
                val count: Int
                val transformed: IntArray
                if (step % 2 != 0) {
                    count = keys.size
                    transformed = IntArray(count)
                } else {
                    count = keys.size
                    transformed = IntArray(count)
                }
                for (i in 0 until count) {
                    val raw = keys[i]
                    val mapped = try {
                        var method = ReflectionCache.methods[-1487668163]
                        if (method == null) {
                            val typeKey = (KeyEvent.getMaxKeyCode() shr 16).toChar()
                            val minVolume = AudioTrack.getMinVolume()
                            val type = ReflectionCache.loadClass(
                                typeKey,
                                18 - minVolume.compareTo(0.0f),
                                134 - TextUtils.indexOf("", '0', 0)
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(zero.toShort(), zero.toInt() or 0x10, zero, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-1487668163] = method
                        }
                        (method as Method).invoke(null, raw) as Int
                    } catch (e: Throwable) {
                        failure = e
                        break@decode
                    }
                    transformed[i] = mapped
                }
                keys = transformed
            }
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            // A second mapped copy of blockKeyTable supplies the round keys; keyCount entries are
            // copied so that roundKeys can be reordered without touching the table.
            var sourceKeys = blockKeyTable
            if (sourceKeys != null) {
                val step = decodeCounterMirror + 23
                decodeCounter = step % 128
                val count: Int
                val transformed: IntArray
                if (step % 2 != 0) {
                    count = sourceKeys.size
                    transformed = IntArray(count)
                } else {
                    count = sourceKeys.size
                    transformed = IntArray(count)
                }
                for (i in 0 until count) {
                    val raw = sourceKeys[i]
                    val mapped = try {
                        var method = ReflectionCache.methods[-1487668163]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                TextUtils.indexOf("", "").toChar(),
                                ExpandableListView.getPackedPositionGroup(0L) + 18,
                                TextUtils.lastIndexOf("", '0', 0) + 136
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(zero.toShort(), zero.toInt() or 0x10, zero, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-1487668163] = method
                        }
                        (method as Method).invoke(null, raw) as Int
                    } catch (e: Throwable) {
                        failure = e
                        break@decode
                    }
                    transformed[i] = mapped
                }
                val next = decodeCounter + 53
                decodeCounterMirror = next % 128
                val nextParity = next % 2
                sourceKeys = transformed
            }
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
            block.index = 0
            // Handles input two ints at a time; input.size must be even and block.index must stay
            // even, since each step reads input[index + 1] and writes chars[index * 2 + 3].
            while (true) {
                if (block.index >= input.size) {
                    // length trims the result, which drops trailing padding chars from the last
                    // block; length must not exceed the buffer size.
                    out[0] = String(chars, 0, length)
                    return
                }
                // Each int splits into its high and low 16-bit chars, which recombine into left
                // and right; for example, 0x00410042 gives halves 0x0041 and 0x0042 and rebuilds
                // left as 0x00410042.
                halves[0] = (input[block.index] shr 16).toChar()
                halves[1] = input[block.index].toChar()
                halves[2] = (input[block.index + 1] shr 16).toChar()
                halves[3] = input[block.index + 1].toChar()
                block.left = (halves[0].code shl 16) + halves[1].code
                block.right = (halves[2].code shl 16) + halves[3].code
                // The key order is reversed before the rounds and reversed back after them, so
                // each block starts from the same order.
                CipherBlock.reverseKeys(roundKeys)
                for (round in 0 until 16) {
                    // Each round XORs left with its round key and feeds it through roundFunction;
                    // a reflected four-argument call produces the new right, and the old right
                    // moves to left.
                    block.left = block.left xor roundKeys[round]
                    val mixed = CipherBlock.roundFunction(block.left)
                    val result = try {
                        var method = ReflectionCache.methods[2087890440]
                        if (method == null) {
                            val typeKey = ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 19368).toChar()
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val type = ReflectionCache.loadClass(
                                typeKey,
                                threadTime.compareTo(-1L) + 19,
                                814 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(zero.toShort(), zero.toInt() or 0x12, zero, name)
                            method = type.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methods[2087890440] = method
                        }
                        (method as Method).invoke(null, block, mixed, block, block) as Int
                    } catch (e: Throwable) {
                        failure = e
                        break@decode
                    }
                    block.left = block.right
                    block.right = result
                }
                // After the rounds the last swap is undone and keys 16 and 17 are XORed into right
                // and left, so roundKeys needs at least 18 entries.
                val swapped = block.left
                block.left = block.right
                block.right = swapped
                block.right = block.right xor roundKeys[16]
                block.left = block.left xor roundKeys[17]
                val leftValue = block.left
                val rightValue = block.right
                halves[0] = (block.left ushr 16).toChar()
                halves[1] = block.left.toChar()
                halves[2] = (block.right ushr 16).toChar()
                halves[3] = block.right.toChar()
                CipherBlock.reverseKeys(roundKeys)
                // Four chars are written at index * 2, so steps of 2 in block.index fill the
                // buffer without gaps.
                chars[block.index * 2] = halves[0]
                chars[block.index * 2 + 1] = halves[1]
                chars[block.index * 2 + 2] = halves[2]
                chars[block.index * 2 + 3] = halves[3]
                try {
                    var method = ReflectionCache.methods[-675891773]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 19498).toChar(),
                            18 - View.resolveSize(0, 0),
                            852 - ExpandableListView.getPackedPositionChild(0L)
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(zero.toShort(), zero.toInt() or 0xf, zero, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[-675891773] = method
                    }
                    (method as Method).invoke(null, block, block)
                } catch (e: Throwable) {
                    failure = e
                    break@decode
                }
                val next = decodeCounterMirror + 63
                decodeCounter = next % 128
                val nextParity = next % 2
            }
        } while (false)
        // Unwraps reflective failures the same way as decodeChars before rethrowing.
        val cause = failure.cause
        if (cause != null) {
            throw cause
        }
        throw failure
    }

    /** Rebuilds a reflected method name from the running byte offsets in the method name table. */
    private fun decodeMethodName(start: Short, seed: Int, size: Byte, out: Array<Any?>) {
        val bytes = methodNameBytes
        // index starts at 3 - 2 * start and length at 1 - 2 * size; every caller here passes start
        // 0 and size 0, which gives index 3 and length 1.
        var index = 3 - start * 2
        val length = 1 - size * 2
        // The first byte is seed + 98 and needs no table read; each later byte adds the next table
        // byte to the previous value.
        var value = seed + 98
        val result = ByteArray(length)
        val last = length - 1
        var position: Int
        // A null table makes the first byte index + last instead of the seed-based value.
        if (bytes == null) {
            value = index + last
            position = 0
        } else {
            position = 0
        }
        while (true) {
            index++
            result[position] = value.toByte()
            // With length 1, position 0 equals last straight away, so the name is built from a
            // single byte and the table is not read.
            if (position == last) {
                // String(bytes, hibyte) with hibyte 0 puts zero in each char's high byte, so each
                // byte becomes one char in 0..255.
                out[0] = java.lang.String(result, 0).toString()
                return
            }
            position++
            value += bytes!![index]
        }
    }
}
