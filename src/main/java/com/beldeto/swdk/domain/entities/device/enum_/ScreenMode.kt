/*
 * Names the two screen orientations, Landscape and Portrait.
 */
package com.beldeto.swdk.domain.entities.device.enum_

enum class ScreenMode {
    Landscape, Portrait;
}
