/*
 * Three reporting modes, None, Online and Offline, with no extra data.
 */
package com.beldeto.swdk.domain.entities.event.reporting.enums

enum class SdkMode {
    None, Online, Offline
}
