/*
 * Exposes the helper's isUsbKeyboard check as a bound suspend predicate over a credential and
 * sensor, usable wherever a (Credential, Sensor) -> Boolean function is expected.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlin.jvm.internal.FunctionReferenceImpl

internal class IsUsbKeyboardReference(
    receiver: OpenDoorRequestHelper,
) : FunctionReferenceImpl(
    3,
    receiver,
    OpenDoorRequestHelper::class.java,
    "isUsbKeyboard",
    "isUsbKeyboard(Lcom/beldeto/swdk/domain/entities/credential/Credential;" +
        "Lcom/beldeto/swdk/domain/entities/sensor/Sensor;" +
        "Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), suspend (Credential, Sensor) -> Boolean {
    /**
     * Forwards both arguments to the helper stored at construction and returns its Boolean answer
     * unchanged.
     */
    override suspend operator fun invoke(
        credential: Credential,
        sensor: Sensor,
    ): Boolean = (receiver as OpenDoorRequestHelper).isUsbKeyboard(credential, sensor)
}
