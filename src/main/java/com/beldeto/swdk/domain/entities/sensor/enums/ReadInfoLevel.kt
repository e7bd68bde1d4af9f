/*
 * Enumerates four read-info levels with no attached values.
 */
package com.beldeto.swdk.domain.entities.sensor.enums

enum class ReadInfoLevel {
    Config,
    Service,
    Extend,
    Update
}
