/*
 * Models an access rule as a mutable entity whose nullable fields link a credential, an identity
 * system, a geofence and an action set. A short toString summary is kept for logging.
 */
package com.beldeto.swdk.domain.entities.building

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.event.reporting.AccessRuleActions
import com.beldeto.swdk.domain.entities.geofencing.GeoFencing

class AccessRule : BaseEntity() {
    var actions: AccessRuleActions? = null
    var credentialId: String? = null
    var credentialSystemId: String? = null
    var geoFencing: GeoFencing? = null
    var identitySystemId: String? = null
    var openWhenDeviceUnlockOnly: Boolean? = null
    var tag: String? = null
    var timeSpan: String? = null
    var type: String? = null
    /** Activation Methods have bios and passCode */
    var activationMethod: ActivationMethod? = ActivationMethod.None
    /**
     * Defaults to true, while the other flags start as null.
     */
    var pushToOpen: Boolean? = true

    /**
     * Prints only credentialId, activationMethod, pushToOpen and type; a null field appears as the
     * text null.
     */
    override fun toString(): String =
        "[" +
                "creId: " + this.credentialId +
                ", method: " + this.activationMethod +
                ", pushToOpen: " + this.pushToOpen +
                ", type: " + this.type +
                "]"
}
