/*
 * Exposes the helper's buildLfCustomData as a bound suspend function value of (Credential, Sensor,
 * Long) -> String, for callers that take such a builder as a parameter.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BuildLfCustomDataReference(
    receiver: OpenDoorRequestHelper,
) : FunctionReferenceImpl(
    4,
    receiver,
    OpenDoorRequestHelper::class.java,
    "buildLfCustomData",
    "buildLfCustomData(Lcom/beldeto/swdk/domain/entities/credential/Credential;" +
        "Lcom/beldeto/swdk/domain/entities/sensor/Sensor;" +
        "J" +
        "Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), suspend (Credential, Sensor, Long) -> String {
    /**
     * Forwards all three arguments to the bound helper; the cast holds because the constructor
     * accepts only an OpenDoorRequestHelper as receiver.
     */
    override suspend operator fun invoke(
        credential: Credential,
        sensor: Sensor,
        timestamp: Long,
    ): String = (receiver as OpenDoorRequestHelper).buildLfCustomData(credential, sensor, timestamp)
}
