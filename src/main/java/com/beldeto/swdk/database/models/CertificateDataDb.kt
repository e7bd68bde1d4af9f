/*
 * Holds one certificate record as a row-shaped value, with every column except the String id
 * nullable, and renders it as multi-line labelled text with one property per line.
 */
package com.beldeto.swdk.database.models

import kotlin.text.trimMargin

data class CertificateDataDb(
        val id: String,
        val basicConst: Int?,
        val cert: String?,
        val createDate: Long?,
        val endDate: Long?,
        val error: String?,
        val issuerName: String?,
        val keyUsage: String?,
        val keyUsageExt: String?,
        val message: String?,
        val p12: String?,
        val privateKey: String?,
        val sig: String?,
        val sigAlg: String?,
        val sigAlgName: String?,
        val sigAlgOld: String?,
        val startDate: Long?,
        val status: String?,
        val subjectName: String?,
        val tbsCert: String?,
        val version: Int?
) {
    /**
     * Replaces the data-class default so each property sits on its own line; a null property
     * prints as the text null.
     */
    override fun toString(): String {
        // trimMargin strips each line's indentation up to and including the pipe and drops the
        // blank first and last lines, so the output starts with CertificateDataDb [.
        return """
        |CertificateDataDb [
        |  id: $id
        |  basicConst: $basicConst
        |  cert: $cert
        |  createDate: $createDate
        |  endDate: $endDate
        |  error: $error
        |  issuerName: $issuerName
        |  keyUsage: $keyUsage
        |  keyUsageExt: $keyUsageExt
        |  message: $message
        |  p12: $p12
        |  privateKey: $privateKey
        |  sig: $sig
        |  sigAlg: $sigAlg
        |  sigAlgName: $sigAlgName
        |  sigAlgOld: $sigAlgOld
        |  startDate: $startDate
        |  status: $status
        |  subjectName: $subjectName
        |  tbsCert: $tbsCert
        |  version: $version
        |]
        """.trimMargin()
    }
}
