/*
 * Delivers SDK events to callbacks supplied by the app. submitEventToUI is the shared gate: unless
 * forced, it drops events while AppHelper.isSleeping is set, and otherwise it runs the action
 * through startCoroutineNewScope on Dispatchers.Main. AccessRule forwards access-rule events with
 * forced delivery, and hands passcode responses to coroutines suspended in waitPasscodeResponse,
 * keeping the latest one briefly. OpenDoorResult sends authentication results out to keyed
 * listeners and forwards credential connection events.
 */
package com.beldeto.swdk.domain.services.helpers.app

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.ble.adapter.CredentialConnectionEvent
import com.beldeto.swdk.domain.entities.configuration.enums.PasscodeResponse
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.enums.AccessRuleAction
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.native_.AtomicRef

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

object UIEventsManager : Base() {

    fun submitEventToUI(isForce: Boolean = false, action: () -> Unit) {
        // Events dropped here are not queued or replayed later.
        if (AppHelper.isSleeping.value && !isForce) {
            Log.d(this@UIEventsManager, "App is in background, don't send authentication event to app")
        } else {
            this.startCoroutineNewScope(Dispatchers.Main, this) {
                action()
            }
        }
    }

    object AccessRule {
        private val accessRuleEvent: AtomicRef<((Credential, Sensor, AccessRuleAction) -> Unit)?> = AtomicRef(null)
        /**
         * Holds one single-use channel for each caller suspended in waitPasscodeResponse; every
         * submitPasscodeEvent empties the list.
         */
        private val validatePasscodeEvents: ArrayList<Channel<PasscodeResponse>> = ArrayList()
        var lastResponse: PasscodeResponse? = null
            private set
        /**
         * Counts submissions, so a delayed clear removes lastResponse only if no newer response
         * has arrived.
         */
        private var responseSeq: Long = 0L

        fun setAccessRuleListener(listener: ((Credential, Sensor, AccessRuleAction) -> Unit)?) {
            this.accessRuleEvent.value = listener
        }

        fun showAccessRuleEvent(credential: Credential, sensor: Sensor, action: AccessRuleAction): Boolean{
            val event = this.accessRuleEvent.value
            if(null != event){
                submitEventToUI(true){
                    event.invoke(credential, sensor, action)
                }
                // True means a listener existed and delivery was scheduled, not that the listener
                // has already run.
                return true
            }
            return false
        }

        fun submitPasscodeEvent(event: PasscodeResponse) {
            lastResponse = event
            // Example: responses at 0 s and 2 s get seq 1 and 2. The first timer fires at 3 s,
            // sees responseSeq 2 and keeps the newer response, which the second timer clears at 5
            // s.
            val seq = ++responseSeq
            //Notify waiting receivers
            validatePasscodeEvents.forEach {
                // Each channel has capacity 1 and gets only this value, so trySend succeeds even
                // for a waiter that has not yet resumed.
                it.trySend(event)
            }
            // After clearing, a caller that starts waiting later gets the next submission, not
            // this one.
            validatePasscodeEvents.clear()
            //Remove the last response in 3s
            startCoroutine {
                delay(3000L)
                if (seq == responseSeq) lastResponse = null
            }
        }

        suspend fun waitPasscodeResponse(): PasscodeResponse {
            // Registered before suspending, so the next submitPasscodeEvent reaches this caller.
            val channel = Channel<PasscodeResponse>(1)
            validatePasscodeEvents.add(channel)
            return channel.receive()
        }
    }

    object OpenDoorResult{
        /**
         * Insertion-ordered, so listeners run in the order their keys were first added; setting an
         * existing key replaces its callback without moving it.
         */
        private val authEvents = LinkedHashMap<String, AtomicRef<((AuthenticationResult)-> Unit)?>>()
        private var credentialConnectEvent: ((CredentialConnectionEvent)-> Unit)? = null
        /**
         * Never changed from true, so authentication results always bypass the sleeping check.
         */
        private var isForceCallBackEvent: Boolean = true

        fun setAuthEvent(key: String, event: ((AuthenticationResult)-> Unit)?) {
            if(event ==null) authEvents.remove(key)
            else authEvents[key] = AtomicRef(event)
        }

        fun setCredentialConnectEvent(event: ((CredentialConnectionEvent)-> Unit)?) {
            credentialConnectEvent = event
        }

        fun submitAuthResult(result: AuthenticationResult) {
            submitEventToUI(isForceCallBackEvent) {
                Log.d(this@OpenDoorResult, "submitLeashingAuthResult -> $result")
                authEvents.forEach {
                    // The map is read when the action runs on the main dispatcher, not when
                    // submitAuthResult is called.
                    it.value.value?.invoke(result)
                }
            }
        }

        fun submitCredentialConnectEvent(event: CredentialConnectionEvent) {
            // Not forced, so these events are dropped while the app is sleeping.
            submitEventToUI {
                Log.d(this@OpenDoorResult, "submitCredentialConnectEvent -> event:$event")
                credentialConnectEvent?.invoke(event)
            }
        }
    }
}
