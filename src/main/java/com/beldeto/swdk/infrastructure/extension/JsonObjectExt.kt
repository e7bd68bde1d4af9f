/*
 * Parses text into a JSON object and reads typed primitive values from it by key, giving null
 * instead of throwing when the text is not a JSON object or a value is missing or of another type.
 * Callers bring the companion's extension functions into scope, parse with toJsonObject, then call
 * the getters on the result.
 */
package com.beldeto.swdk.infrastructure.extension

import com.beldeto.swdk.utils.extensions.StringExt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

internal class JsonObjectExt {
    companion object {

        private val serializer = Json {
            ignoreUnknownKeys = true
        }

        fun String.toJsonObject(): JsonObject? {
            // Parse errors and non-object roots both end as null: "[1]" parses, but toObj turns it
            // into null.
            return runCatching {
                serializer.parseToJsonElement(this).toObj()
            }.getOrNull()
        }

        fun JsonObject.getStr(key: String): String? {
            // An absent key or a JSON null gives null, but an object or array value makes
            // jsonPrimitive throw.
            val myValue = this[key]?.jsonPrimitive?.contentOrNull

            if (myValue.isNullOrEmpty())
                return myValue

            // remove surrounding "
            var cleanStr = if (myValue.startsWith("\"") && myValue.endsWith("\""))
                // When the content itself is wrapped in quote characters, the first quote is
                // removed here and the last index is passed to StringExt.replaceAt.
                myValue.replaceFirst("\"", "").let { str ->
                    with(StringExt) { str.replaceAt("\"", "", str.length - 1) }
                }
            else
                myValue

            return cleanStr
        }

        fun JsonObject.getInt(key: String): Int? {
            return this[key]?.jsonPrimitive?.intOrNull
        }

        fun JsonObject.getBool(key: String): Boolean? {
            return this[key]?.jsonPrimitive?.booleanOrNull
        }

        fun JsonObject.getLong(key: String): Long? {
            return this[key]?.jsonPrimitive?.longOrNull
        }

        fun JsonObject.getDouble(key: String): Double? {
            return this[key]?.jsonPrimitive?.doubleOrNull
        }

        fun JsonElement.toObj(): JsonObject? {
            return runCatching {
                jsonObject
            }.getOrNull()
        }
    }
}
