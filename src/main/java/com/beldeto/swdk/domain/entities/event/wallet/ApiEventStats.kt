package com.beldeto.swdk.domain.entities.event.wallet

/**
 * Entity class store API call info
 */
class ApiEventStats(override val userId: String) : EventStats(userId) {

    /** API call url */
    var requestUrl: String? = null

    /** API call method. POST, PATCH, etc */
    var method: String? = null


    /** data information inside request */
    var data: String? = null

    /**
     * Only userId is taken from base; every other field keeps its default.
     */
    constructor(base: EventStats) : this(base.userId)

}
