/*
 * Gives OpenDoorRequestHelper.buildV2WithRelayLockAndOutputData the form of a suspend (Credential,
 * Sensor, Long) -> String value bound to one helper instance. It holds no state besides that
 * receiver, and every call is delegated to it unchanged.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Two such references compare equal when owner, name, signature and bound receiver match, so
 * separate instances over one helper behave alike as keys.
 */
internal class BuildV2WithRelayLockAndOutputDataReference(helper: Any) :
    FunctionReferenceImpl(4, helper, OpenDoorRequestHelper::class.java, "buildV2WithRelayLockAndOutputData", "buildV2WithRelayLockAndOutputData(Lcom/beldeto/swdk/domain/entities/credential/Credential;Lcom/beldeto/swdk/domain/entities/sensor/Sensor;JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function4<Credential, Sensor, Long, Continuation<String>, Any?>, SuspendFunction {

    /**
     * Delegates with the same continuation, so the helper decides whether to finish at once with a
     * String or suspend and resume later.
     */
    override fun invoke(credential: Credential, sensor: Sensor, value: Long, continuation: Continuation<String>): Any? =
        (receiver as OpenDoorRequestHelper).buildV2WithRelayLockAndOutputData(credential, sensor, value, continuation)
}
