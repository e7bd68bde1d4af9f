/*
 * Mutable Wi-Fi profile entity whose identity is its profileKey alone.
 */
package com.beldeto.swdk.domain.entities.sensor

import com.beldeto.swdk.domain.entities.base.BaseEntity

class WifiProfile : BaseEntity(){
    var profileKey: Long = 0
    var name: String? = null
    var profileModified: Long? = null
    /**
     * Profiles with the same profileKey are equal even when name or profileModified differ; null
     * or any other type is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is WifiProfile) {
            return false
        }

        return other.profileKey == this.profileKey
    }

    /**
     * Hashes only profileKey, consistent with equals.
     */
    override fun hashCode(): Int {
        return this.profileKey.hashCode()
    }
}
