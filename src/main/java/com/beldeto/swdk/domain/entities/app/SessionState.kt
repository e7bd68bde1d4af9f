/*
 * Session lifecycle states: Idle, then Initialized as Started, Valid or Invalid.
 */
package com.beldeto.swdk.domain.entities.app

sealed class SessionState {
    data object Idle : SessionState()
    sealed class Initialized : SessionState(){
        data object Started : Initialized()
        data object Valid : Initialized()
        data object Invalid : Initialized()
    }
}
