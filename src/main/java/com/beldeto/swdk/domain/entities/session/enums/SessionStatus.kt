/*
 * Lists four session states: Normal, Unknown, and two reset variants.
 */
package com.beldeto.swdk.domain.entities.session.enums

enum class SessionStatus{
    Normal,
    Unknown,

    ResetByPasscode,
    ResetByCorruptedDatabase
}
