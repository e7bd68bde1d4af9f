package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.infrastructure.extension.fromBase64
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.logs.Log

class IdentitySystemImpl : DomainBase(), IIdentitySystem {

    // Fetches a license agreement as HTML: reads the credential and the license agreement from the
    // cache or the database, then asks the remote repository for the encoded page.
    override suspend fun fetchLicenseAgreementAsHtml(credentialId: String, licenseId: String): String? {
        // Credential: cache first, then the database; a database hit is put into the cache
        val credentialKey = Credential::class.qualifiedName ?: ""
        // The `as?` check cannot verify the type argument, so only a non-CacheEntity value under
        // this key is replaced. Putting the cache back into the map keeps later lookups on the
        // same instance.
        val credentialCache = CacheEntity.maps[credentialKey] as? CacheEntity<Credential>
            ?: CacheEntity(credentialKey)
        CacheEntity.maps[credentialKey] = credentialCache
        var storedCredential = credentialCache.get(credentialId)
        if (storedCredential == null) {
            val databaseHelper = DatabaseHelper.getInstance()
            // Without a database engine, the base query from DbUtil is used; if no query exists,
            // the lookup counts as a miss.
            val dbCredential = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(Credential::class)?.get(credentialId)
            } else {
                databaseHelper.databaseEngine!!.get(Credential::class, credentialId)
            }
            storedCredential = dbCredential?.let {
                MapperManager.getEntityToDbMapper<Credential>().fromDbToEntity(it)
            }
            if (storedCredential != null) {
                // The map is read again here instead of reusing credentialCache, so the entry goes
                // into whatever cache the key holds now.
                val cache = CacheEntity.maps[credentialKey] as? CacheEntity<Credential>
                    ?: CacheEntity(credentialKey)
                CacheEntity.maps[credentialKey] = cache
                cache.put(storedCredential)
            }
        }
        // doAfterGet may return null for a credential that was found; the fetch then ends with
        // null, and the license agreement is never read.
        val filteredCredential = doAfterGet(storedCredential) ?: return null

        Log.d(this, "fetchLicenseAgreementAsHtml for cred=$filteredCredential, required Non-Null values=[userId:${filteredCredential.userId}, isId:${filteredCredential.identitySystemId}]")
        // The remote call needs both userId and identitySystemId, so a credential missing either
        // one returns null here.
        val userId = filteredCredential.userId ?: return null
        val identitySystemId = filteredCredential.identitySystemId ?: return null

        // License agreement: cache first, then the database; a database hit is put into the cache
        val agreementKey = LicenseAgreement::class.qualifiedName ?: ""
        val agreementCache = CacheEntity.maps[agreementKey] as? CacheEntity<LicenseAgreement>
            ?: CacheEntity(agreementKey)
        CacheEntity.maps[agreementKey] = agreementCache
        var licenseAgreement = agreementCache.get(licenseId)
        if (licenseAgreement == null) {
            val databaseHelper = DatabaseHelper.getInstance()
            val dbLicenseAgreement = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(LicenseAgreement::class)?.get(licenseId)
            } else {
                databaseHelper.databaseEngine!!.get(LicenseAgreement::class, licenseId)
            }
            licenseAgreement = dbLicenseAgreement?.let {
                MapperManager.getEntityToDbMapper<LicenseAgreement>().fromDbToEntity(it)
            }
            if (licenseAgreement != null) {
                val cache = CacheEntity.maps[agreementKey] as? CacheEntity<LicenseAgreement>
                    ?: CacheEntity(agreementKey)
                CacheEntity.maps[agreementKey] = cache
                cache.put(licenseAgreement)
            }
        }
        val filteredLicenseAgreement = doAfterGet(licenseAgreement)

        Log.d(this, "fetchLicenseAgreementAsHtml for cred=$filteredCredential, required Non-Null values=[licenseAgreement:$filteredLicenseAgreement]")
        // A missing agreement, or one with no text, returns null before any remote request.
        val agreement = filteredLicenseAgreement?.agreement ?: return null
        val agreementAsHtml = identitySystemRemoteRepo.fetchLicenseAgreementAsBase64Html(
            userId,
            agreement,
            credentialId,
            identitySystemId)
        // The remote result is Base64 and is decoded here; a null result stays null.
        return agreementAsHtml?.fromBase64()
    }

}
