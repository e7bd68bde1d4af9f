/*
 * Converts arbitrary objects and lists into React Native bridge maps and arrays. Each input is
 * serialized to JSON with Gson, that text is parsed back through org.json, and the parsed tree is
 * walked recursively. The two public entry points differ only in whether the root is parsed as a
 * JSONObject or a JSONArray. Both then hand off to the mutually recursive private converters,
 * which copy each node into a native writable container according to its runtime type.
 */
package com.ixrovex

import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

class Utils {

    companion object {
        /**
         * The JSONObject constructor throws if o serializes to something other than a JSON object,
         * such as a list or a bare string.
         */
        fun objectToWritableMap(o: Any): WritableMap {
            val jsonObj = JSONObject(
                Gson().toJson(
                    o
                )
            )
            return convertJsonToMap(jsonObj)
        }

        fun <T> arrayToWritableArray(arr: ArrayList<T>): WritableArray {
            return convertJsonToArray(
                JSONArray(
                    Gson().toJson(
                        arr
                    )
                )
            )
        }

        private fun convertJsonToMap(jsonObject: JSONObject): WritableMap {
            val map: WritableMap = WritableNativeMap()
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // org.json yields an Integer for whole numbers that fit in an int and a Long for
                // larger ones, so a value like 3000000000 matches no numeric branch and is stored
                // as the string "3000000000".
                when (val value = jsonObject.get(key)) {
                    is JSONObject -> map.putMap(key, convertJsonToMap(value))
                    is JSONArray -> map.putArray(key, convertJsonToArray(value))
                    is Boolean -> map.putBoolean(key, value)
                    is Int -> map.putInt(key, value)
                    is Double -> map.putDouble(key, value)
                    else -> map.putString(key, value.toString())
                }
            }
            return map
        }

        private fun convertJsonToArray(jsonArray: JSONArray): WritableArray {
            val array: WritableArray = WritableNativeArray()
            // Each index gets the same type branching as convertJsonToMap, so element order is
            // preserved.
            for (i in 0 until jsonArray.length()) {
                when (val value = jsonArray.get(i)) {
                    is JSONObject -> array.pushMap(convertJsonToMap(value))
                    is JSONArray -> array.pushArray(convertJsonToArray(value))
                    is Boolean -> array.pushBoolean(value)
                    is Int -> array.pushInt(value)
                    is Double -> array.pushDouble(value)
                    else -> array.pushString(value.toString())
                }
            }
            return array
        }
    }
}
