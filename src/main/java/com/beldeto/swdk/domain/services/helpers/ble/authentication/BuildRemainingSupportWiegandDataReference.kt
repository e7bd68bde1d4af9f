/*
 * Represents OpenDoorRequestHelper.buildRemainingSupportWiegandData as a callable suspend value
 * bound to a single helper object. Callers see a function of credential, sensor and a Long that
 * produces a String, and every invocation is forwarded to the bound helper without any extra
 * logic.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The helper is stored as the bound receiver; arity 4 includes the Continuation parameter that
 * carries the String result back to the caller.
 */
internal class BuildRemainingSupportWiegandDataReference(helper: Any) :
    FunctionReferenceImpl(4, helper, OpenDoorRequestHelper::class.java, "buildRemainingSupportWiegandData", "buildRemainingSupportWiegandData(Lcom/beldeto/swdk/domain/entities/credential/Credential;Lcom/beldeto/swdk/domain/entities/sensor/Sensor;JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function4<Credential, Sensor, Long, Continuation<String>, Any?>, SuspendFunction {

    /**
     * A receiver that is not an OpenDoorRequestHelper throws ClassCastException here; otherwise
     * the helper's return, a String or the suspension marker, is returned unchanged.
     */
    override fun invoke(credential: Credential, sensor: Sensor, value: Long, continuation: Continuation<String>): Any? =
        (receiver as OpenDoorRequestHelper).buildRemainingSupportWiegandData(credential, sensor, value, continuation)
}
