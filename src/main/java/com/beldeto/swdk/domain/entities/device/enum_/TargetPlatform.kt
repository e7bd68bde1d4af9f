/*
 * Lists device platforms. Three entries override toString with display text, while Simulator and
 * Android print their constant names.
 */
package com.beldeto.swdk.domain.entities.device.enum_

enum class TargetPlatform {
    IPhone {
        override fun toString() = "iPhone"
    },
    IPad {
        override fun toString() = "iPad"
    },
    IPod {
        override fun toString() = "iPod"
    },
    Simulator,
    Android,
}
