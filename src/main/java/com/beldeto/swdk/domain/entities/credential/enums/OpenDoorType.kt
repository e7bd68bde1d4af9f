/*
 * Enumerates the three door-opening modes: Auto, Manual and Shake.
 */
package com.beldeto.swdk.domain.entities.credential.enums

enum class OpenDoorType {
    Auto, Manual, Shake
}
