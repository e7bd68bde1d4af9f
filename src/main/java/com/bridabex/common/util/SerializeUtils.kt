/*
 * Converts between objects and Data byte wrappers through one lazily created Gson instance.
 * serialize writes the object's JSON text as bytes. The deserialize overloads decode the bytes in
 * the given charset, UTF-8 by default. They then parse the text with either a TypeToken, which
 * keeps generic type arguments, or a plain Class.
 */
package com.bridabex.common.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bridabex.common.model.Data
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class SerializeUtils {
    companion object {
        private val gson by lazy { Gson() }

        @JvmStatic
        @JvmOverloads
        fun <T : Any> deserialize(
                data: Data,
                type: TypeToken<T>,
                charset: Charset = StandardCharsets.UTF_8
        ): T =
                gson.fromJson<T>(
                        String(data.value, charset),
                        type.type)

        @JvmStatic
        @JvmOverloads
        fun <T : Any> deserialize(
                data: Data,
                clazz: Class<T>,
                charset: Charset = StandardCharsets.UTF_8
        ): T =
                gson.fromJson<T>(
                        String(data.value, charset),
                        clazz)

        /**
         * The object's JSON text is encoded in the given charset, UTF-8 by default.
         */
        @JvmStatic
        @JvmOverloads
        fun serialize(value: Any, charset: Charset = StandardCharsets.UTF_8): Data =
                Data(gson.toJson(value).toByteArray(charset))
    }
}
