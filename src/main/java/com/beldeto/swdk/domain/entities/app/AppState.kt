/*
 * Entity holding the active user ID and the last retrieval time.
 */
package com.beldeto.swdk.domain.entities.app

import com.beldeto.swdk.domain.entities.base.BaseEntity

class AppState : BaseEntity() {
    companion object {
        const val DefaultID = "ID"
    }

    var activeUserId: String? = null
    /**
     * Starts at Long.MIN_VALUE, below any real timestamp.
     */
    var lastRetrieveTime: Long = Long.MIN_VALUE
}
