/*
 * Turns OpenDoorRequestHelper.isSupportWiegand into a suspend (Credential, Sensor) -> Boolean
 * value bound to one helper instance, and every call goes directly to that helper.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The owner class, method name and JVM descriptor identify the target for reflection and equality
 * checks; the helper itself is kept as the bound receiver.
 */
internal class IsSupportWiegandReference(helper: Any) :
    FunctionReferenceImpl(3, helper, OpenDoorRequestHelper::class.java, "isSupportWiegand", "isSupportWiegand(Lcom/beldeto/swdk/domain/entities/credential/Credential;Lcom/beldeto/swdk/domain/entities/sensor/Sensor;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function3<Credential, Sensor, Continuation<Boolean>, Any?>, SuspendFunction {

    /**
     * Exceptions thrown by the helper reach the caller unchanged; a normal call returns the
     * Boolean or the suspension marker.
     */
    override fun invoke(credential: Credential, sensor: Sensor, continuation: Continuation<Boolean>): Any? =
        (receiver as OpenDoorRequestHelper).isSupportWiegand(credential, sensor, continuation)
}
