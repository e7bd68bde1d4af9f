/*
 * Converts credential key pairs between database rows and entities by copying the id and the
 * certificate and private-key Base64 strings; a null input gives null in every direction.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.database.models.CredentialKeyPairDb
import com.beldeto.swdk.domain.entities.CredentialKeyPair
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialKeyPairMapper

class CredentialKeyPairMapper : ICredentialKeyPairMapper {

  override fun fromDbToEntity(db: CredentialKeyPairDb?): CredentialKeyPair? {
    if (db == null) {
      return null
    }

    val keyPair = CredentialKeyPair()
    keyPair.id = db.id
    // Missing strings become empty strings on the entity.
    keyPair.iCertificateBase64Str = db.CertificateBase64Str ?: ""
    keyPair.iPrivateKeyBase64Str = db.PrivateKeyBase64Str ?: ""

    return keyPair
  }

  override fun fromDbToEntityList(dbList: List<CredentialKeyPairDb>?): List<CredentialKeyPair>? {
    if (dbList != null) {
      // fromDbToEntity returns null only for a null row, so the assertion holds for each element
      // here, and a null list yields null rather than an empty list.
      return dbList.map { db -> fromDbToEntity(db)!! }
    }
    return null
  }

  override fun fromEntityToDb(entity: CredentialKeyPair?): CredentialKeyPairDb? {
    if (entity == null) {
      return null
    }

    return CredentialKeyPairDb(
      id = entity.id,
      CertificateBase64Str = entity.iCertificateBase64Str,
      PrivateKeyBase64Str = entity.iPrivateKeyBase64Str,
    )
  }
}
