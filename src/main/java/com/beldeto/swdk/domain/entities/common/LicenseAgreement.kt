/*
 * License agreement entity whose seven properties are mutable and nullable, plus a custom
 * toString.
 */
package com.beldeto.swdk.domain.entities.common

import com.beldeto.swdk.domain.entities.base.BaseEntity

class LicenseAgreement : BaseEntity() {
    var agreement: String? = null
    var enabled: Boolean? = null
    var identitySystemId: Long? = null
    var licenseAgreementKey: Long? = null
    var reApproveBuildingAccess: Boolean? = null
    var timestamp: Long? = null
    var type: String? = null
    /**
     * Prints only four properties, labelling licenseAgreementKey as id and identitySystemId as
     * isId. It leaves out enabled, reApproveBuildingAccess and timestamp.
     */
    override fun toString(): String {
        return "LicenseAgreement(id: $licenseAgreementKey, isId: $identitySystemId, data: $agreement, type: $type)"
    }
}
