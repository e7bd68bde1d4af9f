/*
 * Models a provisioning error as a single ResponseHeader, with value equality, hashing and a text
 * form. equals and hashCode rest only on that header. toString places the header between a prefix
 * and a suffix that the companion's decode builds at run time. decode runs its input two chars at
 * a time through 16 rounds, calling a round method and a cursor-advance method that it finds by
 * reflection and caches in ReflectionCache under fixed keys, with buildMethodName supplying their
 * names. The overrides and decode all update mutable counters in the companion, shared by every
 * instance.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.decoder.core.DecodeCursor2
import com.decoder.core.cache.ReflectionCache
import com.selbevia.origo.sso.response.ResponseHeader
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Being Serializable, an instance can only be written if the ResponseHeader it holds is
 * serializable too.
 */
data class OrigoProvisionErrorResponse(val responseHeader: ResponseHeader) : Serializable {
   
   override fun equals(other: Any?): Boolean {
      // The modulo keeps rotationIndex in 0..127; with rotationBase 0 the counter is 107, which is
      // odd, so the else branch makes the identity check.
      val counter = rotationBase + 107
      rotationIndex = counter % 128
      if (counter % 2 == 0) {
         val unused = 98 / 0
         if (this === other) {
            return true
         }
      } else if (this === other) {
         return true
      }
      // A null other also fails this check and returns false; passing it smart-casts other so its
      // header can be read.
      if (other !is OrigoProvisionErrorResponse) {
         return false
      }
      // Only responseHeader is compared, the same field hashCode uses, so equal objects get equal
      // hashes.
      if (responseHeader != other.responseHeader) {
         val mismatchCounter = rotationBase + 81
         rotationIndex = mismatchCounter % 128
         return false
      }
      return true
   }
   
   override fun hashCode(): Int {
      val counter = rotationBase + 115
      rotationIndex = counter % 128
      // An odd counter, such as 115 when rotationBase is 0, returns the header's hash directly.
      if (counter % 2 != 0) {
         return responseHeader.hashCode()
      }
      responseHeader.hashCode()
      throw NullPointerException()
   }
   
   override fun toString(): String {
      val responseHeader = responseHeader
      val builder = StringBuilder(60)
      // combineMeasuredStates(0, 0) ORs two zero states, so prefixLength is 43 and decode keeps
      // that many chars of its output.
      val prefixLength = View.combineMeasuredStates(0, 0) + 43
      val prefix = arrayOfNulls<Any>(1)
      decode("", prefixLength, prefix)
      // intern returns the canonical pooled instance of the decoded prefix before it is appended.
      val builder1 = builder.append((prefix[0] as String).intern()).append(responseHeader)
      val suffixLength = TextUtils.indexOf("", "", 0) + 1
      val suffix = arrayOfNulls<Any>(1)
      decode("", suffixLength, suffix)
      val text = builder1.append((suffix[0] as String).intern()).toString()
      val counter = rotationBase + 63
      rotationIndex = counter % 128
      if (counter % 2 != 0) {
         return text
      }
      val unused = 46 / 0
      return text
   }

   private companion object {
      /**
       * Read by buildMethodName when a name is longer than one byte.
       */
      private var seedBytes: ByteArray? = null
      private var initialSeed: Int = 0

      init {
         seedBytes = byteArrayOf()
         initialSeed = 228
      }

      /**
       * These counters are static and shared across all instances; each update reduces its value
       * modulo 128.
       */
      var stateHigh: Int = 0
      var stateLow: Int = 1
      var rotationBase: Int = 0
      var rotationIndex: Int = 1
      /**
       * Key chars for the rounds: C and D are XORed with a constant and cut to 16 bits before use,
       * while A and E go straight to the round method.
       */
      private var mixKeyD: Char = '\uc4a4'
      private var mixKeyE: Char = '\u223c'
      private var mixKeyC: Char = '\u5dc1'
      private var mixKeyA: Char = '\u3cd1'

      // Decrypts an encoded string block by block; the round and advance functions are resolved reflectively and cached.
      @JvmStatic
      private fun decode(str: String?, length: Int, result: Array<Any?>) {
         // A null input throws at the !! before any state changes.
         val charArray = str!!.toCharArray()
         val cursor = DecodeCursor2()
         val decoded = CharArray(charArray.size)
         cursor.position = 0
         val block = CharArray(2)
         val entryStep = stateLow + 71
         stateHigh = entryStep % 128
         while (cursor.position < charArray.size) {
            val blockStep = stateLow + 57
            stateHigh = blockStep % 128
            // sum restarts at 58224 for every block and drops by 40503 each round, so after 16
            // rounds it is 58224 - 648048 = -589824.
            var sum = 58224
            var round: Int
            // With an even blockStep, both chars of the current pair are loaded and all 16 rounds
            // run from round 0.
            if (blockStep % 2 != 0) {
               block[0] = charArray[cursor.position]
               block[0] = charArray[cursor.position / 0]
               round = 1
            } else {
               block[0] = charArray[cursor.position]
               block[1] = charArray[cursor.position + 1]
               round = 0
            }
            // Each round rewrites block[1] from block[0], then block[0] from the new block[1], so
            // every half feeds the next.
            while (round < 16) {
               val roundStep = stateLow + 31
               stateHigh = roundStep % 128
               val right = block[1]
               val left = block[0]
               // Only the low 16 bits of the XORed key survive the toChar conversion before they
               // are added to left shifted by 4.
               val mixed = (left.code + sum) xor
                     ((left.code shl 4) + (mixKeyC.code.toLong() xor 0xe14fe3d93c33ac3eUL.toLong()).toInt().toChar().code)
               val shifted = left.code ushr 5
               val keyA = mixKeyA
               val firstHalf: Char
               try {
                  val args = arrayOfNulls<Any>(4)
                  args[3] = keyA.code
                  args[2] = shifted
                  args[1] = mixed
                  args[0] = right.code
                  // Both halves of a round share key -321346584, so the method is resolved once
                  // and reused by every later round and call.
                  var method = ReflectionCache.cache.get(-321346584)
                  if (method == null) {
                     val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                     val complexValue = TypedValue.complexToFloat(0)
                     val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                     val roundClass = ReflectionCache.loadClass(
                        (1 - (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1)).toChar(),
                        20 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 891
                     ) as Class<*>
                     val zero: Byte = 0
                     val nameHolder = arrayOfNulls<Any>(1)
                     buildMethodName(zero, zero.toShort(), zero.toShort(), nameHolder)
                     method = roundClass.getMethod(
                        nameHolder[0] as String,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                     )
                     ReflectionCache.cache.put(-321346584, method)
                  }
                  // The method is static, so it is invoked with a null receiver, and its result is
                  // cast to Char.
                  firstHalf = (method as Method).invoke(null, *args) as Char
               } catch (th: Throwable) {
                  // Reflection wraps thrown errors in InvocationTargetException; rethrowing the
                  // cause lets callers see the original exception.
                  throw th.cause ?: th
               }
               block[1] = firstHalf
               val left2 = block[0]
               val mixed2 = (firstHalf.code + sum) xor
                     ((firstHalf.code shl 4) + (mixKeyD.code.toLong() xor 0xe14fe3d93c33ac3eUL.toLong()).toInt().toChar().code)
               val shifted2 = firstHalf.code ushr 5
               val keyE = mixKeyE
               val secondHalf: Char
               try {
                  val args = arrayOfNulls<Any>(4)
                  args[3] = keyE.code
                  args[2] = shifted2
                  args[1] = mixed2
                  args[0] = left2.code
                  var method = ReflectionCache.cache.get(-321346584)
                  if (method == null) {
                     val roundClass = ReflectionCache.loadClass(
                        (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 20,
                        890 - TextUtils.lastIndexOf("", '0', 0)
                     ) as Class<*>
                     val zero: Byte = 0
                     val nameHolder = arrayOfNulls<Any>(1)
                     buildMethodName(zero, zero.toShort(), zero.toShort(), nameHolder)
                     method = roundClass.getMethod(
                        nameHolder[0] as String,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                     )
                     ReflectionCache.cache.put(-321346584, method)
                  }
                  secondHalf = (method as Method).invoke(null, *args) as Char
               } catch (th: Throwable) {
                  throw th.cause ?: th
               }
               block[0] = secondHalf
               sum -= 40503
               round++
               val nextStep = stateHigh + 105
               stateLow = nextStep % 128
            }
            // The finished pair is stored at the cursor's current position before the advance call
            // moves it.
            decoded[cursor.position] = block[0]
            decoded[cursor.position + 1] = block[1]
            try {
               val args = arrayOfNulls<Any>(2)
               args[1] = cursor
               args[0] = cursor
               var method = ReflectionCache.cache.get(912861952)
               if (method == null) {
                  val advanceClass = ReflectionCache.loadClass(
                     (Color.argb(0, 0, 0, 0) + 20472).toChar(),
                     (Process.myPid() shr 22) + 18,
                     Color.green(0) + 597
                  ) as Class<*>
                  val zero: Byte = 0
                  val nameHolder = arrayOfNulls<Any>(1)
                  buildMethodName(zero, zero.toShort(), (zero + 1).toByte().toShort(), nameHolder)
                  // The advance method takes the cursor twice and is cached under key 912861952;
                  // the outer loop relies on this call to move cursor.position.
                  method = advanceClass.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                  ReflectionCache.cache.put(912861952, method)
               }
               (method as Method).invoke(null, *args)
            } catch (th: Throwable) {
               throw th.cause ?: th
            }
         }
         // Only the first length chars are kept; a length larger than the decoded array makes the
         // String constructor throw IndexOutOfBoundsException.
         result[0] = String(decoded, 0, length)
      }

      // Builds the name of a reflectively resolved method from the seed bytes.
      @JvmStatic
      private fun buildMethodName(base: Byte, lengthSeed: Short, valueSeed: Short, result: Array<Any?>) {
         val seed = seedBytes
         // Every call in this class passes lengthSeed 0, so length is 1 and the loop stores just
         // the starting value, returning before any seedBytes read.
         var index = base * 3 + 4
         var value = 115 - valueSeed * 3
         val length = 1 - lengthSeed * 3
         val bytes = ByteArray(length)
         var position = -1
         val last = length - 1
         // This branch runs only when seedBytes is null; it adds index to value and moves index
         // one step ahead.
         if (seed == null) {
            var next = index
            next++
            position = -1
            value = index + value
            index = next
         }
         while (true) {
            position++
            bytes[position] = value.toByte()
            if (position == last) {
               // ISO_8859_1 maps each byte to exactly one char in 0..255, so negative bytes decode
               // to high chars instead of failing.
               result[0] = String(bytes, Charsets.ISO_8859_1)
               return
            }
            // For names longer than one byte, each later byte is the running sum of the seed bytes
            // read so far plus the starting value.
            val current = seed!![index]
            index++
            value = current + value
         }
      }
   }
}
