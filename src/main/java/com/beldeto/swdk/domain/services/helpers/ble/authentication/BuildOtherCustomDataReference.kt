/*
 * Wraps OpenDoorRequestHelper.buildOtherCustomData, bound to one helper instance, as a value that
 * can be passed around and called like a suspend function of credential, sensor and a Long that
 * yields a String. Each call forwards its arguments straight to the helper.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 4 counts the continuation along with the three real arguments, and the descriptor string
 * must match the helper method's JVM signature exactly.
 */
internal class BuildOtherCustomDataReference(helper: Any) :
    FunctionReferenceImpl(4, helper, OpenDoorRequestHelper::class.java, "buildOtherCustomData", "buildOtherCustomData(Lcom/beldeto/swdk/domain/entities/credential/Credential;Lcom/beldeto/swdk/domain/entities/sensor/Sensor;JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function4<Credential, Sensor, Long, Continuation<String>, Any?>, SuspendFunction {

    /**
     * The cast fails only here, at call time, since the constructor accepts Any; the Any? result
     * is either the String or the coroutine suspension marker.
     */
    override fun invoke(credential: Credential, sensor: Sensor, value: Long, continuation: Continuation<String>): Any? =
        (receiver as OpenDoorRequestHelper).buildOtherCustomData(credential, sensor, value, continuation)
}
