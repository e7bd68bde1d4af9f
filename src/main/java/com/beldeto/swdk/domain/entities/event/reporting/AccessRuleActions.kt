/*
 * Serializable settings with two flags: whether the rule is enabled and whether device biometrics
 * are required.
 */
package com.beldeto.swdk.domain.entities.event.reporting

import kotlinx.serialization.Serializable

@Serializable
data class AccessRuleActions(val enabled: Boolean, val requireDeviceBio: Boolean)
