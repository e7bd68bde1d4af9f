package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.certificate.Certificate
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.serverapi.models.CertificateDto
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.certificate.ICertificateMapper
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {

    // Maps the certificate to an entity, caches it and writes it to the database.
    private suspend fun saveCertificate(cert: CertificateDto?) {
        // A null certificate is skipped silently, with nothing saved or logged.
        if (cert == null) return
        val mapper = MapperManager.getInstance().getMapper<ICertificateMapper>()
        val entity = mapper.fromDtoToEntity(cert)
        // The cast throws if the mapper returns another type, so nothing is saved or logged then.
        LocalRepoBase.save(entity as Certificate)

        // Logged only after the save returns without throwing.
        Log.d(cert, "SAVE: Certificate -> ${entity.id}")
    }

}
