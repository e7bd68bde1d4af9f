/*
 * Wraps OpenDoorRequestHelper.isRemainingSupportV2, bound to one helper instance, as a suspend
 * (Credential, Sensor) -> Boolean value. Calling it forwards credential, sensor and the caller's
 * continuation to that helper with no other work.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 3 counts the Continuation as well as credential and sensor; the SuspendFunction marker
 * lets coroutine code call this Function3 as a suspend lambda.
 */
internal class IsRemainingSupportV2Reference(helper: Any) :
    FunctionReferenceImpl(3, helper, OpenDoorRequestHelper::class.java, "isRemainingSupportV2", "isRemainingSupportV2(Lcom/beldeto/swdk/domain/entities/credential/Credential;Lcom/beldeto/swdk/domain/entities/sensor/Sensor;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function3<Credential, Sensor, Continuation<Boolean>, Any?>, SuspendFunction {

    /**
     * The result is a Boolean or the suspension marker; if the receiver is not an
     * OpenDoorRequestHelper, ClassCastException is thrown at this point.
     */
    override fun invoke(credential: Credential, sensor: Sensor, continuation: Continuation<Boolean>): Any? =
        (receiver as OpenDoorRequestHelper).isRemainingSupportV2(credential, sensor, continuation)
}
