/*
 * Wraps OpenDoorRequestHelper.isV2WithRelayLock as a suspend (Credential, Sensor) -> Boolean value
 * bound to one helper, and each invocation forwards directly to that helper.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Two references to the same helper compare equal because owner, name, signature and bound
 * receiver all match.
 */
internal class IsV2WithRelayLockReference(helper: Any) :
    FunctionReferenceImpl(3, helper, OpenDoorRequestHelper::class.java, "isV2WithRelayLock", "isV2WithRelayLock(Lcom/beldeto/swdk/domain/entities/credential/Credential;Lcom/beldeto/swdk/domain/entities/sensor/Sensor;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function3<Credential, Sensor, Continuation<Boolean>, Any?>, SuspendFunction {

    /**
     * Casts the receiver and delegates, returning either the Boolean result or the suspension
     * marker when the helper suspends.
     */
    override fun invoke(credential: Credential, sensor: Sensor, continuation: Continuation<Boolean>): Any? =
        (receiver as OpenDoorRequestHelper).isV2WithRelayLock(credential, sensor, continuation)
}
