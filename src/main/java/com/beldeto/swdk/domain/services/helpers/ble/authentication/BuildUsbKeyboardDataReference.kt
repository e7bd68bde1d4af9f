/*
 * Exposes the helper's buildUsbKeyboardData as a bound suspend function value of (Credential,
 * Sensor, Long) -> String, for callers that take such a builder as a parameter.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * In the descriptor, J stands for the Long parameter and the suspend result appears as Object
 * after the continuation parameter.
 */
internal class BuildUsbKeyboardDataReference(
    receiver: OpenDoorRequestHelper,
) : FunctionReferenceImpl(
    4,
    receiver,
    OpenDoorRequestHelper::class.java,
    "buildUsbKeyboardData",
    "buildUsbKeyboardData(Lcom/beldeto/swdk/domain/entities/credential/Credential;" +
        "Lcom/beldeto/swdk/domain/entities/sensor/Sensor;" +
        "J" +
        "Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), suspend (Credential, Sensor, Long) -> String {
    override suspend operator fun invoke(
        credential: Credential,
        sensor: Sensor,
        timestamp: Long,
    ): String = (receiver as OpenDoorRequestHelper).buildUsbKeyboardData(credential, sensor, timestamp)
}
