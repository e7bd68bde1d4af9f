/*
 * Exposes the helper's isOtherCustom check as a bound suspend predicate over a credential and
 * sensor, usable wherever a (Credential, Sensor) -> Boolean function is expected.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 3 counts the credential, the sensor and the continuation that a suspend call takes at
 * runtime.
 */
internal class IsOtherCustomReference(
    receiver: OpenDoorRequestHelper,
) : FunctionReferenceImpl(
    3,
    receiver,
    OpenDoorRequestHelper::class.java,
    "isOtherCustom",
    "isOtherCustom(Lcom/beldeto/swdk/domain/entities/credential/Credential;" +
        "Lcom/beldeto/swdk/domain/entities/sensor/Sensor;" +
        "Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), suspend (Credential, Sensor) -> Boolean {
    override suspend operator fun invoke(
        credential: Credential,
        sensor: Sensor,
    ): Boolean = (receiver as OpenDoorRequestHelper).isOtherCustom(credential, sensor)
}
