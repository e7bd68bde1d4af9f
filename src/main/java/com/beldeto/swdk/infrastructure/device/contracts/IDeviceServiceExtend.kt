/*
 * Lets callers supply how UDID strings are generated from a JSON object or a package name.
 */
package com.beldeto.swdk.infrastructure.device.contracts

import kotlinx.serialization.json.JsonObject

interface IDeviceServiceExtend {
    open fun generateUDID(jsonObject: JsonObject, appPackageName: String): String


    open fun generateExtraUDID(packageName: String): String
}
