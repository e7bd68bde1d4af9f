/*
 * Starts one download per credential grouped under cre's front path, each result written back
 * through FrontImageDownloadLambda.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.credential.Credential

/** Downloads the front image for every credential that shares the front path of [cre]. */
internal class FrontImagesLoopLambda(
   private val sameFrontImages: Map<String, List<Credential>>,
   private val cre: Credential,
   private val repo: CredentialRemoteRepoImpl,
   private val onImageDownloaded: ((Credential) -> Unit)?
) : suspend () -> Unit {

   override suspend fun invoke() {
      // When no group exists for cre.frontPath, nothing is downloaded.
      val credentials = sameFrontImages[cre.frontPath] ?: return
      for (credential in credentials) {
         // The path comes from each listed credential, but every request uses cre.userId.
         repo.checkAndDownloadImage(
            credential.frontPath,
            cre.userId,
            FrontImageDownloadLambda(credential, onImageDownloaded)
         )
      }
   }
}
