/*
 * Groups four optional CertificateData slots and a chUID string in one mutable BaseEntity
 * subclass.
 */
package com.beldeto.swdk.domain.entities.certificate

import com.beldeto.swdk.domain.entities.base.BaseEntity

class Certificate : BaseEntity() {
    var authentication: CertificateData? = null
    var cardAuthentication: CertificateData? = null
    var chUID: String? = null
    var encryption: CertificateData? = null
    var signing: CertificateData? = null
}
