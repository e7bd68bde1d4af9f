package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.credential.Credential

import kotlinx.coroutines.CoroutineScope

/** Stores the downloaded front image path on the credential and notifies the listener. */
internal class FrontImageUpdateScopeLambda(
   private val credential: Credential,
   private val absPath: String,
   private val onImageDownloaded: ((Credential) -> Unit)?
) : suspend (CoroutineScope) -> Unit {

   /**
    * Runs as the withContext(Dispatchers.Main) block. The path is set before the listener runs, so
    * the listener sees it.
    */
   override suspend fun invoke(scope: CoroutineScope) {
      credential.frontImagePath = absPath
      onImageDownloaded?.invoke(credential)
   }
}
