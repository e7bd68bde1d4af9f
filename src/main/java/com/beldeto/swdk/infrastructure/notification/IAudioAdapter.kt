/*
 * Contract for two device feedback signals: a sound and a vibration.
 */
package com.beldeto.swdk.infrastructure.notification

import com.beldeto.swdk.infrastructure.base.IInfraBase

interface IAudioAdapter : IInfraBase {
    fun sound()
    fun vibrate()
}
