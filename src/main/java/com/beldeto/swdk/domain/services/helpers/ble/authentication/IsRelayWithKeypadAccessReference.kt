/*
 * Exposes the helper's isRelayWithKeypadAccess check as a bound suspend predicate over a
 * credential and sensor, usable wherever a (Credential, Sensor) -> Boolean function is expected.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The descriptor lists the continuation after both declared parameters and gives Object as the
 * return, matching how a suspend Boolean function is called at runtime.
 */
internal class IsRelayWithKeypadAccessReference(
    receiver: OpenDoorRequestHelper,
) : FunctionReferenceImpl(
    3,
    receiver,
    OpenDoorRequestHelper::class.java,
    "isRelayWithKeypadAccess",
    "isRelayWithKeypadAccess(Lcom/beldeto/swdk/domain/entities/credential/Credential;" +
        "Lcom/beldeto/swdk/domain/entities/sensor/Sensor;" +
        "Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), suspend (Credential, Sensor) -> Boolean {
    override suspend operator fun invoke(
        credential: Credential,
        sensor: Sensor,
    ): Boolean = (receiver as OpenDoorRequestHelper).isRelayWithKeypadAccess(credential, sensor)
}
