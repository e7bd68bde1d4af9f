/*
 * Holds a validity window as two date-time strings and renders it as text by joining them with
 * three fragments built at runtime. Each fragment comes from decodeString, which seeds a char
 * array through CharDecoder and then rewrites every character from index 4 on via a reflectively
 * located method. A second reflective method is called on the shared CharDecoder state after each
 * character. buildName supplies both method names, and ReflectionCache keeps the resolved methods
 * so reflection runs once per key.
 */
package com.selbevia.origo.sso.response

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.core.CharDecoder
import com.guard.core.reflect.ReflectionCache
import java.lang.reflect.Method

data class Validity (
	val endDateTime: String,
	val startDateTime: String
) {

	override fun toString(): String {
		val builder = StringBuilder(70)
		val os = arrayOfNulls<Any>(1)
		// Gravity.getAbsoluteGravity(0, 0) yields 0 here, so the second argument is 1.
		decodeString("", Gravity.getAbsoluteGravity(0, 0) + 1, os)
		val builder1 = builder.append((os[0] as String).intern()).append(endDateTime)
		val os1 = arrayOfNulls<Any>(1)
		decodeString("", 1 - (ViewConfiguration.getTouchSlop() shr 8), os1)
		val builder2 = builder1.append((os1[0] as String).intern()).append(startDateTime)
		val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
		// Sign of the packed position plus one; group 0 packs to 0, so i2 is 1.
		val i2 = (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 1
		val os2 = arrayOfNulls<Any>(1)
		decodeString("", i2, os2)
		return builder2.append((os2[0] as String).intern()).toString()
	}

	companion object {
		/**
		 * Used twice: XORed with a constant to seed CharDecoder, and passed unchanged as the third
		 * argument of the per-character method.
		 */
		private val decodeKey: Long = -4240059724428014322L

		private var opBase = 1

		/**
		 * Empty at start; the buildName calls shown never index it.
		 */
		private var keyBytes: ByteArray? = byteArrayOf()

		private var opIndex = 0

		// Builds a reflective method name from the key bytes
		private fun buildName(i: Int, b: Byte, b1: Byte, os: Array<Any?>) {
			val bs = keyBytes
			var i1 = 3 - b * 4
			var i2 = 103 - b1
			// Output length is 2i+1; with i = 0 the loop stores one byte, 103 - b1, and exits
			// before reading keyBytes.
			val i3 = i + i + 1
			val bs1 = ByteArray(i3)
			var i4 = -1
			val i5 = i3 - 1
			if (bs == null) {
				i4 = -1
				i2 = -(i5) + i2
			}
			while (true) {
				val i6 = i4 + 1
				val i7 = i1 + 1
				bs1[i6] = i2.toByte()
				if (i6 == i5) break
				i1 = i7
				i4 = i6
				// Each later byte is the previous byte minus the next key byte, a running
				// difference.
				i2 = -bs!![i7] + i2
			}
			// ISO-8859-1 maps each byte to exactly one char.
			os[0] = bs1.toString(charset = Charsets.ISO_8859_1)
		}

		// Decodes a protected string; the reflected step method advances the decoder position
		private fun decodeString(str: String, i: Int, oss: Array<Any?>) {
			val i1 = opBase + 55
			opIndex = i1 % 128
			val chars = str.toCharArray()
			val state = CharDecoder()
			val perCharDecoder = CharDecoder.decode(decodeKey xor 0xf794b2dfeae2ef87uL.toLong(), chars, i)
			// The first four chars act as a repeating mask and are dropped from the result.
			state.index = 4
			while (state.index < perCharDecoder.size) {
				val i5 = opBase + 23
				opIndex = i5 % 128
				state.offset = state.index - 4
				val position = state.index
				// The mask char cycles by index % 4, so index 6 is XORed with char 2.
				val mixed = (perCharDecoder[state.index].code xor perCharDecoder[state.index % 4].code).toLong()
				val shift = state.offset.toLong()
				try {
					var charMethod = ReflectionCache.cache[-420489294]
					if (charMethod == null) {
						val type = ReflectionCache.loadClass(
							(28762 - (android.os.Process.myTid() shr 22)).toChar(),
							23 - TextUtils.lastIndexOf("", '0', 0, 0),
							(ViewConfiguration.getMinimumFlingVelocity() shr 16) + 269
						) as Class<*>
						val name = arrayOfNulls<Any>(1)
						buildName(0, 0, 0, name)
						charMethod = type.getMethod(
							name[0] as String,
							java.lang.Long.TYPE,
							java.lang.Long.TYPE,
							java.lang.Long.TYPE
						)
						ReflectionCache.cache[-420489294] = charMethod
					}
					perCharDecoder[position] = (charMethod as Method).invoke(null, mixed, shift, decodeKey) as Char

					var stepMethod = ReflectionCache.cache[-1205371658]
					if (stepMethod == null) {
						val uptimeMillis = SystemClock.uptimeMillis()
						val type = ReflectionCache.loadClass(
							(Color.red(0) + 20472).toChar(),
							Gravity.getAbsoluteGravity(0, 0) + 18,
							598 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
						) as Class<*>
						val name = arrayOfNulls<Any>(1)
						buildName(0, 0, 1, name)
						stepMethod = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
						ReflectionCache.cache[-1205371658] = stepMethod
					}
					(stepMethod as Method).invoke(null, state, state)
				} catch (e: Throwable) {
					// Method.invoke wraps failures, so the underlying cause is rethrown.
					throw e.cause ?: e
				}
				val i9 = opBase + 115
				opIndex = i9 % 128
			}
			// A four-char array yields an empty string.
			oss[0] = String(perCharDecoder, 4, perCharDecoder.size - 4)
		}
	}

}
