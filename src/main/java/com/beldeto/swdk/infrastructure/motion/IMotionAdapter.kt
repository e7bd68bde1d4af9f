package com.beldeto.swdk.infrastructure.motion

import com.beldeto.swdk.infrastructure.base.IInfraBase

/**
 * Contract for shake detection: startMotion begins listening, stopMotion ends it, and
 * registerOnShaken sets the handler a detected shake invokes.
 */
interface IMotionAdapter : IInfraBase {
    /**
     * Start listening to motion events.
     * */
    fun startMotion()

    /**
     * Stop listening to motion events.
     * Remember to stop the motion when all of motion is not required and triggered.
     * ```
     * startMotion()
     * onShaked = {
     *     stopMotion()
     * }
     * ```
     * */
    fun stopMotion()

    /**
     * On a shaked action, call an [onShake] function passed in argument.
     * @param onShake the function to be called when a shaked action is done.
     * */
    fun registerOnShaken(onShake: () -> Unit)
}
