/*
 * Sets the shared stop flag to true, then calls the stop action with false.
 */
package com.beldeto.swdk.domain.services.implementations

import kotlin.jvm.internal.Ref

internal suspend fun stopAccessRuleCheck(stopped: Ref.BooleanRef, stopAction: suspend (Boolean) -> Unit) {
    stopped.element = true
    stopAction(false)
}
