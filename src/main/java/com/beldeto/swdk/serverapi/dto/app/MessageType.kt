/*
 * Severity levels for AppEvent.type, where None is the default.
 */
package com.beldeto.swdk.serverapi.dto.app

enum class MessageType {
    None,
    Info,
    Warning,
    Error
}
