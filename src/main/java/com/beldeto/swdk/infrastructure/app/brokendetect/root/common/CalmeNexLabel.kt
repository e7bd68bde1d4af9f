/*
 * Holds eight optional string values, one for each named check such as root, debug, xposed or vpn.
 * Each starts as null and the class can be serialized with kotlinx.serialization.
 */
package com.beldeto.swdk.infrastructure.app.brokendetect.root.common

import kotlinx.serialization.Serializable

@Serializable
class CalmeNexLabel {
    var root: String? = null
    var debug: String? = null
    var multiple: String? = null
    var xposed: String? = null
    var magisk: String? = null
    var hook: String? = null
    var emulator: String? = null
    var vpn: String? = null
}
