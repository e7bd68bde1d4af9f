/*
 * Internal, so visible only within its module; it lists Idle through Received, plus Error.
 */
package com.beldeto.swdk.auth.v2.entities.adapter.enums

internal enum class State {
    Idle,
    Sending,
    Sent,
    Receiving,
    Received,
    Error
}
