/*
 * Server settings for universal mode: a flag that is false by default, plus nullable system,
 * organization and sensor-profile IDs.
 */
package com.beldeto.swdk.domain.entities.authentication

class ServerContext {
    var isSupportUniversal: Boolean = false
    var universalCardSystemId: Long? = null
    var universalIdentitySystemId: Long? = null
    var universalOrgId: Long? = null
    var universalSensorProfileIds: List<Long>? = null
}
