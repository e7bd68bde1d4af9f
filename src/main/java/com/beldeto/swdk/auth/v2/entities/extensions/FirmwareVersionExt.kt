/*
 * Formats a firmware version as dotted text, e.g. major 1, minor 2, build 300 gives "1.2.300".
 */
package com.beldeto.swdk.auth.v2.entities.extensions

import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion

object FirmwareVersionExt {
    fun FirmwareVersion.getVersionDescription(): String {
        return "$major.$minor.$buildNumber"
    }
}
