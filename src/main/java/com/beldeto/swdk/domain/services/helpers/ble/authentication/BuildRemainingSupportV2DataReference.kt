/*
 * Lets OpenDoorRequestHelper.buildRemainingSupportV2Data be handed around as a suspend
 * (Credential, Sensor, Long) -> String value bound to one helper. Calling it passes credential,
 * sensor, the Long and the caller's continuation to that helper unchanged.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The SuspendFunction marker lets coroutine code call this Function4 as a suspend lambda; owner,
 * name and descriptor identify the target for reflection and equality.
 */
internal class BuildRemainingSupportV2DataReference(helper: Any) :
    FunctionReferenceImpl(4, helper, OpenDoorRequestHelper::class.java, "buildRemainingSupportV2Data", "buildRemainingSupportV2Data(Lcom/beldeto/swdk/domain/entities/credential/Credential;Lcom/beldeto/swdk/domain/entities/sensor/Sensor;JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function4<Credential, Sensor, Long, Continuation<String>, Any?>, SuspendFunction {

    /**
     * With value 7L the helper receives exactly 7L; a suspended call returns the suspension marker
     * and later resumes the continuation with the String.
     */
    override fun invoke(credential: Credential, sensor: Sensor, value: Long, continuation: Continuation<String>): Any? =
        (receiver as OpenDoorRequestHelper).buildRemainingSupportV2Data(credential, sensor, value, continuation)
}
