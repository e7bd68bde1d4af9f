/*
 * Presents OpenDoorRequestHelper.isRemainingSupportWiegand as a first-class suspend predicate over
 * a credential and a sensor, bound to a single helper. Each call is delegated straight to that
 * helper, and this type adds no state beyond the receiver.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The descriptor ends in an Object return because the helper's Boolean result may instead be the
 * suspension marker when the call suspends.
 */
internal class IsRemainingSupportWiegandReference(helper: Any) :
    FunctionReferenceImpl(3, helper, OpenDoorRequestHelper::class.java, "isRemainingSupportWiegand", "isRemainingSupportWiegand(Lcom/beldeto/swdk/domain/entities/credential/Credential;Lcom/beldeto/swdk/domain/entities/sensor/Sensor;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function3<Credential, Sensor, Continuation<Boolean>, Any?>, SuspendFunction {

    /**
     * Forwards the caller's continuation unchanged, so a suspended helper later resumes the caller
     * with true or false.
     */
    override fun invoke(credential: Credential, sensor: Sensor, continuation: Continuation<Boolean>): Any? =
        (receiver as OpenDoorRequestHelper).isRemainingSupportWiegand(credential, sensor, continuation)
}
