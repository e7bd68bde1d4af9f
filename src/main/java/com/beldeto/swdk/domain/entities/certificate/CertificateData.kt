package com.beldeto.swdk.domain.entities.certificate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One part of a [Certificate], under the server's names (CertificateDataDto), so a part passes
 * from the server's form to this one and to the database through JSON.
 */
@Serializable
data class CertificateData(
    @SerialName("BASIC_CONST") var basicConst: Int? = null,
    @SerialName("CERT") var cert: String? = null,
    @SerialName("CREATE_DATE") var createDate: Long? = null,
    @SerialName("END_DATE") var endDate: Long? = null,
    @SerialName("ERROR") var error: String? = null,
    @SerialName("ISSUER_NAME") var issuerName: String? = null,
    @SerialName("KEY_USAGE") var keyUsage: String? = null,
    @SerialName("MESSAGE") var message: String? = null,
    @SerialName("P12") var p12: String? = null,
    @SerialName("PRIVATE_KEY") var privateKey: String? = null,
    @SerialName("SERIAL_NUMBER") var serialNumber: String? = null,
    @SerialName("SIG") var sig: String? = null,
    @SerialName("SIG_ALG") var sigAlg: String? = null,
    @SerialName("SIG_ALG_NAME") var sigAlgName: String? = null,
    @SerialName("SIG_ALG_OLD") var sigAlgOld: String? = null,
    @SerialName("START_DATE") var startDate: Long? = null,
    @SerialName("STATUS") var status: String? = null,
    @SerialName("SUBJECT_NAME") var subjectName: String? = null,
    @SerialName("TBS_CERT") var tbsCert: String? = null,
    @SerialName("VERSION") var version: Int? = null,
    @SerialName("URL") var url: String? = null,
    @SerialName("PASS_PHRASE") var passPhrase: String? = null
)
