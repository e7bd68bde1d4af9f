/*
 * Decodes a JSON string into the reified type T with the Utility serializer. Null or empty input
 * returns null, and a failed decode prints its stack trace and also returns null.
 */
package com.beldeto.swdk.sharing.extensions

import com.beldeto.swdk.sharing.utils.Utility
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

inline fun <reified T> String?.jsonDecode(): T? {
    var value: T? = null
    if (!isNullOrEmpty()) {
        try {
            value = Utility.serializer.decodeFromString(Json.serializersModule.serializer(), this)
        } catch (e: Exception) {
            println(e.stackTraceToString())
        }
    }
    return value
}
