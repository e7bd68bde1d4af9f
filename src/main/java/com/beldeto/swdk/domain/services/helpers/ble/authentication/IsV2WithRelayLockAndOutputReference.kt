/*
 * Lets OpenDoorRequestHelper.isV2WithRelayLockAndOutput be passed around as a suspend predicate
 * over credential and sensor, bound to one helper instance. Invoking it delegates to that helper
 * with the same arguments and continuation and adds no logic of its own.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Accepts Any as the helper, so the type is not checked until invoke runs; arity 3 includes the
 * Continuation parameter.
 */
internal class IsV2WithRelayLockAndOutputReference(helper: Any) :
    FunctionReferenceImpl(3, helper, OpenDoorRequestHelper::class.java, "isV2WithRelayLockAndOutput", "isV2WithRelayLockAndOutput(Lcom/beldeto/swdk/domain/entities/credential/Credential;Lcom/beldeto/swdk/domain/entities/sensor/Sensor;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function3<Credential, Sensor, Continuation<Boolean>, Any?>, SuspendFunction {

    /**
     * A helper that suspends returns the suspension marker here and later resumes the continuation
     * with the Boolean answer.
     */
    override fun invoke(credential: Credential, sensor: Sensor, continuation: Continuation<Boolean>): Any? =
        (receiver as OpenDoorRequestHelper).isV2WithRelayLockAndOutput(credential, sensor, continuation)
}
