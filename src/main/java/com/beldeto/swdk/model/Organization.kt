/*
 * Holds one organization's record; only name and image can change after construction, while the
 * other fields are fixed.
 */
package com.beldeto.swdk.model

class Organization(
    id: String,
    name: String? = null,
    status: String? = null,
    image: String? = null,
    hasReachedLimit: Boolean = false,
    maxDevices: Int = 0
) {
    val id: String
    var name: String?
    val status: String?
    var image: String?
    val hasReachedLimit: Boolean
    /**
     * Stored as given, since hasReachedLimit is not computed from it.
     */
    val maxDevices: Int

    init {
        this.id = id
        this.name = name
        this.status = status
        this.image = image
        this.hasReachedLimit = hasReachedLimit
        this.maxDevices = maxDevices
    }
}
