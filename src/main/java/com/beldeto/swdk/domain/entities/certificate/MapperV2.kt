/*
 * Converts certificate entities into their V2 counterparts through two extension functions with
 * nullable receivers. The Certificate mapper hands each of its four CertificateData slots to the
 * CertificateData mapper and copies chUID directly.
 */
package com.beldeto.swdk.domain.entities.certificate

import com.beldeto.swdk.auth.v2.entities.converted.certificate.CertificateDataV2
import com.beldeto.swdk.auth.v2.entities.converted.certificate.CertificateV2

object MapperV2 {
    /**
     * Works on a null receiver: every field then becomes null, but a CertificateDataV2 instance is
     * still returned and the result is never null.
     */
    fun CertificateData?.mapV2(): CertificateDataV2 {
        return CertificateDataV2(
            basicConst = this?.basicConst,
            cert = this?.cert,
            createDate = this?.createDate,
            endDate = this?.endDate,
            error = this?.error,
            issuerName = this?.issuerName,
            keyUsage = this?.keyUsage,
            message = this?.message,
            p12 = this?.p12,
            privateKey = this?.privateKey,
            serialNumber = this?.serialNumber,
            sig = this?.sig,
            sigAlg = this?.sigAlg,
            sigAlgName = this?.sigAlgName,
            sigAlgOld = this?.sigAlgOld,
            startDate = this?.startDate,
            status = this?.status,
            subjectName = this?.subjectName,
            tbsCert = this?.tbsCert,
            version = this?.version,
            url = this?.url,
            passPhrase = this?.passPhrase,
        )
    }

    /**
     * The ?. before each nested mapV2 keeps a missing slot null, so no all-null CertificateDataV2
     * is produced for it. A null receiver yields a CertificateV2 whose five fields are all null.
     */
    fun Certificate?.mapV2(): CertificateV2 {
        return CertificateV2(
            authentication = this?.authentication?.mapV2(),
            cardAuthentication = this?.cardAuthentication?.mapV2(),
            chUID = this?.chUID,
            encryption = this?.encryption?.mapV2(),
            signing = this?.signing?.mapV2(),
        )
    }
}
