/*
 * Exposes the helper's buildRelayWithKeypadAccessData as a bound suspend function value of
 * (Credential, Sensor, Long) -> String, so it can be handed to code that expects a builder of that
 * shape.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BuildRelayWithKeypadAccessDataReference(
    receiver: OpenDoorRequestHelper,
) : FunctionReferenceImpl(
    4,
    receiver,
    OpenDoorRequestHelper::class.java,
    "buildRelayWithKeypadAccessData",
    "buildRelayWithKeypadAccessData(Lcom/beldeto/swdk/domain/entities/credential/Credential;" +
        "Lcom/beldeto/swdk/domain/entities/sensor/Sensor;" +
        "J" +
        "Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), suspend (Credential, Sensor, Long) -> String {
    /**
     * Forwards the arguments unchanged to the helper captured at construction and returns its
     * String as is; the cast holds because the constructor takes only an OpenDoorRequestHelper.
     */
    override suspend operator fun invoke(
        credential: Credential,
        sensor: Sensor,
        timestamp: Long,
    ): String =
        (
            receiver as OpenDoorRequestHelper
        ).buildRelayWithKeypadAccessData(credential, sensor, timestamp)
}
