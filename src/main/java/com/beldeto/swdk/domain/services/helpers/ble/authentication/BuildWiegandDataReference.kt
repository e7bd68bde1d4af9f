/*
 * Exposes the helper's buildWiegandData as a bound suspend function value of (Credential, Sensor,
 * Long) -> String, for callers that take such a builder as a parameter.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BuildWiegandDataReference(
    receiver: OpenDoorRequestHelper,
) : FunctionReferenceImpl(
    4,
    receiver,
    OpenDoorRequestHelper::class.java,
    "buildWiegandData",
    "buildWiegandData(Lcom/beldeto/swdk/domain/entities/credential/Credential;" +
        "Lcom/beldeto/swdk/domain/entities/sensor/Sensor;" +
        "J" +
        "Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), suspend (Credential, Sensor, Long) -> String {
    /**
     * Forwards to the bound helper; the cast holds since the constructor accepts only an
     * OpenDoorRequestHelper as receiver.
     */
    override suspend operator fun invoke(
        credential: Credential,
        sensor: Sensor,
        timestamp: Long,
    ): String = (receiver as OpenDoorRequestHelper).buildWiegandData(credential, sensor, timestamp)
}
