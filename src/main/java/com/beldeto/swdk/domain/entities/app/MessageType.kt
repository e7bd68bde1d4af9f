/*
 * Severity levels for an AppEvent; None is the event's default.
 */
package com.beldeto.swdk.domain.entities.app

enum class MessageType {
    None,
    Info,
    Warning,
    Error
}
