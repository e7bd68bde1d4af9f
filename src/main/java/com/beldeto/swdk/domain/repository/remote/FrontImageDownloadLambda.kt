package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.credential.Credential

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FrontImageDownloadLambda(
   private val credential: Credential,
   private val onImageDownloaded: ((Credential) -> Unit)?
) : suspend (Boolean, String) -> Unit {

   /**
    * A failed download or an empty path leaves the credential unchanged and skips the listener.
    */
   override suspend fun invoke(success: Boolean, absPath: String) {
      // The credential is updated on the main thread only for a successful download with a path
      if (success && absPath.isNotEmpty()) {
         // Suspends until the main-thread update and listener have finished.
         withContext(Dispatchers.Main, FrontImageUpdateScopeLambda(credential, absPath, onImageDownloaded))
      }
   }
}
