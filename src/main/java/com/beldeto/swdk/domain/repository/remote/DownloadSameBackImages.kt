package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.credential.Credential

/**
 * Does nothing when no group is keyed by cre's back-side URL. Otherwise each credential in that
 * group downloads using cre's userId and is reported separately.
 */
internal suspend fun CredentialRemoteRepoImpl.downloadSameBackImages(
    sameBackImages: Map<String, List<Credential>>,
    cre: Credential,
    onImageDownloaded: (Credential) -> Unit,
) {
    // Download the same back image for the cards that share it
    sameBackImages[cre.cardBackSideUrl]?.forEach { sameBackCredential ->
        checkAndDownloadImage(
            sameBackCredential.cardBackSideUrl,
            cre.userId,
            BackImageDownloadLambda(sameBackCredential, onImageDownloaded)
        ) // Download each back image
    }
}
