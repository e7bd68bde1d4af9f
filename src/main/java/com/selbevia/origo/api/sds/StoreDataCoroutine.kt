/*
 * StoreDataCoroutine is a suspend function object that, when invoked inside a coroutine scope,
 * saves one key, value and tag entry through the repository held by OrigoSecuredDataStorage. Its
 * companion holds a byte table and counters set at class load, plus private routines that build
 * strings char by char with methods found by reflection and cached in ReflectionCache. Both string
 * routines return their result in the first slot of a caller-supplied array.
 */
package com.selbevia.origo.api.sds

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.strings.decoder.DecodeBuffer
import com.strings.decoder.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign
import kotlinx.coroutines.CoroutineScope

/**
 * Implementing the suspend function type lets an instance be passed directly as a coroutine body;
 * the scope argument is not used.
 */
internal class StoreDataCoroutine(private val key: Long, private val value: Any?, private val tag: String) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		// The repository is read when the coroutine runs, not when the object is constructed.
		val repo = OrigoSecuredDataStorage.origoSdsDataRepository
		repo.saveEntry(key, value, tag)
	}

	companion object {
		private var byteTable: ByteArray? = null
		private var tableSeed = 0

		/**
		 * Companion initializers run in textual order, so this block runs after byteTable and
		 * tableSeed get their defaults and before decodeRound, decodeSeed and charKey are set.
		 */
		init {
			initStatics()
		}

		private var decodeRound = 0
		private var decodeSeed = 1
		private val charKey = 1498872739

		// Builds a short name from the byte table; every byte becomes a char with a zero high byte.
		private fun decodeBytes(lengthSeed: Int, times: Byte, initial: Short, args: Array<Any?>) {
			var p = 3 - times * 3
			var k = 99 - initial * 2
			val table = byteTable
			// With lengthSeed 0, as in every call here, size is 1 and m is 0, so the loop writes
			// one byte and returns on its first pass, before the table is read.
			val size = 1 - lengthSeed * 2
			val bytes = ByteArray(size)
			var i = -1
			val m = size - 1
			if (table == null) {
				i = -1
				k = -m + p
			}
			while (true) {
				i++
				bytes[i] = k.toByte()
				p++
				if (i == m) {
					// Masking with 0xff keeps each char in the range 0 to 255.
					args[0] = String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
					return
				}
				k = -table!![p] + k
			}
		}

		// Shifts and transforms every char through reflected helpers, then optionally rotates and reverses the result.
		private fun decodeString(length: Int, shift: Int, string: String?, rotate: Int, reverse: Boolean, args: Array<Any?>) {
			var step = decodeRound + 93
			// The modulo keeps these counters in the range 0 to 127.
			decodeSeed = step % 128
			val c = if (string != null) {
				step = decodeSeed + 57
				decodeRound = step % 128
				string.toCharArray()
			} else {
				null
			}
			val db = DecodeBuffer()

			var resultChars = CharArray(length)
			db.index = 0
			// The loop body never increments db.index itself, so it advances only through the
			// second reflected call.
			while (db.index < length) {
				db.current = c!![db.index]
				resultChars[db.index] = (shift + db.current.code).toChar()
				val position = db.index
				val current = resultChars[position]
				val transformed = try {
					// Each Method is cached under a fixed key, so the class load and lookup happen
					// only on first use.
					var method = ReflectionCache.methods[1187080928] as Method?
					if (method == null) {
						val owner = ReflectionCache.loadClass(View.MeasureSpec.getSize(0).toChar(), Color.green(0) + 19,
							834 - (ViewConfiguration.getPressedStateDuration() shr 16)) as Class<*>
						val nameArgs = arrayOfNulls<Any>(1)
						decodeBytes(0, 0, 1, nameArgs)
						method = owner.getMethod(nameArgs[0] as String, Int::class.java, Int::class.java)
						ReflectionCache.methods[1187080928] = method
					}
					method!!.invoke(null, current.code, charKey) as Char
				} catch (e: Throwable) {
					// Rethrowing the cause unwraps the reflection wrapper, so callers see the
					// invoked method's own exception.
					throw e.cause ?: e
				}
				resultChars[position] = transformed
				try {
					var method = ReflectionCache.methods[653548469] as Method?
					if (method == null) {
						val uptimeMillis = SystemClock.uptimeMillis()
						val uptimeMillis1 = SystemClock.uptimeMillis()
						val owner = ReflectionCache.loadClass((uptimeMillis.sign + 19497).toChar(),
							19 - uptimeMillis1.sign, MotionEvent.axisFromString("") + 854) as Class<*>
						val nameArgs = arrayOfNulls<Any>(1)
						decodeBytes(0, 0, 0, nameArgs)
						method = owner.getMethod(nameArgs[0] as String, Any::class.java, Any::class.java)
						ReflectionCache.methods[653548469] = method
					}
					method!!.invoke(null, db, db)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}

			// This rotates left by rotate places: for length 5 and rotate 2, "abcde" becomes
			// "cdeab". rotate must not exceed length.
			if (rotate > 0) {
				step = decodeRound + 91
				decodeSeed = step % 128
				db.rotation = rotate
				val s = CharArray(length)
				System.arraycopy(resultChars, 0, s, 0, length)
				System.arraycopy(s, 0, resultChars, length - db.rotation, db.rotation)
				System.arraycopy(s, db.rotation, resultChars, 0, length - db.rotation)
			}
			// Reversal writes into a new array, so resultChars stays unchanged until the swap at
			// the end.
			if (reverse) {
				step = decodeRound + 35
				decodeSeed = step % 128
				val s = CharArray(length)
				db.index = 0
				while (db.index < length) {
					s[db.index] = resultChars[length - db.index - 1]
					try {
						var method = ReflectionCache.methods[653548469] as Method?
						if (method == null) {
							val owner = ReflectionCache.loadClass((19498 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
								18 - TextUtils.indexOf("", "", 0, 0),
								854 - Process.getElapsedCpuTime().sign) as Class<*>
							val nameArgs = arrayOfNulls<Any>(1)
							decodeBytes(0, 0, 0, nameArgs)
							method = owner.getMethod(nameArgs[0] as String, Any::class.java, Any::class.java)
							ReflectionCache.methods[653548469] = method
						}
						method!!.invoke(null, db, db)
					} catch (e: Throwable) {
						throw e.cause ?: e
					}
				}
				resultChars = s
			}
			args[0] = String(resultChars)
		}

		private fun initStatics() {
			byteTable = ByteArray(0)
			tableSeed = 89
		}

	}
}
