package com.beldeto.swdk.domain.entities.event.reporting

import com.beldeto.swdk.domain.entities.base.BaseEntity

/**
 * A notification message shown to the user.
 */
class AlertNotification : BaseEntity() {
    var message: String? = null
}
