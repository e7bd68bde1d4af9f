/*
 * Holds one certificate's details, such as validity dates, names, signature data, key material and
 * status text, as mutable properties.
 */
package com.beldeto.swdk.auth.v2.entities.converted.certificate

/**
 * Every property is a nullable var that defaults to null, so the no-argument constructor works,
 * and the generated equals and copy cover all twenty-two properties.
 */
data class CertificateDataV2(
    var basicConst: Int? = null,
    var cert: String? = null,
    var createDate: Long? = null,
    var endDate: Long? = null,
    var error: String? = null,
    var issuerName: String? = null,
    var keyUsage: String? = null,
    var message: String? = null,
    var p12: String? = null,
    var privateKey: String? = null,
    var serialNumber: String? = null,
    var sig: String? = null,
    var sigAlg: String? = null,
    var sigAlgName: String? = null,
    var sigAlgOld: String? = null,
    var startDate: Long? = null,
    var status: String? = null,
    var subjectName: String? = null,
    var tbsCert: String? = null,
    var version: Int? = null,
    var url: String? = null,
    var passPhrase: String? = null
)
