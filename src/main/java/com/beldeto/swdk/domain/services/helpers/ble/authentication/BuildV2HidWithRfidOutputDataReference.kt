/*
 * Packages OpenDoorRequestHelper.buildV2HidWithRfidOutputData as a first-class suspend function
 * bound to one helper, taking a credential, a sensor and a Long and producing a String. Invoking
 * it does nothing but delegate to that helper with the same arguments and continuation.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The descriptor names the parameters Credential, Sensor, primitive long and Continuation with an
 * Object return, which is how a suspend method that returns String appears on the JVM.
 */
internal class BuildV2HidWithRfidOutputDataReference(helper: Any) :
    FunctionReferenceImpl(4, helper, OpenDoorRequestHelper::class.java, "buildV2HidWithRfidOutputData", "buildV2HidWithRfidOutputData(Lcom/beldeto/swdk/domain/entities/credential/Credential;Lcom/beldeto/swdk/domain/entities/sensor/Sensor;JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function4<Credential, Sensor, Long, Continuation<String>, Any?>, SuspendFunction {

    /**
     * The Long is unboxed to the helper's primitive long parameter; any exception thrown by the
     * helper propagates to the caller as is.
     */
    override fun invoke(credential: Credential, sensor: Sensor, value: Long, continuation: Continuation<String>): Any? =
        (receiver as OpenDoorRequestHelper).buildV2HidWithRfidOutputData(credential, sensor, value, continuation)
}
