package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.credential.Credential

import kotlinx.coroutines.CoroutineScope

/** Stores the downloaded back image path on the credential and notifies the listener. */
internal class BackImageUpdateScopeLambda(
   private val credential: Credential,
   private val absPath: String,
   private val onImageDownloaded: ((Credential) -> Unit)?
) : suspend (CoroutineScope) -> Unit {

   /**
    * Runs on the main thread through withContext. The path is assigned before the listener is
    * notified.
    */
   override suspend fun invoke(scope: CoroutineScope) {
      credential.backImagePath = absPath
      onImageDownloaded?.invoke(credential)
   }
}
