package com.beldeto.swdk.domain.entities.event.reporting.enums

/**
 * Filter page type.
 */
enum class EventFilterType {
    USERS,
    BUILDING_ACCESSES
}
