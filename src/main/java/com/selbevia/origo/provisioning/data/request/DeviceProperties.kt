/*
 * Holds the device description sent in a provisioning request and builds its text form from labels
 * decoded at run time. Gson maps each property to the JSON key in its annotation. toString decodes
 * one label before each property and one trailing piece, using two companion decoders that write
 * their result into a one-element array. Both decoders find their per-character helpers by
 * reflection, and decodeKeyString produces the helper method names. Each reflected Method is
 * stored in ReflectionCache.methodCache under a fixed integer key, so the class loading and lookup
 * happen only on the first call for that key.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.runtime.DecodeBuffer
import com.guard.runtime.DecodeState
import com.guard.runtime.cache.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * Every property is a var, so it can be reassigned after Gson builds the object. The JSON key for
 * osVersion is the lowercase "osversion".
 */
data class DeviceProperties(
    @SerializedName("capabilities")
    var capabilities: Capabilities,
    @SerializedName("deviceType")
    var deviceType: String,
    @SerializedName("manufacturer")
    var manufacturer: String,
    @SerializedName("model")
    var model: String,
    @SerializedName("osversion")
    var osVersion: String
) {

    /**
     * Replaces the data-class toString. It appends five decoded labels, each followed by its
     * property value, and then a decoded trailing piece. Each decoded string is interned, so equal
     * texts share one instance.
     */
    override fun toString(): String {
        // The initial capacity of 159 only presizes the buffer. A longer result still grows the
        // builder as usual.
        val builder = StringBuilder(159)
        // makeMeasureSpec(0, 0) returns 0, so the key is 22303.
        val capabilitiesKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 22303
        val textBeforeCapabilities = arrayOfNulls<Any>(1)
        decryptChars("", capabilitiesKey, textBeforeCapabilities)
        builder.append((textBeforeCapabilities[0] as String).intern()).append(capabilities)
        val deviceTypeLength = TextUtils.getOffsetAfter("", 0) + 13
        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val deviceTypeAddition =
            (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1) + 116
        // getThreadPriority returns a niceness from -20 to 19. Adding 20 gives 0 to 39, and
        // shifting right by 6 gives 0, so the shift is 8 for any thread.
        val deviceTypeShift = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 8
        val textBeforeDeviceType = arrayOfNulls<Any>(1)
        // The reverse flag is false, so this call only adds, transforms and rotates the
        // characters.
        decryptCharsShifted(deviceTypeLength, deviceTypeAddition, "", deviceTypeShift, false, textBeforeDeviceType)
        builder.append((textBeforeDeviceType[0] as String).intern()).append(deviceType)
        // Color.argb(0, 0, 0, 0) is 0, so the key is 33287.
        val manufacturerKey = 33287 - Color.argb(0, 0, 0, 0)
        val textBeforeManufacturer = arrayOfNulls<Any>(1)
        decryptChars("", manufacturerKey, textBeforeManufacturer)
        builder.append((textBeforeManufacturer[0] as String).intern()).append(manufacturer)
        val modelKey = 31468 - TextUtils.lastIndexOf("", '0')
        val textBeforeModel = arrayOfNulls<Any>(1)
        decryptChars("", modelKey, textBeforeModel)
        builder.append((textBeforeModel[0] as String).intern()).append(model)
        val osVersionKey = (android.os.Process.myPid() shr 22) + 11083
        val textBeforeOsVersion = arrayOfNulls<Any>(1)
        decryptChars("", osVersionKey, textBeforeOsVersion)
        builder.append((textBeforeOsVersion[0] as String).intern()).append(osVersion)
        val trailingLength = Color.rgb(0, 0, 0) + 16777217
        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        // The sign of the packed position is mapped to -1, 0 or 1 and then added to 68.
        val trailingAddition = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 68
        val trailingShift = -TextUtils.indexOf("", '0', 0)
        val textAfterOsVersion = arrayOfNulls<Any>(1)
        decryptCharsShifted(trailingLength, trailingAddition, "", trailingShift, false, textAfterOsVersion)
        return builder.append((textAfterOsVersion[0] as String).intern()).toString()
    }

    /**
     * Holds the decoding state that both decoders share. keyData feeds every method-name lookup.
     * xorKey masks results in decryptChars, and seedValue is the second argument to the transform
     * in decryptCharsShifted.
     */
    private companion object {
        /**
         * decodeKeyString indexes this array directly, and every reflective lookup reads element 0
         * first.
         */
        private val keyData: ByteArray = byteArrayOf()
        /**
         * This is XORed with a fixed constant, and that mask is applied to each transformed value
         * in decryptChars.
         */
        private var xorKey: Long = 2662534503017075890L
        private var seedValue: Int = 1498872761

        /**
         * Decodes in two passes over one DecodeState. The first pass turns each input character
         * into a masked long. The second pass narrows each long to a char. Both passes step
         * forward through a reflected helper, not by incrementing the index here.
         */
        private fun decryptChars(
            encryptedInput: String,
            key: Int,
            reflectionOutput: Array<Any?>
        ) {
            val encryptedChars = encryptedInput.toCharArray()
            val decryptState = DecodeState()
            decryptState.key = key
            val length = encryptedChars.size
            // Results are kept as longs until the second pass, which keeps only the low 16 bits.
            val decryptedValues = LongArray(length)
            decryptState.index = 0
            // The loop ends only because the advance helper changes decryptState.index. If that
            // helper failed to move it, this would spin on the same position.
            while (decryptState.index < encryptedChars.size) {
                val position = decryptState.index
                val encryptedChar = encryptedChars[decryptState.index]
                val transformedValue = try {
                    // The cached Method is reused on later calls. Only a cache miss loads the
                    // class and decodes the method name.
                    var transform = ReflectionCache.methodCache.get(337702989)
                    if (transform == null) {
                        val transformClass = ReflectionCache.loadClass(
                            (57487 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 19,
                            Color.rgb(0, 0, 0) + 16777776
                        ) as Class<*>
                        // The same first key byte supplies the offset and length for
                        // decodeKeyString, and the byte ORed with 0x17 supplies its key index.
                        val nameByte = keyData[0]
                        val methodName = arrayOfNulls<Any>(1)
                        decodeKeyString(
                            nameByte.toShort(),
                            nameByte,
                            (nameByte.toInt() or 0x17).toByte().toInt(),
                            methodName
                        )
                        transform = transformClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        // Caching here means a second call goes straight to invoke.
                        ReflectionCache.methodCache.put(337702989, transform)
                    }
                    (transform as Method).invoke(null, encryptedChar.code, decryptState, decryptState) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps a failure of the target in InvocationTargetException, so
                    // rethrowing the cause surfaces the helper's own exception. A throwable with
                    // no cause is rethrown as is.
                    throw e.cause ?: e
                }
                // The mask is the same for every position, because neither xorKey nor the constant
                // changes inside the loop.
                decryptedValues[position] = transformedValue xor (xorKey xor 0x86e85c4825311693UL.toLong())
                // The looked-up helper moves the state to the next position
                try {
                    var advance = ReflectionCache.methodCache.get(-44127363)
                    if (advance == null) {
                        val advanceClass = ReflectionCache.loadClass(
                            ((ViewConfiguration.getJumpTapTimeout() shr 16) + 10981).toChar(),
                            18 - TextUtils.lastIndexOf("", '0', 0, 0),
                            (android.os.Process.myTid() shr 22) + 653
                        ) as Class<*>
                        val nameByte = keyData[0]
                        val methodName = arrayOfNulls<Any>(1)
                        decodeKeyString(
                            nameByte.toShort(),
                            nameByte,
                            (nameByte.toInt() or 0x18).toByte().toInt(),
                            methodName
                        )
                        advance = advanceClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-44127363, advance)
                    }
                    (advance as Method).invoke(null, decryptState, decryptState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The index is reset to 0 so the second pass starts again from the first result.
            val decryptedChars = CharArray(length)
            decryptState.index = 0
            while (decryptState.index < encryptedChars.size) {
                // toInt().toChar() keeps only the low 16 bits of each long.
                decryptedChars[decryptState.index] = decryptedValues[decryptState.index].toInt().toChar()
                try {
                    var advance = ReflectionCache.methodCache.get(-44127363)
                    if (advance == null) {
                        val advanceClass = ReflectionCache.loadClass(
                            (Gravity.getAbsoluteGravity(0, 0) + 10981).toChar(),
                            Color.argb(0, 0, 0, 0) + 19,
                            View.getDefaultSize(0, 0) + 653
                        ) as Class<*>
                        val nameByte = keyData[0]
                        val methodName = arrayOfNulls<Any>(1)
                        decodeKeyString(
                            nameByte.toShort(),
                            nameByte,
                            (nameByte.toInt() or 0x18).toByte().toInt(),
                            methodName
                        )
                        advance = advanceClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-44127363, advance)
                    }
                    (advance as Method).invoke(null, decryptState, decryptState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The single-slot array is the only output channel, because the function returns Unit.
            val decryptedString = String(decryptedChars)
            reflectionOutput[0] = decryptedString
        }

        /**
         * Each output character is the input character plus additionValue, passed through a
         * reflected transform together with seedValue. After that, a positive shiftAmount rotates
         * the result left, and reverseFlag reverses it. The input must hold at least length
         * characters, or indexing it throws.
         */
        private fun decryptCharsShifted(
            length: Int,
            additionValue: Int,
            encryptedInput: String,
            shiftAmount: Int,
            reverseFlag: Boolean,
            reflectionOutput: Array<Any?>
        ) {
            val encryptedChars = encryptedInput.toCharArray()
            val decryptBuffer = DecodeBuffer()
            // This is a var because reversal replaces it with a new array.
            var decryptedChars = CharArray(length)
            decryptBuffer.index = 0
            while (decryptBuffer.index < length) {
                decryptBuffer.current = encryptedChars[decryptBuffer.index]
                // The addition happens before the transform, so the transform receives the input
                // code plus additionValue.
                decryptedChars[decryptBuffer.index] = (additionValue + decryptBuffer.current.code).toChar()
                val position = decryptBuffer.index
                val currentChar = decryptedChars[position]
                // The seed is read once per character, but nothing in this object changes it
                // between reads.
                val seed = seedValue
                val transformedChar = try {
                    var transform = ReflectionCache.methodCache.get(1187080928)
                    if (transform == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val transformClass = ReflectionCache.loadClass(
                            (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                            19 - TextUtils.getTrimmedLength(""),
                            833 - ImageFormat.getBitsPerPixel(0)
                        ) as Class<*>
                        val nameByte = keyData[0]
                        val methodName = arrayOfNulls<Any>(1)
                        // Unlike the other lookups, the raw first key byte is used unchanged as
                        // the key index here.
                        decodeKeyString(nameByte.toShort(), nameByte, nameByte.toInt(), methodName)
                        transform = transformClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(1187080928, transform)
                    }
                    (transform as Method).invoke(null, currentChar.code, seed) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The transform's result overwrites the added value at the same position.
                decryptedChars[position] = transformedChar
                // The looked-up helper moves the buffer to the next position
                try {
                    var advance = ReflectionCache.methodCache.get(653548469)
                    if (advance == null) {
                        val firstArgument = (19498 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val advanceClass = ReflectionCache.loadClass(
                            firstArgument,
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 18,
                            853 - TextUtils.indexOf("", "", 0)
                        ) as Class<*>
                        val nameByte = keyData[0]
                        val methodName = arrayOfNulls<Any>(1)
                        decodeKeyString(
                            nameByte.toShort(),
                            nameByte,
                            (nameByte + 2).toByte().toInt(),
                            methodName
                        )
                        advance = advanceClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(653548469, advance)
                    }
                    (advance as Method).invoke(null, decryptBuffer, decryptBuffer)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Zero or a negative shift skips the rotation. A shift larger than length makes
            // arraycopy throw IndexOutOfBoundsException.
            if (shiftAmount > 0) {
                decryptBuffer.shift = shiftAmount
                val tempChars = CharArray(length)
                System.arraycopy(decryptedChars, 0, tempChars, 0, length)
                System.arraycopy(
                    tempChars,
                    0,
                    decryptedChars,
                    length - decryptBuffer.shift,
                    decryptBuffer.shift
                )
                // Together with the copy above, this rotates left by the shift. For example,
                // "abcde" shifted by 2 becomes "cdeab": "ab" moves to the end and "cde" to the
                // front.
                System.arraycopy(
                    tempChars,
                    decryptBuffer.shift,
                    decryptedChars,
                    0,
                    length - decryptBuffer.shift
                )
            }
            // Reversal runs after rotation, so with both enabled, "abcde" shifted by 2 becomes
            // "baedc".
            if (reverseFlag) {
                val tempChars = CharArray(length)
                decryptBuffer.index = 0
                while (decryptBuffer.index < length) {
                    // Position i takes the character at length - 1 - i. With length 5, index 0
                    // reads 4 and index 4 reads 0.
                    tempChars[decryptBuffer.index] = decryptedChars[length - decryptBuffer.index - 1]
                    try {
                        var advance = ReflectionCache.methodCache.get(653548469)
                        if (advance == null) {
                            val advanceClass = ReflectionCache.loadClass(
                                (19498 - ExpandableListView.getPackedPositionGroup(0L)).toChar(),
                                18 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                853 - Color.alpha(0)
                            ) as Class<*>
                            val nameByte = keyData[0]
                            val methodName = arrayOfNulls<Any>(1)
                            decodeKeyString(
                                nameByte.toShort(),
                                nameByte,
                                (nameByte + 2).toByte().toInt(),
                                methodName
                            )
                            advance = advanceClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(653548469, advance)
                        }
                        (advance as Method).invoke(null, decryptBuffer, decryptBuffer)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Swapping in the reversed copy is what lets reflectionOutput receive the reversed
                // text.
                decryptedChars = tempChars
            }
            reflectionOutput[0] = String(decryptedChars)
        }

        /**
         * Builds a string from a running sum over keyData. The first byte is 97 plus keyIndex, and
         * each following byte adds the next keyData element. The byte values wrap modulo 256 when
         * narrowed to Byte.
         */
        private fun decodeKeyString(
            offsetByte: Short,
            lengthByte: Byte,
            keyIndex: Int,
            reflectionOutput: Array<Any?>
        ) {
            val length = keyData
            // The output length is 1 minus four times lengthByte, so only a negative lengthByte
            // gives more than one byte. For example, -1 gives 5 bytes.
            val totalLength = 1 - lengthByte * 4
            // The read position also steps by four per unit of offsetByte. With -1 it starts at 8,
            // and because it is incremented before each read, the first element read is
            // keyData[9].
            var startIndex = 4 - offsetByte * 4
            var secretKey = 63 + 34 + keyIndex
            val decodedKey = ByteArray(totalLength)
            val lastIndex = totalLength - 1
            var i = 0
            // Each byte is the running sum of the key data
            while (true) {
                decodedKey[i] = secretKey.toByte()
                if (i == lastIndex) break
                startIndex++
                i++
                secretKey = length[startIndex] + secretKey
            }
            // This String constructor puts 0 in each char's high byte, so each byte maps to a char
            // in the range 0 to 255.
            val decodedString = java.lang.String(decodedKey, 0).toString()
            reflectionOutput[0] = decodedString
        }
    }

}
