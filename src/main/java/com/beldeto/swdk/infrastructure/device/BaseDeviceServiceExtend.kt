package com.beldeto.swdk.infrastructure.device

import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.MD5
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.ASCII
import com.beldeto.swdk.infrastructure.device.contracts.IDeviceServiceExtend
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * An implementation of the `IDeviceServiceExtend` interface that provides functionality
 * to generate an extra UDID, specific to its own implementation details.
 */
class BaseDeviceServiceExtend : IDeviceServiceExtend {

    /**
     * Generates an extra unique device identifier (UDID) based on the provided package name.
     *
     * @param packageName The package name of the application for which the extra UDID is generated.
     * @return A string representing the extra UDID, derived from the uppercase hexadecimal representation
     *         of the MD5 hash of the ASCII-encoded package name.
     */
    override fun generateExtraUDID(
        packageName: String
    ): String {
        // The result is the MD5 of the package name's ASCII bytes as upper-case hex, always 32
        // characters, so the same package name always yields the same extra UDID.
        return MD5.digest(ASCII(packageName)).hexUpper
    }

    /**
     * Generates a unique device identifier (UDID) based on the provided information and package name.
     *
     * @param jsonObject The base information containing key-value pairs to derive the UDID.
     * @param appPackageName The package name of the application requesting the UDID generation.
     * @return A string representing the generated UDID based on the provided information.
     */
    override fun generateUDID(
        jsonObject: JsonObject,
        appPackageName: String
    ): String {
        // The package name is added only when it is non-empty and the key is absent. An existing
        // "app_package_name" is never overwritten, and an empty name leaves the input as it is.
        return if (appPackageName.isNotEmpty() && !jsonObject.containsKey("app_package_name")) {
            // The input object is read-only, so it is copied into a new object with the extra key.
            val newInfo = buildJsonObject {
                jsonObject.forEach { (key, jsonElement) ->
                    put(key, jsonElement)
                }
                // Added after the copied keys, so it comes last in the serialized text.
                put("app_package_name", appPackageName)
            }
            return newInfo.toString()
        } else {
            // The UDID is the JSON text itself, not a hash of it.
            jsonObject.toString()
        }
    }
}
