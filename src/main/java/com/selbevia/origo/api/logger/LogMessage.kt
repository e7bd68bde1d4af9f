/*
 * LogMessage wraps a string and returns it from toString through dispatch and extractValue, which
 * recompute the shared companion field index from counter on every call. The companion also
 * resolves a static method by reflection on first use. It caches that method in ReflectionCache
 * and then calls it with two ints to get a Char. The method's name is built by decodeString from
 * decodeBytes and decodeKey, which the companion init block sets before any call.
 */
package com.selbevia.origo.api.logger

import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.runtime.support.reflect.ReflectionCache
import java.lang.reflect.Method

class LogMessage(private val value: String) {
    override fun toString(): String {
        // The message travels as the only element of an Object array, and dispatch hands that
        // array to extractValue.
        return dispatch(arrayOfNulls<Any>(1).let {
            it[0] = this
            it
        }, -187213673, 187213673, System.identityHashCode(this)) as String
    }

    companion object {
        private var decodeBytes: ByteArray? = null
        private var decodeKey = 0
        init {
            initDecodeBytes()
        }
        private var counter = 0
        private var index = 1

        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, identityHash: Int): Any? {
            return extractValue(args)
        }

        private fun extractValue(args: Array<Any?>): Any {
            val logMessage = args[0] as LogMessage
            // With counter at 0, which this class never changes, index becomes 9. Then low is 0,
            // shifted is 110, negated is -55 and mixed is 55. Since 55 is odd the 89 branch is
            // taken and the wrapped string is returned, leaving index at 55.
            val sum = counter + 10
            val mod = (sum - 1) % 128
            LogMessage.index = mod
            val message = logMessage.value
            val low = counter and 0x37
            val shifted = ((counter xor 0x37) or low) shl 1
            val negated = -((counter or 0x37) and low.inv())
            val mixed = (shifted xor negated) + ((negated and shifted) shl 1)
            LogMessage.index = mixed % 128
            if ((if (mixed % 2 == 0) 30 else 89) == 89) {
                return message
            }
            // An even mixed value fails with a null dereference
            throw NullPointerException()
        }

        private fun decodeString( len: Byte, countOffset: Byte,
                            start: Short, messageArr: Array<Any?>) {
            val keyBytes = decodeBytes
            var count = 72 + (countOffset * 2).toInt()
            var i = 3 - start * 2
            // The output holds 3*len+1 bytes. Each pass stores the running count and then
            // subtracts the next keyBytes entry. With len 0 there is one byte, so the loop stores
            // it and breaks before reading keyBytes.
            val result = ByteArray(3*len+1)
            var pos = 0
            if (keyBytes == null) {
                count = -count + i
                pos = 0
            } else { pos = 0 }
            while (true) {
                i++
                pos++
                result[pos-1] = count.toByte()
                if (pos == result.size) { break }
                count = -(keyBytes!![i].toInt()) + count
            }

            // Each char takes a byte as its low eight bits under a zero high byte.
            messageArr[0] = java.lang.String(result, 0).toString()

        }

        private fun initDecodeBytes() {
            decodeBytes = byteArrayOf()
            decodeKey = 5
        }

        @JvmStatic
        fun invokeCharMethod(p0: Int, p1: Int): Char {
            try {
                val varargs = arrayOfNulls<Any>(2).also {
                    it[1] = p1
                    it[0] = p0
                }
                // The Method is resolved once under this key and reused by every later call.
                var reflectCache: Any? = ReflectionCache.cache[1927843407]
                if (reflectCache == null) {
                    val reflectCache1 = ReflectionCache
                    val resourceId = (ImageFormat.getBitsPerPixel(0) + 22463).toChar()
                    val loadedClass = ReflectionCache.loadClass(
                        resourceId,
                        19 - Drawable.resolveOpacity(0, 0),
                        (TextUtils.getOffsetBefore("", 0) + 171)
                    ) as Class<*>
                    // decodeKey is 5 after initDecodeBytes, so all three decodeString arguments
                    // are 0.
                    val key = (decodeKey - 5).toByte()
                    val strArgs = arrayOfNulls<Any>(1)
                    decodeString(key, key, key.toShort(), strArgs)
                    val methodObj = loadedClass.getMethod(
                        strArgs[0] as String,
                        Integer.TYPE,
                        Integer.TYPE
                    ) as Method
                    reflectCache1.cache.put(1927843407, methodObj)
                    reflectCache = methodObj
                }
                // A null receiver works only because the resolved method is static. The two ints
                // are boxed as Integer to match its int parameters.
                val result = (reflectCache as Method).invoke(/* obj= */ null, *(varargs)) as Char
                return result
            } catch (e: Throwable) {
                // Surface the reflected method's own failure where there is one
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }
    }
}
