/*
 * Exposes the helper's buildRelayLockData as a bound suspend function value of (Credential,
 * Sensor, Long) -> String that can be passed around like any other lambda.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 4 counts the three declared parameters plus the continuation that the descriptor lists
 * last, which is why its return type reads as Object.
 */
internal class BuildRelayLockDataReference(
    receiver: OpenDoorRequestHelper,
) : FunctionReferenceImpl(
    4,
    receiver,
    OpenDoorRequestHelper::class.java,
    "buildRelayLockData",
    "buildRelayLockData(Lcom/beldeto/swdk/domain/entities/credential/Credential;" +
        "Lcom/beldeto/swdk/domain/entities/sensor/Sensor;" +
        "J" +
        "Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), suspend (Credential, Sensor, Long) -> String {
    override suspend operator fun invoke(
        credential: Credential,
        sensor: Sensor,
        timestamp: Long,
    ): String = (receiver as OpenDoorRequestHelper).buildRelayLockData(credential, sensor, timestamp)
}
