/*
 * Answers device capability questions for a Context: whether particular system features are
 * present, whether Google Play Services reports SUCCESS, and a name for the screen size class.
 * Each feature name is built at runtime by decodeString and then passed to
 * PackageManager.hasSystemFeature. decodeString builds a character table through methods found by
 * reflection and kept in ReflectionCache, maps the input in pairs through a grid, and then XORs
 * every character. decodeName supplies the method names for those reflective lookups. Two pairs of
 * shared counters, decodeCounter/decodeState and checkCounter/checkState, advance on every call,
 * and several branches depend on their parity.
 */
package com.selbevia.origo.wallet.compat

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.protection.runtime.CipherState
import com.protection.runtime.reflect.ReflectionCache
import java.lang.reflect.Method

object ApiFactory {
    /**
     * decodeName reads its name bytes from this array, and it starts its running value differently
     * when the array is null.
     */
    private var keyBytes: ByteArray? = null
    /**
     * Only the low four bits are used, as the name seed for the column lookup in decodeString. For
     * 82 (0x52), 82 and 0xf is 2.
     */
    private var keySeed = 0

    /**
     * This block must stay below the keyBytes and keySeed declarations. Kotlin runs property
     * initializers and init blocks in source order, so if it moved above them, their initializers
     * (null and 0) would overwrite what initKeys sets.
     */
    init {
        initKeys()
    }

    /**
     * Each update adds a constant to one member of a pair and stores the result modulo 128 in the
     * other member, so after the first update the values stay in 0..127.
     */
    private var decodeCounter = 0
    private var decodeState = 1
    private var checkCounter = 0
    private var checkState = 1
    /**
     * When this array is non-null, each character is passed through the reflective char method to
     * build the lookup table. It starts empty, so the mapped table has length zero.
     */
    private var alphabet: CharArray? = charArrayOf()
    /**
     * Passed through the same reflective char method as the table. The resulting char code becomes
     * the grid width.
     */
    private var xorKey = '\uE21B'

    /**
     * Produces len characters from s, subtracting off from the characters that are not mapped
     * through the grid, and writes the finished String to lkd[0].
     */
    private fun decodeString(len: Int, off: Byte, s: String?, lkd: Array<Any?>) {
        val step = decodeCounter + 57
        decodeState = step % 128
        if (step % 2 == 0) {
            // Throws when the counter is even
            throw ArithmeticException("/ by zero")
        }
        val chars = s?.toCharArray()
        // Holds the state of the current pair: the index, both characters, and the row and column
        // fields that the grid cases below read.
        val cs = CipherState()

        var subst = alphabet
        if (subst != null) {
            val length = subst.size
            val mapped = CharArray(length)
            for (index in 0 until length) {
                val ch = subst[index]
                val mappedChar = try {
                    val args = arrayOf<Any?>(ch.code)
                    // On a cache miss, the class is loaded from three values computed by platform
                    // calls, the method name comes from decodeName, and the Method is cached under
                    // the same key so later characters skip the lookup.
                    var fn = ReflectionCache.cache.get(1866229829)
                    if (fn == null) {
                        val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val cls = ReflectionCache.loadClass(
                            (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1).toChar(),
                            18 - (ViewConfiguration.getScrollBarSize() shr 8),
                            523 - (android.os.Process.myTid() shr 22)
                        ) as Class<*>
                        val nameSeed: Byte = 0
                        val nameOffset: Byte = nameSeed
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(nameSeed.toInt(), nameOffset.toShort(), nameOffset.toShort(), nameOut)
                        fn = cls.getMethod(nameOut[0] as String, Integer.TYPE)
                        ReflectionCache.cache.put(1866229829, fn)
                    }
                    (fn as Method).invoke(null, *args) as Char
                } catch (error: Throwable) {
                    // Reflection wraps a failure of the invoked method in another exception.
                    // Rethrowing its cause lets callers see the method's own exception, or the
                    // original one when there is no cause.
                    throw error.cause ?: error
                }
                mapped[index] = mappedChar
            }
            subst = mapped
        }

        val keyChar = try {
            val args = arrayOf<Any?>(xorKey.code)
            // This uses the same cache key as the table mapping above, so whichever call runs
            // first fills the cache for the other.
            var fn = ReflectionCache.cache.get(1866229829)
            if (fn == null) {
                val cls = ReflectionCache.loadClass(
                    (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                    Color.rgb(0, 0, 0) + 16777234,
                    View.resolveSize(0, 0) + 523
                ) as Class<*>
                val nameSeed: Byte = 0
                val nameOffset: Byte = nameSeed
                val nameOut = arrayOfNulls<Any>(1)
                decodeName(nameSeed.toInt(), nameOffset.toShort(), nameOffset.toShort(), nameOut)
                fn = cls.getMethod(nameOut[0] as String, Integer.TYPE)
                ReflectionCache.cache.put(1866229829, fn)
            }
            (fn as Method).invoke(null, *args) as Char
        } catch (error: Throwable) {
            throw error.cause ?: error
        }
        // Used as the row width of the grid: a cell's index is row * gridSize + column.
        val gridSize: Int = keyChar.code
        val r = CharArray(len)
        val n: Int
        // With an odd length, the last character has no partner, so it is only shifted by off. For
        // example, len 7 gives n = 6, r[6] = chars[6] - off, and the pairs (0,1), (2,3), (4,5).
        if (len % 2 != 0) {
            n = len - 1
            r[n] = (chars!![n].code - off).toChar()
        } else {
            n = len
        }

        // Grid processing needs at least one full pair.
        if (n > 1) {
            val start = decodeState + 19
            decodeCounter = start % 128
            cs.index = if (start % 2 != 0) 1 else 0
            // Characters are processed in pairs through the substitution grid
            while (cs.index < n) {
                cs.first = chars!![cs.index]
                cs.second = chars[cs.index + 1]

                // A pair of identical characters skips the grid, and both characters are only
                // shifted by off.
                if (cs.first == cs.second) {
                    r[cs.index] = (cs.first.code - off).toChar()
                    r[cs.index + 1] = (cs.second.code - off).toChar()
                } else {
                    // The reflective result is compared with cs.secondColumn to choose one of
                    // three cases: same column, same row, or neither.
                    val column = try {
                        val args = arrayOf<Any?>(cs, cs, gridSize, cs, cs, gridSize, cs, cs, gridSize, cs, cs, gridSize, cs)
                        var fn = ReflectionCache.cache.get(-401191791)
                        if (fn == null) {
                            val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val uptime = SystemClock.elapsedRealtime()
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val cls = ReflectionCache.loadClass(
                                (packedChild.compareTo(0L) + 53535).toChar(),
                                uptime.compareTo(0L) + 18,
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 969
                            ) as Class<*>
                            val nameSeed = (keySeed and 0xf).toByte()
                            val nameOffset = (nameSeed - 2).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(nameSeed.toInt(), nameOffset.toShort(), nameOffset.toShort(), nameOut)
                            fn = cls.getMethod(
                                nameOut[0] as String, Any::class.java, Any::class.java, Integer.TYPE,
                                Any::class.java, Any::class.java, Integer.TYPE, Any::class.java, Any::class.java,
                                Integer.TYPE, Any::class.java, Any::class.java, Integer.TYPE, Any::class.java
                            )
                            ReflectionCache.cache.put(-401191791, fn)
                        }
                        (fn as Method).invoke(null, *args) as Int
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    // Same column: the first index comes from another cached reflective method,
                    // and the second index is computed directly from the second character's row
                    // and column.
                    if (column == cs.secondColumn) {
                        val firstIndex = try {
                            val args = arrayOf<Any?>(cs, cs, gridSize, gridSize, cs, cs, gridSize, gridSize, cs, gridSize, cs)
                            var fn = ReflectionCache.cache.get(-1414699839)
                            if (fn == null) {
                                val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val classKey = (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1).toChar()
                                val classDepth = TextUtils.lastIndexOf("", '0', 0) + 19
                                val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                                val cls = ReflectionCache.loadClass(
                                    classKey, classDepth,
                                    135 - packedGroup.compareTo(0L)
                                ) as Class<*>
                                val nameSeed: Byte = 5
                                val nameOffset = (nameSeed - 5).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(nameSeed.toInt(), nameOffset.toShort(), nameOffset.toShort(), nameOut)
                                fn = cls.getMethod(
                                    nameOut[0] as String, Any::class.java, Any::class.java, Integer.TYPE,
                                    Integer.TYPE, Any::class.java, Any::class.java, Integer.TYPE, Integer.TYPE,
                                    Any::class.java, Integer.TYPE, Any::class.java
                                )
                                ReflectionCache.cache.put(-1414699839, fn)
                            }
                            (fn as Method).invoke(null, *args) as Int
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                        val secondIndex = cs.secondRow * gridSize + cs.secondColumn
                        r[cs.index] = subst!![firstIndex]
                        r[cs.index + 1] = subst[secondIndex]
                    } else if (cs.firstRow == cs.secondRow) {
                        // Same row: each column moves one to the left with wrap-around. Adding
                        // gridSize before subtracting 1 keeps the value non-negative. With
                        // gridSize 5, column 0 becomes (0+5-1)%5 = 4 and column 3 becomes 2.
                        cs.firstColumn = (cs.firstColumn + gridSize - 1) % gridSize
                        cs.secondColumn = (cs.secondColumn + gridSize - 1) % gridSize
                        val firstIndex = cs.firstRow * gridSize + cs.firstColumn
                        val secondIndex = cs.secondRow * gridSize + cs.secondColumn
                        r[cs.index] = subst!![firstIndex]
                        r[cs.index + 1] = subst[secondIndex]
                    } else {
                        // Different row and column: each character keeps its own row and takes the
                        // other's column. With gridSize 5, first (1,4) and second (3,0) give
                        // indices 1*5+0 = 5 and 3*5+4 = 19.
                        val firstIndex = cs.firstRow * gridSize + cs.secondColumn
                        val secondIndex = cs.secondRow * gridSize + cs.firstColumn
                        r[cs.index] = subst!![firstIndex]
                        r[cs.index + 1] = subst[secondIndex]
                    }
                }
                // Pairs never overlap, so the index moves past both characters.
                cs.index += 2
            }
        }
        val tail = decodeState + 33
        decodeCounter = tail % 128

        // The XOR covers every position, including the odd tail character and the identical pairs,
        // and runs only after all the pair work.
        for (position in 0 until len) {
            r[position] = (r[position].code xor 0x359a).toChar()
        }
        // Callers pass a one-slot array and read the String back from slot 0.
        lkd[0] = String(r)
    }

    /**
     * Passes the context in an array along with keys and the current time. dispatch uses only the
     * array, so the result is the feature check in hasFeatureFromArgs, cast to Boolean.
     */
    fun isDeviceSupported(ctx: Context): Boolean {
        return (dispatch(arrayOf(ctx), -724288186, 724288186, System.currentTimeMillis().toInt()) as Boolean)
    }

    /**
     * Expects lkd[0] to hold a Context. It decodes a feature name from a length and offset
     * computed from platform calls, then asks the PackageManager whether that feature is present.
     */
    private fun hasFeatureFromArgs(lkd: Array<Any?>): Any {
        val ctx = lkd[0] as Context
        val step = checkState + 23
        checkCounter = step % 128
        val packageManager = ctx.packageManager
        val pos4 = 23 - ExpandableListView.getPackedPositionChild(0L)
        val len = (31 - KeyEvent.getModifierMetaStateMask().toByte()).toByte()
        val out = arrayOfNulls<Any>(1)
        decodeString(pos4, len, "", out)
        // intern() returns the canonical instance from the JVM string pool for the decoded name.
        val b1 = packageManager.hasSystemFeature((out[0] as String).intern())
        val next = checkState + 53
        checkCounter = next % 128
        if (next % 2 == 0) {
            return b1
        }
        throw NullPointerException()
    }

    /**
     * Same steps as hasFeatureFromArgs, with its own length and offset, so it queries a different
     * decoded feature name. The result is returned without any parity branch.
     */
    fun isFeatureSupported(ctx: Context): Boolean {
        val step = checkState + 123
        checkCounter = step % 128
        val packageManager = ctx.packageManager
        val len = ExpandableListView.getPackedPositionChild(0L) + 21
        val off = (KeyEvent.keyCodeFromString("") + 104).toByte()
        val out = arrayOfNulls<Any>(1)
        decodeString(len, off, "", out)
        val r = packageManager.hasSystemFeature((out[0] as String).intern())
        val next = checkCounter + 91
        checkState = next % 128
        return r
    }

    /**
     * Returns one of two decoded names, chosen by whether the screen size class counts as large.
     */
    fun getScreenSizeName(ctx: Context): String {
        val step = checkCounter + 93
        checkState = step % 128
        val isLarge = if (step % 2 == 0) {
            (ctx.resources.configuration.screenLayout and 0x4f) >= 5
        } else {
            (ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }
        // Each branch decodes its own name from a different length and offset. Both are interned
        // before they are returned.
        if (!isLarge) {
            val threadTime = SystemClock.currentThreadTimeMillis()
            val len = 7 - threadTime.compareTo(-1L)
            val off = (59 - TextUtils.indexOf("", '0', 0, 0)).toByte()
            val out = arrayOfNulls<Any>(1)
            decodeString(len, off, "", out)
            val name = (out[0] as String).intern()
            val next = checkState + 101
            checkCounter = next % 128
            if (next % 2 != 0) {
                // Throws when the counter is odd
                throw ArithmeticException("/ by zero")
            }
            return name
        }
        val len = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 6
        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
        val off = (zoomTimeout.compareTo(0L) + 47).toByte()
        val out = arrayOfNulls<Any>(1)
        decodeString(len, off, "", out)
        return (out[0] as String).intern()
    }

    /**
     * A third feature query, built the same way as isFeatureSupported but with its own length and
     * offset.
     */
    fun isFeatureAvailable(ctx: Context): Boolean {
        val step = checkState + 121
        checkCounter = step % 128
        val packageManager = ctx.packageManager
        val len = TextUtils.indexOf("", '0') + 21
        val off = (116 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toByte()
        val out = arrayOfNulls<Any>(1)
        decodeString(len, off, "", out)
        val b1 = packageManager.hasSystemFeature((out[0] as String).intern())
        val next = checkCounter + 91
        checkState = next % 128
        return b1
    }

    fun isPlayServicesAvailable(ctx: Context): Boolean {
        val step = checkState + 1
        checkCounter = step % 128
        val availability = GoogleApiAvailability.getInstance()
        // Any status other than ConnectionResult.SUCCESS makes this return false immediately.
        if (availability.isGooglePlayServicesAvailable(ctx) != ConnectionResult.SUCCESS) {
            val next = checkState + 47
            checkCounter = next % 128
            return false
        }
        val next = checkCounter + 35
        checkState = next % 128
        return next % 2 != 0
    }

    /**
     * Sets the values that decodeName reads. It runs once, from the object's init block.
     */
    private fun initKeys() {
        keyBytes = byteArrayOf()
        keySeed = 82
    }

    /**
     * In every call in this file, s is 0, so size is 1 - 0*4 = 1. The loop stores one byte, value
     * = len + 105, and returns before it reads source.
     */
    private fun decodeName(len: Int, off: Short, s: Short, lkd: Array<Any?>) {
        val size = 1 - s * 4
        val source = keyBytes
        var i = off * 3 + 4
        var value = len + 105
        val str2 = ByteArray(size)
        var count = 0

        // When source is null, the start position off*3+4 is added to the value and the position
        // moves forward by one.
        if (source == null) {
            value += i++
        }
        while (true) {
            str2[count] = value.toByte()
            if (++count == size) {
                // Masking with 0xff turns each byte into a char from 0 to 255 instead of a
                // sign-extended negative value.
                lkd[0] = String(CharArray(size) { (str2[it].toInt() and 0xff).toChar() })
                return
            }
            // Reached only when size is above 1. Each further byte is added to the running value,
            // so each character depends on all the bytes before it.
            val next = source!![i]
            i++
            value += next
        }
    }

    /**
     * Ignores dispatchKey, dispatchCheck and opCode, and always returns the result of
     * hasFeatureFromArgs for args.
     */
    fun dispatch(args: Array<Any?>, dispatchKey: Int, dispatchCheck: Int, opCode: Int): Any? {
        return hasFeatureFromArgs(args)
    }
}
