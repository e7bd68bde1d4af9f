/*
 * Turns an access code into a registration result, wrapped in a cold Flow. When the flow is
 * collected, it calls the data source's createEvent. A response that is both active and enabled
 * has its label parsed into a JSONObject and returned as Success. Any other response has an error
 * message pulled from the label's JSON and returned as a MelSdkError Failure, and any exception
 * becomes a Failure with the error code's default message. The JSON keys are built at run time by
 * decodeString, which sends each char through a runtime method fetched by reflection and cached,
 * then rotates and may reverse the chars.
 */
package com.selbevia.origo.analytics.login

import com.selbevia.origo.analytics.data.remote.RemoteEventsDataSource
import com.selbevia.origo.analytics.domain.ApiResult
import com.selbevia.origo.analytics.source.EventFactory
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelSdkError
import com.selbevia.origo.analytics.presentation.MelBuilder
import com.protect.runtime.DecodeState
import com.protect.runtime.loader.RuntimeLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject
import java.lang.reflect.Method

internal class RegistrationRepository(configuration: MelBuilder) {
    private val dataSource: EventFactory =
        RemoteEventsDataSource(configuration)

    /**
     * Nothing runs until the returned flow is collected, and each collection sends a new request.
     */
    fun fetchRegistration(accessCode: String): Flow<ApiResult<JSONObject>> {
        return createFlow(accessCode)
    }

    private fun createFlow(accessCode: String): Flow<ApiResult<JSONObject>> {

        return flow {

            val result: ApiResult<JSONObject> = try {

                val response = dataSource.createEvent(accessCode)
                // Both flags must be true for success; the label is then required, and a null
                // label throws into the catch, giving the generic failure.
                if (response.isActive && response.isEnabled) {
                    ApiResult.Success(JSONObject(response.label!!))
                } else {
                    val error: String
                    // A null label becomes an empty string, which JSONObject rejects with an
                    // exception, so that case also ends in the catch.
                    val einfo = JSONObject(response.label ?: "")
                    // The message is read from a top-level string key if present, otherwise from a
                    // string inside a nested object; a missing key or wrong type throws into the
                    // catch.
                    if (einfo.has(decodeString(7, 251, "", 2, false).intern())) {
                        val errorInfo = JSONObject(response.label ?: "")
                        error = errorInfo.getString(decodeString(7, 251, "", 2, false).intern())
                    } else {
                        val errorInfo = JSONObject(response.label ?: "")
                        error =
                            errorInfo.getJSONObject(decodeString(14, 250, "", 1, true).intern())
                                .getString(decodeString(13, 252, "", 9, true).intern())
                    }
                    val melError = MelSdkError(
                        code = MelErrorCode.MEL_REGISTRATION_FAILED.name,
                        message = error
                    )
                    ApiResult.Failure(melError)
                }
            } catch (e: Exception) {
                // Failures from the request, from parsing or from key decoding all end here with
                // one fixed error whose message comes from the error code, not from the response.
                val error = MelSdkError(
                    code = MelErrorCode.MEL_REGISTRATION_FAILED.name,
                    message = MelErrorCode.MEL_REGISTRATION_FAILED.message
                )
                ApiResult.Failure(error)
            }
            // Emitted outside the try, so that a failure of the collector is not taken for one of the request
            emit(result)
        }
    }

    companion object {
        private const val CHAR_SEED: Int = 1498872625
        private const val TRANSFORM_KEY: Int = 1187080928
        private const val ADVANCE_KEY: Int = 653548469
        private val NAME_TABLE: ByteArray? = ByteArray(0)

        // Decodes an obfuscated string constant: shifts each char, passes it through the
        // runtime transform, then rotates and optionally reverses the result.
        private fun decodeString(length: Int, offset: Int, data: String, shift: Int, reverse: Boolean): String {
            // data must hold at least length chars, or reading source throws.
            val source = data.toCharArray()
            val state = DecodeState()
            var decoded = CharArray(length)
            state.index = 0
            // The loop ends only if the runtime call in advance moves state.index forward.
            while (state.index < length) {
                state.current = source[state.index]
                decoded[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                decoded[position] = transformChar(decoded[position].code, CHAR_SEED)
                advance(state)
            }

            // Rotates left by shift: with length 7 and shift 2, chars 0..1 move to 5..6 and chars
            // 2..6 move to 0..4. A shift larger than length makes arraycopy throw.
            if (shift > 0) {
                state.shift = shift
                val str = CharArray(length)
                System.arraycopy(decoded, 0, str, 0, length)
                System.arraycopy(str, 0, decoded, length - state.shift, state.shift)
                System.arraycopy(str, state.shift, decoded, 0, length - state.shift)
            }

            if (reverse) {
                val result = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    result[state.index] = decoded[length - state.index - 1]
                    advance(state)
                }
                decoded = result
            }

            return String(decoded)
        }

        private fun transformChar(value: Int, seed: Int): Char {
            try {
                // The method is cached under TRANSFORM_KEY, so the class is loaded and the method
                // looked up only when the cache has no entry.
                var method = RuntimeLoader.methodCache.get(TRANSFORM_KEY)
                if (method == null) {
                    val runtimeClass = RuntimeLoader.loadClass(0.toChar(), 19, 834) as Class<*>
                    method = runtimeClass.getMethod(
                        methodName(1, 0, 0),
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    RuntimeLoader.methodCache.put(TRANSFORM_KEY, method)
                }
                return (method as Method).invoke(null, value, seed) as Char
            } catch (e: Throwable) {
                // Method.invoke wraps errors from the called method in InvocationTargetException;
                // rethrowing the cause exposes the underlying error.
                throw e.cause ?: e
            }
        }

        // Lets the runtime move the decode state to its next position.
        private fun advance(state: DecodeState) {
            try {
                // Uses the same cache-or-load pattern as transformChar, under its own key.
                var method = RuntimeLoader.methodCache.get(ADVANCE_KEY)
                if (method == null) {
                    val runtimeClass = RuntimeLoader.loadClass(19498.toChar(), 18, 853) as Class<*>
                    method = runtimeClass.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                    RuntimeLoader.methodCache.put(ADVANCE_KEY, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a runtime method name from the byte table.
        private fun methodName(seed: Int, offset: Int, lengthSeed: Int): String {
            val table = NAME_TABLE
            // With lengthSeed 0, as in both callers, length is 1 and last is 0, so the loop never
            // reads the table and only the starting value is stored.
            val length = 1 - lengthSeed * 3
            var index = 4 - offset * 2
            var value = 99 - seed * 2
            val result = ByteArray(length)
            val last = length - 1
            if (table == null) {
                value = index - last
                index++
            }
            var position = 0
            result[position] = value.toByte()
            while (position != last) {
                value -= table!![index]
                index++
                position++
                result[position] = value.toByte()
            }
            // ISO_8859_1 maps each byte to the char with the same code, so the value keeps its
            // number.
            return String(result, Charsets.ISO_8859_1)
        }
    }
}
