/*
 * Exposes OpenDoorRequestHelper.buildV2WithRelayLockData as a callable suspend value bound to one
 * helper, accepting credential, sensor and a Long and producing a String. Each invocation hands
 * those arguments and the caller's continuation to the helper.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 4 and the descriptor must both match the helper method, including the trailing
 * Continuation that stands for the suspend call's String result.
 */
internal class BuildV2WithRelayLockDataReference(helper: Any) :
    FunctionReferenceImpl(4, helper, OpenDoorRequestHelper::class.java, "buildV2WithRelayLockData", "buildV2WithRelayLockData(Lcom/beldeto/swdk/domain/entities/credential/Credential;Lcom/beldeto/swdk/domain/entities/sensor/Sensor;JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function4<Credential, Sensor, Long, Continuation<String>, Any?>, SuspendFunction {

    /**
     * Casts the stored receiver back to the helper type and returns whatever it gives: the
     * finished String or the suspension marker.
     */
    override fun invoke(credential: Credential, sensor: Sensor, value: Long, continuation: Continuation<String>): Any? =
        (receiver as OpenDoorRequestHelper).buildV2WithRelayLockData(credential, sensor, value, continuation)
}
