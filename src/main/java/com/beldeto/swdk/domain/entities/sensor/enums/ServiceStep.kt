/*
 * Enumerates service stages, including Success and Failed outcomes.
 */
package com.beldeto.swdk.domain.entities.sensor.enums

enum class ServiceStep {
    None,
    Connecting,
    SupportTags,
    Resetting,
    Reboot,
    Injecting,
    Success,
    Failed;
}
